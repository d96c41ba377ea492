/*
 * Lets the user pick up to a resource-defined number of photos from the albums passed in the
 * launching intent, then copies them into the message image directory and returns them to the
 * caller. The album list drives which album the grid shows. Each grid tap flips a PhotoItem's
 * select flag and the shared chooseNum counter, which the title, the right title buttons and the
 * limit check all read. Preview sends the selection to EditMultImageActivity, whose result either
 * finishes this screen or clears the items the user dropped. Send checks free space first, then an
 * AsyncTask copies each photo, writes a thumbnail and returns the items with their new paths.
 */
package cn.com.prinofen.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.prinofen.adapter.MultPhotoChooseAdappter;
import cn.com.prinofen.adapter.PhotoAibumAdapter;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.model.PhotoAibum;
import cn.com.prinofen.model.PhotoItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.BitmapUtil;
import cn.com.prinofen.util.MemoryLogger;
import cn.com.prinofen.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择发送Activity
 */
public class MultPhotoChooseActivity extends BaseActivity{
    /**
     * Extra key for two lists: the one handed back to the caller on finish, and the one
     * EditMultImageActivity returns with MULT_PHOTO_CHOOSE_CHANGE.
     */
    public static final String EXTRA_IMAGE_ITEMS = "cn.com.prinofen.activity.MultPhotoChooseActivity.EXTRA_IMAGE_ITEMS";
    /**
     * Result code from the preview screen meaning the selection was edited and should be merged
     * back rather than accepted.
     */
    public static final int MULT_PHOTO_CHOOSE_CHANGE = 999;
    private ListView mPhotoGroupListView;
    private GridView singleGridView;
    private MultPhotoChooseAdappter gridViewAdapter;
    private PhotoAibum currentAibum;
    private PhotoAibumAdapter photeGroupAdapter;
    private List<PhotoAibum> aibumList;
    private Context mContext;
    private ImageView currentPicker;
    private View currentBackgroundView;
    /**
     * Number of selected items across all albums; changeSelect moves it by one, and
     * getOrderPhoteItems resets it to the true count from the flags.
     */
    private int chooseNum = 0;
    /**
     * Default only; onCreate replaces it with the integer resource before the title is first
     * drawn.
     */
    private int MAX_CHOOSE_NUMBER = 3;
    /**
     * Dir id of the album the grid shows; it starts empty, so the first showPhoteGroupAibum call
     * with a real dir id builds the grid adapter.
     */
    private String currentShowPhotoItemId = "";
    public ProgressDialogF mProgressDialog = null;
    /**
     * Held so that onDestroy can cancel a save that is still running when the screen closes.
     */
    private AsyncTask<?, ?, ?> mSaveIamgeSyncTask;
    /**
     * Target directory for the space check, which creates it if it does not exist yet.
     */
    File imageDir = null;
    private RelativeLayout background_piclayout;
    private Button bnt_send; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multphoto_choose);
        mContext = this;
        // Must run before updateTitle, since the title shows the limit as
        // chooseNum/MAX_CHOOSE_NUMBER, for example " (0/9)" with a limit of 9.
        MAX_CHOOSE_NUMBER = getResources().getInteger(R.integer.choose_max_phote_count);
        updateTitle();
        createTitleRigthBtn();
        int selectPosition = getIntent().getIntExtra("position", 0);// 选中的相册
        // The caller passes the albums together with their PhotoItem lists; the select flags live
        // on these objects, so all counting and returning walks this list.
        aibumList = (List<PhotoAibum>) getIntent().getSerializableExtra("aibumList");
        background_piclayout = (RelativeLayout) findViewById(R.id.background_piclayout);

        mPhotoGroupListView = (ListView) findViewById(R.id.photo_grouplistview);
        photeGroupAdapter = new PhotoAibumAdapter(aibumList, this, 1);
        photeGroupAdapter.setSelection(selectPosition);
        mPhotoGroupListView.setAdapter(photeGroupAdapter);
        mPhotoGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                photeGroupAdapter.setSelection(position);
                // Clears the highlight of the previously clicked row; before any click has
                // happened, it clears the row the adapter highlighted for the starting position
                // instead.
                if (currentPicker != null) {
                    currentPicker.setVisibility(View.GONE);
                    currentBackgroundView.setBackgroundResource(R.drawable.comm_item_single_photo_selector);
                } else {
                    photeGroupAdapter.firstShowpicker.setVisibility(View.GONE);
                    photeGroupAdapter.currentBackgroundView.setBackgroundResource(R.drawable.comm_item_single_photo_selector);
                }

                // 获取点击项control view，并设置选择背景
                ImageView newPicker = (ImageView) view.getTag(R.id.gallery_toggle_split_picker);
                // Each row view carries its picker and background views as tags, so the clicked
                // row's controls are reached without a lookup.
                View newBackgroundView = (View) view.getTag(R.id.photoalbum_item_bg);
                newBackgroundView.setBackgroundColor(getResources().getColor(R.color.white));

                // 修改当前选项
                currentPicker = newPicker;
                currentBackgroundView = newBackgroundView;

                // The grid is swapped only when a different album is clicked; selections survive
                // the swap because they live on the PhotoItems.
                showPhoteGroupAibum(position);
            }
        });

        singleGridView = (GridView) findViewById(R.id.photo_gridview);
        // Shows the album chosen by the caller and scrolls the list to it.
        showPhoteGroupAibum(selectPosition);
        mPhotoGroupListView.setSelection(selectPosition);
        singleGridView.setOnItemClickListener(gvItemClickListener);
        initBackgroundPicture();
        // 初始化照片目录
        imageDir = StoreConfig.getPublicDir(StoreConfig.messageImageDirPath);
        // This dialog is shown by the send button and dismissed when the save task ends or the
        // screen is destroyed.
        mProgressDialog = new ProgressDialogF(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));

    }

    /**
     * 初始化背景图片
     */
    private void initBackgroundPicture() {
        Bitmap bitmap = null;
        // Reads the background row flagged is_selected = 1; if several rows match, only the first
        // is used.
        Cursor cursor = getContentResolver().query(PrinofenProviderUris.backImageUri, new String[] { "file_path", "file_type" },
                "is_selected = 1", null, null);
        if ((cursor == null) || (!cursor.moveToFirst())) {
            // 没有需要初始化背景，则默认加载第一个
            bitmap = BitmapUtil.decodeAsset(
                    MultPhotoChooseActivity.this.getApplicationContext(),
                    "background/" + "bg_sample1.jpg");
        } else {
            String path = cursor.getString(cursor.getColumnIndex("file_path"));
            int fileType = cursor.getInt(cursor.getColumnIndex("file_type"));
            // Types 0 and 3 are decoded from assets by path; every other type is decoded from the
            // file system.
            if ((fileType == 0) || (fileType == 3)) {
                bitmap = BitmapUtil.decodeAsset(
                        MultPhotoChooseActivity.this.getApplicationContext(), path);
            } else {
                bitmap = BitmapUtil.decodeFile(
                        MultPhotoChooseActivity.this.getApplicationContext(), path);
            }
        }
        // Closed in both branches, after the values have been read.
        if (cursor != null) {
            cursor.close();
        }
        // A failed decode leaves the layout's existing background in place.
        if (bitmap != null) {
            Drawable drawable = BitmapUtil.toDrawable(bitmap);
            background_piclayout.setBackgroundDrawable(drawable);
        }
    }

    /** 列表点击事件 **/
    private final AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the current album's item list, which is the list the grid adapter
            // was built from.
            PhotoItem item = currentAibum.getBitList().get(position);
            String path = item.getPath();
            // Only JPEG and PNG can be sent, so anything else is refused before its selection
            // changes.
            if(!BitmapLoader.isJpeg(path) && !BitmapLoader.isPng(path)){
                ToastHelper.makeText(mContext, R.string.toast_conversation_send_picture_format, Toast.LENGTH_SHORT).show();
                return;
            }
            // Deselecting is always allowed; selecting is allowed only while chooseNum is below
            // the limit, so with a limit of 3 a fourth pick shows the toast instead.
            if (item.isSelect()) {
                changeSelect(view, item, false);
            } else {
                // 都未选中,选中，最多选择MAX_CHOOSE_NUMBER个
                if (chooseNum < MAX_CHOOSE_NUMBER) {
                    changeSelect(view, item, true);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.notice_choose_mult_photo_too_much, MAX_CHOOSE_NUMBER),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /** 更新标题文字 **/
    private void updateTitle() {
        // Appends the count suffix to the title format, for example " (2/3)".
        setTitle(getString(R.string.choose_mult_photo_title, " (" + chooseNum + "/" + MAX_CHOOSE_NUMBER + ")"));
    }

    /** 创建标题右边按钮 **/
    private void createTitleRigthBtn() {
        // The inflated view holds the preview and send buttons, and requestWindowTitle installs it
        // as the window's right title area.
        View rightTitleButton = getLayoutInflater().inflate(R.layout.activity_multphoto_choose_right_title, null);
        requestWindowTitle(true, rightTitleButton);
        // 预览
        Button bnt_preview = (Button) rightTitleButton.findViewById(R.id.bnt_preview);
        bnt_preview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preview needs at least one item; its result arrives in onActivityResult under
                // request code 106.
                if (chooseNum > 0) {
                    Intent intent = new Intent(mContext, EditMultImageActivity.class);
                    intent.putExtra("EXTRA_ISMULTIPIC_BROWSE", true);
                    intent.putExtra("EXTRA_MULTIPIC_LIST", getOrderPhoteItems());
                    startActivityForResult(intent, 106);
                } else {
                    ToastHelper.makeText(mContext, R.string.toast_choose_one_more_picture, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 发送
        bnt_send = (Button) rightTitleButton.findViewById(R.id.bnt_sendview);
        bnt_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A failed space check has already shown its own toast, so nothing more happens
                // here in that case.
                if (chooseNum > 0) {
                    // 空间是否足够
                    if (checkSaveAvailableSize()) {
                        // Stays disabled until onPostExecute, so a second tap cannot start another
                        // save while one is running.
                        bnt_send.setEnabled(false);
                        mProgressDialog.show();
                        // 一次性保存，然后发送
                        saveAndSendPhoto();
                    } 
                } else {
                    ToastHelper.makeText(mContext, R.string.toast_choose_one_more_picture, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Widens the right title container to 202dp and pins it to the right so that both buttons
        // fit.
        LinearLayout mTitleBackwardLayout = (LinearLayout) mTitleViewRight.getParent();
        LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) mTitleBackwardLayout.getLayoutParams();
        rightLayoutParams.width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 202, getResources().getDisplayMetrics());
        rightLayoutParams.gravity = Gravity.RIGHT;
        mTitleBackwardLayout.setLayoutParams(rightLayoutParams);
        
        // The right title view stays hidden until a photo is chosen; changeSelect and
        // onActivityResult toggle it from chooseNum.
        mTitleViewRight.setVisibility(View.GONE);
        
        LinearLayout mTitleLayout = (LinearLayout) mTitleTextView.getParent();
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
        // Shifts the title 102dp to the right.
        titleLayoutParams.leftMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 102, getResources().getDisplayMetrics());
        mTitleLayout.setLayoutParams(titleLayoutParams);
    }

    /** 显示单张 **/
    private void showPhoteGroupAibum(int position) {
        // Rebuilds the adapter only when the album differs from the one shown, so re-clicking the
        // current album keeps the grid as it is.
        if(!aibumList.get(position).getDirId().equals(currentShowPhotoItemId)){
            currentAibum = aibumList.get(position);
            gridViewAdapter = new MultPhotoChooseAdappter(MultPhotoChooseActivity.this, currentAibum);
            singleGridView.setAdapter(gridViewAdapter);
            currentShowPhotoItemId = currentAibum.getDirId();
        }
    }

    /** 设置单张是否被选中
     * @param checked--
     *            选中 **/
    private void changeSelect(View v, PhotoItem item, boolean checked) {
        // The flag on the shared PhotoItem is the source of truth; the counter relies on each call
        // really flipping it, which the grid listener ensures by deriving checked from isSelect.
        item.setSelect(checked);
        if (!checked) {
            item.setSelect(false);
            chooseNum--;
        } else {
            item.setSelect(true);
            chooseNum++;
        }
        mTitleViewRight.setVisibility(chooseNum > 0 ? View.VISIBLE : View.GONE);
        updateTitle();
        // Updates only the clicked cell instead of redrawing the whole grid.
        gridViewAdapter.updateSingeItemCheck(v, checked);
    }

    /** 获取按浏览顺序排列的照片集合
     * @return--选中的照片 **/
    public ArrayList<PhotoItem> getOrderPhoteItems() {
        // The order follows the album list and then each album's item list, not the order of the
        // clicks.
        ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
        for (int i = 0; i < aibumList.size(); i++) {
            PhotoAibum group = aibumList.get(i);
            List<PhotoItem> bitList = group.getBitList();
            for (PhotoItem item : bitList) {
                if (item.isSelect()) {
                    item.setSource(false);
                    items.add(item);
                }
            }
        }
        // Resyncs chooseNum with the flags, which onActivityResult relies on after it clears
        // items.
        chooseNum = items.size();
        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Result of the preview screen, which was started with request code 106.
        case 106:
            // Accepted: forwards the preview's data unchanged to this screen's caller.
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    // 选择完毕，返回结果并关闭
                    setResult(RESULT_OK, data);
                    finish();
                }
            } else if (resultCode == MULT_PHOTO_CHOOSE_CHANGE) {
                if (null != data) {
                    ArrayList<PhotoItem> mImageItems = (ArrayList<PhotoItem>) data
                            .getSerializableExtra(EXTRA_IMAGE_ITEMS);
                    // 改变多选修改已选状态
                    for (PhotoItem editPhotoItem : mImageItems) {
                        // Returned items that are no longer selected are matched by parent dir id
                        // and photo id, then cleared in the album list; items still selected are
                        // left alone.
                        if (!editPhotoItem.isSelect()) { // 非选择状态,修改多选照片选择状态
                            for (int i = 0; i < aibumList.size(); i++) {
                                PhotoAibum group = aibumList.get(i);
                                if (editPhotoItem.getParentDirId().equals(group.getDirId())) {
                                    List<PhotoItem> bitList = group.getBitList();
                                    for (PhotoItem item : bitList) {
                                        if (editPhotoItem.getPhotoID() == item.getPhotoID()) {
                                            item.setSelect(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Called for its side effect of recounting chooseNum; the returned list is
                    // discarded.
                    getOrderPhoteItems();
                    mTitleViewRight.setVisibility(chooseNum > 0 ? View.VISIBLE : View.GONE);
                    updateTitle();
                    // Redraws the current grid so that cleared items lose their check mark.
                    gridViewAdapter.notifyDataSetChanged();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MemoryLogger.enabled) {
            MemoryLogger.logAllMemory("BlackListActivity-->onDestroy");
        }
        // A cancelled AsyncTask does not run onPostExecute, so the dialog is dismissed here
        // instead.
        if (mSaveIamgeSyncTask != null) {
            mSaveIamgeSyncTask.cancel(true);
            mSaveIamgeSyncTask = null;
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    /** 保存最后选中的所有照片同时发送 **/
    private void saveAndSendPhoto() {
        mSaveIamgeSyncTask = new AsyncTask<Void, Void, ArrayList<PhotoItem>>() {

            @Override
            protected void onPreExecute() {
                
            }

            @Override
            protected ArrayList<PhotoItem> doInBackground(Void... params) {
                ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
                // The items are the same objects held in aibumList, so the setPath call below
                // changes them there too.
                for (PhotoItem photoItem : getOrderPhoteItems()) {
                    String ext = FileUtil.getFileExtension(photoItem.getPath());
                    if (!TextUtils.isEmpty(ext)) {
                        ext = ext.toLowerCase();
                    }
                    // The big copy and its thumbnail share one millisecond timestamp T, named T +
                    // bigSuffix + ".jpg" and T + ".jpg" for a JPEG source.
                    String dateTime = String.valueOf(System.currentTimeMillis());

                    // 大图保存
                    File bigImageFile = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), dateTime
                            + StoreConfig.bigSuffix + "." + ext);

                    // 缩略图
                    File thumImageFile = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), dateTime + "." + ext);
                    // 会话消息列表图片显示大小
                    int convThumSize = (int) getResources().getDimension(R.dimen.conversation_create_thumbnail_size);
                    // 复制原图为大图
                    boolean copyFileFlag = FileUtil.copyFile(new File(photoItem.getPath()), bigImageFile);
                    // 创建大图的缩略图
                    boolean saveSuccess = copyFileFlag && BitmapLoader.createThumbnail(bigImageFile, thumImageFile, convThumSize);
                    // Any failed copy or thumbnail empties the list and stops the loop, so
                    // onPostExecute reports failure and the caller receives no partial list.
                    if (!saveSuccess) {
                        photoItems.clear();
                        break;
                    }
                    // Tell the media scanner about the new file so that it is
                    // immediately available to the user.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(bigImageFile));
                    sendBroadcast(mediaScanIntent);
                    // The item now points at the copy, which is the path the caller receives.
                    photoItem.setPath(bigImageFile.getAbsolutePath());
                    photoItems.add(photoItem);
                }
                return photoItems;
            }

            @Override
            protected void onPostExecute(ArrayList<PhotoItem> result) {
                // Runs on the UI thread after the loop and re-enables send whether or not the save
                // succeeded.
                bnt_send.setEnabled(true);
                mProgressDialog.dismiss();
                // An empty result means a save failed, so the screen stays open and shows a toast.
                if (result.size() > 0) {
                    // finish时返回选中的照片
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_ITEMS, result));
                    finish();
                } else {
                    ToastHelper.makeText(MultPhotoChooseActivity.this, getString(R.string.toast_save_image_fail), Toast.LENGTH_LONG).show();
                }
            }
        }.execute();

    }

    /** 保存消息图片空间是否足够 **/
    private boolean checkSaveAvailableSize() {
        long size = 0;
        // Each file length is divided by 1024, and the running total is truncated to long on every
        // addition; for example, three 1500-byte files give 1, then 2, then 3.
        for (PhotoItem photoItem : getOrderPhoteItems()) {
            if(photoItem.isSelect()){
             size += photoItem.getFileLength() / 1024.0F;
            }
        }
        boolean isSaveSpaceEnough = true;
        if (imageDir == null || !imageDir.exists()) {
            FileUtil.createDir(imageDir);
        }
        // Send proceeds only when this figure is strictly greater than the summed size; otherwise
        // a toast is shown and false is returned.
        long usableSpace = NetworkUtil.getAvailableSize(imageDir);
        if (usableSpace > size) {
        } else {
            isSaveSpaceEnough = false;
            ToastHelper
                    .makeText(
                            MultPhotoChooseActivity.this,
                            MultPhotoChooseActivity.this
                                    .getString(R.string.toast_space_not_enough), Toast.LENGTH_SHORT)
                    .show();
        }
        return isSaveSpaceEnough;
    }
}
