/*
 * Lets the user pick contacts, clusters or discussion groups for one of six modes passed in
 * ARGS_TYPE, then hands the chosen items to a listener when confirm is pressed. onCreate reads the
 * arguments and seeds the selection. The view setup posts a delayed message, and its handler
 * starts the loaders for the mode. Loader callbacks fill the main expandable list. Selection is
 * held in an item list and a uri list; the two expandable adapters use the uri list as their
 * checked set, and the selected strip shows the items. After each change, refreshView recomputes
 * the count label and whether confirm is enabled. Typing in the search box runs a Filter over the
 * loaded groups and shows the matches in a second expandable list.
 */
package cn.com.prinofen.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.adapter.CommunicationItemExpandableListAdapter;
import cn.com.prinofen.adapter.CommunicationItemListAdapter;
import cn.com.prinofen.bean.ClusterGroupItem;
import cn.com.prinofen.bean.CommunicationGroup;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.ContactsGroup;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.DiscussionGroupItem;
import cn.com.prinofen.bean.PrinofenUserInfo;
import cn.com.prinofen.loader.CommunicationGroupLoader;
import cn.com.prinofen.loader.PrinofenUserInfoLoader;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.widget.FloatingGroupExpandableListView;
import cn.com.prinofen.widget.WrapperExpandableListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.lite.PinyinHelper;

/**
 * Lifecycle order matters here: onAttach resolves the listener, onCreate needs ARGS_TYPE and
 * builds the adapters, the view method binds widgets and schedules the loaders, and onDestroyView
 * cancels the schedule and destroys the mode's loaders.
 */
public class CommunicationItemSelectFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Prefixing keys with the fully qualified class name plus a dot keeps these argument keys
	 * distinct from keys other classes put in the same Bundle.
	 */
	private static final String CLASS_NAME = CommunicationItemSelectFragment.class.getName() + '.';

	/**
	 * Must hold one of the TYPE_* values; onCreate reads it with a default of -1 and throws when
	 * that default comes back.
	 */
	public static final String ARGS_TYPE = CLASS_NAME + "ARGS_TYPE";
	/**
	 * Read only when the host activity is the listener; when a target fragment is the listener,
	 * its target request code is used instead.
	 */
	public static final String ARGS_TARGET_REQUEST_CODE = CLASS_NAME
			+ "ARGS_TARGET_REQUEST_CODE";
	/**
	 * A parcelable ContactsItem list read only in TYPE_ADD_CONTACTS_TO_DISCUSSION; these members
	 * start selected and cannot be deselected.
	 */
	public static final String ARGS_DISCUSSION_ORIGINAL_CONTACTS_ITEMS = CLASS_NAME
			+ "ARGS_DISCUSSION_ORIGINAL_CONTACTS_ITEMS";
	/**
	 * A single parcelable ContactsItem read only in TYPE_INVITE_CONTACTS_CREATE_DISCUSSION; it
	 * starts selected and cannot be removed.
	 */
	public static final String ARGS_INVITE_CONTACTS_ITEM = CLASS_NAME + "ARGS_INVITE_CONTACTS_ITEM";
    /**
     * Passed back unchanged to the listener on confirm; onCreate puts an empty Bundle here when
     * the argument is absent.
     */
    public static final String ARGS_EXTRAS = CLASS_NAME + "ARGS_EXTRAS";

    /**
     * Mode values; each one selects the title, the loaders, the min and max counts, the overrun
     * text and the deselection rules.
     */
    public static final int TYPE_CREATE_DISCUSSION = 0;
	public static final int TYPE_INVITE_CONTACTS_CREATE_DISCUSSION = 1;
	public static final int TYPE_ADD_CONTACTS_TO_DISCUSSION = 2;
	public static final int TYPE_SEND_BUSINESS_CARD = 3;
	public static final int TYPE_FORWARDING_BUSINESS_CARD = 4;
	public static final int TYPE_FORWARDING_CAIYUN_COLLECT = 5;

	/**
	 * The first three ids go to mCommunicationGroupLoaderCallbacks, and
	 * LOADER_ID_PRINOFEN_USER_INFO goes to mUserInfoLoaderCallbacks.
	 */
	public static final int LOADER_ID_CLUSTER = 10;
	public static final int LOADER_ID_DISCUSSION = 11;
	public static final int LOADER_ID_FRIENDS = 12;
	public static final int LOADER_ID_PRINOFEN_USER_INFO = 13;

	/**
	 * The message what that FragmentHandler turns into initLoader(mType).
	 */
	public static final int WHAT_INIT_LOADER = 17;

	/**
	 * Either the host activity or the target fragment, as chosen in onAttach; it is cleared in
	 * onDetach, so confirm does nothing after detach.
	 */
	private OnCommunicationItemSelectedListener mListener;

	/**
	 * Set only in invite mode; both click paths refuse to remove it.
	 */
	private ContactsItem mTargetFriend;

	/**
	 * Null until the user info loader delivers; until then the child click listener cannot detect
	 * the current user.
	 */
	private PrinofenUserInfo mUserInfo;

	private TextView mTxtTitle;

	private EditText mEditSearch;

	private Button mBtnClearSearch;

	private TextView mTxtSelectedCount;

	private ListView mSelectedCommunicationItemListView;

	private Button mBtnConfirm;

	private View mViewLoadingData;

	private View mViewOnData;

	private View mViewNoSearchData;

	private FloatingGroupExpandableListView mCommunicationItemExpandableListView;

	private FloatingGroupExpandableListView mFilterCommunicationItemExpandableListView;

	/**
	 * These two group objects are fixed; loader results only replace their items, so
	 * initCommunicationGroupList and the filter always see the latest data through the same
	 * references.
	 */
	private final CommunicationGroup mCluster = new CommunicationGroup(2, "群组");

	private final CommunicationGroup mDiscussion = new CommunicationGroup(3, "讨论组");

	/**
	 * Friend groups from LOADER_ID_FRIENDS, cleared and refilled on each load; the filter casts
	 * every entry to ContactsGroup.
	 */
	private final List<CommunicationGroup> mContactsGroupList = new ArrayList<CommunicationGroup>();

	/**
	 * Selected items in the order they were chosen; this same list is shown in the strip, counted
	 * by refreshView and passed to the listener on confirm.
	 */
	private final ArrayList<CommunicationItem> mSelectedCommunicationItems = new ArrayList<CommunicationItem>();

	/**
	 * Members present before the screen opened: seeded from the arguments, and the current user is
	 * put at the front when user info loads.
	 */
	private final ArrayList<ContactsItem> mOriginalContactsItems = new ArrayList<ContactsItem>();

	/**
	 * mOriginalUriList blocks clicks and deselection of existing members; mSelectedUriList is the
	 * checked set shared by both expandable adapters and the one counted against the max limit.
	 */
	private final ArrayList<String> mOriginalUriList = new ArrayList<String>();
	private final ArrayList<String> mSelectedUriList = new ArrayList<String>();
	private CommunicationItemExpandableListAdapter mCommunicationItemExpandableListAdapter;

	private CommunicationItemExpandableListAdapter mFilterCommunicationItemExpandableListAdapter;

	private CommunicationItemListAdapter mSelectedCommunicationItemListAdapter;

	/**
	 * True from the first character typed until the box is emptied; it decides which adapter child
	 * clicks read from and which adapter gets the refreshed checked set.
	 */
	private boolean mSearching;
	private CommunicationItemFilter mCommunicationItemFilter;

	private int mType;

	/**
	 * Zero means no upper limit; the child click listener then skips the overrun check.
	 */
	private int mTargetMaxSelectCount;

	/**
	 * Confirm is enabled only while the selected item count is at least this value.
	 */
	private int mTargetMinSelectCount;

	private int mTargetRequestCode;

	/**
	 * A FragmentHandler, which holds the fragment only through a weak reference.
	 */
	private Handler mHandler;

	private Bundle mExtras;

	/**
	 * The activity is checked first, and its request code comes from the arguments (default 0).
	 * Otherwise a listening target fragment is used with the code set through
	 * setTargetRequestCode. If neither implements the interface, mListener stays null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof OnCommunicationItemSelectedListener) {
			mListener = (OnCommunicationItemSelectedListener) activity;
			Bundle args = getArguments();
			if (args != null) {
				mTargetRequestCode = getArguments().getInt(ARGS_TARGET_REQUEST_CODE, 0);
			}
		} else if (getTargetFragment() instanceof OnCommunicationItemSelectedListener) {
			mListener = (OnCommunicationItemSelectedListener) getTargetFragment();
			mTargetRequestCode = getTargetRequestCode();
		}
	}

	/**
	 * Decides whether an entry in the selected strip may be removed, and shows a toast for each
	 * refusal. Modes 0 to 2 cast the item to ContactsItem, so those modes expect only contacts in
	 * the selection. Forwarding and business card modes always return true. Example: in mode 2, an
	 * item whose uri is in originalUriList returns false with the already-in-group toast.
	 */
	private boolean canDeselect(CommunicationItem item, ArrayList<String> originalUriList,
			int selfUserId, int type) {
		boolean canDeselected = true;

		switch (type) {
		case TYPE_CREATE_DISCUSSION:
			ContactsItem contactsItem = (ContactsItem) item;
			if (selfUserId == contactsItem.getUserId()) {
				Toast.makeText(getActivity(), R.string.can_not_remove_itself, Toast.LENGTH_SHORT)
						.show();
				canDeselected = false;
			}
			break;

		case TYPE_INVITE_CONTACTS_CREATE_DISCUSSION:
			contactsItem = (ContactsItem) item;
			if (selfUserId == contactsItem.getUserId()) {
				Toast.makeText(getActivity(), R.string.can_not_remove_itself, Toast.LENGTH_SHORT)
						.show();
				canDeselected = false;
			}
			// There is no break between the two checks, so an item that is both self and the
			// target friend shows two toasts.
			if (null != mTargetFriend && mTargetFriend.getUserId() == contactsItem.getUserId()) {
				Toast.makeText(getActivity(), R.string.can_not_remove_target_friend,
						Toast.LENGTH_SHORT).show();
				canDeselected = false;
			}
			break;

		case TYPE_ADD_CONTACTS_TO_DISCUSSION:
			contactsItem = (ContactsItem) item;
			if (selfUserId == contactsItem.getUserId()) {
				Toast.makeText(getActivity(), R.string.can_not_remove_itself, Toast.LENGTH_SHORT)
						.show();
				canDeselected = false;
				// Breaking here skips the member check, so a self entry shows only one toast.
				break;
			}

			if (originalUriList.contains(contactsItem.getUri())) {
				Toast.makeText(getActivity(), R.string.target_contacts_exist_in_discussion_group,
						Toast.LENGTH_SHORT).show();
				canDeselected = false;
			}
			break;

		case TYPE_SEND_BUSINESS_CARD:
		case TYPE_FORWARDING_BUSINESS_CARD:
		case TYPE_FORWARDING_CAIYUN_COLLECT:
		default:
			break;
		}
		return canDeselected;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowNoTitle(true);

		// With no arguments at all, mType keeps its field default 0, so the screen runs as
		// TYPE_CREATE_DISCUSSION and the -1 check below does not throw.
		Bundle arguments = getArguments();
		if (arguments != null) {
			mType = arguments.getInt(ARGS_TYPE, -1);
            mExtras = arguments.getBundle(ARGS_EXTRAS) == null ? new Bundle() : arguments.getBundle(ARGS_EXTRAS);

			// Mode 1: the target friend becomes both an original and a selected entry, so it
			// starts checked and both click paths refuse to remove it.
			if (1 == mType) {
				mTargetFriend = arguments.getParcelable(ARGS_INVITE_CONTACTS_ITEM);
				if (mTargetFriend != null) {
					mOriginalContactsItems.add(mTargetFriend);
					mSelectedCommunicationItems.add(mTargetFriend);

					String uri = mTargetFriend.getUri();
					mOriginalUriList.add(uri);
					mSelectedUriList.add(uri);
				}
			}
			// Mode 2: existing discussion members are preselected, and their uris go into both uri
			// lists in the same order.
			if (2 == mType) {
				ArrayList<ContactsItem> contactsItems = arguments
						.getParcelableArrayList(ARGS_DISCUSSION_ORIGINAL_CONTACTS_ITEMS);
				if (null != contactsItems && !contactsItems.isEmpty()) {
					mOriginalContactsItems.addAll(contactsItems);
					mSelectedCommunicationItems.addAll(contactsItems);

					List<String> uris = getCommunicationItemUri(contactsItems);
					mOriginalUriList.addAll(uris);
					mSelectedUriList.addAll(uris);
				}
			}
		}
		if (mType == -1) {
			throw new IllegalArgumentException("没有设置功能类型：ARGS_TYPE");
		}

		// Both limits are fixed once per mode; the child click listener and refreshView read them
		// later.
		mTargetMaxSelectCount = getTargetMaxSelectedCount(mType);
		mTargetMinSelectCount = getTargetMiniSelectedCount(mType);

		// One adapter serves the full list and one serves search results; both get the same
		// mSelectedUriList as their checked set.
		mCommunicationItemExpandableListAdapter = new CommunicationItemExpandableListAdapter(
				getActivity(), 1);
		mCommunicationItemExpandableListAdapter.setContainCreateDiscussionItem(false);
		mCommunicationItemExpandableListAdapter.setChildCheckedUris(mSelectedUriList);

		mFilterCommunicationItemExpandableListAdapter = new CommunicationItemExpandableListAdapter(
				getActivity(), 1);
		mFilterCommunicationItemExpandableListAdapter.setContainCreateDiscussionItem(false);
		mFilterCommunicationItemExpandableListAdapter.setChildCheckedUris(mSelectedUriList);

		// The filter writes results into the search adapter and reads the loaded groups from this
		// fragment through a weak reference.
		mCommunicationItemFilter = new CommunicationItemFilter(
				mFilterCommunicationItemExpandableListAdapter, this);

		// The strip adapter starts with the live selection list, so the preselected entries appear
		// at once.
		mSelectedCommunicationItemListAdapter = new CommunicationItemListAdapter(getActivity(),
				mSelectedCommunicationItems);

		mHandler = new FragmentHandler(this);
	}

	@Override
	protected View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_communication_item_select, container,
				false);

		mTxtTitle = (TextView) contentView.findViewById(R.id.txt_title);
		mBtnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
		mEditSearch = (EditText) contentView.findViewById(R.id.edit_search);
		mBtnClearSearch = (Button) contentView.findViewById(R.id.btn_clear_search);

		mViewLoadingData = contentView.findViewById(R.id.view_loading);
		// view_no_data is bound here; it is made visible when the first load finishes and the
		// loading view is hidden.
		mViewOnData = contentView.findViewById(R.id.view_no_data);
		mViewNoSearchData = contentView.findViewById(R.id.view_no_search_data);

		mCommunicationItemExpandableListView = (FloatingGroupExpandableListView) contentView
				.findViewById(R.id.list_contacts);
		mFilterCommunicationItemExpandableListView = (FloatingGroupExpandableListView) contentView
				.findViewById(R.id.list_search_contacts);

		mTxtSelectedCount = (TextView) contentView.findViewById(R.id.txt_choose_count);
		mSelectedCommunicationItemListView = (ListView) contentView
				.findViewById(R.id.list_choose_contacts);

		mTxtTitle.setText(getTitle(mType));

		mBtnConfirm.setOnClickListener(this);
		mBtnClearSearch.setOnClickListener(this);

		mEditSearch.addTextChangedListener(mSearchBoxTextWatcher);

		mCommunicationItemExpandableListView.setEmptyView(contentView
				.findViewById(R.id.view_empty_contacts_list));
		// Both expandable lists share one child click listener, which uses mSearching to decide
		// which adapter the clicked position belongs to.
		mCommunicationItemExpandableListView
				.setAdapter(new WrapperExpandableListAdapter(mCommunicationItemExpandableListAdapter));
		mCommunicationItemExpandableListView.setOnChildClickListener(mCommunicationItemChildClickListener);

		mFilterCommunicationItemExpandableListView.setAdapter(new WrapperExpandableListAdapter(
				mFilterCommunicationItemExpandableListAdapter));
		mFilterCommunicationItemExpandableListView
				.setOnChildClickListener(mCommunicationItemChildClickListener);

		mSelectedCommunicationItemListView.setAdapter(mSelectedCommunicationItemListAdapter);
		mSelectedCommunicationItemListView
				.setOnItemClickListener(mSelectedCommunicationItemClickListener);

		// Runs before any load so the label and confirm state reflect the preselected items.
		// Example: invite mode with a target friend has 1 item against a minimum of 2, so confirm
		// starts disabled.
		refreshView(mType);

		// Loaders start only when this message is handled, about 550 ms after the view is built;
		// onDestroyView removes it if it is still pending.
		mHandler.sendEmptyMessageDelayed(WHAT_INIT_LOADER, 550);

		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The pending message is removed first so a queued start cannot create loaders after this
		// teardown.
		mHandler.removeMessages(WHAT_INIT_LOADER);
		destroyLoader(mType);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * Expands at most the first two groups that are not type 1 titles, then stops. Example:
	 * results [title, cluster, title, discussion, friends] expand indices 1 and 3 and leave the
	 * friends group as it was.
	 */
	private void expandSearchListGroup() {
		int searchListGroupCount = mFilterCommunicationItemExpandableListAdapter.getGroupCount();
		int showGroupCount = 0;
		for (int i = 0; i < searchListGroupCount; i++) {
			// group type 1 is a title row without children
			if (1 == mFilterCommunicationItemExpandableListAdapter
					.getGroupType(i)) {
				continue;
			}
			if (!mFilterCommunicationItemExpandableListView.isGroupExpanded(i)) {
				mFilterCommunicationItemExpandableListView.expandGroup(i);
			}
			showGroupCount++;

			if (showGroupCount == 2) {
				return;
			}
		}
	}

	private final LoaderManager.LoaderCallbacks<List<CommunicationGroup>> mCommunicationGroupLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<CommunicationGroup>>() {

		// Cluster and discussion loads take the items of the first returned group, so each expects
		// at least one group in the list. A friends load replaces the whole friend group list.
		@Override
		public void onLoadFinished(Loader<List<CommunicationGroup>> loader,
				List<CommunicationGroup> communicationGroups) {
			switch (loader.getId()) {
			case LOADER_ID_CLUSTER:
				mCluster.replaceCommunicationItems(communicationGroups.get(0)
						.getCommunicationItems());
				// The combined list is rebuilt after each of the three loads, so results can
				// arrive in any order; groups not loaded yet appear with whatever items they hold.
				mCommunicationItemExpandableListAdapter
						.setCommunicationGroupList(initCommunicationGroupList(mCluster,
								mDiscussion, mContactsGroupList));
				break;

			case LOADER_ID_DISCUSSION:
				mDiscussion.replaceCommunicationItems(communicationGroups.get(0)
						.getCommunicationItems());
				mCommunicationItemExpandableListAdapter
						.setCommunicationGroupList(initCommunicationGroupList(mCluster,
								mDiscussion, mContactsGroupList));
				break;

			case LOADER_ID_FRIENDS:
				mContactsGroupList.clear();
				mContactsGroupList.addAll(communicationGroups);
				// Contact-only modes show just the friend groups; the forwarding modes show
				// clusters and discussions above the friends.
				switch (mType) {
				case TYPE_CREATE_DISCUSSION:
				case TYPE_INVITE_CONTACTS_CREATE_DISCUSSION:
				case TYPE_ADD_CONTACTS_TO_DISCUSSION:
				case TYPE_SEND_BUSINESS_CARD:
					mCommunicationItemExpandableListAdapter
							.setCommunicationGroupList(mContactsGroupList);
					break;
				case TYPE_FORWARDING_BUSINESS_CARD:
				case TYPE_FORWARDING_CAIYUN_COLLECT:
					mCommunicationItemExpandableListAdapter
							.setCommunicationGroupList(initCommunicationGroupList(mCluster,
									mDiscussion, mContactsGroupList));
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
			// Only the first finished load switches from the loading view; later loads leave
			// visibility unchanged.
			if (mViewLoadingData.getVisibility() == View.VISIBLE) {
				mViewLoadingData.setVisibility(View.GONE);
				mViewOnData.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoaderReset(Loader<List<CommunicationGroup>> loader) {
		}

		@Override
		public Loader<List<CommunicationGroup>> onCreateLoader(int loaderId, Bundle loaderExtras) {
			Loader<List<CommunicationGroup>> loader = null;
			int type = -1;
			switch (loaderId) {
			case LOADER_ID_CLUSTER:
				type = 0;
				break;

			case LOADER_ID_DISCUSSION:
				type = 1;
				break;

			case LOADER_ID_FRIENDS:
				type = 2;
				break;

			default:
				break;
			}

			if (type != -1) {
				loader = new CommunicationGroupLoader(getActivity(), type, loaderExtras, 1);
			}
			return loader;
		}
	};

	private final LoaderManager.LoaderCallbacks<PrinofenUserInfo> mUserInfoLoaderCallbacks = new LoaderManager.LoaderCallbacks<PrinofenUserInfo>() {

		@Override
		public void onLoadFinished(Loader<PrinofenUserInfo> loader, PrinofenUserInfo userInfo) {
			switch (loader.getId()) {
			case LOADER_ID_PRINOFEN_USER_INFO:
				if (null != userInfo) {
					mUserInfo = userInfo;
					ContactsItem selfContactsItem = new ContactsItem();

					selfContactsItem.setItemType(4);
					selfContactsItem.setUri(userInfo.getUri());
					selfContactsItem.setLocalName(userInfo.getName());
					selfContactsItem.setNickname(userInfo.getNickname());
					selfContactsItem.setServices(userInfo.getPortraitCrc());
					selfContactsItem.setSid(Integer.valueOf(userInfo.getSid()));
					selfContactsItem.setUserId(userInfo.getUserId());
					selfContactsItem.setImpresa(userInfo.getImpresa());

					// If the user's uri is already among the originals, the entries at index 0 are
					// overwritten. Otherwise the user is inserted at index 0 and the seeded
					// entries shift back by one.
					if (mOriginalUriList.contains(selfContactsItem.getUri())) {
						mOriginalContactsItems.set(0, selfContactsItem);
						mSelectedCommunicationItems.set(0, selfContactsItem);
						mOriginalUriList.set(0, selfContactsItem.getUri());
					} else {
						mOriginalContactsItems.add(0, selfContactsItem);
						mSelectedCommunicationItems.add(0, selfContactsItem);
						mOriginalUriList.add(0, selfContactsItem.getUri());
					}

					mSelectedCommunicationItemListAdapter
							.setCommunicationItems(mSelectedCommunicationItems);

					// Example: invite mode had only the target friend; adding the user makes 2
					// items, which meets the minimum of 2 and enables confirm.
					refreshView(mType);
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onLoaderReset(Loader<PrinofenUserInfo> loader) {
		}

		@Override
		public Loader<PrinofenUserInfo> onCreateLoader(int loaderId, Bundle loaderExtras) {
			Loader<PrinofenUserInfo> loader = null;
			switch (loaderId) {
			case LOADER_ID_PRINOFEN_USER_INFO:
				loader = new PrinofenUserInfoLoader(getActivity(), AccountSession.getCurrentUserId());
				break;

			default:
				break;
			}

			return loader;
		}
	};

	private final ExpandableListView.OnChildClickListener mCommunicationItemChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			CommunicationItem communicationItem;
			if (mSearching) {
				communicationItem = mFilterCommunicationItemExpandableListAdapter.getChild(
						groupPosition, childPosition);
			} else {
				communicationItem = mCommunicationItemExpandableListAdapter.getChild(groupPosition,
						childPosition);
			}

			String uri = communicationItem.getUri();
			if (TYPE_CREATE_DISCUSSION == mType || TYPE_INVITE_CONTACTS_CREATE_DISCUSSION == mType) {
				// The self check needs mUserInfo, so before user info loads the current user's row
				// can be clicked like any other.
				if (null != mUserInfo && mUserInfo.getUri().equals(uri)) {
					Toast.makeText(getActivity(), R.string.can_not_remove_itself,
							Toast.LENGTH_SHORT).show();
					return true;
				}
				if (null != mTargetFriend && mTargetFriend.getUri().equals(uri)) {
					Toast.makeText(getActivity(), R.string.can_not_remove_target_friend,
							Toast.LENGTH_SHORT).show();
					return true;
				}
			} else {
				if (mOriginalUriList.contains(uri)) {
					Toast.makeText(getActivity(), R.string.target_contacts_exist_in_discussion_group,
							Toast.LENGTH_SHORT).show();
					return true;
				}
			}

			if (mTargetMaxSelectCount == 0) {
				handleExpListCommunicationItemClicked(v, communicationItem);
			} else {
				if (mSelectedUriList.contains(uri)) {
					handleExpListCommunicationItemClicked(v, communicationItem);
				} else if (!mSelectedUriList.contains(uri)
						&& mSelectedUriList.size() < mTargetMaxSelectCount) {
					handleExpListCommunicationItemClicked(v, communicationItem);
				} else {
					Toast.makeText(getActivity(), getOverrunText(mType), Toast.LENGTH_SHORT)
							.show();
				}
			}
			return true;
		}
	};

	private final AdapterView.OnItemClickListener mSelectedCommunicationItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Removes the tapped entry from both selection lists only when canDeselect allows it,
			// then pushes the uri set to the visible adapter so its checkbox clears.
			CommunicationItem communicationItem = mSelectedCommunicationItemListAdapter.getItem(position);
			String uri = communicationItem.getUri();

			// Self is identified here by StoreConfig.getUserId(), while the child click listener
			// compares mUserInfo's uri.
			if (canDeselect(communicationItem, mOriginalUriList, StoreConfig.getUserId(), mType)) {
				// Remove by uri and by item so the strip and the checked set stay the same size.
				mSelectedUriList.remove(uri);
				mSelectedCommunicationItems.remove(communicationItem);
				mSelectedCommunicationItemListAdapter.setCommunicationItems(mSelectedCommunicationItems);

				if (mSearching) {
					mFilterCommunicationItemExpandableListAdapter.setChildCheckedUris(mSelectedUriList);
				} else {
					mCommunicationItemExpandableListAdapter.setChildCheckedUris(mSelectedUriList);
				}

				refreshView(mType);
			}
		}
	};

	private final TextWatcher mSearchBoxTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mCommunicationItemFilter.filter(s.toString().trim());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Firing only when the box was empty and not yet searching makes this switch happen
			// once, as the first character arrives.
			if (s.length() == 0 && !mSearching) {
				mSearching = true;
				mBtnClearSearch.setVisibility(View.VISIBLE);
				mCommunicationItemExpandableListView.setVisibility(View.GONE);
				mFilterCommunicationItemExpandableListView.setVisibility(View.VISIBLE);
				mFilterCommunicationItemExpandableListAdapter.setChildCheckedUris(
						mSelectedUriList, false);
				mFilterCommunicationItemExpandableListView.setEmptyView(mViewNoSearchData);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Leaving search mode swaps the full list back and reapplies mSelectedUriList so
			// choices made during the search show as checked there.
			if (s.length() == 0) {
				mSearching = false;
				mBtnClearSearch.setVisibility(View.INVISIBLE);
				mViewNoSearchData.setVisibility(View.GONE);
				mFilterCommunicationItemExpandableListView.setVisibility(View.GONE);
				mCommunicationItemExpandableListView.setVisibility(View.VISIBLE);
				mCommunicationItemExpandableListAdapter.setChildCheckedUris(mSelectedUriList);
			}
		}
	};

	/**
	 * Builds the display order: title, cluster, discussion, title, then the friend groups. With no
	 * friend groups, two empty type 4 groups are added instead. Example: three friend groups give
	 * seven entries. Type 1 entries are the titles that expandSearchListGroup skips.
	 */
	private List<CommunicationGroup> initCommunicationGroupList(CommunicationGroup cluster,
			CommunicationGroup discussion, List<CommunicationGroup> contactsGroup) {
		List<CommunicationGroup> communicationGroups = new ArrayList<CommunicationGroup>();
		communicationGroups.add(0, new CommunicationGroup(1, "群/讨论组"));
		communicationGroups.add(1, cluster);
		communicationGroups.add(2, discussion);
		communicationGroups.add(3, new CommunicationGroup(1, "好友分组"));
		if (contactsGroup.isEmpty()) {
			communicationGroups.add(4,
					new CommunicationGroup(4, "未分组"));
			communicationGroups.add(5, new CommunicationGroup(4,
					"我的好友"));
		} else {
			communicationGroups.addAll(4, contactsGroup);
		}
		return communicationGroups;
	}

	/**
	 * The row's checkbox, read from the view holder tag, decides the direction: checked means
	 * remove, unchecked means add, and it is then toggled to match. Item types 1, 3 and 4 use the
	 * cluster, discussion and contact holders; other types change nothing but still refresh the
	 * strip and label.
	 */
	private void handleExpListCommunicationItemClicked(View view,
			CommunicationItem communicationItem) {
		String uri = communicationItem.getUri();
		switch (communicationItem.getItemType()) {
		case 1:
			ClusterGroupItem clusterGroupItem = (ClusterGroupItem) communicationItem;

			if (4 == clusterGroupItem.getIdentity()) {
			}
			CommunicationItemExpandableListAdapter.ClusterViewHolder clusterViewHolder = (CommunicationItemExpandableListAdapter.ClusterViewHolder) view
					.getTag();
			if (clusterViewHolder.checkBox.isChecked()) {
				mSelectedUriList.remove(uri);
				mSelectedCommunicationItems.remove(communicationItem);
			} else {
				mSelectedUriList.add(uri);
				mSelectedCommunicationItems.add(communicationItem);
			}
			clusterViewHolder.checkBox.toggle();
			break;

		case 3:
			CommunicationItemExpandableListAdapter.DiscussionViewHolder discussionViewHolder = (CommunicationItemExpandableListAdapter.DiscussionViewHolder) view
					.getTag();
			if (discussionViewHolder.checkBox.isChecked()) {
				mSelectedUriList.remove(uri);
				mSelectedCommunicationItems.remove(communicationItem);
			} else {
				mSelectedUriList.add(uri);
				mSelectedCommunicationItems.add(communicationItem);
			}
			discussionViewHolder.checkBox.toggle();
			break;

		case 4:
			CommunicationItemExpandableListAdapter.ContactViewHolder contactViewHolder = (CommunicationItemExpandableListAdapter.ContactViewHolder) view
					.getTag();
			if (contactViewHolder.checkBox.isChecked()) {
				mSelectedUriList.remove(uri);
				mSelectedCommunicationItems.remove(communicationItem);
			} else {
				mSelectedUriList.add(uri);
				mSelectedCommunicationItems.add(communicationItem);
			}
			contactViewHolder.checkBox.toggle();
			break;

		default:
			break;
		}

		// Both the strip and the visible adapter are refreshed after any toggle, and refreshView
		// recomputes the count and confirm state.
		mSelectedCommunicationItemListAdapter.setCommunicationItems(mSelectedCommunicationItems);
		if (mSearching) {
			mFilterCommunicationItemExpandableListAdapter.setChildCheckedUris(mSelectedUriList,
					false);
		} else {
			mCommunicationItemExpandableListAdapter.setChildCheckedUris(mSelectedUriList, false);
		}
		refreshView(mType);
	}

	/**
	 * Returns the uris in item order, keeping duplicates; an empty input gives an empty list.
	 */
	private List<String> getCommunicationItemUri(List<? extends CommunicationItem> contactsItems) {
		List<String> uris = new ArrayList<String>();
		for (final CommunicationItem item : contactsItems) {
			uris.add(item.getUri());
		}
		return uris;
	}

	/**
	 * Creation modes also load user info so the current user can be put at the front of the
	 * selection; only the forwarding modes load clusters and discussions.
	 */
	private void initLoader(int type) {
		switch (type) {
		case TYPE_CREATE_DISCUSSION:
		case TYPE_INVITE_CONTACTS_CREATE_DISCUSSION:
			getLoaderManager().initLoader(LOADER_ID_PRINOFEN_USER_INFO, null, mUserInfoLoaderCallbacks);
			getLoaderManager().initLoader(LOADER_ID_FRIENDS, null, mCommunicationGroupLoaderCallbacks);
			break;
		case TYPE_ADD_CONTACTS_TO_DISCUSSION:
		case TYPE_SEND_BUSINESS_CARD:
			getLoaderManager().initLoader(LOADER_ID_FRIENDS, null, mCommunicationGroupLoaderCallbacks);
			break;
		case TYPE_FORWARDING_BUSINESS_CARD:
		case TYPE_FORWARDING_CAIYUN_COLLECT:
			getLoaderManager().initLoader(LOADER_ID_CLUSTER, null, mCommunicationGroupLoaderCallbacks);
			getLoaderManager().initLoader(LOADER_ID_DISCUSSION, null,
					mCommunicationGroupLoaderCallbacks);
			getLoaderManager().initLoader(LOADER_ID_FRIENDS, null, mCommunicationGroupLoaderCallbacks);
			break;
		default:
			break;
		}
	}

	/**
	 * Destroys exactly the ids that initLoader starts for the same mode.
	 */
	private void destroyLoader(int type) {
		switch (type) {
		case TYPE_CREATE_DISCUSSION:
		case TYPE_INVITE_CONTACTS_CREATE_DISCUSSION:
			getLoaderManager().destroyLoader(LOADER_ID_PRINOFEN_USER_INFO);
			getLoaderManager().destroyLoader(LOADER_ID_FRIENDS);
			break;
		case TYPE_ADD_CONTACTS_TO_DISCUSSION:
		case TYPE_SEND_BUSINESS_CARD:
			getLoaderManager().destroyLoader(LOADER_ID_FRIENDS);
			break;
		case TYPE_FORWARDING_BUSINESS_CARD:
		case TYPE_FORWARDING_CAIYUN_COLLECT:
			getLoaderManager().destroyLoader(LOADER_ID_CLUSTER);
			getLoaderManager().destroyLoader(LOADER_ID_DISCUSSION);
			getLoaderManager().destroyLoader(LOADER_ID_FRIENDS);
			break;
		default:
			break;
		}
	}

	/**
	 * Any mode outside 0 to 5 leaves strId at 0 and gives an empty title.
	 */
	private CharSequence getTitle(int type) {
		int strId = 0;
		switch (type) {
		case TYPE_CREATE_DISCUSSION:
		case TYPE_INVITE_CONTACTS_CREATE_DISCUSSION:
			strId = R.string.title_invite_friend;
			break;
		case TYPE_ADD_CONTACTS_TO_DISCUSSION:
		case TYPE_SEND_BUSINESS_CARD:
			strId = R.string.title_select_contacts_item;
			break;
		case TYPE_FORWARDING_BUSINESS_CARD:
		case TYPE_FORWARDING_CAIYUN_COLLECT:
			strId = R.string.title_select_forwarding_communication_item;
			break;
		default:
			break;
		}

		return strId == 0 ? "" : getText(strId);
	}

	/**
	 * Discussion modes return 0, meaning no limit; business card modes return 5; forwarding a
	 * collect item returns 1; unknown modes return 0.
	 */
	private int getTargetMaxSelectedCount(int type) {
		int selectedCount = 0;
		switch (type) {
		case TYPE_CREATE_DISCUSSION:
		case TYPE_INVITE_CONTACTS_CREATE_DISCUSSION:
		case TYPE_ADD_CONTACTS_TO_DISCUSSION:
			selectedCount = 0;
			break;
		case TYPE_SEND_BUSINESS_CARD:
		case TYPE_FORWARDING_BUSINESS_CARD:
			selectedCount = 5;
			break;
		case TYPE_FORWARDING_CAIYUN_COLLECT:
			selectedCount = 1;
			break;
		default:
			break;
		}
		return selectedCount;
	}

	/**
	 * Only invite mode needs 2 items, which the target friend plus the current user can meet once
	 * user info loads; every other mode, known or not, needs 1.
	 */
	private int getTargetMiniSelectedCount(int type) {
		int selectedCount = 1;
		switch (type) {
		case TYPE_CREATE_DISCUSSION:
		case TYPE_ADD_CONTACTS_TO_DISCUSSION:
		case TYPE_SEND_BUSINESS_CARD:
		case TYPE_FORWARDING_BUSINESS_CARD:
		case TYPE_FORWARDING_CAIYUN_COLLECT:
			selectedCount = 1;
			break;
		case TYPE_INVITE_CONTACTS_CREATE_DISCUSSION:
			selectedCount = 2;
			break;
		default:
			break;
		}
		return selectedCount;
	}

	/**
	 * Formats the chosen string with mTargetMaxSelectCount, for example 5 in business card modes.
	 * Modes 0 to 2 have a limit of 0, so the child click listener never shows their text.
	 */
	private String getOverrunText(final int type) {
		String text = "";
		int strId = 0;
		switch (type) {
		case TYPE_CREATE_DISCUSSION:
		case TYPE_INVITE_CONTACTS_CREATE_DISCUSSION:
		case TYPE_ADD_CONTACTS_TO_DISCUSSION:
		case TYPE_SEND_BUSINESS_CARD:
			strId = R.string.checked_contacts_max;
			break;
		case TYPE_FORWARDING_BUSINESS_CARD:
		case TYPE_FORWARDING_CAIYUN_COLLECT:
			strId = R.string.checked_forwarding_communication_item_max;
			break;
		default:
			break;
		}
		text = strId == 0 ? "" : getString(strId, mTargetMaxSelectCount);
		return text;
	}

	/**
	 * Picks the label for the mode: discussion modes show only the count, and the others show the
	 * count with the max. Confirm is then enabled exactly when the selected item count reaches
	 * mTargetMinSelectCount. Example: forwarding a collect item with 0 selected leaves confirm
	 * disabled; one pick enables it.
	 */
	private void refreshView(final int type) {
		String text = "";
		switch (type) {
		case TYPE_CREATE_DISCUSSION:
		case TYPE_INVITE_CONTACTS_CREATE_DISCUSSION:
		case TYPE_ADD_CONTACTS_TO_DISCUSSION:
			text = getString(R.string.checked_contacts_unlimited,
					mSelectedCommunicationItems.size());
			break;
		case TYPE_SEND_BUSINESS_CARD:
			text = getString(R.string.checked_contacts_restrict,
					mSelectedCommunicationItems.size(), mTargetMaxSelectCount);
			break;
		case TYPE_FORWARDING_BUSINESS_CARD:
		case TYPE_FORWARDING_CAIYUN_COLLECT:
			text = getString(R.string.checked_forwarding_communication_item_restrict,
					mSelectedCommunicationItems.size(), mTargetMaxSelectCount);
			break;
		default:
			break;
		}

		mTxtSelectedCount.setText(text);
		if (mSelectedCommunicationItems.size() >= mTargetMinSelectCount) {
			if (!mBtnConfirm.isEnabled()) {
				mBtnConfirm.setEnabled(true);
			}
		} else {
			if (mBtnConfirm.isEnabled()) {
				mBtnConfirm.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The live selection list is passed, not a copy, along with mExtras as given in the
			// arguments.
			if (mListener != null) {
				mListener.onSelectedCommunicationItemConfirm(this, mTargetRequestCode,
						mSelectedCommunicationItems, mExtras);
			}
			break;

		case R.id.btn_clear_search:
			// Emptying the box fires afterTextChanged, which leaves search mode.
			mEditSearch.setText("");
			break;

		default:
			break;
		}
	}

	/**
	 * Being a static nested class, it holds no implicit reference to the fragment. It acts only
	 * while the weak reference still resolves and isDestroy() is false.
	 */
	public static class FragmentHandler extends Handler {

		private final WeakReference<CommunicationItemSelectFragment> fragmentRef;

		public FragmentHandler(CommunicationItemSelectFragment fragment) {
			fragmentRef = new WeakReference<CommunicationItemSelectFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			CommunicationItemSelectFragment fragment = fragmentRef.get();
			if (null != fragment && !fragment.isDestroy()) {
				switch (msg.what) {
				case WHAT_INIT_LOADER:
					fragment.initLoader(fragment.mType);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Implemented by the host activity or the target fragment; onAttach decides which one receives
	 * the confirm call.
	 */
	public interface OnCommunicationItemSelectedListener {

		/**
		 * 选择联系人后，点击"确定"执行
		 * 
		 * @param fragment
		 *            当前执行回调的碎片
		 * @param fragmentTargetRequestCode
		 *            设置的目标RequestCode
		 * @param selectedCommunicationItems
		 *            选择的目标联系人，由调用者自己判定其是群/讨论组，还是好友
		 * @param extras
		 *            额外的数据，由自己再构建时传递.本方法不处理
		 */
		void onSelectedCommunicationItemConfirm(CommunicationItemSelectFragment fragment,
				int fragmentTargetRequestCode,
				ArrayList<CommunicationItem> selectedCommunicationItems, Bundle extras);
	}

	/**
	 * performFiltering runs on the Filter's worker thread and reads the fragment's cluster,
	 * discussion and friend groups directly. publishResults applies the new group list to the
	 * search adapter on the UI thread.
	 */
	static final class CommunicationItemFilter extends Filter {

		private final CommunicationItemExpandableListAdapter mAdapter;

		private final WeakReference<CommunicationItemSelectFragment> mReference;

		private static final char END_CHAR = (char) 0X9FA5;
		/**
		 * One past END_CHAR; its one-character string is what hanZiZhuanPinYin returns when it
		 * does not convert, so a normal query never finds a match in it.
		 */
		public static final char END_HANZI_PLUS_1 = (char) (END_CHAR + 1);

		public CommunicationItemFilter(CommunicationItemExpandableListAdapter expandableListAdapter,
				CommunicationItemSelectFragment fragment) {
			mAdapter = expandableListAdapter;
			mReference = new WeakReference<CommunicationItemSelectFragment>(fragment);
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = null;
			CommunicationItemSelectFragment fragment = mReference.get();
			if (null != fragment && !fragment.isDestroy() && null != constraint) {
				CommunicationGroup cluster = fragment.mCluster;
				CommunicationGroup discussion = fragment.mDiscussion;
				List<CommunicationGroup> contactsList = fragment.mContactsGroupList;

				String query = constraint.toString().trim();
				if (TextUtils.isEmpty(query)) {
					results = new FilterResults();
					results.count = 0;
					results.values = null;
				} else {
					boolean firstCharIsChinese = firstCharIsChinese(query);
					String pinyinStr = "";
					if (firstCharIsChinese) {
						pinyinStr = hanZiZhuanPinYin(query);
					}
					boolean pinyinStrIsEmpty = TextUtils.isEmpty(pinyinStr);

					CommunicationGroup filteringCluster = filteringCluster(cluster, query,
							firstCharIsChinese, pinyinStr, pinyinStrIsEmpty);
					CommunicationGroup filteringDiscussion = filteringDiscussion(discussion, query,
							firstCharIsChinese, pinyinStr, pinyinStrIsEmpty);
					List<CommunicationGroup> searchedContactsGroup = filteringContactsList(
							contactsList, query);

					List<CommunicationGroup> filteringList = new ArrayList<CommunicationGroup>();

					if (filteringCluster != null && filteringCluster.getItemCount() > 0) {
						filteringList.add(new CommunicationGroup(1, "群组"));
						filteringList.add(filteringCluster);
					}
					if (filteringDiscussion != null && filteringDiscussion.getItemCount() > 0) {
						filteringList
								.add(new CommunicationGroup(1, "讨论组"));
						filteringList.add(filteringDiscussion);
					}
					if (searchedContactsGroup != null && searchedContactsGroup.size() > 0) {
						// The helpers return null for no matches, so this title appears only when
						// a cluster or discussion section was added above.
						if (filteringCluster != null || filteringDiscussion != null) {
							filteringList.add(new CommunicationGroup(1,
									"好友分组"));
						}
						filteringList.addAll(searchedContactsGroup);
					}

					results = new FilterResults();
					results.count = filteringList.size();
					results.values = filteringList;
				}
			}
			return results;
		}

		/**
		 * Copies each friend group's type, id and name into a new ContactsGroup that holds only
		 * the matching contacts, and leaves out groups with no match; every entry must be a
		 * ContactsGroup holding ContactsItems.
		 */
		private List<CommunicationGroup> filteringContactsList(List<CommunicationGroup> contactsList,
				String query) {
			List<CommunicationGroup> searchedContactsGroup = new ArrayList<CommunicationGroup>();
			if (contactsList != null && contactsList.size() > 0) {
				for (int j = 0, cSize = contactsList.size(); j < cSize; j++) {
					ContactsGroup contactsGroup = (ContactsGroup) contactsList.get(j);
					ContactsGroup searchContacts = new ContactsGroup();
					searchContacts.setGroupType(contactsGroup.getGroupType());
					searchContacts.setGroupId(contactsGroup.getGroupId());
					searchContacts.setGroupName(contactsGroup.getGroupName());
					for (int k = 0, csSize = contactsGroup.getItemCount(); k < csSize; k++) {
						ContactsItem contactsItem = (ContactsItem) contactsGroup.getCommunicationItems().get(k);
						if (isMatchContacts(query, contactsItem)) {
							searchContacts.addCommunicationItem(contactsItem);
						}
					}

					if (searchContacts.getItemCount() > 0) {
						searchedContactsGroup.add(searchContacts);
					}
				}
			}
			return searchedContactsGroup;
		}

		/**
		 * Skips null items and items with a null name. A name matches when it contains the query,
		 * ignoring case under the Chinese locale. Returns a new group only when something matched,
		 * and null otherwise.
		 */
		private CommunicationGroup filteringDiscussion(CommunicationGroup communicationGroup,
				String query, boolean firstCharIsChinese, String pinyinStr, boolean pinyinStrIsEmpty) {
			List<CommunicationItem> discussions = null;
			if (null != communicationGroup) {
				discussions = communicationGroup.getCommunicationItems();
			}
			List<CommunicationItem> filteringDiscussions = null;
			if (discussions != null && discussions.size() > 0) {
				filteringDiscussions = new ArrayList<CommunicationItem>();
				for (CommunicationItem groupItem : discussions) {
					if (groupItem == null) {
						continue;
					}
					DiscussionGroupItem discussionGroupItem = (DiscussionGroupItem) groupItem;
					String name = discussionGroupItem.getName();
					if (name == null) {
						continue;
					}
					boolean inputContains = name.toLowerCase(Locale.CHINESE).indexOf(
							query.toLowerCase(Locale.CHINESE)) != -1;
					if (inputContains) {
						filteringDiscussions.add(discussionGroupItem);
						continue;
					}

					if (!firstCharIsChinese) {
						name = hanZiZhuanPinYin(name);
						if (!pinyinStrIsEmpty && (name.indexOf(pinyinStr)) != -1) {
							filteringDiscussions.add(discussionGroupItem);
							continue;
						}
					}
				}
			}

			CommunicationGroup result = null;
			if (filteringDiscussions != null && filteringDiscussions.size() > 0) {
				result = new CommunicationGroup();
				result.setGroupType(3);
				result.setGroupName("讨论组");
				result.addCommunicationItems(filteringDiscussions);
			}
			return result;
		}

		/**
		 * Follows the same rules as filteringDiscussion but casts to ClusterGroupItem; a null
		 * result tells performFiltering to leave out the cluster section and its title.
		 */
		private CommunicationGroup filteringCluster(CommunicationGroup communicationGroup,
				String query, boolean firstCharIsChinese, String pinyinStr, boolean pinyinStrIsEmpty) {
			List<CommunicationItem> clusters = null;
			if (null != communicationGroup) {
				clusters = communicationGroup.getCommunicationItems();
			}
			List<CommunicationItem> filteringClusters = null;
			if (clusters != null && clusters.size() > 0) {
				filteringClusters = new ArrayList<CommunicationItem>();
				for (CommunicationItem groupItem : clusters) {
					if (groupItem == null) {
						continue;
					}
					ClusterGroupItem discussionGroupItem = (ClusterGroupItem) groupItem;
					String name = discussionGroupItem.getName();
					if (name == null) {
						continue;
					}

					boolean inputContains = name.toLowerCase(Locale.CHINESE).indexOf(
							query.toLowerCase(Locale.CHINESE)) != -1;
					if (inputContains) {
						filteringClusters.add(discussionGroupItem);
						continue;
					}

					if (!firstCharIsChinese) {
						name = hanZiZhuanPinYin(name);
						if (!pinyinStrIsEmpty && (name.indexOf(pinyinStr)) != -1) {
							filteringClusters.add(discussionGroupItem);
							continue;
						}
					}
				}
			}

			CommunicationGroup result = null;
			if (filteringClusters != null && filteringClusters.size() > 0) {
				result = new CommunicationGroup();
				result.setGroupName("群组");
				result.setGroupType(2);
				result.addCommunicationItems(filteringClusters);
			}
			return result;
		}

		/**
		 * Checks in order: sid text, mobile number, local name, then nickname, returning at the
		 * first match. A query starting with a Chinese character must appear in the name
		 * literally, and its pinyin must also appear in the name's pinyin. Any other query matches
		 * the name case-insensitively or appears inside the name's pinyin. Example: query "138"
		 * matches a contact whose mobile number contains "138".
		 */
		private boolean isMatchContacts(String query, ContactsItem contacts) {
			if (TextUtils.isEmpty(query) || contacts == null) {
				return false;
			}

			// 在sid包含时候不做检索处理
			String sid = contacts.getSid() + "";
			if (!TextUtils.isEmpty(sid) && sid.indexOf(query) != -1) {
				return true;
			}

			// 在手机号码包含的时候不做检索处理
			if (!TextUtils.isEmpty(contacts.getMobileNo())
					&& contacts.getMobileNo().indexOf(query) != -1) {
				return true;
			}

			String pinyinStr = hanZiZhuanPinYin(query);
			boolean firstCharIsChinese = firstCharIsChinese(query);
			String localName = contacts.getLocalName();
			if (!TextUtils.isEmpty(localName)) {
				// When the name's first character is neither Chinese nor convertible, this is the
				// sentinel character, so only the direct name check can match.
				String localPinyinStr = hanZiZhuanPinYin(localName);
				if (firstCharIsChinese) {
					if ((localName.indexOf(query)) != -1
							&& (localPinyinStr.indexOf(pinyinStr)) != -1) {
						return true;
					}
				} else {
					if (localName.toLowerCase(Locale.CHINESE).indexOf(
							query.toLowerCase(Locale.CHINESE)) != -1
							|| (localPinyinStr.indexOf(query.toLowerCase(Locale.CHINESE))) != -1) {
						return true;
					}
				}
			}

			// 本地名中没有找到检索字符串，则对昵称进行检索
			String nickname = contacts.getNickname();
			if (!TextUtils.isEmpty(nickname)) {
				String nicknamePinyinStr = hanZiZhuanPinYin(nickname);
				if (firstCharIsChinese) {
					if ((nickname.indexOf(query)) != -1
							&& (nicknamePinyinStr.indexOf(pinyinStr)) != -1) {
						return true;
					}
				} else {
					if (nickname.toLowerCase(Locale.CHINESE).indexOf(
							query.toLowerCase(Locale.CHINESE)) != -1 // 英文不分大小写
							|| (nicknamePinyinStr.indexOf(query.toLowerCase(Locale.CHINESE)) != -1)) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * 汉字转拼音
		 * 
		 * @param str
		 *            待转换汉字
		 * @return 转换后的拼音结果
		 */
		public String hanZiZhuanPinYin(String str) {
			// Only the first character decides whether to convert: if it is Chinese or
			// convertible, the whole string goes to PinyinHelper with a space as the separator
			// argument; null or empty input returns the sentinel.
			String pinyin = String.valueOf(END_HANZI_PLUS_1);
			if (!TextUtils.isEmpty(str)) {
				String hanzi = str.substring(0, 1);
				if (RegexUtil.isChinese(hanzi) || RegexUtil.isPinyinConvertible(hanzi.toCharArray()[0])) {
					pinyin = PinyinHelper.getInstance().getPinyins(str, " ");
				}
			}
			return pinyin;
		}

		/**
		 * 判断字符串是否以中文开头
		 * 
		 * @param query
		 *            待处理字符串
		 * @return true以中文开头 false以字母或其它开头
		 */
		public boolean firstCharIsChinese(String query) {
			// Expects a non-empty string, since substring(0, 1) throws on empty; both callers
			// check for an empty query first.
			return RegexUtil.isChinese(query.substring(0, 1));
		}

		@Override
		protected void publishResults(CharSequence filter, FilterResults results) {
			CommunicationItemSelectFragment fragment = mReference.get();
			if (null != mAdapter && null != results && null != fragment
					&& !fragment.isDestroy() && fragment.mSearching) {
				mAdapter.setCommunicationGroupList((List<CommunicationGroup>) results.values);
				fragment.expandSearchListGroup();
			}
		}
	}
}
