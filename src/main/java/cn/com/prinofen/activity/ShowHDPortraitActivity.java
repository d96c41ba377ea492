/*
 * Shows a user's portrait full screen: a thumbnail comes first from the local content provider,
 * then a 640-size high-resolution image is fetched through ImageLoader, and a default drawable is
 * shown when neither is available. onCreate reads the user id, portrait uri and crc from the
 * intent. It registers a receiver that reloads the portrait when a newer crc arrives for the same
 * user, and it shows camera and gallery buttons for the logged-in user or a save button for anyone
 * else. The thumbnail and HD loaders share isloadThumbFinish and filePath, and the save action
 * later copies the file that filePath points to. Camera and gallery results both go through
 * CropImageActivity, and the crop result closes this activity.
 */
package cn.com.prinofen.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.ImageLoadingListener;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.PictureZoomView;

import java.io.File;
import java.net.URLEncoder;

/**
 * 显示头像
 */
public class ShowHDPortraitActivity extends BaseActivity {

	private static final String TAG = "ShowHDPortraitActivity";

	private Context mContext;
	/** 用户id */
	private String mUserId;
	/** 头像目录 */
	private File mPortraitDir;
	/** 头像地址 */
	private String mPortraitUrl;
	/** 大头像标识符 */
	private String mUri;
	/** 大头像crc */
	private String mCrc;
	/** 应用提供可显示的头像显示控件 */
	private PictureZoomView portraitIV;
	/** 大头像是否加载成功 */
	private boolean isLoadHDSuccess = false;
	/** 加载的进度条 */
	private ProgressBar mProgressBar;
	/** 加载进度的文本 */
	private TextView mLoadingTv;

	/** 保存文件路径 */
	private static final String SAVE_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
	
	
	/**
	 * Which of these buttons are visible is decided in onCreate by comparing mUserId with the
	 * logged-in user id.
	 */
	private Button portrait_camera_bnt,portrait_save_bnt,portrait_choose_bnt,cancel_bnt;

	/** 保存头像文件地址 */
	private String filePath;
	/** 保存头像进度线程 */
	private AsyncTask<?, ?, ?> mSaveIamgeSyncTask;
	
	/** 加载头像时使用的默认图片ID，-1表示不使用 */
	int thumbId = -1;
	
	/**
	 * Registered in initReceiver during onCreate; onDestroy unregisters it and nulls it so it is
	 * unregistered at most once.
	 */
	private BroadcastReceiver mReceiver;
	
	public static final String ACTION_SHOW_IMAGE = "cn.com.prinofen.activity.ACTION_SHOW_IMAGE";
	public static final String ACTION_DOWNLOAD = "cn.com.prinofen.activity.ACTION_DOWNLOAD";
	/**
	 * Intent key for the portrait crc; onCreate treats the value "0" as no portrait set and shows
	 * the default drawable instead of loading.
	 */
	public static final String EXTRA_IMAGE_CRC = "cn.com.prinofen.activity.EXTRA_IMAGE_CRC";
	public static final String EXTRE_IMAGE_PATH = "cn.com.prinofen.activity.EXTRE_IMAGE_PATH";
	
	/**
	 * Bundle key for mCameraPicturePath, so the camera result can still find its output file if
	 * the activity is recreated while the camera app is in front.
	 */
	private static final String CAMERA_PICTURE_PATH = "camera_picture_path";
	

	/**
	 * 用于浏览图片的requestCode
	 */
	private final int REQUEST_CODE_BROWSEIMAGE = 111;

	/**
	 * 打开摄像头的requestCode
	 */
	private final int REQUEST_CODE_CAMERA = 112;

	/**
	 * 裁剪聊天图片的请求码
	 */
	public static final int REQUEST_CODE_CUT_PHOTO_RESULT = 116;

	/**
	 * 相机拍摄图片
	 */
	private File mCameraPicture;
	/**
	 * 当前拍摄图片的地址
	 */
	private String mCameraPicturePath;
	
	/**
	 * True once something is on screen, either a loaded thumbnail or the default drawable; the HD
	 * failure paths draw the default drawable only while this is false, so a thumbnail that is
	 * already showing is not replaced.
	 */
	private boolean isloadThumbFinish = false;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		requestWindowNoTitle(true);
		mContext = ShowHDPortraitActivity.this;
		setContentView(R.layout.activity_show_hdportrait);
		
		/************************获取控件***********************************/
		portraitIV = (PictureZoomView) findViewById(R.id.img_prinofen_portrait);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		mLoadingTv = (TextView) findViewById(R.id.loading_tv);

		/************************接收intent信息根据不值判断是否为自己操作*********************************/
		mUserId = getIntent().getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
		
		// Public portrait directory used as the loaders' disk cache path; loadThumbProtrait and
		// loadContactHDProtrait assign it again before use.
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		// The view starts in type 0 and cannot be zoomed; the HD-success and default-image
		// branches switch it to type 1.
		portraitIV.setType(0);
		//不能放大缩小
		portraitIV.setEnabled(false);
		
		/***************************************************************************/
		portraitIV.setVisibility(View.VISIBLE);
		// Display name for the title; an empty or missing name falls back to the user id.
		String name = getIntent().getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NAME");
		// mUri and mCrc identify the server portrait; the crc becomes the loader's image version,
		// so a new crc yields a new cache entry.
		mUri = getIntent().getStringExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI");
		mCrc = getIntent().getStringExtra(EXTRA_IMAGE_CRC);
		/*************************设置标题*************************************/
		setTitle(TextUtils.isEmpty(name) ? mUserId : name);
		
		/**********************初始化控件******************************************/
		
		
		portrait_camera_bnt = (Button) findViewById(R.id.portrait_camera_bnt);
		portrait_save_bnt = (Button) findViewById(R.id.portrait_save_bnt);
		portrait_choose_bnt = (Button) findViewById(R.id.portrait_choose_bnt);
		cancel_bnt = (Button) findViewById(R.id.cancel_bnt);
		
		
		
		cancel_bnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		portrait_save_bnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveImage2SdCard();
			}
		});
		
		portrait_camera_bnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticsLogger.logEvent(1110070012);
				
				startActivityCamera();
			}
		});
		
		portrait_choose_bnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticsLogger.logEvent(1110070013);
				startActivityGallery();
			}
		});
		
		/*************************接受大头像改变情况//立即更新头像************************************/
		initReceiver();

		PrinofenLog.info(TAG, "mUri=" + mUri);
		PrinofenLog.info(TAG, "mCrc=" + mCrc);

		/*
		 * 判断是否有设置头像，0表示没有设置头像
		 */
		if (!mCrc.equals("0")) {
			// A crc other than "0" means a portrait exists; loadHDProtrait shows the progress UI
			// and then chooses between the thumbnail-only, contact and own-portrait paths.
			loadHDProtrait();
		} else {
			/*
			 * 没有设置头像，默认显示灰色图片
			 */
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// Posted to the main looper, so this runs after onCreate returns; marking
					// isloadThumbFinish true keeps later failure callbacks from drawing the
					// default image again.
					mProgressBar.setVisibility(View.INVISIBLE);
					mLoadingTv.setVisibility(View.GONE);
					portraitIV.setType(1);
					portraitIV.setVisibility(View.VISIBLE);
					isloadThumbFinish = true;
					portraitIV.touchView.setImageResource(R.drawable.activity_home_photo_userinfo); 
				}
			});
		}
		
		// The int login id is turned into a string with ""+ before comparing, e.g. login id 12345
		// gives "12345", which matches mUserId "12345", so this is the user's own profile: camera
		// and gallery are shown and save is hidden.
		if(mUserId.equalsIgnoreCase(""+AccountInfo.getLoginUserId())){
			portrait_camera_bnt.setVisibility(View.VISIBLE);
			portrait_choose_bnt.setVisibility(View.VISIBLE);
			portrait_save_bnt.setVisibility(View.GONE);
		}else{
			portrait_camera_bnt.setVisibility(View.GONE);
			portrait_choose_bnt.setVisibility(View.GONE);
			portrait_save_bnt.setVisibility(View.VISIBLE);
		}
		
		// Restore the camera output path only when it is not already set and there is saved state,
		// i.e. after the activity was recreated while the camera was open.
		if (mCameraPicturePath == null && savedInstanceState != null) {
			mCameraPicturePath = savedInstanceState.getString(CAMERA_PICTURE_PATH);
		}
	
	}
	
	 /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting the path lets the REQUEST_CODE_CAMERA branch of onActivityResult rebuild the
        // file Uri after recreation.
        outState.putString(CAMERA_PICTURE_PATH, mCameraPicturePath);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		// Releases the bitmap's pixel memory and drops the reference.
		if (baseHeadImage != null) {
			baseHeadImage.recycle();
			baseHeadImage = null;
		}
	}
	
	// 设置头像bitmap。
	private Bitmap baseHeadImage;
	AlertDialogF dialog;
	
	/**
	 * 将图片保存在指定的SD卡文件夹下面
	 * 
	 */
	private void saveImage2SdCard() {
		// Confirmation dialog; both buttons log a statistics event, and only the OK button
		// attempts the copy.
		AlertDialogF.Builder builder = new AlertDialogF.Builder(ShowHDPortraitActivity.this);
		builder.setTitle(this.getResources().getString(R.string.activity_showhdportrait_save_portrait_title))
				.setMessage(getString(R.string.activity_showhdportrait_save_portrait_content))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Checks run in order: SD card present, enough free space, then filePath.
						// While filePath is null, because no load has completed yet, OK does
						// nothing except log the event.
						if (!NetworkUtil.isSdCardAvailable()) {
							ToastHelper.makeText(ShowHDPortraitActivity.this,
									getString(R.string.toast_nosdcard_image_error_alert), Toast.LENGTH_SHORT).show();
						} else if (!NetworkUtil.hasEnoughSpace()) {
							ToastHelper.makeText(ShowHDPortraitActivity.this,
									getString(R.string.toast_space_not_enough), Toast.LENGTH_SHORT).show();
						} else if (filePath != null) {
							// The file copy runs in doInBackground off the UI thread, and
							// onPostExecute shows the toast back on the UI thread.
							mSaveIamgeSyncTask = new AsyncTask<Void, Void, Boolean>() {

								@Override
								protected void onPreExecute() {
								}

								@Override
								protected Boolean doInBackground(Void... params) {
									File file = new File(filePath);
									boolean result = false;
									// A missing cache file leaves result false, which gives the
									// failure toast.
									if (file.exists()) {
										// The copy keeps the cache file's name and adds pngSuffix,
										// e.g. a cache file ".../abc" becomes SAVE_PATH + "abc" +
										// pngSuffix; if that file already exists, success is
										// reported without writing it again.
										File newFile = new File(SAVE_PATH, file.getName() + StoreConfig.pngSuffix);
										result = newFile.exists() ? true : FileUtil.write(newFile,
												FileUtil.read(file));
									}
									return result;
								}

								@Override
								protected void onPostExecute(Boolean result) {
									if (result == true) {
										ToastHelper.makeText(ShowHDPortraitActivity.this,
												getString(R.string.toast_save_image_success), Toast.LENGTH_SHORT).show();
									} else {
										ToastHelper.makeText(ShowHDPortraitActivity.this,
												getString(R.string.toast_save_image_fail), Toast.LENGTH_SHORT).show();
									}
									
								}
							}.execute();

						}
						// Logged on every OK press, whatever the outcome of the checks or the
						// copy.
						StatisticsLogger.logEvent(1110040013);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StatisticsLogger.logEvent(1110040012);
					}
				}).show();
		
	}

	/**
	 * 加载大头像
	 */
	private void loadHDProtrait() {
		// Progress UI is shown here and hidden by whichever branch or callback ends the load.
		mProgressBar.setVisibility(View.VISIBLE);
		mLoadingTv.setVisibility(View.VISIBLE);
		// 没有token时只加载缩略图
		if (TextUtils.isEmpty(AccountInfo.getToken())) {
			// Without a token only the thumbnail is loaded. The int login id is compared with the
			// unboxed Integer, so the comparison is numeric, and mUserId must parse as an integer
			// or Integer.valueOf throws.
			if (AccountInfo.getLoginUserId() != Integer.valueOf(mUserId)) {
				loadThumbProtrait(false);
			} else {
				loadThumbProtrait(true);
			}
		} else if (AccountInfo.getLoginUserId() != Integer.valueOf(mUserId)) {
			loadContactHDProtrait();
		} else {
			// Own portrait: the base is the configured "portrait-url" value plus
			// "hds/GetPortrait.aspx?", and it prefixes the cache file name below.
			mPortraitUrl = ServerConfig.getConfig(this, AccountInfo.getSessionKey(), "portrait-url",
					null) + "hds/GetPortrait.aspx?";
			// 加载缩略图
			loadThumbProtrait(true);
			// The HD image is requested only when both uri and crc are non-empty; otherwise the
			// else branch shows the default image and a toast.
			if (!TextUtils.isEmpty(mUri) && !TextUtils.isEmpty(mCrc)) {
				// 只加载mCrc不为空的头像
				if (getUserId(-1) == -1)
					return;
				// Placeholders are uri, size 640 and the URL-encoded token, e.g. base "B", uri
				// "u1", token "a b" gives "Bhds/GetPortrait.aspx?Uri=u1&Size=640&c=a+b".
				String url = String.format(ServerConfig.getConfig(this, AccountInfo.getSessionKey(),
						"portrait-url", null) + "hds/GetPortrait.aspx?Uri=%1$s&Size=%2$s&c=%3$s",
						mUri, 640, URLEncoder.encode(AccountInfo.getToken()));
				// 配置加载选项
				final LoadOption option = new LoadOption();
				// The "_HD" suffix on both fileName and imageVersion keeps this entry apart from
				// the thumbnail, which uses the plain uri and crc.
				option.diskCachePath = mPortraitDir.getAbsolutePath();
				option.fileName = mPortraitUrl + mUri + "_HD";
				option.imageVersion = mCrc + "_HD";
				option.delayed = 1200;
				option.userCache = false;
				option.listener = new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						PrinofenLog.debug("HD - LoadingStart = ", "@ " + imageUri);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, String failReason) {
						PrinofenLog.debug("HD - onLoadingFailed = ", "@ " + imageUri);
						// View changes are posted to the main looper so they run on the UI thread,
						// whatever thread the loader calls back on.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								mProgressBar.setVisibility(View.INVISIBLE);
								mLoadingTv.setVisibility(View.GONE);
								// The default image is drawn only if no thumbnail is showing; the
								// failure toast is shown either way.
								if (!isloadThumbFinish) {
									portraitIV.setType(1);
									portraitIV.setVisibility(View.VISIBLE);
									isloadThumbFinish = true;
									portraitIV.touchView.setImageResource(R.drawable.activity_home_photo_userinfo); 
								}
								Toast.makeText(mContext, R.string.activity_contact_load_hd_portrait_fail,
										Toast.LENGTH_SHORT).show();
							}
						});

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
						PrinofenLog.debug("HD - onLoadingComplete = ", "@ " + imageUri);
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								isLoadHDSuccess = true;
								portraitIV.setVisibility(View.VISIBLE);
								portraitIV.setType(1);
								portraitIV.setImageBitmap(loadedImage);
								mProgressBar.setVisibility(View.INVISIBLE);
								mLoadingTv.setVisibility(View.GONE);
								// option.uri is not set on this option, so getFileUrl derives the
								// path from the "_HD" fileName; this replaces the thumbnail path,
								// and save then copies the HD file.
								filePath = getFileUrl(option);
							}
						});
					}
				};

				// thumbId is the placeholder image id: -1 means none, and the stranger branch of
				// loadThumbProtrait may have set it to the contact icon.
				ImageLoader.load(this, url, portraitIV.touchView, option , thumbId);

			} else {
				// Missing uri or crc: stop the progress UI, show the default image if nothing is
				// drawn yet, and tell the user.
				mProgressBar.setVisibility(View.INVISIBLE);
				mLoadingTv.setVisibility(View.GONE);
				if (!isloadThumbFinish) {
					portraitIV.setType(1);
					portraitIV.setVisibility(View.VISIBLE);
					isloadThumbFinish = true;
					portraitIV.touchView.setImageResource(R.drawable.activity_home_photo_userinfo); 
				}
				Toast.makeText(mContext, R.string.activity_contact_load_content_hd_portrait_fail, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 初始化广播
	 */
	private void initReceiver() {
		// Only the contact-info action is listened for, and onReceive checks for the same action
		// again.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO");

		mReceiver = new BroadcastReceiver() {
			/**
			 * 接收广播后刷新联系人资料
			 */
			public void onReceive(Context context, final Intent intent) {
				if (intent.getAction().equals("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO")) {
					// Broadcasts with no user id (-1) or for a different user are ignored; mUserId
					// is parsed on each broadcast.
					int userId = intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", -1);
					if (userId == -1 || userId != Integer.valueOf(mUserId)) {
						return;
					}
					String crc = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERPORTRAIT");
					// Reload only for a non-empty crc that differs from the current one, so
					// repeated broadcasts with the same crc do nothing; mCrc is updated first so
					// loadHDProtrait uses the new version.
					if (!TextUtils.isEmpty(crc) && !crc.equals(mCrc)) {
						mCrc = crc;
						loadHDProtrait();
					}
				}
			}
		};
		// Registered for the activity's lifetime and unregistered in onDestroy.
		registerReceiver(mReceiver, filter);
	}
	
	/**
	 * 启动系统相机
	 */
	private void startActivityCamera() {

		// Both storage checks must pass before the output file is created.
		if (!NetworkUtil.hasEnoughSpace()) {
			ToastHelper.makeText(this, R.string.toast_nosdcard_alert, Toast.LENGTH_SHORT).show();
			return;
		}

		if (!NetworkUtil.isSdCardAvailable()) {
			ToastHelper.makeText(this, R.string.toast_space_not_enough, Toast.LENGTH_SHORT).show();
			return;
		}

		try {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// File name is the current time in milliseconds plus jpgSuffix, e.g. 1234567890123
			// followed by jpgSuffix, so each capture gets a new file in the portrait directory.
			String ts = String.valueOf(System.currentTimeMillis()) + StoreConfig.jpgSuffix;
			mCameraPicture = new File(StoreConfig.getPublicDir(StoreConfig.portraitDirPath), ts);
			// The file is created first and passed through EXTRA_OUTPUT, so the camera app writes
			// the full-size photo into it rather than returning it in the result intent.
			FileUtil.ensureFile(mCameraPicture);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPicture));
			// 保存拍摄照片的路径
			mCameraPicturePath = mCameraPicture.getPath();
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} catch (ActivityNotFoundException e) {
			ToastHelper.makeText(ShowHDPortraitActivity.this, getString(R.string.setting_open_camera_fail),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 启动ImageGallery
	 */
	private void startActivityGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_BROWSEIMAGE);
		} catch (ActivityNotFoundException e) {
			if (PrinofenLog.debugEnabled) {
				PrinofenLog.debug(TAG, e.getMessage());
			}
		}
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
    	Uri uri;
        // Gallery and camera results both lead to the crop screen under
        // REQUEST_CODE_CUT_PHOTO_RESULT, and that crop result closes this activity.
        switch (requestCode) {
	        case REQUEST_CODE_BROWSEIMAGE:
	            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
	                // 检查文件的合法性
	                String path = BitmapLoader.getImagePath(this, data);
	                if (TextUtils.isEmpty(path)) {
	                    ToastHelper.makeText(this, R.string.toast_conversation_send_picture_format, Toast.LENGTH_SHORT)
	                            .show();
	                    return;
	                }
	                uri = data.getData();
	                if (uri == null) {
	                    uri = data.getExtras().getParcelable(Intent.EXTRA_STREAM);
	                }
	
	                // The crop request asks for a 1:1 aspect, 400 by 400 output, and the data
	                // returned in the result.
	                Intent intent = new Intent(this, CropImageActivity.class);
	                intent.setDataAndType(uri, "image/*");
	                intent.putExtra("crop", "true");
	                intent.putExtra("aspectX", 1);
	                intent.putExtra("aspectY", 1);
	                intent.putExtra("outputX", 400);
	                intent.putExtra("outputY", 400);
	                intent.putExtra("return-data", true);
	                this.startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO_RESULT);
	            }
	            break;
	
	        case REQUEST_CODE_CAMERA:
	            if (resultCode == RESULT_OK) {
	            	// Rebuilds the Uri from the stored path, which onCreate restores from the
	            	// Bundle if the activity was recreated; the photo is in that file because of
	            	// EXTRA_OUTPUT.
	            	uri = Uri.fromFile(new File(mCameraPicturePath));
	            	Intent intent = new Intent(this, CropImageActivity.class);
	                intent.setDataAndType(uri, "image/*");
	                intent.putExtra("crop", "true");
	                intent.putExtra("aspectX", 1);
	                intent.putExtra("aspectY", 1);
	                intent.putExtra("outputX", 400);
	                intent.putExtra("outputY", 400);
	                intent.putExtra("return-data", true);
	                this.startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO_RESULT);
	            }
	            break;
	        // Finishes on any crop result, OK or cancelled; the returned crop data is not read
	        // here.
	        case REQUEST_CODE_CUT_PHOTO_RESULT:
	        	finish();
	        	break;
	        default:
	            break;
        }
    }

	/**
	 * 加载登陆状态对方的头像
	 */
	private void loadContactHDProtrait() {
		// Contact version of the HD load: the thumbnail is loaded with isSelf false, and there is
		// no getUserId check before the request.
		mPortraitUrl = ServerConfig.getConfig(this, AccountInfo.getSessionKey(), "portrait-url", null)
				+ "hds/GetPortrait.aspx?";
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		// 加载缩略图
		loadThumbProtrait(false);
		if (!TextUtils.isEmpty(mUri) && !TextUtils.isEmpty(mCrc)) {
			String url = String.format(ServerConfig.getConfig(this, AccountInfo.getSessionKey(),
					"portrait-url", null) + "hds/GetPortrait.aspx?Uri=%1$s&Size=%2$s&c=%3$s", mUri,
					640, URLEncoder.encode(AccountInfo.getToken()));
			// 配置加载选项
			final LoadOption option = new LoadOption();
			option.diskCachePath = mPortraitDir.getAbsolutePath();
			// Unlike the own-portrait path, fileName has no "_HD" suffix here, while imageVersion
			// still has it.
			option.fileName = mPortraitUrl + mUri;
			option.imageVersion = mCrc + "_HD";
			option.delayed = 1200;
			option.listener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					PrinofenLog.debug("loadContactHDProtrait - LoadingStart = ", "@ " + imageUri);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, String failReason) {
					PrinofenLog.debug("loadContactHDProtrait - onLoadingFailed = ", "@ " + imageUri);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							// 非自己的资料
							mProgressBar.setVisibility(View.INVISIBLE);
							mLoadingTv.setVisibility(View.GONE);
							// Same fallback as the own-portrait path: the default image only if no
							// thumbnail is drawn, then a toast.
							if (!isloadThumbFinish) {
								portraitIV.setType(1);
								portraitIV.setVisibility(View.VISIBLE);
								isloadThumbFinish = true;
								portraitIV.touchView.setImageResource(R.drawable.activity_home_photo_userinfo); 
							}
							Toast.makeText(mContext, R.string.activity_contact_load_content_hd_portrait_fail,
									Toast.LENGTH_SHORT).show();
						}
					});

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
					PrinofenLog.debug("loadContactHDProtrait - onLoadingComplete = ", "@ " + imageUri);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							isLoadHDSuccess = true;
							portraitIV.setType(1);
							portraitIV.setVisibility(View.VISIBLE);
							portraitIV.setImageBitmap(loadedImage);
							mProgressBar.setVisibility(View.INVISIBLE);
							mLoadingTv.setVisibility(View.GONE);
							// The HD path replaces the thumbnail path recorded earlier, so save
							// copies the HD image.
							filePath = getFileUrl(option);
						}
					});
				}
			};

			ImageLoader.load(this, url, portraitIV.touchView, option , thumbId);

		} else {
			// 没有加载到大头像，默认显示灰色图片
			mProgressBar.setVisibility(View.INVISIBLE);
			mLoadingTv.setVisibility(View.GONE);
			if (!isloadThumbFinish) {
				portraitIV.setType(1);
				portraitIV.setVisibility(View.VISIBLE);
				isloadThumbFinish = true;
				portraitIV.touchView.setImageResource(R.drawable.activity_home_photo_userinfo); 
			}
			Toast.makeText(mContext, R.string.activity_contact_load_notcontent_hd_portrait_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 加载缩略图，先于大头像
	 */
	private void loadThumbProtrait(boolean isSelf) {

		// Finds the thumbnail's uri and crc from the users table (self) or the contacts table
		// (others), and falls back to the intent's mUri/mCrc for users not in contacts;
		// StoreConfig.buildImageUrl builds the URL from base, uri and crc.
		PrinofenLog.debug("loadThumbProtrait", "loadThumbProtrait");

		mPortraitUrl = ServerConfig.getConfig(this, AccountInfo.getSessionKey(), "portrait-url", null)
				+ "hds/GetPortrait.aspx?";
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		String url = null;
		Cursor cursor = null;
		final LoadOption option = new LoadOption();
		try {
			// The user id is parsed and used as the row id on userUri.
			if (isSelf) {
				// 自己的资料
				cursor = this.getContentResolver().query(
						ContentUris.withAppendedId(PrinofenProviderUris.userUri, Integer.valueOf(mUserId)),
						new String[] { "uri", "portrait_crc" }, null, null, null);
				// If no row is found, url stays null and option keeps its defaults, and
				// ImageLoader.load is still called with them.
				if (cursor != null && cursor.moveToFirst()) {
					String uri = cursor.getString(cursor.getColumnIndex("uri"));
					String crc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
					url = StoreConfig.buildImageUrl(mPortraitUrl, uri, crc);
					option.diskCachePath = mPortraitDir.getAbsolutePath();
					option.fileName = mPortraitUrl + uri;
					option.uri = uri;
					option.userCache = false;
					option.imageVersion = crc;
					option.delayed = 0;
					// Resetting thumbId to -1 keeps a contact-icon placeholder from an earlier
					// stranger load from carrying over to this load.
					thumbId = -1;
					
					PrinofenLog.debug("loadThumbProtrait", "loadThumbProtrait isSelf" + crc);
				}
			} else {
				PrinofenLog.debug("loadThumbProtrait", "loadThumbProtrait contact");
				// 非自己的资料
				cursor = this.getContentResolver().query(PrinofenProviderUris.contactUri, null, "user_id = ? ",
						new String[] { mUserId }, null);
				if (cursor != null && cursor.moveToFirst()) {
					PrinofenLog.debug("loadThumbProtrait", "loadThumbProtrait contact cursor");
					String uri = cursor.getString(cursor.getColumnIndex("uri"));
					String crc = cursor.getString(cursor.getColumnIndex("portrait_crc"));

					File portraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
					url = StoreConfig.buildImageUrl(mPortraitUrl, uri, crc);
					option.diskCachePath = portraitDir.getAbsolutePath();
					option.fileName = mPortraitUrl + uri;
					option.uri = uri;
					option.imageVersion = crc;
					option.delayed = 0;
					thumbId = -1;
					option.userCache = false;

				} else {
					// Local variable that shadows the field; it is built from the same config
					// value and suffix.
					String mPortraitUrl = ServerConfig.getConfig(this, AccountInfo.getSessionKey(),
							"portrait-url", null) + "hds/GetPortrait.aspx?";
					PrinofenLog.debug("loadThumbProtrait", "loadThumbProtrait strange" + mUri + "~~crc=" + mCrc);
					File portraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
					url = StoreConfig.buildImageUrl(mPortraitUrl, mUri, mCrc);
					option.diskCachePath = portraitDir.getAbsolutePath();
					option.fileName = mPortraitUrl + mUri;
					option.uri = mUri;
					// With no crc, the contact icon is used as the placeholder; otherwise thumbId
					// keeps its current value.
					if(TextUtils.isEmpty(mCrc)){
						thumbId = R.drawable.default_icon_contact;
					}
					option.imageVersion = mCrc;
					option.delayed = 0;
					option.userCache = false;
				}
			}

			// The thumbnail callbacks hide the progress UI only when there is no token, because
			// with a token the HD load that follows controls it.
			option.listener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, String failReason) {
					PrinofenLog.debug("loadThumbProtrait = ", "@ onLoadingFailed");
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							if (TextUtils.isEmpty(AccountInfo.getToken())) {
								mProgressBar.setVisibility(View.INVISIBLE);
								mLoadingTv.setVisibility(View.GONE);
							}
							// A failed thumbnail leaves isloadThumbFinish false, so a later HD
							// failure draws the default image.
							isloadThumbFinish = false;
						}
					});
				}

				@Override
				public void onLoadingComplete(String imageUri, View arg1, final Bitmap loadedImage) {

					PrinofenLog.debug("loadThumbProtrait = ", "onLoadingComplete" + loadedImage);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							// Recorded on completion, so save has a file even when no HD load runs
							// or it fails.
							filePath = getFileUrl(option);
							if (TextUtils.isEmpty(AccountInfo.getToken())) {
								mProgressBar.setVisibility(View.INVISIBLE);
								mLoadingTv.setVisibility(View.GONE);
							}
							// A null bitmap counts as not finished, so the default-image fallback
							// can still run.
							if (loadedImage != null) {
								isloadThumbFinish = true;
							} else {
								isloadThumbFinish = false;
							}
						}
					});
				}
			};

			PrinofenLog.debug("loadThumbProtrait = ", "@ " + option + "MURI = " + mUri + "crc = " + option.imageVersion);
			ImageLoader.load(this, url, portraitIV.touchView, option, thumbId);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	/**
	 * 获取本地地址
	 */
	private String getFileUrl(LoadOption option){
		// Local file path: diskCachePath, a separator, then a digest of the encoded option.uri
		// when present, otherwise a digest of fileName. Thumbnail options set uri, so the digest
		// is of encodeUri(uri); HD options do not set it, so the digest is of the full fileName.
		String path = option.diskCachePath;
		String dir = "";
		if (option.uri != null && !"".equals(option.uri)) {
			dir = FileDigest.digest(NetworkUtil.encodeUri(option.uri));
		} else {
			dir = FileDigest.digest(option.fileName);
		}
		PrinofenLog.debug("PPPPPPPPPPP","@ "+(path + File.separator + dir));
		return path + File.separator + dir;
	}
}
