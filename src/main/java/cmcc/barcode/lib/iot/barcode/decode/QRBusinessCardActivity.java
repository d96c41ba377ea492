/*
 * Shows a QR business card for the person or group named in the launching intent and lets the user
 * save it as an image. onCreate binds the views and builds the title menu, then bindData reads the
 * extras, fills in the name and description, loads the avatar and sends a create-QR action. A 200
 * status leads to getQRImg, which downloads the QR image; showText then loads the centre avatar
 * and sets isLoadSucceeseed. Saving is offered only once that flag is true: saveFileQRImg
 * snapshots the card layout and writes a PNG on a worker thread, reporting through toasts on the
 * main thread.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.BaseActivity;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.ImageLoadingListener;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.widget.shapeimageview.CircularImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class QRBusinessCardActivity extends BaseActivity {

	/**
	 * Top avatar, loaded by bindData only when the intent carries a non-empty URI.
	 */
	private CircularImageView userIcon;
	private ImageView qrImg;
	/**
	 * Receives the avatar drawn over the QR image, loaded only after the QR download succeeds (see
	 * showText).
	 */
	private ImageView userIconCenter;
	/**
	 * Frame around the centre avatar: hidden when creating or downloading the QR fails, shown on
	 * success.
	 */
	private ImageView outUserIconCenter;
	private TextView userName;
	private TextView userDecription;
	/**
	 * Loading dialog shown by bindData and dismissed on each outcome of the QR request and
	 * download, and again in onDestroy.
	 */
	private ProgressDialogF dialogF;
	/**
	 * Load options of the QR download, kept so onDestroy can replace its listener with one that
	 * only logs.
	 */
	private LoadOption option;
	/**
	 * These values are item indexes in prinofen_qr_business_alertdialog_item, so the array order
	 * must match. Only index 0 does anything.
	 */
	public final int DIALOG_ITEM_SAVE_QR = 0;
	public final int DIALOG_ITEM_SCANS_QR = 1;
	private final int REQUESTCODE = 10000;
	// 数据
	private String createQRuri;
	private String createQRname;
	/**
	 * URI type from the intent, 0 by default. 1 selects the group description and group portrait
	 * key, 0 and 2 the contact ones, and any other value gives an empty description and loads no
	 * avatar.
	 */
	private int type;
	private String createQRcrc;
	private boolean isSaved = false;// 用于标记二维码是否保存成功
	private boolean isLoadSucceeseed = false;// 用于标记二维码是否拉取成功
	/**
	 * Camera folder on external storage; the media scan broadcast after a save makes the file
	 * visible to gallery apps.
	 */
	private final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_business_card_activity);
		userIcon = (CircularImageView) findViewById(R.id.user_icon);
		qrImg = (ImageView) findViewById(R.id.qr_img);
		userIconCenter = (ImageView) findViewById(R.id.user_icon_center);
		outUserIconCenter = (ImageView) findViewById(R.id.out_user_icon_center);
		userName = (TextView) findViewById(R.id.user_name);
		userDecription = (TextView) findViewById(R.id.user_decription);
		initTitle();
		// bindData runs after the views are bound because its callbacks write to them.
		bindData();
	}

	/**
	 * 创建自己二维码名片的标题栏
	 */
	private void initTitle() {
		this.setTitle(R.string.prinofen_business_card);
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// Inflated with no parent; the resulting view becomes the custom title passed to
		// requestWindowTitle below.
		View customTitle = inflater.inflate(R.layout.button_more_mark, null);
		final ImageButton moreButton = (ImageButton) customTitle.findViewById(R.id.id_more_mark);
		moreButton.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is rebuilt on each tap, and its item positions come from the array
				// resource, so they must line up with the index constants.
				AlertDialogF.Builder builder = new AlertDialogF.Builder(QRBusinessCardActivity.this);
				builder.setTitle(R.string.prinofen_scans_alertdialog_title);
				builder.setItems(R.array.prinofen_qr_business_alertdialog_item, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case DIALOG_ITEM_SAVE_QR:
							// Before the QR image has loaded, tapping save does nothing and gives
							// no feedback.
							if (isLoadSucceeseed) {
								saveFileQRImg();
							}
							return;
						default:
							return;
						}
					}
				});
				builder.show();
			}
		});
		requestWindowTitle(true, customTitle);
	}

	/**
	 * 保存二维码到相册
	 */
	private void saveFileQRImg() {
		// The snapshot is taken on the UI thread: the layout's drawing cache is copied into an
		// immutable ARGB_8888 bitmap and the cache is switched off again, so the worker thread
		// only touches the copy.
		final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		layout.setDrawingCacheEnabled(true);
		layout.buildDrawingCache();
		Bitmap cache = layout.getDrawingCache();
		// A null cache gives a null bitmap, and the worker then writes no file.
		final Bitmap bitmap = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
		layout.setDrawingCacheEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = null;
				boolean written = false;
				try {
					long start = System.currentTimeMillis();
					if (bitmap != null) {
						// The name is the current time in milliseconds, so successive saves
						// normally get distinct files.
						String fileName = System.currentTimeMillis() + ".png";
						file = new File(SAVE_DIR, fileName);
						if (!file.exists()) {
							FileUtil.createFile(file);
						}
						OutputStream out = new FileOutputStream(file);
						// The finally block closes the stream even if compress or flush throws;
						// the exception then reaches the outer catch.
						try {
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.flush();
						} finally {
							out.close();
						}
						// written is set only after close succeeds, so the catch deletes a partly
						// written file but never a complete one.
						written = true;
						isSaved = true;
						// Asks the media scanner to index the new file so it shows up in the
						// gallery.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(file));
						getApplicationContext().sendBroadcast(intent);
					}
					// The copy belongs to this thread alone, so it can be recycled as soon as it
					// is written.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					PrinofenLog.debug(QRBusinessCardActivity.class.getSimpleName(),
							"保存图片耗时 ==== " + (System.currentTimeMillis() - start));
					// Toasts must be shown on the main thread, hence a Handler on the main looper.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (isSaved) {
								ToastHelper.makeText(getApplicationContext(),
										getResources().getString(R.string.saved_image_to_phone), Toast.LENGTH_SHORT).show();
							} else {
								ToastHelper
										.makeText(getApplicationContext(),
												getResources().getString(R.string.save_image_to_phone_failed),
												Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Only a file that failed part way is removed before the failure toast is
					// posted.
					if (file != null && !written) {
						file.delete();
					}
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							ToastHelper.makeText(getApplicationContext(),
									getResources().getString(R.string.save_image_to_phone_failed),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	private void bindData() {
		// The dialog is created once and reused, and it is shown only if it is not already
		// visible.
		if (dialogF == null) {
			dialogF = new ProgressDialogF(this);
			dialogF.setMessage(R.string.progress_loading_waiting);
		}
		if (!dialogF.isShowing()) {
			dialogF.show();
		}
		Intent intent = getIntent();
		String createQRid = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ID");
		createQRname = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_NAME");
		createQRuri = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URI");
		createQRcrc = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_CRC");

		PrinofenLog.debug(QRBusinessCardActivity.class.getSimpleName(), (new StringBuilder("createQRid == ")).append(createQRid)
				.append(",,createQRuri === ").append(createQRuri).append(",== createQRname === ").append(createQRname)
				.toString());

		if (!TextUtils.isEmpty(createQRname)) {
			userName.setText(createQRname);
		}
		// A missing type extra falls back to 0, the contact case.
		type = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
		String decription = "";
		switch (type) {
		case 0:
			decription = getResources().getString(R.string.prinofen_qr_card_contact_and_publicplact_decription);
			break;
		case 1:
			decription = getResources().getString(R.string.prinofen_qr_card__pg_decription);
			break;
		case 2:
			decription = getResources().getString(R.string.prinofen_qr_card_contact_and_publicplact_decription);
			break;
		default:
			break;
		}
		userDecription.setText(decription);

		// The avatar is loaded only for a non-empty URI, but the QR request below is sent either
		// way.
		if (!TextUtils.isEmpty(createQRuri)) {
			getUserIcon(createQRuri, userIcon, type, createQRcrc);
		}
		// 发出创建二维码的意图
		Intent createQrIntent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_CREATE_QR_CODE");
		createQrIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", type);
		createQrIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", createQRid);
		// The QR size comes from dimension resources, converted by NetworkUtil.convertSize and
		// truncated to int before it is sent.
		float length = NetworkUtil.convertSize(getApplicationContext(), getResources().getDimension(R.dimen.create_qr_length));
		float wide = NetworkUtil.convertSize(getApplicationContext(), getResources().getDimension(R.dimen.create_qr_wide));
		createQrIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_LENGTH", (int) length);
		createQrIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_WIDE", (int) wide);
		// sendAction delivers the response to callback. The status defaults to -1, so a response
		// without a code is handled as a failure.
		sendAction(createQrIntent, new ActionCallback() {
			@Override
			public void callback(Intent intent) {
				int statusCode = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.CREATE_QR_STATUS_CODE", -1);
				if (statusCode == 200) {
					// 处理创建二维码返回的数据
					File file = StoreConfig.getPublicDir(StoreConfig.qrDirPath);
					if (!file.exists()) {
						file.mkdirs();
					}
					String uri = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL");
					getQRImg(uri);
				} else {
					// On failure the dialog is closed, the centre frame hidden and saving kept
					// disabled before the toast is shown.
					if (dialogF != null) {
						dialogF.dismiss();
					}
					outUserIconCenter.setVisibility(View.GONE);
					isLoadSucceeseed = false;
					PrinofenLog.debug(QRBusinessCardActivity.class.getSimpleName(), "创建二维码失败，请稍后重试 === " + statusCode);
					ToastHelper.makeText(getApplicationContext(), R.string.prinofen_qr_card_created_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void getQRImg(String url) {
		try {
			// The Host header is taken from the URL. A null or malformed URL throws
			// MalformedURLException and goes to the catch.
			String host = new URL(url).getHost();
			Map<String, String> headers = new HashMap<String, String>();
			// The download carries the account's ssic value as a cookie, along with the image
			// Accept list and Host.
			headers.put("Cookie", "ssic=" + AccountInfo.getSsic());
			headers.put("Accept", "image/gif,image/png,image/jpg,image/jpeg,image/bmp");
			headers.put("Host", host);
			headers.put("Content-Type", "application/x-www-form-urlencoded");
			option = new LoadOption();
			option.diskCachePath = StoreConfig.getPublicDir(StoreConfig.qrDirPath).getAbsolutePath();
			// The download URL doubles as the cache file name.
			option.fileName = url;
			option.requestHeader = headers;
			option.listener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, String errorMsg) {
					// A null argument tells showText that the download failed.
					showText(null);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Passing the centre view tells showText the QR loaded, and that view is where
					// the centre avatar goes.
					showText(userIconCenter);
				}
			};
			ImageLoader.displayImage(getApplicationContext(), url, qrImg, option, -1);
		} catch (MalformedURLException e) {
			// A malformed URL closes the dialog but shows no toast and leaves isLoadSucceeseed
			// unchanged.
			e.printStackTrace();
			if (dialogF != null) {
				dialogF.dismiss();
			}
		}
	}

	private void showText(final ImageView centerImg) {
		// Posted to the UI thread because it changes views and shows toasts.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialogF != null) {
					dialogF.dismiss();
				}
				if (centerImg == null) {
					outUserIconCenter.setVisibility(View.GONE);
					isLoadSucceeseed = false;
					PrinofenLog.debug(QRBusinessCardActivity.class.getSimpleName(), "=====下载二维码失败，请稍后重试 === ");
					ToastHelper.makeText(getApplicationContext(), R.string.prinofen_qr_card_down_failed, Toast.LENGTH_SHORT).show();
				} else {
					PrinofenLog.debug(QRBusinessCardActivity.class.getSimpleName(), "=====下载二维码成功 === ");
					isLoadSucceeseed = true;
					outUserIconCenter.setVisibility(View.VISIBLE);
					// The centre avatar uses the same URI, type and crc as the top avatar.
					getUserIcon(createQRuri, centerImg, type, createQRcrc);
				}
			}
		});
	}

	/**
	 * <p>
	 * 从资源服务器获取头像地址。
	 * <p>
	 */
	private void getUserIcon(String uri, ImageView imageView, int type, String crc) {
		// For types 0 and 2 the base comes from the "portrait-url" server setting and for type 1
		// from "get-group-portrait", with "hds/GetPortrait.aspx?" appended. Any other type leaves
		// portraitUrl null and nothing is loaded.
		String portraitUrl = null;
		String header = "";
		LoadOption option = new LoadOption();
		switch (type) {
		case 0:
			header = ServerConfig.getConfigValue(getApplicationContext(), AccountInfo.getUserId(), "portrait-url",
					null);
			portraitUrl = header + "hds/GetPortrait.aspx?";
			break;
		case 1:
			header = ServerConfig.getConfigValue(getApplicationContext(), AccountInfo.getUserId(),
					"get-group-portrait", null);
			portraitUrl = header + "hds/GetPortrait.aspx?";
			break;
		case 2:
			header = ServerConfig.getConfigValue(getApplicationContext(), AccountInfo.getUserId(), "portrait-url",
					null);
			portraitUrl = header + "hds/GetPortrait.aspx?";
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(portraitUrl)) {
			// The full URL is built from the base, URI and crc. The cache file is named by base
			// plus URI, with crc passed as the image version.
			String url = StoreConfig.buildImageUrl(portraitUrl, uri, crc);
			option.diskCachePath = StoreConfig.getPublicDir(StoreConfig.portraitDirPath).getAbsolutePath();
			option.fileName = portraitUrl + uri;
			option.uri = uri;
			option.imageVersion = crc;
			option.delayed = 0;
			option.userCache = true;
			ImageLoader.displayImage(getApplicationContext(), url, imageView, option, R.drawable.default_icon_contact);
		}
	}

	@Override
	protected void onTitleBackPressed() {
		super.onTitleBackPressed();
	}

	@Override
	protected void onDestroy() {
		// After the base teardown, drops the view references, detaches the QR listener and closes
		// the dialog.
		super.onDestroy();
		if (userIcon != null) {
			userIcon = null;
		}
		if (userIconCenter != null) {
			userIconCenter = null;
		}
		if (qrImg != null) {
			qrImg = null;
		}
		if (userName != null) {
			userName = null;
		}
		if (userDecription != null) {
			userDecription = null;
		}
		if (option != null) {
			// The listener held in option is swapped for one that only logs, so it no longer calls
			// showText.
			option.listener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, String errorMsg) {
					PrinofenLog.debug(QRBusinessCardActivity.class.getSimpleName(), "===== onDestroy()=== onLoadingFailed()");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					PrinofenLog.debug(QRBusinessCardActivity.class.getSimpleName(), "=====onDestroy() === onLoadingComplete()");
				}
			};
		}
		if (dialogF != null) {
			// A dialog still showing is dismissed before the reference is dropped so it does not
			// outlive the activity window.
			if (dialogF.isShowing()) {
				dialogF.dismiss();
			}
			dialogF = null;
		}
	}
}
