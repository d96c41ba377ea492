/*
 * Appends timestamped action and video entries to Action.log and Video.log in a "prinofen" folder
 * on external storage, tracking login state so repeated automatic-login entries are written once
 * per attempt. logAction and logVideo build a line of date, time and name separated by tabs and
 * hand it to writeLogFile, which writes only when fileLogEnabled is set and the network check
 * passes. A shared lock serializes folder creation and each append.
 */
package cn.com.prinofen.util;

import android.os.Environment;

import com.obvalin.xml.DateTimeUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * Appends tab-separated, timestamped lines to files in the "prinofen" folder of external storage.
 */
public class ActionLogger {
	
	public static boolean enabled = false;
	public static boolean fileLogEnabled = false;

	static boolean autoLoginActive = false;	

	
	private static final byte[] lock = new byte[0];
	
	public static void logAction(String name) {
		// Once "自动登录" has been logged, further "自动登录" calls are dropped until "登录成功" or "登录失败"
		// clears the flag.
		if ( autoLoginActive && name.equals("自动登录") ) {
			return ;
		} 
		else if ( name.equals("自动登录") ) {
			autoLoginActive = true ;
		}
		else if ( name.equals("登录成功") ) {
			autoLoginActive = false ;
		}
		else if (name.equals("登录失败") ) {
			autoLoginActive = false ;
		}
		
		String content ;
		Calendar cal = DateTimeUtil.now() ;
		
		// This entry ends with a tab instead of CRLF, so the next entry is appended to the same
		// line: date, time, "手动的开始登录", then the following entry's date.
		if ( name.equals("手动的开始登录") ) {
			content = DateTimeUtil.formatDate(cal, "-") + "\t" + DateTimeUtil.formatTime(cal, ":")+ "\t" + name + "\t" ;
		} else {
			content = DateTimeUtil.formatDate(cal, "-") + "\t" + DateTimeUtil.formatTime(cal, ":")+ "\t" + name + "\r\n" ;
		}
		writeLogFile("Action.log", content) ;
	}
	
	public static boolean logVideo(String name) {
		Calendar cal = DateTimeUtil.now() ;
		String content = DateTimeUtil.formatDate(cal, "-") + "\t" + DateTimeUtil.formatTime(cal, ":") + "\t" + name + "\r\n" ;
		return writeLogFile("Video.log", content) ;
	}
	
	private static boolean writeLogFile(String file, String content) {
		if ( fileLogEnabled == false )
			return false ;
		
		if ( NetworkUtil.isAvailable() == false )
			return false ;
		
	    File sdcardFile = Environment.getExternalStorageDirectory();
	    File actFile = new File(sdcardFile.getPath()+"/prinofen");
	    try {
	        if( actFile.exists() == false ) {
	        	synchronized(lock) {
	        		if ( actFile.mkdir() == false ) 
	        			return false ;
	        	}
	        }
	        else if ( actFile.isDirectory() == false ) {
	        	return false ;
	        }
        } catch (Exception ex) {
        	return false ;
        }

		PrintWriter p = null ;
		FileWriter fw = null ;
		try {
			synchronized(lock) {
				// Opens in append mode; a false checkError after flush is the only success signal,
				// and the finally block closes the writers if the early return left them open.
				fw = new FileWriter(actFile.getPath()+"/"+file, true);
				p = new PrintWriter(fw);
				
				p.print(content);	
				p.flush();
				if ( p.checkError() )
					return false ;
				
				p.close();
				fw.close();
				p = null ;
				fw = null ;
			}
			return true ;
		} catch (Exception e) {
			e.printStackTrace();
			return false ;
		} finally {
			try {
				if ( p != null )
					p.close();
				
				if ( fw != null )
					fw.close();
			} 
			catch (Exception ex) {}
		}		
	}
	
}
