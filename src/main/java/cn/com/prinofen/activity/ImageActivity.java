/*
 * Shows, rotates or downloads a single image, picking the mode from the launching intent's action.
 * In edit mode, a background task copies or compresses the source into the public message-image
 * directory with a thumbnail beside it. On confirm, any rotation is written back into that copy
 * and its path is returned as the result. In show mode, the given file is loaded behind a
 * thumbnail placeholder; both tasks pass their bitmap to the handler as a TAKE_PHOTO message. In
 * download mode, the big image is requested through sendAction, progress broadcasts matching
 * messageId drive the percent label, and the loaded file can be copied into SAVE_PATH.
 */
package cn.com.prinofen.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.BitmapUtil;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.RotatableImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 简单图片编辑，旋转、保存
 * 
 * @see BaseActivity
 */
public class ImageActivity extends BaseActivity{

	/**
	 * Compared against getIntent().getAction() in onCreate; any action other than edit or download
	 * gets an invisible right-hand button.
	 */
	public static final String ACTION_DOWNLOAD = "ACTION_DOWNLOAD";
	public static final String ACTION_SHOW = "ACTION_SHOW";
	public static final String ACTION_EDIT = "ACTION_EDIT";
	public static final String EXTRA_TARGET = "EXTRA_TARGET";
	/**
	 * Source file path; in show mode it also becomes mBigImagePath.
	 */
	public static final String EXTRA_URI = "EXTRA_URI";
	public static final String EXTRA_URI_THUMBNAIL = "EXTRA_URI_THUMBNAIL";
	/**
	 * Result extra holding the absolute path of the edited big copy.
	 */
	public static final String EXTRA_EDITED_URI = "EXTRA_EDITED_URI";
	/**
	 * When true, edit mode copies the source unchanged; otherwise it runs
	 * BitmapLoader.compressImage.
	 */
	public static final String EXTRA_ISFROMSETBG = "EXTRA_ISFROMSETBG";

	/**
	 * Destination for downloaded images; a file of the same name already there counts as a
	 * successful save.
	 */
	public static final String SAVE_PATH = Environment
			.getExternalStorageDirectory() + "/DCIM/Camera/";
	/**
	 * Message.what used by both load tasks to hand their bitmap to the handler.
	 */
	private static final int TAKE_PHOTO = 1;

	private ImageView mClockwiseView;
	private ImageView mAnticlockwiseView;
	private String mUri;
	private String mUriThumbnail;
	private Button mButton;
	private RotatableImageView mImageView;
	private String mAction;
	/**
	 * Set only when both the big copy and its thumbnail were written; rotateImage and the result
	 * intent read it.
	 */
	private String mEditedUri;
	/**
	 * Conversation id from the intent; the progress receiver parses it as an int and ignores
	 * broadcasts while it is empty.
	 */
	private String messageId;

	private LinearLayout loadingLayout;
	private ProgressBar mProgressBar;
	private TextView loadingPercentTextView;
	/**
	 * Set to mUri in show mode, or from the download callback or success broadcast; falls back to
	 * the thumbnail path when no big image path arrives.
	 */
	private String mBigImagePath;

	/**
	 * Reload dialog, built on first use and reused afterwards.
	 */
	private Dialog dialog = null;
	private BroadcastReceiver picPercentBroadcastReceiver;
	private IntentFilter picPercentIntentFilter;

	/**
	 * 加载图片的异步任务
	 */
	private AsyncTask<?, ?, ?> mAsyncTask;
	/**
	 * Background copy into SAVE_PATH; cancelled in onBackPressed.
	 */
	private AsyncTask<?, ?, ?> mSaveIamgeSyncTask;

	private Handler handler;
	/**
	 * Holds the big bitmap once showBigPic succeeds; cleared on back.
	 */
	private Bitmap mDownloadBitmap = null;
	private boolean  isFromSetbg = false;
	/**
	 * Reset at the start of each rotateImage call and set on OutOfMemoryError, so the confirm
	 * handler keeps the activity open.
	 */
	private boolean mRotateFailed = false;
	/**
	 * Binds views, configures the title button for the mode, starts that mode's loading work, and
	 * creates the handler last. The handler is still assigned in time because onPostExecute runs
	 * on the main thread only after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);

		mImageView = (RotatableImageView) findViewById(R.id.image);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingPercentTextView = (TextView) findViewById(R.id.loadingpercent);
		// Rotation buttons are wired in every mode, before the action is read.
		initRotateButton();
		mAction = getIntent().getAction();
		mButton = showTitleBarRightBtn(false);
		if (mAction.equals(ACTION_EDIT)) {
			mButton.setText(android.R.string.ok);
			
			mButton.setTextColor(getResources().getColor(R.color.white));
			
			setTitle(R.string.activity_image_lable);
		} else if (mAction.equals(ACTION_DOWNLOAD)) {
			mButton.setText("下载");
			mButton.setTextColor(getResources().getColor(
					R.color.btn_enable_false_color));
			mButton.setEnabled(false);
			setTitle(R.string.activity_show_image_title);
		} else {
			mButton.setVisibility(View.INVISIBLE);
			mButton.setTextColor(getResources().getColor(R.color.white));
			setTitle(R.string.activity_show_image_title);
		}
		// One listener serves all three modes: confirm the edit, close the viewer, or save the
		// download.
		mButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 关闭异步任务
				if (mAsyncTask != null)
				{
					// Stops any pending load before the edit result is produced or the file is
					// copied.
					mAsyncTask.cancel(true);
				}

				if (ACTION_EDIT.equals(mAction))
				{
					// Writes the rotated bitmap into mEditedUri and regenerates its thumbnail; on
					// failure it returns here, so no result is set.
					rotateImage();
					if (mRotateFailed)
					{
						return;
					}
					Intent data = new Intent().putExtra(EXTRA_EDITED_URI, mEditedUri);

					setResult(RESULT_OK, data);
					
					finish();
				}
				else if (ACTION_SHOW.equals(mAction))
				{

					finish();
				}

				else if (ACTION_DOWNLOAD.equals(mAction))
				{
					// Saving needs an available SD card and enough free space, checked in that
					// order, each with its own toast.
					if (NetworkUtil.isSdCardAvailable())
					{
						if (NetworkUtil.hasEnoughSpace())
						{

							// A non-null task means showBigPic has run, so a big image path exists
							// and is copied in the background; otherwise the thumbnail is copied
							// on the main thread.
							if (mAsyncTask != null)
							{
								if (mBigImagePath != null)
								{
									mSaveIamgeSyncTask = new AsyncTask<Void, Void, Boolean>()
									{

										@Override
										protected void onPreExecute()
										{
										}

										@Override
										protected Boolean doInBackground(Void... params)
										{
											// Returns false when the source is gone, and true
											// without copying when the target already exists.
											Boolean isSave = false;
											File imageFile = new File(mBigImagePath);
											if (imageFile.exists())
											{
												// Keeps the source file name, e.g. a cache file
												// "abc.jpg" is saved as SAVE_PATH + "abc.jpg".
												File savefile = new File(SAVE_PATH, imageFile.getName());
												if (savefile.exists())
												{
													isSave = Boolean.valueOf(true);
												}
												else
												{
													byte[] bytes = FileUtil.readBytes(imageFile);
													isSave = Boolean.valueOf(FileUtil.writeBytes(savefile, bytes));
												}
											}
											return isSave;
										}

										@Override
										protected void onPostExecute(Boolean result)
										{
											if (result)
											{
												ToastHelper.makeText(ImageActivity.this,
														getString(R.string.toast_save_image_success),
														Toast.LENGTH_SHORT).show();
											}
											else
											{
												ToastHelper.makeText(ImageActivity.this,
														getString(R.string.toast_save_image_fail),
														Toast.LENGTH_SHORT).show();
											}
										}
									}.execute();
								}
							}
							else
							{

								// Synchronous copy of the thumbnail; if the thumbnail file is
								// missing, no toast is shown.
								File savefile = new File(mUriThumbnail);

								if (savefile.exists())
								{
									File file = new File(SAVE_PATH,savefile.getName());
									if (file.exists())
									{
										ToastHelper.makeText(ImageActivity.this,
												getString(R.string.toast_save_image_success),
												Toast.LENGTH_SHORT).show();
									}
									else
									{

										byte[] bytes = FileUtil.readBytes(savefile);
										if (FileUtil.writeBytes(file, bytes))
										{
											ToastHelper.makeText(ImageActivity.this,
													getString(R.string.toast_save_image_success),
													Toast.LENGTH_SHORT).show();
										}
										else
										{
											ToastHelper.makeText(ImageActivity.this,
													getString(R.string.toast_save_image_fail),
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}

						}
						else
						{
							ToastHelper.makeText(ImageActivity.this,
									getString(R.string.toast_space_not_enough),
									Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						ToastHelper.makeText(ImageActivity.this,
								getString(R.string.toast_nosdcard_image_error_alert),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		
		mUri = getIntent().getStringExtra(EXTRA_URI);
		mUriThumbnail = getIntent().getStringExtra(EXTRA_URI_THUMBNAIL);
		isFromSetbg = getIntent().getBooleanExtra(EXTRA_ISFROMSETBG, false);
		if (ACTION_SHOW.equals(mAction))
		{
			
			// In show mode the source itself is the big image.
			mBigImagePath = mUri;
			messageId = getIntent().getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID");

			// The thumbnail is shown at once as a placeholder while the full file decodes; arg1 0
			// tells the handler the view is already visible.
			mAsyncTask = new AsyncTask<Void, Void, Bitmap>()
			{

				@Override
				protected void onPreExecute()
				{
					mButton.setTextColor(ImageActivity.this.getResources().getColor(
							R.color.btn_enable_false_color));
					mButton.setEnabled(false);
					mProgressBar.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.VISIBLE);
					// This BitmapDrawable constructor decodes the file at the given path.
					mImageView.setImageDrawable(new BitmapDrawable(mUriThumbnail));
				}

				@Override
				protected Bitmap doInBackground(Void... params)
				{
					Bitmap bitmap = null;
					if (!TextUtils.isEmpty(mUri))
					{
						bitmap = BitmapLoader.loadBitmap(new File(mUri));

					}
					return bitmap;
				}

				@Override
				protected void onPostExecute(Bitmap result)
				{
					android.os.Message message = new android.os.Message();
					message.what = TAKE_PHOTO;
					message.obj = result;
					message.arg1 = 0;

					handler.sendMessage(message);
				}
			}.execute();
		}
		else if (ACTION_EDIT.equals(mAction))
		{
			// Prepares the working copy and thumbnail off the main thread, keeping the image
			// hidden until the handler receives arg1 1.
			mAsyncTask = new AsyncTask<Void, Void, Bitmap>()
			{

				@Override
				protected void onPreExecute()
				{
					mButton.setTextColor(ImageActivity.this.getResources().getColor(
							R.color.btn_enable_false_color));
					mButton.setEnabled(false);
					mProgressBar.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.GONE);
				}

				@Override
				protected Bitmap doInBackground(Void... params)
				{
					Bitmap bitmap = null;
					if (!TextUtils.isEmpty(mUri))
					{
						// Lower-cased extension, e.g. "a.JPG" gives "jpg"; an empty extension
						// still leaves a trailing dot in the new names.
						String extension = FileUtil.getExtension(mUri);
						if (!TextUtils.isEmpty(extension))
							extension = extension.toLowerCase();
						// A millisecond timestamp names the pair: id 12345 with "jpg" gives 12345
						// + bigSuffix + ".jpg" for the big copy and "12345.jpg" for the thumbnail.
						String id = String.valueOf(System.currentTimeMillis());
						File file = new File(mUri);
						File bigFile = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), id + StoreConfig.bigSuffix+ "." + extension);
						File thumbnailFile = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), id + "." + extension);
					
						// Thumbnail size in pixels, taken from a dimension resource.
						int size = (int)getResources().getDimension(R.dimen.conversation_create_thumbnail_size);
						// The && short-circuits, so no thumbnail is attempted when the copy or
						// compression fails, and mEditedUri stays unset.
						if(isFromSetbg)
						{	
							boolean result = FileUtil.copyFile(file, bigFile)
									&& BitmapLoader.createThumbnail(bigFile, thumbnailFile,size);
							if (result)
							{
								mEditedUri = bigFile.getAbsolutePath();
								// The displayed bitmap is decoded from the original file, not from
								// the big copy.
								bitmap = BitmapLoader.loadBitmap(file);
							}
						}
						else
						{
							boolean result1 = BitmapLoader.compressImage(file, bigFile)
									&& BitmapLoader.createThumbnail(bigFile, thumbnailFile,size);
							if (result1)
							{
								mEditedUri = bigFile.getAbsolutePath();
								bitmap = BitmapLoader.loadBitmap(file);
							}
						}
					}
					return bitmap;
				}

				@Override
				protected void onPostExecute(Bitmap result)
				{
					android.os.Message message = new android.os.Message();
					message.what = TAKE_PHOTO;
					message.obj = result;
					message.arg1 = 1;

					handler.sendMessage(message);
				}

			}.execute();
		}
		else if (ACTION_DOWNLOAD.equals(mAction))
		{
			downloadImage();

		}

		handler = new Handler()
		{

			@Override
			public void handleMessage(final Message msg)
			{
				Bitmap mBitmap = (Bitmap) msg.obj;
				switch (msg.what)
				{
				case TAKE_PHOTO:
					// Only edit mode hid the image during loading, so only arg1 1 needs to show it
					// again.
					if (msg.arg1 == 1)
					{
						mImageView.setVisibility(View.VISIBLE);
					}
					mButton.setTextColor(ImageActivity.this.getResources().getColor(
							R.color.white));
					mButton.setEnabled(true);
					if (mBitmap != null)
					{
						mImageView.setImageBitmap(mBitmap);
						mProgressBar.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						
					}
					else
					{
						// A null bitmap ends the activity after a failure toast.
						mProgressBar.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						ToastHelper.makeText(ImageActivity.this,
								R.string.activity_image_show_failed, Toast.LENGTH_SHORT)
								.show();
						finish();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * 功能描述：旋转图片
	 */
	private void rotateImage()
	{

		// Cleared first, so a failure from an earlier confirm does not block this one.
		mRotateFailed = false;
		float degree = mImageView.getRotateDegree();
		// Only a net turn changes the file, e.g. three clockwise taps give 270 and rotate it; one
		// clockwise and one anticlockwise give 0 and skip straight to the thumbnail step.
		if (degree != 0 && degree % 360 != 0)
		{
			Drawable drawable = mImageView.getDrawable();
			if (drawable instanceof BitmapDrawable)
			{
				Bitmap dstBitmap;
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				Matrix matrix = new Matrix();
				// Rotates about the bitmap's centre; createBitmap with this matrix sizes the
				// output to the rotated bounds, so a 90-degree turn swaps width and height.
				matrix.setRotate(degree, bitmap.getWidth() / 2f,
						bitmap.getHeight() / 2f);

				try
				{
					dstBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					// Overwrites the big copy as PNG at quality 100, whatever its extension.
					BitmapUtil.saveBitmap(mEditedUri, dstBitmap,
							Bitmap.CompressFormat.PNG, 100);
				}
				catch (OutOfMemoryError e)
				{
					mRotateFailed = true;
					ToastHelper.makeText(ImageActivity.this,
							getString(R.string.toast_save_image_fail),
							Toast.LENGTH_SHORT).show();
					return;
				}

			}
		}
		// Removing bigSuffix from the big copy's path gives the thumbnail path built in the edit
		// task, e.g. 12345 + bigSuffix + ".jpg" becomes "12345.jpg"; that thumbnail is rewritten
		// from the big copy's bytes.
		File file = new File(mEditedUri);
		File thumbnailFile = new File(mEditedUri.replace(StoreConfig.bigSuffix, ""));
		BitmapLoader.saveImage(getBytes(file), thumbnailFile);
		
	}

	/**
	 * 将指定文件转成二进制数据
	 * */
	public byte[] getBytes(File file) {
		// Reads the whole file in 1000-byte chunks into memory; returns null if the file cannot be
		// opened or read.
		byte[] buffer = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			// Closing a ByteArrayOutputStream has no effect, so its bytes are still available
			// here.
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 
	 * 功能描述：下载图片(大图)
	 */
	private void downloadImage()
	{
		// Re-reads the conversation id so the progress receiver can match broadcasts, shows the
		// thumbnail with progress, and asks for the big image through sendAction.
		messageId = getIntent().getStringExtra(
				"cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID");
		mButton.setTextColor(getResources().getColor(
				R.color.btn_enable_false_color));
		mButton.setEnabled(false);
		mProgressBar.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingPercentTextView.setVisibility(View.VISIBLE);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setImageDrawable(new BitmapDrawable(mUriThumbnail));
		Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_IMAGE");
		intent.putExtra(
				"cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
				getIntent().getStringExtra(
						"cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID"));
		sendAction(intent, new BaseActivity.ActionCallback()
		{

			@Override
			public void callback(Intent intent)
			{
				// A non-empty path loads the big image; an empty one hides the progress UI, leaves
				// the button disabled, and points mBigImagePath at the thumbnail.
				mBigImagePath = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH");
				if (!TextUtils.isEmpty(mBigImagePath))
				{
					showBigPic();
				}
				else
				{
					mProgressBar.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					loadingPercentTextView.setVisibility(View.GONE);
					mBigImagePath = mUriThumbnail;
				}

			}

		});
	}

	/**
	 * 
	 * 功能描述：显示大图
	 */
	public void showBigPic()
	{
		// Replaces mAsyncTask, which the download branch of the confirm listener relies on to
		// choose the background copy.
		mAsyncTask = new AsyncTask<Void, Void, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(Void... voids)
			{
				return BitmapLoader.loadBitmap(new File(mBigImagePath));
			}

			@Override
			protected void onPostExecute(Bitmap result)
			{
				// The button is enabled only after the big image decodes; on failure it stays
				// disabled and only the progress UI is hidden.
				if (result != null)
				{
					mImageView.setImageBitmap(result);
					mProgressBar.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					loadingPercentTextView.setVisibility(View.GONE);
					mDownloadBitmap = result;
					mButton.setTextColor(getResources()
							.getColor(R.color.white));
					mButton.setEnabled(true);
				}
				else
				{
					mProgressBar.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					loadingPercentTextView.setVisibility(View.GONE);
				}
			}
		}.execute();

	}

	/**
	 * 功能描述：初始化旋转按钮
	 */
	private void initRotateButton()
	{

		// Each tap turns the view by 90 degrees either way; the file itself changes only when the
		// edit is confirmed.
		mClockwiseView = (ImageView) findViewById(R.id.clockwise);
		mAnticlockwiseView = (ImageView) findViewById(R.id.anticlockwise);
		View.OnClickListener mOnClickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{

				case R.id.clockwise:
					mImageView.rotate(90.0f);
					break;
				case R.id.anticlockwise:
					mImageView.rotate(-90.0f);
					break;
				}
			}
		};
		mClockwiseView.setOnClickListener(mOnClickListener);
		mAnticlockwiseView.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A fresh receiver is registered on every resume and unregistered in onPause, so
		// broadcasts are handled only while the activity is in the foreground.
		registerLoadPicPercentReceiver();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Progress UI is hidden on pause; later percent broadcasts show it again.
		unregisterReceiver(picPercentBroadcastReceiver);
		mProgressBar.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadingPercentTextView.setVisibility(View.GONE);
	}

	/**
	 * 注册监听加载图片进度的BroadCastReceiver
	 */
	protected void registerLoadPicPercentReceiver()
	{
		picPercentBroadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{

				String action = intent.getAction();
				// 没有对应消息ID时（如编辑模式）忽略广播
				if (TextUtils.isEmpty(messageId))
				{
					return;
				}
				// A missing id extra reads as 0 and is compared with the parsed messageId.
				long sendId = intent.getLongExtra("cn.com.prinofen.logic.sendpic.id", 0);
				int id = Integer.parseInt(messageId);
				if (sendId == id)
				{

					if ("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT".equals(action))
					{
						if (!mProgressBar.isShown())
						{
							mProgressBar.setVisibility(View.VISIBLE);
							loadingLayout.setVisibility(View.VISIBLE);
							loadingPercentTextView.setVisibility(View.VISIBLE);
						}
						long index = intent.getLongExtra("cn.com.prinofen.logic.sendpicindex", 0);
						long max = intent.getLongExtra("cn.com.prinofen.logic.sendpicmax", 0);
						if (max > 0)
						{
							// Integer percent, e.g. index 512 of max 2048 gives 512*100/2048 = 25;
							// max 0 leaves the label unchanged.
							long percent = index * 100 / max;
							loadingPercentTextView.setText(percent + "%");
						}
					}
					else if ("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_FAILED".equals(action))
					{
						// A failed load for this message offers to download again.
						showReloadDaiog();
					}
					else if ("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_SUCCESS".equals(action))
					{
						// Success carries the stored path; an empty path leaves the current image
						// as it is.
						mBigImagePath = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH");
						if (!TextUtils.isEmpty(mBigImagePath))
						{
							showBigPic();
						}
					}
				}
			}
		};
		picPercentIntentFilter = new IntentFilter("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT");
		picPercentIntentFilter.addAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_FAILED");
		picPercentIntentFilter.addAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_SUCCESS");
		registerReceiver(picPercentBroadcastReceiver, picPercentIntentFilter);
	}

	/**
	 * 显示重新下载图片dialog
	 */
	public void showReloadDaiog()
	{
		// Built once; later failures reshow the same dialog.
		if (dialog == null)
		{
			dialog = new AlertDialogF.Builder(this)

			.setMessage(getString(R.string.pic_reload))
					.setTitle(getString(R.string.reload))
					.setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener()
							{
								public void onClick(
										DialogInterface dialog,
										int which)
								{
									// 下载图片
									downloadImage();

								}
							}).setNegativeButton(R.string.dialog_cantel,
							new DialogInterface.OnClickListener()
							{
								public void onClick(
										DialogInterface dialog,
										int which)
								{
									// Declining only hides the progress UI; the thumbnail stays
									// shown.
									mProgressBar.setVisibility(View.GONE);
									loadingLayout.setVisibility(View.GONE);
									loadingPercentTextView.setVisibility(View.GONE);

								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener()
					{

						@Override
						public void onCancel(DialogInterface dialog)
						{

						}
					}).create();

			// The dialog stays open on outside touches, so only a button or back closes it.
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
	}

	@Override
	public void onBackPressed()
	{
		// 关闭异步任务
		if (mAsyncTask != null)
		{
			mAsyncTask.cancel(true);
			// Cleared so a second back press does not cancel the same task again.
			mAsyncTask = null;
		}

		if (mSaveIamgeSyncTask != null)
		{
			mSaveIamgeSyncTask.cancel(true);
			mSaveIamgeSyncTask = null;
		}
		if (mDownloadBitmap != null)
		{
			mDownloadBitmap = null;
		}

		// Edit mode reports cancellation so the caller gets no edited path.
		if (ACTION_EDIT.equals(mAction))
		{
			setResult(RESULT_CANCELED);
		}
		super.onBackPressed();
	}

	@Override
	protected void onTitleBackPressed()
	{
		super.onTitleBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		// Touch-down has no handling; every event goes to the default.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{

		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A back press while the reload dialog is open also hides the progress UI before the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null
				&& dialog.isShowing())
		{
			mProgressBar.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			loadingPercentTextView.setVisibility(View.GONE);
		}
		return super.onKeyDown(keyCode, event);
	}

}
