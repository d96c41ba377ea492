/*
 * Shows one burn-after-reading message, text or audio, built from the fragment arguments, together
 * with the sender's portrait. onCreate parses the message XML through initData, and initView then
 * picks the display: text appears at once, audio sent by this user plays from the given path, and
 * received audio is first downloaded to a temp file. The download callbacks post result codes to
 * MessageHandler, which updates the views. isCanDelete is set once the content has been shown or
 * played, and it makes onDestroy write send_status 4 for a received message; for received messages
 * the file at savePath is also deleted on a background thread.
 */
package cn.com.prinofen.fragment;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.MultiMediaPlayer;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.ImageLoadingListener;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.widget.shapeimageview.CircularImageView;

import com.obvalin.xml.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 阅后即焚详情界面
 *
 */
public class BurnAfterReadingFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    public static final String TAG = "BurnAfterReadingFragment";

    private TranslateAnimation translateAnimationOne;

    private TranslateAnimation translateAnimationTwo;

    private MediaObject messageObject;
    
    private MultiMediaPlayer mOpenMediaPlayer;
    
    private String messageType;

    private ProgressBar mBurnARprogressBar;

    private ImageView mBurnARDownloadFailImage;

    private RelativeLayout mBurnARProgresslayout;

    private ImageView mBurnARplayImage;

    private TextView mBurnARPlayLength;

    private LinearLayout mBurnARAudioLayout;

    private ImageView mBurnARRippleOne;

    private ImageView mBurnARRippleTwo;
    
    private CircularImageView mBurnARSenderHeadImageView;

    private String savePath; // 保存路径

    private long _id;

    private HttpUpAndDownloadCenter download;

    private TextView mBurnARText;
    
    private ImageView mBurnARAudioUnreadImageView;

    private boolean isSender; // 是否是本人发送的消息
    
    private Dialog dialog_reload = null;

    private boolean isCanDelete = false;
    
    private boolean isDownloadSuccess = false;
    
    private String mUri;
    
    private String mCrc;
    
    private String mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowNoTitle(true);
        super.onCreate(savedInstanceState);
        // Every message field is read from the arguments in initData, so missing arguments fail
        // here rather than later with a null Bundle.
        if (getArguments() == null) {
            throw new RuntimeException("Fragment 参数不能为空！");
        }
        initData(getArguments());
    }

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_burn_after_reading, container, false);
        view.setOnTouchListener(this);
        // The handler must exist before initView, because initView can start the download whose
        // callbacks send messages to mHandler.
        mHandler = new MessageHandler(this);
        initView(view);
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData(Bundle b) {
        // Only a sendFlag of exactly "0" counts as sent by this user; any other value, or a
        // missing flag, is handled as a received message.
        isSender  = "0".equals(b.getString("sendFlag"));
        savePath = b.getString("savePath");
        mUserId = b.getString("senderUserId");
        String formatContent = b.getString("formatContent");
        PrinofenLog.debug(TAG, formatContent);
        // A missing _id becomes -1; the value is both the message row id in changeMessageStatus
        // and, cast to int, the download task id.
        _id = b.getLong("_id", -1);
        if (!StringUtils.isEmpty(formatContent)) {
            // Only the first parsed MediaObject is used; a null or empty list leaves messageObject
            // null, so the check below throws.
            ArrayList<MediaObject> list = ObjectXmlUtils.parseObjectList(formatContent);
            if (list != null && list.size() > 0) {
                messageObject = list.get(0);
            }
        }
        if (messageObject == null) {
            throw new RuntimeException("");
        }
        messageType = messageObject.getType();
        mOpenMediaPlayer = new MultiMediaPlayer();
    }

    /**
     * 初始化视图
     */
    private void initView(View v) {
        mBurnARText = (TextView) v.findViewById(R.id.burn_after_read_text);
        mBurnARAudioLayout = (LinearLayout) v.findViewById(R.id.burn_read_audio_layout);
        mBurnARProgresslayout = (RelativeLayout) v.findViewById(R.id.burn_read_play_audio_layout);
        mBurnARSenderHeadImageView = (CircularImageView) v.findViewById(R.id.burn_sender_head_imageview);
        mBurnARPlayLength = (TextView) v.findViewById(R.id.burn_read_audio_play_time_text);
        mBurnARAudioUnreadImageView = (ImageView) v.findViewById(R.id.burn_read_audio_unread_img);
        mBurnARRippleOne = (ImageView) v.findViewById(R.id.burn_read_audio_ripple_one);
        mBurnARRippleTwo = (ImageView) v.findViewById(R.id.burn_read_audio_ripple_two);
        mBurnARplayImage = (ImageView) v.findViewById(R.id.msg_button_voice_view_play);
        mBurnARprogressBar = (ProgressBar) v.findViewById(R.id.progress_small_title_right);
        mBurnARDownloadFailImage = (ImageView) v.findViewById(R.id.imageview_msg_send_failed);
        
        // Lets long text scroll inside the TextView instead of being cut off.
        mBurnARText.setMovementMethod(ScrollingMovementMethod.getInstance());

        mBurnARProgresslayout.setOnClickListener(this);
        mBurnARDownloadFailImage.setOnClickListener(this);
        // 显示消息 
        if ("text".equalsIgnoreCase(messageType)) {
            mBurnARText.setText(messageObject.getText());
            mBurnARText.setVisibility(View.VISIBLE);
            // Text counts as read as soon as it is displayed.
            isCanDelete = true;
        }else if ("audio".equalsIgnoreCase(messageType)) {
            // The sender's own audio is played straight from the savePath argument, so no download
            // is needed and it is playable at once.
            if (isSender) {
                mBurnARAudioLayout.setVisibility(View.VISIBLE);
                mBurnARPlayLength.setText(messageObject.getDuration());
                isCanDelete = true;
            } else {
                mBurnARAudioLayout.setVisibility(View.VISIBLE);
                mBurnARprogressBar.setVisibility(View.VISIBLE);
                // Received audio is not playable until DOWNLOAD_SUCCESS sets isDownloadSuccess,
                // which onClick checks before calling startPlayAudio.
                startDownloadFile();
            }
        }
        // 设置头像
        if (isSender) {
            // Both lookups fill mUri and mCrc, which loadBigBitmap reads on the next line, so they
            // must run first.
            getMyselfUriCrc();
        } else {
            getFriendUriCrc();
        }
        // false passes -1 as the placeholder, so no default contact icon is shown while the
        // portrait loads.
        loadBigBitmap(false);
        
    }
    
    /**
     * 开始播放音频
     */
    private void startPlayAudio() {
        // Acts as a toggle: a tap while playing stops and releases the player and resets the icon;
        // otherwise playback starts.
        if (mOpenMediaPlayer.isPlaying()) {
            if (mOpenMediaPlayer != null) {
                mOpenMediaPlayer.stop();
                mOpenMediaPlayer.releasePlayer();
            }
            mBurnARRippleOne.clearAnimation();
            mBurnARRippleTwo.clearAnimation();
            mBurnARplayImage.setImageResource(R.drawable.msg_button_voice_view_play);
        } else {
            // 去除音频未读
            NetworkUtil.onAudioPlayStart(getActivity());
            mBurnARAudioUnreadImageView.setVisibility(View.GONE);
            // Received audio becomes deletable only when playback starts, so leaving the screen
            // before listening keeps the message status unchanged.
            if (!isSender) {
                isCanDelete = true;
            }
            startAnimation();
            mBurnARplayImage.setImageResource(R.drawable.msg_button_voice_view_suspend);
            // The player gets the layout view, the row id and the file path;
            // AudioPlayerCallback.changeView resets the icon and ripples when it reports true.
            mOpenMediaPlayer.play(mBurnARProgresslayout, _id, savePath, new AudioPlayerCallback());
        }
    }

    /**
     * 音频播放动画
     */
    private void startAnimation() {
        // The widths are read when playback starts. Ripple one slides from minus its own width to
        // 0 and ripple two from 0 to plus its width, each in 3000 ms and repeating until
        // clearAnimation; for a 40 px ripple that is -40 to 0 px.
        int d = mBurnARRippleOne.getWidth();
        int d2 = mBurnARRippleTwo.getWidth();
        translateAnimationOne = new TranslateAnimation(-d, 0, 0, 0);
        translateAnimationOne.setInterpolator(new LinearInterpolator());
        translateAnimationOne.setRepeatCount(Animation.INFINITE);
        translateAnimationOne.setDuration(3000);
        mBurnARRippleOne.startAnimation(translateAnimationOne);
        translateAnimationTwo = new TranslateAnimation(0, d2, 0, 0);
        translateAnimationTwo.setInterpolator(new LinearInterpolator());
        translateAnimationTwo.setRepeatCount(Animation.INFINITE);
        translateAnimationTwo.setDuration(3000);
        mBurnARRippleTwo.startAnimation(translateAnimationTwo);
    }

    /**
     * 初始化头像
     */
    private void loadBigBitmap(boolean isDefaultHead) {
        // Without a portrait uri nothing is requested, and the image view keeps whatever image it
        // already shows.
        if (!StringUtils.isEmpty(mUri)) {
            // The portrait base URL comes from the server config of the logged-in account, with
            // the GetPortrait page path appended.
            String portraitUrl = ServerConfig.getConfigValue(getActivity(), AccountInfo.getUserId(),
                    "portrait-url", null)
                    + "hds/GetPortrait.aspx?";
            String imageUrl = StoreConfig.buildImageUrl(portraitUrl, mUri, mCrc);
            File cacheDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
            LoadOption o = new LoadOption();
            o.diskCachePath = cacheDir.getAbsolutePath();
            // The disk cache file name is the base URL followed by the uri, and the crc is passed
            // along as the image version.
            o.fileName = portraitUrl + mUri;
            o.uri = mUri;
            o.imageVersion = mCrc;
            o.delayed = 0;  
            o.listener = new ImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, String message) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // notifyChange is posted to the main looper instead of being run on the thread
                    // that calls the listener.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        
                        @Override
                        public void run() {
                            // Notifying the conversation, message and contact URIs makes observers
                            // of those lists query again once a portrait has loaded.
                            ContentResolver contentResolver = mBurnARSenderHeadImageView.getContext()
                                    .getContentResolver();
                            contentResolver.notifyChange(
                                    PrinofenProviderUris.recentConversationUri, null);
                            contentResolver.notifyChange(
                                    PrinofenProviderUris.messageViewUri, null);
                            contentResolver.notifyChange(
                                    PrinofenProviderUris.contactUri, null);
                        }
                    });
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    
                }
            };
            if (isDefaultHead) {
                ImageLoader.displayImage(getActivity(), imageUrl, mBurnARSenderHeadImageView, o,
                        R.drawable.default_icon_contact);
            } else {
                ImageLoader.displayImage(getActivity(), imageUrl, mBurnARSenderHeadImageView, o, -1);
            }
        }
    }
    
    /**
    * 我自己的头像的url和crc
    */
    private void getMyselfUriCrc() {
        // The current user id comes from the user config, defaulting to 0, and selects a row by
        // being appended to userUri.
        int UserId = StoreConfig.UserConfig.getInt("USER_ID", 0);
        Cursor cursor = null;
        try {

            cursor = getActivity()
                    .getContentResolver()
                    .query(ContentUris.withAppendedId(PrinofenProviderUris.userUri, UserId),
                            new String[] {
                                    "uri", "portrait_crc"
                            }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                mUri = cursor.getString(cursor.getColumnIndex("uri"));
                mCrc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // When no user row or uri is found, the targetUri argument is used instead, and mCrc keeps
        // whatever the query left in it.
        if (StringUtils.isEmpty(mUri)) {
            mUri = getArguments().getString("targetUri");
        }
    }

    /**
     * 朋友的头像的url和crc
     */
    private void getFriendUriCrc() {

        // The contact is matched by the senderUserId argument, and only the first matching row is
        // read.
        Cursor c = getActivity()
                .getContentResolver()
                .query(PrinofenProviderUris.contactUri, null,
                        "user_id = ? ", new String[] {
                            mUserId
                        }, null);
        try {
            if (c != null && c.moveToFirst()) {
                mUri = c.getString(c.getColumnIndex("uri"));
                mCrc = c.getString(c.getColumnIndex("portrait_crc"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * 开始下载文件
     */
    private void startDownloadFile() {
        // Without a file URL no download starts.
        if (messageObject != null && !StringUtils.isEmpty(messageObject.getFileUrl())) {
            try {
                String url = ServerConfig.getServerUrl("CMC", messageObject.getFileUrl());
                // Every attempt, including a retry from the reload dialog, writes to a new
                // timestamp-named temp file and replaces savePath, which is the file that
                // releaseSource deletes.
                savePath = StoreConfig.getPublicDir(StoreConfig.messageTempDirPath) + File.separator
                        + System.currentTimeMillis() + ".tmp";
                // The file size is parsed with Long.parseLong, so a null or non-numeric size
                // throws NumberFormatException and ends up in the catch below.
                download = new HttpUpAndDownloadCenter((int) _id, url, savePath,
                        Long.parseLong(messageObject.getFileSize()), 1,
                        null,
                        UpDownloader.getDownLoadRequest(url, NetworkUtil.getNetworkType(getActivity())),
                        new UpDownloader.DownloadCallback() {
                            
                            @Override
                            public HttpResponse2 getHttpResult(HttpRequest2 httpRequest2) {
                                return null;
                            }

                            @Override
                            public void onStart(long total) {
                                
                            }

                            // The callbacks only post messages to mHandler, so every view change
                            // happens in handleMessage on the thread that created the handler, the
                            // one that ran onPrinofenCreateView.
                            @Override
                            public void onProgressUpdate(long current, long total) {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_PROGRESS;
                                // current is boxed into a Long.
                                msg.obj = current;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onSucceed(String url, String filePath) {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_SUCCESS;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailed() {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_FAIL;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onExpired() {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_FILE_EXPIRED;
                                mHandler.sendMessage(msg);
                            }
                        });
                download.startTask();
            } catch (Exception e) {
                ToastHelper.makeText(
                        getActivity(),
                        getResources().getString(
                                R.string.textview_recent_conversation_file_fial), Toast.LENGTH_SHORT)
                        .show();
            }

        }

    }

    /**
     * Codes posted by the download callbacks and dispatched in MessageHandler.handleMessage.
     */
    private static final int DOWNLOAD_PROGRESS = 1;

    private MessageHandler mHandler;

    private static final int DOWNLOAD_FILE_EXPIRED = 2;

    private static final int DOWNLOAD_SUCCESS = 3;

    private static final int DOWNLOAD_FAIL = 4;
    
    /**
     * Being static and holding the fragment through a WeakReference, the handler's queued messages
     * do not keep a finished fragment alive; messages for a collected or destroyed fragment are
     * dropped.
     */
    static final class MessageHandler extends Handler {

        private final WeakReference<BurnAfterReadingFragment> fragmentRef;
        
        public MessageHandler(BurnAfterReadingFragment fragment) {
            fragmentRef = new WeakReference<BurnAfterReadingFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                BurnAfterReadingFragment fragment = fragmentRef.get();
                if (fragment != null && !fragment.isDestroy()) {
                    switch (msg.what) {
                        case DOWNLOAD_PROGRESS:
                            
                            break;
                        case DOWNLOAD_FAIL:
                            // A failed audio download shows an inline retry icon, and tapping it
                            // opens the reload dialog through onClick; other types get the dialog
                            // right away.
                            if ("audio".equalsIgnoreCase(fragment.messageType)) {
                                fragment.mBurnARprogressBar.setVisibility(View.GONE);
                                fragment.mBurnARDownloadFailImage.setVisibility(View.VISIBLE);
                            } else {
                                fragment.showReloadDaiog();
                            }
                            break;
                        case DOWNLOAD_FILE_EXPIRED:
                            ToastHelper.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT)
                            .show();
                            break;
                        case DOWNLOAD_SUCCESS:
                            // The flag must be set before downloadFileSuccess so that a later tap
                            // on the audio layout is allowed to play.
                            fragment.isDownloadSuccess = true; 
                            fragment.downloadFileSuccess();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 显示重新下载对话框
     */
    public void showReloadDaiog() {
        // The dialog is built once and then reused; its hint is chosen by message type at that
        // first build. Only the positive button starts the download again, and touches outside do
        // not close it.
        if (dialog_reload == null) {
            String hint = getString(R.string.pic_reload);
            if ("audio".equalsIgnoreCase(messageType)) {
                hint = getString(R.string.audio_reload);
            }
            dialog_reload = new AlertDialogF.Builder(getActivity()).setMessage(
                    hint)
                    .setTitle(R.string.public_dialog_title)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownloadFile();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cantel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            }).create();
            dialog_reload.setCanceledOnTouchOutside(false);
        }
        dialog_reload.show();
    }

    /**
     * 下载文件成功处理
     */
    private void downloadFileSuccess() {
        if ("audio".equalsIgnoreCase(messageType)) {
            mBurnARAudioLayout.setVisibility(View.VISIBLE);
            mBurnARprogressBar.setVisibility(View.GONE);
            // The unread marker appears once the file is ready, and startPlayAudio hides it when
            // playback begins.
            mBurnARAudioUnreadImageView.setVisibility(View.VISIBLE);
            mBurnARPlayLength.setText(messageObject.getDuration());
        }
    }

    /**
     * 改变消息状态
     */
    private void changeMessageStatus() {
        ContentResolver cr = getActivity().getContentResolver();
        ContentValues value = new ContentValues();
        // Called only from releaseSource for received messages marked read; the row is selected by
        // _id.
        value.put("send_status", Integer.valueOf(4));
        cr.update(PrinofenProviderUris.messageUri, value, "_id = ?", new String[] {
            _id + ""
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.burn_read_play_audio_layout:
                 // Playback is allowed only for the sender's own audio or after a completed
                 // download; before that, taps do nothing.
                 if (isDownloadSuccess || isSender) {
                     startPlayAudio();
                 }
                break;
            case R.id.imageview_msg_send_failed:
                // Puts the progress bar back in place of the failure icon, then asks whether to
                // download again.
                mBurnARprogressBar.setVisibility(View.VISIBLE);
                mBurnARDownloadFailImage.setVisibility(View.GONE);
                showReloadDaiog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any finger movement on the root view stops audio playback and resets the ripples and the
        // play icon.
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            if ("audio".equalsIgnoreCase(messageType)) {
                if (mOpenMediaPlayer != null) {
                    mOpenMediaPlayer.stop();
                    mOpenMediaPlayer.releasePlayer();
                    mBurnARRippleOne.clearAnimation();
                    mBurnARRippleTwo.clearAnimation();
                    mBurnARplayImage.setImageResource(R.drawable.msg_button_voice_view_play);
                }
            }
        }
        // ACTION_DOWN is turned into performClick and its result is returned; every other action
        // returns false.
        return event.getAction() == MotionEvent.ACTION_DOWN ? v.performClick() : false;
    }

    @Override
    public void onDestroy() {
        // Resources are released before super.onDestroy, while the activity's content resolver is
        // still reachable for the status update.
        releaseSource();
        super.onDestroy();
    }

    /** 释放资源 */
    private void releaseSource() {
        if (mOpenMediaPlayer != null) {
            mOpenMediaPlayer.stop();
            mOpenMediaPlayer.releasePlayer();
        }
        // Stops a download that is still running so no more callbacks arrive for this fragment.
        if (download != null) {
            download.stop();
        }
        // The status is changed only for a received message that was shown or played.
        if (isCanDelete && !isSender) {
            changeMessageStatus();
        }
        if (!isSender) {
            // The temp file is deleted off the main thread, and savePath is read when the thread
            // runs.
            new Thread() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(savePath)) {
                        try {
                            File file = new File(savePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            PrinofenLog.error(TAG, e.getMessage());
                        }
                    }
                }
            }.start();
        }
        
    }
    
    /**
     * 音频播放回调
     */
    private class AudioPlayerCallback implements MultiMediaPlayer.PlayerCallback {
        /**
         * A non-static inner class, so it can reset this fragment's play icon and ripple views.
         */
        @Override
        public void showHint() {
        }

        @Override
        public void changeView(View view, boolean result) {
            // A true result is handled as the end of playback: the icon goes back to play, the end
            // is reported to NetworkUtil and both ripples stop.
            if (result) {
                mBurnARplayImage.setImageResource(R.drawable.msg_button_voice_view_play);
                NetworkUtil.onAudioPlayEnd();
                mBurnARRippleOne.clearAnimation();
                mBurnARRippleTwo.clearAnimation();
            }
        }
    }
}
