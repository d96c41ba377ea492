/*
 * Shows a pager of chat images one at a time. The list of image records comes either from a
 * content-provider query or from an XML list passed in the intent. That list goes to the pager
 * adapter, and browsing starts at the record whose ID matches the conversation ID extra. Messages
 * posted to the Handler built in onCreate carry a page position, progress numbers, a download ID
 * and file paths; they move the progress bar, put a finished image on its page or offer a retry
 * dialog. The title-bar button opens a menu that copies the current image to a public save folder.
 * Destroying the activity kills its whole process.
 */
package cn.com.prinofen.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.adapter.BrowseImagePagerAdapter;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.model.HistoryImagelBean;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.MemoryLogger;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.view.HackyViewPager;
import cn.com.prinofen.view.photoView.PhotoView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements DownUpdateListener so the adapter, which gets this activity as the listener, can call
 * downUpdate to hide the loading views.
 */
public class BrowseImageActivity extends BaseActivity implements View.OnClickListener, BrowseImagePagerAdapter.DownUpdateListener {

    private static final String TAG = "BrowseImageActivity";

    /**
     * One record per pager page, in page order, so a pager position is also an index here.
     * updateData writes downloaded paths back into it.
     */
    private List<HistoryImagelBean> imageList;

    public ImageView        mButtonMore;

    public LinearLayout     loadingLayout;

    public TextView         loadingPercentTextView;

    /**
     * The most recent background save started by savePoto; onBackPressed cancels it and clears the
     * field.
     */
    private AsyncTask<?, ?, ?>  mSaveIamgeSyncTask;

    /**
     * Read from the intent; initData uses it to pick the start page, and getMultipicList stamps it
     * on every record it builds.
     */
    private long            conversationId;

    private Dialog dialog;

    public Handler handler;

    private BrowseImagePagerAdapter imAdapter;

    private String  mBigImagePath;

    public String ssic;

    /**
     * Total number of records; it is the second number in the title.
     */
    private int allNum;

    private String target;

    /**
     * Zero-based index of the shown page; the title shows curNum + 1.
     */
    private int curNum;

    private HackyViewPager mViewPager;

    public static final String EXTRA_ISMULTIPIC_BROWSE = "EXTRA_ISMULTIPIC_BROWSE";

    public static final String EXTRA_MULTIPIC_LIST = "EXTRA_MULTIPIC_LIST";

    private ProgressBar mProgressBar;

    /**
     * Message codes read by the handler's switch; posted messages must use these values in
     * msg.what.
     */
    public final int WHAT_NOTIFY_SELECTADAPTER_UPDATE=1;

    public final int WHAT_NOTIFY_PRECENT_UPDATE=2;

    public final int WHAT_NOTIFY_SUCCEED_UPDATE=3;

    public final int WHAT_NOTIFY_FAILED_UPDATE=4;

    public IntentFilter picPercentIntentFilter;

    public boolean isMultipic;

    public boolean is3rd;

    protected int DEFAULT_OFFSCREEN_PAGES = 0;

    public static final int WHAT_NOTIFY_EXPIRED = 5;

    /**
     * Static, so one flag is shared by every instance: onBackPressed sets it and onCreate resets
     * it. While it is true the handler ignores success and failure messages.
     */
    private static boolean isBack = false;

    private View rightView;

    /**
     * Chooses the cloud-record query in getHistoryImage, and with it the reversed ordering of the
     * result.
     */
    public boolean isStartedFromCloudRecord = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MemoryLogger.enabled) {
            MemoryLogger.logAllMemory("BlackListActivity-->onCreate");
        }
        setContentView(R.layout.activity_image_multi);
        // Cleared here because the static flag can still be true from an earlier instance that was
        // backed out of.
        isBack = false;
        // Must be read before initData, because getHistoryImage branches on it.
        isStartedFromCloudRecord = this.getIntent().getBooleanExtra("cloud_conversation", false);
        // initData must run first: initView passes imageList to the adapter and opens curNum. The
        // title below also needs both counts; for the 3rd of 5 records it gets the arguments 3 and
        // 5.
        initData();
        initView();
        setTitle(String.format(getResources().getString(R.string.skim_title), curNum+1,
                allNum));
        // Created on the main thread in onCreate, so every case below runs on the UI thread and
        // may touch views directly.
        handler  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_NOTIFY_PRECENT_UPDATE:
                        // Progress is drawn only for the page on screen; updates for neighbouring
                        // pages are dropped.
                        if (msg.getData().getInt("position") == mViewPager.getCurrentItem()) {
                            updatePercent(msg.getData().getLong("now"), msg.getData().getLong("max"));
                        }
                        break;
                    case WHAT_NOTIFY_SUCCEED_UPDATE:
                        if (!isBack) {
                            int position = msg.getData().getInt("position");
                            long downId = msg.getData().getLong("downId");
                            String filePath = msg.getData().getString("filePath");
                            // The page view is found by using the position as a view ID, and its
                            // PhotoView comes from that view's tag. If the page is not attached,
                            // the whole update is skipped, including updateData.
                            if(mViewPager.findViewById(position) != null){
                                PhotoView imageView = (PhotoView) mViewPager.findViewById(position).getTag();
                                // Reuses the cached bitmap only when the position has a
                                // SoftReference that still holds one. Otherwise LoadImageTask
                                // decodes filePath off the UI thread and fills the cache.
                                if (imAdapter.bitmapCache.get(position) != null && (imAdapter.bitmapCache.get(position) == null ? false : !(imAdapter.bitmapCache.get(position).get() == null))) {
                                    imageView.setImageBitmap(imAdapter.bitmapCache.get(position).get());
                                } else {
                                    new LoadImageTask(position,imageView).execute(filePath);
                                }
                                // Recording the local path makes later page selection show the
                                // page as downloaded and lets savePhoto find the file.
                                updateData(position, filePath);
                                updateSucceed(downId);
                            }
                        }
                        break;
                    case WHAT_NOTIFY_FAILED_UPDATE:
                        int position = msg.getData().getInt("position");
                        long downId = msg.getData().getLong("downId");
                        String savePath = msg.getData().getString("savePath");
                        if (!isBack) {
                            // Offers a retry with the failed position, download ID and save path,
                            // unless the user is leaving.
                            showReloadDaiog(position, downId, isMultipic, savePath);
                        }
                        break;
                    case WHAT_NOTIFY_EXPIRED:
                        ToastHelper.makeText(BrowseImageActivity.this, "", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

    }

    private void initData(){
        // Every input comes from intent extras. A missing conversation ID gives 0, which may match
        // no record.
        conversationId = this.getIntent().getLongExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", 0);
        ssic = this.getIntent().getStringExtra("cn.com.prinofen.logic.BaseLogic.SSIC");
        target = this.getIntent().getStringExtra("EXTRA_TARGET");
        isMultipic = this.getIntent().getBooleanExtra(EXTRA_ISMULTIPIC_BROWSE, false);
        // Multi-picture mode builds records from the XML extra. Otherwise getHistoryImage loads
        // the picture messages for target.
        if(isMultipic){
            imageList = getMultipicList(this.getIntent().getStringExtra(EXTRA_MULTIPIC_LIST));

        }else{
            imageList = getHistoryImage(target);
        }
        allNum = imageList.size();
        // Starts at the first record whose ID equals conversationId, or at page 0 if none does. In
        // multi-picture mode every record carries conversationId, so the first one matches and
        // browsing always starts at page 0.
        curNum = 0;
        for (int i = 0; i < imageList.size(); i++) {
            if(imageList.get(i).getID() == conversationId){
                curNum = i;
                break;
            }

        }
    }

    private void initView(){
        mProgressBar = (ProgressBar) findViewById(R.id.img_download_progressbar);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingPercentTextView = (TextView) findViewById(R.id.loadingpercent);
        mViewPager = (HackyViewPager) findViewById(R.id.vp_image);
        imAdapter = new BrowseImagePagerAdapter(this,this,imageList);
        mViewPager.setAdapter(imAdapter);
        // Keeps one page on each side attached, so the handler can still find a neighbour's view
        // by its ID.
        mViewPager.setOffscreenPageLimit(1);
        // Set before the listener is attached, so onPageSelected does not fire for the first page;
        // the block at the end of initView sets that page's state instead.
        mViewPager.setCurrentItem(curNum);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
                // An empty big-image path means the image is not downloaded. The progress views
                // show and the more button is disabled until updateSucceed or a page with a local
                // file turns them back.
                if (!TextUtils.isEmpty(imageList.get(position).getBigImagePath())) {
                    PrinofenLog.debug(TAG, position+"");
                    if(mProgressBar.isShown()){
                        mProgressBar.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        loadingPercentTextView.setVisibility(View.GONE);
                    }
                    // mButtonMore is created further down in initView; the listener reads it only
                    // on later page changes.
                    mButtonMore.setClickable(true);
                    mButtonMore.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more_drawable);
                }else{
                    mProgressBar.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingPercentTextView.setVisibility(View.VISIBLE);
                    mButtonMore.setClickable(false);
                    mButtonMore.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more_hover);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The more button is built in code and placed in the title bar's right container by
        // setRightButton.
        mButtonMore = new ImageView(this);
        mButtonMore.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more_drawable);
        mButtonMore.setVisibility(View.VISIBLE);
        mButtonMore.setOnClickListener(this);
        requestWindowTitle(true,mButtonMore);
        setRightButton(mButtonMore);
        // Gives the first page the same loading state that onPageSelected would have given it.
        if (TextUtils.isEmpty(imageList.get(curNum).getBigImagePath())) {
            mProgressBar.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingPercentTextView.setVisibility(View.VISIBLE);
            mButtonMore.setClickable(false);
            mButtonMore.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more_hover);
        }
    }

    private void updateTitle(int arg){
        curNum = arg;
        setTitle(String.format(getResources().getString(R.string.skim_title), curNum+1,
                allNum));
    }


    /**
     * Returns an empty list if the query fails or finds nothing. A cursor that is non-null is
     * always closed in finally.
     */
    private List<HistoryImagelBean> getHistoryImage(String target) {
        List<HistoryImagelBean> items = new ArrayList<HistoryImagelBean>();
        Cursor c = null;
        try {
            // The cloud query takes every picture message in the cloud table whatever the target;
            // the local query also filters on target.
            if (isStartedFromCloudRecord) {
                c = this.getContentResolver().query(PrinofenProviderUris.cloudMessageUri, null, "content_type = ?", new String[] {"text/pic"}, null);
            }else {
                c = this.getContentResolver().query(PrinofenProviderUris.messageViewUri, null, "target = ? AND content_type = ?", new String[] { target, "text/pic"}, null);
            }
            // Both branches read the same columns and differ only in the download URL. The local
            // branch always wraps url with ServerConfig.buildUrl and always sets the download ID.
            // The cloud branch sets the ID only when url is non-empty, and resolves URLs
            // containing "CMC" through HttpUpAndDownloadCenter.
            if(!isStartedFromCloudRecord) {
                if (c.moveToFirst()) {
                    do {
                        String bigImagePath = c.getString(c.getColumnIndex("save_path"));
                        String url = c.getString(c.getColumnIndex("url"));
                        String thumb = c.getString(c.getColumnIndex("content"));
                        String format_Content = c.getString(c.getColumnIndex("formated_content"));
                        long id = c.getLong(c.getColumnIndex("_id"));
                        String fileMd5 = c.getString(c.getColumnIndex("file_md5"));
                        long size = c.getLong(c.getColumnIndex("size"));
                        int msgType = c.getInt(c.getColumnIndex("message_type"));
                        String contentType = c.getString(c.getColumnIndex("content_type"));

                        HistoryImagelBean beans = new HistoryImagelBean();
                        // Empty columns leave their fields unset, so an empty save path keeps the
                        // record marked as not downloaded.
                        if (!TextUtils.isEmpty(bigImagePath)) {
                            beans.setBigImagePath(bigImagePath);
                        }
                        beans.setID(id);
                        if(!TextUtils.isEmpty(format_Content)){
                            beans.setFormatContent(format_Content);
                        }
                        if(!TextUtils.isEmpty(thumb)){
                            beans.setThumbnailPath(thumb);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            beans.setDownLoadBigUrl(ServerConfig.buildUrl("CMC", url));
                        }
                        if (!TextUtils.isEmpty(contentType)) {
                            beans.setContentType(contentType);
                        }
                        beans.setMsgType(msgType);
                        beans.setDownLoadId(fileMd5);
                        beans.setDownLoadSize(size);
                        items.add(beans);
                        PrinofenLog.debug(TAG, beans.toString());
                    } while (c.moveToNext());
                }
            }else {
                if (c.moveToFirst()) {
                    do {
                        String bigImagePath = c.getString(c.getColumnIndex("save_path"));
                        String url = c.getString(c.getColumnIndex("url"));
                        String thumb = c.getString(c.getColumnIndex("content"));
                        String format_Content = c.getString(c.getColumnIndex("formated_content"));
                        long id = c.getLong(c.getColumnIndex("_id"));
                        String fileMd5 = c.getString(c.getColumnIndex("file_md5"));
                        long size = c.getLong(c.getColumnIndex("size"));
                        int msgType = c.getInt(c.getColumnIndex("message_type"));
                        String contentType = c.getString(c.getColumnIndex("content_type"));

                        HistoryImagelBean beans = new HistoryImagelBean();
                        if (!TextUtils.isEmpty(bigImagePath)) {
                            beans.setBigImagePath(bigImagePath);
                        }
                        beans.setID(id);
                        if (!TextUtils.isEmpty(format_Content)) {
                            beans.setFormatContent(format_Content);
                        }
                        if (!TextUtils.isEmpty(thumb)) {
                            beans.setThumbnailPath(thumb);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            if (url.contains("CMC")) {
                                String bigUrl = HttpUpAndDownloadCenter.getUrl(url).get("CMC");
                                beans.setDownLoadBigUrl(bigUrl);
                                beans.setDownLoadId(fileMd5);
                            } else {
                                beans.setDownLoadBigUrl(url);
                                beans.setDownLoadId(fileMd5);
                            }
                        }
                        if (!TextUtils.isEmpty(contentType)) {
                            beans.setContentType(contentType);
                        }
                        beans.setMsgType(msgType);
                        beans.setDownLoadSize(size);
                        items.add(beans);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any exception, including a null cursor, is only printed; the records read so far are
            // still returned.
            e.printStackTrace();
        }finally{
            if(c != null){
                c.close();
            }
        }
        if (isStartedFromCloudRecord && items != null){
            // The cloud list is returned in the reverse of the provider's row order.
            Collections.reverse(items);
        }
        return items;
    }


    /**
     * Media objects parsed from the multi-picture XML, kept after getMultipicList returns.
     */
    private List<MediaObject> objectList;

    /**
     * Maps each parsed media object to one record. Every record gets conversationId, a fixed
     * message type and an empty content type.
     */
    private List<HistoryImagelBean> getMultipicList(String xml) {
        objectList = ObjectXmlUtils.parseObjectList(xml);
        List<HistoryImagelBean> list = new ArrayList<HistoryImagelBean>();
        for (MediaObject item : objectList) {
            HistoryImagelBean beans = new HistoryImagelBean();
            beans.setDownLoadId(item.getId());
            // is3rd is overwritten for each item, so after the loop it reflects only the last one.
            if (!item.getUrl().contains("CMC")) {
                is3rd = true;
            } else {
                is3rd = false;
            }
            beans.setDownLoadBigUrl(ServerConfig.buildUrl("CMC", item.getUrl()));
            beans.setDownLoadThumbnailUrl(item.getThumb());
            // Long.parseLong throws NumberFormatException on a non-numeric size. Nothing in
            // initData catches it.
            beans.setDownLoadSize(Long.parseLong(item.getSize()));
            beans.setID(conversationId);
            beans.setMsgType(2);
            beans.setContentType("");
            beans.setFormatContent(item.toString());
            list.add(beans);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MemoryLogger.enabled) {
            MemoryLogger.logAllMemory("BlackListActivity-->onResume");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MemoryLogger.enabled) {
            MemoryLogger.logAllMemory("BlackListActivity-->onDestroy");
        }
        // Kills the process hosting this activity right after destruction, so running tasks and
        // static state such as isBack end with it.
        int myPid = android.os.Process.myPid();
        PrinofenLog.info(TAG, "onDestroy.myPid = " + myPid);
        android.os.Process.killProcess(myPid);
    }

    //更新数据
    private void updateData(int position, String filePath){
        // Writes the path into both the adapter's list and this activity's list, so page selection
        // and saving both see the download.
        imAdapter.images.get(position).setBigImagePath(filePath);
        imageList.get(position).setBigImagePath(filePath);
    }

    //更新进度
    private void updatePercent(long now, long max) {
        // Shows the loading views again if they were hidden, for example after the retry dialog
        // was cancelled.
        if(!mProgressBar.isShown()){
            mProgressBar.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingPercentTextView.setVisibility(View.VISIBLE);
        }
        // The guard skips a zero or negative max, which would divide by zero. With now 512000 and
        // max 1024000, 100 * 512000 / 1024000 sets the bar to 50; the product is a long, so it
        // does not overflow an int.
        if (max > 0) {
            mProgressBar.setProgress((int) (100 * now / max));
            loadingPercentTextView.setText(now / 1024 + "" + max / 1024 + "");
        }
    }
    //更新下载成功
    private void updateSucceed(long downId) {
        // Turns the more button back on and hides the loading views. downId is not read.
        mButtonMore.setClickable(true);
        mButtonMore.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more_drawable);
        mProgressBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingPercentTextView.setVisibility(View.GONE);
    }

    public void showReloadDaiog(final int position, final long id, final boolean isMultipic, final String savePath) {
        // A new dialog is built only when none exists or the old one is hidden. While one is
        // showing, its buttons keep the position, ID and path of the failure that created it.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialogF.Builder(this).setMessage(getString(R.string.pic_reload))
                    .setTitle(R.string.public_dialog_title)
                    .setPositiveButton(R.string.dialog_ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dia,
                                                    int which) {
                                    // Multi-picture records are fetched again through
                                    // downloadFromUrl with the record's URL and size; other
                                    // records go through downloadImage.
                                    if(isMultipic){
                                        imAdapter.downloadFromUrl(id, imageList.get(position).getDownLoadBigUrl(), savePath,imageList.get(position).getDownLoadSize(), position);
                                    }else{
                                        imAdapter.downloadImage(position, savePath);
                                    }
                                }
                            })
                    .setNegativeButton(R.string.dialog_cantel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // Cancelling hides the loading views but leaves the more
                                    // button disabled.
                                    mProgressBar.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.GONE);
                                    loadingPercentTextView.setVisibility(View.GONE);
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }).create();
            // The dialog stays open on touches outside it, so the user must choose retry or
            // cancel.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private void initDialog(final int position) {
        // The menu has one entry, index 0, which saves the given page.
        String[] items = new String[] { getString(R.string.activity_imageactivity_save_image_tolocalpath) };
        new AlertDialogF.Builder(this)
                .setTitle(getString(R.string.activity_conversation_msg_title))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                savePhoto(position);
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Cancels a save still running. Cancel(true) may interrupt the copy, and AsyncTask then
        // skips onPostExecute, so no toast appears.
        if(mSaveIamgeSyncTask != null){
            mSaveIamgeSyncTask.cancel(true);
            mSaveIamgeSyncTask = null;
        }
        // Set before finishing, so handler messages that arrive late are ignored.
        isBack = true;
        finish();
        super.onBackPressed();
    }

    /**
     * Checks the SD card, then free space, then picks a source. The first choice is the recorded
     * big-image path; next is the file named by download ID plus bigSuffix in the public message
     * image folder; last is the thumbnail.
     */
    private void savePhoto(int position) {
        if (NetworkUtil.isSdCardAvailable()) {
            if (NetworkUtil.hasEnoughSpace()) {
                String bigImagePath = imageList.get(position).getBigImagePath();
                File 目录 = StoreConfig.getPublicDir(StoreConfig.messageImageDirPath);
                File 大图文件 = new File(目录.getAbsolutePath(),imageList.get(position).getDownLoadId() +  StoreConfig.bigSuffix);
                // When bigImagePath is set only that file is tried. If it no longer exists nothing
                // is saved and no toast shows, even when the fallback file exists.
                if (!TextUtils.isEmpty(bigImagePath) || 大图文件.exists()) {
                    if (!TextUtils.isEmpty(bigImagePath)) {
                        File file = new File(bigImagePath);
                        if (file.exists()) {
                            // The saved name is the source name plus ".jpg": a source named
                            // "photo1" is saved as "photo1.jpg" in ImageActivity.SAVE_PATH. An
                            // existing target needs confirmation first.
                            File saveFile = new File(ImageActivity.SAVE_PATH, file.getName() + ".jpg");
                            if (saveFile.exists()) {
                                savePhotoDialog(saveFile, file);
                            } else {
                                savePoto(saveFile, file);
                            }
                        }
                    } else {
                        if (大图文件.exists()) {
                            File savefile = new File(ImageActivity.SAVE_PATH, 大图文件.getName() + ".jpg");
                            if (savefile.exists()) {
                                savePhotoDialog(savefile, 大图文件);
                            } else {
                                savePoto(savefile, 大图文件);
                            }
                        }
                    }
                } else {
                        // The thumbnail is copied under its own name on the UI thread. If that
                        // target already exists, success is reported without copying.
                        File file = new File(imageList.get(position).getThumbnailPath());
                        if (file.exists()) {
                            File savefile = new File(ImageActivity.SAVE_PATH, file.getName());
                            if (savefile.exists()) {
                                ToastHelper.makeText(BrowseImageActivity.this, getString(R.string.toast_save_image_success), Toast.LENGTH_LONG).show();
                            } else {
                                boolean res = FileUtil.copyFile(savefile, FileUtil.openStream(file));
                                if (res) {
                                    // The media scanner is asked to index the copy only when the
                                    // copy succeeded.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(savefile);
                                    intent.setData(uri);
                                    BrowseImageActivity.this.sendBroadcast(intent);
                                    ToastHelper.makeText(BrowseImageActivity.this, getString(R.string.toast_save_image_success), Toast.LENGTH_LONG).show();
                                } else {
                                    ToastHelper.makeText(BrowseImageActivity.this, getString(R.string.toast_save_image_fail), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            ToastHelper.makeText(BrowseImageActivity.this, getString(R.string.toast_save_image_fail), Toast.LENGTH_LONG).show();
                        }
                }
            } else {
                ToastHelper.makeText(BrowseImageActivity.this, getString(R.string.toast_space_not_enough), Toast.LENGTH_LONG).show();
            }
        } else {
            ToastHelper.makeText(BrowseImageActivity.this, getString(R.string.toast_nosdcard_image_error_alert), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks before overwriting; only the positive button calls savePoto, and the negative button
     * does nothing.
     */
    private void savePhotoDialog(final File savefile, final File file) {
        new AlertDialogF.Builder(this).setMessage(getString(R.string.pic_is_cover))
                .setTitle(R.string.public_dialog_title)
                .setPositiveButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dia,
                                                int which) {
                                savePoto(savefile, file);
                            }
                        })
                .setNegativeButton(R.string.dialog_cantel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        }).create().show();
    }

    /**
     * The copy runs in the background and its result shows as a toast on the UI thread. The task
     * is kept in mSaveIamgeSyncTask so a back press can cancel it.
     */
    private void savePoto(final File savefile, final File file) {
        mSaveIamgeSyncTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean res = FileUtil.copyFile(savefile, FileUtil.openStream(file));
                // The scan broadcast is sent whatever the copy returned, unlike the thumbnail path
                // in savePhoto.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(savefile);
                intent.setData(uri);
                BrowseImageActivity.this.sendBroadcast(intent);
                return res;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    ToastHelper.makeText(BrowseImageActivity.this, getString(R.string.toast_save_image_success), Toast.LENGTH_LONG).show();
                } else {
                    ToastHelper.makeText(BrowseImageActivity.this, getString(R.string.toast_save_image_fail), Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Hides the loading views without changing the more button's clickable state.
     */
    @Override
    public void downUpdate() {
        mProgressBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingPercentTextView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == mButtonMore) {
            // Uses the pager's current item, not curNum, for the page to save.
            initDialog(mViewPager.getCurrentItem());
        }
    }


    /**
     * Decodes a downloaded file off the UI thread, caches the bitmap for its position and shows it
     * in the given view.
     */
    private class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {

        private final int position;
        private final ImageView view;

        public LoadImageTask(int position, ImageView view) {
            this.position = position;
            this.view = view;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return imAdapter.loadBitmap(new File(params[0]));
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result is cached too; the handler's check then finds get() null and decodes
            // again next time.
            imAdapter.bitmapCache.put(position, new SoftReference<Bitmap>(result));
            if(view != null){
                view.setImageBitmap(result);
            }
        }
    }

    private void setRightButton(final View... views) {
        if (views != null) {
            // Clears the title bar's right container before adding each non-null view at
            // wrap-content size.
            mTitleViewRight.removeAllViews();
            for (View v : views) {
                if (v != null) {
                    mTitleViewRight.addView(v, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (views.length == 1 && v instanceof ImageView) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleViewRight
                                .getLayoutParams();
                        if (params.rightMargin != 0) {

                            params.setMargins(params.leftMargin,
                                    params.topMargin, params.rightMargin,
                                    params.bottomMargin);
                        }
                    }
                }
            }
            // The first child is kept so a press on the title's right area can be passed on to it.
            rightView = mTitleViewRight.getChildAt(0);
        }
    }

    @Override
    protected void onTitlRightPressed() {
        // Passes the press on as a click on the stored view. Here that view is mButtonMore, whose
        // onClick opens the save menu.
        rightView.performClick();
    }
}
