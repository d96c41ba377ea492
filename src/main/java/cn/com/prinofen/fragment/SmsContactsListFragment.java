/*
 * Shows contacts in groups in a floating-header expandable list for bulk SMS selection, with the
 * groups coming from a loader and the selection state kept in the shared BulkSmsSelection
 * instance. onCreate builds the adapter and registers this fragment with that instance; the view
 * is built afterwards and starts the loader, whose result hides the loading view and fills the
 * adapter. Group checks and child clicks consult the shared selection before the adapter selects
 * or unselects. The two public methods let other code update the list while the fragment is alive.
 */
package cn.com.prinofen.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.com.prinofen.adapter.SmsContactsExpandableListAdapter;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.SmsContactsGroup;
import cn.com.prinofen.loader.SmsContactsGroupListLoader;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.smsselect.BulkSmsSelection;
import cn.com.prinofen.widget.FloatingGroupExpandableListView;
import cn.com.prinofen.widget.WrapperExpandableListAdapter;

import java.util.ArrayList;

public class SmsContactsListFragment extends BaseFragment {

	/**
	 * The same id starts the loader in onPrinofenCreateView and destroys it in onDestroyView.
	 */
	private static final int SMS_CONTACTS_LIST_LOADER_ID = 51;
	private final BulkSmsSelection mSmsDataManager = BulkSmsSelection.getInstance();

	private FloatingGroupExpandableListView mContactsExpandableListView;
	private SmsContactsExpandableListAdapter mContactsExpandableListAdapter;
	private View mViewLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowNoTitle(true);
		mContactsExpandableListAdapter = new SmsContactsExpandableListAdapter(getActivity());
		mContactsExpandableListAdapter.setOnGroupCheckedListener(mOnGroupCheckedListener);
		// Lets the selection instance reach this fragment and call its two public methods.
		mSmsDataManager.setContactsFragment(this);
	}

	@Override
	public void onDestroyView() {
		// The loader ends with the view; the next view creation runs initLoader again and gets a
		// new loader.
		getLoaderManager().destroyLoader(SMS_CONTACTS_LIST_LOADER_ID);
		super.onDestroyView();
	}

	@Override
	protected View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sms_contacts_list, container, false);
		mViewLoading = view.findViewById(R.id.view_loading);
		mContactsExpandableListView = (FloatingGroupExpandableListView) view.findViewById(R.id.exp_list_sms_contacts);
		mContactsExpandableListView.setEmptyView(view.findViewById(R.id.view_empty));
		mContactsExpandableListView.setAdapter(new WrapperExpandableListAdapter(mContactsExpandableListAdapter));
		mContactsExpandableListView.setOnChildClickListener(mOnChildClickListener);
		// initLoader reuses a running loader with this id if there is one; otherwise it calls
		// onCreateLoader.
		getLoaderManager().initLoader(SMS_CONTACTS_LIST_LOADER_ID, null, mContactsGroupCallbacks);
		return view;
	}

	private final LoaderManager.LoaderCallbacks<ArrayList<SmsContactsGroup>> mContactsGroupCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<SmsContactsGroup>>() {

		@Override
		public void onLoadFinished(Loader<ArrayList<SmsContactsGroup>> loader, ArrayList<SmsContactsGroup> data) {
			updateGroups(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<ArrayList<SmsContactsGroup>> loader) {
			// Passing null makes the adapter drop its groups while the loader is reset.
			mContactsExpandableListAdapter.setSmsContactsGroups(null);
		}

		public void updateGroups(Loader<ArrayList<SmsContactsGroup>> loader, ArrayList<SmsContactsGroup> groups) {
			// The loading view is hidden on the first result and stays hidden after that.
			if (mViewLoading.getVisibility() != View.GONE) {
				mViewLoading.setVisibility(View.GONE);
			}
			mContactsExpandableListAdapter.setSmsContactsGroups(groups);
		}

		@Override
		public Loader<ArrayList<SmsContactsGroup>> onCreateLoader(int id, Bundle args) {
			return new SmsContactsGroupListLoader(getActivity());
		}

	};

	private final SmsContactsExpandableListAdapter.OnGroupCheckedListener mOnGroupCheckedListener = new SmsContactsExpandableListAdapter.OnGroupCheckedListener() {

		@Override
		public void onGroupChecked(int groupPosition, boolean isChecked) {
			final SmsContactsGroup group = mContactsExpandableListAdapter.getGroup(groupPosition);
			// A group marked as excluded in the shared selection stays unselected even when it is
			// checked.
			if (!isChecked || mSmsDataManager.isExcluded(group.getGroupId())) {
				mContactsExpandableListAdapter.unSelectGroupByGroupPosition(groupPosition);
			} else {
				mContactsExpandableListAdapter.selectGroupByGroupPosition(groupPosition);
			}
		}
	};

	private final ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			final ContactsItem ci = mContactsExpandableListAdapter.getChild(groupPosition, childPosition);
			final int userId = ci.getUserId();
			// Tapping a contact toggles it based on the shared selection, not on the row's own
			// state.
			if (mSmsDataManager.isSelected(userId)) {
				mContactsExpandableListAdapter.unSelectContactsByUserId(userId);
			} else {
				mContactsExpandableListAdapter.selectContactsItem(ci);
			}
			// Returning true marks the click as handled.
			return true;
		}
	};

	public void unSelectContactsByUserId(int userId) {
		// Other code may call this after the view is gone, so it acts only while the fragment is
		// alive and the adapter exists.
		if (!isDestroy() && mContactsExpandableListAdapter != null) {
			mContactsExpandableListAdapter.unSelectContactsByUserId(userId);
		}
	}

	public void updateSelectedContacts(String keywords) {
		if (!isDestroy() && mContactsExpandableListAdapter != null) {
			mContactsExpandableListAdapter.updateSelectedContacts(keywords);
		}
	}
}
