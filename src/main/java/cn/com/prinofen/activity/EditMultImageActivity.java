/*
 * Shows a list of photos passed in the launching intent in a swipeable pager and lets the user
 * rotate each one, mark it selected, and choose whether to send the source file. The same list
 * object is handed to PhotoPagerAdapter, so selection, rotation and source flags all live on the
 * shared PhotoItem objects, and curNum always names the visible page. The count text in the title
 * bar is the running number of selected items, and both the send button and onBackPressed read it
 * back. Sending first checks free space, then a background task writes a full-size file and a
 * thumbnail for each selected item and returns the rewritten items as the activity result.
 */
package cn.com.prinofen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.adapter.PhotoPagerAdapter;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.model.PhotoItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.BitmapUtil;
import cn.com.prinofen.util.MemoryLogger;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.HackyViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 多图编辑活动类
 */
public class EditMultImageActivity extends BaseActivity implements
		PhotoPagerAdapter.DownUpdateListener {

	private static final String TAG = "EditMultImageActivity";

	/** 选择的多图列表数据传递 */
	public static final String EXTRA_MULTIPIC_LIST = "EXTRA_MULTIPIC_LIST";

	/** 图片列表数据源 */
	private ArrayList<PhotoItem> choosePhoteItems;

	/** 图片列表一共大小 */
	private int allNum;

	/** 当前图片选择项 */
	private int curNum = 0;

	/** 适配器 */
	private PhotoPagerAdapter imAdapter;

	/** 主图层 */
	private HackyViewPager mViewPager;

	/** 底部工具栏图层 包含几个按钮 */
	View edit_layout;

	/** "左转"按钮 翻转图片 */
	ImageButton bnt_imgage_turn_left;

	/** "右转"按钮 翻转图片 */
	ImageButton bnt_imgage_turn_right;

	/** 选择动态图层 用于点击时切换是否选择 */
	View view_imgage_choose;

	/** 是否直接发送源文件按钮底部虚拟图层 */
	View view_imgage_source;

	/** 是否"选择该图片按钮" */
	ImageButton bnt_imgage_choose;

	/** 接收源文件图层 */
	ImageButton bnt_imgage_source;

	/** 显示源文件大小 */
	TextView tv_imgage_size;

	/** "是否选择该图片"文本显示 */
	TextView tv_imgage_choose;

	/** 接收源文件显示文本 */
	TextView tv_imgage_source;

	/** 一共选择了多少图片显示文本 */
	TextView sendPhotoCount;

	/** 发送按钮 */
	Button sendButton;

	/** 发送图片时保存图片任务对象 */
	private AsyncTask<?, ?, ?> mSaveIamgeSyncTask;

	/** 下载进度条显示 */
	private ProgressBar mProgressBar;

	/** ProgressBar是否显示图层 */
	public LinearLayout loadingLayout;

	/** 显示下载进度条 百分比 */
	public TextView loadingPercentTextView;

	/** 格式化图片大小显示数字 */
	DecimalFormat fmt = new DecimalFormat("0.##");

	/** 保存图片过程等待显示对话框 */
	public ProgressDialogF mProgressDialog = null;

	/**
	 * The intent must carry the list under EXTRA_MULTIPIC_LIST. choosePhoteItems and allNum are
	 * set before initView because the adapter, the title and the first page's loading state all
	 * read them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MemoryLogger.enabled)
			MemoryLogger.logAllMemory("BlackListActivity-->onCreate");
		setContentView(R.layout.activity_image_multi_edit);
		choosePhoteItems = (ArrayList<PhotoItem>) this.getIntent()
				.getSerializableExtra(EXTRA_MULTIPIC_LIST);
		allNum = choosePhoteItems.size();
		initView();
		// The dialog is built after initView but is only shown from the send button's click, so it
		// exists before it can be used.
		mProgressDialog = new ProgressDialogF(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
	}

	/**
	 * 初始化所有组件
	 */
	private void initView() {

		mProgressBar = (ProgressBar) findViewById(R.id.img_download_progressbar);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingPercentTextView = (TextView) findViewById(R.id.loadingpercent);
		mViewPager = (HackyViewPager) findViewById(R.id.vp_image);
		// The activity is passed both as context and as the DownUpdateListener, and the adapter
		// receives the same list instance, so rotatePhoto and toggleSource change the items this
		// class reads.
		imAdapter = new PhotoPagerAdapter(this, this, choosePhoteItems);
		mViewPager.setAdapter(imAdapter);
		// Keeps one page on each side of the visible one alive in the pager.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setCurrentItem(curNum);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				updateTitle(position);
				changeChooseStaic(position, true);
				// updateTitle has just set curNum to position, so this call must stay after it.
				upateSourceBitmapChoose(curNum);

				// An empty path means the image is not yet available locally, so the loading
				// overlay stays visible until the adapter calls downUpdate.
				if (TextUtils.isEmpty(choosePhoteItems.get(position).getPath())) {
					mProgressBar.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.VISIBLE);
					loadingPercentTextView.setVisibility(View.VISIBLE);
				} else {
					if (mProgressBar.isShown()) {
						mProgressBar.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						loadingPercentTextView.setVisibility(View.GONE);
					}
				}
				updateSourceBitmapSize(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// 底部工具栏部分
		edit_layout = findViewById(R.id.edit_layout);
		// Setting any click listener, even null, makes the view clickable, so taps on the toolbar
		// are consumed here instead of passing through.
		edit_layout.setOnClickListener(null);
		bnt_imgage_turn_left = (ImageButton) findViewById(R.id.bnt_imgage_turn_left);
		bnt_imgage_turn_right = (ImageButton) findViewById(R.id.bnt_imgage_turn_right);
		view_imgage_choose = findViewById(R.id.view_imgage_choose);
		view_imgage_source = findViewById(R.id.view_imgage_source);
		bnt_imgage_turn_left.setOnClickListener(editImageListener);
		bnt_imgage_turn_right.setOnClickListener(editImageListener);
		view_imgage_choose.setOnClickListener(editImageListener);
		view_imgage_source.setOnClickListener(editImageListener);

		tv_imgage_size = (TextView) findViewById(R.id.tv_imgage_size);
		tv_imgage_choose = (TextView) findViewById(R.id.tv_imgage_choose);
		tv_imgage_choose.setOnClickListener(editImageListener);
		tv_imgage_source = (TextView) findViewById(R.id.tv_imgage_source);
		tv_imgage_source.setOnClickListener(editImageListener);
		bnt_imgage_choose = (ImageButton) findViewById(R.id.bnt_imgage_choose);
		bnt_imgage_source = (ImageButton) findViewById(R.id.bnt_imgage_source);
		bnt_imgage_choose.setOnClickListener(editImageListener);
		bnt_imgage_source.setOnClickListener(editImageListener);

		View rightView = getLayoutInflater().inflate(
				R.layout.activity_multphoto_preview_right_title, null);

		sendPhotoCount = (TextView) rightView
				.findViewById(R.id.tab_iv_conversation_tip);

		sendButton = (Button) rightView.findViewById(R.id.bnt_sendview);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The count shown in the title bar is the source of truth for how many items are
				// selected; it is parsed back from its text.
				if (Integer.valueOf(sendPhotoCount.getText().toString()) > 0) {
					if (checkSaveAvailableSize()) {
						// Disabling the button keeps a second tap from starting another save task;
						// onPostExecute enables it again.
						sendButton.setEnabled(false);
						mProgressDialog.show();
						saveAndSendPhoto();
					}
				} else
					ToastHelper
							.makeText(
									EditMultImageActivity.this,
									getString(R.string.toast_choose_one_more_picture),
									Toast.LENGTH_SHORT).show();
			}
		});
		requestWindowTitle(true, rightView);
		if (TextUtils.isEmpty(choosePhoteItems.get(curNum).getPath())) {
			mProgressBar.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingPercentTextView.setVisibility(View.VISIBLE);
		}
		// The count starts as the full list size; only a tap through changeChooseStaic recounts it
		// from the items' select flags.
		updateTitle(0);
		sendPhotoCount.setText("" + choosePhoteItems.size());
		updateSourceBitmapSize(curNum);
	}

	/**
	 * 更新标题显示
	 */
	private void updateTitle(int positoin) {
		// For position 2 of 10 items the title suffix becomes " (3/10)".
		curNum = positoin;
		setTitle(getString(R.string.choose_mult_photo_title, " ("
				+ (curNum + 1) + "/" + allNum + ")"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MemoryLogger.enabled)
			MemoryLogger.logAllMemory("BlackListActivity-->onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (MemoryLogger.enabled)
			MemoryLogger.logAllMemory("BlackListActivity-->onDestroy");
		// Frees the adapter's bitmaps and cancels an unfinished save so onPostExecute does not
		// touch a destroyed activity.
		imAdapter.recycleAll();
		if (mSaveIamgeSyncTask != null) {
			mSaveIamgeSyncTask.cancel(true);
			mSaveIamgeSyncTask = null;
		}
	}

	/**
	 * 保存选择的图片并返回
	 */
	private void saveAndSendPhoto() {
		// Runs off the UI thread; the returned list is either every selected item with its new
		// path, or empty if any item failed.
		mSaveIamgeSyncTask = new AsyncTask<Void, Void, ArrayList<PhotoItem>>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected ArrayList<PhotoItem> doInBackground(Void... params) {
				ArrayList<PhotoItem> result = new ArrayList<PhotoItem>();

				int index = 0;
				for (PhotoItem photoItem : choosePhoteItems) {
					if (photoItem.isSelect()) {
						String extension = FileUtil.getExtension(photoItem
								.getPath());
						if (!TextUtils.isEmpty(extension))
							extension = extension.toLowerCase();
						// The big file and the thumbnail share one millisecond timestamp stem and
						// differ only by StoreConfig.bigSuffix, for example 1234 + bigSuffix +
						// ".jpg" and 1234.jpg.
						String filename = String.valueOf(System
								.currentTimeMillis());
						File file = new File(
								StoreConfig
										.getPublicDir(StoreConfig.messageImageDirPath),
								filename + StoreConfig.bigSuffix + "."
										+ extension);
						File thumbFile = new File(
								StoreConfig
										.getPublicDir(StoreConfig.messageImageDirPath),
								filename + "." + extension);
						boolean saveResult = false;
						int thumbWidth = (int) getResources().getDimension(
								R.dimen.conversation_create_thumbnail_size);
						// A source item with no net rotation is copied byte for byte; rotation
						// forces a decode and re-encode.
						if (photoItem.isSource()) {
							if (photoItem.getRotation() % 360 != 0) {
								Bitmap bitmap = BitmapLoader
										.decodeFile(new File(photoItem.getPath()));
								if (bitmap != null) {
								// Rotation modulo 360 is applied in 90-degree steps: for 270 the
								// loop runs at i = 90, 180 and 270, giving three turns.
								for (int i = 90; i <= photoItem.getRotation() % 360; i = i + 90) {
									bitmap = BitmapUtil.rotate(bitmap, 90);
								}
								ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
								// The bytes written are PNG-encoded, whatever extension the file
								// name carries.
								bitmap.compress(Bitmap.CompressFormat.PNG,
										100 /* ignored for PNG */,
										byteArrayOutputStream);
								FileUtil.writeBytes(file,
										byteArrayOutputStream.toByteArray());
								saveResult = BitmapLoader.scaleFile(file,
										thumbFile, thumbWidth);
								try {
									byteArrayOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								}
							} else {
								// The && skips scaling when the copy fails, leaving saveResult
								// false.
								saveResult = FileUtil.copyFile(
										new File(photoItem.getPath()), file)
										&& BitmapLoader.scaleFile(file,
												thumbFile, thumbWidth);
							}
						} else {
							// A non-source item is always re-encoded, even without rotation; if
							// decoding returns null, saveResult stays false and the whole save
							// aborts.
							Bitmap bitmap = BitmapLoader
									.decodeFile(new File(photoItem.getPath()));
							if (bitmap != null) {
								if (photoItem.getRotation() % 360 != 0) {

									for (int i = 90; i <= photoItem
											.getRotation() % 360; i = i + 90) {
										bitmap = BitmapUtil.rotate(bitmap, 90);
									}
								}
								ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.PNG,
										100 /* ignored for PNG */,
										byteArrayOutputStream);
								FileUtil.writeBytes(file,
										byteArrayOutputStream.toByteArray());
								saveResult = BitmapLoader.scaleFile(file,
										thumbFile, thumbWidth);
								try {
									byteArrayOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// One failed item discards everything saved so far; the empty list makes
						// onPostExecute show the failure toast.
						if (!saveResult) {
							result.clear();
							return result;
						}
						// Asks the media scanner to index the new full-size file.
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(file));
						sendBroadcast(intent);
						// Overwrites the shared item's path, so the caller receives the saved
						// copy's location rather than the original.
						photoItem.setPath(file.getAbsolutePath());
						result.add(photoItem);
					}
					index++;
				}
				return result;
			}

			@Override
			protected void onPostExecute(ArrayList<PhotoItem> result) {
				sendButton.setEnabled(true);
				mProgressDialog.dismiss();
				// A non-empty result is returned to the caller with RESULT_OK and the activity
				// closes; otherwise the user stays here and may try again.
				if (result.size() > 0) {
					setResult(
							RESULT_OK,
							new Intent()
									.putExtra(
											"cn.com.prinofen.activity.MultPhotoChooseActivity.EXTRA_IMAGE_ITEMS",
											result));
					finish();
				} else {
					ToastHelper.makeText(EditMultImageActivity.this,
							getString(R.string.toast_save_image_fail),
							Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}

	@Override
	public void downUpdate() {
		// Adapter callback that hides the loading overlay once an image is available.
		mProgressBar.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadingPercentTextView.setVisibility(View.GONE);
	}

	/**
	 * 点击返回按钮时执行,如果选择的图片数量有改变则返回码为MULT_PHOTO_CHOOSE_CHANGE并带回图片列表
	 */
	@Override
	public void onBackPressed() {
		// Only the number of selected items is compared with allNum. Result code MULT_PHOTO_CHOOSE_CHANGE with the list
		// is set only when that number differs.
		int selectCount = Integer.valueOf(sendPhotoCount.getText().toString());
		// For example, with 5 items and 4 selected, the list is returned with
		// MULT_PHOTO_CHOOSE_CHANGE; with all 5 selected no result is set before finishing.
		if (selectCount != allNum) {// 如果有改变
			setResult(MultPhotoChooseActivity.MULT_PHOTO_CHOOSE_CHANGE,
					new Intent()
							.putExtra(
									"cn.com.prinofen.activity.MultPhotoChooseActivity.EXTRA_IMAGE_ITEMS",
									choosePhoteItems));
		}
		finish();
	}

	/**
	 * 点击选项
	 */
	View.OnClickListener editImageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each action is wired to its overlay, button and label, so a tap on any of the three
			// does the same thing.
			switch (v.getId()) {
			case R.id.bnt_imgage_turn_left:// 将图片左转
				// Rotation changes the re-encoded image, so the size label is refreshed after it.
				imAdapter.rotatePhoto(curNum, -90);
				updateSourceBitmapSize(curNum);
				break;
			case R.id.bnt_imgage_turn_right:// 将图片右转
				imAdapter.rotatePhoto(curNum, 90);
				updateSourceBitmapSize(curNum);
				break;
			case R.id.view_imgage_choose:// 是否选择该图片
			case R.id.bnt_imgage_choose:
			case R.id.tv_imgage_choose:
				changeChooseStaic(curNum, false);
				break;
			case R.id.view_imgage_source:// 是否将图片原图发送
			case R.id.bnt_imgage_source:
			case R.id.tv_imgage_source:
				// The flag is toggled in the adapter, then both the source icon and the size label
				// are redrawn from the item.
				imAdapter.toggleSource(curNum);
				upateSourceBitmapChoose(curNum);
				updateSourceBitmapSize(curNum);
				break;
			}
		}
	};

	/**
	 * 改变该图片是否被选
	 * 
	 * @param isOnpageSelected
	 *            判断“是”还是“否”是点击是的时候还是翻动的时候，翻动时候的显示跟是底下的选择不一样
	 */
	public void changeChooseStaic(int position, boolean isOnpageSelected) {
		int selectCount = 0;
		// Swiping only redraws the icon for the new page; a tap toggles the flag and recounts.
		if (!isOnpageSelected) {
			// A position of -1 is treated as page 0 for the icon.
			if (position == -1) {
				position = 0;
			} else if (choosePhoteItems.get(position).isSelect()) {
				choosePhoteItems.get(position).setSelect(false);
			} else {
				choosePhoteItems.get(position).setSelect(true);
			}

			// Recounts over the whole list rather than adjusting by one, so the text always
			// matches the flags.
			for (PhotoItem photoItem : choosePhoteItems) {
				if (photoItem.isSelect())
					selectCount++;
			}
			sendPhotoCount.setText("" + selectCount);
		}
		// The icon always reflects the item's current flag after any toggle.
		if (choosePhoteItems.get(position).isSelect()) {
			bnt_imgage_choose.setImageResource(R.drawable.icon_image_choose);
		} else
			bnt_imgage_choose
					.setImageResource(R.drawable.icon_image_nochoose);

	}

	/**
	 * 判断是否选择直接将原图发送
	 */
	public void upateSourceBitmapChoose(int position) {
		// Redraws the source icon from the item's flag; it changes nothing itself.
		if (choosePhoteItems.get(position).isSource()) {
			bnt_imgage_source.setImageResource(R.drawable.icon_image_choose);
		} else
			bnt_imgage_source
					.setImageResource(R.drawable.icon_image_nochoose);
	}

	public void updateSourceBitmapSize(int position) {
		// Only source items show a size; others get an empty label.
		if (choosePhoteItems.get(position).isSource()) {
			float length = 0;
			if (choosePhoteItems.get(position).isSource())
				length = choosePhoteItems.get(position).getFileLength() / 1024f;
			else {
				Bitmap bitmap = imAdapter.getBitmap(position);
				if (bitmap != null) {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100,
							byteArrayOutputStream);
					length = byteArrayOutputStream.toByteArray().length / 1024f;
					try {
						byteArrayOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Length is in kilobytes: 3145728 bytes gives 3072K, shown as "3M"; 1536000 bytes
			// gives 1500K, shown as "1.46M"; 512000 bytes shows "500K".
			if (length >= 1024)
				tv_imgage_size.setText(fmt.format(length / 1024) + "M");
			else
				tv_imgage_size.setText(fmt.format(length) + "K");
		} else
			tv_imgage_size.setText("");
	}

	/**
	 * 判断sd空间是否足够
	 */
	private boolean checkSaveAvailableSize() {
		long avaliabeSize = 0;
		long size = 0;
		// Each selected item's length divided by 1024 is added with a float sum and truncated back
		// to long at every step, so two 1500-byte files add 1 each, totalling 2.
		for (PhotoItem photoItem : choosePhoteItems) {
			if (photoItem.isSelect())
				avaliabeSize += photoItem.getFileLength() / 1024f;
		}
		boolean result = false;
		File file = StoreConfig
				.getPublicDir(StoreConfig.messageImageDirPath);
		// The target directory is created if it is missing before its free space is measured.
		if (file == null || !file.exists()) {
			FileUtil.makeDirs(file);
		}
		size = NetworkUtil.getAvailableSize(file);
		// Succeeds only when the available size is strictly greater than the sum; otherwise the
		// user is told space is short and nothing is saved.
		if (size > avaliabeSize)
			result = true;
		else
			ToastHelper.makeText(EditMultImageActivity.this,
					getString(R.string.toast_space_not_enough),
					Toast.LENGTH_SHORT).show();
		return result;
	}
}
