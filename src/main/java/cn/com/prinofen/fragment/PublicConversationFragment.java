/*
 * Runs a chat screen with a public platform account. On creation it takes the target id from the
 * arguments. It reads the account's row to cache its uri and open sid, and it asks the message
 * logic to open the conversation unless a recent conversation already exists. Typed, picture and
 * position messages go to that logic as broadcast intents. An AsyncTask fetches a menu from a
 * server, and its JSON reply becomes up to four bottom buttons, each either running an action
 * directly or opening a popup of submenu entries. Menu actions either open a web view or post a
 * form on a worker thread, whose reply a main-thread Handler turns into a failure toast while
 * hiding the loading prompt.
 */
package cn.com.prinofen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.Logger;
import cn.com.prinofen.adapter.ConversationAdapter;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.http.HttpClient2;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.protocol.socket.PublicPlatformMessage;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.EmotionParser;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.PopupUtils;
import cn.com.prinofen.util.RegexUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicConversationFragment extends BaseConversationUiFragment
{
    public static final String PUBLIC_PLATFORM_CONTACT_VERIFY_BUSINESS = "1";

    public static final String PUBLIC_PLATFORM_CONTACT_VERIFY_INDIVIDUALITY = "2";

    public static final String PUBLIC_PLATFORM_CONTACT_VERIFY_NO = "0";

    public static final String TAG = "PublicConversationActivity";
    
    /**
     * These are codes for Handler messages, but customMenuPromptHandler below reads only msg.obj
     * and never msg.what, so these values do not change how it handles a message.
     */
    private static final int HANDLER_REFRESH_PUB_LIST = 1;
    public static final int HANDLER_DEL_PUB_SUCCESS = 2;
    public static final int HANDLER_DEL_PUB_FAILD = 3;

    private final String verifyValue = "";

    /**
     * mUserId and mTarget are both filled from the same argument key in onCreate. mUserId feeds
     * the open and close requests and the recent-conversation lookup, while mTarget feeds the
     * account query, the receiver's match and every outgoing message.
     */
    private String mUserId;

    /**
     * Filled from the open_sid column of the first account row in getTargetCursor. The menu fetch
     * and menu actions send it as openid, so it stays null until that query has found a row.
     */
    private String mOpenSid;

    private final boolean isSystemAccount = false;

    private ImageView mIvCustomMenu;

    private LinearLayout llCustomMenuActionPrompt;

    /**
     * Filled from the uri column of the same row. It is sent as CONVERSATION_TARGET_URI with text
     * and picture messages and returned by getMsgInfos, and when mSid is empty the title button
     * derives the sid from it.
     */
    private String contactUri;

    // 菜单数据
    private List<CustomMenuItem> customMenuList;

    /**
     * One popup per bottom slot, index 0 to 3, rebuilt by createPoupWindow. A null slot means that
     * menu item has no submenu, so its button runs the item's action directly instead of showing a
     * popup; createCustomMenu reads these fields right after they are rebuilt.
     */
    private PopupWindow mPopFirst, mPopSecond, mPopThird, mPopForth;
    private LinearLayout mllFirstItem, mllSecondItem, mllThirdItem,
            mllForthItem;

    private BroadcastReceiver mBroadcastReceiver;

    private IntentFilter mIntentFilter;

    /**
     * Holds the last started menu fetch, so that a newer fetch in initViewWithData or the teardown
     * in onDestroy can cancel it before it touches views.
     */
    private MenuFetchTask mGetCustomMenuTask;

    /**
     * A top-level menu entry parsed from the menu JSON. A type of "parent" makes it open a submenu
     * popup, while "url", "mo" or "act" run an action with appStr as its payload; subMenus is
     * created empty for every entry.
     */
    private class CustomMenuItem
    {
        public String name;

        public String type;

        public String appStr;

        public List<SubMenuItem> subMenus;
    }

    /**
     * An entry of a parent's submenu. Unlike the top level, parsing requires its appStr, so a
     * submenu item without one stops the parse.
     */
    private class SubMenuItem
    {
        public String name;

        public String type;

        public String appStr;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, the main thread. This lets the worker in sendActionPublicFriend hand
     * its reply over for the toast and view changes.
     */
    private final Handler customMenuPromptHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String str = (String) msg.obj;
            // Success is judged only by the text "200" appearing anywhere in the reply body. The
            // empty string posted on failure never contains it, so the failure toast shows
            // whenever the fragment is still attached to an activity.
            if (str.indexOf("200") < 0 && getActivity() != null)
            {
                Toast.makeText(getActivity(),
                        R.string.custom_menu_submit_prompt_FAIL,
                        Toast.LENGTH_SHORT).show();
            }
            // The loading prompt is hidden on every reply, success or failure, which is why the
            // worker posts a message even when its request fails.
            llCustomMenuActionPrompt.setVisibility(View.GONE);
        }
    };

    @Override
    protected void createTitleRigthBtn()
    {
        // Cloud-record views get no title button. The button's click chooses a detail screen from
        // the platform type looked up for the account's sid.
        if (!isCloudRecord)
        {
            ImageView imageview = new ImageView(getActivity());
            imageview.setImageResource(R.drawable.contact_and_conversationlist_header_more_drawable);
            imageview.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    int pform = 0;
                    Bundle bundle = new Bundle();
                    // mSid takes precedence over the sid taken from contactUri. If both are empty,
                    // pform stays 0 and no screen opens, but the statistics event below is still
                    // recorded.
                    if (!TextUtils.isEmpty(mSid))
                    {
                        pform = NetworkUtil.getPublicPlatformType(getActivity(), mSid);
                        bundle.putString(
                                "public_platform_contact_open_sid",
                                mSid);
                    }
                    else if (!TextUtils.isEmpty(contactUri))
                    {
                        pform = NetworkUtil.getPublicPlatformType(getActivity(),
                                NetworkUtil.getSidFromUri(contactUri));
                        bundle.putString(
                                "public_platform_contact_open_sid",
                                NetworkUtil.getSidFromUri(contactUri));
                    }
                    // Type 1 opens the public account info screen with both target and title. Type
                    // 2 opens the system info screen with only the target, and any other type
                    // opens nothing.
                    if (pform == 1)
                    {
                        PublicConversationInfoFragment fragment = new PublicConversationInfoFragment();
                        bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",
                                mTarget);
                        bundle.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE",
                                mTitle);
                        fragment.setArguments(bundle);
                        FragmentNavigator.showFragment(fragment);
                    }
                    else if (pform == 2)
                    {
                        SysInfoFragment fragment = new SysInfoFragment();
                        bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", mTarget);
                        fragment.setArguments(bundle);
                        FragmentNavigator.showFragment(fragment);
                    }
                    StatisticsLogger.recordEvent(1110040243);
                }

            });
            requestWindowTitle(true, imageview);
        }
    }
    
    @Override
    protected void initDataInBackground()
    {
        // Only the open-conversation request runs here; the menu fetch starts from
        // initViewWithData.
        sendOpenPublicConersation();
    }

    @Override
    protected void initViewWithData()
    {
        // A still-running fetch is cancelled first. Under AsyncTask rules a cancelled task skips
        // onPostExecute, so only the newest reply builds the menu.
        if (mGetCustomMenuTask != null && !mGetCustomMenuTask.isCancelled())
        {
            mGetCustomMenuTask.cancel(true);
        }
        mGetCustomMenuTask = new MenuFetchTask();
        mGetCustomMenuTask.execute();
    }

    @Override
    protected Cursor getTargetCursor()
    {
        Cursor cursor = null;
        if (!isCloudRecord)
        {
            // Reads the account row keyed by user_id and caches the first row's uri and open_sid,
            // which later sends and the menu fetch need. The cursor is returned still open. For
            // cloud records no query runs and the result is null, which leaves contactUri and
            // mOpenSid unset.
            cursor = getActivity().getContentResolver().query(
                    PrinofenProviderUris.publicPlatformUri, null, "user_id = ? ", 
                    new String[] { mTarget }, null);

            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    contactUri = cursor.getString(cursor.getColumnIndex("uri"));

                    mOpenSid = cursor.getString(cursor
                            .getColumnIndex("open_sid"));
                }
            }
        }
        return cursor;
    }

    @Override
    protected void onTargetDataChanged(Cursor cursor)
    {
    }

    @Override
    protected CommunicationItem getTargetCommunicationItem(Cursor cursor)
    {
        return null;
    }

    /**
     * The finally block closes the lookup cursor on both exits, including the early return taken
     * when a recent conversation exists.
     */
    private void sendOpenPublicConersation()
    {
        Cursor cursor = null;
        try
        {
            String[] projection = { "target" };
            // The id is joined into the selection as plain text, so mUserId "42" gives the clause
            // target=42.
            String selection = "target" + "=" + mUserId;

            cursor = getActivity().getContentResolver().query(
                    PrinofenProviderUris.recentConversationUri, projection,
                    selection, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                // 已有最近会话时不再发送打开会话的请求
                return;
            }

            Intent intent = new Intent(
                    "cn.com.prinofen.logic.PublicPlatformLogic.OPEN_PUBLIC_PLATFORM_CONVERSATION");
            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mUserId);
            sendAction(intent);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Called from onDestroy. Cloud-record views send no close request.
     */
    public void sendClosePublicConersation()
    {
        if (!isCloudRecord)
        {
            Intent intent = new Intent(
                    "cn.com.prinofen.logic.PublicPlatformLogic.CLOSE_PUBLIC_PLATFORM_CONVERSATION");
            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mUserId);
            sendAction(intent);
        }
    }

    @Override
    protected void initView(View rootView)
    {
        // Ability codes 0, 1, 2, 3 and 5 form the set for the default input mode.
        // onInputModeSwitch re-adds the same set for mode 0 and only 3 and 5 for mode 1.
        addAbility(0);
        addAbility(1);
        addAbility(2);
        addAbility(3);
        addAbility(5);

        // The receiver is registered against the activity here and unregistered in onDestroy. That
        // method checks the field for null, so the call only happens after this method has run.
        registerFinishActivityReceiver();

        rootView.findViewById(
                R.id.conversation_bottom_showCustomMenuView)
                .setOnClickListener(this);
        // 初始化popupwindow
        mPopFirst = null;
        // All four popups start null, so until a menu reply is parsed no button shows a submenu.
        mPopSecond = null;
        mPopThird = null;
        mPopForth = null;
        mIvCustomMenu = (ImageView) rootView
                .findViewById(R.id.showCustomBtn);
        mIvCustomMenu.setOnClickListener(this);

        mllFirstItem = (LinearLayout) rootView
                .findViewById(R.id.btn_conversation_custom_first_menu);
        mllSecondItem = (LinearLayout) rootView
                .findViewById(R.id.btn_conversation_custom_second_menu);
        mllThirdItem = (LinearLayout) rootView
                .findViewById(R.id.btn_conversation_custom_third_menu);
        mllForthItem = (LinearLayout) rootView
                .findViewById(R.id.btn_conversation_custom_forth_menu);
        
        // Loading prompt for menu actions
        llCustomMenuActionPrompt = (LinearLayout) rootView
                .findViewById(R.id.custom_menu_action_loading_ll);
        
        mMessageSmsSwitchBtn.setVisibility(View.GONE);
    }    
    
    protected void registerFinishActivityReceiver()
    {
        mBroadcastReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                // A new-message broadcast only counts when its user id equals mTarget. Its insert
                // count is added when present, and -1 means it is absent, in which case the count
                // stays the same but the UI still refreshes. For example, an insert count of 3
                // with newMsgCount 2 gives 5. A sent-message broadcast always adds exactly one.
                String action = intent.getAction();
                if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY".equals(action))
                {
                    String sourceNumber = intent
                            .getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID");
                    if (!TextUtils.isEmpty(sourceNumber)
                            && sourceNumber.equals(mTarget))
                    {
                        int insertCount = intent.getIntExtra(
                                "cn.com.prinofen.logic.MessageReceiverLogic.INSERT_MSG_COUNT", -1);
                        if (insertCount != -1)
                        {
                            newMsgCount += insertCount;
                        }
                        doUpdateUIForNewMsg();
                    }
                }
                else if ("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI"
                        .equals(action))
                {
                    newMsgCount++;
                    doUpdateUIForNewMsg();
                }
            }
        };

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
        mIntentFilter.addAction("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI");
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The activity type, the feature request, mUserId and mTarget are all set before
        // super.onCreate. They therefore already hold their values when the base class's onCreate
        // runs.
        mTypeOfActivity = 5;
        requestPrinofenFeature(13);
        mUserId = getArguments().getString(
                "cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
        mTarget = getArguments().getString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getSendMessageAction()
    {
        return "cn.com.prinofen.logic.PublicPlatformLogic.PUBLIC_PLATFORM_MESSAGE";
    }

    @Override
    protected void onInputModeSwitch(int inputMode)
    {
        super.onInputModeSwitch(inputMode);
        // After the base class handles the switch, mode 0 restores the five abilities added in
        // initView, mode 1 adds only 3 and 5, and any other mode adds nothing.
        switch (inputMode)
        {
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
        default:
            break;
        }
    }

    @Override
    protected String getConversationTitle(Cursor cursor)
    {
        String conversationTitle = "";
        // Cloud records use a fixed resource string and leave mTitle untouched. Otherwise the
        // title starts as mTitle, or as an empty string, and is replaced from the cursor's first
        // row when there is one.
        if (isCloudRecord)
        {
            conversationTitle = getString(R.string.open_cloud_chat_title);
        }
        else 
        {
            String title = "";
            if (mTitle != null && mTitle.length() > 0)
            {
                title = mTitle;
            }
            conversationTitle = title;
            String openSid = "";
            String nickName = "";
            String targetMobile = "";
            String local_name = "";
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    openSid = cursor.getString(cursor.getColumnIndex("open_sid"));
                    local_name = cursor.getString(cursor.getColumnIndex("local_name"));
                    nickName = cursor.getString(cursor
                            .getColumnIndex("nick_name"));
                    targetMobile = cursor.getString(cursor
                            .getColumnIndex("mobile_no"));
                    try
                    {
                        // Precedence is local name, then nick name, then a mobile number matching
                        // the 11-digit pattern that starts with 1 and has a second digit from 3 to
                        // 8, and finally the open sid. For example, "13812345678" passes the
                        // pattern, while "12812345678" fails and falls through to openSid. Names
                        // made only of spaces are skipped by the trim check.
                        if (!TextUtils.isEmpty(local_name) && local_name.trim().length() > 0)
                        {
                            conversationTitle = local_name;
                        }
                        else if (!TextUtils.isEmpty(nickName)
                                && nickName.trim().length() > 0)
                        {
                            conversationTitle = nickName;
                        }
                        else if (!TextUtils.isEmpty(targetMobile)
                                && targetMobile.trim().length() > 0
                                && RegexUtil.matches("^[1][3-8]\\d{9}$",targetMobile))
                        {
                            conversationTitle = targetMobile;
                        }
                        else
                        {
                            conversationTitle = openSid;
                        }
                    }
                    catch (Exception e)
                    {
                        // An error during the choice falls back to the open sid read just before
                        // it. An error while reading columns is caught by the outer block and
                        // keeps the title from mTitle.
                        conversationTitle = openSid;
                        if(Logger.debugEnabled){
                            Logger.error(TAG,
                                    "class PublicPlatformConversationActivity method getConversationTitle() has exception:"
                                            + e.getMessage(), e);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                if(Logger.debugEnabled){
                    Logger.error(TAG,
                            "class PublicPlatformConversationActivity method getConversationTitle() has exception:"
                                    + e.getMessage(), e);
                }
            }
            // The chosen title is stored in mTitle, so a later call with an empty cursor starts
            // from it.
            mTitle = conversationTitle;
        }    
        return conversationTitle;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected CursorAdapter getConversationAdapter(Cursor cursor)
    {
        return new ConversationAdapter(getActivity(), this, cursor, mConversationListView,mMessageBodyClickListener,false);
    }

    @Override
    protected void sendPrinofenMessage(String content, boolean needClear,
            String messageType)
    {
        String[] message = null;
        String emKey = null;
        String displayText = null;
        Intent intent = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.PUBLIC_PLATFORM_MESSAGE");

        if (content != null)
        {
            // The content is split on the dynamic marker. Part 0 is the text sent as the message
            // content, and part 1, when non-empty, is the emotion key. For example, "hi" + marker
            // + "k1" gives content "hi" and key "k1". Without the marker the array has one
            // element, the format call gets a null key and no key extra is added.
            message = content
                    .split("cn.com.prinofen.EXTRA.@&dynamic@&");
            if (message != null && message.length > 1)
            {
                // The formatted display text travels next to the raw content, so the logic
                // receives both forms of the same message.
                displayText = EmotionParser.getInstance(getActivity()).formatMessage(message[0],
                        message[1], messageType);
            }
            else
            {
                displayText = EmotionParser.getInstance(getActivity()).formatMessage(message[0],
                         null, messageType);
            }

            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", message[0]);
            if (message.length > 1)
            {
                if (!TextUtils.isEmpty(message[1]))
                {
                    emKey = message[1];
                    intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_EM_KEY", emKey);
                }
            }
        }
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",
                mTarget);
        intent.putExtra("CONVERSATION_TARGET_URI", contactUri);
        intent.putExtra("CONVERSATION_MESSAGE_EVENT",
                "PublicPlatformMsg");
        intent.putExtra("cn.com.prinofen.logic.IS_BURN_AFTER_READING", false);
        intent.putExtra("CONVERSATION_SENDER_NICKNAME", myNickName);
        intent.putExtra("CONVERSATION_SOURCE", myUri);
        intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", messageType);
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT",
                displayText);
        sendAction(intent);

        // 语音消息发送后不清空输入框
        if (needClear && !displayText.contains("TYPE=\"OUT_CE\"")
                && !displayText.contains("type=\"CE_AUDIO\""))
        {
            // The box is cleared only when needClear is set and the formatted text carries neither
            // the OUT_CE type marker nor the CE_AUDIO marker.
            mMessageInputEditText.setText("");
        }

    }

    @Override
    protected void sendPrinofenPicMessage(List<String> paths, String contentType)
    {
        // Each picture becomes its own intent. The file's digest and byte length go into the IMG
        // object XML, and that XML is also sent as the display text.
        for (String picPath : paths)
        {
            File file = new File(picPath);
            String picMd5 = FileDigest.digest(file);
            // 更新imageobject信息
            String phoneFileSize = String.valueOf(file.length());
            // 构造发送的xml
            int lastIndex = picPath.lastIndexOf("/");
            // The file name is everything after the last '/', so "/sdcard/pics/a.jpg" gives
            // "a.jpg". A path without '/' has lastIndex -1 and keeps the whole string.
            String picFileName = picPath.substring(lastIndex + 1,
                    picPath.length());
            String displayText = ObjectXmlUtils.buildObjectXml(
                    "IMG", picMd5, null, picFileName,
                    phoneFileSize, null, null, getString(R.string.send_pic_default), null,
                    null, null, null, null, null);

            Intent intent = new Intent(
                    "cn.com.prinofen.logic.PublicPlatformLogic.PUBLIC_PLATFORM_MESSAGE");
            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",
                    mTarget);
            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_TYPE",
                    "IMG");
            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_SP",
                    "3");
            // Unlike text messages, picture intents also carry mSid and the local image path, but
            // no burn-after-reading flag.
            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", mSid);
            intent.putExtra("CONVERSATION_TARGET_URI", contactUri);
            intent.putExtra("CONVERSATION_MESSAGE_EVENT",
                    "PublicPlatformMsg");
            intent.putExtra("CONVERSATION_SENDER_NICKNAME", myNickName);
            intent.putExtra("CONVERSATION_SOURCE", myUri);
            intent.putExtra(
                    "cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE",
                    contentType);
            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH", picPath);
            intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT",
                    displayText);

            sendAction(intent);
        }
    }

    @Override
    protected void sendPrinofenMediaMessage(String contentType,
            ObjectMsg objectMsg)
    {
        // Builds a position message from the object's title and description and sends it as
        // text/object marked as the sender's own media. It carries no target uri, nickname or
        // source, unlike the text and picture sends.
        Intent intent = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.PUBLIC_PLATFORM_MESSAGE");
        String message = PublicPlatformMessage.buildPositionMsg(objectMsg.title,
                objectMsg.decs);
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", message);
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
        intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE",
                "text/object");
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.MESSAGE_MEDIA_SELF", true);
        sendAction(intent);
    }

    @Override
    public String[] getMsgInfos()
    {
        // Slot 0 is the contact uri, which stays null until getTargetCursor finds a row. Slot 1 is
        // the same event name that the text and picture intents send.
        String[] infos = new String[2];
        infos[0] = contactUri; // 联系人uri
        infos[1] = "PublicPlatformMsg"; // 联系人消息类型
        return infos;
    }

    @Override
    public void onDestroy()
    {
        // Teardown runs before super.onDestroy, while getActivity() is still needed by
        // unregisterReceiver and by sendAction in the close request. Cancelling the fetch here
        // also stops its onPostExecute from building menu views.
        if (mGetCustomMenuTask != null)
        {
            mGetCustomMenuTask.cancel(true);
            mGetCustomMenuTask = null;
        }
        if (isRemoveByFling())
        {
            StatisticsLogger.recordEvent(1110040242);
        }
        if (mBroadcastReceiver != null)
        {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        sendClosePublicConersation();
        super.onDestroy();
    }

    /**
     * Looks up the logged-in user's row by StoreConfig.getUserId() and returns its sid column,
     * read as an int and turned into decimal text; with no row the result is null. It is called
     * off the main thread, from the fetch task and the action thread, and closes its cursor in
     * finally.
     */
    private String getUserSid()
    {
        Cursor cursor = null;
        String userId = null;
        try
        {
            cursor = getActivity().getContentResolver().query(
                    PrinofenProviderUris.userUri,
                    new String[] { "sid" }, "_id = ?",
                    new String[] { String.valueOf(StoreConfig.getUserId()) },
                    null);
            if (cursor != null && cursor.moveToFirst())
            {
                userId = "" + cursor.getInt(cursor.getColumnIndex("sid"));
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return userId;
    }

    /**
     * doInBackground posts the form and returns the body text. It returns null for any non-200
     * code, an empty body or an IOException. onPostExecute then runs on the main thread and builds
     * the menu from that text.
     */
    private class MenuFetchTask extends AsyncTask<Void, Object, String>
    {
        @Override
        protected String doInBackground(Void... params)
        {
            String sid = getUserSid();
            // 封装成http请求发送
            HttpClient2 httpClient = new HttpClient2();
            // The menu fetch waits up to 30 seconds for both connect and read, twice the limit
            // used for menu actions.
            httpClient.setConnectTimeout(30000);
            httpClient.setReadTimeout(30000);
            String url = ClientInfo.menuUrl;
            HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST);
            // The body fields go in the order openid, sid, from and cStr, for example
            // "openid=abc&sid=7&from=AndroidPad&cStr=...".
            String stri = "openid=" + mOpenSid;
            stri = stri + "&sid=" + sid;
            stri = stri + "&from=AndroidPad";
            stri += "&cStr=" + AccountSession.getCStr();
            try
            {
                byte[] bytes = stri.getBytes("UTF-8");
                request.writeBody(bytes);
            }
            catch (UnsupportedEncodingException e1)
            {
                e1.printStackTrace();
                request.writeBody(stri.getBytes());
            }

            request.setHeader("Content-Type",
                    "application/x-www-form-urlencoded; charset=utf-8");
            HttpResponse2 response = null;
            String resultDes = null;
            try
            {
                response = httpClient.execute(request,
                        NetworkUtil.getProxy(getActivity()));
                int responseCode = response.getResponseCode();
                if(Logger.debugEnabled){
                    Logger.info(TAG, "response of retrieving custom menu = " + responseCode);
                }
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    byte[] body = response.getBody();
                    if (body != null && body.length > 0)
                    {
                        // new String(body) decodes with the platform default charset, which is
                        // UTF-8 on Android.
                        resultDes = new String(body);                            
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            if(Logger.debugEnabled){
                Logger.info("custom menu is ", "" + resultDes);
            }                
            return resultDes;
        }

        @Override
        protected void onPostExecute(String resultDes)
        {
            // The result is ignored when the fragment is destroyed or the reply is empty, so no
            // view is touched after teardown.
            if(isDestroy() || TextUtils.isEmpty(resultDes)){
                return;
            }
            
            // A short reply, under 40 characters, that contains "400" after its first character is
            // treated as an error and dropped. For example, {"code":"400"} is 14 characters long
            // with "400" at index 9.
            if(resultDes.length()<40 && resultDes.indexOf("400")>0){
                return;
            }
            // Everything from the first "menu" onward is kept and prefixed with {", which rebuilds
            // an object whose first key is menu. For example, {"code":"0","menu":[...]} becomes
            // {"menu":[...]}. A reply without "menu" leaves the current menu unchanged.
            int index = resultDes.indexOf("menu");
            if(index>=0){
                String menu = resultDes.substring(index);
                menu = "{\"" + menu;
                createCustomMenu(menu, true, mOpenSid);
            }
        }
    }

    /**
     * Parses the "menu" array. Name and type are required at the top level and appStr is optional,
     * and only "parent" items read a "submenu" array. Any parse error ends the loop and returns
     * the items finished so far, so a bad third item leaves two entries. A reply with no menu
     * array gives an empty list.
     */
    private List<CustomMenuItem> getCustomMenuParent(String param)
    {
        List<CustomMenuItem> customUpArray = new ArrayList<CustomMenuItem>();
        try
        {
            JSONObject jsonObject = new JSONObject(param);
            JSONArray jsonArray = jsonObject.getJSONArray("menu");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++)
            {
                CustomMenuItem upItem = new CustomMenuItem();
                // subMenus is set for every entry, parent or not, so createPoupWindow can call
                // size() on each item without a null check.
                upItem.subMenus = new ArrayList<SubMenuItem>();
                JSONObject object = jsonArray.getJSONObject(i);
                if (object == null)
                {
                    break;
                }
                upItem.name = object.getString("name");
                upItem.type = object.getString("type");
                if (object.has("appStr"))
                {
                    upItem.appStr = object.getString("appStr");
                }
                // The type is compared case-insensitively, so "Parent" also reads submenus. An
                // item whose submenu fails to parse is not added, because the add comes after this
                // block.
                if ("parent".equalsIgnoreCase(upItem.type)
                        && object.has("submenu"))
                {
                    JSONArray array = object.getJSONArray("submenu");
                    for (int j = 0; j < array.length(); j++)
                    {
                        SubMenuItem subMenuItem = new SubMenuItem();
                        object = array.getJSONObject(j);
                        subMenuItem.name = object.getString("name");
                        subMenuItem.type = object.getString("type");
                        subMenuItem.appStr = object.getString("appStr");
                        upItem.subMenus.add(subMenuItem);
                    }
                }
                customUpArray.add(upItem);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return customUpArray;
    }

    private void createCustomMenu(String param, boolean hasCustomMenu, String openSId)
    {

        // customMenuList is dropped first and replaced by the parse result. The only caller in
        // this class, onPostExecute, passes true along with mOpenSid.
        customMenuList = null;
        if (hasCustomMenu)
        {// 是否推送定制
            hideMoreBtn();
            mIvCustomMenu.setVisibility(View.VISIBLE);
            if (param != null)
            {
                customMenuList = getCustomMenuParent(param);
                // 创建底部控件
                mllForthItem.setVisibility(View.GONE);
                // All four slots and the three delimiters between them are hidden first. The
                // switch below then shows exactly as many as the list holds.
                mLlCustomMenu.findViewById(R.id.custom_menu_delimiter_3)
                        .setVisibility(View.GONE);
                mllThirdItem.setVisibility(View.GONE);
                mLlCustomMenu.findViewById(R.id.custom_menu_delimiter_2)
                        .setVisibility(View.GONE);
                mllSecondItem.setVisibility(View.GONE);
                mLlCustomMenu.findViewById(R.id.custom_menu_delimiter_1)
                        .setVisibility(View.GONE);
                mllFirstItem.setVisibility(View.GONE);

                int parentlen = customMenuList.size();
                if (parentlen > 0)
                {
                    // Cases fall through with no break until case 1. A count of 3 enters case 3
                    // and shows slots 3, 2 and 1 with the two delimiters before slots 3 and 2. A
                    // count above four matches no case, so every slot stays hidden while the rest
                    // of the method still runs.
                    switch (parentlen)
                    {
                    case 4:
                        mllForthItem.setVisibility(View.VISIBLE);
                        mLlCustomMenu.findViewById(
                                R.id.custom_menu_delimiter_3).setVisibility(
                                View.VISIBLE);
                        TextView tvForthMenu = (TextView) mLlCustomMenu
                                .findViewById(R.id.textview_conversation_custom_forth_menu);
                        tvForthMenu.setText(customMenuList.get(3).name);
                        // Only parent items get a tag, made from the "&type=...&appStr=..." text
                        // of that item.
                        if ("parent".equalsIgnoreCase(customMenuList.get(3).type))
                        {
                            String forthtype = "&type="
                                    + customMenuList.get(3).type;
                            String forthappStr = "&appStr="
                                    + customMenuList.get(3).appStr;
                            tvForthMenu.setTag(forthtype + forthappStr);
                        }
                    case 3:
                        mllThirdItem.setVisibility(View.VISIBLE);
                        mLlCustomMenu.findViewById(
                                R.id.custom_menu_delimiter_2).setVisibility(
                                View.VISIBLE);
                        TextView tvThirdMenu = (TextView) mLlCustomMenu
                                .findViewById(R.id.textview_conversation_custom_third_menu);
                        tvThirdMenu.setText(customMenuList.get(2).name);
                        if ("parent".equalsIgnoreCase(customMenuList.get(2).type))
                        {
                            String thirdtype = "&type="
                                    + customMenuList.get(2).type;
                            String thirdappStr = "&appStr="
                                    + customMenuList.get(2).appStr;
                            tvThirdMenu.setTag(thirdtype + thirdappStr);
                        }
                    case 2:
                        mllSecondItem.setVisibility(View.VISIBLE);
                        mLlCustomMenu.findViewById(
                                R.id.custom_menu_delimiter_1).setVisibility(
                                View.VISIBLE);
                        TextView tvSecondMenu = (TextView) mLlCustomMenu
                                .findViewById(R.id.textview_conversation_custom_second_menu);
                        tvSecondMenu.setText(customMenuList.get(1).name);
                        if ("parent".equalsIgnoreCase(customMenuList.get(1).type))
                        {
                            String secondtype = "&type="
                                    + customMenuList.get(1).type;
                            String secondappStr = "&appStr="
                                    + customMenuList.get(1).appStr;
                            tvSecondMenu.setTag(secondtype + secondappStr);
                        }
                    case 1:
                        mllFirstItem.setVisibility(View.VISIBLE);
                        TextView tvFirstMenu = (TextView) mLlCustomMenu
                                .findViewById(R.id.textview_conversation_custom_first_menu);
                        tvFirstMenu.setText(customMenuList.get(0).name);
                        if ("parent".equalsIgnoreCase(customMenuList.get(0).type))
                        {
                            String firsttype = "&type="
                                    + customMenuList.get(0).type;
                            String firstappStr = "&appStr="
                                    + customMenuList.get(0).appStr;
                            tvFirstMenu.setTag(firsttype + firstappStr);
                        }
                        break;
                    default:
                        break;
                    }

                    // 创建解析parent菜单数据
                    createPoupWindow(customMenuList);
                    // After createPoupWindow, a null popup means the slot's item has no submenu,
                    // so its button starts the item's action directly. Otherwise the arrow for
                    // that slot is shown and the button opens the popup.
                    if (mPopFirst == null)
                    {
                        // 该菜单按钮对应按钮的点击事件
                        mllFirstItem
                                .setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        CustomMenuItem upItem = customMenuList.get(0);
                                        startActionByType(upItem.type, upItem.appStr);
                                    }
                                });
                    }
                    else // 显示跟多弹窗
                    {
                        mLlCustomMenu.findViewById(R.id.custom_menu_arrow1)
                                .setVisibility(View.VISIBLE);
                        mllFirstItem.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                int event_x = location[0];
                                // The popup is centred over the button. x is the button's
                                // horizontal centre on screen minus half the popup width, and y is
                                // the button's height measured up from the bottom of the parent.
                                // For example, a button at x 100 and width 200 with a popup 220
                                // wide gives 100 + 100 - 110 = 90.
                                int pet_x = event_x + v.getWidth() / 2;
                                int pet_y = v.getHeight();

                                int pop_with = mPopFirst.getWidth();
                                // A loading prompt left over from an earlier action is hidden
                                // before the popup opens.
                                llCustomMenuActionPrompt.setVisibility(View.GONE);
                                mPopFirst.showAtLocation(
                                        (View) v.getParent(),
                                        Gravity.LEFT | Gravity.BOTTOM, pet_x
                                                - pop_with / 2, pet_y);
                            }
                        });
                    }

                    if (mPopSecond == null)
                    {
                        // 该菜单按钮对应按钮的点击事件
                        mllSecondItem
                                .setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        CustomMenuItem upItem = customMenuList.get(1);
                                        startActionByType(upItem.type, upItem.appStr);
                                    }
                                });
                    }
                    else
                    {
                        mLlCustomMenu.findViewById(R.id.custom_menu_arrow2)
                                .setVisibility(View.VISIBLE);
                        mllSecondItem.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                int event_x = location[0];
                                // Same centring as the first slot, using the second popup's width.
                                int pet_x = event_x + v.getWidth() / 2;
                                int pet_y = v.getHeight();

                                int pop_with = mPopSecond.getWidth();
                                llCustomMenuActionPrompt.setVisibility(View.GONE);
                                mPopSecond.showAtLocation(
                                        (View) v.getParent(),
                                        Gravity.LEFT | Gravity.BOTTOM, pet_x
                                                - pop_with / 2, pet_y);
                            }
                        });
                    }
                    if (mPopThird == null)
                    {
                        // 该菜单按钮对应按钮的点击事件
                        mllThirdItem
                                .setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        CustomMenuItem upItem = customMenuList.get(2);
                                        startActionByType(upItem.type, upItem.appStr);
                                    }
                                });
                    }
                    else
                    {
                        mLlCustomMenu.findViewById(R.id.custom_menu_arrow3)
                                .setVisibility(View.VISIBLE);
                        mllThirdItem.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                int event_x = location[0];
                                // Same centring as the first slot, using the third popup's width.
                                int pet_x = event_x + v.getWidth() / 2;
                                int pet_y = v.getHeight();

                                int pop_with = mPopThird.getWidth();
                                llCustomMenuActionPrompt.setVisibility(View.GONE);
                                mPopThird.showAtLocation((View) v.getParent(),
                                        Gravity.LEFT | Gravity.BOTTOM, pet_x
                                                - pop_with / 2, pet_y);
                            }
                        });
                    }

                    if (mPopForth == null)
                    {
                        // 该菜单按钮对应按钮的点击事件
                        mllForthItem
                                .setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        CustomMenuItem upItem = customMenuList.get(3);
                                        startActionByType(upItem.type, upItem.appStr);
                                    }
                                });
                    }
                    else
                    {
                        mLlCustomMenu.findViewById(R.id.custom_menu_arrow4)
                                .setVisibility(View.VISIBLE);
                        mllForthItem.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                int event_x = location[0];
                                // Same centring as the first slot, using the fourth popup's width.
                                int pet_x = event_x + v.getWidth() / 2;
                                int pet_y = v.getHeight();

                                int pop_with = mPopForth.getWidth();
                                llCustomMenuActionPrompt.setVisibility(View.GONE);
                                mPopForth.showAtLocation((View) v.getParent(),
                                        Gravity.LEFT | Gravity.BOTTOM, pet_x
                                                - pop_with / 2, pet_y);
                            }
                        });
                    }
                    // The custom menu bar replaces the input bar only once at least one item was
                    // parsed. An empty list leaves the input bar in place.
                    mLlCustomMenu.setVisibility(View.VISIBLE);
                    mInputBar.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // This branch is reached only with hasCustomMenu false. It hides the menu toggle and
            // all slots but leaves the bar and input bar as they are.
            mIvCustomMenu.setVisibility(View.GONE);
            mllForthItem.setVisibility(View.GONE);
            mLlCustomMenu.findViewById(R.id.custom_menu_delimiter_3)
                    .setVisibility(View.GONE);
            mllThirdItem.setVisibility(View.GONE);
            mLlCustomMenu.findViewById(R.id.custom_menu_delimiter_2)
                    .setVisibility(View.GONE);
            mllSecondItem.setVisibility(View.GONE);
            mLlCustomMenu.findViewById(R.id.custom_menu_delimiter_1)
                    .setVisibility(View.GONE);
            mllFirstItem.setVisibility(View.GONE);
        }
    }

    /**
     * 根据推送过来的类型去执行不同的操作
     * 
     * @param type
     * @param appStr
     */
    private void startActionByType(String type, String appStr)
    {
        // The type is compared case-insensitively. "url" opens a web view, while "mo" and "act"
        // both post the same form text through sendActionPublicFriend. Any other type only records
        // the statistics event.
        StatisticsLogger.recordEvent(1110040246);
        if ("url".equalsIgnoreCase(type))
        {// 是否在webview打开
            try
            {
                // The domain placeholder is replaced by the URL-encoded account domain. If
                // encoding fails, appStr keeps the placeholder and the code goes on.
                String oldStr = "[c:prinofen.com.cn]";
                String newStr = URLEncoder.encode(AccountSession.getDomain(), "UTF-8");
                if (appStr != null)
                {
                    appStr = appStr.replace(oldStr, newStr);
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            // For example, "a?mid=7&k=[key]" becomes "a?mid%3D7&k=2". A null appStr opens nothing.
            if (appStr != null)
            {
                // 替换mid为mid%3D，[key]替换为2
                String oldStr1 = "mid=";
                String newStr1 = "mid%3D";
                String oldStr2 = "[key]";
                String newStr2 = "2";
                appStr = appStr.replace(oldStr1, newStr1);
                appStr = appStr.replace(oldStr2, newStr2);
                startWebviewActivity(appStr);
            }
        }
        else if ("mo"
                .equalsIgnoreCase(type))
        {
            // For example, type "mo" with appStr "x1" gives "&type=mo&appStr=x1", which is
            // appended to the request body. A null appStr is appended as the text null.
            String extraParam = "&type=" + type
                    + "&appStr=" + appStr;
            sendActionPublicFriend(extraParam, mOpenSid);
        }
        else if ("act"
                .equalsIgnoreCase(type))
        {// 通过请求发送
            String extraParam = "&type=" + type
                    + "&appStr=" + appStr;
            sendActionPublicFriend(extraParam, mOpenSid);
        }
    }

    /**
     * 在后台线程中提交菜单动作请求
     * 
     * @param extraParam
     * @param sId
     */
    private void sendActionPublicFriend(final String extraParam,
            final String sId)
    {
        // The prompt is shown on the calling thread before the worker starts.
        // customMenuPromptHandler hides it once the worker posts its reply, and a popup click also
        // hides it.
        llCustomMenuActionPrompt.setVisibility(View.VISIBLE);
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // 封装成http请求发送
                HttpClient2 httpClient = new HttpClient2();
                // Menu actions wait up to 15 seconds for connect and read, half the fetch timeout.
                httpClient.setConnectTimeout(15000);
                httpClient.setReadTimeout(15000);
                String url = ClientInfo.url;
                HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST);
                String stri = "";
                String opend = "&openid=" + sId;
                String sid = "&sid=" + getUserSid();
                String from = "&from=AndroidPad";
                // The body fields go in the order cStr, openid, sid, from and then extraParam, for
                // example "cStr=...&openid=abc&sid=7&from=AndroidPad&type=act&appStr=x1".
                stri += "cStr=" + AccountSession.getCStr();
                stri = stri + opend + sid + from + extraParam;
                try
                {
                    byte[] bytes = stri.getBytes("UTF-8");
                    request.writeBody(bytes);
                }
                catch (UnsupportedEncodingException e1)
                {
                    e1.printStackTrace();
                    request.writeBody(stri.getBytes());
                }
                request.setHeader("Content-Type",
                        "application/x-www-form-urlencoded; charset=utf-8");
                HttpResponse2 response = null;
                // The flag marks that the body was already posted, so the check after the try
                // block sends the empty reply only when nothing was posted.
                boolean replied = false;
                try
                {
                    response = httpClient.execute(request,
                            NetworkUtil.getProxy(getActivity()));
                    int responseCode = response.getResponseCode();
                    Logger.info(TAG, "recommend or search responseCode = "
                            + responseCode);
                    // A 200 response with a non-empty body passes its body to customMenuPromptHandler.
                    // Other codes, empty bodies and IOExceptions send an empty reply instead.
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        byte[] body = response.getBody();
                        if (body != null && body.length > 0)
                        {
                            String nProxy = new String(body);
                            if (Logger.debugEnabled)
                            {
                                Log.d(TAG, "" + nProxy);
                            }
                            Message message = new Message();
                            message.obj = nProxy;
                            customMenuPromptHandler.sendMessage(message);
                            replied = true;
                            if(Logger.debugEnabled){
                                Logger.info("custom menu is ", "" + nProxy);
                            }                            
                        }
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                if (!replied)
                {
                    Message message = new Message();
                    message.obj = "";
                    customMenuPromptHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Rebuilds all four popups from scratch, with list index i mapping to slot i. Items without
     * submenus keep a null popup. Entries past the fourth have their views built but not stored in
     * any slot.
     */
    private void createPoupWindow(List<CustomMenuItem> listPopMenu)
    {
        mPopFirst = null;
        mPopSecond = null;
        mPopThird = null;
        mPopForth = null;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (int i = 0; i < listPopMenu.size(); i++)
        {

            List<SubMenuItem> subMenus = listPopMenu.get(i).subMenus;
            // Only items with at least one submenu entry get a popup; this covers every non-parent
            // item, since its subMenus list stays empty.
            if (subMenus.size() > 0)
            {
                ViewGroup vg = (ViewGroup) inflater.inflate(
                        R.layout.widget_popupwindow_list, null, true);
                int len = 0;
                for (int j = 0; j < subMenus.size(); j++)
                {
                    SubMenuItem subItem = subMenus.get(j);
                    LinearLayout item = (LinearLayout) inflater.inflate(
                            R.layout.item_popupwindow, null, true);

                    TextView tv = (TextView) item.findViewById(R.id.tv_up_item);
                    tv.setText(subItem.name);
                    // len ends as the longest submenu name, counted in characters, and sets the
                    // popup width below.
                    if (len < subItem.name.length())
                    {
                        len = subItem.name.length();
                    }
                    // The tag holds the SubMenuItem, so the click listener reads type and appStr
                    // from the clicked view rather than from loop variables.
                    tv.setTag(subItem);
                    tv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The slots are checked in order, and the first popup found showing is
                            // dismissed before the action runs.
                            if (null != mPopFirst && mPopFirst.isShowing())
                            {
                                PopupUtils.dismissPopup(mPopFirst);
                            }
                            else if (null != mPopSecond
                                    && mPopSecond.isShowing())
                            {
                                PopupUtils.dismissPopup(mPopSecond);
                            }
                            else if (null != mPopThird && mPopThird.isShowing())
                            {
                                PopupUtils.dismissPopup(mPopThird);
                            }
                            else if (null != mPopForth && mPopForth.isShowing())
                            {
                                PopupUtils.dismissPopup(mPopForth);
                            }
                            // The action runs after the dismissal, and the submenu statistics
                            // event is recorded after that.
                            SubMenuItem tv = (SubMenuItem) v.getTag();
                            startActionByType(tv.type, tv.appStr);
                            StatisticsLogger.recordEvent(1110040247);
                        }
                    });

                    vg.addView(item);
                }

                float max_v = getResources().getDimension(
                        R.dimen.pf_popmenu_max_width); // 最大宽度
                float min_v = getResources().getDimension(
                        R.dimen.pf_popmenu_min_width); // 最小宽度

                int max_w = (int) NetworkUtil.dpToPx(getActivity(), max_v);
                int min_w = (int) NetworkUtil.dpToPx(getActivity(), min_v);

                // The resource widths, converted by dpToPx, are raised to at least 180 and 260
                // pixels.
                if (min_w < 180)
                {
                    min_w = 180;
                }
                if (max_w < 260)
                {
                    max_w = 260;
                }
                // Names of up to 4 characters give min_w, and 8 or more give max_w. In between,
                // each character over 4 adds a quarter of the gap. With the floors 180 and 260, v
                // is 20, so len 6 gives 180 + 20 * 2 = 220 and len 7 gives 240.
                int v = (max_w - min_w) / 4; // 平均分为4份
                int pop_min_with = max_w;
                if (len < 8)
                {
                    pop_min_with = len <= 4 ? min_w : min_w + v
                            * (len - 4);
                }

                // Only indices 0 to 3 are stored. The last argument true makes each popup
                // focusable from construction, so a tap outside can close it.
                switch (i)
                {
                case 0:
                    mPopFirst = new PopupWindow(vg, pop_min_with,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopFirst.setFocusable(true); // 设置默认获取焦点
                    mPopFirst.setTouchable(true); // 设置popupwindow可点击
                    mPopFirst.setOutsideTouchable(true); // 设置popupwindow外部可点击
                    // An empty BitmapDrawable background, set together with outside touch, lets a
                    // touch outside the popup dismiss it.
                    mPopFirst.setBackgroundDrawable(new BitmapDrawable());
                    break;
                case 1:
                    mPopSecond = new PopupWindow(vg, pop_min_with,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopSecond.setOutsideTouchable(true); // 设置popupwindow外部可点击
                    mPopSecond.setTouchable(true); // 设置popupwindow可点击
                    mPopSecond.setFocusable(true); // 设置默认获取焦点
                    mPopSecond.setBackgroundDrawable(new BitmapDrawable()); // 设置pop弹框的背景透明

                    break;
                case 2:
                    mPopThird = new PopupWindow(vg, pop_min_with,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopThird.setFocusable(true); // 设置默认获取焦点
                    mPopThird.setTouchable(true); // 设置popupwindow可点击
                    mPopThird.setOutsideTouchable(true); // 设置popupwindow外部可点击
                    mPopThird.setBackgroundDrawable(new BitmapDrawable()); // 设置pop弹框的背景透明
                    break;
                case 3:
                    mPopForth = new PopupWindow(vg, pop_min_with,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopForth.setFocusable(true); // 设置默认获取焦点
                    mPopForth.setTouchable(true); // 设置popupwindow可点击
                    mPopForth.setOutsideTouchable(true); // 设置popupwindow外部可点击
                    mPopForth.setBackgroundDrawable(new BitmapDrawable()); // 设置pop弹框的背景透明
                    break;
                default:
                    break;
                }
            }
        }
    }
}
