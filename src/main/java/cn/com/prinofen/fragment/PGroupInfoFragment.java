/*
 * Shows a group's profile screen (name and number, notice or introduction, category, member count,
 * portrait and the user's message-receive policy) and lets the user change the policy, apply to
 * join, leave or delete the group, or open its QR card or member list. onPrinofenCreateView binds
 * the views, registers PGroupInfoReceiver and asks the logic layer for fresh group info. If the
 * local group table already holds a row for the URI, that row is bound through initData; otherwise
 * the screen is filled from fragment arguments or a PersonGroupData passed in. initData keeps a
 * managed cursor on that row with a content observer, so each change re-runs updateUserInfoInTime,
 * which also decides button visibility from the identity column. User actions go out through
 * sendAction with a callback that dismisses the shared progress dialog and turns the result status
 * into a toast or local database changes, always keyed by mUri.
 */
package cn.com.prinofen.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.barcode.lib.iot.barcode.decode.QRBusinessCardFragment;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.adapter.IPGroupMemberAdapter;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.pgroup.PGApplyGroupV5RspArgs;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import com.obvalin.beside.model.PersonGroupData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PGroupInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read by this fragment: SHOW_INFO_NAME, SHOW_INFO_CATEGORY, SHOW_INFO_INTRODUCE
     * and SHOW_INFO_BY_URI supply a group's data when there is no local row for it.
     */
    public static final String SHOW_INFO_MEMBERS = "SHOW_INFO_MEMBERS";

    public static final String SHOW_INFO_NAME = "SHOW_INFO_NAME";

    public static final String SHOW_INFO_CATEGORY = "SHOW_INFO_CATEGORY";

    public static final String SHOW_INFO_INTRODUCE = "SHOW_INFO_INTRODUCE";

    public static final String SHOW_INFO_PHOTO_URL = "SHOW_INFO_PHOTO_URL";

    public static final String SHOW_INFO_BY_URI = "SHOW_INFO_BY_URI";

    public static final String ACTION_FROM_CONVERSATION = "ACTION_FROM_CONVERSATION";

    public static final String ACTION_EXIT_BY_ADMIN = "cn.com.prinofen.fragment.PGroupInfoFragment.ACTION_EXIT_BY_ADMIN";

    public static final String ACTION_EXIT_AT_OTHER_CLIENT = "cn.com.prinofen.fragment.PGroupInfoFragment.ACTION_EXIT_AT_OTHER_CLIENT";

    private static final String fTag = "PGroupInfoFragment";

    private int chooseTabColor;

    private int nornalTabColor;

    /**
     * Group URI shown by this screen; it is the key for every query, action extra and delete here,
     * so it must be set before any of them run.
     */
    private String mUri;

    private PGroupInfoReceiver infoReceiver;


    private String mPGroupName;

    /**
     * Long-lived cursor on the local group row, opened by initData, watched by a content observer
     * and closed in onDestroy.
     */
    private android.database.Cursor mCursor;
    
    /**
     * Portrait checksum from the group row, reused by the QR card in onClick; stays null until a
     * row has been drawn.
     */
    private String crc;

    private IPGroupMemberAdapter mMembersAdapter;

    private String mPGroupMemberNum;

    private String mPGroupNoticeContent;

    private String mPGroupIntroduceContent;

    private String mPGroupCategoryContent;

    /**
     * Set when the identity column is 4; switches the exit wording to delete and the notice text
     * to the introduction.
     */
    private boolean mIsApplyer;

    private String mPGroupID;

    private int mIdentity;

    private ImageView mPortraitImageView;

    private TextView mPGroupNameTextView;

    private TextView mPGroupCategoryTextView;

    private TextView mPGroupNoticeTextView;

    private TextView mPGroupMembersNumTextView;

    private View mPGroupLookMembersLinear;

    private TextView textview_pgroup_info_exit;

    private TextView textview_group_category_title;

    private android.os.Handler mHandler;

    private ProgressDialogF mProgressDialog;

    private LinearLayout mQRcodeView;

    private RadioButton receive_message_0, receive_message_1, receive_message_2;

    private View view_between_clear_add, view_between_add_exit, layout_group_info_detail;

    private File mPortraitDir;

    private View btn_pgroup_send_message, btn_pgroup_add_group, btn_pgroup_info_exit;

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pgroup_info, container, false);
        setBackgroundResource(R.drawable.activity_information_bg);

        requestWindowNoTitle(false);
        // Portrait images are cached on disk under this public directory; it is created up front
        // because every LoadOption built later points its diskCachePath here.
        mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
        if (!mPortraitDir.exists()) {
            mPortraitDir.mkdirs();
        }
        Cursor cursor = null;
        setTitle(R.string.textview_pgroup_info);
        // Text colours for the selected and unselected message-policy radio buttons; both the
        // click handler and updateUserInfoInTime paint with them, so they are read before either
        // can run.
        chooseTabColor = getResources().getColor(R.color.group_tab_selected_color);
        nornalTabColor = getResources().getColor(R.color.group_tab_normal_color);

        // Views must be bound before the branches below, because showPGroupInfoFromUri and
        // initData write straight into them.
        initView(view);

        // One progress dialog is shared by every request on this screen; each result path calls
        // dismissDialog to hide it.
        mProgressDialog = new ProgressDialogF(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));

        try {
            // Default group URI, used when no SHOW_INFO_BY_URI or PersonGroupData argument
            // supplies one; a type mismatch here is only logged, and only in debug builds.
            this.mUri = getArguments().getString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
        } catch (ClassCastException e) {
            if (PrinofenLog.debug) {
                PrinofenLog.log(fTag, e.getMessage());
            }
        }
        String showInfoUri = getArguments().getString(SHOW_INFO_BY_URI);

        // A PersonGroupData passed in takes precedence: its group URI replaces SHOW_INFO_BY_URI,
        // and it is later handed to showPGroupInfoFromUri to fill the screen without a local row.
        Object findGroup = getArguments().get("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TARGET_DATA");
        PersonGroupData finGround = null;
        if (findGroup != null) {
            finGround = (PersonGroupData) findGroup;
            showInfoUri = finGround.getGroupuri();
        }
        // Registered here and unregistered in onDestroy; it listens for the same action string
        // that is sent below, so the logic layer's reply for this group lands in
        // PGroupInfoReceiver.
        infoReceiver = new PGroupInfoReceiver();
        IntentFilter infoFilter = new IntentFilter("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_INFO_DATA");
        getActivity().registerReceiver(infoReceiver, infoFilter);

        if (showInfoUri != null) {
            mUri = showInfoUri;
            // Fresh group info is requested before the local lookup, so the receiver can redraw
            // the screen whether or not the local table already has a row.
            sendAction(new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_INFO_DATA")
                    .putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", mUri));
            try {
                // One-off existence check: with no local row the screen is built from arguments,
                // otherwise initData opens its own long-lived cursor, and this one is closed in
                // the finally block either way.
                cursor = getActivity().getContentResolver().query(PrinofenProviderUris.pgGroupUri, null, "uri=?",
                        new String[] { showInfoUri }, null);
                if (cursor == null || cursor.getCount() < 1) {
                    showPGroupInfoFromUri(showInfoUri, finGround);
                } else {
                    initData();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // Without a show-info URI, mUri comes only from the conversation-target argument;
            // initData simply returns if the local row is missing.
            sendAction(new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_INFO_DATA")
                    .putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", mUri));
            initData();
        }
        return view;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Exposes the group URI this screen shows, the same key used for all its queries and actions.
     */
    public String getTarget() {
        return mUri;
    }

    /**
     * Binds every view field and attaches listeners; the radio, join and exit handlers read mUri
     * when clicked rather than when bound, so a URI set later in onPrinofenCreateView is still the
     * one used.
     */
    private void initView(View view) {
        mPortraitImageView = (ImageView) view.findViewById(R.id.imageview_pgroup_info_portrait);
        mPGroupNameTextView = (TextView) view.findViewById(R.id.textview_pgroup_info_name);
        mPGroupCategoryTextView = (TextView) view.findViewById(R.id.textview_group_category);
        mPGroupNoticeTextView = (TextView) view.findViewById(R.id.textview_pgroup_info_notice);

        btn_pgroup_send_message = view.findViewById(R.id.btn_pgroup_send_message);
        btn_pgroup_send_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
        receive_message_0 = (RadioButton) view.findViewById(R.id.group_message_setting_radio_0);
        receive_message_1 = (RadioButton) view.findViewById(R.id.group_message_setting_radio_1);
        receive_message_2 = (RadioButton) view.findViewById(R.id.group_message_setting_radio_2);

        // Holds the last chosen policy per group URI; it outlives single clicks because the
        // listener below captures it.
        final Map<String, Integer> myHashMap = new HashMap<String, Integer>();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsLogger.onEvent(1110040192);
                // Radios 0, 1 and 2 map to policy values 1, 2 and 3, the same values
                // updateUserInfoInTime reads back from msg_receive_policy; for example tapping
                // radio 1 sends 2. A click from any other id sends 0.
                int value = 0;
                switch (view.getId()) {
                case R.id.group_message_setting_radio_0:
                    receive_message_0.setTextColor(chooseTabColor);
                    receive_message_1.setTextColor(nornalTabColor);
                    receive_message_2.setTextColor(nornalTabColor);

                    value = 1;
                    break;

                case R.id.group_message_setting_radio_1:
                    receive_message_0.setTextColor(nornalTabColor);
                    receive_message_1.setTextColor(chooseTabColor);
                    receive_message_2.setTextColor(nornalTabColor);

                    value = 2;
                    break;

                case R.id.group_message_setting_radio_2:
                    receive_message_0.setTextColor(nornalTabColor);
                    receive_message_1.setTextColor(nornalTabColor);
                    receive_message_2.setTextColor(chooseTabColor);

                    value = 3;
                    break;

                default:
                    break;

                }
                myHashMap.put(mUri, value);

                if (myHashMap == null || myHashMap.isEmpty()) {
                    return;
                }
                // The value is read back from the map under mUri, so personalInfo equals the value
                // just stored for this group.
                int personalInfo = myHashMap.get(mUri);

                // The dialog stays up until showChangeInfoResult dismisses it when the logic layer
                // replies.
                mProgressDialog.show();
                Intent updateIntet = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_UPDATE_PERSONALINFO");
                updateIntet.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", mUri);
                // The policy value travels under the conversation-target key, and
                // showChangeInfoResult reads it from the result under the same key.
                updateIntet.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", personalInfo);
                sendAction(updateIntet, new ActionCallback() {

                    @Override
                    public void onResult(Intent intent) {
                        showChangeInfoResult(intent);
                    }

                });
            }
        };
        receive_message_0.setOnClickListener(clickListener);
        receive_message_1.setOnClickListener(clickListener);
        receive_message_2.setOnClickListener(clickListener);

        btn_pgroup_add_group = view.findViewById(R.id.btn_pgroup_add_group);
        btn_pgroup_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.show();
                // The join request carries the name from the SHOW_INFO_NAME argument, which is
                // null when the fragment was opened without it; the reply status is turned into a
                // message by showJoinResult.
                Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_APPLY_JOIN_GROUP");
                intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", mUri);
                intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_NICKNAME",
                        getArguments().getString(SHOW_INFO_NAME));
                sendAction(intent, new ActionCallback() {

                    @Override
                    public void onResult(Intent intent) {
                        showJoinResult(intent);
                    }
                });
            }

        });
        textview_pgroup_info_exit = (TextView) view.findViewById(R.id.textview_pgroup_info_exit);
        btn_pgroup_info_exit = view.findViewById(R.id.btn_pgroup_info_exit);
        // Both the exit container and its label use this fragment's onClick, which acts on the
        // label's id textview_pgroup_info_exit.
        btn_pgroup_info_exit.setOnClickListener(this);
        view.findViewById(R.id.textview_pgroup_info_exit).setOnClickListener(this);

        // Divider views between the action buttons; updateUserInfoInTime and showPGroupInfoFromUri
        // hide them together with the buttons they separate.
        view_between_clear_add = view.findViewById(R.id.view_between_clear_add);
        view_between_add_exit = view.findViewById(R.id.view_between_add_exit);
        layout_group_info_detail = view.findViewById(R.id.layout_group_info_detail);

        textview_group_category_title = (TextView) view.findViewById(R.id.textview_group_category_title);
        // The QR row and the member-list row are handled by this fragment's onClick.
        mQRcodeView = (LinearLayout) view.findViewById(R.id.linear_pgroup_qrcode);
        mPGroupLookMembersLinear = view.findViewById(R.id.linear_pgroup_look_members);

        mQRcodeView.setOnClickListener(this);
        mPGroupLookMembersLinear.setOnClickListener(this);
        mPGroupMembersNumTextView = (TextView) view.findViewById(R.id.textview_pgroup_info_members_num);
    }

    /**
     * Builds the member-count label: null, empty or the literal "null" leaves the old label, a
     * positive number is shown as is, and zero or a negative number shows 0. For example "12"
     * gives "12" plus the people suffix and "-1" gives "0" plus it. Text that is not a number
     * makes Integer.valueOf throw NumberFormatException.
     */
    private void setGroupMemberCount(String memberNum) {
        if (memberNum == null || TextUtils.isEmpty(memberNum) || "null".equals(memberNum)) {
            return;
        }
        if (Integer.valueOf(memberNum) > 0) {
            mPGroupMembersNumTextView.setText(memberNum + getResources().getString(R.string.textview_groups_person));
        } else {
            mPGroupMembersNumTextView.setText("0" + getResources().getString(R.string.textview_groups_person));
        }
    }


    /**
     * Handles the reply to the quit request: status 200 means the user left, or with mIsApplyer
     * set the application was deleted, and the group's local data is then purged. Any other
     * status, including the -1 default for a missing extra, only shows a failure toast.
     */
    private void showExitResult(Intent intent) {
        dismissDialog();
        int errorCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
        switch (errorCode) {
        case 200:
            String ok;
            if (mIsApplyer) {
                ok = getActivity().getString(R.string.textview_pgroup_info_already_del_success) + mPGroupName;
            } else {
                ok = getActivity().getString(R.string.textview_pgroup_info_quit_success) + mPGroupName;
            }
            ToastHelper.makeText(getActivity(), ok, Toast.LENGTH_SHORT).show();
            ContentResolver cr = getActivity().getContentResolver();
            // Deletes run in this order because rich-text rows are found through a subquery on the
            // message table by target; deleting the message rows first would leave that subquery
            // matching nothing and the rich-text rows behind.
            cr.delete(PrinofenProviderUris.pgGroupUri, "uri = ? ", new String[] { mUri });
            cr.delete(PrinofenProviderUris.richTextMessageUri,
                    "conversation_id in " + "(select _id from "
                            + "message where target = ?) ", new String[] { mUri });
            cr.delete(PrinofenProviderUris.messageUri, "target = ? ", new String[] { mUri });
            cr.delete(PrinofenProviderUris.recentConversationUri, "target = ?", new String[] { mUri });
            // Two broadcasts tell other screens that the recent-conversation list and the group
            // list changed, then the whole fragment stack is cleared since the group no longer
            // exists locally.
            Intent notityRecent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
            getActivity().sendBroadcast(notityRecent);

            Intent intentUpdate = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_UPDATE_GROUP");
            getActivity().sendBroadcast(intentUpdate);
            FragmentNavigator.removeAllFragments();
            break;
        default:
            ToastHelper.makeText(getActivity(), mIsApplyer ? R.string.textview_pgroup_info_delete_fail
                    : R.string.textview_pgroup_info_exit_fail, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * On status 200 the new policy is written to the local group row keyed by mUri, with 1 used
     * when the result carries no value; any other status only shows the network hint toast and
     * leaves the stored policy unchanged.
     */
    private void showChangeInfoResult(Intent intent) {
        dismissDialog();
        int errorCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
        switch (errorCode) {
        case 200:
            ContentValues values = new ContentValues();
            values.put("msg_receive_policy",
                    intent.getIntExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", 1));
            getActivity().getContentResolver().update(PrinofenProviderUris.pgGroupUri, values, "uri=?",
                    new String[] { mUri });
            ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_successful, Toast.LENGTH_SHORT)
            .show();
            break;
        default:
            ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected_setting, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * Maps each join-reply status to its message; codes 1 to 3 and the three-digit codes are
     * separate cases, and any code not listed falls to the default branch.
     */
    private void showJoinResult(Intent intent) {
        dismissDialog();
        int errorCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
        switch (errorCode) {
        case 1:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_agreed, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_refused, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_wait_verify, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 200:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_ok, Toast.LENGTH_SHORT).show();
            break;
        case 202:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_reapply_sucess, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 400:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_request_format_error,
                    Toast.LENGTH_SHORT).show();
            break;
        case 401:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_sensitive_word, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 403:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join__forbidden, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 404:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join__not_exist, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 409:
            // A 409 reply is shown as a toast for VIP accounts; other accounts get a dialog whose
            // positive button opens the VIP page.
            if (AccountInfo.isVip()) {
                ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_excess_total_vip,
                        Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialogF.Builder(getActivity()).setTitle(R.string.title_kicked)
                .setMessage(R.string.textview_pgroup_info_join_excess_total)
                .setPositiveButton(R.string.textview_pgroup_info_open_vip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AmsBrowserActivity.openVip(getActivity());
                        dialog.dismiss();
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
            }
            break;
        case 416:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_highrank_freeze, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 461:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_already_member, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 520:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_out_number, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 521:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_all_refused, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 522:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_send_max_limit, Toast.LENGTH_SHORT)
                    .show();
            break;
        case 523:
            ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_need_beapplied, Toast.LENGTH_SHORT)
                    .show();
            break;
        default:
            // Codes found in SC_SERVER_INNER_ERROR get the server-error message and everything
            // else the generic send-failure message; Arrays.binarySearch only answers reliably
            // when that array is sorted ascending.
            if (Arrays.binarySearch(PGApplyGroupV5RspArgs.SC_SERVER_INNER_ERROR, errorCode) >= 0
                    && Arrays.binarySearch(PGApplyGroupV5RspArgs.SC_SERVER_INNER_ERROR, errorCode) < PGApplyGroupV5RspArgs.SC_SERVER_INNER_ERROR.length) {
                ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_server_inner_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_send_fail, Toast.LENGTH_SHORT)
                .show();
            }
            break;
        }
    }


    /**
     * Binds the local group row and keeps it live: the cursor is handed to the activity to manage,
     * and the observer re-queries and redraws on each change notification. With no row the cursor
     * is closed and nulled and nothing is drawn, so this can run before the row exists and again
     * when PGroupInfoReceiver reports the group.
     */
    private void initData() {
        // Observer callbacks are delivered through this handler, on the thread that created it.
        mHandler = new android.os.Handler();
        mCursor = getActivity().getContentResolver()
                .query(PrinofenProviderUris.pgGroupUri, null, "uri=?", new String[] { mUri }, null);
        if (mCursor == null || mCursor.getCount() < 1) {
            if (mCursor != null) {
                mCursor.close();
                mCursor = null;
            }
            return;
        }
        getActivity().startManagingCursor(mCursor);
        ContentObserver contentObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // onDestroy closes and nulls the cursor, so a notification arriving after that
                // returns here instead of re-querying.
                if (mCursor == null || mCursor.isClosed()) {
                    return;
                }
                mCursor.requery();
                updateUserInfoInTime(mCursor);
            }
        };
        mCursor.registerContentObserver(contentObserver);
        // Draws once immediately; later draws come only from the observer.
        updateUserInfoInTime(mCursor);
    }

    /**
     * Refetches the member list from the logic layer and refreshes the adapter from the local
     * table when the reply arrives; updateGroupMember needs mMembersAdapter, which initGroupMember
     * creates.
     */
    private void reloadGroupMember() {
        Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_ALL_MEMBERS");
        intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", mUri);
        sendAction(intent, new ActionCallback() {
            @Override
            public void onResult(Intent intent) {
                updateGroupMember();
                dismissDialog();
            }
        });
    }

    /**
     * Fills the screen from the first row of the group cursor. With no row it only loads the
     * portrait with a version of "0" and returns, leaving texts and buttons as they were.
     */
    private void updateUserInfoInTime(Cursor newCursor) {

        if (newCursor == null || !newCursor.moveToFirst()) {
            String finalPortraitUri = ServerConfig.getServerUrl(getActivity(), AccountInfo.getUserId(),
                    "get-group-portrait", null) + "?";
            String crc = ("0");
            String fullUri = StoreConfig.buildImageUrl(finalPortraitUri, mUri, crc);

            LoadOption loadOption = new LoadOption();
            loadOption.diskCachePath = this.mPortraitDir.getAbsolutePath();
            loadOption.uri = finalPortraitUri + mUri + crc;
            // Chained assignment bounds the loaded portrait to 800 by 800 pixels.
            loadOption.loadMaxWidth = loadOption.loadMaxHeight = 800;
            ImageLoader.load(getActivity(), fullUri, mPortraitImageView, loadOption,
                    R.drawable.activity_home_photo_userinfo);

            return;
        }
        // The identity column decides which actions show: 1 to 3 hide the join button and 1 also
        // hides exit, while 4 and 5 hide send-message and relabel exit as delete. Only 4 sets
        // mIsApplyer, and no code here sets it back to false, so it lasts for the fragment's life.
        // Other values change no buttons.
        mIdentity = newCursor.getInt(newCursor.getColumnIndex("identity"));
        switch (mIdentity) {
        case 1:
        case 2:
        case 3:
            btn_pgroup_add_group.setVisibility(View.GONE);
            view_between_clear_add.setVisibility(View.GONE);

            if (mIdentity == 1) {
                btn_pgroup_info_exit.setVisibility(View.GONE);
                view_between_add_exit.setVisibility(View.GONE);
            }
            break;
        case 4:
            btn_pgroup_send_message.setVisibility(View.GONE);
            view_between_clear_add.setVisibility(View.GONE);
            textview_pgroup_info_exit.setText(getResources().getString(R.string.textview_pgroup_info_delete));
            mIsApplyer = true;
            break;
        case 5:
            btn_pgroup_send_message.setVisibility(View.GONE);
            view_between_clear_add.setVisibility(View.GONE);
            textview_pgroup_info_exit.setText(getResources().getString(R.string.textview_pgroup_info_delete));
            break;
        default:
            break;
        }

        mPGroupName = newCursor.getString(newCursor.getColumnIndex("name"));
        mPGroupID = newCursor.getString(newCursor.getColumnIndex("group_id"));
        // The title joins name and group id, for example name "Hikers" and id "1024" give
        // "Hikers(1024)", and a null name gives "(1024)".
        mPGroupNameTextView.setText((mPGroupName != null ? mPGroupName : "") + "(" + mPGroupID + ")");

        mPGroupMemberNum = newCursor.getString(newCursor.getColumnIndex("current_member_count"));
        mPGroupNoticeContent = newCursor.getString(newCursor.getColumnIndex("bulletin"));
        mPGroupIntroduceContent = newCursor.getString(newCursor.getColumnIndex("introduce"));
        mPGroupCategoryContent = newCursor.getString(newCursor.getColumnIndex("category"));
        String groupUri = newCursor.getString(newCursor.getColumnIndex("uri"));

        // Applicants see the group's introduction in the notice slot; everyone else sees the
        // bulletin.
        if (mIsApplyer) {
            mPGroupNoticeTextView.setText(mPGroupIntroduceContent);
        } else {
            mPGroupNoticeTextView.setText(mPGroupNoticeContent);
        }
        setGroupMemberCount(mPGroupMemberNum);
        setGroupCategory(mPGroupCategoryContent, mPGroupCategoryTextView);
        // Kept in the crc field because the QR card built in onClick needs it as well as the image
        // load below.
        crc = newCursor.getString(newCursor.getColumnIndex("portrait_crc"));
        // getColumnIndexOrThrow turns a missing msg_receive_policy column into an
        // IllegalArgumentException; policy 1, 2 or 3 checks radio 0, 1 or 2 and highlights only
        // that one, and any other value leaves the radios untouched.
        notify_status = newCursor.getInt(newCursor.getColumnIndexOrThrow("msg_receive_policy"));

        switch (notify_status) {
        case 1:
            receive_message_0.setChecked(true);
            receive_message_0.setTextColor(chooseTabColor);
            receive_message_1.setTextColor(nornalTabColor);
            receive_message_2.setTextColor(nornalTabColor);
            break;
        case 2:
            receive_message_1.setChecked(true);
            receive_message_0.setTextColor(nornalTabColor);
            receive_message_1.setTextColor(chooseTabColor);
            receive_message_2.setTextColor(nornalTabColor);
            break;
        case 3:
            receive_message_2.setChecked(true);
            receive_message_0.setTextColor(nornalTabColor);
            receive_message_1.setTextColor(nornalTabColor);
            receive_message_2.setTextColor(chooseTabColor);
            break;
        default:
            break;
        }

        // A checksum of "0" or an empty group URI means there is no portrait to fetch, so the
        // built-in default image is set directly.
        if (TextUtils.isEmpty(groupUri) || "0".equals(crc)) {
            mPortraitImageView.setImageDrawable(getActivity().getResources().getDrawable(
                    R.drawable.activity_home_photo_userinfo));
        } else {
            // The portrait URL is built from the server endpoint plus group URI and checksum; the
            // checksum is also passed as imageVersion with the URI for the loader's disk cache
            // under mPortraitDir.
            String finalPortraitUri = ServerConfig.getServerUrl(getActivity(), AccountInfo.getUserId(),
                    "get-group-portrait", null) + "?";

            String fullUri = StoreConfig.buildImageUrl(finalPortraitUri, groupUri, crc);

            LoadOption loadOption = new LoadOption();
            loadOption.diskCachePath = this.mPortraitDir.getAbsolutePath();
            loadOption.uri = finalPortraitUri + groupUri;
            loadOption.uri = groupUri;
            loadOption.imageVersion = crc;
            loadOption.loadMaxWidth = loadOption.loadMaxHeight = 800;
            ImageLoader.load(getActivity(), fullUri, mPortraitImageView, loadOption,
                    R.drawable.activity_home_photo_userinfo);
        }

    }

    /**
     * Builds "parent,child" category text from two lookups in the category table: first the name
     * of the row whose id is the parent_id of categroyId, then the name of categroyId itself. For
     * example "Football" under "Sports" gives "Sports,Football"; with no parent row it gives
     * ",Football", and with neither row the text becomes empty. A null id leaves the view
     * unchanged.
     */
    private void setGroupCategory(String categroyId, TextView view) {
        if (categroyId == null) {
            return;
        }
        Cursor cursor = null;
        StringBuffer category_content;
        try {
            cursor = getActivity().getContentResolver().query(PrinofenProviderUris.pgGroupCategoryUri, null,
                    "categroy_id =  (SELECT parent_id FROM pg_group_categroy WHERE categroy_id=?)",
                    new String[] { categroyId }, null);
            category_content = new StringBuffer();
            if (cursor.moveToFirst()) {
                category_content.append(cursor.getString(cursor.getColumnIndex("name")));
            }
            // Closed before the second query reuses the variable, since the finally block only
            // covers whichever cursor is assigned last.
            cursor.close();

            cursor = getActivity().getContentResolver().query(PrinofenProviderUris.pgGroupCategoryUri, null,
                    "categroy_id =?", new String[] { categroyId }, null);
            if (cursor.moveToFirst()) {
                category_content.append(",");
                category_content.append(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        view.setText(category_content.toString());
    }



    /**
     * Shows a group the user has no local row for: send-message, exit and their dividers are
     * hidden, leaving the join path. A PersonGroupData supplies name, id, introduction and notice,
     * with the detail block hidden and the category row relabelled to show the notice; otherwise
     * name, introduction and category come from the arguments and the id is taken from the URI.
     */
    private void showPGroupInfoFromUri(String showInfoUri, PersonGroupData finGround) {
        btn_pgroup_send_message.setVisibility(View.GONE);
        btn_pgroup_info_exit.setVisibility(View.GONE);
        view_between_clear_add.setVisibility(View.GONE);
        view_between_add_exit.setVisibility(View.GONE);

        String name;
        if (finGround != null) {

            layout_group_info_detail.setVisibility(View.GONE);

            mPGroupNameTextView.setText(finGround.getGroupname() + "(" + String.valueOf(finGround.getGroupid()) + ")");
            mPGroupNoticeTextView.setText(finGround.getIntroduction());

            textview_group_category_title.setText(getString(R.string.textview_pgroup_info_notice));
            mPGroupCategoryTextView.setText(finGround.notice);

        } else {
            name = getArguments().getString(SHOW_INFO_NAME);
            mPGroupNameTextView.setText((name == null ? "" : name) + "("
                    + NetworkUtil.getIdFromUri(showInfoUri).replaceFirst("", "") + ")");
            mPGroupNoticeTextView.setText(getArguments().getString(SHOW_INFO_INTRODUCE));
            setGroupCategory(getArguments().getString(SHOW_INFO_CATEGORY), mPGroupCategoryTextView);
        }

        // The portrait is requested with version "0" since no checksum is known without a local
        // row.
        updatePhoto(NetworkUtil.getIdFromUri(showInfoUri), showInfoUri);
    }

    /**
     * Loads the group portrait for uri with a fixed version of "0" into the shared disk cache,
     * bounded to 800 by 800 pixels, with the default drawable shown until or unless it loads.
     */
    private void updatePhoto(String imageId, String uri) {
        String finalPortraitUrl;
        String crc = "0";
        finalPortraitUrl = ServerConfig.getServerUrl(getActivity(), AccountInfo.getUserId(), "get-group-portrait",
                null) + "?";
        String imageUrl = StoreConfig.buildImageUrl(finalPortraitUrl, uri, crc);

        LoadOption loadOption = new LoadOption();
        loadOption.diskCachePath = this.mPortraitDir.getAbsolutePath();
        loadOption.uri = finalPortraitUrl + uri;
        loadOption.uri = uri;
        loadOption.imageVersion = crc;
        loadOption.loadMaxWidth = loadOption.loadMaxHeight = 800;
        ImageLoader.load(getActivity(), imageUrl, mPortraitImageView, loadOption,
                R.drawable.activity_home_photo_userinfo);
    }

    /**
     * Checks isShowing first because the result callbacks and the receiver each call this, whether
     * or not a request opened the dialog.
     */
    private void dismissDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Releases what onPrinofenCreateView and initData set up: closes the group cursor, drops the
     * adapter and unregisters the receiver, which needs getActivity to still return the host here.
     */
    @Override
    public void onDestroy() {
        if (this.mCursor != null && !(this.mCursor.isClosed())) {
            this.mCursor.close();
        }
        if (null != mMembersAdapter) {
            mMembersAdapter = null;
        }
        getActivity().unregisterReceiver(infoReceiver);
        mCursor = null;
        super.onDestroy();

    }

    /**
     * Handles the reply to the group-info request sent when the view was created; any reply hides
     * the progress dialog, but only status 200 changes the screen.
     */
    public class PGroupInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_INFO_DATA".equals(action)) {
                dismissDialog();
                int errorCode = intent.getIntExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_STATUSE_CODE", -1);
                if (200 == errorCode) {
                    int finalGroupIdentity = intent.getIntExtra(
                            "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_INFO_IDENTITY", -1);
                    // Identities 1 to 4 are drawn from the local group table through initData; any
                    // other identity shows the name, introduction and category carried in the
                    // intent extras, with the detail block hidden.
                    if (finalGroupIdentity == 1 || finalGroupIdentity == 2 || finalGroupIdentity == 3
                            || finalGroupIdentity == 4) {
                        initData();
                    } else {
                        layout_group_info_detail.setVisibility(View.GONE);

                        mPGroupName = intent.getStringExtra("name");
                        mPGroupIntroduceContent = intent.getStringExtra("introduce");
                        mPGroupNameTextView.setText(mPGroupName + "("
                                + NetworkUtil.getIdFromUri(mUri).replaceFirst("", "") + ")");
                        mPGroupNoticeTextView.setText(mPGroupIntroduceContent);
                        final String mPGroupCategoryID = intent.getStringExtra("category");
                        setGroupCategory(mPGroupCategoryID, mPGroupCategoryTextView);
                    }
                }
            }
        }
    }



    /**
     * Creates the member adapter with no cursor, then requests all members; the reply fills the
     * adapter through updateGroupMember. It must run before updateGroupMember or the
     * reloadGroupMember callback, which both use the adapter.
     */
    private void initGroupMember() {

        mMembersAdapter = new IPGroupMemberAdapter(getActivity(), null);

        Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_ALL_MEMBERS");
        intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", mUri);
        sendAction(intent, new ActionCallback() {
            @Override
            public void onResult(Intent intent) {
                updateGroupMember();
                dismissDialog();
            }
        });
    }

    /**
     * Returns an index letter for a sort key: empty for null or blank input, the first trimmed
     * character upper-cased when it matches the pattern, otherwise "#".
     */
    protected String getAlpha(String str) {
        if (str == null) {
            return "";
        }
        if (str.trim().length() == 0) {
            return "";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        }
        return "#";
    }

    /**
     * Reads this group's members from the local member table in localized sort_key order and hands
     * the whole list to the adapter, replacing its content. A null cursor leaves the adapter as it
     * was; mMembersAdapter must already exist.
     */
    public void updateGroupMember() {
        Cursor cursor = getActivity().getContentResolver().query(PrinofenProviderUris.groupMemberUri, null, "uri=?",
                new String[] { mUri }, "sort_key COLLATE LOCALIZED ASC");
        if (cursor != null) {
            List<IPGroupMemberAdapter.GroupMember> memberList = new ArrayList<IPGroupMemberAdapter.GroupMember>();
            while (cursor.moveToNext()) {
                IPGroupMemberAdapter.GroupMember member = new IPGroupMemberAdapter.GroupMember();
                member.memberType = cursor.getInt(cursor.getColumnIndex("user_id"));
                member.name = cursor.getString(cursor.getColumnIndex("pgroup_nickname"));
                member.flag = cursor.getInt(cursor.getColumnIndex("identity"));
                member.portraitId = cursor.getString(cursor.getColumnIndex("uri"));
                // The nickname field receives the index letter from getAlpha rather than a name,
                // derived from the member's sort key.
                member.nickname = getAlpha(cursor.getString(cursor.getColumnIndex("sort_key")));
                member.portraitVersion = cursor.getString(cursor.getColumnIndex("portrait_crc"));
                memberList.add(member);
            }
            mMembersAdapter.updateGroupMember(memberList);
        }
        if (cursor != null && cursor.getCount() > 0) {
        }

    }

    /**
     * Handles the QR card, member list and exit-label clicks; any other id falls to the default
     * branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.linear_pgroup_qrcode:
            StatisticsLogger.onEvent(1110040175);
            StatisticsLogger.onEvent(1110080018);
            QRBusinessCardFragment qRBusinessCardFragment = new QRBusinessCardFragment();
            Bundle bundle = new Bundle();
            // The QR card gets the group URI as both id and URI, the group name and checksum
            // loaded by updateUserInfoInTime, and a URI type of 1.
            bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_ID", mUri);
            bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_NAME", mPGroupName);
            bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_URI", mUri);
            bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_CRC", crc);
            bundle.putInt("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 1);
            qRBusinessCardFragment.setArguments(bundle);
            FragmentNavigator.showFragment(qRBusinessCardFragment);
            NetworkUtil.hideSoftInput(this.getActivity(), null);
            break;
        case R.id.linear_pgroup_look_members:
        	PGroupMemberFragment fragment = new PGroupMemberFragment();
        	Bundle args = new Bundle();
        	args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mUri);
			// The member screen's title is the member-count text as currently shown, so it
			// reflects the last setGroupMemberCount call.
			args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE",
			        mPGroupMembersNumTextView.getText().toString());
            fragment.setArguments(args);
            FragmentNavigator.showFragment(fragment);
            NetworkUtil.hideSoftInput(this.getActivity(), null);
            StatisticsLogger.onEvent(1110040177);
            break;
        case R.id.textview_pgroup_info_exit:
            StatisticsLogger.onEvent(1110040200);
            // Dialog texts follow mIsApplyer, matching the delete or exit wording set in
            // updateUserInfoInTime; only the positive button sends the quit request, whose reply
            // goes to showExitResult.
            new AlertDialogF.Builder(getActivity())
            .setTitle(mIsApplyer ? R.string.textview_pgroup_info_delete : R.string.textview_pgroup_info_exit)
            .setMessage(
                    (mIsApplyer ? R.string.textview_pgroup_info_delete_ask : R.string.textview_pgroup_info_exit_ask))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticsLogger.onEvent(1110040201);
                            mProgressDialog.show();
                            Intent quitIntent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_QUIT");
                            quitIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mUri);
                            sendAction(quitIntent, new ActionCallback() {
                                @Override
                                public void onResult(Intent intent) {
                                    showExitResult(intent);
                                }
                            });
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticsLogger.onEvent(1110040202);
                        }
                    }).show();
            break;
        default:
            break;
        }
    }


    /**
     * Last msg_receive_policy read from the group row; -1 until updateUserInfoInTime has read one.
     */
    int notify_status = -1;

    /**
     * Shows a confirmation dialog with the cloud-opening prompt; both button listeners have empty
     * bodies.
     */
    private void showOpenCloud() {
        String mcontext = getString(R.string.confirm_open_cloud);
        new AlertDialogF.Builder(this.getActivity()).setTitle(R.string.public_dialog_title).setMessage(mcontext)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

}
