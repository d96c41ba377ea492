/*
 * Shows a discussion group's settings screen, with an editable group name, a grid of members, a
 * quit button and a flow for inviting contacts. onCreate reads the group uri and title from the
 * arguments. View creation then waits 550 ms before it starts a member loader and sends a
 * fetch-all-members action. Rename, invite and quit requests go out through sendAction, and their
 * results come back as broadcasts, received only between onResume and onPause. Tapping the last
 * grid cell turns the current members into contact items on a background task. It then opens a
 * selection fragment, whose confirm callback sends the invite, and a successful invite refetches
 * the members.
 */
package cn.com.prinofen.fragment;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.adapter.DiscussionGroupMemberListAdapter;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.DiscussionGroupMember;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.loader.GroupContactsLoader;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.TextWidth;
import cn.com.prinofen.view.NoneScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to clicks on the name label, the clear, OK and quit buttons and the edit layer. It also
 * receives the selector's confirm callback, which is matched by
 * ADD_NEW_FRIENDS_TO_DISCUSSION_GROUP_REQUEST_CODE.
 */
public class DiscussionGroupInfoFragment extends BaseFragment implements View.OnClickListener,
        CommunicationItemSelectFragment.OnCommunicationItemSelectedListener {

    public static final String TAG = DiscussionGroupInfoFragment.class.getSimpleName();
    /**
     * Boolean extra set to true on every invite intent sent from
     * onSelectedCommunicationItemConfirm.
     */
    public static final String EXTRA_INVITE_CONTACT_JOIN_DISCUSS = DiscussionGroupInfoFragment.class.getName()
            + ".EXTRA_INVITE_CONTACT_JOIN_DISCUSS";
    public static final String DISCUSS_GROUP_TITLE = "DiscussGroupTitle";
    /**
     * Sent only after a quit result with status 200. It is a plain literal, so any receiver must
     * match this exact string.
     */
    public static final String ACTION_QUIT_DISCUSS_GROUP = "cn.com.prinofen.fragment.DiscussGroupInfoFragment.quit_discuss";

    /**
     * Upper bound on TextWidth.getTextWidth of the name being edited; afterTextChanged deletes
     * characters until the width is at or below it.
     */
    private static final int MAX_COUNT = 15;

    /**
     * The same id is used by initLoader, destroyLoader and both switches in
     * mMemberListLoaderCallbacks, so they must stay in step.
     */
    public static final int LOADER_ID_DISCUSSION_GROUP_MEMBER_LIST = 29;


    /**
     * Passed to setTargetFragment in addNewFriendsToDiscussionGroup and matched in
     * onSelectedCommunicationItemConfirm; any other request code is ignored there.
     */
    public static final int ADD_NEW_FRIENDS_TO_DISCUSSION_GROUP_REQUEST_CODE = 66;

    /**
     * Filled in onCreate with the three actions the receiver tests, and registered in onResume.
     */
    private final IntentFilter mIntentFilter = new IntentFilter();
    /**
     * Runs the delayed member load on the main thread. onDestroyView clears it, so the runnable
     * cannot fire after the views are gone.
     */
    private final Handler mHandler = new Handler();
    private NoneScrollGridView mMemberGridView;
    private DiscussionGroupMemberListAdapter mMemberListAdapter;

    private View mLoadingMembersHint;
    private View mEditLayer;
    private Button mClearEditBtn;
    private Button mEditNameOkBtn;
    private TextView mDiscussName;
    private EditText mEditText;
    /**
     * Holds the name sent for renaming until a status-200 update broadcast applies it to the
     * title, label and mTitle.
     */
    private String mNewDiscussName;
    private String mDiscussionGroupUri;
    private String mTitle;
    private Button mQuitDiscussBtn;

    private ProgressDialogF mProgressDlg;
    /**
     * Set when the last grid cell is tapped and cleared by mDismissListener, which is the only
     * place that cancels it.
     */
    private AsyncTask<Void, Void, ArrayList<ContactsItem>> mGetContactsItemListTask;
    /**
     * Fires whenever the progress dialog closes, whether onPostExecute dismissed it or the user
     * backed out (touch outside is off). A task still RUNNING is cancelled with interruption, and
     * its loop sees isCancelled and returns an empty list.
     */
    private final DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (null != mGetContactsItemListTask) {
                if (AsyncTask.Status.RUNNING == mGetContactsItemListTask.getStatus()) {
                    mGetContactsItemListTask.cancel(true);
                }
                mGetContactsItemListTask = null;
            }
        }
    };

    /**
     * Handles the results of the three group actions. A missing status code reads as -1, which
     * each branch treats like any non-200 code.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // On a rename result with 200, the pending name becomes the title, label text and
            // mTitle. Success and failure both get a toast.
            if (action.equals("cn.com.prinofen.logic.GroupLogic.ACTION_DG_UPDATE_GROUPINFO")) {
                String notify = null;
                final int code = intent.getIntExtra(
                        "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                if (code == 200) {
                    setTitle(mNewDiscussName);
                    mDiscussName.setText(mNewDiscussName);
                    mTitle = mNewDiscussName;
                    notify = getActivity().getString(R.string.operate_ok);
                } else {
                    notify = getActivity().getString(R.string.operate_fail);
                }
                Toast.makeText(getActivity(), notify, Toast.LENGTH_SHORT).show();
            } else if ("cn.com.prinofen.logic.GroupLogic.ACTION_DG_INVITEJOINGROUP".equals(action)) {
                final int code = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                if (code == 200) {
                    // 群成员邀请成功回调 重新获取群成员列表
                    doGetAllMembers(mDiscussionGroupUri, mActionCallback);
                } else {
                    showLoadingMembersHint(false);
                }
            } else if (action.equals("cn.com.prinofen.logic.GroupLogic.ACTION_DG_QUITGROUP")) {
                final int code = intent.getIntExtra(
                        "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                if (code == 200) {
                    getActivity().sendBroadcast(new Intent(ACTION_QUIT_DISCUSS_GROUP));
                    String notify = getActivity().getString(R.string.quit_discuss_tip) + mTitle;
                    Toast.makeText(getActivity(), notify, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * getArguments must be non-null and carry the group uri and title. The dialog's dismiss
     * listener ties cancellation of the contact-conversion task to closing the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiscussionGroupUri = getArguments().getString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
        mTitle = getArguments().getString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE");
        mProgressDlg = new ProgressDialogF(getActivity());
        mProgressDlg.setMessage(R.string.data_loading);
        mProgressDlg.setIndeterminate(true);
        mProgressDlg.setCanceledOnTouchOutside(false);
        mProgressDlg.setOnDismissListener(mDismissListener);

        // These action strings must match the ones compared in mBroadcastReceiver, or results are
        // never delivered.
        mIntentFilter.addAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_UPDATE_GROUPINFO");
        mIntentFilter.addAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_INVITEJOINGROUP");
        mIntentFilter.addAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_QUITGROUP");
        mMemberListAdapter = new DiscussionGroupMemberListAdapter(getActivity());
    }

    /**
     * The title fills both the screen title and the name label before any rename.
     */
    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setBackgroundResource(R.drawable.activity_information_bg);
        View v = inflater.inflate(R.layout.fragment_discussion_group_info, container, false);
        initView(v);
        setTitle(mTitle);
        mDiscussName.setText(mTitle);

        // initLoader's onCreateLoader shows the loading hint, and doGetAllMembers reports server
        // status through mActionCallback. Both run 550 ms after view creation, and not at all if
        // the view is destroyed first.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //load group member list
                getLoaderManager().initLoader(LOADER_ID_DISCUSSION_GROUP_MEMBER_LIST, null, mMemberListLoaderCallbacks);
                doGetAllMembers(mDiscussionGroupUri, mActionCallback);
            }
        }, 550);

        return v;
    }

    /**
     * Removing pending callbacks stops the delayed load from touching destroyed views, and
     * destroying the loader stops deliveries into the old grid.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        getLoaderManager().destroyLoader(LOADER_ID_DISCUSSION_GROUP_MEMBER_LIST);
    }


    /**
     * Registered only while resumed, so a result broadcast that arrives while paused is missed.
     * For example, a rename result then leaves the label unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * Must pair with the register in onResume. The soft keyboard is also hidden when leaving.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mBroadcastReceiver);
        NetworkUtil.hideSoftInput(getActivity(), (View) null);
    }

    /**
     * The edit layer's id has no case here, so clicks on it reach default and do nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.textview_userinfo_prinofen_name:
                StatisticsLogger.recordAction(1110040208);
                setEditStatus(true);
                break;
            case R.id.button_userinfo_prinofen_name_clear:
                mEditText.setText("");
                break;
            // A blank or whitespace-only name is rejected, and the field is reset to the current
            // label with the cursor at the end. The name is sent untrimmed.
            case R.id.button_discuss_name_ok:
                // Checking the legality of the data;
                if (mEditText.getText() == null || "".equals(mEditText.getText().toString().trim())) {
                    Toast.makeText(getActivity(), R.string.input_discuss_name_tip, Toast.LENGTH_SHORT).show();
                    mEditText.setText(mDiscussName.getText());
                    mEditText.setSelection(mDiscussName.getText().length());
                    return;
                }

                // call modify interface
                if (!mEditText.getText().toString().equals(mDiscussName.getText().toString())) {
                    mNewDiscussName = mEditText.getText().toString();
                    Intent intent = new Intent();
                    intent.setAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_UPDATE_GROUPINFO");
                    intent.putExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_NAME", mNewDiscussName);
                    intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mDiscussionGroupUri);
                    sendAction(intent);
                    // close the KeyBoard;
                    NetworkUtil.hideSoftInput(getActivity(), mEditText);
                    setEditStatus(false);
                }
                break;
            // Quitting needs confirmation: only the positive button calls quitDiscussGroup, and
            // cancel just closes the dialog.
            case R.id.quit_discuss_btn:
                new AlertDialogF.Builder(getActivity())
                        .setTitle(R.string.title_kicked)
                        .setMessage(getActivity().getString(R.string.whether_to_quit_discuss_group))
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        quitDiscussGroup();
                                    }
                                }).setNegativeButton(android.R.string.cancel, null).show();
                break;
            default:
                break;
        }
    }

    /**
     * The result is passed to the given callback, here always mActionCallback, which only reports
     * server status codes.
     */
    private void doGetAllMembers(String uri, ActionCallback callback) {
        Intent intent = new Intent("cn.com.prinofen.logic.GroupLogic.ACTION_DG_GET_ALL_MEMBERS");
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", uri);
        sendAction(intent, callback);
    }

    /**
     * The null check covers broadcasts or loader callbacks arriving before initView has run.
     * INVISIBLE keeps the hint's layout space.
     */
    private void showLoadingMembersHint(boolean visible) {
        if (mLoadingMembersHint != null) {
            mLoadingMembersHint.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Looks up the views and wires every listener. onPrinofenCreateView calls it before setting
     * any text, since the other methods assume these fields are non-null.
     */
    private void initView(View view) {
        mLoadingMembersHint = view.findViewById(R.id.view_loading_members_hint);
        mEditLayer = view.findViewById(R.id.textview_userinfo_prinofen_name_layout);
        mClearEditBtn = (Button) view.findViewById(R.id.button_userinfo_prinofen_name_clear);
        mEditNameOkBtn = (Button) view.findViewById(R.id.button_discuss_name_ok);
        mDiscussName = (TextView) view.findViewById(R.id.textview_userinfo_prinofen_name);
        mEditText = (EditText) view.findViewById(R.id.edittext_userinfo_prinofen_name);
        mQuitDiscussBtn = (Button) view.findViewById(R.id.quit_discuss_btn);
        mMemberGridView = (NoneScrollGridView) view.findViewById(R.id.discuss_memeber_gridview);

        mEditText.addTextChangedListener(mTextWatcher);
        mEditLayer.setOnClickListener(this);
        mClearEditBtn.setOnClickListener(this);
        mEditNameOkBtn.setOnClickListener(this);
        mDiscussName.setOnClickListener(this);
        mQuitDiscussBtn.setOnClickListener(this);
        mMemberGridView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Entering edit mode copies the label into the field, and the watcher then shows the clear
     * button for a non-empty name and hides OK because the text matches. Leaving hides both
     * buttons directly, since no text change fires the watcher.
     */
    private void setEditStatus(boolean isEditStatus) {
        if (isEditStatus) {
            mDiscussName.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            mEditText.setText(mDiscussName.getText().toString());
            mEditText.requestFocus();
            NetworkUtil.showSoftInput(getActivity());
        } else {
            mDiscussName.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.GONE);
            mClearEditBtn.setVisibility(View.INVISIBLE);
            mEditNameOkBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Carries only the group uri. The result returns as the quit broadcast.
     */
    private void quitDiscussGroup() {
        Intent intent = new Intent();
        intent.setAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_QUITGROUP");
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mDiscussionGroupUri);
        sendAction(intent);
    }

    /**
     * onTextChanged keeps the OK button visible only while the text differs from the label, and
     * the clear button only while the text is non-empty. afterTextChanged enforces MAX_COUNT.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String str = s.toString();
            if (!str.equals(mDiscussName.getText().toString())) {
                mEditNameOkBtn.setVisibility(View.VISIBLE);
            } else {
                mEditNameOkBtn.setVisibility(View.INVISIBLE);
            }
            if (str.length() > 0) {
                mClearEditBtn.setVisibility(View.VISIBLE);
            } else {
                mClearEditBtn.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = mEditText.getSelectionStart();
            selectionEnd = mEditText.getSelectionEnd();
            // The listener is removed while deleting so the deletions don't re-enter this method.
            // As a result, onTextChanged does not rerun for them either.
            mEditText.removeTextChangedListener(mTextWatcher);
            // drop characters before the cursor until the name fits MAX_COUNT
            while (TextWidth.getTextWidth(s.toString()) > MAX_COUNT) {
                if (selectionStart <= 0) {
                    selectionStart = s.length();
                    selectionEnd = s.length();
                }
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            // Restores the cursor to where trimming left it, then re-attaches the watcher for
            // later edits.
            mEditText.setSelection(selectionStart);
            mEditText.addTextChangedListener(mTextWatcher);
        }
    };

    /**
     * The last position starts converting the members for the invite selector, and every other
     * position opens that member's profile in the fourth layout.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(mMemberListAdapter.isLastItem(position)) {
                // Each tap creates a new task and overwrites the field, so only the latest task
                // can be cancelled by mDismissListener.
                mGetContactsItemListTask = new LoadContactsTask(mMemberListAdapter.getMembers()).execute();

            } else {
                DiscussionGroupMember member = mMemberListAdapter.getItem(position);
                String prinofenId = member.getUserId();
                // The account id is turned into a String to compare with the member's string id. A
                // match opens the user's own info screen, and any other member opens contact
                // details built from the id, nickname and uri.
                if(String.valueOf(AccountInfo.getUserId()).equals(prinofenId)) {
                    Bundle arg = new Bundle();
                    arg.putInt("cn.com.prinofen.FragmentMgr.EXTRA_LAYOUT_ID", 1);
                    UserInfoFragment userInfoFragment = new UserInfoFragment();
                    userInfoFragment.setArguments(arg);
                    FragmentNavigator.addFragmentToFourthLayout(userInfoFragment);
                } else {
                    Bundle args = new Bundle();
                    args.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", prinofenId);
                    args.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", member.getNickname());
                    args.putInt("cn.com.prinofen.FragmentMgr.EXTRA_LAYOUT_ID", 1);
                    args.putString("cn.com.prinofen.logic.EXTRA_USERINFO_URI", member.getUri());
                    ContactsDetailInfoFragment contactsDetailInfoFragment = new ContactsDetailInfoFragment();
                    contactsDetailInfoFragment.setArguments(args);
                    FragmentNavigator.addFragmentToFourthLayout(contactsDetailInfoFragment);
                }
            }
        }
    };

    /**
     * The selector is removed first whatever the request code. Every selected item must be a
     * ContactsItem, because the cast is unchecked.
     */
    @Override
    public void onSelectedCommunicationItemConfirm(CommunicationItemSelectFragment fragment,
                                                   int requestCode, ArrayList<CommunicationItem> selectedItems, Bundle args) {

        // remove select fragment
        FragmentNavigator.removeFragment((Fragment) fragment);
        switch (requestCode) {
            case ADD_NEW_FRIENDS_TO_DISCUSSION_GROUP_REQUEST_CODE:
                ArrayList<Integer> userIdList = new ArrayList<Integer>();
                for (CommunicationItem item : selectedItems) {
                    ContactsItem contactsItem = (ContactsItem) item;
                    userIdList.add(contactsItem.getUserId());
                }
                // An empty selection sends no invite and shows no loading hint.
                if (!userIdList.isEmpty()) {
                    Intent intent = new Intent("cn.com.prinofen.logic.GroupLogic.ACTION_DG_INVITEJOINGROUP");
                    intent.setAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_INVITEJOINGROUP");
                    intent.putExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_URI", mDiscussionGroupUri);
                    intent.putExtra(EXTRA_INVITE_CONTACT_JOIN_DISCUSS, true);
                    intent.putIntegerArrayListExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_SELECT_FRIENDS", userIdList);
                    sendAction(intent);
                    // The hint is hidden again either by a failed invite broadcast or by the
                    // loader's next delivery.
                    showLoadingMembersHint(true);
                }
                break;
        }
    }

    /**
     * Loads the member list for mDiscussionGroupUri and feeds it to the adapter and grid.
     */
    private final LoaderManager.LoaderCallbacks<List<DiscussionGroupMember>> mMemberListLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<DiscussionGroupMember>>() {

                @Override
                public Loader<List<DiscussionGroupMember>> onCreateLoader(int id, Bundle bundle) {
                    // An unknown id falls through and returns null. The only id created here also
                    // shows the loading hint.
                    GroupContactsLoader loader = null;
                    switch (id) {
                        case LOADER_ID_DISCUSSION_GROUP_MEMBER_LIST:
                            loader = new GroupContactsLoader(getActivity(), mDiscussionGroupUri);
                            showLoadingMembersHint(true);
                            break;
                    }
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<List<DiscussionGroupMember>> loader,
                                           List<DiscussionGroupMember> members) {
                    updateMemberList(loader, members);
                }

                // On every delivery the adapter gets the new list and is set on the grid again.
                // The grid is hidden when the adapter is empty, and the hint is cleared.
                public void updateMemberList(Loader<List<DiscussionGroupMember>> loader,
                                             List<DiscussionGroupMember> members) {
                    switch (loader.getId()) {
                        case LOADER_ID_DISCUSSION_GROUP_MEMBER_LIST:
                            mMemberListAdapter.setMembers(members);
                            mMemberGridView.setAdapter(mMemberListAdapter);
                            mMemberGridView.setVisibility(mMemberListAdapter.isEmpty() ?
                                    View.INVISIBLE : View.VISIBLE);
                            showLoadingMembersHint(false);
                            break;
                    }
                }

                // Nothing is cleared on reset, so the adapter keeps its last list.
                @Override
                public void onLoaderReset(Loader<List<DiscussionGroupMember>> loader) {
                }
            };

    /**
     * Only results flagged as server codes are acted on. Code 200 is just logged, 403 and 404 show
     * a long toast, and any other code or a non-server result does nothing.
     */
    private final ActionCallback mActionCallback = new ActionCallback() {

        @Override
        public void onResult(Intent result) {
            int code = result.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);

            // Processing message returned by server
            if (result.getBooleanExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", false)) {
                switch (code) {
                    case 200:
                        PrinofenLog.debug(TAG, "成功返回200 存储讨论组成员入库");
                        break;
                    case 403:
                        ToastHelper.makeText(getActivity(), R.string.dg_toast_not_member, Toast.LENGTH_LONG).show();
                        PrinofenLog.debug(TAG, "返回不是讨论组成员");
                        break;
                    case 404:
                        PrinofenLog.debug(TAG, "该讨轮组不存在");
                        ToastHelper.makeText(getActivity(), R.string.dg_toast_dg_not_exist, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    /**
     * Runs on a background thread to turn each DiscussionGroupMember into a ContactsItem for the
     * selector's original-contacts argument.
     */
    private class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<ContactsItem>> {

        private final List<DiscussionGroupMember> members;

        public LoadContactsTask(List<DiscussionGroupMember> members) {
            super();
            this.members = members;
        }

        @Override
        protected ArrayList<ContactsItem> doInBackground(Void... params) {
            ArrayList<ContactsItem> result = new ArrayList<ContactsItem>();
            try {
                // A cancelled task returns an empty list. AsyncTask then calls onCancelled instead
                // of onPostExecute, so no toast appears.
                for (DiscussionGroupMember member : members) {
                    if (isCancelled()) {
                        result.clear();
                        return result;
                    }
                    ContactsItem item = new ContactsItem();
                    item.setUri(member.getUri());
                    // The user id and sid are parsed as integers. A non-numeric value throws, the
                    // catch empties the list, and onPostExecute shows the error toast.
                    item.setUserId(Integer.valueOf(member.getUserId()));
                    item.setSid(Integer.valueOf(member.getSid()));
                    item.setPortraitCrc(member.getPortraitCrc());
                    item.setLocalName(member.getLocalName());
                    item.setNickname(member.getNickname());
                    result.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.clear();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing the dialog here, before doInBackground starts, lets a back press dismiss it
            // and cancel the task through mDismissListener.
            mProgressDlg.show();
        }

        @Override
        protected void onPostExecute(ArrayList<ContactsItem> result) {
            super.onPostExecute(result);
            // Dismissing here also runs mDismissListener, which drops the task reference.
            if (mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
            }
            // An empty result, whether from no members or from a parse error, shows the error
            // toast instead of opening the selector.
            if (result != null && result.size() > 0) {
                addNewFriendsToDiscussionGroup(result);
            } else {
                Toast.makeText(getActivity(), "加载数据出错！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Passes the current members as the original contact items. Setting this fragment as target
     * with the request code routes the selection back to onSelectedCommunicationItemConfirm.
     */
    private void addNewFriendsToDiscussionGroup(ArrayList<ContactsItem> items) {
        Bundle args = new Bundle();
        args.putInt(CommunicationItemSelectFragment.ARGS_TYPE, 2);
        args.putParcelableArrayList(CommunicationItemSelectFragment.ARGS_DISCUSSION_ORIGINAL_CONTACTS_ITEMS, items);
        CommunicationItemSelectFragment communicationItemSelectFragment = new CommunicationItemSelectFragment();
        communicationItemSelectFragment.setTargetFragment(this, ADD_NEW_FRIENDS_TO_DISCUSSION_GROUP_REQUEST_CODE);
        communicationItemSelectFragment.setArguments(args);
        FragmentNavigator.addFragmentToFourthLayout(communicationItemSelectFragment);
    }

}
