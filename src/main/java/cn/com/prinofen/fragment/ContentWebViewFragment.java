/*
 * Shows a web page, whose address comes from the fragment arguments, in a WebView that keeps all
 * navigation inside itself. It also saves files the page offers for download and images the user
 * long-presses. On creation the fragment reads and normalises the URL, configures the WebView,
 * attaches title, navigation, context-menu and download listeners, then loads the page. Each
 * download or image save runs in its own AsyncTask. The background step streams the HTTP body to
 * external storage and returns 1 on success or -1 otherwise, and the UI-thread step turns that
 * code into a toast using the path stored on the task. Destroying the fragment clears session
 * cookies and tears down the WebView.
 */
package cn.com.prinofen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.prinofen.App;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.HtmlUrlUtils;
import cn.com.prinofen.util.MemoryLogger;
import cn.com.prinofen.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class ContentWebViewFragment extends BaseFragment {
	
	/**
	 * Argument key for the page address read in onPrinofenCreateView.
	 */
	public static final String CONTENT_WEBVIEW_URL = "content_url";
	public static final String CONTENT_WEBVIEW_TITLE = "content_title";
	public static final String TAG = "ContentWebViewFragment";

	private WebView wbContent;
	/**
	 * Holds the address after the scheme prefix and both HtmlUrlUtils passes, which is exactly
	 * what gets loaded.
	 */
	private String wbUrl;
	public int webviewContentWidth;
	
	private ValueCallback<Uri> mUploadMessage;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_content_webview, container, false);
		setBackgroundResource(R.drawable.activity_information_bg);
		
		// The arguments must carry CONTENT_WEBVIEW_URL; without it wbUrl is null and the
		// startsWith check below throws.
		wbUrl = getArguments().getString(CONTENT_WEBVIEW_URL);
		
		if(wbUrl.startsWith("www.")){
			wbUrl = "http://"+wbUrl;
		}
		
		// Unescaping runs before appendCredential, so the credential is added to the plain URL
		// rather than the escaped one.
		wbUrl = HtmlUrlUtils.unescapeXml(wbUrl);
		wbUrl = HtmlUrlUtils.appendCredential(wbUrl);
		
		wbContent = (WebView) root.findViewById(R.id.wb_content);
		//打开js支持
		wbContent.getSettings().setJavaScriptEnabled(true);
		wbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbContent.getSettings().setAllowFileAccess(true);
		wbContent.getSettings().setSupportZoom(true);
		wbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbContent.getSettings().setBlockNetworkImage(false);
		// Wide viewport plus overview mode lays the page out at its own declared width and zooms
		// out so that width fits the view.
		wbContent.getSettings().setUseWideViewPort(true);
		wbContent.getSettings().setLoadWithOverviewMode(true);

        wbContent.setInitialScale(100);
		
		wbContent.setWebChromeClient(new WebChromeClient(){
			//设置标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page's title becomes the fragment title through BaseFragment's setTitle each
				// time the WebView reports one.
				setTitle(title);
				super.onReceivedTitle(view, title);
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		
		wbContent.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("BaseConversationUiActivity", "url-----:"+url);
				// Loading the URL in the same view and returning true keeps every link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
			@Override
			public void onPageStarted(WebView view, String url,	Bitmap favicon) {
			}

		});
		wbContent.loadUrl(wbUrl);

		//给webview添加长按事件监听
		wbContent.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
				// Captured as final so the menu item's click listener can still read the hit
				// result after the menu is built.
				final WebView.HitTestResult result = ((WebView)v).getHitTestResult(); 
                // Only long presses on images add the save item; any other hit type leaves the
                // menu empty.
                if(result.getType() == WebView.HitTestResult.IMAGE_TYPE){  
                    Intent intent = new Intent();
                    MenuItem item = menu.add(0, 1, 0, "保存到手机");
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            //获得图片的地址  
                            String picpath = result.getExtra();
                            ImageDownloadTask task = new ImageDownloadTask();
                            task.execute(picpath);
                            return false;
                        }
                    }).setIntent(intent);
                    menu.setHeaderTitle("图片");
                }
			}
		});

		wbContent.setDownloadListener(new DownloadStartListener());
		
		return root; 
	}
	
	/**
	 * 监听 下载 事件
	 *
	 */
	private class DownloadStartListener implements DownloadListener {
		 @Override
		 public void onDownloadStart(String url, String userAgent,  
	                String contentDisposition, String mimetype,  
	                long contentLength) {  
			 // The toast appears before the task starts; the final outcome is reported later by
			 // FileDownloadTask.showResult.
			 Toast.makeText(getActivity(), "文件已启动后台下载", Toast.LENGTH_SHORT).show();
	         FileDownloadTask fileDownloadTask = new FileDownloadTask();
	         fileDownloadTask.execute(url);
		 }
	}
	
	/**
	 * 将文件保存至/Download目录下
	 *
	 */
	private class FileDownloadTask extends AsyncTask<String, Void, Object>{

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible on the UI thread.
		 */
		String savedPath = null;

		@Override
		protected Object doInBackground(String... params) {
			return downloadFile(params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showResult((Integer)result);
		}
		
		protected Integer downloadFile(String... path){
			String url = path[0];
			InputStream in = null;
			FileOutputStream fos = null;
			int statuCode = -1;
			File file = null;
			
			try {
				// When external storage is not mounted, nothing is written and the method returns
				// -1.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					String filePath = Environment.getExternalStorageDirectory().getPath()+"/Download/";
					File fileDir = new File(filePath);
					if(!fileDir.exists()){
						fileDir.mkdir();
					}
					String fileName = Uri.parse(url).getLastPathSegment();
					savedPath = filePath + (fileName != null ? fileName : URLUtil.guessFileName(url, null, null));
					file = new File(savedPath);
					
					URL nU = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) nU.openConnection();
					conn.setDoInput(true);
					conn.setRequestMethod("GET");
					conn.connect();
					// Any status outside 2xx, e.g. 404 giving 404/100 = 4, raises an IOException
					// that the catch absorbs, so statuCode stays -1.
					if(conn.getResponseCode() / 100 != 2){
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					
					fos = new FileOutputStream(file);
					in = conn.getInputStream();
					
					byte buffer[] = new byte[1024];
					int readSize = 0;
					// read returns -1 at end of stream, which ends the copy; each pass writes only
					// the bytes actually read.
					while((readSize=in.read(buffer))>0){
						fos.write(buffer, 0, readSize);
					}
					fos.flush();
					// Success is recorded only after the whole body has been copied and flushed.
					statuCode = 1;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// A failed copy deletes the partly written file. If the failure came before the
				// output stream opened, fos is null and there is nothing to remove.
				if(statuCode != 1 && fos != null){
					file.delete();
				}
			}
			
			return statuCode;
		}
		
		protected void showResult(Integer result){
			// Any code other than 1 shows the failure toast.
			if(result != null){
				switch (result) {
				case 1:
					Toast.makeText(App.getInstance(), "文件保存在"+savedPath, Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(App.getInstance(), "文件下载失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}
	
	/**
	 * 将长按的图片另存至外部存储的/DCIM/image目录下
	 */
	public class ImageDownloadTask extends AsyncTask<String, Void, Object>{
        String savedPath = null;

		@Override
		protected Object doInBackground(String... params) {
			return downloadImage(params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showResult((Integer)result);
		}
		
        protected Integer downloadImage(String... path){
            String url = path[0];
            InputStream in = null;
            File file = null;
            FileOutputStream fos = null;
            int statuCode = -1;

            try {
                // The decoded form is used only to name the file, e.g. ".../a%20b.png" saves as "a
                // b.png"; the request itself still uses the encoded URL.
                String decodedUrl = URLDecoder.decode(url, "UTF-8");
                String fileName = decodedUrl.substring(decodedUrl.lastIndexOf("/")+1);
                // With no network the task returns -1 before touching storage.
                if(!NetworkUtil.isNetworkAvailable()){
                    return statuCode;
                }

                String filePath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/image/";
                File fileDir = new File(filePath);
                if(!fileDir.exists()){
                    fileDir.mkdir();
                }
                file = new File(filePath + fileName);
                savedPath = filePath+fileName;

                URL nU = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) nU.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();

                // For error statuses HttpURLConnection's getInputStream throws, which lands in the
                // catch and leaves statuCode at -1.
                fos = new FileOutputStream(file);
                in = conn.getInputStream();

                byte buffer[] = new byte[1024];
                int readSize = 0;
                while((readSize=in.read(buffer))>0){
                    fos.write(buffer, 0, readSize);
                }
                fos.flush();
                // Set only once the full body has been written and flushed.
                statuCode = 1;

            } catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

            return statuCode;
        }

        protected void showResult(Integer result){
        	// Only success produces a toast; a failed image save ends silently.
        	switch (result) {
			case 1:
				Toast.makeText(App.getInstance(), "文件保存在"+savedPath, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
        }

    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(wbContent != null){
			CookieSyncManager.createInstance(getActivity());
			CookieSyncManager.getInstance().startSync();
			// Session cookies are dropped when the page closes, so a later instance starts without
			// them.
			CookieManager.getInstance().removeSessionCookie();
			// Child views are removed before destroy so the WebView is released with nothing still
			// attached to it.
			wbContent.removeAllViews();
			wbContent.destroy();
			
		}

        // Memory usage is logged only when MemoryLogger is switched on.
        if(MemoryLogger.enabled){
            MemoryLogger.logAllMemory("ContentWebViewActivity-->onDestroy");
        }
	}
}
