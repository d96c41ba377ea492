/*
 * Displays a QR business card for the entity described by the fragment arguments, with a control
 * to save a snapshot of the card to the gallery and a control to cycle decorative QR background
 * styles. onPrinofenCreateView binds the views and restores the saved style index, then initTitle
 * wires the menu and buttons, and bindData sends a create-QR action. When that action returns
 * status 200, getQRImg downloads the QR image, and its listener calls showText, which records
 * success, loads the centre icon and applies the style. isLoadSucceeseed is shared state that
 * gates saving and style changes. The progress dialog shown by bindData is dismissed on the
 * failure status, on a malformed QR URL, and inside showText.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.fragment.BaseFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.ImageLoadingListener;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.QRStyleImageView;
import cn.com.prinofen.widget.shapeimageview.mask.PorterCircularImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class QRBusinessCardFragment extends BaseFragment {

	private ImageView qrImg;
	private ImageView outUserIconCenter;
	private TextView userName, userDecription;
	private LoadOption option;
	private ProgressDialogF dialogF;
	/**
	 * These are instance constants compared against the index of the tapped menu item, so they
	 * must match the order of prinofen_qr_business_alertdialog_item.
	 */
	public final int DIALOG_ITEM_SAVE_QR = 0;
	public final int DIALOG_ITEM_SCANS_QR = 1;
	private final int REQUESTCODE = 10000;
	private Button bnt_save_qr_code;
	private Button bnt_change_style;
	/**
	 * Set by the save worker thread once the PNG has been written, and read by the toast runnable
	 * posted to the main thread to choose between the saved and failed messages.
	 */
	private boolean isSaved = false;
	/**
	 * Becomes true only in showText's success branch and false on either failure path; the save
	 * and change-style controls do nothing while it is false.
	 */
	private boolean isLoadSucceeseed = false;
	/**
	 * Resolved once per instance from the external storage root, so saved snapshots go to the
	 * camera folder that the gallery shows.
	 */
	private final String SAVE_DIR = Environment.getExternalStorageDirectory()
			+ "/DCIM/Camera/";
	private QRStyleImageView qr_code_style_view;
	private LinearLayout contentLayout;
	private SharedPreferences qrStylePreferences;
	/**
	 * Restored from preferences on view creation. Pressing the style button only increments it,
	 * and the value is reduced modulo the number of BackgroundStyle values at that point.
	 */
	private int currentQrStyle = 0;
	private static final String SHARED_PREFERENCES_QR_STYLE = "QR_Style";// 保存用户设置的二维码样式信息
	private static final String SHARED_PREFERENCES_QR_KEY = "QR_Style_Key";
	private String createQRuri;
	private String createQRcrc;
	/**
	 * Taken from the arguments, defaulting to 0. Values 0, 1 and 2 select the description text,
	 * the portrait URL source and the statistics codes; any other value gets none of these.
	 */
	private int type;
	private String createQRname;
	private PorterCircularImageView userIcon;
	private PorterCircularImageView userIconCenter;
	private FrameLayout user_icon_center_layout;
	
	public QRBusinessCardFragment(){
		
	}

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		// The layout is inflated without attaching it, because the base fragment returns it as the
		// root view.
		View root = inflater.inflate(
				R.layout.qr_business_card_activity, container, false);
		setBackgroundResource(R.drawable.activity_information_bg);

		userIcon = (PorterCircularImageView) root.findViewById(R.id.user_icon);
        qrImg = (ImageView) root.findViewById(R.id.qr_img);
        userIconCenter = (PorterCircularImageView) root.findViewById(R.id.user_icon_center);
        outUserIconCenter = (ImageView) root.findViewById(R.id.out_user_icon_center);
        qr_code_style_view = (QRStyleImageView) root.findViewById(R.id.qr_code_style_view);
        user_icon_center_layout = (FrameLayout) root.findViewById(R.id.user_icon_center_layout);
        userName = (TextView) root.findViewById(R.id.user_name);
        userDecription = (TextView) root.findViewById(R.id.user_decription);
        contentLayout = (LinearLayout) root.findViewById(R.id.layout);
        bnt_save_qr_code = (Button) root.findViewById(R.id.bnt_save_qr_code);
		bnt_change_style = (Button) root.findViewById(R.id.bnt_change_style);
		
		// The style index has to be read before bindData, because a successful load calls
		// showQrStyle(currentQrStyle) and renders with it.
		qrStylePreferences = this.getActivity().getSharedPreferences(SHARED_PREFERENCES_QR_STYLE, Context.MODE_PRIVATE);
		currentQrStyle = qrStylePreferences.getInt(SHARED_PREFERENCES_QR_KEY, 0);
        
        
        // initTitle must run after the buttons are looked up, since it attaches their listeners.
        initTitle();
        bindData();
        
		return root;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Sets the title, builds the more button whose dialog offers save or scan, and wires the save
	 * and style buttons.
	 */
	private void initTitle() {
		setTitle(R.string.prinofen_business_card);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View header = inflater.inflate(R.layout.button_more_mark, null);
		ImageButton more = (ImageButton) header
				.findViewById(R.id.id_more_mark);
		more.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogF.Builder builder = new AlertDialogF.Builder(getActivity());
				builder.setTitle(R.string.prinofen_scans_alertdialog_title);
				builder.setItems(R.array.prinofen_qr_business_alertdialog_item,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the position in prinofen_qr_business_alertdialog_item: 0 saves, 1
						// is scan, anything else only logs a statistic. Each action records a
						// different code per type 0, 1 or 2.
						switch (which) {
						case DIALOG_ITEM_SAVE_QR:
							if (isLoadSucceeseed) {
								saveFileQRImg();
								switch (type) {
								case 0:
									StatisticsLogger.record(1110080015);
									break;
								case 1:
									StatisticsLogger.record(1110080019);
									break;
								case 2:
									StatisticsLogger.record(1110080023);
									break;
								default:
									break;
								}
							}
							break;
						case DIALOG_ITEM_SCANS_QR:
							switch (type) {
							case 0:
								StatisticsLogger.record(1110080016);
								break;
							case 1:
								StatisticsLogger.record(1110080020);
								break;
							case 2:
								StatisticsLogger.record(1110080024);
								break;
							default:
								break;
							}
							break;
						default:
							switch (type) {
							case 0:
								StatisticsLogger.record(1110080017);
								break;
							case 1:
								StatisticsLogger.record(1110080021);
								break;
							case 2:
								StatisticsLogger.record(1110080025);
								break;
							default:
								break;
							}
							break;
						}
					}
				});
				builder.show();
			}
		});
		
		// Does the same as the menu's save item, including the same statistics code for each type.
		bnt_save_qr_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLoadSucceeseed) {
					saveFileQRImg();
					switch (type) {
					case 0:
						StatisticsLogger.record(1110080015);
						break;
					case 1:
						StatisticsLogger.record(1110080019);
						break;
					case 2:
						StatisticsLogger.record(1110080023);
						break;
					default:
						break;
					}
				}
			}
		});

		// For example, with five styles and currentQrStyle at 4, a press makes it 5, and 5 % 5 = 0
		// hides the overlay again.
		bnt_change_style.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadSucceeseed) {
					currentQrStyle++;
					int qrStyle = currentQrStyle
							% QRStyleImageView.BackgroundStyle.values().length;
					showQrStyle(qrStyle);// 显示风格
				}
			}
		});
	}
	
	/**
	 * 显示选择的二维码样式
	 */
	private void showQrStyle(int qrStyle) {
		// Style 0 means no decoration, so the overlay view is hidden rather than drawn empty.
		if (qrStyle == 0) {
			qr_code_style_view.setVisibility(View.GONE);
		} else {
			qr_code_style_view.setVisibility(View.VISIBLE);
		}
		switch (qrStyle) {
		case 0:
			qr_code_style_view.setSysle(QRStyleImageView.BackgroundStyle.NULL);
			break;
		case 1:
			qr_code_style_view
					.setSysle(QRStyleImageView.BackgroundStyle.STYLE_1);
			break;
		case 2:
			qr_code_style_view
					.setSysle(QRStyleImageView.BackgroundStyle.STYLE_2);
			break;
		case 3:
			qr_code_style_view
					.setSysle(QRStyleImageView.BackgroundStyle.STYLE_3);
			break;
		case 4:
			qr_code_style_view
					.setSysle(QRStyleImageView.BackgroundStyle.STYLE_4);
			break;
		// An index outside 0 to 4 leaves the view's current style untouched and is stored as 0.
		default:
			qrStyle = 0;
			break;
		}
		
		// commit writes synchronously, so the next time the fragment is created it restores this
		// index.
		SharedPreferences.Editor editor = qrStylePreferences.edit();
		editor.putInt(SHARED_PREFERENCES_QR_KEY, qrStyle);
		editor.commit();
	}

	/**
	 * Writes on a worker thread. It snapshots the whole card layout, not just the QR bitmap, and
	 * writes it as PNG under DCIM/Camera. The name is the current millisecond, so repeated saves
	 * never overwrite each other unless they fall in the same millisecond.
	 */
	private void saveFileQRImg() {
		// The application context is captured up front, so the worker thread and the toasts never
		// call getActivity().
		final Context appContext = getActivity().getApplicationContext();
		// The layout's drawing cache has to be enabled and built before getDrawingCache returns a
		// bitmap of the whole card.
		contentLayout.setDrawingCacheEnabled(true);// 启用绘制缓存
		contentLayout.buildDrawingCache();
		Bitmap cache = contentLayout.getDrawingCache();
		// A copy is needed because disabling the cache on the next line destroys the cached
		// bitmap. A null cache leaves bitmap_src null, so nothing is written.
		final Bitmap bitmap_src = cache != null ? Bitmap.createBitmap(cache) : null;
		contentLayout.setDrawingCacheEnabled(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					long startTime = System.currentTimeMillis();
					// With no bitmap, no file is written and the toast reflects whatever isSaved
					// already holds.
					if (bitmap_src != null) {
						String filename = System.currentTimeMillis() + ".png";
						File file = new File(SAVE_DIR, filename);
						if (!file.exists()) {
							FileUtil.createFile(file);
						}
						OutputStream stream = new FileOutputStream(file);
						try {
							bitmap_src.compress(Bitmap.CompressFormat.PNG, 100,
									stream);
							stream.flush();
						} finally {
							stream.close();
						}

						isSaved = true;

						// 更新图库
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(file);
						intent.setData(uri);
						appContext.sendBroadcast(intent);
					}
					// The copy is recycled once it has been written, because nothing else keeps a
					// reference to it.
					if (bitmap_src != null && !bitmap_src.isRecycled()) {
						bitmap_src.recycle();
					}
					PrinofenLog.log("QRBusinessCardActivity", "保存图片耗时 ==== " + ((System.currentTimeMillis() - startTime)));

					// Any exception above skips this post; the catch block shows the failure
					// toast instead.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// Toast 一定要在主线程
							if (isSaved) {
								ToastHelper
										.makeText(
												appContext,
												appContext.getResources().getString(
														R.string.saved_image_to_phone),
												Toast.LENGTH_SHORT).show();
							} else {
								ToastHelper
										.makeText(
												appContext,
												appContext.getResources()
														.getString(
																R.string.save_image_to_phone_failed),
												Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							ToastHelper.makeText(appContext,
									appContext.getResources().getString(R.string.save_image_to_phone_failed),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Shows the progress dialog, reads the card data from the arguments, fills in the name,
	 * description and top portrait, then asks for a QR code of a given pixel size through
	 * sendAction.
	 */
	private void bindData() {
		String id ;
		// The dialog is created once and reused, and is shown only if it is not already visible.
		if (null == dialogF) {
			dialogF = new ProgressDialogF(getActivity());
			dialogF.setMessage(R.string.progress_loading_waiting);
		}
		if (!dialogF.isShowing()) {
			dialogF.show();
		}

		id = getArguments().getString("cn.com.prinofen.logic.UserLogic.EXTRA_ID");
		createQRname = getArguments().getString("cn.com.prinofen.logic.UserLogic.EXTRA_NAME");
		createQRuri = getArguments().getString("cn.com.prinofen.logic.UserLogic.EXTRA_URI");
		createQRcrc = getArguments().getString("cn.com.prinofen.logic.UserLogic.EXTRA_CRC");
		type = getArguments().getInt("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
		PrinofenLog.log("QRBusinessCardActivity", "createQRid == " + id + ",,createQRuri === " + createQRuri + ",== createQRname === " + createQRname + " type=" + type);

		if (!TextUtils.isEmpty(createQRname)) {
			userName.setText(createQRname);
		}
		String decription = "";
		// Types 0 and 2 share the same description text, and any other type leaves it empty.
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
		// center is false here, so this portrait load only fills userIcon and does not touch the
		// style overlay.
		if (!TextUtils.isEmpty(createQRuri)) {
			getUserIcon(createQRuri, userIcon, type, createQRcrc, false);
		}

		Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_CREATE_QR_CODE");
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", type);
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", id);
		
		// Each dimension is passed through NetworkUtil.dpToPx and truncated to an int before being
		// sent as the requested QR length and width.
		float length = getResources().getDimension(R.dimen.create_qr_length);
		float finalLeng =  NetworkUtil.dpToPx(getActivity().getApplicationContext(), length);
		float wide = getResources().getDimension(R.dimen.create_qr_wide);
		float finalWide =  NetworkUtil.dpToPx(getActivity().getApplicationContext(), wide);
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_LENGTH", (int)finalLeng);
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_WIDE", (int)finalWide);
		sendAction(intent, new BaseFragment.ActionCallback() {
			
			@Override
			public void onResult(Intent intent) {
				// A missing status reads as -1. Only 200 counts as success; every other value
				// takes the failure branch.
				int codeStatus = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.CREATE_QR_STATUS_CODE", -1);	
				if (codeStatus == 200) {
					// The QR cache directory must exist before getQRImg uses it as the loader's
					// diskCachePath.
					File imgDownLoadDir = StoreConfig
							.getPublicDir(StoreConfig.qrDirPath);
					if (!imgDownLoadDir.exists()) {
						imgDownLoadDir.mkdirs();
					}
					String imgurl = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL");
					getQRImg(imgurl);
					
				} else {
					// The same failure handling as showText(null): dismiss the dialog, hide the
					// icon ring and the save button, and block saving.
					if (dialogF != null) {
						dialogF.dismiss();
					}
					outUserIconCenter.setVisibility(ImageView.GONE);
					isLoadSucceeseed = false;
					bnt_save_qr_code.setVisibility(Button.GONE);
					PrinofenLog.log("QRBusinessCardActivity", "创建二维码失败，请稍后重试 === " + codeStatus);
					ToastHelper.makeText(getActivity().getApplicationContext(), R.string.prinofen_qr_card_created_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
    }

	/**
	 * Downloads the created QR image into qrImg through ImageLoader, sending the session cookie
	 * and using the URL's own host as the Host header.
	 */
	private void getQRImg(String imgurl) {
		String ihost = null;
		try {
			// A malformed URL throws here, before any request is built, and goes to the catch
			// block, which only dismisses the dialog.
			ihost = new URL(imgurl).getHost();
			
			Map<String,String> headers = new HashMap<String,String>();
			headers.put("Cookie", "ssic=" +AccountInfo.getSsic());
			headers.put("Accept", "image/gif,image/png,image/jpg,image/jpeg,image/bmp");
			headers.put("Host", ihost);
			headers.put("Content-Type", "application/x-www-form-urlencoded");
			
			option = new LoadOption();
			option.diskCachePath = StoreConfig.getPublicDir(StoreConfig.qrDirPath).getAbsolutePath();
			// The full URL serves as the disk cache file name, so each distinct QR URL is cached
			// on its own.
			option.fileName = imgurl;
			option.requestHeader = headers;
			
			option.listener = new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String url, View view) {
				}
				
				@Override
				public void onLoadingFailed(String url, View view, String failureCause) {
					// A failed download goes through showText(null), which takes the failure
					// branch.
					showText(null);
				}
				
				@Override
				public void onLoadingComplete(String url, View view, Bitmap bitmap) {
					// Completion counts as success even when the bitmap is null; in that case only
					// the style overlay keeps its previous QR bitmap.
					if (bitmap != null) {
						qr_code_style_view.setQrBitmap(bitmap);
					}
					showText(userIconCenter);
				}
			};
			ImageLoader.display(getActivity().getApplicationContext(), imgurl, qrImg,
					option, -1);// 无默认图片
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if(null != dialogF){
				dialogF.dismiss();
			}
		}
	}
	
	/**
	 * Loader callbacks may arrive off the main thread, so all view and state changes are posted
	 * with runOnUiThread. A null iconView means the QR download failed.
	 */
	private void showText(final ImageView iconView) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialogF != null) {
					dialogF.dismiss();
				}
				if (null == iconView) {
					outUserIconCenter.setVisibility(ImageView.GONE);
					isLoadSucceeseed = false;
					bnt_save_qr_code.setVisibility(Button.GONE);
					PrinofenLog.log("QRBusinessCardActivity", "=====下载二维码失败，请稍后重试 === ");
					ToastHelper.makeText(getActivity().getApplicationContext(),R.string.prinofen_qr_card_down_failed,Toast.LENGTH_SHORT).show();
				} else {
					PrinofenLog.log("QRBusinessCardActivity", "=====下载二维码成功 === ");
					isLoadSucceeseed = true;
					outUserIconCenter.setVisibility(ImageView.VISIBLE);
					// Starts the centre portrait load. The snapshot taken just below captures
					// whatever the layout shows at this moment, and the centre load's completion
					// listener takes it again once the real portrait arrives.
					getUserIcon(createQRuri, iconView, type, createQRcrc, true);
					user_icon_center_layout
							.setDrawingCacheEnabled(true);// 启用绘制缓存
					user_icon_center_layout.buildDrawingCache();
					Bitmap bitmap = user_icon_center_layout
							.getDrawingCache();
					qr_code_style_view.setIconBitmap(bitmap);

					showQrStyle(currentQrStyle);// 显示风格
				}
			}
		});
    }
	
	// 获取用户头像
	private void getUserIcon(String crUri, ImageView iconView, int urlType, String crcValue, final boolean center) {
		String imgurl = null;
		LoadOption options = new LoadOption();
		switch (urlType) {
		case 0:
			imgurl = ServerConfig.getValue(
					getActivity().getApplicationContext(),
					AccountInfo.getUserId(),
					"portrait-url", null)
					+ "hds/GetPortrait.aspx?";
			break;
		case 1:
			imgurl = ServerConfig.getValue(
					getActivity().getApplicationContext(),
					AccountInfo.getUserId(),
					"get-group-portrait", null)
					+ "?";
			break;
		case 2:
			imgurl = ServerConfig.getValue(
					getActivity().getApplicationContext(),
					AccountInfo.getUserId(),
					"portrait-url", null)
					+ "hds/GetPortrait.aspx?";
			break;
		default:
			break;
		}
		
		if (!TextUtils.isEmpty(imgurl)) {
			String displayUrl = StoreConfig.buildImageUrl(imgurl, crUri, crcValue);
			
			options.diskCachePath = StoreConfig.getPublicDir(StoreConfig.portraitDirPath).getAbsolutePath();
			// The cache file name joins the base URL and the URI, and the crc acts as the image
			// version for the cached copy.
			options.fileName = imgurl + crUri;
			options.uri = crUri;
			options.imageVersion = crcValue;
			options.delayed = 0;
			options.userCache = true;

			options.listener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String url, View view) {
				}

				@Override
				public void onLoadingFailed(String url, View view,
						String failureCause) {
				}

				@Override
				public void onLoadingComplete(String url, View view,Bitmap bitmap) {
					// Only centre loads feed the style overlay. The top portrait load ignores its
					// result apart from the display the loader performs itself.
					if (center) {
						((ImageView) view).setImageBitmap(bitmap);

						user_icon_center_layout
								.setDrawingCacheEnabled(true);// 启用绘制缓存
						user_icon_center_layout.buildDrawingCache();
						Bitmap bitmap2 = user_icon_center_layout
								.getDrawingCache();
						qr_code_style_view.setIconBitmap(bitmap2);

						showQrStyle(currentQrStyle);// 显示风格
					}
				}
			};
			// default_icon_contact stays in place as the placeholder until the portrait loads or
			// when the load fails.
			ImageLoader.display(getActivity().getApplicationContext(), displayUrl, iconView, options,
					R.drawable.default_icon_contact);
		}
	}
	
	/**
	 * Drops the view references and dismisses the dialog. It also swaps the QR load option's
	 * listener for one that only logs, so a load that ends later and reads this listener does not
	 * reach showText.
	 */
	@Override
	public void onDestroy() {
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
			option.listener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String url, View view) {
				}

				@Override
				public void onLoadingFailed(String url, View view,
						String failureCause) {
					PrinofenLog.log("QRBusinessCardActivity", "===== onDestroy()=== onLoadingFailed()");
				}

				@Override
				public void onLoadingComplete(String url, View view,
						Bitmap bitmap) {
					PrinofenLog.log("QRBusinessCardActivity", "=====onDestroy() === onLoadingComplete()");
				}
			};
		}

		if (null != dialogF) {
			if (dialogF.isShowing()) {
				dialogF.dismiss();
			}
			dialogF = null;
		}
	}
}
