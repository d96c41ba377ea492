package cn.com.prinofen.logic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.parse.xml.DynamicEmotionParser;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UserLogic extends BaseLogic {

    private final PrinofenService mService;

    public static void getImage4Rom(Context context, String url, String path, ImageLoadingListener listener) {
    }
    
    private void dofindQRUrl(Intent intent) {
        String picUrl = null;
        String id = null;
        Cursor qrCursor = null;
        int uitype = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
        id = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ID");
        
        String qrColumn = "qr_url";
        switch (uitype) {
        case 0:
            qrCursor = mService.getContentResolver().query(PrinofenProviderUris.userUri, null, "_id=?" , new String[] {String.valueOf(mService.getAppVersion(-1))}, null);
            if (qrCursor != null && qrCursor.moveToFirst()) {
                picUrl = qrCursor.getString(qrCursor.getColumnIndex(qrColumn));
            }
            break;
            
        case 1:
            qrCursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, null, "uri=?" , new String[] {String.valueOf(id)}, null);
            if (qrCursor != null && qrCursor.moveToFirst()) {
                picUrl = qrCursor.getString(qrCursor.getColumnIndex(qrColumn));
            }
            break;
        case 2:
            qrCursor = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, null, "open_sid=?" , new String[] {String.valueOf(id)}, null);
            if (qrCursor != null && qrCursor.moveToFirst()) {
                picUrl = qrCursor.getString(qrCursor.getColumnIndex(qrColumn));
            }
            break;

        default:
            break;
        }
        
        if (qrCursor != null && !qrCursor.isClosed()) {
            qrCursor.close();
        }
        
        intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL", picUrl);
        mService.sendBroadcast(intent);
    }
    
    /**
     * 执行下载动态表情
     */
    public void doDownloadDynamicEmotion() {
    	String dynaEmotionUrl = ServerConfig.getConfig(mService, AccountInfo.getAccountId(), "system-emotion-info-url", null);
    	dynaEmotionUrl += "GetEmotionconfig.aspx?clienttype=Pc";
    	String currentVersion = StoreConfig.UserConfig.getString("DYNAMIC_EMOTION_VERSION", "0");
    	final String oldPath =  StoreConfig.UserConfig.getString("DYNAMIC_EMOTION_PATH", "");
    	HttpRequest2 hr2 = new HttpRequest2(dynaEmotionUrl, HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {
			
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				if (PrinofenLog.DEBUG) {
					PrinofenLog.debug("UserLogic", "doDownloadDynamicEmotion response code " + response.getStatusCode());
				}
				
				if (200 == response.getStatusCode()) {
					byte[] body = response.getBody();
					DynamicEmotionParser dl = new DynamicEmotionParser();
					dl.parseEmotions(body);
					final String version = dl.getVersion();
					final String zipFileName = "dynamic_emotion" + version + ".zip";
					String preVersion = StoreConfig.UserConfig.getString("DYNAMIC_EMOTION_VERSION", "");
					if (version != null && !version.equals(preVersion)) { //服务器存在新版本
						HttpRequest2 thr2 = new HttpRequest2(dl.getDataUrl(), HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {
							@Override
							public void onHttpResponse(HttpResponse2 response) {
								FileOutputStream fos = null;
								try {
									if (response == null || 200 != response.getStatusCode()) {
										mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT"));
										return;
									}
									byte[] body = response.getBody();
									if (body != null && body.length > 0) {
										
										try {
											fos = mService.openFileOutput(zipFileName, Context.MODE_WORLD_WRITEABLE);
											fos.write(body, 0, body.length);
											StoreConfig.UserConfig.putString("DYNAMIC_EMOTION_VERSION", version); // 记录当前版本
										} finally {
											if (null != fos) {
												fos.close();
												fos = null;
											}
										}
									}
									
									final File dirFile = mService.getFilesDir();
									final File zipFile = new File(dirFile, zipFileName);
									if (zipFile.exists()) {
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												unZipEmotionFile(zipFile, dirFile.getAbsolutePath(), version);
												zipFile.delete();
												
												//删除之前旧版本
												File f = new File(oldPath);
												if (f.exists()) {
													f.delete();
												}
												mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED"));
											}
										}).start();
									}
								} catch (IOException e) {
									e.printStackTrace();
									if (PrinofenLog.DEBUG) {
										PrinofenLog.debug("UserLogic", "download fault,exception message:" + e.getMessage());
									}
									
									mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT"));
								} 								
							}
						});
						
						mService.postHttpRequest(thr2);
					}
				} else {
					mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT"));
				}
			}
		});
    	hr2.addHeader("Content-Length", "0");
    	hr2.addHeader("Accept-Language", " utf-8");
    	hr2.addHeader("version", currentVersion);
    	hr2.addHeader("Cookie", "ssic=" + AccountInfo.getSsic());
    	hr2.setTimeout(5*1000);
    	
    	mService.postHttpRequest(hr2);
    }
    
    /**
     * 解压缩
     * @param zipFile 需要解压缩的文件
     * @param path 解压缩到的路径
     * @param version 表情版本，拼入解压后的目录名
     * @return 解压缩是否成功
     */
    private static boolean unZipEmotionFile(File zipFile, String path, String version) 
    {     
    	if (PrinofenLog.DEBUG) {
    		long currentTime = System.currentTimeMillis();
    		PrinofenLog.debug("FileUtil", "开始解压:" + currentTime);
    	}
        
        boolean flag=false;           
        String temDir = null;    
        ZipFile zip = null;    
        try {     
            zip = new ZipFile(zipFile);              
            for(Enumeration entries = zip.entries(); entries.hasMoreElements();) 
            {     
                ZipEntry entry = (ZipEntry)entries.nextElement();    
                String zipEntryName = entry.getName();  
                //如果是文件夹，直接创建，不是文件夹，写文件
                if (entry.isDirectory()){
                	temDir= zipEntryName.substring(0, zipEntryName.length()-1) + version.replace(".", "");
                	File dir =new File(path+"/"+temDir);
                	if (!isInsideDir(path, dir)) {
                		throw new IOException("zip entry outside target dir: " + zipEntryName);
                	}
                	StoreConfig.UserConfig.putString("DYNAMIC_EMOTION_PATH", temDir);    
                	dir.mkdirs();                              
                }else{
                	BufferedInputStream in = null;    
                    FileOutputStream out = null;    
                    try {
                    	in = new BufferedInputStream(zip.getInputStream(entry));    
                    	File file1=new File(path+"/"+temDir+"/"+entry.toString().substring(entry.toString().lastIndexOf("/"), zipEntryName.length()));   
                    	if (!isInsideDir(path, file1)) {
                    		throw new IOException("zip entry outside target dir: " + zipEntryName);
                    	}
                    	File file11 = file1.getParentFile();
                    	if ((null != file11) && (!file11.exists())) {
                    		file11.mkdirs();
                    	}
                    	out = new FileOutputStream(file1);
                        byte[] buffer=new byte[1024];
                        int readLen=0;        
                        while((readLen =in.read(buffer))!=-1)   
                        {    
                        	out.write(buffer, 0, readLen);    
                        }    
                        out.flush();
                    } finally {
                    	out.close();    
                        in.close();
                    }
                }
            }    
       zip.close();    
       if (PrinofenLog.DEBUG) {
    	   long currentTime = System.currentTimeMillis();
    	   PrinofenLog.debug("FileUtil", "解压结束:" + currentTime);
       }
       flag=true;
      
            
        } catch (Exception e) {    
                flag=false;     
            e.printStackTrace();     
        } 
        finally {  
                try {     
                    if (zip != null) {
                        zip.close();
                    }
                } catch (IOException e) {     
                	if (PrinofenLog.DEBUG) {
                		PrinofenLog.debug("FileUtil", "解压错误:" + e.getMessage());
                	}
                }     
        }
        
        return flag;      
}     

    private static boolean isInsideDir(String base, File file) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }
    
	private class UploadSystemContacsThread extends Thread{
		private final Intent intent;
		public UploadSystemContacsThread(Intent i) {
			intent = i;
		}
		@Override
		public void run() {
			try {
				doUploadSystemContacts(intent);
			} catch (Exception e) {
				PrinofenLog.error("UserLogic", "doUploadSystemContacts Exception:" + e.getMessage());
			}
			super.run();
		}
	}
}
