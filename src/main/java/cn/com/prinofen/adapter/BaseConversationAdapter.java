package cn.com.prinofen.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.common.CarrierChecker;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.filetransfer.FileTransferInfo;
import cn.com.prinofen.filetransfer.FileTransferUtil;
import cn.com.prinofen.fragment.BaseConversationUiFragment;
import cn.com.prinofen.fragment.CommunicationItemSelectFragment;
import cn.com.prinofen.fragment.ContactsDetailInfoFragment;
import cn.com.prinofen.fragment.ContentWebViewFragment;
import cn.com.prinofen.fragment.UserInfoFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.CaiyunFileInfo;
import cn.com.prinofen.protocol.http.GetCaiyunInfo;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FontUtils;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.image.AsyncImageLoader;
import cn.com.prinofen.util.image.BitmapProcessor;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.utils.popwindowutils.BubbleContextMenu;
import cn.com.prinofen.utils.popwindowutils.BubblePopupWindow;
import cn.com.prinofen.utils.popwindowutils.ContextMenuBuilder;
import cn.com.prinofen.view.AnimationTextView;

import com.obvalin.xml.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.NativeGifImageView;

/**
 * One instance is the click, long-click, touch and scroll listener for its own rows and list, so
 * every gesture is routed by view id and the message data is read back from view tags set on the
 * row views. The context and cursor go straight to BaseSyncLoadAdapter; the four abstract methods
 * must be implemented for avatar loading and deletes to work.
 */
public abstract class BaseConversationAdapter extends BaseSyncLoadAdapter
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        AbsListView.OnScrollListener {

    /**
     * Full class name, used as the log tag by the file-download error logs.
     */
    private static final String TAG = BaseConversationAdapter.class.getName();

    /**
     * Byte threshold for the first text part of a caiyun copy: text whose byte length is between 0
     * and this value is stored whole, and longer text is divided into two parts, the first going
     * to content and the second to text_content.
     */
    private final long MAX_TEXT_LENGTH = 3500;

    /**
     * Upper byte threshold: text of at least this many bytes goes through the byte-based cutting
     * in addToCaiyunInBackground, and a message already saved to caiyun whose content exceeds it
     * gets the too-long toast instead of the success toast.
     */
    private final long MAX_TEXT_LENGTH_POINT = 7000;

    private final long MAX_TEXT_LENGTH_CAIYUN_SERVER = 3500;

    private final long MAX_TEXT_LENGTH_CAIYUN_SERVER_POINT = 7000;

    /**
     * One loader per adapter, created in the constructor.
     */
    protected final AsyncImageLoader mAsyncImageLoader;

    /**
     * Base portrait endpoint: the server's portrait-url setting followed by hds/GetPortrait.aspx?.
     * getPortraitVersion appends the query string to it, and loadPhoto appends a portrait file
     * name to form the cache uri.
     */
    protected final String mPortraitUrl;

    /**
     * Public portrait directory, handed to every avatar load as the disk cache path.
     */
    protected final File mPortraitDir;
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen by onTouch. Every long-press menu is
     * shown at this point, so a row view needs this adapter as its touch listener; otherwise its
     * menu opens at whatever point was recorded last, or at (0,0) before any touch.
     */
    protected final PointF downPoint = new PointF();

    /**
     * The long-press menu now shown. Each onLongClick branch that builds a menu replaces it, and
     * PopupDismissListener sets it back to null when the popup closes.
     */
    protected BubblePopupWindow bubbleContextMenu;

    public BitmapProcessor bitmapProcess = null;

    public HashMap<String, String> header;

    public String version;

    /**
     * Copied from the fragment in the constructor. When true, file info, deletes and caiyun reads
     * use ROAMING_MESSAGE_URI, avatar clicks do nothing, and onLongClick returns at once without a
     * menu.
     */
    public boolean isCloudRecord;

    /**
     * Click listener given by the caller for message bodies; it is stored as given and no method
     * in this class calls it.
     */
    public final View.OnClickListener mOnMessageBodyClickListener;

    /**
     * Owning conversation fragment: source of the target id, activity type, user id and activity,
     * and the sendAction channel that carries every logic intent built here.
     */
    protected final BaseConversationUiFragment mBaseFragment;

    /**
     * Registers the adapter as the list's scroll listener; AbsListView keeps a single scroll
     * listener, so any earlier one is replaced. The portrait base URL and directory are derived
     * once here. The fragment must have isCloudRecord set before this runs, since the value is
     * copied now and the fragment's field is not read again.
     */
    public BaseConversationAdapter(Context context, BaseConversationUiFragment fragment, Cursor cursor,
                                   ListView listView, View.OnClickListener messageClickListener) {
        super(context, cursor);
        listView.setOnScrollListener(this);
        this.mOnMessageBodyClickListener = messageClickListener;
        // The server setting is read by its portrait-url key for the current account config key
        // and the fixed path is appended to it.
        this.mPortraitUrl = ServerConfig.getConfig(context, AccountInfo.getConfigKey(), "portrait-url", null)
                + "hds/GetPortrait.aspx?";
        this.mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
        this.isCloudRecord = fragment.isCloudRecord;
        this.mBaseFragment = fragment;
        this.mAsyncImageLoader = new AsyncImageLoader();
    }

    /**
     * Returns null; no row view is created at this level.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    /**
     * Selection for the contact query in getPortraitVersion; it must contain exactly one ?
     * placeholder, because the sender id is passed as the only selection argument.
     */
    protected abstract String getSelection();

    /**
     * Projection for that query; getPortraitVersion reads column 0 as the portrait name and column
     * 1 as the portrait version, so the order of the first two columns matters.
     */
    protected abstract String[] getProjection();

    /**
     * Table queried by getPortraitVersion for every sender other than the signed-in user.
     */
    protected abstract Uri getSelectTable();

    /**
     * Called by deleteMessage after a successful delete; returning true makes it rebuild the
     * recent conversation entry from the messages that remain.
     */
    protected abstract boolean isLastMessage(long msgId);

    /**
     * Replaces the current fragment with a web view showing url, titled with the conversation
     * title from the fragment.
     */
    protected void startWebviewFragment(String url, String tag) {
        String title = mBaseFragment.getTitle();
        ContentWebViewFragment fragment = new ContentWebViewFragment();
        Bundle args = new Bundle();
        args.putString("content_title", title);
        args.putString("content_url", url);
        fragment.setArguments(args);
        FragmentNavigator.replaceFragment(fragment);
    }

    /**
     * Opens url in AmsBrowserActivity, passing it under the URL_IMG extra key.
     */
    protected void startWebviewActivity(String url, String tag) {
        Intent intent = new Intent(this.mContext, AmsBrowserActivity.class);
        intent.putExtra("cn.com.prinofen.logic.AccountLogic.URL_IMG", url);
        this.mContext.startActivity(intent);
    }

    public long getMessae_ID_playing() {
        return messae_ID_playing;
    }

    public void setMessae_ID_playing(long messae_ID_playing) {
        this.messae_ID_playing = messae_ID_playing;
    }

    /**
     * Id of the message marked as playing, read and written only through the two accessors above;
     * it is 0 until setMessae_ID_playing is called.
     */
    private long messae_ID_playing = 0;

    /**
     * Routes every click by view id. Each branch reads what it needs from view tags set on the
     * row: mostly a Long message id under the default tag, and for file buttons an Integer view
     * type under the button's own id. Where a tag is cast and unboxed, a missing tag ends in
     * NullPointerException and a tag of another type in ClassCastException.
     */
    @Override
    public void onClick(View view) {
        String portrait = null;
        // Shared intent used only by the pause and resume branches; the other branches build their
        // own intents.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.imageview_receive_user_photo:
            case R.id.view_receive_layer:
                // Cloud records and public-account conversations open no profile from the avatar.
                if (isCloudRecord) {
                    return;
                }
                switch (mBaseFragment.mTypeOfActivity) {
                    case BaseConversationUiFragment.TYPE_PUBLICFRIENDCONVERSATIONACTIVITY:
                        return;
                    default: {
                        // The conversation_image_tag holds the sender's user id as text, and only
                        // a positive integer opens ContactsDetailInfoFragment. Example: tag "1024"
                        // opens the profile of user 1024 with "1024" as EXTRA_USER_ID, while "0",
                        // an empty tag or no tag does nothing, and a non-numeric tag makes
                        // parseInt throw.
                        portrait = "";
                        if (view.getTag(R.id.conversation_image_tag) != null) {
                            portrait = view.getTag(R.id.conversation_image_tag).toString();
                        }
                        if (TextUtils.isEmpty(portrait) == false && Integer.parseInt(portrait) > 0) {
                            ContactsDetailInfoFragment fragment = new ContactsDetailInfoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID",
                                    view.getTag(R.id.conversation_image_tag).toString());
                            fragment.setArguments(bundle);
                            FragmentNavigator.replaceFragment(fragment);
                        }
                        break;
                    }
                }
                break;
            // Own avatar or its layer: opens UserInfoFragment for every activity type unless cloud
            // records are shown.
            case R.id.imageview_send_user_photo:
            case R.id.view_send_layer:
                if (isCloudRecord) {
                    return;
                }
                switch (mBaseFragment.mTypeOfActivity) {
                    default:
                        FragmentNavigator.replaceFragment(new UserInfoFragment());
                        break;
                }
                break;
            // Failed file download: offline only shows a toast, online asks before retrying. The
            // retry reads the Long message id from the default tag and an Integer view type under
            // imageview_load_file_failed, and does nothing when the default tag is missing.
            case R.id.imageview_load_file_failed:
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastHelper.makeText(mContext,
                            R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG).show();
                } else {
                    new AlertDialogF.Builder(mContext)
                            .setTitle(R.string.public_dialog_title)
                            .setMessage(R.string.file_trsf_file_download_fail)
                            .setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The status is set to 1 before the download action
                                            // goes out. Tags other than the two left file view
                                            // types only get the status update.
                                            Object messageIdObj = view.getTag();
                                            if (messageIdObj != null) {
                                                long messageId = (Long) messageIdObj;
                                                FileTransferUtil.updateStatus(mContext, 1,
                                                        messageId, isCloudRecord);
                                                int tag = (Integer) view.getTag(R.id.imageview_load_file_failed);
                                                Intent intent = new Intent();
                                                if (ConversationAdapter.TYPE_MSG_LEFT_FILE == tag) {
                                                    intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_FILES");
                                                    intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
                                                            String.valueOf(messageId));
                                                    mBaseFragment.sendAction(intent);
                                                } else if (ConversationAdapter.TYPE_MSG_LEFT_OFFLINE_FILE == tag) {
                                                    intent
                                                            .setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_OLD_FILES");
                                                    intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
                                                            String.valueOf(messageId));
                                                    mBaseFragment.sendAction(intent);
                                                }
                                            }
                                        }
                                    }).show();
                }
                break;
            // Failed audio download: the offline toast does not end the branch, so the reload
            // dialog is shown whether or not the network is up. Confirming passes the Long id from
            // the default tag to reloadAudioFile, and a view without a tag does nothing.
            case R.id.imageview_msg_load_audio_failed: {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastHelper.makeText(mContext,
                            R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG).show();
                }
                new AlertDialogF.Builder(mContext)
                        .setTitle(R.string.public_dialog_title)
                        .setMessage(R.string.activity_conversation_audio_message_reload)
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .setPositiveButton(R.string.activity_conversation_message_reload,
                                (new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Object messageId = view.getTag();
                                        if (messageId != null) {
                                            mBaseFragment.reloadAudioFile((Long) messageId);
                                        }
                                    }
                                })).show();
            }
            break;
            // Looks up the target's nick_name in CONTACT_URI to fill the format argument of
            // send_video_back. With no contact row nickName stays null and String.format prints
            // the text null in its place. Confirming only broadcasts ACTION_STAT_AV; cancelling
            // dismisses the dialog.
            case R.id.message_video_and_chat: {
                String nickName = null;
                Cursor cursor = mBaseFragment.getActivity().getContentResolver().query(
                        PrinofenProviderUris.CONTACT_URI, null, "user_id = ? ",
                        new String[] {mBaseFragment.getTarget()}, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }

                String fomat = mBaseFragment.getActivity().getString(R.string.send_video_back);
                String content = String.format(fomat, nickName);
                new AlertDialogF.Builder(mBaseFragment.getActivity())
                        .setTitle(R.string.contact_info_chat_audio_viedo)
                        .setMessage(content)
                        .setNegativeButton(R.string.dialog_cantel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(R.string.dialog_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent uploadIntent = new Intent(
                                                "cn.com.prinofen.logic.AVLogic.ACTION_STAT_AV");
                                        mBaseFragment.getActivity().sendBroadcast(
                                                uploadIntent);
                                    }
                                }).show();

            }
            break;
            case R.id.imageview_msg_send_pause:
                // The two left file view types use the overload with the cloud flag, and any
                // other tag uses the one without it. Both set status 4 before the pause action is sent.
                Long fileTransferId = (Long) view.getTag();
                int pauseTag = (Integer) view.getTag(R.id.imageview_msg_send_pause);
                if (ConversationAdapter.TYPE_MSG_LEFT_FILE == pauseTag || ConversationAdapter.TYPE_MSG_LEFT_OFFLINE_FILE == pauseTag) {
                    FileTransferUtil.updateStatus(mContext, 4, fileTransferId,
                            isCloudRecord);
                } else {
                    FileTransferUtil.updateStatus(mContext, 4, fileTransferId);
                }
                intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_FILE_PAUSE");
                intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
                        String.valueOf(fileTransferId));
                mBaseFragment.sendAction(intent);
                break;
            case R.id.imageview_msg_send_repay:
                Long fileTrasnferId = (Long) view.getTag();
                // Resume sets status 1 through the cloud-flag overload for the two left file view
                // types, and status 2 otherwise, before the resume action.
                int repayTag = (Integer) view.getTag(R.id.imageview_msg_send_repay);
                if (ConversationAdapter.TYPE_MSG_LEFT_FILE == repayTag || ConversationAdapter.TYPE_MSG_LEFT_OFFLINE_FILE == repayTag) {
                    FileTransferUtil.updateStatus(mContext, 1,
                            fileTrasnferId, isCloudRecord);
                } else {
                    FileTransferUtil.updateStatus(mContext, 2, fileTrasnferId);
                }
                intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_FILE_RESUME");
                intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
                        String.valueOf(fileTrasnferId));
                mBaseFragment.sendAction(intent);
                break;
            // Resend path for a failed message, for every activity type: the message id and the
            // optional type text stored under imageview_msg_send_failed go to resendMessage.
            // messageType stays null when that tag is missing or reading it fails, and the failure
            // is only logged.
            case R.id.imageview_msg_send_failed:
                switch (mBaseFragment.mTypeOfActivity) {
                    default: {
                        Object messageId = view.getTag();
                        if (messageId != null) {
                            long messageID = (Long) messageId;
                            String messageType = null;
                            try {
                                if (view.getTag(R.id.imageview_msg_send_failed) != null) {
                                    messageType = view.getTag(R.id.imageview_msg_send_failed)
                                            .toString();
                                }
                            } catch (Exception e) {
                                PrinofenLog.error("BaseConversationAdapter", e.getMessage());
                            }
                            mBaseFragment.resendMessage(messageID, messageType);
                        }
                        break;
                    }
                }
                break;
            // Starts a file download after three checks: a file row exists for the id, its
            // formated_content parses to out-link info, and the network is up. If either lookup
            // gives null only an error is logged; if the network is down a toast is shown. On a
            // network other than Wi-Fi a file whose parsed size exceeds 5242880 must be confirmed
            // first, otherwise invokeDownloadFile runs at once.
            case R.id.imageview_msg_send_start:
                Object messageIdObj = view.getTag();
                if (messageIdObj != null) {
                    long messageId = (Long) messageIdObj;
                    final FileTransferInfo fInfo = getFileInfoById(messageId, isCloudRecord);

                    // Out-link info is only parsed when a row was found, because
                    // getOutLinkInfoCheckFileInfo reads fields of fInfo.
                    CaiyunFileInfo outLinkInfo = fInfo != null ? getOutLinkInfoCheckFileInfo(fInfo) : null;

                    if (fInfo != null & outLinkInfo != null) {
                        if (NetworkUtil.isNetworkAvailable(mContext)) {
                            // Example: off Wi-Fi a file whose size parses to 6000000 needs the
                            // confirmation dialog and one of 5000000 does not; on Wi-Fi no file
                            // size needs it.
                            boolean isNeedConfirm = !NetworkUtil.isWifi(mContext)
                                    && FileTransferUtil.parseSize(outLinkInfo.fileSize) > 5242880L;
                            if (isNeedConfirm) {
                                new AlertDialogF.Builder(mContext)
                                        .setTitle(R.string.dialog_liuliang_tip_title)
                                        .setMessage(R.string.dialog_liuliang_tip_content)
                                        .setPositiveButton(R.string.dialog_liuliang_btn_ok,
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Parses the out-link info again from fInfo instead
                                                        // of reusing the outer value. Only types 25 and 26
                                                        // can reach this dialog, because the outer check
                                                        // already needed a non-null result from the same
                                                        // kind of parse.
                                                        CaiyunFileInfo outLinkInfo = null;
                                                        if (25 == fInfo.messageType) {
                                                            outLinkInfo = FileTransferInfo.parseOutLinkInfo(
                                                                    fInfo.formatedContent, 25);
                                                        } else if (26 == fInfo.messageType) {
                                                            outLinkInfo = FileTransferInfo.parseOutLinkInfo(
                                                                    fInfo.formatedContent, 26);
                                                        }
                                                        invokeDownloadFile(fInfo, outLinkInfo, isCloudRecord);
                                                    }
                                                })
                                        .setNegativeButton(R.string.dialog_liuliang_btn_cancel,
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                            } else {
                                invokeDownloadFile(fInfo, outLinkInfo, isCloudRecord);
                            }
                        } else {
                            ToastHelper.makeText(mContext,
                                    R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG)
                                    .show();
                        }
                    } else {
                        PrinofenLog.error(TAG, "文件下载参数错误！！");
                    }
                }
                break;
            // Cancels an upload or download: sends the cancel action with the id as text, and
            // sends nothing when the view carries no tag.
            case R.id.imageview_msg_send_cancel:
                Intent intent_onclick = new Intent();
                intent_onclick.setAction("cn.com.prinofen.logic.ACTION_FILE_UPLOAD_DOWNLOAD_CANCEL");
                Object conversion_id = view.getTag();
                if (conversion_id != null) {
                    intent_onclick.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
                            String.valueOf((Long) conversion_id));
                    mBaseFragment.sendAction(intent_onclick);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a FileTransferInfo from one message row, or returns null for id -1 or when no row
     * matches. Cloud records read the row from ROAMING_MESSAGE_URI; local messages read
     * MESSAGE_VIEW_URI and choose the status column by send_flag. seek starts at 0 for every
     * result, and the cursor is closed in finally whether or not a row was found.
     */
    public FileTransferInfo getFileInfoById(long msgId, boolean isCloudRecord) {
        Cursor c = null;
        FileTransferInfo fileInfo = null;
        if (msgId != -1) {
            fileInfo = new FileTransferInfo();
            fileInfo.msgId = msgId;
            fileInfo.seek = 0L;
            try {
                if (isCloudRecord) {
                    Uri roamingUri = ContentUris
                            .withAppendedId(PrinofenProviderUris.ROAMING_MESSAGE_URI, fileInfo.msgId);
                    c = mBaseFragment.getActivity().getContentResolver()
                            .query(roamingUri, null, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        fileInfo.localFilePath = c.getString(c
                                .getColumnIndex("content"));
                        fileInfo.messageType = c
                                .getInt(c
                                        .getColumnIndex("message_type"));
                        fileInfo.formatedContent = c
                                .getString(c
                                        .getColumnIndex("formated_content"));
                        // Roaming rows are not read for send_flag; setting 1 here makes the branch
                        // below take the status from receive_status.
                        fileInfo.sendFlag = 1;
                        if (fileInfo.sendFlag == 0) {
                            fileInfo.status = c
                                    .getInt(c
                                            .getColumnIndex("send_status"));
                        } else if (1 == fileInfo.sendFlag) {
                            fileInfo.status = c
                                    .getInt(c
                                            .getColumnIndex("receive_status"));
                        }
                    } else {
                        // A missing roaming row turns the partly built object back into null, so
                        // callers can test the result alone.
                        fileInfo = null;
                    }
                } else {
                    Uri messageUri = ContentUris.withAppendedId(PrinofenProviderUris.MESSAGE_VIEW_URI, fileInfo.msgId);
                    c = mBaseFragment.getActivity().getContentResolver()
                            .query(messageUri, null, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        fileInfo.localFilePath = c.getString(c
                                .getColumnIndex("content"));
                        fileInfo.messageType = c.getInt(c.getColumnIndex("message_type"));
                        fileInfo.formatedContent = c.getString(c
                                .getColumnIndex("formated_content"));
                        fileInfo.sendFlag = c.getInt(c
                                .getColumnIndex("send_flag"));
                        // Rows with send_flag 0 take send_status, and receiveStatus is read too
                        // only when that status is 1; rows with send_flag 1 take receive_status.
                        // Any other send_flag leaves status at its default value.
                        if (fileInfo.sendFlag == 0) {
                            fileInfo.status = c.getInt(c
                                    .getColumnIndex("send_status"));
                            if (fileInfo.status == 1) {
                                fileInfo.receiveStatus = c
                                        .getInt(c
                                                .getColumnIndex("receive_status"));
                            }
                        } else if (1 == fileInfo.sendFlag) {
                            fileInfo.status = c.getInt(c
                                    .getColumnIndex("receive_status"));
                        }
                        System.out.println("msgId=" + msgId + "  fileInfo.localFilePath="
                                + fileInfo.localFilePath);
                    } else {
                        fileInfo = null;
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

        }
        return fileInfo;
    }

    /**
     * Decides whether a file must be uploaded again when forwarded. It is true for msgId -1;
     * otherwise true only for a message with sendFlag 0 whose local file no longer exists and
     * whose status is not 1. Example: sendFlag 0, file deleted, status 3 gives true; the same
     * message with status 1, or any message with sendFlag 1, gives false.
     */
    private boolean isNeedReUploadFile(FileTransferInfo fInfo) {
        boolean isNeederUpLoadFile = true;
        if (fInfo.msgId != -1L) {
            boolean isExistFile = FileTransferUtil.isFileExist(fInfo.localFilePath);
            // sendFlag is compared through its string form, so only the value 0 counts.
            isNeederUpLoadFile = "0".equals(String.valueOf(fInfo.sendFlag)) && !isExistFile
                    && (fInfo.status != 1);
        }
        return isNeederUpLoadFile;
    }

    /**
     * Parses out-link info for file message types 25 and 26. It returns null and logs an error
     * when formated_content is empty or the message type is anything else, so callers that read
     * fields of the result must check it first.
     */
    public CaiyunFileInfo getOutLinkInfoCheckFileInfo(FileTransferInfo fInfo) {
        CaiyunFileInfo outLinkInfo = null;
        if (!TextUtils.isEmpty(fInfo.formatedContent)) {
            if (25 == fInfo.messageType) {
                outLinkInfo = FileTransferInfo.parseOutLinkInfo(fInfo.formatedContent, 25);
            } else if (26 == fInfo.messageType) {
                outLinkInfo = FileTransferInfo.parseOutLinkInfo(fInfo.formatedContent, 26);
            } else {
                PrinofenLog.error(TAG, "位置未知的文件：" + fInfo.messageType);
            }
        } else {
            PrinofenLog.error(TAG, "文件消息原始体未入库，format_content字段为空！");
        }

        return outLinkInfo;
    }

    /**
     * Validates, then queues a download. An empty file name or a parsed size above the free space
     * only shows a toast. Otherwise the row gets status 1 before the intent is sent; type 25 sends
     * ACTION_DOWNLOAD_FILES, type 26 ACTION_DOWNLOAD_OLD_FILES, and any other type gets the status
     * change but no action. outLinkInfo must not be null, since its file name is read first.
     */
    public void invokeDownloadFile(FileTransferInfo fInfo, CaiyunFileInfo outLinkInfo,
                                   boolean isCloudRecord) {
        if (TextUtils.isEmpty(outLinkInfo.fileName)) {
            ToastHelper.makeText(mContext, "文件名格式错误", Toast.LENGTH_LONG).show();
        } else if (FileTransferUtil.parseSize(outLinkInfo.fileSize) > FileTransferUtil
                .getAvailableSpace()) {
            ToastHelper.makeText(mContext, R.string.file_trsf_no_space, Toast.LENGTH_LONG).show();
        } else {
            FileTransferUtil.updateStatus(mContext, 1,
                    fInfo.msgId, isCloudRecord);
            Intent intent = new Intent();
            // Flags the intent as a cloud-record file message; local messages send no such extra.
            if (isCloudRecord) {
                intent.putExtra("cn.com.prinofen.BaseMessageLogic.IS_FILE_MESSAGE_CLOUD_RECORD", true);
            }
            if (25 == fInfo.messageType) {
                intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_FILES");
                intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
                        String.valueOf(fInfo.msgId));
                mBaseFragment.sendAction(intent);
            } else if (26 == fInfo.messageType) {
                intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_OLD_FILES");
                intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID",
                        String.valueOf(fInfo.msgId));
                mBaseFragment.sendAction(intent);
            }
        }
    }

    /**
     * Only records where a press started, in raw screen coordinates, for placing the long-press
     * menu. Returning false leaves the event to the view's own handling, so clicks and long clicks
     * still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getRawX();
            downPoint.y = event.getRawY();
        }
        return false;
    }

    /**
     * Sends a synthetic ACTION_CANCEL to the view after a menu opens, which ends the gesture the
     * view is tracking so lifting the finger does not also trigger a click or a link span. The
     * event comes from the MotionEvent pool, so it is recycled after dispatch.
     */
    protected void cancelSpanClick(View v) {
        MotionEvent cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        v.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Per-row data kept in a view tag for the long-click menu. displayName is filled from the
     * fileName argument. The constructor never sets rank.
     */
    public class MessageData {
        public int rank;

        public int msgType;

        public int subType;

        /**
         * Compared with the string literals "0" and "1" in onLongClick, so a flag stored in
         * another form matches neither.
         */
        public String sendFlag;

        /**
         * Also passed to deleteMessage as prePath and, for pictures, forwarded as the image path.
         */
        public String content;

        public String sender;

        public long msgId;

        public String savePath;

        public int index;

        public String contentType;

        public String tag;

        public boolean isCloud;

        /**
         * A non-empty extraText keeps a text message out of the plain-text menu branch.
         */
        public String extraText;

        public String remark;

        public String formatContent;

        /**
         * Filled from the status argument; the picture menu checks it for the values 1, 32, 2 and
         * 3.
         */
        public int sendStatus;

        public String displayName;

        public int receiveStatus;

        public MessageData(int msgType, int subType, String sendFlag, String content,
                           String formatContent, String sender, long msgId, String savePath, int index,
                           String contentType, String tag, boolean isCloud, String extraText,
                           String remark, String displayName, int status, String fileName) {
            super();
            this.msgType = msgType;
            this.subType = subType;
            this.sendFlag = sendFlag;
            this.content = content;
            this.sender = sender;
            this.msgId = msgId;
            this.savePath = savePath;
            this.index = index;
            this.contentType = contentType;
            this.tag = tag;
            this.isCloud = isCloud;
            this.extraText = extraText;
            this.remark = remark;
            this.formatContent = formatContent;
            this.sendStatus = status;
            this.displayName = fileName;
        }

    }

    /**
     * Mutable holder for three strings with plain getters and setters.
     */
    public class TripleText {
        private String first;
        private String second;
        private String third;

        public String getThird() {
            return third;
        }

        public void setThird(String third) {
            this.third = third;
        }

        public String getFirst() {
            return first;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public String getSecond() {
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }
    }

    /**
     * Clears bubbleContextMenu when the popup closes, so the field never points at a dismissed
     * menu; onLongClick attaches a new one to every menu it shows.
     */
    public class PopupDismissListener implements BubblePopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            bubbleContextMenu = null;
        }
    }

    /**
     * Builds a bubble menu for the long-pressed view and shows it at downPoint. Three kinds of
     * view are handled: the single picture-text item, the nine complex item views, and any view
     * whose default tag is a MessageData. The picture-text and complex branches return false, the
     * MessageData menus return true, cloud records return true with no menu, and a view with
     * another tag returns false.
     */
    @Override
    public boolean onLongClick(View view) {
        boolean consume = false;
        int viewId = view.getId();
        // Consumes the long click without any menu when cloud records are shown.
        if (isCloudRecord) {
            return true;
        }
        if (viewId == R.id.ll_simple_edition_text_image) {
            if (isCloudRecord)
                return true;
            // The message id is stored as a String under ll_simple_edition_text_image and the
            // object XML under conversation_single_pic_text. The first parsed MediaObject is
            // captured for the listener, so the XML must parse to at least one object, and the id
            // must be numeric for parseLong.
            String msgId = String.valueOf((String) view
                    .getTag(R.id.ll_simple_edition_text_image));
            String pluginsThumbnailUrlAndUrl = (String) view
                    .getTag(R.id.conversation_single_pic_text);
            ArrayList<MediaObject> newsObjectList = ObjectXmlUtils
                    .parseObjectList(pluginsThumbnailUrlAndUrl);
            final MediaObject singlePicItem = newsObjectList.get(0);
            final long messageId = Long.parseLong(msgId);
            // This menu offers deleting the one message and clearing the whole history of the
            // conversation.
            ContextMenuBuilder contextMenuBuilder = new ContextMenuBuilder();
            contextMenuBuilder.addItem(R.id.del_msg, mContext.getString(R.string.activity_contact_info_delete_msg));
            contextMenuBuilder.addItem(R.id.del_all_msg, mContext.getString(R.string.activity_conversation_delete_allmsg));
            final View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.forward_msg:
                            if (singlePicItem != null) {
                                String content = ObjectXmlUtils.buildObjectXml("OUT_CARD",
                                        "", singlePicItem.getUrl(), singlePicItem.getName(),
                                        "", "", "", "",
                                        singlePicItem.getPicUrl(),
                                        singlePicItem.getDesc(), "", "", "", "公众好友");
                                Intent intent = getTranspondIntent(content, content, 17,
                                        "text/outcard", false, -1);
                                mContext.startActivity(intent);
                            }
                            break;
                        case R.id.del_msg: {
                            deleteMessage(messageId, null, null);
                        }
                        break;
                        case R.id.del_all_msg:
                            deleteAllMessage();
                            break;
                    }
                }
            };
            // Each menu is placed at the last touch-down point, gets the dismiss listener that
            // clears the field, and the view's own gesture is cancelled so the long press does not
            // end in a click.
            bubbleContextMenu = BubbleContextMenu.showAtLocation(view,
                    (int) downPoint.x, (int) downPoint.y, contextMenuBuilder, listener);
            bubbleContextMenu.setOnDismissListener(new PopupDismissListener());
            cancelSpanClick(view);
            // Returns false although a menu is shown, so the long click is reported as not
            // consumed for this item.
            consume = false;
        } else if (viewId == R.id.fl_complex_main

                || viewId == R.id.pp_complex_1

                || viewId == R.id.pp_complex_2

                || viewId == R.id.pp_complex_3

                || viewId == R.id.pp_complex_4

                || viewId == R.id.pp_complex_5

                || viewId == R.id.pp_complex_6

                || viewId == R.id.pp_complex_7

                || viewId == R.id.pp_complex_8) {
            if (isCloudRecord)
                return true;
            // All nine complex views carry the message id as a String under fl_complex_main. A
            // missing tag becomes the text null through String.valueOf, and parseLong then throws
            // NumberFormatException.
            String msgId = String.valueOf((String) view.getTag(R.id.fl_complex_main));
            final long messageId = Long.parseLong(msgId);
            ContextMenuBuilder contextMenuBuilder = new ContextMenuBuilder();
            contextMenuBuilder.addItem(R.id.del_msg, mContext.getString(R.string.activity_contact_info_delete_msg));
            contextMenuBuilder.addItem(R.id.del_all_msg, mContext.getString(R.string.activity_conversation_delete_allmsg));
            final View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.del_msg: {
                            deleteMessage(messageId, null, null);
                        }
                        break;
                        case R.id.del_all_msg:
                            deleteAllMessage();
                            break;
                    }
                }
            };
            bubbleContextMenu = BubbleContextMenu.showAtLocation(view,
                    (int) downPoint.x, (int) downPoint.y, contextMenuBuilder, listener);
            bubbleContextMenu.setOnDismissListener(new PopupDismissListener());
            cancelSpanClick(view);
            consume = false;

        } else {
            // Generic path: the default tag must be a MessageData; any other tag, or none, leaves
            // the long click unconsumed and shows nothing.
            Object obj;
            obj = view.getTag();
            if (obj != null && obj instanceof MessageData) {
                // Marks a long-pressed message text view with a marker tag under the
                // BaseConversationAdapter_onLongClick key.
                if (view.getId() == R.id.textview_msg_text) {
                    ((TextView) view).setTag(R.string.BaseConversationAdapter_onLongClick, "msglongclick");
                }
                MessageData data = (MessageData) obj;
                // The id is taken through its string form and parsed back to a long, which yields
                // the same value as data.msgId.
                final String msgId = String.valueOf(data.msgId);
                final long messageId = Long.parseLong(msgId);
                int msgType = data.msgType;
                final String contentType = data.contentType;
                final int sendStatus = data.sendStatus;
                final String sendFlag = data.sendFlag;
                final String savePath = data.savePath;
                final String prePath = data.content;
                switch (mBaseFragment.mTypeOfActivity) {
                    case BaseConversationUiFragment.TYPE_PUBLICFRIENDCONVERSATIONACTIVITY:
                        if (isCloudRecord)
                            return true;
                        break;
                    default:
                        break;
                }
                // Plain text branch: message types 1 and 6 with plain, sms or html-fragment
                // content and no extra text. Copy is always offered. Caiyun is offered only when
                // isMobileNumber holds and the conversation is not a public-account one.
                if ((msgType == 1 || msgType == 6)
                        && (("text/plain".equals(contentType))
                        || ("text/sms".equals(contentType))
                        || ("text/html-fragment".equals(contentType)))
                        && TextUtils.isEmpty(data.extraText)) {
                    // Items are added in display order: copy first, caiyun where allowed, then
                    // delete and clear-all for local messages. For cloud records only delete is
                    // added, and only in one-to-one conversations.
                    ContextMenuBuilder contextMenuBuilder = new ContextMenuBuilder();
                    if (isMobileNumber()) {
                        if (mBaseFragment.mTypeOfActivity != BaseConversationUiFragment.TYPE_PUBLICFRIENDCONVERSATIONACTIVITY) {
                            contextMenuBuilder.addItem(R.id.cpy_msg, mBaseFragment.getString(R.string.activity_conversation_copy_msg));
                            contextMenuBuilder.addItem(R.id.add_to_caiyun, mBaseFragment.getString(R.string.activity_conversation_add_to_caiyun));
                            if (isCloudRecord) {
                                if (mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY) {
                                    contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                                }
                            } else {
                                contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                                contextMenuBuilder.addItem(R.id.del_all_msg, mBaseFragment.getString(R.string.activity_conversation_delete_allmsg));
                            }
                        } else {
                            contextMenuBuilder.addItem(R.id.cpy_msg, mBaseFragment.getString(R.string.activity_conversation_copy_msg));
                            if (isCloudRecord) {
                                if (mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY) {
                                    contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                                }
                            } else {
                                contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                                contextMenuBuilder.addItem(R.id.del_all_msg, mBaseFragment.getString(R.string.activity_conversation_delete_allmsg));
                            }
                        }
                    } else {
                        contextMenuBuilder.addItem(R.id.cpy_msg, mBaseFragment.getString(R.string.activity_conversation_copy_msg));

                        if (isCloudRecord) {
                            if (mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY) {
                                contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                            }
                        } else {
                            contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                            contextMenuBuilder.addItem(R.id.del_all_msg, mBaseFragment.getString(R.string.activity_conversation_delete_allmsg));
                        }
                    }
                    // Final copies let the anonymous listener read the row data after onLongClick
                    // has returned.
                    final MessageData msgdata = data;
                    final int msgtype = msgType;
                    final String contentTp = contentType;
                    final View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // isMobileNumber is called again at click time, so the user table is
                            // queried again. Any item id not matched by the other checks, the copy
                            // item included, copies the font-stripped text to the clipboard and
                            // logs an event for one-to-one, discussion-group and group
                            // conversations.
                            int clickedId = v.getId();
                            boolean isPublicFriend = mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_PUBLICFRIENDCONVERSATIONACTIVITY;
                            // The stripped text is computed once for both the copy and the forward
                            // cases.
                            String formatText = FontUtils.stripFontTag(msgdata.content, FontUtils.closeFontTag);
                            if (BaseConversationAdapter.this.isMobileNumber()) {
                                if (clickedId == R.id.forward_msg) {
                                    Intent intent = getTranspondIntent(msgdata.content,
                                            msgdata.formatContent, msgtype, contentTp, false, messageId);
                                    // Forwarding type 1, or type 23 whose content has a font tag,
                                    // rewraps both the text and the formatted content in the
                                    // user's current conversation font (conversation_fonts,
                                    // default 0), replacing the font tag the message carried.
                                    if (msgtype == 1
                                            || (msgtype == 23
                                            && FontUtils.isFontTag(msgdata.content))) {
                                        String text = FontUtils.buildFontTag(FontUtils.getFontName(StoreConfig.UserConfig
                                                .getInt("conversation_fonts", 0)), formatText);
                                        intent.putExtra(
                                                "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", text);
                                        String formatContent = FontUtils.stripFontTag(
                                                msgdata.formatContent, FontUtils.closeFontTag);
                                        text = FontUtils.buildFontTag(FontUtils.getFontName(StoreConfig.UserConfig
                                                .getInt("conversation_fonts", 0)), formatContent);
                                        intent.putExtra(
                                                "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", text);
                                    }
                                    mBaseFragment.startActivity(intent);
                                } else if (clickedId == R.id.add_to_caiyun && !isPublicFriend) {
                                    addToCaiyun(messageId);
                                } else if (clickedId == R.id.del_msg) {
                                    deleteMessage(messageId, prePath, savePath);
                                } else if (clickedId == R.id.del_all_msg) {
                                    deleteAllMessage();
                                } else {
                                    ((ClipboardManager) mContext.getSystemService("clipboard"))
                                            .setText(formatText);
                                    switch (mBaseFragment.mTypeOfActivity) {
                                        case BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY:
                                            StatisticsLogger.onEvent(1110030024);
                                            break;
                                        case BaseConversationUiFragment.TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
                                            StatisticsLogger.onEvent(1110030072);
                                            break;
                                        case BaseConversationUiFragment.TYPE_PGGROUPCONVERSATIONACTIVITY:
                                            StatisticsLogger.onEvent(1110030050);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else if (clickedId == R.id.forward_msg) {
                                Intent intent = getTranspondIntent(msgdata.content,
                                        msgdata.formatContent, msgtype, contentTp, false, messageId);
                                if (msgtype == 1
                                        || (msgtype == 23
                                        && FontUtils.isFontTag(msgdata.content))) {
                                    String text = FontUtils.buildFontTag(FontUtils.getFontName(StoreConfig.UserConfig
                                            .getInt("conversation_fonts", 0)), formatText);
                                    intent.putExtra(
                                            "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", text);
                                    String formatContent = FontUtils.stripFontTag(
                                            msgdata.formatContent, FontUtils.closeFontTag);
                                    text = FontUtils.buildFontTag(FontUtils.getFontName(StoreConfig.UserConfig
                                            .getInt("conversation_fonts", 0)), formatContent);
                                    intent.putExtra(
                                            "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", text);
                                }
                                mBaseFragment.startActivity(intent);
                            } else if (clickedId == R.id.del_msg) {
                                deleteMessage(messageId, prePath, savePath);
                            } else if (clickedId == R.id.del_all_msg) {
                                deleteAllMessage();
                            } else {
                                ((ClipboardManager) mContext.getSystemService("clipboard"))
                                        .setText(formatText);
                                switch (mBaseFragment.mTypeOfActivity) {
                                    case BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY:
                                        StatisticsLogger.onEvent(1110030024);
                                        break;
                                    case BaseConversationUiFragment.TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
                                        StatisticsLogger.onEvent(1110030072);
                                        break;
                                    case BaseConversationUiFragment.TYPE_PGGROUPCONVERSATIONACTIVITY:
                                        StatisticsLogger.onEvent(1110030050);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    };
                    bubbleContextMenu = BubbleContextMenu.showAtLocation(view,
                            (int) downPoint.x, (int) downPoint.y, contextMenuBuilder, listener);
                    bubbleContextMenu.setOnDismissListener(new PopupDismissListener());
                    cancelSpanClick(view);
                    consume = true;
                } else if (data.contentType.equals("text/pic")) {
                    ContextMenuBuilder contextMenuBuilder = new ContextMenuBuilder();

                    if (isMobileNumber()) {
                        if (mBaseFragment.mTypeOfActivity != BaseConversationUiFragment.TYPE_PUBLICFRIENDCONVERSATIONACTIVITY) {
                            if (isCloudRecord) {
                                contextMenuBuilder.addItem(R.id.add_to_caiyun, mBaseFragment.getString(R.string.activity_conversation_add_to_caiyun));
                                if (mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY) {
                                    contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                                }
                            } else {
                                if (1 == sendStatus
                                        || 32 == sendStatus
                                        || "1".equals(sendFlag)) {
                                    contextMenuBuilder.addItem(R.id.add_to_caiyun, mBaseFragment.getString(R.string.activity_conversation_add_to_caiyun));
                                }
                                contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                                contextMenuBuilder.addItem(R.id.del_all_msg, mBaseFragment.getString(R.string.activity_conversation_delete_allmsg));
                            }
                        } else {
                            if (isCloudRecord) {
                                if (mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY) {
                                    contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                                }
                            } else {
                                contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                                contextMenuBuilder.addItem(R.id.del_all_msg, mBaseFragment.getString(R.string.activity_conversation_delete_allmsg));
                            }
                        }
                    } else {
                        if (isCloudRecord) {
                            if (mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY) {
                                contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                            }
                        } else {
                            contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                            contextMenuBuilder.addItem(R.id.del_all_msg, mBaseFragment.getString(R.string.activity_conversation_delete_allmsg));
                        }
                    }
                    // Without an account for which isMobileNumber holds, forward, delete and
                    // clear-all are handled and any other id does nothing; with one, caiyun is
                    // handled as well.
                    final View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int clickedId = v.getId();
                            boolean isPublicFriend = mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_PUBLICFRIENDCONVERSATIONACTIVITY;
                            if (!BaseConversationAdapter.this.isMobileNumber()) {
                                if (clickedId == R.id.forward_msg) {
                                    // A picture with sendFlag "0" and send status 3 or 2 is
                                    // flagged for re-upload, and the picture path from content
                                    // goes along as EXTRA_IMAGE_PATH.
                                    boolean needReUpLoadFile = "0".equals(sendFlag)
                                            && (3 == sendStatus || 2 == sendStatus);
                                    Intent intent = getTranspondIntent(data.content,
                                            data.formatContent, msgType, contentType,
                                            needReUpLoadFile, messageId);
                                    intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH",
                                            data.content);
                                    mBaseFragment.startActivity(intent);
                                } else if (clickedId == R.id.del_msg) {
                                    deleteMessage(messageId, prePath, savePath);
                                } else if (clickedId == R.id.del_all_msg) {
                                    deleteAllMessage();
                                }
                            } else if (clickedId == R.id.forward_msg) {
                                boolean needReUpLoadFile = "0".equals(sendFlag)
                                        && (3 == sendStatus || 2 == sendStatus);
                                Intent intent = getTranspondIntent(data.content,
                                        data.formatContent, msgType, contentType,
                                        needReUpLoadFile, messageId);
                                intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH",
                                        data.content);
                                mBaseFragment.startActivity(intent);
                            } else if (clickedId == R.id.add_to_caiyun && !isPublicFriend) {
                                addToCaiyun(messageId);
                            } else if (clickedId == R.id.del_msg) {
                                deleteMessage(messageId, prePath, savePath);
                            } else if (clickedId == R.id.del_all_msg) {
                                deleteAllMessage();
                            }
                        }
                    };
                    bubbleContextMenu = BubbleContextMenu.showAtLocation(view,
                            (int) downPoint.x, (int) downPoint.y, contextMenuBuilder, listener);
                    bubbleContextMenu.setOnDismissListener(new PopupDismissListener());
                    cancelSpanClick(view);
                    consume = true;
                } else if (isAllowTranspond(data.contentType)) {
                    ContextMenuBuilder contextMenuBuilder = new ContextMenuBuilder();
                    if (isCloudRecord) {
                        if (mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY) {
                            contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                        }
                    } else {
                        if (14 == msgType) {
                            if ("0".equals(sendFlag)) {
                                contextMenuBuilder.addItem(R.id.forward_msg, mBaseFragment.getString(R.string.activity_contact_info_forward_msg));
                                contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                            } else {
                                contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                            }
                        } else if (25 == msgType) {
                            contextMenuBuilder.addItem(R.id.forward_msg, mBaseFragment.getString(R.string.activity_contact_info_forward_msg));
                            contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                        } else {
                            contextMenuBuilder.addItem(R.id.forward_msg, mBaseFragment.getString(R.string.activity_contact_info_forward_msg));
                            contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                        }
                    }
                    final MessageData msgdata = data;
                    final int msgtype = msgType;
                    final String contentTp = contentType;
                    final View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.forward_msg: {

                                    // Types 13, 25 and type 14 with sendFlag "0" go through
                                    // CommunicationItemSelectFragment to pick recipients, with
                                    // request code 23 for 13, 22 for 14 and 24 for 25 so the
                                    // result is delivered to mBaseFragment. All other types start
                                    // the forward intent directly.
                                    boolean needRecievePopDialog = (14 == msgType && "0".equals(sendFlag))
                                            || 13 == msgType
                                            || 25 == msgType;
                                    if (!needRecievePopDialog) {
                                        // Only types 11 and 12 with sendFlag "0" and send status 3
                                        // or 2 are flagged for re-upload.
                                        boolean needReUpLoadFile = "0".equals(sendFlag)
                                                && (3 == sendStatus || 2 == sendStatus)
                                                && (msgType == 11 || msgType == 12);

                                        Intent intent = getTranspondIntent(msgdata.content, msgdata.formatContent, msgtype, contentTp, needReUpLoadFile, messageId);
                                        mBaseFragment.startActivity(intent);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        Bundle argsBundle = new Bundle();
                                        final CommunicationItemSelectFragment fragment = new CommunicationItemSelectFragment();
                                        switch (msgType) {
                                            case 13:
                                                bundle.putString(
                                                        "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT",
                                                        msgdata.content);
                                                bundle.putString(
                                                        "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT",
                                                        msgdata.formatContent);
                                                argsBundle
                                                        .putInt(
                                                                CommunicationItemSelectFragment.ARGS_TYPE,
                                                                4);
                                                argsBundle
                                                        .putBundle(
                                                                CommunicationItemSelectFragment.ARGS_EXTRAS,
                                                                bundle);
                                                fragment.setArguments(argsBundle);
                                                fragment.setTargetFragment(mBaseFragment, 23);
                                                FragmentNavigator.addFragment(fragment);
                                                break;
                                            case 14:
                                                bundle.putString(
                                                        "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT",
                                                        msgdata.content);
                                                bundle.putString(
                                                        "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT",
                                                        msgdata.formatContent);
                                                argsBundle
                                                        .putInt(
                                                                CommunicationItemSelectFragment.ARGS_TYPE,
                                                                4);
                                                argsBundle
                                                        .putBundle(
                                                                CommunicationItemSelectFragment.ARGS_EXTRAS,
                                                                bundle);
                                                fragment.setArguments(argsBundle);
                                                fragment.setTargetFragment(mBaseFragment, 22);
                                                FragmentNavigator.addFragment(fragment);
                                                break;
                                            case 25:
                                                // Rereads the file row so forwarding uses the stored
                                                // formated_content and local path rather than the
                                                // tag's data; the row must still exist, since finfo
                                                // is read without a null check.
                                                FileTransferInfo finfo = getFileInfoById(messageId,
                                                        isCloudRecord);
                                                String contentType = "";
                                                int msgTtype = 0;
                                                // Maps the stored type to the content type sent
                                                // along: 25 to application/cyfile and 26 to
                                                // application/oldfile. Any other type logs an error
                                                // and shows a toast, and leaves msgTtype at 0.
                                                switch (finfo.messageType) {
                                                    case 25:
                                                        msgTtype = 25;
                                                        contentType = "application/cyfile";
                                                        break;
                                                    case 26:
                                                        msgTtype = 26;
                                                        contentType = "application/oldfile";
                                                        break;
                                                    default:
                                                        PrinofenLog.error(TAG, "未知文件传输文件类型！");
                                                        ToastHelper.makeText(mContext, "参数错误，未知文件传输文件类型！", Toast.LENGTH_SHORT)
                                                                .show();
                                                }

                                                // Continues only when the stored type was 25 or 26;
                                                // an unknown type has already shown its error toast
                                                // and nothing is opened.
                                                boolean invalide = msgTtype > 0 & !StringUtils.isEmpty(contentType);
                                                if (invalide) {
                                                    boolean needReUpLoadFile = isNeedReUploadFile(finfo);
                                                    bundle.putString(
                                                            "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT",
                                                            finfo.formatedContent);
                                                    bundle.putInt(
                                                            "cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE",
                                                            msgTtype);
                                                    bundle.putString(
                                                            "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE",
                                                            contentType);
                                                    // Cloud records never resend. For local files
                                                    // needResend follows isNeedReUploadFile, and only
                                                    // then are the file path and the name and size from
                                                    // the out-link info added. The message content and
                                                    // file path are set to the local path in both cases.
                                                    boolean needResend = isCloudRecord ? false : needReUpLoadFile;
                                                    bundle.putBoolean("cn.com.prinofen.logic.IS_NEED_RESEND",
                                                            needResend);
                                                    if (needResend) {
                                                        bundle.putString(
                                                                "cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATH",
                                                                finfo.localFilePath);
                                                        CaiyunFileInfo outLinkInfo = getOutLinkInfoCheckFileInfo(finfo);
                                                        bundle.putString(
                                                                "cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATHNAME",
                                                                outLinkInfo.fileName);
                                                        bundle.putString(
                                                                "cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATHSIZE",
                                                                outLinkInfo.fileSize);
                                                    }
                                                    bundle.putString(
                                                            "cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT",
                                                            finfo.localFilePath);
                                                    bundle.putString(
                                                            "cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATH",
                                                            finfo.localFilePath);
                                                    argsBundle
                                                            .putInt(
                                                                    CommunicationItemSelectFragment.ARGS_TYPE,
                                                                    4);
                                                    argsBundle
                                                            .putBundle(
                                                                    CommunicationItemSelectFragment.ARGS_EXTRAS,
                                                                    bundle);
                                                    fragment.setArguments(argsBundle);
                                                    fragment.setTargetFragment(mBaseFragment, 24);
                                                    FragmentNavigator.addFragment(fragment);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                break;
                                case R.id.del_msg: {
                                    deleteMessage(messageId, null, null);
                                }
                                break;
                                case R.id.del_all_msg: {
                                    deleteAllMessage();

                                }
                                break;
                                case R.id.add_to_caiyun: {
                                    switch (msgType) {
                                        case 25:
                                            addToCaiyun(messageId);
                                            break;

                                        default:
                                            break;
                                    }
                                }
                                break;
                            }
                        }
                    };
                    bubbleContextMenu = BubbleContextMenu.showAtLocation(view,
                            (int) downPoint.x, (int) downPoint.y, contextMenuBuilder, listener);
                    bubbleContextMenu.setOnDismissListener(new PopupDismissListener());
                    cancelSpanClick(view);
                    consume = true;
                } else {
                    ContextMenuBuilder contextMenuBuilder = new ContextMenuBuilder();
                    if (isCloudRecord) {
                        // Remaining content types, those isAllowTranspond rejects and not handled
                        // earlier, get delete and clear-all. Cloud records outside one-to-one
                        // conversations get no menu and the long click is consumed.
                        if (mBaseFragment.mTypeOfActivity != BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY)
                            return true;
                        contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                    } else {
                        contextMenuBuilder.addItem(R.id.del_msg, mBaseFragment.getString(R.string.activity_contact_info_delete_msg));
                        contextMenuBuilder.addItem(R.id.del_all_msg, mBaseFragment.getString(R.string.activity_conversation_delete_allmsg));
                    }
                    final View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.del_msg:

                                    deleteMessage(messageId, prePath, savePath);

                                    break;
                                case R.id.del_all_msg: {
                                    deleteAllMessage();
                                }
                                break;
                            }
                        }
                    };
                    bubbleContextMenu = BubbleContextMenu.showAtLocation(view,
                            (int) downPoint.x, (int) downPoint.y, contextMenuBuilder, listener);
                    bubbleContextMenu.setOnDismissListener(new PopupDismissListener());
                    cancelSpanClick(view);
                    consume = true;
                }
            } else {
                consume = false;
            }
        }
        return consume;
    }

    /**
     * False for the nine listed content types and true for anything else, null included, since
     * each comparison calls equals on the literal.
     */
    private boolean isAllowTranspond(String contentType) {
        return !"text/readburnobj".equals(contentType) &&
                !"text/ce".equals(contentType) &&
                !"text/email".equals(contentType) &&
                !"text/ceaudio".equals(contentType) &&
                !"text/multpictext".equals(contentType) &&
                !"text/viop".equals(contentType) &&
                !"text/voice".equals(contentType) &&
                !"text/video_online".equals(contentType) &&
                !"text/outcard".equals(contentType);
    }

    /**
     * Logs a forward statistics event for one-to-one, discussion-group and group conversations
     * and returns null. Callers call putExtra or startActivity on the result, so a subclass that
     * can reach a forward action must return a non-null intent.
     */
    protected Intent getTranspondIntent(String content, String formattedContent, int msgType,
                                        String contentType, boolean needReUpLoadFile, long msgId) {
        switch (mBaseFragment.mTypeOfActivity) {
            case BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030025);
                break;
            case BaseConversationUiFragment.TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030073);
                break;
            case BaseConversationUiFragment.TYPE_PGGROUPCONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030051);
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Builds a MediaObject for a media file path from its MEDIA_URI row matched on content. With
     * no row the name and id stay empty and size, time and bitrate become "0"; numbers are stored
     * as text through string concatenation.
     */
    private MediaObject getAudioOrVideoMessageObject(String temp) {
        MediaObject messageObj = new MediaObject();
        messageObj.setUrl(temp);
        String name = "";
        Long size = 0L;
        String id = "";
        long time = 0;
        int bitrate = 0;
        Cursor c = mContext.getContentResolver()
                .query(PrinofenProviderUris.MEDIA_URI, null,
                        "content=?", new String[] {
                                temp
                        }, null);
        if (c != null && c.moveToFirst()) {
            name = c.getString(c.getColumnIndex("file_name"));
            id = c.getString(c.getColumnIndex("file_id"));
            size = c.getLong(c.getColumnIndex("file_size"));
            time = c.getLong(c.getColumnIndex("file_time"));
            bitrate = c.getInt(c.getColumnIndex("file_bitrate"));
        }
        messageObj.setName(name);
        messageObj.setSize(size + "");
        messageObj.setId(id);
        messageObj.setTime(time + "");
        messageObj.setBitrate(bitrate + "");
        return messageObj;
    }

    /**
     * Logs a statistics event for one-to-one, discussion-group and group conversations, then
     * writes the caiyun copy unless the message is already there.
     */
    private void addToCaiyun(long messageId) {
        switch (mBaseFragment.mTypeOfActivity) {
            case BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030028);
                break;
            case BaseConversationUiFragment.TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030076);
                break;
            case BaseConversationUiFragment.TYPE_PGGROUPCONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030054);
                break;
            default:
                break;
        }
        // The existence check comes before the write, so a message already in caiyun only gets a
        // toast and no second row is inserted.
        boolean isExist = isMsgExisted(messageId);

        addToCaiyunInBackground(messageId, isExist);

    }

    /**
     * Two-step lookup: the message's msg_id from MESSAGE_URI, then a CAIYUN_MESSAGE_URI row with
     * that msg_id. Returns true only when such a row exists and its msg_id is not null; a message
     * with no local row or a null msg_id gives false. MESSAGE_URI is read whether or not
     * isCloudRecord is set.
     */
    private boolean isMsgExisted(long messageId) {
        String conversationMsgId = null;

        Cursor cursor = null;
        try {

            cursor = this.mContext.getContentResolver().query(
                    PrinofenProviderUris.MESSAGE_URI,
                    new String[]{
                            "msg_id"
                    },
                    "_id= " + messageId,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                conversationMsgId = cursor.getString(cursor.getColumnIndex("msg_id"));
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (conversationMsgId != null) {

            Cursor caiyunCursor = this.mContext.getContentResolver().query(
                    PrinofenProviderUris.CAIYUN_MESSAGE_URI,
                    null,
                    "msg_id = ? ",
                    new String[]{
                            conversationMsgId
                    },
                    null);

            // Each return path closes the caiyun cursor before leaving, and the check below closes
            // it when no row was found.
            if (caiyunCursor != null && caiyunCursor.moveToFirst()) {
                String id = caiyunCursor.getString(caiyunCursor.getColumnIndex("msg_id"));
                if (id != null) {
                    caiyunCursor.close();
                    return true;
                } else {
                    if (caiyunCursor != null) {
                        caiyunCursor.close();
                    }
                    return false;
                }
            }
            if (caiyunCursor != null && !caiyunCursor.isClosed()) {
                caiyunCursor.close();
            }

        }
        return false;

    }

    /**
     * Copies one message into CAIYUN_MESSAGE_URI and asks the caiyun logic to upload it. Every
     * query, the insert and the toasts run synchronously in the caller. The source row comes from
     * ROAMING_MESSAGE_URI for cloud records or MESSAGE_VIEW_URI otherwise; if it is missing
     * nothing happens and no toast is shown. Sender name and URL, the owner URI, the subtype and
     * the text parts are derived from the row before the values are written.
     */
    private void addToCaiyunInBackground(long messageId, boolean isExist) {
        PrinofenLog.error("jeff", " 是否在彩云中收藏过 isExist " + isExist);

        Cursor cursor = null;
        if (isCloudRecord) {
            cursor = mContext.getContentResolver()
                    .query(PrinofenProviderUris.ROAMING_MESSAGE_URI, null,
                            "_id= " + messageId,
                            null,
                            null);
        } else {
            cursor = mContext.getContentResolver()
                    .query(PrinofenProviderUris.MESSAGE_VIEW_URI, null,
                            "_id= " + messageId,
                            null,
                            null);
        }


        if (cursor != null && cursor.moveToFirst()) {
            String conversationText = cursor.getString(cursor.getColumnIndex("content"));

            // Already saved: no insert is made, and the toast is chosen by the byte length of the
            // stored content against MAX_TEXT_LENGTH_POINT.
            if (isExist) {

                if (conversationText.toString().getBytes().length > MAX_TEXT_LENGTH_POINT) {
                    ToastHelper.makeText(mBaseFragment.getActivity(),
                            mContext.getString(R.string.caiyun_favorite_list_text_to_long), Toast.LENGTH_SHORT).show();

                } else {
                    ToastHelper.makeText(mBaseFragment.getActivity(),
                            mContext.getString(R.string.caiyun_favorite_list_success), Toast.LENGTH_SHORT).show();

                }

            } else {


                ContentResolver mresolver = mContext.getContentResolver();
                ContentValues contentvalues = new ContentValues();
                // The server msg_id links the new caiyun row back to the message and is also
                // carried by the upload intent.
                String messageMsgId = cursor.getString(cursor.getColumnIndex("msg_id"));

                Cursor caiyuncursor = mContext.getContentResolver()
                        .query(PrinofenProviderUris.USER_URI,
                                new String[] {
                                        "mobile_no"
                                },
                                "_id=? ",
                                new String[] {
                                        String.valueOf(AccountInfo
                                                .getUserId())
                                },
                                null);

                // The user's own mobile number becomes caiyun_user_id; it is empty when the user
                // row is missing.
                String caiyunUserid = caiyuncursor != null && caiyuncursor.moveToFirst() ? caiyuncursor
                        .getString(caiyuncursor
                                .getColumnIndex("mobile_no"))
                        : "";
                if (caiyuncursor != null && !caiyuncursor.isClosed()) {
                    caiyuncursor.close();
                }

                String messageTartget = cursor.getString(cursor.getColumnIndex("target"));
                String messageFormatedContent = cursor.getString(cursor.getColumnIndex("formated_content"));
                String messageReceiveUserUrl = cursor.getString(cursor.getColumnIndex("receive_user_url"));
                int messageOwerId = cursor.getInt(cursor.getColumnIndex("ower_id"));
                int messageSendFlag = cursor.getInt(cursor.getColumnIndex("send_flag"));
                long messageSendSortKey = cursor.getLong(cursor.getColumnIndex("send_sort_key"));
                int messageCategory = cursor.getInt(cursor.getColumnIndex("message_category"));
                int messageSubType = cursor.getInt(cursor.getColumnIndex("message_type"));
                long messageSize = cursor.getLong(cursor.getColumnIndex("size"));
                String url = "";
                if (isCloudRecord) {
                    url = cursor.getString(cursor.getColumnIndex("url"));
                } else {
                    url = cursor.getString(cursor.getColumnIndex("url"));

                }

                String messageContent;
                int messageContentType;
                long messageSendSort;
                String messageSenderNickName;
                int caiyunSubType;
                // Text is stored without font tags; see formatContentFromFont.
                messageContent = formatContentFromFont(conversationText);

                // 101/102: text messages, 111/112: other messages; odd values mark category 1
                if (messageSubType == 6) {
                    // Type 6 is stored as type 1 with its formatted content replaced by the plain
                    // text. Category 1 clears the receive URL in every branch, which forces the
                    // sender lookup below.
                    if (messageCategory == 1) {
                        caiyunSubType = 101;
                        messageSubType = 1;
                        messageReceiveUserUrl = null;
                        messageFormatedContent = messageContent;
                    } else {
                        caiyunSubType = 102;
                        messageSubType = 1;
                        messageFormatedContent = messageContent;
                    }
                } else if (messageSubType == 1) {
                    if (messageCategory == 1) {
                        caiyunSubType = 101;
                        messageReceiveUserUrl = null;
                    } else {
                        caiyunSubType = 102;
                    }
                } else {
                    if (messageCategory == 1) {
                        caiyunSubType = 111;
                        messageReceiveUserUrl = null;
                    } else {
                        caiyunSubType = 112;
                    }
                }

                // Maps the message content type to the numeric caiyun content_type: html fragments
                // to 3, objects to 4, and plain, sms and anything else to 0. The content_type
                // column must not be null, since equals is called on it.
                String serverContentType = cursor.getString(cursor.getColumnIndex("content_type"));
                if (serverContentType.equals("text/plain")) {
                    messageContentType = 0;
                } else if (serverContentType.equals("text/html-fragment")) {
                    messageContentType = 3;
                } else if (serverContentType.equals("text/object")) {
                    messageContentType = 4;
                } else if (serverContentType.equals("text/sms")) {
                    messageContentType = 0;
                } else {
                    messageContentType = 0;
                }
                messageSendSort = cursor.getLong(cursor.getColumnIndex("send_sort_key"));
                messageSenderNickName = cursor.getString(cursor.getColumnIndex("sender_nick_name"));

                // Fills a missing nickname or URL. Rows with send_flag 0 take both from the
                // signed-in user's row; others take the nickname from the contact row for target,
                // and its URI only when the URL is still null. If every lookup leaves the URL
                // null, it falls back to the message's own receive_user_url, undoing the
                // category-1 clearing above.
                if (TextUtils.isEmpty(messageSenderNickName) || messageReceiveUserUrl == null) {

                    if (messageSendFlag == Integer.parseInt("0")) {
                        Cursor selfUserCursor = mContext.getContentResolver()
                                .query(PrinofenProviderUris.USER_URI,
                                        new String[]
                                                {
                                                        "nick_name",
                                                        "uri"
                                                },
                                        "_id=? ",
                                        new String[] {
                                                String.valueOf(AccountInfo.getUserId())
                                        },
                                        null);
                        if (selfUserCursor != null && selfUserCursor.moveToFirst()) {
                            messageSenderNickName = selfUserCursor.getString(selfUserCursor
                                    .getColumnIndex("nick_name"));
                            messageReceiveUserUrl = selfUserCursor.getString(selfUserCursor
                                    .getColumnIndex("uri"));
                        }
                        if (selfUserCursor != null && !selfUserCursor.isClosed()) {
                            selfUserCursor.close();
                        }
                    } else {
                        Cursor otherCursor = mContext.getContentResolver()
                                .query(PrinofenProviderUris.CONTACT_URI,
                                        new String[] {
                                                "nick_name",
                                                "uri"
                                        },
                                        "user_id=? ",
                                        new String[] {
                                                messageTartget
                                        },
                                        null);
                        if (otherCursor != null && otherCursor.moveToFirst()) {
                            messageSenderNickName = otherCursor.getString(otherCursor
                                    .getColumnIndex("nick_name"));
                            if (messageReceiveUserUrl == null) {
                                messageReceiveUserUrl = otherCursor.getString(otherCursor
                                        .getColumnIndex("uri"));
                            }
                        }
                        if (otherCursor != null && !otherCursor.isClosed()) {
                            otherCursor.close();
                        }
                    }
                    if (messageReceiveUserUrl == null) {
                        messageReceiveUserUrl = cursor.getString(cursor
                                .getColumnIndex("receive_user_url"));
                    }
                }

                String mosgWonerId = null;
                // The caiyun target is the contact URI of the message target for send_flag 0 and
                // the user's own URI otherwise; when the lookup finds no row the raw target id is
                // used instead.
                if (messageSendFlag == Integer.parseInt("0")) {
                    Cursor c = mContext.getContentResolver().query(
                            PrinofenProviderUris.CONTACT_URI,
                            new String[] {
                                    "uri"
                            },
                            "user_id=? ",
                            new String[] {
                                    messageTartget
                            },
                            null);
                    mosgWonerId = (c != null && c.moveToFirst()) ? c
                            .getString(c.getColumnIndex("uri"))
                            : messageTartget;
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }

                } else {
                    Cursor c = mContext.getContentResolver()
                            .query(PrinofenProviderUris.USER_URI,
                                    new String[] {
                                            "uri"
                                    },
                                    "_id=? ",
                                    new String[] {
                                            String.valueOf(AccountInfo.getUserId())
                                    },
                                    null);
                    mosgWonerId = (c != null && c.moveToFirst()) ? c
                            .getString(c.getColumnIndex("uri"))
                            : messageTartget;
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }

                // The stored send_flag is shifted by one, so 0 becomes 1 and 1 becomes 2.
                messageSendFlag = messageSendFlag + 1;

                String orginNickName = String.format("nickName:%s", messageSenderNickName);
                int type = 1;
                if (messageSubType == 6) {
                    type = 0;
                } else {
                    type = 1;
                }

                // This is the last read from the message cursor and it is closed right after, so
                // any new column must be read above this point.
                String messageMD5Id = cursor.getString(cursor.getColumnIndex("message_md5_id"));
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                String second_text = "";
                String caiyunContent;
                // Subtypes 111 and 112 store a picture path: content gets a .jpg suffix when it
                // has no dot, and an empty content is replaced by the cached image path built from
                // the message image directory and the digest of the URL's cache key. Example:
                // content abc becomes abc.jpg, while a.png stays as it is.
                if (caiyunSubType != 101 && caiyunSubType != 102) {
                    PrinofenLog.error("zr", "收藏图片content： " + messageContent);
                    caiyunContent = messageContent.contains(".") ? messageContent : messageContent + ".jpg";

                    if (TextUtils.isEmpty(messageContent)) {
                        String imageDir = StoreConfig.getPublicDir(StoreConfig.messageImageDirPath).getAbsolutePath() + File.separator;
                        String fileName = FileDigest.digest(NetworkUtil.getCacheKey(url)) + ".jpg";
                        caiyunContent = imageDir + fileName;
                    }

                    ToastHelper.makeText(mBaseFragment.getActivity(),
                            mContext.getString(R.string.caiyun_favorite_list_success), Toast.LENGTH_SHORT).show();
                } else {

                    // Text is split by its byte length in the default charset. Example with 5000
                    // ASCII characters: 5000 bytes lies between 3500 and 7000, point is 2500, so
                    // content keeps the first 2500 characters and text_content the last 2500. A
                    // 2000-byte text is stored whole. Lengths of 0, exactly 3500, or 7000 and more
                    // take the last branch.
                    long firstContentLenth = messageContent.toString().getBytes().length;
                    int point = messageContent.length() / 2;
                    if (0 < firstContentLenth && firstContentLenth < MAX_TEXT_LENGTH) {
                        PrinofenLog.error("zr", "文本小于4k：");
                        ToastHelper.makeText(mBaseFragment.getActivity(),
                                mContext.getString(R.string.caiyun_favorite_list_success), Toast.LENGTH_SHORT).show();
                    } else if (firstContentLenth > MAX_TEXT_LENGTH && firstContentLenth < MAX_TEXT_LENGTH_POINT) {
                        PrinofenLog.error("zr", "文本超过了4k：");
                        String first_text = messageContent.substring(0, point).toString();
                        second_text = messageContent.substring(point, messageContent.length()).toString();
                        PrinofenLog.error("zr", "文本超过了4k：first_text" + first_text + "second_text" + second_text);
                        ToastHelper.makeText(mBaseFragment.getActivity(),
                                mContext.getString(R.string.caiyun_favorite_list_success), Toast.LENGTH_SHORT).show();
                        messageContent = first_text;
                    } else {
                        PrinofenLog.error("zr", "文本超过了8k：");
                        // subStringByBytes is applied first with 7000 and then with 3500; the
                        // characters of the first result past the second become second_text, and
                        // the too-long toast is shown instead of the success toast.
                        String first_text = NetworkUtil.subStringByBytes(messageContent, (int) MAX_TEXT_LENGTH_POINT);

                        messageContent = NetworkUtil.subStringByBytes(first_text, (int) MAX_TEXT_LENGTH);

                        PrinofenLog.error("zr", "超长文本第一段字节长度 ： " + messageContent.getBytes().length);

                        second_text = first_text.substring(messageContent.length());

                        PrinofenLog.error("zr", "超长文本第二段字节长度 ： " + second_text.getBytes().length);

                        ToastHelper.makeText(mBaseFragment.getActivity(),
                                mContext.getString(R.string.caiyun_favorite_list_text_to_long), Toast.LENGTH_SHORT)
                                .show();
                    }
                    caiyunContent = messageContent;
                }

                // text_content and formated_content are chosen by subtype below; caiyun_flag
                // starts at 0 and save_type is the fixed text 10.
                contentvalues.put("msg_id", messageMsgId);
                contentvalues.put("caiyun_user_id", caiyunUserid);
                contentvalues.put("target", mosgWonerId);
                contentvalues.put("receive_user_url", messageReceiveUserUrl);
                contentvalues.put("message_type", type);
                contentvalues.put("send_flag", messageSendFlag);
                contentvalues.put("message_sub_type", caiyunSubType);
                // caiyun_create_date is the local time of the copy; create_date is the message's
                // send_sort_key converted by GetCaiyunInfo.transDateFormat3.
                contentvalues.put("caiyun_create_date",
                        DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
                contentvalues.put("create_date",
                        GetCaiyunInfo.transDateFormat3(messageSendSortKey));
                contentvalues.put("save_type", "10");
                contentvalues.put("content", caiyunContent);
                // Pictures keep the source URL in text_content and the size in formated_content.
                // Text keeps the second part of a split in text_content, empty when no split
                // happened, and the formatted text in formated_content.
                if (caiyunSubType != 101 && caiyunSubType != 102) {
                    contentvalues.put("text_content", url);
                } else {
                    contentvalues.put("text_content", second_text);
                }
                contentvalues.put("content_type", messageContentType);
                contentvalues.put("caiyun_flag", 0);
                contentvalues.put("ext_info", orginNickName);
                if (caiyunSubType != 101 && caiyunSubType != 102) {
                    contentvalues.put("formated_content", String.valueOf(messageSize));
                } else {
                    contentvalues.put("formated_content", messageFormatedContent);
                }
                contentvalues.put("receive_user_url", messageReceiveUserUrl);
                contentvalues.put("ower_id", messageOwerId);
                contentvalues.put("send_sort_key", messageSendSort);
                contentvalues.put("sender_nick_name", messageSenderNickName);
                contentvalues.put("message_category", messageCategory);
                contentvalues.put("message_md5_id", messageMD5Id);

                contentvalues.put("msg_conversation_id", String.valueOf(messageId));
                // The insert comes before the upload action, which carries the message's msg_id
                // and the local row id as text.
                mresolver.insert(PrinofenProviderUris.CAIYUN_MESSAGE_URI, contentvalues);

                Intent intent = new Intent("cn.com.prinofen.logic.CaiyunLogic.ACTION_ADD_TO_CAIYUN");
                intent.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CAIYUN_MSG_ID", messageMsgId);
                intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", String.valueOf(messageId));
                mBaseFragment.sendAction(intent);

            }

        }
        // Closes the cursor on the already-saved and missing-row paths; the insert path closed it
        // before building the values.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

    }

    /**
     * Returns "" for null or empty text, strips font tags only when the closing font tag is
     * present, and otherwise returns the text unchanged.
     */
    private String formatContentFromFont(String conversationText) {
        String content = "";
        if (TextUtils.isEmpty(conversationText)) {
            content = "";
        } else if (conversationText.contains(FontUtils.closeFontTag)) {
            content = FontUtils.stripFontTag(conversationText, FontUtils.closeFontTag);
        } else {
            content = conversationText;
        }
        return content;
    }

    /**
     * Decides whether caiyun items are offered, from the signed-in user's mobile_no and carrier
     * columns. phoneNum is null only when the row exists with a null mobile_no, which gives false.
     * When the server sets mobile-no-dist or the carrier column is filled, a non-empty number is
     * checked with CarrierChecker.isCmccNumber and an empty one gives false; the number must be
     * all digits for parseLong. Otherwise carrier is compared with two fixed codes.
     */
    private boolean isMobileNumber() {
        Cursor cursor = null;
        String phoneNum = "";
        String carrier = "";
        try {
            cursor = mContext.getContentResolver()
                    .query(PrinofenProviderUris.USER_URI,
                            new String[] {
                                    "mobile_no", "carrier"
                            },
                            "_id=? ",
                            new String[] {
                                    String.valueOf(AccountInfo.getUserId())
                            },
                            null);
            // With no user row phoneNum stays "" and carrier stays "", which reach the comparison
            // branch below.
            if (cursor != null && cursor.moveToNext()) {
                phoneNum = cursor.getString(cursor
                        .getColumnIndex("mobile_no"));
                carrier = cursor.getString(cursor
                        .getColumnIndex("carrier"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (phoneNum == null) {
            PrinofenLog.error("BaseConversationAdapter", "phoneNum == null");
            return false;

        } else {
            if (!TextUtils.isEmpty(ServerConfig.getConfig(mContext, AccountInfo.getConfigKey(),
                    "mobile-no-dist", null))
                    || !TextUtils.isEmpty(carrier)) {

                if (phoneNum != null && phoneNum.length() > 0) {
                    return CarrierChecker.isCmccNumber(mContext, Long
                            .parseLong(phoneNum));
                }
            } else {
                if ("CMCC".equals(carrier)
                        || "CMHK".equals(carrier))
                    return true;
                else
                    return false;
            }
            return false;
        }

    }

    /**
     * Deletes one message row and keeps the recent conversation list consistent. A statistics
     * event is logged for one-to-one, discussion-group and group conversations. For cloud records
     * the delete-roaming action is sent first and the row is then removed from
     * ROAMING_MESSAGE_URI; otherwise from MESSAGE_URI. The conversation entry is rebuilt only when
     * a row was really deleted and isLastMessage returns true.
     */
    public void deleteMessage(long messageId, String prePath,
                              String savePath) {
        switch (mBaseFragment.mTypeOfActivity) {
            case BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030026);
                break;
            case BaseConversationUiFragment.TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030075);
                break;
            case BaseConversationUiFragment.TYPE_PGGROUPCONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030053);
                break;
            default:
                break;
        }
        Uri uri = PrinofenProviderUris.MESSAGE_URI;
        if (isCloudRecord) {
            uri = PrinofenProviderUris.ROAMING_MESSAGE_URI;
            Intent intent = new Intent("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_DELETE_ROAMING_MSG");
            intent.putExtra("msgType", 0);
            // Integer.valueOf needs a numeric target; any other target throws
            // NumberFormatException before the action is sent or anything is deleted.
            intent.putExtra("peerId", Integer.valueOf(mBaseFragment.getTarget()));
            // getRmsId reads the roaming row, so it must run before the delete below removes that
            // row; afterwards it would return "".
            String msgID = getRmsId("" + messageId);
            intent.putExtra("msgID", msgID);
            mBaseFragment.sendAction(intent);
        }

        if (uri != null) {
            int result = mContext.getContentResolver().delete(
                    ContentUris.withAppendedId(uri, messageId), null, null);
            if (result > 0) {
                if (isLastMessage(messageId)) {
                    updateRecentConversation();
                }
            }
        }
    }

    /**
     * Rebuilds the CONVERSATION_URI entry for the current target from the remaining messages,
     * leaving out message_type 3. With none left the entry for this owner and target is deleted;
     * otherwise the row picked by the Max(require) query supplies state, sender name, preview
     * text, type and sort key. Does nothing when the target is empty.
     */
    private void updateRecentConversation() {
        Cursor c = null;
        final String target = mBaseFragment.getTarget();
        if (!TextUtils.isEmpty(target)) {
            ContentResolver resolver = mBaseFragment.getActivity()
                    .getContentResolver();
            Cursor countCursor = null;
            try {
                countCursor = resolver.query(PrinofenProviderUris.MESSAGE_VIEW_URI, null,
                        "target=? and message_type<>?",
                        new String[] {
                                target, "3"
                        }, null);
                // A null cursor is treated like an empty result, so the entry is deleted in that
                // case too.
                if (countCursor == null || countCursor.getCount() == 0) {
                    // no message left for this target, drop the recent conversation entry
                    resolver
                            .delete(PrinofenProviderUris.CONVERSATION_URI,
                                    "ower_id =? and target = ?",
                                    new String[] {
                                            "" + mBaseFragment.getUserId(-1), target
                                    });
                    return;
                }
            } finally {
                if (countCursor != null) {
                    countCursor.close();
                }
            }
            try {
                c = resolver
                        .query(PrinofenProviderUris.MESSAGE_VIEW_URI,
                                new String[] {
                                        "Max(require)",
                                        "formated_content",
                                        "rich_message_type",
                                        "send_flag",
                                        "sender_nick_name",
                                        "send_sort_key",
                                        "message_type",
                                        "send_status"
                                },
                                "target=? and message_type<>?",
                                new String[] {
                                        target, "3"
                                }, null);
                // Columns are read by position in projection order: 1 formatted content, 2 rich
                // type, 3 send flag, 4 nickname, 5 sort key, 6 message type, 7 send status. In
                // SQLite the other columns of an aggregate query come from the row holding the
                // maximum, so column 0 picks the row.
                if (c != null && c.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    String formated_content = c.getString(1);
                    String currentRichType = c.getString(2);
                    String temp = c.getString(3);
                    String sendSortKey = c.getString(5);
                    int messageType = c.getInt(6);
                    values.put("message_state",
                            c.getInt(7));
                    // Only rows with send_flag "1" set a nickname; others store an empty string.
                    if ("1".equals(temp)) {
                        values.put(
                                "sender_nickname",
                                c.getString(4));
                    } else {
                        values.put(
                                "sender_nickname",
                                "");
                    }
                    // Without a rich type, ordinary messages default to list type "1" with the XML
                    // nodes removed from the text; types 7, 24 and 8 skip this. With a rich type,
                    // 8 becomes "4", other values are copied, and the preview is blanked. The
                    // chain below can then override both.
                    if (TextUtils.isEmpty(currentRichType)) {
                        if (messageType != 7
                                && messageType != 24
                                && messageType != 8) {
                            values.put("message_type",
                                    "1");
                            values.put("content",
                                    MsgSpliter.removerAllXmlNode(formated_content));
                        }
                    } else {
                        if (Integer.valueOf(currentRichType).intValue() == 8) {
                            values.put("message_type",
                                    String.valueOf(4));
                        } else {
                            values.put("message_type",
                                    currentRichType);
                        }
                        values.put("content", "");
                    }

                    // Later puts replace earlier ones, so this chain decides the final list type.
                    // Example: message type 11 first gets type "1" and stripped text above, then
                    // type 3 here; type 17 only changes the preview to a link label plus the first
                    // object's name and keeps the type set above.
                    if (messageType == 1) {
                        values.put("message_type", 1);
                    } else if (messageType == 9) {
                        values.put("message_type", 9);
                    } else if (messageType == 10) {
                        values.put("message_type", 12);
                    } else if (messageType == 11) {
                        values.put("message_type", 3);
                    } else if (messageType == 12) {
                        values.put("message_type", 10);
                    } else if (messageType == 13) {
                        values.put("message_type", 11);
                    } else if (messageType == 14) {
                        values.put("message_type", 13);
                    } else if (messageType == 15) {
                        values.put("message_type", 14);
                    } else if (messageType == 16) {
                        values.put("message_type", 15);
                    } else if (messageType == 17) {
                        ArrayList<MediaObject> newsObjectList = ObjectXmlUtils.parseObjectList(formated_content);
                        values.put("content", "[链接]"
                                + (newsObjectList != null && newsObjectList.size() > 0
                                ? newsObjectList.get(0).getName() : ""));
                    } else if (messageType == 18) {
                        values.put("message_type", 17);
                        // Types 18, 21 and 22 read element 0 without a size check, so their
                        // formatted content must parse to at least one object.
                        ArrayList<MediaObject> newsObjectList = ObjectXmlUtils
                                .parseObjectList(formated_content);
                        values.put("content", "["
                                + newsObjectList.get(0).getSender() + "]:"
                                + newsObjectList.get(0).getName());
                    } else if (messageType == 19) {
                        values.put("message_type", 18);
                    } else if (messageType == 20) {
                        values.put("message_type", 19);
                    } else if (messageType == 21) {
                        values.put("message_type", 20);
                        ArrayList<MediaObject> newsObjectList = ObjectXmlUtils
                                .parseObjectList(formated_content);
                        values.put("content",
                                newsObjectList.get(0).getName());
                    } else if (messageType == 22) {
                        values.put("message_type", 21);
                        ArrayList<MediaObject> newsObjectList = ObjectXmlUtils
                                .parseObjectList(formated_content);
                        values.put("content",
                                newsObjectList.get(0).getName());
                    } else if (7 == messageType) {
                        values.put("content", "[视频聊天]");
                    } else if (23 == messageType) {
                        values.put("content", "[语音聊天]");
                    } else if (8 == messageType) {
                        values.put("content", "[飞信电话]");
                    } else if (25 == messageType) {
                        values.put("content", "[文件]");
                        values.put("message_type", 25);
                    } else if (26 == messageType) {
                        values.put("content", "[文件]");
                        values.put("message_type", 26);
                    }
                    values.put("send_sort_key",
                            sendSortKey);
                    // The update matches on target alone, without the owner id used by the delete
                    // above.
                    resolver.update(PrinofenProviderUris.CONVERSATION_URI, values,
                            "target=?",
                            new String[] {
                                    target
                            });
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * Looks up msg_rms_id of the roaming row whose id is appended to ROAMING_MESSAGE_URI, and
     * returns "" when no row matches. The cursor is closed in finally on both returns.
     */
    public String getRmsId(String msgId) {
        Cursor cursor = null;
        try {
            Uri roamingUri = Uri.withAppendedPath(
                    PrinofenProviderUris.ROAMING_MESSAGE_URI, msgId);
            cursor = mContext.getContentResolver().query(
                    roamingUri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("msg_rms_id"));
            }
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Dispatches clear-history by conversation type; each helper asks for confirmation, so nothing
     * is deleted until OK is pressed. The statistics event is logged before the dialog, even if
     * the user then cancels. Other activity types do nothing.
     */
    protected void deleteAllMessage() {
        switch (mBaseFragment.mTypeOfActivity) {
            case BaseConversationUiFragment.TYPE_CONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030027);
                deleteConversationAllMessage();
                break;
            case BaseConversationUiFragment.TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030075);
                deleteDiscussgroupAllMessage();
                break;
            case BaseConversationUiFragment.TYPE_PGGROUPCONVERSATIONACTIVITY:
                StatisticsLogger.onEvent(1110030053);
                deletePgGroupAllMessage();
                break;
            case BaseConversationUiFragment.TYPE_PUBLICFRIENDCONVERSATIONACTIVITY:
                deletePublicFriendAllMessage();
                break;
            default:
                break;
        }

    }

    /**
     * Clears a public-account history after confirmation. Cloud records delete the roaming rows
     * for owner and target; local records delete the IM rows, then the messages, then the
     * conversation entry.
     */
    private void deletePublicFriendAllMessage() {
        new AlertDialogF.Builder(mContext)
                .setTitle(R.string.public_dialog_title)
                .setMessage(R.string.activity_public_platform_contact_clear_history_not_accept)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String target = mBaseFragment.getTarget();
                                dialog.dismiss();

                                if (isCloudRecord) {
                                    mContext.getContentResolver().delete(
                                            PrinofenProviderUris.ROAMING_MESSAGE_URI,
                                            "ower_id =? and target = ? ",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});

                                } else {
                                    ContentResolver mresolver = mContext.getContentResolver();
                                    // IM rows are deleted first because their selection finds them
                                    // through the message table; once the messages are gone the
                                    // subquery matches nothing.
                                    mresolver.delete(PrinofenProviderUris.CONVERSATION_IM_URI,
                                            "conversation_id in (select _id from message where ower_id = ? and target = ?) ",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});
                                    mresolver.delete(
                                            PrinofenProviderUris.MESSAGE_URI,
                                            "ower_id =? and target = ? ",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});

                                    mresolver.delete(PrinofenProviderUris.CONVERSATION_URI,
                                            "ower_id =? and target = ?",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});

                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * Deletes every row in BULK_SMS_URI, with no selection, after confirmation.
     */
    private void deleteBulkSMSAllMessage() {
        new AlertDialogF.Builder(mContext)
                .setTitle(R.string.public_dialog_title)
                .setMessage(R.string.activity_bulksms_clean_info)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ContentResolver mresolver = mContext.getContentResolver();
                                mresolver.delete(
                                        PrinofenProviderUris.BULK_SMS_URI,
                                        null,
                                        null);

                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }

    /**
     * Same clearing steps as the public-account version, for group conversations, with its own
     * confirmation text; the IM rows go first for the same reason.
     */
    private void deletePgGroupAllMessage() {
        new AlertDialogF.Builder(mContext)
                .setTitle(R.string.public_dialog_title)
                .setMessage(R.string.textview_pgroup_info_record_clear_ask)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String target = mBaseFragment.getTarget();
                                if (isCloudRecord) {
                                    mContext.getContentResolver().delete(
                                            PrinofenProviderUris.ROAMING_MESSAGE_URI,
                                            "ower_id =? and target = ? ", new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});
                                } else {
                                    ContentResolver mresolver = mContext.getContentResolver();
                                    mresolver.delete(PrinofenProviderUris.CONVERSATION_IM_URI,
                                            "conversation_id in (select _id from message where ower_id = ? and target = ?) ",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});

                                    mresolver.delete(PrinofenProviderUris.MESSAGE_URI,
                                            "ower_id =? and target = ? ",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});

                                    mresolver.delete(PrinofenProviderUris.CONVERSATION_URI,
                                            "ower_id =? and target = ?", new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});

                                }

                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Discussion groups delete their messages and the conversation entry only; CONVERSATION_IM_URI
     * rows are left as they are, and Cancel has no listener.
     */
    private void deleteDiscussgroupAllMessage() {
        new AlertDialogF.Builder(mContext)
                .setTitle(R.string.public_dialog_title)
                .setMessage(R.string.activity_delete_discuss_dialog_body_message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String target = mBaseFragment.getTarget();
                                if (isCloudRecord) {
                                    mContext.getContentResolver()
                                            .delete(PrinofenProviderUris.ROAMING_MESSAGE_URI,
                                                    "ower_id =? and target = ? ",
                                                    new String[]{
                                                            "" + mBaseFragment.getUserId(-1),
                                                            target});
                                } else {
                                    mContext.getContentResolver().delete(
                                            PrinofenProviderUris.MESSAGE_URI,
                                            "ower_id =? and target=?",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});
                                    mContext.getContentResolver().delete(
                                            PrinofenProviderUris.CONVERSATION_URI,
                                            "ower_id =? and target=?",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * One-to-one history clear; the three local deletes run in the same order as the
     * public-account version, IM rows before messages.
     */
    private void deleteConversationAllMessage() {
        new AlertDialogF.Builder(mContext)
                .setTitle(R.string.public_dialog_title)
                .setMessage(R.string.activity_delete_record_dialog_body_message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String target = mBaseFragment.getTarget();

                                if (isCloudRecord) {
                                    ContentResolver mresolver = mContext
                                            .getContentResolver();
                                    mresolver
                                            .delete(PrinofenProviderUris.ROAMING_MESSAGE_URI,
                                                    "ower_id =? and target = ? ",
                                                    new String[]{
                                                            ""
                                                                    + mBaseFragment
                                                                    .getUserId(-1),
                                                            target});

                                } else {
                                    ContentResolver mresolver = mContext
                                            .getContentResolver();


                                    mresolver.delete(
                                            PrinofenProviderUris.CONVERSATION_IM_URI,
                                            "conversation_id in (select _id from message where ower_id = ? and target = ?) ",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});

                                    mresolver.delete(
                                            PrinofenProviderUris.MESSAGE_URI,
                                            "ower_id =? and target = ? ",
                                            new String[]{
                                                    "" + mBaseFragment.getUserId(-1),
                                                    target});

                                    mresolver
                                            .delete(PrinofenProviderUris.CONVERSATION_URI,
                                                    "ower_id =? and target = ?",
                                                    new String[]{
                                                            ""
                                                                    + mBaseFragment
                                                                    .getUserId(-1),
                                                            target});
                                }

                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Portrait cache keyed "_id=" plus the sender id, or plus the portrait name when there is no
     * sender id; each value is a copy of [portrait name, full portrait URL, version]. It has no
     * size limit, and entries are removed only by clearPortraitVersionCache.
     */
    private final HashMap<String, String[]> cache = new HashMap<String, String[]>();

    /**
     * Parses a list such as ('12','34') into the keys _id=12 and _id=34 and drops them. Spaces are
     * not trimmed, so (12, 34) yields _id= 34, which differs from the key built for sender 34.
     */
    public void clearPortraitVersionCache(String noticeTarget) {

        if (!TextUtils.isEmpty(noticeTarget)) {
            String[] targets = noticeTarget.replace("(", "").replace(")", "")
                    .replace("'", "").split(",");
            int length = targets.length;
            String key = null;
            for (int i = 0; i < length; i++) {
                key = "_id=" + targets[i];
                cache.remove(key);
            }
        }
    }

    /**
     * Uses the cache when an entry exists.
     */
    public String[] getPortraitVersion(String portrait, String userId) {
        return getPortraitVersion(portrait, userId, true);
    }

    /**
     * Returns [portrait name, URL, version] for a sender. With isvisiBle false the cache is
     * skipped and the entry is rebuilt and stored again. The signed-in user is read from USER_URI,
     * anyone else through the subclass query. A caller-given portrait wins over the stored one;
     * the version comes only from the query, or stays null. Any query error is swallowed,
     * including the NullPointerException from a null senderId, leaving the entry built from
     * portrait alone.
     */
    public String[] getPortraitVersion(String portrait, String senderId, boolean isvisiBle) {

        String selfId = AccountInfo.getUserId() + "";
        String key = null;
        if (!TextUtils.isEmpty(senderId)) {
            key = "_id=" + senderId;
        } else {
            key = "_id=" + portrait;
        }
        String[] portrait_urls = null;
        if (isvisiBle) {
            portrait_urls = cache.get(key);
        }
        if (portrait_urls == null) {
            portrait_urls = new String[3];
            Cursor c = null;
            try {
                if (senderId.equals(selfId)) {
                    c = mContext.getContentResolver()
                            .query(PrinofenProviderUris.USER_URI,
                                    new String[] {
                                            "uri",
                                            "portrait_crc"
                                    },
                                    "_id=?",
                                    new String[] {
                                            String.valueOf(senderId)
                                    },
                                    null);
                } else {
                    c = mContext.getContentResolver().query(getSelectTable(),
                            getProjection(), getSelection(),
                            new String[] {
                                    String.valueOf(senderId)
                            }, null);
                }
                if (c != null && c.moveToFirst()) {
                    if (TextUtils.isEmpty(portrait)) {
                        portrait = c.getString(0);
                    }
                    portrait_urls[2] = c.getString(1);
                }
            } catch (Exception e) {
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            portrait_urls[0] = portrait;
            // Example: portrait p1 with version 7 gives mPortraitUrl +
            // Uri=p1&Size=64&c=<credential>&version=7; a missing version is written as the text
            // null.
            portrait_urls[1] = mPortraitUrl + "Uri=" + portrait + "&Size=64&c="
                    + AccountInfo.getCredential() + "&version=" + portrait_urls[2];
            String[] temp = {
                    portrait_urls[0], portrait_urls[1], portrait_urls[2]
            };
            // The cache gets a copy, so changing the array returned by this first call does not
            // alter the cached entry; later cache hits return the cached array itself.
            cache.put(key, temp);
        }
        return portrait_urls;
    }

    /**
     * Loads an avatar into imageView at up to 800 by 800, caching files in mPortraitDir. When no
     * portrait name is known the url stays null and no uri, file name or version is set, so
     * ImageLoader gets a null url together with defaultResource.
     */
    protected void loadPhoto(String portrait, String userId, ImageView imageView,
                             int defaultResource) {
        LoadOption loadImgOption = new LoadOption();
        String[] portrait_urls = getPortraitVersion(portrait, userId);
        loadImgOption.diskCachePath = mPortraitDir.getAbsolutePath();
        loadImgOption.loadMaxWidth = loadImgOption.loadMaxHeight = 800;
        String photoName = portrait_urls[0];
        String url = null;
        String version = portrait_urls[2];
        if (!TextUtils.isEmpty(photoName)) {
            url = portrait_urls[1];
            // The versioned URL is the one loaded, while uri and fileName name the file by
            // portrait name alone.
            loadImgOption.uri = mPortraitUrl + photoName;
            loadImgOption.fileName = photoName;
            loadImgOption.imageVersion = version;
        }
        ImageLoader.loadImage(mContext, url, imageView, loadImgOption, defaultResource);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Idle broadcasts the action stop through the context; touch scrolling or flinging sets the
     * static NativeGifImageView.draw flag to false, which is shared by every GIF view in the
     * process.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mContext.sendBroadcast(new Intent("stop"));
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                NativeGifImageView.draw = false;
                break;
        }
    }

    /**
     * Max heap in kilobytes; the GIF cache may use an eighth of it. Example: a 64 MB heap gives
     * 65536 and cacheSize 8192. Both are computed once per adapter instance.
     */
    int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    int cacheSize = maxMemory / 8;

    /**
     * Creates the GIF cache. Each entry counts as 100 whatever the drawable, so capacity is
     * cacheSize / 100 entries: with cacheSize 8192, 81 GIFs fit and adding an 82nd evicts the
     * least recently used. Evicted drawables are recycled; ones removed or replaced in other ways
     * are not.
     */
    public void initGifLruCache() {
        mMemoryCache = new LruCache<String, GifDrawable>(cacheSize) {

            @Override
            protected int sizeOf(String key, GifDrawable drawable) {
                return sizeOfEntry(key, drawable);
            }

            protected int sizeOfEntry(String key, GifDrawable drawable) {
                int gifSizeByte = 100;
                return gifSizeByte;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, GifDrawable oldValue,
                                        GifDrawable newValue) {
                releaseEvicted(evicted, key, oldValue, newValue);
            }

            protected void releaseEvicted(boolean evicted, String key, GifDrawable oldValue,
                                          GifDrawable newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (evicted && oldValue != null) {
                    oldValue.recycle();
                }
            }
        };
    }

    private LruCache<String, GifDrawable> mMemoryCache;

    /**
     * Keeps the first drawable stored for a key; a later one for the same key is not cached. The
     * lookup also creates the cache when needed, so put never sees a null cache.
     */
    private void addGifToMemoryCache(String key, GifDrawable drawable) {
        if (this.getGifFromMemCache(key) == null) {
            mMemoryCache.put(key, drawable);
        }
    }

    /**
     * Creates the cache on first use; get also marks the entry most recently used.
     */
    private GifDrawable getGifFromMemCache(String key) {
        if (mMemoryCache == null) {
            this.initGifLruCache();
        }
        return mMemoryCache.get(key);
    }

    /**
     * Returns the cached GIF for a path, or decodes and caches it. Any failure, such as a missing
     * or unreadable file, is logged and gives null.
     */
    public GifDrawable getGifDrawable(String path) {
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = getGifFromMemCache(path);
            if (gifDrawable == null) {
                gifDrawable = new GifDrawable(path);
                addGifToMemoryCache(path, gifDrawable);
                PrinofenLog.debug("getGifDrawable", "动态图片，我被回收了！-----" + path);
            }
        } catch (Exception e) {
            PrinofenLog.error("getGifDrawable", e.getMessage());
            gifDrawable = null;
        }
        return gifDrawable;
    }

    public static class TextMessageHolder extends BubbleMessageHolder {
        public TextView messageText;
        public ImageView emojiIcon;
        public TextView dateText;
        public View selectionView;
        public View loadingView;
    }

    public static class EmoticonMessageHolder extends BubbleMessageHolder {
        public ImageView emoticonView;
        public TextView emoticonText;
    }

    public static class StickerMessageHolder extends BubbleMessageHolder {
        public ImageView stickerView;
    }

    public static class GifMessageHolder extends BubbleMessageHolder {
        public NativeGifImageView gifView;
        public TextView gifText;
        public ImageView gifIcon;
    }

    public static class LocationMessageHolder extends BubbleMessageHolder {
        public ImageView mapIcon;
        public TextView addressText;
        public TextView detailText;
        public TextView distanceText;
    }

    public static class ContactMessageHolder extends BubbleMessageHolder {
        public ImageView contactAvatar;
        public TextView contactName;
        public TextView contactPhone;
        public TextView contactTag;
    }

    public static class SummaryMessageHolder extends BubbleMessageHolder {
        public TextView summaryText;
        public ImageView summaryIcon;
    }

    public static class AnimatedTextMessageHolder extends BubbleMessageHolder {
        public AnimationTextView animatedText;
    }

    public static class AudioMessageHolder extends BubbleMessageHolder {
        public ImageView playIcon;
        public ImageView stopIcon;
        public ImageView waveIcon;
        public TextView durationText;
        public TextView lengthText;
        public ImageView loadingIcon;
        public ImageView errorIcon;
        public TextView bitrateText;
        public ProgressBar audioProgress;
        public TextView titleText;
        public TextView sizeText;
    }

    public static class ShareMessageHolder extends BubbleMessageHolder {
        public ImageView shareIcon;
        public TextView shareTitle;
        public TextView shareDesc;
        public ImageView shareImage;
    }

    public static class MultiTextMessageHolder extends BubbleMessageHolder {
        public TextView headerText;
        public LinearLayout bodyLayout;
    }

    public static class MultiPicMessageHolder extends BaseMessageHolderWithAvatar {
        public ImageView picView;
        public TextView picCount;
    }

    /**
     * Tag of an audio message's to-text button: the audio file, the text recognized from it so
     * far, and its conversation row.
     */
    public static class ViewHolder {
        private String audioPath;
        private String audioText;
        private String conversationId;

        public String getAudioPath() {
            return audioPath;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public String getAudioText() {
            return audioText;
        }

        public void setAudioText(String audioText) {
            this.audioText = audioText;
        }

        public String getConversationId() {
            return conversationId;
        }

        public void setConversationId(String conversationId) {
            this.conversationId = conversationId;
        }
    }

    public static class MultiImageMessageHolder extends BaseMessageHolderWithAvatar {
        public ImageView topImage;
        public ImageView bottomImage;
        public View bottomFrame;
        public ImageView leftImage;
        public View leftFrame;
        public ImageView rightImage;
        public View rightFrame;
        public TextView countText;
    }

    public static class VideoMessageHolder extends BubbleMessageHolder {
        public ImageView thumbView;
        public TextView titleText;
        public TextView durationText;
        public TextView sizeText;
    }

    public static class PictureMessageHolder extends BubbleMessageHolder {
        public ImageView pictureView;
        public TextView sizeText;
        public TextView captionText;
        public TextView trailText;
    }

    public static class FileMessageHolder extends BaseMessageHolderWithAvatar {
        public ImageView fileIcon;
        public TextView fileName;
        public TextView fileSize;
        public TextView statusText;
        public TextView percentText;
        public ImageView sendIcon;
        public ImageView receiveIcon;
        public ProgressBar progressBar;
        public ImageView cancelIcon;
        public ImageView pauseIcon;
    }

    public static class RedPacketMessageHolder extends BaseMessageHolderWithAvatar {
        public TextView packetTitle;
        public TextView packetNote;
        public ImageView packetIcon;
        public TextView packetAmount;
    }

    public static class PhotoMessageHolder extends BaseMessageHolderWithAvatar {
        public ImageView photoView;
        public TextView photoText;
    }

    public static class AnimatedMessageHolder extends BaseMessageHolderWithAvatar {
        public NativeGifImageView animatedGif;
        public ImageView animatedIcon;
    }

    public static class IconMessageHolder extends BaseMessageHolderWithAvatar {
        public ImageView iconView;
    }

    public static class CardMessageHolder extends BaseMessageHolderWithAvatar {
        public LinearLayout cardLayout;
        public TextView cardText;
        public ImageView cardImage;
    }

    public static class RichTextMessageHolder extends BaseMessageHolderWithAvatar {
        public TextView richTitle;
        public TextView richBody;
        public ImageView richIcon;
        public TextView richDate;
    }

    public static class NoteMessageHolder extends BaseMessageHolderWithAvatar {
        public TextView noteTitle;
        public TextView noteBody;
        public ImageView noteIcon;
        public TextView noteDate;
    }

    public static class LinkMessageHolder extends BubbleMessageHolder {
        public LinearLayout linkLayout;
        public TextView linkText;
        public ImageView linkImage;
    }

    public static class ThumbMessageHolder extends BaseMessageHolderWithAvatar {
        public ImageView thumbView;
    }

    public static class HeaderMessageHolder extends BaseMessageHolderWithAvatar {
        public TextView titleText;
        public LinearLayout headerLayout;
    }

    public static class TextAnimationHolder extends BaseMessageHolderWithAvatar {
        public AnimationTextView textAnimView;
    }

    public static class LinkCardMessageHolder extends BaseMessageHolderWithAvatar {
        public TextView cardTitle;
        public ImageView cardThumb;
        public TextView cardSummary;
        public TextView cardSource;
    }

    public static class VoiceMessageHolder extends BaseMessageHolderWithAvatar {
        public ImageView voiceIcon;
        public TextView voiceText;
    }

    /**
     * Adds bubble, status and transfer control views (progress, retry, cancel, download) to
     * BaseMessageHolder; fourteen of the holders here extend it.
     */
    public static class BubbleMessageHolder extends BaseMessageHolder {
        public ImageView smsIcon;
        public View bubbleView;
        public ImageView bubbleImage;
        public ImageView statusIcon;
        public View progressView;
        public View retryView;
        public View cancelView;
        public View downloadView;
    }

    /**
     * Eight numbered slots, each a text, icon and frame, plus the root, grid and extra views.
     */
    public static class ComplexMessageHolder extends BaseMessageHolder {
        public LinearLayout rootLayout;
        public FrameLayout gridLayout;
        public TextView extraText;
        public ImageView extraIcon;

        public TextView text1;
        public ImageView icon1;
        public View frame1;

        public TextView text2;
        public ImageView icon2;
        public View frame2;

        public TextView text3;
        public ImageView icon3;
        public View frame3;

        public TextView text4;
        public ImageView icon4;
        public View frame4;

        public TextView text5;
        public ImageView icon5;
        public View frame5;

        public TextView text6;
        public ImageView icon6;
        public View frame6;

        public TextView text7;
        public ImageView icon7;
        public View frame7;

        public TextView text8;
        public ImageView icon8;
        public View frame8;
    }

    public static class SystemMessageHolder extends BaseMessageHolder {
        public LinearLayout systemLayout;
        public TextView systemText;
        public TextView dateText;
        public TextView tipText;
        public TextView actionText;
    }

    /**
     * Adds the avatar image and its frame; fifteen of the holders here extend it.
     */
    public static class BaseMessageHolderWithAvatar extends BaseMessageHolder {
        public ImageView avatar;
        public View avatarFrame;
    }

    public static class TimeMessageHolder extends BaseMessageHolder {
        public LinearLayout timeLayout;
        public TextView dateText;
        public TextView weekText;
        public ImageView avatarView;
        public TextView infoText;
    }

    /**
     * Root of the message holders: container, time and name views shared by every row; ViewHolder
     * and TripleText stand apart from this hierarchy.
     */
    public static class BaseMessageHolder {
        public LinearLayout container;
        public TextView timeText;
        public TextView nameText;
    }

}
