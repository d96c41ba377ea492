/*
 * Drives a camera-based QR scanner screen and routes each decoded text to the matching in-app
 * page, a web view or a generic result screen. The lifecycle methods and the SurfaceHolder
 * callbacks share the hasSurface flag so the camera is opened once a preview surface exists, and a
 * CaptureActivityHandler is created per resume to run decoding. Decoded text enters handleDecode,
 * then parseScansResult, which picks a branch by domain prefix, download-page match or activation
 * link before any fragment or activity is shown. A title-bar button also lets the user pick a
 * gallery image; its path is sent out by sendAction and the returned text re-enters
 * parseScansResult.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.activity.BarCodeScansInfoActivity;
import cn.com.prinofen.activity.BaseActivity;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.fragment.BaseFragment;
import cn.com.prinofen.fragment.ContactsDetailInfoFragment;
import cn.com.prinofen.fragment.PGroupInfoFragment;
import cn.com.prinofen.fragment.PublicConversationInfoFragment;
import cn.com.prinofen.fragment.UserInfoFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.FragmentNavigator;

import com.cmcc.omp.sdk.rest.qrcodec.decode.camera.CameraManager;
import com.cmcc.omp.sdk.rest.qrcodec.decode.handle.CaptureActivityHandler;
import com.cmcc.omp.sdk.rest.qrcodec.decode.handle.FinishListener;
import com.cmcc.omp.sdk.rest.qrcodec.decode.handle.InactivityTimer;
import com.cmcc.omp.sdk.rest.qrcodec.decode.result.BarcodeImageHolder;

/**
 * @Description:扫二维码扫描
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * True once a callback is registered on the preview surface or while the surface is alive;
     * surfaceDestroyed and onDestroy clear it, and onResume uses it to choose between opening the
     * camera now and waiting for surfaceChanged.
     */
    private boolean hasSurface;
    public static String title = "请将二维码置于取景框内扫描";
    public static String error = "抱歉，相机无法启动，请检查设备是否正常。";
    public static String ok = "确认";
    public static String alertmsg_title = "提示";
    SurfaceView surfaceView; //预览界面  
    FrameLayout frameLayout;  //取景框  
    CheckBox open_torch;   //开启闪光灯  
    Button btn_input_code; //输入二维码  
    Vibrator vibrator;
    SharedPreferences prefs;
    private ViewfinderView viewfinderView;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Null until initCamera builds it and reset to null in onPause, so each resume gets a fresh
     * handler after decoding was stopped.
     */
    private CaptureActivityHandler handler;
    private String characterSet;
    private InactivityTimer inactivityTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 在主线程预先加载 AsyncTask 类
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_capture);
        frameLayout = (FrameLayout) findViewById(R.id.layout_frame);
        surfaceView = (SurfaceView) findViewById(R.id.layout_surface);
        
        initTitle();
	    
        // CameraManager must be initialised here before CameraManager.get() is used below or in
        // initCamera; the frame percentages are passed through as they stand.
        CameraManager.init(getApplication());  
        CameraManager.get().setFrameWidthPercent(50);
        CameraManager.get().setFrameHeightPercent(70);
        CameraManager.get().setFrameTopPercent(50);
 
        // Found by type among the frame's children rather than by id, so it is null if the layout
        // holds no ViewfinderView.
        viewfinderView = getViewfinderView(frameLayout);
        
        handler = null;  
        hasSurface = false;  
        inactivityTimer = new InactivityTimer(this);  
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);   //获取手机振动  
    }

    /**
     * Returns the first child of the given layout that is a ViewfinderView, or null when none
     * matches; only direct children are searched.
     */
    public ViewfinderView getViewfinderView(FrameLayout fl) {
    	for(int i=0; i<fl.getChildCount(); i++) {  
            if (fl.getChildAt(i) instanceof ViewfinderView) {  
            	return (ViewfinderView)fl.getChildAt(i);  
            } 
    	}
    	return null;
    }
    
   /**
    * Same scan as getViewfinderView but for the first SurfaceView child, returning null if absent.
    */
   public SurfaceView  getSurfaceView(FrameLayout fl) {
    	for(int i=0; i<fl.getChildCount(); i++) {  
            if (fl.getChildAt(i) instanceof SurfaceView) {  
            	return (SurfaceView)fl.getChildAt(i);  
            } 
    	}
    	return null;
    }
    @Override  
    protected void onResume() {  
        super.onResume();  
        System.out.println("onResumehasSurface : " + hasSurface);

        surfaceView = getSurfaceView(frameLayout);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();  
        // On the first resume the surface may not exist yet, so the callback is registered and
        // surfaceChanged opens the camera later; on later resumes with a live surface the camera
        // is opened right away.
        if (hasSurface) {  
            initCamera(surfaceHolder);  
        } else {  
            hasSurface = true;  
            surfaceHolder.addCallback(this);  
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  
        }  
        inactivityTimer.onResume();  
    }  

    @Override  
    protected void onPause() {  
        super.onPause();  
        System.out.println("onPausehasSurface : " + hasSurface);

        // Stopping decoding and dropping the handler means initCamera builds a new
        // CaptureActivityHandler on the next resume.
        if (handler != null) {  
            handler.stopDecoding();  
            handler = null;  
        }  
        inactivityTimer.onPause();  
    }  

    @Override  
    protected void onStop() {  
    	  super.onStop();  
          System.out.println("onStophasSurface : " + hasSurface);
    }  

    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        System.out.println("onDestroyhasSurface : " + hasSurface);
        if (surfaceView != null) {  
            SurfaceHolder surfaceHolder = surfaceView.getHolder();  
            if (surfaceHolder != null) {  
                surfaceHolder.removeCallback(this);  
                hasSurface = false;  
            }  
        }  
        inactivityTimer.shutdown();  
    }  

    /**
     * Back ends the scan with RESULT_CANCELED; focus and camera keys are consumed so the system
     * does not act on them while the preview runs.
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            setResult(RESULT_CANCELED);  
            finish();  
            return true;  
        } else if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {  
            // Handle these events so they don't launch the Camera app  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }  

    @Override  
    public void surfaceCreated(SurfaceHolder holder) {  
        System.out.println("surfaceCreatedhasSurface : " + hasSurface);
    }  

    /**
     * Releases the camera when the preview surface goes away and clears hasSurface so the next
     * onResume waits for a new surface.
     */
    @Override  
    public void surfaceDestroyed(SurfaceHolder holder) {  
        System.out.println("surfaceDestroyedhasSurface : " + hasSurface);
        CameraManager.get().stopPreview();  
        CameraManager.get().closeCamera();  
        hasSurface = false;  
    }  

    /**
     * Camera opening happens here rather than in surfaceCreated, so it only runs once the surface
     * has its size and hasSurface is set.
     */
    @Override  
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {  
        System.out.println("surfaceChangedhasSurface : " + hasSurface);
        if (hasSurface) {  
            initCamera(holder);  
        }  
    }  

    /**
     * A non-null result resets the inactivity timer, vibrates for 200 ms, stores the barcode
     * bitmap in the shared BarcodeImageHolder and parses the text; a null result shows the error
     * toast and closes the screen.
     */
    public void handleDecode(String result, Bitmap barcode, boolean isRefund) {  
        inactivityTimer.onActivity();  
        if (result != null) {  
            vibrator.vibrate(200);  
            BarcodeImageHolder.getInstance().setBarcode(barcode);  //成功得到bar后，可以获得图片对吧  
            parseScansResult(result);
        }else {
        	ToastHelper.makeText(getApplicationContext(), getString(R.string.prinofen_qr_card_error_decription), Toast.LENGTH_SHORT).show();
        	finish();
        }
    }  

    /**
     * Any failure while opening the camera, not only an I/O error, shows the error dialog, whose
     * listeners finish the activity.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {  
        try {  
            CameraManager.get().openCamera(surfaceHolder);
            if (handler == null) {  
                handler = new CaptureActivityHandler(this, characterSet);  
            }  
        } catch (Exception ioe) {  
            Log.w(TAG, "Unexpected error initializating camera", ioe);  
            displayFrameworkBugMessageAndExit();  
        }  
    }  

    private void displayFrameworkBugMessageAndExit() {  
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(alertmsg_title);
        builder.setMessage(error);
        builder.setPositiveButton(ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();  
    } 
    
	/**
	 * The title-bar button opens a system image picker; the chosen image comes back to
	 * onActivityResult under SELECT_IMG_QR_REQUESTCODE.
	 */
	private void initTitle(){
		setTitle(R.string.prinofen_scans);
		View view = View.inflate(getApplicationContext(), R.layout.button_more_mark, null);
		ImageButton moreMark = (ImageButton) view.findViewById(R.id.id_more_mark);
		moreMark.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more_drawable);
		moreMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsLogger.onEvent(1110080011);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, SELECT_IMG_QR_REQUESTCODE);
			}
		});
		requestWindowTitle(true, view);
	}
	
	/**
	 * Branches are tried in order: app QR domains, then the configured download page, then
	 * activation links, and anything else goes to the generic result screen; empty text is ignored
	 * without closing the screen.
	 */
	private void parseScansResult(String result) {   
		
		System.out.println("result====>"+result);
		if(TextUtils.isEmpty(result)) {
			return ;
		}
		//判断是否是本应用的二维码
		if(result.contains(QR_DOMAIN_NAME)||result.contains(QR_DOMAIN_NAME2)){
			// The +1 skips the one character that follows the domain, so for text of the form
			// domain plus "/" plus payload the payload starts right after the slash.
			int startPosition;
			if(result.contains(QR_DOMAIN_NAME)) {
				startPosition =result.indexOf(QR_DOMAIN_NAME)+QR_DOMAIN_NAME.length()+1;
			} else {
				startPosition =result.indexOf(QR_DOMAIN_NAME2)+QR_DOMAIN_NAME2.length()+1;
			}
			
			long  btime = System.currentTimeMillis();
			gotoActivityByType(result, startPosition);
			PrinofenLog.debug(TAG,"使用时间：二维码域名 ===== "+(System.currentTimeMillis() - btime));
		}else if(result.equals(ServerConfig.getValue(CaptureActivity.this, AccountInfo.getCurrentAccount(), "prinofen-download-webpage", ""))){
			toWebView(result, getString(R.string.aboutfetion));
		} 
		else if (result.startsWith(getResources().getString(R.string.activity_capture_activation_link1)) 
				|| result.startsWith(getResources().getString(R.string.activity_capture_activation_link2))) {// 激活的url
			// Takes the text after the last slash, e.g. ".../4012345" gives "4012345", which has 7
			// characters and starts with "40", so it is accepted.
			String entID = result.substring(result.lastIndexOf("/") + 1);
			boolean  isCompanyId = entID.length()>= 5 & entID.length() <= 10 ;
			boolean  isCompanyId2 = entID.startsWith("40") || entID.startsWith("52");
			
			// Both checks must pass; an id such as "123" fails the length range and nothing is
			// shown, leaving the scanner open.
			if(isCompanyId & isCompanyId2){
				PublicConversationInfoFragment publicConversation = new PublicConversationInfoFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("cn.com.prinofen.FragmentMgr.EXTRA_LAYOUT_ID", 1);
				bundle.putString("public_platform_contact_open_show_id", entID);
				publicConversation.setArguments(bundle);
				FragmentNavigator.showFragment(publicConversation);
				NetworkUtil.hideSoftInput(this, null);
				// The finish is delayed 500 ms so the fragment can be shown first.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 延迟500ms去结束掉该activity
						finish();
					}
				}, 500);
			}
		} else {
			// Unrecognised text is handed to the result screen as an extra, then this screen
			// finishes after the same 500 ms delay.
			Intent intent = new Intent(CaptureActivity.this, BarCodeScansInfoActivity.class);
			intent.putExtra("cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_RESULT", result);
			startActivity(intent);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 延迟500ms去结束掉该activity
					finish();
				}
			}, 500);
		}
	}
	
	/**
	 * Decodes the Base64 payload after the domain and opens a user, group or public-account page
	 * depending on its type value; any exception, including a bad payload, is only printed.
	 */
	private  void gotoActivityByType(String result,int startPosition ){
		try{		
				String tempStr = "";
				String tempID = "";
				String resultString = "";
				//重新提取二维码内容
				String temp=result.substring(startPosition,result.length());
	
				if(TextUtils.isEmpty(temp)) {
					return ;
				}
				
				// The payload is Base64 text whose bytes are read as UTF-8 to get the
				// "type=...&id=..." string.
				byte[] bytes = Base64.decode(temp, Base64.DEFAULT);
				PrinofenLog.debug(TAG,"temp ====加密后的========="+temp);
				resultString = new String(bytes, "UTF-8");
				PrinofenLog.debug(TAG,"temp ====解密后的========="+resultString);
				//type=2&id=60252
				if(resultString.contains("type") && resultString.contains("id")){

					// For "type=2&id=60252": type= starts at 0 so startPosition1 is 5, id= starts
					// at 7 so endPosition is 6, giving tempStr "2"; startPosition2 is 10, giving
					// tempID "60252".
					int startPosition1 = resultString.indexOf("type=")+ "type=".length();
					int endPosition = resultString.indexOf("id=")-1 ;
					tempStr = resultString.substring(startPosition1, endPosition);
					PrinofenLog.debug(TAG,"tempStr ============="+tempStr);
					int startPosition2 = resultString.indexOf("id=")+ "id=".length();
					tempID = resultString.substring(startPosition2, resultString.length());
					PrinofenLog.debug(TAG,"tempID ============="+tempID);
	
					// An empty id stops here, so neither a page is opened nor the activity
					// finished.
					if(!TextUtils.isEmpty(tempID)){
						BaseFragment baseFragment = null;
						Bundle bundle = new Bundle();
						bundle.putInt("cn.com.prinofen.FragmentMgr.EXTRA_LAYOUT_ID", 1);
						// Type "0" is a user: the own id shows the own profile, otherwise the
						// contact page opens with a black-list flag when listed, or with different
						// statistics events for contacts and non-contacts.
						if(tempStr.equals(String.valueOf(0))){
							StatisticsLogger.onEvent(1110080001);
							if (tempID.equals(String.valueOf(AccountInfo.getUserId()))) {
								baseFragment = new UserInfoFragment();
							} else if(NetworkUtil.isBlacklisted(getApplicationContext(), tempID)){//黑名单
								baseFragment = new ContactsDetailInfoFragment();
								bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", tempID);
								bundle.putBoolean("isBlack", true);
							} else if (NetworkUtil.isContact(getApplicationContext(), tempID)){//联系人
								baseFragment = new ContactsDetailInfoFragment();
								bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", tempID);
								StatisticsLogger.onEvent(1110080002);
							} else {//非联系人      
								baseFragment = new ContactsDetailInfoFragment();
								bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", tempID);
								StatisticsLogger.onEvent(1110080003);
							}
							
						}else if(tempStr.equals(String.valueOf(1))){
							StatisticsLogger.onEvent(1110080005);
							
							StatisticsLogger.onEvent(1110080006);
							StatisticsLogger.onEvent(1110080007);
							baseFragment = new PGroupInfoFragment();
							bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", tempID);
							bundle.putString("SHOW_INFO_BY_URI", tempID);
						}else if(tempStr.equals(String.valueOf(2))){
							StatisticsLogger.onEvent(1110080009);
							baseFragment = new PublicConversationInfoFragment();
							bundle.putString("public_platform_contact_open_sid", tempID);
						}
						if(baseFragment != null){
							baseFragment.setArguments(bundle);
							FragmentNavigator.showFragment(baseFragment);
							NetworkUtil.hideSoftInput(this, null);
						}
					
					//切换Fragment界面之后，结束掉自己
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// 延迟500ms去结束掉该activity
								finish();
							}
						}, 500);
					
					}
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * @Description:打开webview窗口
	 */
	private void toWebView(String img_url, String title) {
		// Opens the in-app browser with the given URL and title as extras.
		Intent intent = new Intent();
		intent.setClass(this, AmsBrowserActivity.class);
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.URL_IMG", img_url);
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.ACTION_TITLE", title);
		startActivity(intent);
	}
	
	
	private final int DIALOG_ITEM_SELECT_IMG_QR = 0;
	/**
	 * Request code shared by the picker started in initTitle and the switch in onActivityResult.
	 */
	private final int SELECT_IMG_QR_REQUESTCODE = 100;
	private final int DIALOG_ITEM_MY_QR = 1;
	private final String QR_DOMAIN_NAME = "http://qr.messenger.example";
	private final String QR_DOMAIN_NAME2 = "http://m.messenger.example/g/clzt";
	/**
	 * Prefix stripped from file URIs to get a plain path; it is 8 characters long.
	 */
	private final String FILESCHEME = "file:///";
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {  
		try {
			super.onActivityResult(requestCode, resultCode, result);
			// A cancelled picker returns no data, so nothing happens and no dialog is shown.
			if (result != null && result.getData() != null) {
				switch (requestCode) {
				case SELECT_IMG_QR_REQUESTCODE:
					final ProgressDialogF dialog = new ProgressDialogF(this);
					dialog.setMessage(R.string.prinofen_scans_waitng_info);
					dialog.show();
					final Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_CODE");
					Uri uri = result.getData();
					String realPath ="";
					if(uri != null){
						String uriPath = uri.toString();
						if(!TextUtils.isEmpty(uriPath)){//如果以“file:///” 开头，则从路径取值
							if(uriPath.startsWith(FILESCHEME)){
								int index = uriPath.indexOf(FILESCHEME);//截取“file:///”之后的部分
									int realIndex = index + FILESCHEME.length();
									if(realIndex< uriPath.length()){
									realPath = uriPath.substring(realIndex,uriPath.length());
									if(!TextUtils.isEmpty(realPath)){
										analysisQRinfo(dialog, intent, realPath);
									}
								}	
							}else{
								// Content URIs are resolved by querying the media DATA column;
								// each branch that finds no path dismisses the dialog itself.
								String[] proj = {MediaStore.Images.Media.DATA};//获取文件的路径
								String filePath = "";
								Cursor cursor = getContentResolver().query(result.getData(), proj, null, null, null);
				                try {
				                if (cursor != null && !cursor.isClosed()) {
				                    if (cursor.moveToNext()) {
				                        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				                        if (index >= 0) {
				                            filePath = cursor.getString(index);
				                            if (!TextUtils.isEmpty(filePath)) {
				                            	realPath = filePath;
				                                analysisQRinfo(dialog, intent, realPath);
				                            } else {
				                                dialog.dismiss();
				                            }
				                        } else {
				                            dialog.dismiss();
				                        }
				                    } else {
				                        dialog.dismiss();
				                    }
				                } else {
				                    dialog.dismiss();
				                }
				                } catch (Exception e) {
				                    dialog.dismiss();
				                    // The dialog is closed before rethrowing so the outer catch
				                    // only has to print and show the error toast; the finally
				                    // block still closes the cursor.
				                    throw e;
				                } finally {
				                if (cursor != null && !cursor.isClosed()) {
				                    cursor.close();
				                }
				                }
							}
						}else{
							dialog.dismiss();
						}
					}else{
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Catches failures from the whole picker flow, including the rethrow above, and
			// reports them with the generic QR error toast.
			e.printStackTrace();
			ToastHelper.makeText(getApplicationContext(), getString(R.string.prinofen_qr_card_error_decription), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Puts the image path on the intent and sends it through sendAction; the callback reads the
	 * decoded text from the returned intent.
	 */
	private void analysisQRinfo(final ProgressDialogF dialog,final Intent intent,String realPath){
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URI", realPath);
		sendAction(intent, new ActionCallback() {
			@Override
			public void callback(Intent intent) {
				String pic_url = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL");
				// Non-empty decoded text goes through the same routing as a camera scan; empty
				// text logs statistics events and shows the error toast.
				if (!TextUtils.isEmpty(pic_url)) {
					parseScansResult(pic_url);
				} else {
					StatisticsLogger.onEvent(1110080004);
					StatisticsLogger.onEvent(1110080008);
					StatisticsLogger.onEvent(1110080010);
					ToastHelper.makeText(getApplicationContext(), getString(R.string.prinofen_qr_card_error_decription), Toast.LENGTH_SHORT).show();
				}
				// The progress dialog is dismissed in both branches, after routing has already
				// started any page or delayed finish.
				dialog.dismiss();
			}
		});
	}
}
