/*
 * Shows a discussion-group conversation on top of BaseConversationUiFragment by filling in the
 * group-specific hooks that the base class calls. Text, picture and media messages are packed into
 * intents and handed to sendAction, and for text and picture sends a callback turns the returned
 * status code into a toast. A broadcast receiver, registered from initView for the group target,
 * adds to newMsgCount and refreshes the list when new or sent messages arrive, and onDestroy
 * unregisters it. The group's row from the content provider supplies the title and the
 * CommunicationItem. When isCloudRecord is set, the title button, the provider query and the
 * message broadcasts are all switched off.
 */
package cn.com.prinofen.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.adapter.ConversationAdapter;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.DiscussionGroupItem;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.EmotionParser;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.OpenCloudChatHelper;

import java.io.File;
import java.util.List;

public class DiscussionGroupConversationFragment extends BaseConversationUiFragment {
    public static final String TAG = "DiscussGroupConversationActivity";

    /**
     * Created only by registerReceiver when the target is non-empty, and cleared in onDestroy
     * after it is unregistered, so a null value means there is nothing to unregister.
     */
    private BroadcastReceiver mBroadcastReceiver;
    //监听注册
    private IntentFilter mIntentFilter;


    @Override
    protected void createTitleRigthBtn() {
        // In cloud-record mode no title button is added, so the group info screen can't be opened
        // from here.
        if (!isCloudRecord) {
            ImageView imageButton = new ImageView(getActivity());
            imageButton.setImageResource(R.drawable.contact_and_conversationlist_header_more_drawable);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the info screen only if no fragment tagged with its class name is
                    // already shown, so repeated taps don't stack duplicate info screens.
                    if (FragmentNavigator.findFragmentByTag(DiscussionGroupInfoFragment.class.getName()) == null) {
                        StatisticsLogger.onEvent(1110030057);

                        Bundle mBundle = new Bundle();
                        // The info screen receives the same target key this fragment reads in
                        // initView, plus the current title, which getConversationTitle may have
                        // just replaced with the provider's group name.
                        mBundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
                        mBundle.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", mTitle);
                        Fragment mFragment = new DiscussionGroupInfoFragment();
                        mFragment.setArguments(mBundle);
                        FragmentNavigator.addFragmentToFourthLayout((BaseFragment) mFragment);
                    }
                }
            });
            requestWindowTitle(true, imageButton);
        }

    }


    /**
     * Builds one receiver bound to the current mTarget; initView must set mTarget before calling
     * this, because new-message broadcasts are matched against it.
     */
    protected void registerReceiver(final String groupUri) {
        if (!TextUtils.isEmpty(groupUri)) {
            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ACTIVITYS_FINISH".equals(action)) {
                        String dgUri = intent.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_URI");
                        if (PrinofenLog.DEBUG) {
                        }
                    } else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY".equals(action)) {
                        String prinofenNo = intent.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID");
                        // Only notifications for this group count; a broadcast with no user id
                        // extra, such as the one doClearRecord sends, is ignored here.
                        if (!TextUtils.isEmpty(prinofenNo) && prinofenNo.equals(mTarget)) {
                            int count = intent.getIntExtra("cn.com.prinofen.logic.MessageReceiverLogic.INSERT_MSG_COUNT", -1);
                            // A missing count extra comes back as -1 and adds nothing, but the UI
                            // is still refreshed; with a count of 3 the counter rises by 3 before
                            // doUpdateUIForNewMsg runs.
                            if (count != -1) {
                                newMsgCount += count;
                            }
                            doUpdateUIForNewMsg();
                        }

                    } else if ("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI".equals(action)) { // 如果是发送消息的action

                        // Each send broadcast stands for one outgoing message, so the counter goes
                        // up by exactly one.
                        newMsgCount++;
                        doUpdateUIForNewMsg();
                    }
                }
            };

            mIntentFilter = new IntentFilter("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ACTIVITYS_FINISH");
            // In cloud-record mode only the finish action is in the filter, so new-message and
            // send broadcasts never reach this receiver.
            if (!isCloudRecord) {
                mIntentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
                //接收发送消息UI更新广播
                mIntentFilter.addAction("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI");
            }
            getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Both this value and the window feature are set before super.onCreate, so they are
        // already in place while the base class's onCreate runs.
        mTypeOfActivity = 3;

        requestPrinofenFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);
    }


    @Override
    protected String getSendMessageAction() {
        return "cn.com.prinofen.logic.GroupLogic.ACTION_DG_SENDMESSAGE";
    }

    @Override
    protected void onInputModeSwitch(int mode) {
        super.onInputModeSwitch(mode);
        // Mode 0 enables the same five abilities initView adds, mode 1 adds only two of them, and
        // any other mode gets only what the super call does.
        switch (mode) {
            case 0:
                addAbility(0);
                addAbility(1);
                addAbility(2);
                addAbility(3);
                addAbility(5);
                break;
            case 1:
                addAbility(3);
                addAbility(5);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected CursorAdapter getConversationAdapter(Cursor cursor) {
        return new ConversationAdapter(
                getActivity(), this, cursor, mConversationListView, mMessageBodyClickListener, false);
    }

    @Override
    protected void sendPrinofenMessage(final String content, boolean fromUser, String contentType) {
        Intent intent = new Intent("cn.com.prinofen.logic.GroupLogic.ACTION_DG_SENDMESSAGE");
        String formatContent = null;
        if (content != null) {
            // The input text may carry an emotion key after the delimiter: "hi" + delimiter + "k1"
            // splits into group[0] "hi" and group[1] "k1", while text without the delimiter yields
            // a single element and a null key is passed to formatMessage.
            String[] group = content.split("cn.com.prinofen.EXTRA.@&dynamic@&");
            if (group != null && group.length > 1) {
                formatContent = EmotionParser
                        .getInstance(getActivity())
                        .formatMessage(group[0], group[1], contentType);
            } else {
                formatContent = EmotionParser
                        .getInstance(getActivity())
                        .formatMessage(group[0], null, contentType);
            }
            // The raw text and the formatted markup travel as separate extras; the key extra is
            // added only when a non-empty part follows the delimiter.
            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", group[0]);
            if (group.length > 1 && !TextUtils.isEmpty(group[1])) {
                intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_EM_KEY", group[1]);
            }
        }
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
        // The target is sent both under the logic-layer key and under the plain key, together with
        // the "DGMessage" event type that getMsgInfos also reports.
        intent.putExtra("CONVERSATION_TARGET_URI", mTarget);
        intent.putExtra("CONVERSATION_MESSAGE_EVENT", "DGMessage");
        intent.putExtra("CONVERSATION_SOURCE", myUri);
        intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", contentType);
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", formatContent);
        sendAction(intent, new ActionCallback() {
            @Override
            public void onResult(Intent resultIntent) {
                // The result says whether the status came from the server or was produced locally,
                // and the two groups of codes are mapped to different toasts.
                boolean isFromServer = resultIntent.getBooleanExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", false);
                int statusCode = resultIntent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                if (isFromServer) {
                    switch (statusCode) {
                        case 403:
                            ToastHelper.makeText(getActivity(), R.string.dg_toast_not_member, Toast.LENGTH_LONG).show();
                            break;
                        case 404:
                            ToastHelper.makeText(getActivity(), R.string.dg_toast_dg_not_exist, Toast.LENGTH_LONG).show();
                            break;
                        case 406:
                            ToastHelper.makeText(getActivity(), R.string.activity_dg_conversation_toast_msg_sensitive, Toast.LENGTH_LONG).show();
                            break;
                        case 433:
                            ToastHelper.makeText(getActivity(), R.string.activity_dg_conversation_toast_sendmsg_frequnce_uplimit, Toast.LENGTH_LONG).show();
                            break;
                        case 482:
                            ToastHelper.makeText(getActivity(), R.string.activity_dg_conversation_toast_picture_number_uplimit, Toast.LENGTH_LONG).show();
                            break;
                        case 504:
                            ToastHelper.makeText(getActivity(), R.string.activity_dg_conversation_toast_response_timeout, Toast.LENGTH_LONG).show();
                            break;
                        // Unlisted server codes only show up in the debug log; unlisted local
                        // codes, and a missing status that defaults to -1, produce nothing at all.
                        default:
                            PrinofenLog.debug(TAG, "错误消息码:" + statusCode);
                            break;
                    }
                } else {
                    switch (statusCode) {
                        case -102:
                            ToastHelper.makeText(getActivity(), R.string.nativecode_error_toast_request_send_failed, Toast.LENGTH_LONG).show();
                            break;
                        case -100:
                            ToastHelper.makeText(getActivity(), R.string.nativecode_error_toast_network_timeout, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        });

        // For a message typed by the user the input box is cleared, unless the formatted content
        // carries either of the two type markers checked here, in which case the text is left in
        // place.
        if (fromUser) {
            if (formatContent.contains("TYPE=\"OUT_CE\"")
                    || formatContent.contains("type=\"CE_AUDIO\"")) {
            } else {
                mMessageInputEditText.setText(null);
            }
        }
    }

    @Override
    protected void sendPrinofenPicMessage(List<String> localUris, String contentType) {
        // Each picture becomes its own send intent and callback, so one failed picture doesn't
        // stop the rest, and an empty list sends nothing.
        for (String localUri : localUris) {
            File mFile = new File(localUri);
            // The file's digest and byte length are put into the object XML so the receiver can
            // identify the upload.
            String fileSha1 = FileDigest.getDigest(mFile);
            String fileSize = String.valueOf(mFile.length());
            // The file name is whatever follows the last slash: "/sdcard/pics/a.jpg" gives
            // "a.jpg", and a path with no slash gives lastIndexOf -1, so the whole string is used.
            String fileName = localUri.substring(localUri.lastIndexOf("/") + 1, localUri.length());
            String formatContent = ObjectXmlUtils.buildObjectXml(
                    "IMG",
                    fileSha1,
                    null,
                    fileName,
                    fileSize,
                    null,
                    null,
                    getString(R.string.send_pic_default),
                    null,
                    null, null,
                    null,
                    null,
                    null);
            Intent intent = new Intent("cn.com.prinofen.logic.GroupLogic.ACTION_DG_SENDMESSAGE");
            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
            // Unlike text sends, the intent also carries the upload type, an upload value, the
            // session id and the local image path.
            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_TYPE", "IMG");
            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_SP", "2");
            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", mSid);
            intent.putExtra("CONVERSATION_TARGET_URI", mTarget);
            intent.putExtra("CONVERSATION_MESSAGE_EVENT", "DGMessage");
            intent.putExtra("CONVERSATION_SOURCE", myUri);
            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", contentType);
            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH", localUri);
            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", formatContent);
            // This callback maps status codes exactly as the one in sendPrinofenMessage does, so a
            // change to one table should be repeated in the other.
            sendAction(intent, new ActionCallback() {
                @Override
                public void onResult(Intent resultIntent) {
                    boolean isFromServer = resultIntent.getBooleanExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", false);
                    int statusCode = resultIntent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                    if (isFromServer) {
                        switch (statusCode) {
                            case 403:
                                ToastHelper.makeText(getActivity(), R.string.dg_toast_not_member, Toast.LENGTH_LONG).show();
                                break;
                            case 404:
                                ToastHelper.makeText(getActivity(), R.string.dg_toast_dg_not_exist, Toast.LENGTH_LONG).show();
                                break;
                            case 406:
                                ToastHelper.makeText(getActivity(), R.string.activity_dg_conversation_toast_msg_sensitive, Toast.LENGTH_LONG).show();
                                break;
                            case 433:
                                ToastHelper.makeText(getActivity(), R.string.activity_dg_conversation_toast_sendmsg_frequnce_uplimit, Toast.LENGTH_LONG).show();
                                break;
                            case 482:
                                ToastHelper.makeText(getActivity(), R.string.activity_dg_conversation_toast_picture_number_uplimit, Toast.LENGTH_LONG).show();
                                break;
                            case 504:
                                ToastHelper.makeText(getActivity(), R.string.activity_dg_conversation_toast_response_timeout, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                PrinofenLog.debug(TAG, "错误消息码:" + statusCode);
                                break;
                        }
                    } else {
                        switch (statusCode) {
                            case -102:
                                ToastHelper.makeText(getActivity(), R.string.nativecode_error_toast_request_send_failed, Toast.LENGTH_LONG).show();
                                break;
                            case -100:
                                ToastHelper.makeText(getActivity(), R.string.nativecode_error_toast_network_timeout, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void sendPrinofenMediaMessage(String serviceUri, ObjectMsg mediaMsg) {
        // 发动离线消息
        Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", ObjectMsg.build(mediaMsg));
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", serviceUri);
        intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/object");
        sendAction(intent);
    }

    @Override
    public String[] getMsgInfos() {
        // Reports the same target and "DGMessage" event type that the send intents carry, so
        // callers can match messages to this conversation.
        String target = mTarget;
        String eventType = "DGMessage";
        return new String[]{target, eventType};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, and the receiver is unregistered through the activity it was
        // registered on; clearing the field stops a second unregister.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    protected void initView(View view) {
        // The target must be read before registerReceiver, because the receiver compares incoming
        // user ids against mTarget.
        mTarget = getArguments().getString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
        addAbility(0);
        addAbility(1);
        addAbility(2);
        addAbility(3);
        addAbility(5);
        registerReceiver(mTarget);
    }

    @Override
    protected void initDataInBackground() {

    }

    @Override
    protected void initViewWithData() {

    }

    @Override
    protected Cursor getTargetCursor() {

        // Cloud records have no local group row, so null is returned; otherwise the query fetches
        // the single group row whose URI equals the target, with only the two columns read by the
        // title and item methods.
        return (isCloudRecord ? null : getActivity().getContentResolver().query(
                PrinofenProviderUris.dgroupUri,
                new String[]{
                        "group_uri",
                        "group_name"
                },
                "group_uri = ? ",
                new String[]{
                        mTarget
                },
                null));
    }

    @Override
    protected String getConversationTitle(Cursor cursor) {
        // Precedence for a normal conversation: an empty string, then the existing mTitle if
        // non-empty, then the group name from the first cursor row; the winner is saved back into
        // mTitle.
        String result;
        if (isCloudRecord) {
            result = getString(R.string.open_cloud_chat_title);
        } else {
            result = "";
            if (mTitle != null && mTitle.length() > 0) {
                result = mTitle;
            }
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("group_name"));
                }
            } catch (Exception e) {
                if (PrinofenLog.DEBUG) {
                    PrinofenLog.debug(TAG, "class DiscussGroupConversationActivity method getConversationTitle() has exception:" + e.getMessage());
                }
            }
            mTitle = result;
        }
        return result;
    }

    @Override
    protected void onTargetDataChanged(Cursor cursor) {
    }

    @Override
    protected CommunicationItem getTargetCommunicationItem(Cursor cursor) {
        DiscussionGroupItem item = null;
        // Only the first row is read, and a null or empty cursor yields null rather than an item.
        if (cursor != null && cursor.moveToFirst()) {
            int indexOfUri = cursor.getColumnIndex("group_uri");
            int indexOfName = cursor.getColumnIndex("group_name");

            String uri = cursor.getString(indexOfUri);
            String name = cursor.getString(indexOfName);
            item = new DiscussionGroupItem();
            item.setItemType(3);
            item.setUri(uri);
            item.setName(name);
        }

        return item;
    }

    @Override
    protected void doClearRecord() {
        // Nothing is deleted unless the user confirms; cancelling just closes the dialog.
        new AlertDialogF.Builder(getActivity())
                .setTitle(R.string.title_kicked)
                .setMessage(getActivity().getString(R.string.whether_to_clear_chat_record))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContentResolver contentResolver = getActivity().getContentResolver();
                        // Rich-text rows go first because their filter selects message ids by
                        // target through a subquery; if the message rows were deleted first, that
                        // subquery would match nothing and the rich-text rows would be left
                        // behind.
                        contentResolver.delete(
                                PrinofenProviderUris.richTextMessageUri,
                                "conversation_id in (select _id from message where target = ?) ",
                                new String[]{mTarget});

                        contentResolver.delete(
                                PrinofenProviderUris.messageUri,
                                "target = ? ",
                                new String[]{mTarget});
                        // The recent-conversation entry for this target is removed too, so the
                        // cleared group doesn't keep a stale preview.
                        contentResolver.delete(
                                PrinofenProviderUris.recentConversationUri,
                                "target = ?",
                                new String[]{mTarget});

                        // The notify broadcast carries no user id, so this fragment's own receiver
                        // skips it, while other listeners of the action still get a signal to
                        // refresh.
                        Intent clearMessageIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
                        getActivity().sendBroadcast(clearMessageIntent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void checkCloudRecord() {
        // Nothing happens when no cloud carrier is present; with one, an enabled cloud opens a new
        // instance of this screen for the same target, and otherwise the helper's openChat flow is
        // started.
        if (OpenCloudChatHelper.getInstance().hasCloudCarrier(getActivity())) {
            if (OpenCloudChatHelper.getInstance().isCloudEnabled(getActivity())) {
                DiscussionGroupConversationFragment fragment = new DiscussionGroupConversationFragment();
                Bundle bundle = new Bundle();
                bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
                // The new instance is given the cloud_conversation flag along with the same
                // target, so it shows the cloud record of this group rather than the local one.
                bundle.putBoolean("cloud_conversation", true);
                fragment.setArguments(bundle);

                FragmentNavigator.addFragmentToFourthLayout(fragment);
            } else {
                OpenCloudChatHelper.getInstance().openChat(getActivity(), 4, 2);
            }
        }

    }
}
