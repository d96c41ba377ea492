/*
 * Shows one expandable list of groups, discussion groups and friend groups, a second list for
 * search results, and a header with public-platform friend count and recommended-friend entry.
 * Three loaders refill cached groups, and each result rebuilds the whole group list for the main
 * adapter. Typing in the search box swaps to the filter list; the background filter reads snapshot
 * copies of the caches under a lock on mContactsGroupList. Dragging a friend between friend groups
 * sends a group-list change to the app service and, on success, rewrites the local contact-group
 * relation through an async query handler. Broadcasts from group logic restart loaders or open
 * conversations.
 */
package cn.com.prinofen.fragment;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.adapter.CommunicationItemExpandableListAdapter;
import cn.com.prinofen.bean.ClusterGroupItem;
import cn.com.prinofen.bean.CommunicationGroup;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.ContactsGroup;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.DiscussionGroupItem;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.loader.CommunicationGroupLoader;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.widget.DraggableExpandableListView;
import cn.com.prinofen.widget.FloatingGroupExpandableListView;
import cn.com.prinofen.widget.WrapperExpandableListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.sourceforge.pinyin4j.lite.PinyinHelper;

/**
 * @description 显示群、讨论组及好友分组列表，支持搜索过滤和拖动联系人换组。点击群、讨论组或好友，显示对应的聊天界面
 * @use BroadcastReceiver
 */
public class CommunicationItemListFragment extends BaseFragment implements View.OnClickListener,
		CommunicationItemSelectFragment.OnCommunicationItemSelectedListener, DraggableExpandableListView.OnChildDragListener{
	/** 公共平台好友的查询Id*/
	public static final int LOADER_ID_PULIC_FRIENDS = 21;

	/**
	 * Loader ids: each one is mapped in the group callbacks to a loader type 0, 1 or 2, and the
	 * matching branch in handleGroupsLoaded updates a different cache.
	 */
	public static final int LOADER_ID_CLUSTER = 22;
	public static final int LOADER_ID_DISCUSSION = 23;
	public static final int LOADER_ID_CONTACTS = 24;
	/**
	 * Tokens for CursorQueryHandler; only the update token for the recommend-friends state is
	 * handled on completion, where a zero row count is followed by an insert under the insert
	 * token.
	 */
	public static final int TOKEN_UPDATE_RECOMMEND_FRIENDS_STATE = 30;
	public static final int TOKEN_INSERT_RECOMMEND_FRIENDS_STATE = 31;

	/**
	 * Tokens for the relation-table write after a successful drag; their completions fall outside
	 * the handler's switch, so nothing follows them.
	 */
	public static final int TOKEN_UPDATE_DRAG_CONTACTS_GROUP_INFO = 32;
	public static final int TOKEN_DELETE_DRAG_CONTACTS_GROUP_INFO = 33;
	
	/** 群组缓存 */
	private final CommunicationGroup mCluster = new CommunicationGroup(2, "群组");
	/** 多人群(讨论组)缓存 */
	private final CommunicationGroup mDiscussion = new CommunicationGroup(3, "讨论组");
	/** 联系人(好友)分组信息缓存 */
	private final List<CommunicationGroup> mContactsGroupList = new ArrayList<CommunicationGroup>();

	/** 广播接收器注册的过滤器 */
	private final IntentFilter mIntentFilter = new IntentFilter();
	/** 新创建的多人群 uri列表 */
	private final ArrayList<String> mNewCreateDiscussionUris = new ArrayList<String>();

	/**
	 * View references are bound in onPrinofenCreateView and are valid only between that call and
	 * onDestroyView.
	 */
	private EditText mSearchBox;
	private Button mSearchClear;
	private TextView mPublicFriendscount;
	private ProgressDialogF mProgressDialog;
	private ImageView mAddCommunicationItem,
	/** 推荐好友未读标识*/
	mRecommendFriendsUnread;
	/**
	 * Built in onCreate with the activity's ContentResolver; it is used both for the
	 * recommend-friends state write and for the relation update or delete after a drag.
	 */
	private CursorQueryHandler mCursorQueryHandler;

	/**
	 * Main list; its adapter is wrapped in WrapperExpandableListAdapter, but child lookups in
	 * listeners and drag callbacks go through mCommunicationItemExpandableListAdapter using the
	 * same group and child positions.
	 */
	private DraggableExpandableListView mCommunicationItemExpandableList;
	private CommunicationItemExpandableListAdapter mCommunicationItemExpandableListAdapter;
	private CommunicationItemFilter mCommunicationItemFilter;
	/**
	 * Filled only by CommunicationItemFilter.publishResults and shown only while mSearching is
	 * true; it has no create-discussion item.
	 */
	private CommunicationItemExpandableListAdapter mFilterCommunicationItemExpandableListAdapter;
	private FloatingGroupExpandableListView mFilterCommunicationItemExpandableList;
	private View mViewNoSearchData;

	/** 是否正在搜索*/
	private boolean mSearching;

	/** 是否正在拖动联系人*/
	private boolean mInDragContacts;
	/** 正在拖动的联系人*/
	private ContactsItem mDragFriendItem;
	/** 拖动联系人对应的联系人组*/
	private ContactsGroup mDragTargetGroup;
	/** 标识是否在源联系人组*/
	private boolean mInTargetGroup = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The main adapter starts with the default layout from initCommunicationGroupList (empty
		// caches, two placeholder friend groups) so the list has rows before any loader returns.
		super.onCreate(savedInstanceState);
		requestWindowNoTitle(true);
		mCommunicationItemExpandableListAdapter = new CommunicationItemExpandableListAdapter(
				getActivity(), initCommunicationGroupList(mCluster, mDiscussion, mContactsGroupList));
		// Only the main adapter is told to contain the create-discussion entry; the filter
		// adapter's click listener has no case for that child type.
		mCommunicationItemExpandableListAdapter.setContainCreateDiscussionItem(true);

		mFilterCommunicationItemExpandableListAdapter = new CommunicationItemExpandableListAdapter(
				getActivity());
		mCommunicationItemFilter = new CommunicationItemFilter(
				mFilterCommunicationItemExpandableListAdapter, this);

		// Created with the activity's resolver, so onCreate needs the fragment to be attached to
		// its activity.
		mCursorQueryHandler = new CursorQueryHandler(getActivity().getContentResolver(), this);

		// The same four actions are tested in mBroadcastReceiver; an action added here without a
		// branch there is received and ignored.
		mIntentFilter.addAction("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_UPDATE_GROUPINFO");
		mIntentFilter.addAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_CREATE");
		mIntentFilter.addAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_QUITGROUP");
		mIntentFilter.addAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_INVITEJOINGROUP");
	}

	@Override
	protected View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout and wires search, add button, header, both lists and their click and
		// drag listeners before starting loaders and registering the receiver.
		View photoview = inflater.inflate(R.layout.fragment_communication_item_list, container,
				false);

		mSearchBox = (EditText) photoview.findViewById(R.id.edit_search);
		mSearchClear = (Button) photoview.findViewById(R.id.btn_clear_search);
		mAddCommunicationItem = (ImageView) photoview.findViewById(R.id.img_add_communication_item);
		mCommunicationItemExpandableList = (DraggableExpandableListView) photoview
				.findViewById(R.id.expand_list_communication);
		mFilterCommunicationItemExpandableList = (FloatingGroupExpandableListView) photoview
				.findViewById(R.id.expand_list_filter_communication);
		mViewNoSearchData = photoview.findViewById(R.id.view_no_search_data);

		// Registering the watcher before any text is set means the first typed character goes
		// through beforeTextChanged with an empty string and switches to the search list.
		mSearchBox.addTextChangedListener(mSearchTextWatcher);
		mSearchClear.setOnClickListener(this);
		mAddCommunicationItem.setOnClickListener(this);

		// The header is inflated against the list as parent but not attached, then added with
		// addHeaderView before setAdapter.
		View headerView = inflater.inflate(R.layout.list_item_header_communication,
				mCommunicationItemExpandableList, false);
		mRecommendFriendsUnread = (ImageView) headerView.findViewById(R.id.img_unread);
		mPublicFriendscount = (TextView) headerView.findViewById(R.id.txt_friends_of_public_count);
		headerView.findViewById(R.id.view_friends_of_recommend).setOnClickListener(this);
		headerView.findViewById(R.id.view_friends_of_public).setOnClickListener(this);
		// The header view holds the recommend-friends unread dot and the public-friends count that
		// the cursor loader fills in.
		mCommunicationItemExpandableList.addHeaderView(headerView);
		mCommunicationItemExpandableList
				.setAdapter(new WrapperExpandableListAdapter(mCommunicationItemExpandableListAdapter));
		mCommunicationItemExpandableList
				.setOnChildClickListener(mOnCommunicationChildClickListener);

		// 只允许拖动好友分组中的联系人
		mCommunicationItemExpandableList.addSupportDragGroupType(4);
		mCommunicationItemExpandableList.setOnChildDragListener(this);

		mFilterCommunicationItemExpandableList
				.setAdapter(new WrapperExpandableListAdapter(
						mFilterCommunicationItemExpandableListAdapter));
		mFilterCommunicationItemExpandableList
				.setOnChildClickListener(mOnFilterCommunicationChildClickListener);

		// initLoader reuses an existing loader with the same id if one is still alive;
		// onDestroyView destroys them so each new view starts all four loads again.
		getLoaderManager().initLoader(LOADER_ID_PULIC_FRIENDS, null, mPublicFriendsLoaderCallbacks);
		// 初始化群组、讨论组、好友分组三个loader
		getLoaderManager().initLoader(LOADER_ID_CLUSTER, null, mCommunicationGroupLoaderCallbacks);
		getLoaderManager().initLoader(LOADER_ID_DISCUSSION, null,
				mCommunicationGroupLoaderCallbacks);
		getLoaderManager().initLoader(LOADER_ID_CONTACTS, null, mCommunicationGroupLoaderCallbacks);

		// Registered with the activity context here and unregistered in onDestroyView, so
		// broadcasts are only handled while this view exists.
		getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
		return photoview;
	}

	@Override
	public void onDestroyView() {
		// Must match the registerReceiver call in onPrinofenCreateView; unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		// Destroying the loaders here makes the next onPrinofenCreateView start them fresh with
		// initLoader.
		getLoaderManager().destroyLoader(LOADER_ID_PULIC_FRIENDS);
		getLoaderManager().destroyLoader(LOADER_ID_CLUSTER);
		getLoaderManager().destroyLoader(LOADER_ID_DISCUSSION);
		getLoaderManager().destroyLoader(LOADER_ID_CONTACTS);
		super.onDestroyView();
	}

	/**
	 * Builds a new list each call: index 0 a type-1 header, 1 the cluster cache, 2 the discussion
	 * cache, 3 another type-1 header, then the friend groups from index 4. When no friend groups
	 * are cached yet, two placeholder ContactsGroup entries with ids 0 and 1 fill positions 4 and
	 * 5. The cache objects are inserted by reference, not copied.
	 */
	private List<CommunicationGroup> initCommunicationGroupList(CommunicationGroup cluster,
			CommunicationGroup discussion, List<CommunicationGroup> contactsGroups) {
		List<CommunicationGroup> groups = new ArrayList<CommunicationGroup>();
		groups.add(0, new CommunicationGroup(1, "群/讨论组"));
		groups.add(1, cluster);
		groups.add(2, discussion);
		groups.add(3, new CommunicationGroup(1, "好友分组"));
		if (contactsGroups.isEmpty()) {
			groups.add(4, new ContactsGroup(4, "未分组", 0));
			groups.add(5, new ContactsGroup(4, "我的好友", 1));
		} else {
			// addAll at index 4 keeps the loader's order of friend groups after the two headers
			// and the two fixed groups.
			groups.addAll(4, contactsGroups);
		}
		return groups;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_add_communication_item:
			// Clearing the text runs afterTextChanged with length 0, which switches back to the
			// main list before navigating away.
			mSearchBox.setText("");
			mSearchBox.setSelected(false);
			mSearchBox.clearFocus();
			FragmentNavigator.replaceFragmentAtThirdLayout(new SearchNumberFragment());
			StatisticsLogger.onEvent(1110040089);
			break;
		case R.id.btn_clear_search:
			mSearchBox.setText("");
			StatisticsLogger.onEvent(1110040006);
			break;
		case R.id.view_friends_of_recommend:
			// The unread dot is hidden at once, before the asynchronous write below completes.
			if (mRecommendFriendsUnread.getVisibility() == View.VISIBLE) {
				mRecommendFriendsUnread.setVisibility(View.GONE);
			}
			// 清除推荐好友的未读数，更新失败时改为插入
			String userId = String.valueOf(StoreConfig.getUserId());
			ContentValues cv = new ContentValues();// 初始化ContentValues对象
			cv.put("share_key", "recommendfriends_new_count");
			cv.put("share_value", "");
			cv.put("share_type", 1);
			cv.put("ower_id", userId);
			// The ContentValues object is passed both as the row values and as the cookie, so
			// CursorQueryHandler can insert the same values when the update matches no row.
			mCursorQueryHandler.startUpdate(TOKEN_UPDATE_RECOMMEND_FRIENDS_STATE, cv,
					PrinofenProviderUris.shareInfoUri, cv, "share_key=? and ower_id=?", new String[] {
							"recommendfriends_new_count", userId });
			FragmentNavigator.replaceFragmentAtThirdLayout(new RecommendFriendListFragment());
			StatisticsLogger.onEvent(1110040109);
			StatisticsLogger.onEvent(1110040256);
			break;
		case R.id.view_friends_of_public:
			FragmentNavigator.replaceFragmentAtThirdLayout(new PublicGridFragment());
			StatisticsLogger.onEvent(1110040214);
			break;
		}
	}

	/** 拖动联系人开始 */
	@Override
	public void onChildDragStart(int groupPosition, int childPosition) {
		// Read by handleGroupsLoaded, which stops the drag if a loader result arrives while it is
		// in progress.
		mInDragContacts = true;
	}

	/** 拖动联系人结束 */
	@Override
	public void onChildDragEnd(int groupPosition, int childPosition, int targetGroupPosition) {
		// Drops into the same group do nothing; otherwise the dragged child and the target group
		// are read from the main adapter and cast to ContactsItem and ContactsGroup before the
		// move is sent.
		mInDragContacts = false;
		if (groupPosition != targetGroupPosition) {
			mDragFriendItem = (ContactsItem) mCommunicationItemExpandableListAdapter.getChild(
					groupPosition, childPosition);
			mDragTargetGroup = (ContactsGroup) mCommunicationItemExpandableListAdapter
					.getGroup(targetGroupPosition);
			dragContactsToTargetGroup();
		}
	}

	@Override
	public void onChildDragCancel() {
		// Clears the in-drag flag without touching the cached drag item or target group.
		mInDragContacts = false;
	}

	/** 展开搜索结果中前两个非标题分组 */
	private void expandSearchListGroup() {
		// Example: results ordered header, cluster, header, discussion, friend group expand
		// positions 1 and 3 and stop; type-1 header rows are skipped and do not count toward the
		// limit of two.
		int groupCount = mFilterCommunicationItemExpandableListAdapter.getGroupCount();
		int expandGroupCount = 0;
		for (int i = 0; i < groupCount; i++) {
			if (1 != mFilterCommunicationItemExpandableListAdapter
					.getGroupType(i)) {
				if (!mFilterCommunicationItemExpandableList.isGroupExpanded(i)) {
					mFilterCommunicationItemExpandableList.expandGroup(i);
				}
				expandGroupCount++;
				if (expandGroupCount == 2) {
					return;
				}
			}
		}
	}

	/**
	 * With a null callback the intent is sent without waiting for a result; otherwise the callback
	 * receives it.
	 */
	private void doGetAllMembers(String discussionUri, ActionCallback actionCallback) {
		Intent actionIntent = new Intent("cn.com.prinofen.logic.GroupLogic.ACTION_DG_GET_ALL_MEMBERS");
		actionIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", discussionUri);
		if (actionCallback == null) {
			sendAction(actionIntent);
		} else {
			sendAction(actionIntent, actionCallback);
		}
	}

	/**
	 * A cluster with identity 4 gets a confirm dialog that sends a join request with the group
	 * uri, name and version; any other identity opens the group conversation directly.
	 */
	private void handleClusterItemClick(CommunicationItem communicationItem) {
		final ClusterGroupItem cluster = (ClusterGroupItem) communicationItem;
		int identity = cluster.getIdentity();
		if (4 == identity) {
			new AlertDialogF.Builder(getActivity()).setTitle(R.string.activity_pg_list_join_group)
					.setMessage(R.string.activity_pg_list_join_tip)
					.setPositiveButton(R.string.activity_pg_list_join, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_APPLY_JOIN_GROUP");
							intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", cluster.getUri());
							intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_NICKNAME", cluster
									.getName());
							intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_VERSION", cluster
									.getGroupVersion());
							// The success toast is shown right after the request is sent, without
							// waiting for a reply.
							sendAction(intent);
							ToastHelper.makeText(getActivity(),
									R.string.textview_pgroup_info_join_send_success,
									Toast.LENGTH_SHORT).show();
						}
					}).setNegativeButton(R.string.activity_pg_list_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else {
			Bundle args = new Bundle();
			args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", cluster.getUri());
			args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", cluster.getName());
			PGGroupConversationFragment fragment = new PGGroupConversationFragment();
			fragment.setArguments(args);
			FragmentNavigator.replaceFragmentAtThirdLayout(fragment);

			StatisticsLogger.onEvent(1110040158);
		}
	}

	/**
	 * Builds the discussion conversation through Fragment.instantiate, passing the arguments
	 * bundle at creation time.
	 */
	private void handleDiscussionItemClick(CommunicationItem communicationItem) {
		DiscussionGroupItem discussion = (DiscussionGroupItem) communicationItem;
		Bundle args = new Bundle();
		args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", discussion.getUri());
		args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", discussion.getName());
		FragmentNavigator.replaceFragmentAtThirdLayout((BaseFragment) Fragment.instantiate(
				getActivity(), DiscussionGroupConversationFragment.class.getName(), args));
	}

	/**
	 * Opens the contact picker with type 0 and sets this fragment as its target so that
	 * onSelectedCommunicationItemConfirm receives the chosen contacts.
	 */
	private void handleDiscussionItemCreateClick() {
		Bundle args = new Bundle();
		args.putInt(CommunicationItemSelectFragment.ARGS_TYPE, 0);
		CommunicationItemSelectFragment fragment = new CommunicationItemSelectFragment();
		fragment.setArguments(args);
		fragment.setTargetFragment(this, LOADER_ID_PULIC_FRIENDS);
		FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
	}

	/**
	 * Blocks the conversation when the basic service status is "0" or the carrier status is 1 or
	 * 2. The service-closed tip takes priority; otherwise carrier status 1 picks the halted tip
	 * and 2 the account-destroyed tip. Example: status "1" with carrier 2 shows the
	 * destroyed-account tip.
	 */
	private void handleContactsItemClick(CommunicationItem communicationItem) {
		ContactsItem contacts = (ContactsItem) communicationItem;
		String basicServiceStatus = contacts.getBasicServiceStatus(); // 飞信服务状态（正常，关闭）
		int carrierStatus = contacts.getCarrierStatus();
		if ((basicServiceStatus != null && basicServiceStatus.equals("0"))
				|| (carrierStatus > 0 && carrierStatus < 3)) {
			int strId;
			if ("0".equals(basicServiceStatus)) {
				strId = R.string.prinofen_service_closed_tip;
			} else {
				if (carrierStatus == 1) {
					// 该号码已停机，使用受限，不能发飞信
					strId = R.string.halted_tip;
				} else {
					// 该号码已销户，使用受限，不能发飞信
					strId = R.string.destroy_account_tip;
				}
			}
			Toast.makeText(getActivity(), getString(strId), Toast.LENGTH_SHORT).show();
		} else {
			Bundle args = new Bundle();
			// The contact's user id, as a decimal string, serves both as the conversation target
			// and as the user id extra.
			args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(contacts.getUserId()));
			args.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(contacts.getUserId()));
			args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", contacts.getNickname());
			args.putBoolean("enable_invite_to_discuss", true);
			ConversationFragment fragment = new ConversationFragment();
			fragment.setArguments(args);
			// This static flag is set before the navigation call, so it is already true when the
			// new conversation fragment runs.
			ConversationFragment.sShowOfflineTip = true;
			FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
		}
	}

	/**
	 * Reads every group id the dragged contact belongs to, removes the source group, and adds the
	 * target if it is not already present. The resulting set is always non-empty because the
	 * target is either kept or added, so removing the trailing semicolon is safe for the joined
	 * string. Example: the contact is in groups {0, 5} and is dragged from 5 to 7, which gives {0,
	 * 7} and an update of the (user, 5) row to 7. Dragged from 5 to 0 instead, it gives {0}, and
	 * the (user, 5) row is deleted.
	 */
	private void dragContactsToTargetGroup() {
		// The progress dialog is created once, then reused for later drags, and is dismissed in
		// the action callback.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialogF(getActivity());
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(getActivity().getString(R.string.data_loading));
		}
		mProgressDialog.show();

		int userId = mDragFriendItem.getUserId();
		// This query runs synchronously on the calling thread, before the intent is built.
		Cursor cursor = getActivity().getContentResolver().query(
				PrinofenProviderUris.contactGroupRelationUri,
				new String[] { "group_id" },
				"user_id= ? ",
				new String[] { Integer.toString(userId) }, null);
		Set<Integer> idList = new HashSet<Integer>();
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						idList.add(cursor.getInt(cursor
								.getColumnIndex("group_id")));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Set.remove on an Integer removes the value, not an index, so only the source group id is
		// dropped.
		idList.remove(mDragFriendItem.getGroupId());
		final int targetGroupId = mDragTargetGroup.getGroupId();
		mInTargetGroup = true;
		if (!idList.contains(targetGroupId)) {
			idList.add(targetGroupId);
			mInTargetGroup = false;// 代表好友拖动，换组
		}

		StringBuilder sb = new StringBuilder();
		for (int id : idList) {
			sb.append(id).append(";");
		}
		// HashSet order is unspecified, so the ids may be joined in any order, for example "7;0".
		sb.deleteCharAt(sb.length() - 1);

		Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_CONTACTINFO");
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", userId);
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_LOCALNAME",
				mDragFriendItem.getLocalName());
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_GROUP_LIST", sb.toString());
		sendAction(intent, new ActionCallback() {

			@Override
			public void onResult(Intent result) {
				// Only status 200 writes the local relation change; any other code, including the
				// -1 default when the extra is missing, shows the failure toast and leaves the
				// table untouched.
				if (result.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1) == 200) {
					final String[] selectionArgs = new String[] {
							String.valueOf(mDragFriendItem.getUserId()),
							String.valueOf(mDragFriendItem.getGroupId()) };
					// When mInTargetGroup is true the contact was already in the target, so only
					// its source-group relation row is removed; otherwise the source row is
					// rewritten to point at the target group.
					if (mInTargetGroup) {
						mCursorQueryHandler.startDelete(TOKEN_DELETE_DRAG_CONTACTS_GROUP_INFO,
								null, PrinofenProviderUris.contactGroupRelationUri,
								"user_id= ? and group_id=?", selectionArgs);
					} else {
						final ContentValues cv = new ContentValues();
						cv.put("group_id", targetGroupId);
						mCursorQueryHandler.startUpdate(TOKEN_UPDATE_DRAG_CONTACTS_GROUP_INFO,
								null, PrinofenProviderUris.contactGroupRelationUri, cv,
								"user_id= ? and group_id=?", selectionArgs);
					}
					ToastHelper.makeText(getActivity(), R.string.drag_contact_ok, Toast.LENGTH_SHORT).show();
				} else {
					ToastHelper.makeText(getActivity(), R.string.drag_contact_fail, Toast.LENGTH_SHORT).show();
				}
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onSelectedCommunicationItemConfirm(CommunicationItemSelectFragment fragment,
			int type, ArrayList<CommunicationItem> selectedCommunicationItems, Bundle selectors) {
		// The picker is removed first, and a create-discussion request is then sent directly to
		// the app service; the result comes back as ACTION_DG_CREATE in mBroadcastReceiver.
		FragmentNavigator.removeFragment((Fragment) fragment);

		Intent actionIntent = new Intent();
		actionIntent.setAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_CREATE");
		ArrayList<Integer> selectedCommunicationFriendSids = new ArrayList<Integer>();
		int selectedCount = selectedCommunicationItems.size();
		for (int i = 0; i < selectedCount; i++) {
			// Each selected item is cast to ContactsItem; the user ids go out in the order of
			// selection.
			selectedCommunicationFriendSids.add(((ContactsItem) selectedCommunicationItems.get(i))
					.getUserId());
		}
		// 讨论组名称取前三位成员的显示名
		String disscussionName = "";
		// Uses at most the first three display names, each followed by "、", and then strips the
		// last separator. Example: A, B, C, D gives "A、B、C"; a single B gives "B".
		for (int i = 0; i < selectedCount && i <= 2; i++) {
			disscussionName += ((ContactsItem) selectedCommunicationItems.get(i)).getDisplayName()
					+ "、";
		}
		disscussionName = disscussionName.substring(0, disscussionName.length() - 1);
		actionIntent.putExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_NAME", disscussionName);
		actionIntent.putIntegerArrayListExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_SELECT_FRIENDS",
				selectedCommunicationFriendSids);
		mApp.startAppService(actionIntent);
	}

	/** 监听好友、多人群、讨论组列表子项的点击 */
	private final ExpandableListView.OnChildClickListener mOnCommunicationChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			StatisticsLogger.onEvent(1110040007);
			StatisticsLogger.onEvent(1110040050);

			boolean result = true;
			// The child type from the main adapter chooses the handler: 1 cluster, 2 the
			// create-discussion entry, 3 discussion, 4 contact. Any other type returns false so
			// the list handles the click itself.
			CommunicationItem communicationItem = mCommunicationItemExpandableListAdapter.getChild(
					groupPosition, childPosition);
			switch (mCommunicationItemExpandableListAdapter.getChildType(groupPosition,
					childPosition)) {
			case 1:
				handleClusterItemClick(communicationItem);
				break;
			case 2:
				handleDiscussionItemCreateClick();
				break;
			case 3:
				handleDiscussionItemClick(communicationItem);
				break;
			case 4:
				handleContactsItemClick(communicationItem);
				break;
			default:
				result = false;
				break;
			}
			return result;
		}
	};

	/** 监听好友、多人群、讨论组搜索过滤结果列表子项的点击 */
	private final ExpandableListView.OnChildClickListener mOnFilterCommunicationChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			boolean result = true;
			// Same dispatch as the main list but with no case for type 2, since the filter adapter
			// has no create-discussion entry.
			CommunicationItem communicationItem = mFilterCommunicationItemExpandableListAdapter
					.getChild(groupPosition, childPosition);
			switch (mFilterCommunicationItemExpandableListAdapter.getChildType(groupPosition,
					childPosition)) {
			case 1:
				handleClusterItemClick(communicationItem);
				break;
			case 3:
				handleDiscussionItemClick(communicationItem);
				break;
			case 4:
				handleContactsItemClick(communicationItem);
				break;
			default:
				result = false;
				break;
			}
			return result;
		}
	};

	private final TextWatcher mSearchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Filter.filter runs performFiltering on a worker thread and publishResults later on
			// the UI thread, so each keystroke queues an asynchronous search.
			mCommunicationItemFilter.filter(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// 开始输入时切换到搜索结果列表
			if (s.length() == 0 && !mSearching) {
				mSearching = true;
				mSearchClear.setVisibility(View.VISIBLE);
				mCommunicationItemExpandableList.setVisibility(View.GONE);
				mFilterCommunicationItemExpandableList.setEmptyView(mViewNoSearchData);
				mFilterCommunicationItemExpandableList.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 搜索条清空，还原为原联系人列表
			if (s.length() == 0) {
				mSearching = false;
				mSearchClear.setVisibility(View.INVISIBLE);
				mViewNoSearchData.setVisibility(View.GONE);
				mFilterCommunicationItemExpandableList.setVisibility(View.GONE);
				mCommunicationItemExpandableList.setVisibility(View.VISIBLE);
			}
		}
	};

	private final LoaderManager.LoaderCallbacks<List<CommunicationGroup>> mCommunicationGroupLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<CommunicationGroup>>() {

		@Override
		public Loader<List<CommunicationGroup>> onCreateLoader(int id, Bundle args) {
			// Maps a loader id to CommunicationGroupLoader type 0, 1 or 2; any other id returns
			// null.
			Loader<List<CommunicationGroup>> loader = null;
			int type = -1;
			switch (id) {
			case LOADER_ID_CLUSTER:
				type = 0;
				break;
			case LOADER_ID_DISCUSSION:
				type = 1;
				break;
			case LOADER_ID_CONTACTS:
				type = 2;
				break;
			}
			if (type != -1) {
				loader = new CommunicationGroupLoader(getActivity(), type, args);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<List<CommunicationGroup>> loader, List<CommunicationGroup> data) {
			handleGroupsLoaded(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<List<CommunicationGroup>> list) {
		}

		public void handleGroupsLoaded(Loader<List<CommunicationGroup>> loader, List<CommunicationGroup> data) {
			// A loader result during a drag ends the drag first, because the adapter's group list
			// is replaced below.
			if (mInDragContacts) {
				mCommunicationItemExpandableList.stopDragChild();
				mInDragContacts = false;// 拖动联系人时，还接收到联系人分组的改变，停止拖动，否则还是会停留在拖动法位置上，而不是所在组中，有点影响体验
			}

			List<CommunicationGroup> groups;
			int id = loader.getId();
			switch (id) {
			case LOADER_ID_CLUSTER:
				synchronized (mContactsGroupList) {
					// Each branch assumes data has at least one group and uses data.get(0) for
					// clusters and discussions. Cache writes lock on mContactsGroupList, the same
					// lock performFiltering takes when it copies the caches.
					mCluster.replaceCommunicationItems(data.get(0).getCommunicationItems());
				}
				groups = initCommunicationGroupList(mCluster, mDiscussion, mContactsGroupList);
				mCommunicationItemExpandableListAdapter.setCommunicationGroupList(groups);
				break;
			case LOADER_ID_DISCUSSION:
				// 在讨论组列表首位放置"创建讨论组"项
				DiscussionGroupItem discussionGroupItem = new DiscussionGroupItem();
				discussionGroupItem.setType(2);
				discussionGroupItem.setName("创建讨论组");
				List<CommunicationItem> communicationItems = data.get(0).getCommunicationItems();
				communicationItems.add(0, discussionGroupItem);
				synchronized (mContactsGroupList) {
					mDiscussion.replaceCommunicationItems(communicationItems);
				}
				groups = initCommunicationGroupList(mCluster, mDiscussion, mContactsGroupList);
				mCommunicationItemExpandableListAdapter.setCommunicationGroupList(groups);
				break;
			case LOADER_ID_CONTACTS:
				synchronized (mContactsGroupList) {
					// The friend-group cache is fully replaced, so groups that disappear from the
					// load also disappear from the list and from later searches.
					mContactsGroupList.clear();
					mContactsGroupList.addAll(data);
				}
				// Every branch rebuilds the full layout from all three caches, so one loader's
				// result keeps the other two sections as last cached.
				groups = initCommunicationGroupList(mCluster, mDiscussion, mContactsGroupList);
				mCommunicationItemExpandableListAdapter.setCommunicationGroupList(groups);
				break;
			}
		}
	};

	/** 加载公共平台好友数量 */
	private final LoaderManager.LoaderCallbacks<Cursor> mPublicFriendsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			Loader<Cursor> loader = null;
			switch (id) {
			case LOADER_ID_PULIC_FRIENDS:
				// The user id is concatenated into the selection string, which counts friend rows
				// for the current user that are not recommendations and whose _type is not 2.
				String selection = "is_friend='true' and is_recommend= 0  and ower_id="
						+ StoreConfig.getUserId() + " and _type <> 2";
				loader = new CursorLoader(getActivity(), PrinofenProviderUris.publicPlatformUri,
						new String[] { "_id" }, selection, null, null);
				break;
			default:
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			updatePublicFriendsCount(loader, cursor);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// doNothing
		}

		public void updatePublicFriendsCount(Loader<Cursor> loader, Cursor data) {
			switch (loader.getId()) {
			case LOADER_ID_PULIC_FRIENDS:
				// Only the row count of the cursor is used; the _id projection keeps the query
				// small.
				mPublicFriendscount.setText(String.valueOf(data.getCount()));
				break;
			}
		}
	};

	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Group-info updates restart the cluster loader; discussion create and quit restart
			// the discussion loader with the list of created uris; invite results only show a
			// toast and may request members.
			String action = intent.getAction();
			if ("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_UPDATE_GROUPINFO".equals(action)) {
				String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
				Intent breakIntent = new Intent();
				breakIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", target);
				boolean exit_at_other_client = intent.getBooleanExtra(
						"cn.com.prinofen.logic.PGroupLogic.EXTRA_EXIT_AT_OTHER_CLIENT", false);
				// Leaving from another client and removal by the owner each re-broadcast the
				// target under a separate action for a group-info screen. Either way the cluster
				// loader is restarted below.
				if (exit_at_other_client) {
					String pgName = intent.getStringExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_NICKNAME");
					Toast.makeText(getActivity(), "群" + pgName + "已在其他客户端退出",
							Toast.LENGTH_SHORT).show();
					breakIntent.setAction("cn.com.prinofen.fragment.PGroupInfoFragment.ACTION_EXIT_AT_OTHER_CLIENT");
					getActivity().sendBroadcast(breakIntent);
				} else {
					boolean exit_by_admin = intent.getBooleanExtra(
							"cn.com.prinofen.logic.PGroupLogic.EXTRA_EXIT_BY_ADMIN", false);
					if (exit_by_admin) {
						String pgName = intent
								.getStringExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_NICKNAME");
						Toast.makeText(getActivity(), "群主已删除群 " + pgName, Toast.LENGTH_SHORT)
								.show();
						breakIntent.setAction("cn.com.prinofen.fragment.PGroupInfoFragment.ACTION_EXIT_BY_ADMIN");
						getActivity().sendBroadcast(breakIntent);
					}
				}
				getLoaderManager().restartLoader(LOADER_ID_CLUSTER, null,
						mCommunicationGroupLoaderCallbacks);
			} else if ("cn.com.prinofen.logic.GroupLogic.ACTION_DG_CREATE".equals(action)) {
				int createDG_result_code = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
				if (200 != createDG_result_code) {
					Toast.makeText(getActivity(), R.string.create_discuss_fail, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), R.string.create_discuss_ok, Toast.LENGTH_SHORT).show();

					String discussionGroupUri = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
					String discussionGroupName = intent.getStringExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_NAME");
					// The uri is added only once, and the accumulated list is passed as loader
					// args so the discussion loader receives every discussion created in this
					// fragment's lifetime.
					if (!mNewCreateDiscussionUris.contains(discussionGroupUri)) {
						mNewCreateDiscussionUris.add(discussionGroupUri);
					}

					Bundle loadArgs = new Bundle();
					loadArgs.putStringArrayList("ARGS_NEW_CREATE_DISCUSSION_URI_LIST",
							mNewCreateDiscussionUris);
					getLoaderManager().restartLoader(LOADER_ID_DISCUSSION, loadArgs,
							mCommunicationGroupLoaderCallbacks);

					Bundle args = new Bundle();
					args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", discussionGroupUri);
					args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE",
							discussionGroupName);
					DiscussionGroupConversationFragment fragment = new DiscussionGroupConversationFragment();
					fragment.setArguments(args);
					FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
				}
			} else if ("cn.com.prinofen.logic.GroupLogic.ACTION_DG_QUITGROUP".equals(action)) {
				String discussionGroupUri = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
				// ArrayList.remove(Object) removes only the first equal entry; the add path keeps
				// entries unique, so that removes it fully.
				if (mNewCreateDiscussionUris.contains(discussionGroupUri)) {
					mNewCreateDiscussionUris.remove(discussionGroupUri);
				}

				Bundle loadArgs = new Bundle();
				loadArgs.putStringArrayList("ARGS_NEW_CREATE_DISCUSSION_URI_LIST",
						mNewCreateDiscussionUris);
				getLoaderManager().restartLoader(LOADER_ID_DISCUSSION, loadArgs,
						mCommunicationGroupLoaderCallbacks);
			} else if ("cn.com.prinofen.logic.GroupLogic.ACTION_DG_INVITEJOINGROUP".equals(action)) {
				int inviteresultcode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
				String duri = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
				boolean process = intent.getBooleanExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_IS_AFTER_CREATE_DG", false);
				Toast.makeText(getActivity(), 200 == inviteresultcode ? R.string.invite_contact_join_discuss_ok : R.string.invite_contact_join_discuss_failure,
						Toast.LENGTH_SHORT).show();

				// The member fetch runs only when the invite followed a new discussion and
				// succeeded; with a null callback doGetAllMembers sends without waiting for a
				// reply.
				if (process && 200 == inviteresultcode) { //创建多人群之后，又邀请好友加入
					doGetAllMembers(duri, null);
				}
			}
		}
	};

	/** 异步更新推荐好友未读状态，更新不到记录时改为插入 */
	static final class CursorQueryHandler extends AsyncQueryHandler {
		/**
		 * The fragment is held weakly so pending queries do not keep it reachable.
		 */
		final WeakReference<CommunicationItemListFragment> fragmentRef;

		public CursorQueryHandler(ContentResolver cr, CommunicationItemListFragment communicationItemListFragment) {
			super(cr);
			fragmentRef = new WeakReference<CommunicationItemListFragment>(
					communicationItemListFragment);
		}

		@Override
		protected void onUpdateComplete(int token, Object cookie, int result) {
			switch (token) {
			case TOKEN_UPDATE_RECOMMEND_FRIENDS_STATE:
				if (result == 0) {
					startInsert(TOKEN_INSERT_RECOMMEND_FRIENDS_STATE, null, PrinofenProviderUris.shareInfoUri,
							(ContentValues) cookie);
				}
				break;
			}
		}
	}

	/**
	 * Runs the search on a worker thread over snapshots of the three caches and builds a result
	 * list of header groups followed by matching cluster, discussion and friend groups.
	 */
	static final class CommunicationItemFilter extends Filter {

		/**
		 * END_HANZI_PLUS_1 is END_CHAR plus one, a single-character string returned by
		 * hanZiZhuanPinYin for text whose first character is not Chinese.
		 */
		private static final char END_CHAR = 0x9fa5;
		public static final char END_HANZI_PLUS_1 = (char) ((int) END_CHAR + 1);
		private final CommunicationItemExpandableListAdapter mAdapter;
		/**
		 * Holds the fragment weakly; both filtering and publishing check that it still exists and
		 * is not destroyed.
		 */
		private final WeakReference<CommunicationItemListFragment> mReference;

		public CommunicationItemFilter(CommunicationItemExpandableListAdapter communicationItemExpandableListAdapter,
									   CommunicationItemListFragment fragment) {
			mAdapter = communicationItemExpandableListAdapter;
			mReference = new WeakReference<CommunicationItemListFragment>(fragment);
		}

		@Override
		protected FilterResults performFiltering(CharSequence keyword) {
			Filter.FilterResults results = null;
			CommunicationItemListFragment fragment = mReference.get();
			// Returns null results when the fragment is gone or the keyword is null;
			// publishResults then does nothing.
			if (fragment != null && !fragment.isDestroy() && keyword != null) {
				CommunicationGroup clusterGroup = new CommunicationGroup();
				CommunicationGroup discussionGroup = new CommunicationGroup();
				List<CommunicationGroup> contactsGroupList;
				// The caches are copied under the same lock the loader callbacks hold while
				// writing, so the filtering below iterates lists that loader results cannot
				// change.
				synchronized (fragment.mContactsGroupList) {
					copyItems(fragment.mCluster, clusterGroup);
					copyItems(fragment.mDiscussion, discussionGroup);
					contactsGroupList = new ArrayList<CommunicationGroup>(fragment.mContactsGroupList);
				}
				keyword = keyword.toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					results = new FilterResults();
					results.count = 0;
					// 这里不能设置 mAdapter，否则直接显示，不会执行publishResults方法里的操作了
					results.values = null;
				} else {
					// The trimmed keyword is non-empty here, which firstCharIsChinese needs for
					// substring(0, 1).
					boolean keywordIsChinese = firstCharIsChinese(keyword.toString());
					String hanziTopinyin = "";
					if(keywordIsChinese){
						hanziTopinyin = hanZiZhuanPinYin(keyword.toString());
					}

					boolean hanziTopinyinIsEmpty = TextUtils.isEmpty(hanziTopinyin);
					CommunicationGroup filterCluster = filteringCluster(clusterGroup,
							keyword.toString(), keywordIsChinese, hanziTopinyin,
							hanziTopinyinIsEmpty);
					CommunicationGroup filterDiscussion = filteringDiscussion(discussionGroup,
							keyword.toString(), keywordIsChinese, hanziTopinyin,
							hanziTopinyinIsEmpty);
					// Friend groups are matched by isMatchContacts, which also checks sid and
					// mobile number, while clusters and discussions are matched only by name.
					List<CommunicationGroup> filterFriends = filteringContactsList(
							contactsGroupList, keyword.toString());
					List<CommunicationGroup> communicationGroups = new ArrayList<CommunicationGroup>();
					if (filterCluster != null && filterCluster.getItemCount() > 0) {
						communicationGroups.add(new CommunicationGroup(1, "群组"));
						communicationGroups.add(filterCluster);
					}
					if (filterDiscussion != null && filterDiscussion.getItemCount() > 0) {
						communicationGroups
								.add(new CommunicationGroup(1, "讨论组"));
						communicationGroups.add(filterDiscussion);
					}
					if (filterFriends != null && filterFriends.size() > 0) {
						if (filterCluster != null || filterDiscussion != null) {
							// 这里主要考虑到 搜索只筛选到 联系人时，就不需要这个头部了
							communicationGroups.add(new CommunicationGroup(1, "好友分组"));
						}
						communicationGroups.addAll(filterFriends);
					}

					results = new FilterResults();
					results.count = communicationGroups.size();
					results.values = communicationGroups;
				}
			}
			return results;
		}

		/**
		 * Copies the item list into a new ArrayList inside the target group; the items themselves
		 * are shared.
		 */
		private static void copyItems(CommunicationGroup source, CommunicationGroup target) {
			List<CommunicationItem> items = source.getCommunicationItems();
			if (items != null) {
				target.addCommunicationItems(new ArrayList<CommunicationItem>(items));
			}
		}

		/**
		 * Builds a new ContactsGroup per source group with the same name, id and type and adds
		 * only matching contacts. Groups with no matches are left out, so the result may be empty
		 * but never null.
		 */
		private List<CommunicationGroup> filteringContactsList(
				List<CommunicationGroup> groupList, String keyword) {
			List<CommunicationGroup> filterFriendsList = new ArrayList<CommunicationGroup>();
			if (groupList != null && groupList.size() > 0) {
				int size = groupList.size();
				ContactsGroup filterGroup = null;
				ContactsGroup group = null;
				for (int x = 0; x < size; x++) {
					group = (ContactsGroup) groupList.get(x);
					filterGroup = new ContactsGroup();
					// 需要重新构造，如果为空，直接整个group不添加
					filterGroup.setGroupName(group.getGroupName());
					filterGroup.setGroupId(group.getGroupId());
					filterGroup.setGroupType(group.getGroupType());

					int friendsListSize = group.getItemCount();
					ContactsItem friendsItem = null;
					for (int y = 0; y < friendsListSize; y++) {
						friendsItem = (ContactsItem) group.getCommunicationItems().get(y);
						if (isMatchContacts(keyword, friendsItem)) {
							filterGroup.addCommunicationItem(friendsItem);
						}
					}

					if (filterGroup.getItemCount() > 0) {
						filterFriendsList.add(filterGroup);
					}
				}
			}
			return filterFriendsList;
		}

		/**
		 * 按名称或名称的拼音过滤讨论组
		 */
		private CommunicationGroup filteringDiscussion(
				CommunicationGroup discussionGroup, String filterText,
				boolean keywordIsChinese, String Keyword2Pinying, boolean keywordIsEmpty) {
			// 如果传递进来的就是null 则直接返回null
			List<CommunicationItem> communicationItems = discussionGroup != null ? discussionGroup
					.getCommunicationItems() : null;
			List<CommunicationItem> list = null;
			if (communicationItems != null && communicationItems.size() > 0) {
				list = new ArrayList<CommunicationItem>();
				for (CommunicationItem communicationItem : communicationItems) {
					if (communicationItem != null) {
						DiscussionGroupItem discussionItem = (DiscussionGroupItem) communicationItem;
						String discussionName = discussionItem.getName();
						if (discussionName != null) {

							// Lowercase containment under the Chinese locale checks the name
							// first; the pinyin comparison runs only when that fails and the
							// keyword is not Chinese, and it adds an item only when a non-empty
							// pinyin keyword was passed in.
							if ((discussionName.toLowerCase(Locale.CHINESE)).indexOf(filterText
									.toLowerCase(Locale.CHINESE)) != -1) {
								list.add(communicationItem);
							} else if (!keywordIsChinese) {
								String nickname2pinying = hanZiZhuanPinYin(discussionName);
								if (!keywordIsEmpty && nickname2pinying.indexOf(Keyword2Pinying) != -1) {
									list.add(communicationItem);
								}
							}
						}
					}
				}
			}

			// Returns null when nothing matched, so the caller can tell a missing section from an
			// empty one.
			CommunicationGroup filterDiscussion = null;
			if (list != null && list.size() > 0) {
				filterDiscussion = new CommunicationGroup();
				filterDiscussion.setGroupType(3);
				filterDiscussion.setGroupName("讨论组");
				filterDiscussion.addCommunicationItems(list);
			}
			return filterDiscussion;
		}

		private CommunicationGroup filteringCluster(CommunicationGroup clusterGroup,
				String filterText, boolean keywordIsChinese, String Keyword2Pinying,
				boolean keywordIsEmpty) {
			// 如果传递进来的就是null 则直接返回null
			List<CommunicationItem> communicationItems = clusterGroup != null ? clusterGroup
					.getCommunicationItems() : null;
			List<CommunicationItem> list = null;
			if (communicationItems != null && communicationItems.size() > 0) {
				list = new ArrayList<CommunicationItem>();
				for (CommunicationItem communicationItem : communicationItems) {
					if (communicationItem != null) {
						ClusterGroupItem discussionItem = (ClusterGroupItem) communicationItem;
						String discussionName = discussionItem.getName();
						if (discussionName != null) {
							if ((discussionName.toLowerCase(Locale.CHINESE)).indexOf(filterText
									.toLowerCase(Locale.CHINESE)) != -1) {
								list.add(communicationItem);
							} else if (!keywordIsChinese) {
								String nickname2pinying = hanZiZhuanPinYin(discussionName);
								if (!keywordIsEmpty && nickname2pinying.indexOf(Keyword2Pinying) != -1) {
									list.add(communicationItem);
								}
							}
						}
					}
				}
			}

			CommunicationGroup filterCluster = null;
			if (list != null && list.size() > 0) {
				filterCluster = new CommunicationGroup();
				filterCluster.setGroupName("群组");
				// Group type 2 and the name match the cluster cache built in the fragment, so the
				// filter adapter treats it like the main list's cluster group.
				filterCluster.setGroupType(2);
				filterCluster.addCommunicationItems(list);
			}
			return filterCluster;
		}

		/**
		 * Checks in order: sid text, mobile number, local name, then nickname, and stops at the
		 * first match. A Chinese keyword needs the name to contain the keyword and the name's
		 * pinyin to contain the keyword's pinyin. Other keywords match case-insensitively on the
		 * name or its pinyin. Example: keyword "zh" does not appear in a Chinese local name, but
		 * it matches when that name's pinyin string contains "zh".
		 */
		private boolean isMatchContacts(String filterText, ContactsItem contactsItem) {
			boolean foundInX = false;
			if (TextUtils.isEmpty(filterText) || contactsItem == null) {
				foundInX = false;
			} else if (!TextUtils.isEmpty(("" + contactsItem.getSid()))
					&& (("" + contactsItem.getSid())).indexOf(filterText) != -1) {
				foundInX = true;
			} else if (!TextUtils.isEmpty(contactsItem.getMobileNo())
					&& contactsItem.getMobileNo().indexOf(filterText) != -1) {
				foundInX = true;
			} else {
				// The keyword's pinyin is used only in the Chinese branches; for a non-Chinese
				// keyword it is the sentinel string and is not compared.
				String pinyin = hanZiZhuanPinYin(filterText);
				String localname = null;
				if (!TextUtils.isEmpty((localname = contactsItem.getLocalName()))) {
					String localname2pinyin = hanZiZhuanPinYin(localname);
					if (firstCharIsChinese(filterText)) {
						if (localname.indexOf(filterText) != -1 && localname2pinyin.indexOf(pinyin) != -1) {
							foundInX = true;
						}
					} else {
						// 关键字不是中文时，不区分大小写匹配原名或原名转成的拼音
						if ((localname.toLowerCase(Locale.CHINESE)).indexOf(filterText
								.toLowerCase(Locale.CHINESE)) != -1
								|| (localname2pinyin.indexOf(filterText.toLowerCase(Locale.CHINESE)) != -1)) {
							foundInX = true;
						}
					}
				}

				// 在本地名字匹配不到的情况下，接着匹配昵称
				String nickname = null;
				if (!foundInX
						&& !TextUtils.isEmpty((nickname = contactsItem.getNickname()))) {
					String nickname2pinying = hanZiZhuanPinYin(nickname);
					if (firstCharIsChinese(filterText)) {
						if (nickname.indexOf(filterText) != -1
								&& nickname2pinying.indexOf(pinyin) != -1) {
							foundInX = true;
						}
					} else {
						// 关键字不是中文时，不区分大小写匹配原呢称或原呢称转成的拼音
						if (nickname.toLowerCase(Locale.CHINESE).indexOf(
								filterText.toLowerCase(Locale.CHINESE)) != -1
								|| (nickname2pinying.indexOf(filterText
										.toLowerCase(Locale.CHINESE)) != -1)) {
							foundInX = true;
						}
					}
				}
			}
			return foundInX;
		}

		/**
		 * 首字符不是汉字时返回 END_HANZI_PLUS_1，防止拼音数据库以外的字符出错
		 */
		public String hanZiZhuanPinYin(String chancsheng) {
			// Empty or null input returns the sentinel; otherwise the whole string is converted
			// with a single space between syllables when its first character passes either
			// RegexUtil check.
			String pinyin = String.valueOf(END_HANZI_PLUS_1);
			if (!TextUtils.isEmpty(chancsheng)) {
				String firstChar = chancsheng.substring(0, 1);
				if (RegexUtil.isChineseString(firstChar)
						|| RegexUtil.isChineseChar(firstChar.toCharArray()[0])) {
					PinyinHelper pinyinHelper = PinyinHelper.getInstance();
					pinyin = pinyinHelper.getPinyins(chancsheng, " ");
				}
			}
			return pinyin;
		}

		public boolean firstCharIsChinese(String chancsheng) {
			// Checks only the first character and requires a non-empty string; callers pass the
			// trimmed non-empty keyword or names already checked with isEmpty.
			return RegexUtil.isChineseString(chancsheng.substring(0, 1));
		}

		/**
		 * 搜索中时，把过滤结果更新到适配器并展开分组
		 */
		@Override
		protected void publishResults(CharSequence keyword, FilterResults results) {
			// Results are applied only while a search is active. An empty keyword gives values
			// null, which clears the filter adapter and lets the list show its empty view.
			CommunicationItemListFragment fragment = mReference.get();
			if (mAdapter != null && results != null && fragment != null && !fragment.isDestroy()) {
				if (fragment.mSearching) {
					List<CommunicationGroup> communicationGroups = (List<CommunicationGroup>) results.values;
					mAdapter.setCommunicationGroupList(communicationGroups);
					// Expansion runs after the new group list is set, because it reads group types
					// and counts from the filter adapter.
					fragment.expandSearchListGroup();
				}
			}
		}
	}
}
