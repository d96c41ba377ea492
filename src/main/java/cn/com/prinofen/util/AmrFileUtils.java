/*
 * Splits an AMR recording into slices of roughly equal playing time and estimates playing length
 * from file size. splitAmrFile loads the whole source through readFileBytes and cuts it by a byte
 * count proportional to the slice duration. getAmrDuration relies on getAmrPayloadSize, which
 * drops the six-byte "#!AMR\n" header when the file starts with it.
 */
package cn.com.prinofen.util;

import android.content.Context;

import cn.com.prinofen.PrinofenLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class AmrFileUtils{
	/**
	 * Bytes per frame, indexed by the type argument of getAmrDuration.
	 */
	private static int[] frameSizes;
	static{
		frameSizes = (new int[]{
           13, 14, 16, 18, 20, 21, 27, 32, 0
		});
	}

		/**
		 * Writes slices named "<source name>_<i>.amr" beside the source and returns their absolute
		 * paths; only the ratio of the two durations is used, so both must be positive and in the
		 * same unit.
		 */
		public static String[] splitAmrFile(Context context, String source, int duration, int duration_slice) throws IOException {
			File srcFile = new File(source);
			if (!(srcFile.exists()) || (srcFile.isDirectory())) {
				throw new IOException("no sd card");
			}
			PrinofenLog.debug("FileUtils", "splitAmrFileByTime 源文件大小: " + srcFile.length());
			File foldFile = srcFile.getParentFile();
			String amrHeader = "#!AMR\n";
			byte[] headerBytes = amrHeader.getBytes();
			
			// 根据音频时长分割音频文件
			int count = (duration + duration_slice - 1) / duration_slice;
			// One path per slice, and the slice count above rounds up: duration 65 with
			// duration_slice 30 gives (65+29)/30 = 3.
			String[] fileNames = new String[count];
			byte[] bytes = readFileBytes(srcFile);
			// A 6500-byte file with 30 of 65 gives 3000 bytes per slice, so the slices span
			// 0-3000, 3000-6000 and 6000-6500 once end is clipped below.
			int sliceBytes = bytes.length * duration_slice / duration;
			PrinofenLog.debug("FileUtils", "splitAmrFileByTime 每个byte长度  " + sliceBytes);
			FileOutputStream os = null;
			try {
				byte buf[];
				for(int i=0; i<count; i++) {
					File slice = new File(foldFile, srcFile.getName()+"_"+i+".amr");
					os = new FileOutputStream(slice);
					if (i != 0) { // 第一段文件不需要 amr 头
						os.write(headerBytes);
					}
					
					// Slice 0 starts at offset 0 and so keeps whatever header the source begins
					// with; each later slice gets headerBytes prepended instead.
					int begin = i*sliceBytes;
					int end = begin+sliceBytes;
					if (end > bytes.length) {
						end = bytes.length;
					}
					PrinofenLog.debug("FileUtils", "每个byte起始,结束位置  " + begin+ "------"+end);
					buf = new byte[end-begin];
					for (int j=0; begin < end; begin++, j++) {
						buf[j] = bytes[begin];
					}
					os.write(buf);
					os.close();
					// Clearing os keeps the finally block from closing a finished slice again;
					// that block only closes a slice whose write threw.
					os = null;
					
					fileNames[i] = slice.getAbsolutePath();
				}
			} finally {
				if (os != null) {
					os.close();
				}
				
			}
			return fileNames;	
	}
	
	public static int getAmrDuration(int type, String filePath){
		int size = getAmrPayloadSize(filePath);
		int frameCount = size / frameSizes[type];
		
		// Adds 20 per frame plus a flat 1000 unless the count is a multiple of 50: 3200 payload
		// bytes at type 0 give 3200/13 = 246 frames and 1000 + 4920 = 5920.
		return (frameCount % 50 > 0 ? 1000: 0) + frameCount * 20;
	}
	
	public static int getAmrPayloadSize(String filePath){
		int result = 0;
		int size = (int)new File(filePath).length();
		FileInputStream stream = null; 
		try {
			stream = new FileInputStream(filePath);
			byte[] header = new byte[6];
			stream.read(header);
			if(new String(header).equals("#!AMR\n")){
				size = size - header.length;
			}
			// Reached only when opening and reading succeed, so a missing or unreadable file
			// yields 0.
			result = size;
		} catch (FileNotFoundException e) {
			PrinofenLog.error("FileUtils", "FileNotFoundException", e);
		} catch(Exception e){
			PrinofenLog.error("FileUtils", "Exception", e);
		} finally{
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					PrinofenLog.error("FileUtils", "IOException", e);
				}
			}
		}
		return result;
	}
	 
	 public static byte[] readFileBytes(File file) {
		 byte buffer[] = new byte[1024];
		 ByteArrayOutputStream out = null;
		 BufferedInputStream in = null;
		 
		 try { 
			 in = new BufferedInputStream(new FileInputStream(file));
			 out =  new  ByteArrayOutputStream();
			 int size;
			 while ((size = in.read(buffer)) != -1) {
				 out.write(buffer, 0, size); 
			 }
			 return out.toByteArray(); 
		 } catch (OutOfMemoryError e) {  
			 PrinofenLog.error("FileUtils", "OutOfMemoryError", e);
		 } catch (Exception e) {  
			 PrinofenLog.error("FileUtils", "Exception", e);
		 }finally { 
			 if (in != null) {  
				 try {  
					 in.close();  
				 } catch (Exception e) {  
					 PrinofenLog.error("FileUtils", "Exception", e);
				 }  
			 } 
			 if (out != null) {
				 try { 
					 out.close(); 
				 } catch (IOException e) { 
					 e.printStackTrace();
				 } 
			 } 
		 }    
		 
		 // Reached after a caught error: returns the bytes gathered so far, or null when opening
		 // failed, because out is created only after the input stream.
		 return out != null ? out.toByteArray() : null;
	 }
	 
	
}
