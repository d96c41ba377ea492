/*
 * Lists public-platform contacts in a grid and opens a conversation with one when it is tapped.
 * onPrinofenCreateView creates a background query handler, sets up the grid with an empty adapter
 * and starts an asynchronous provider query. The result comes back in onQueryComplete, which gives
 * the cursor to the adapter only while the fragment is alive and otherwise closes it.
 * onDestroyView cancels any pending query and detaches the cursor.
 */
package cn.com.prinofen.fragment;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.prinofen.App;
import cn.com.prinofen.adapter.ContactPublicAdapter;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.OpenFriendsXmlParser;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PublicGridFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private GridView mGridView;

	private ProgressDialogF mProgressDialog;

	protected ContactPublicAdapter mAdapter;

	private BackgroundQueryHandler mBackgroundQueryHandler;

	protected ArrayList<OpenFriendsXmlParser.OpenFriendInfo> mPublicList;

	public final String fTag = "PublicListFragment";

	/**
	 * Token that ties startQuery, cancelOperation and onQueryComplete to the same request.
	 */
	protected static final int PUBLICPLATROM_QUERY_TOKEN = 1;

	private int mState;

	private boolean isLoadingData;

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_public_grid,
				container, false);
		setBackgroundResource(R.drawable.activity_information_bg);
		setTitle(getResources().getString(R.string.public_contact_title_tip));

		// Created here because its constructor reads the activity's content resolver.
		mBackgroundQueryHandler = new BackgroundQueryHandler(this);
		initView(rootView);
		startQueryContact();
		return rootView;
	}

	private static final int STATE_RECOMMEND = 0;

	private static final int STATE_SEARCH = 1;

	/**
	 * Builds the filter from four conditions. With user id 42 it yields "is_friend='true' and
	 * is_recommend= 0  and ower_id=42 and _type <> 2"; the id is appended unquoted.
	 */
	public String appendSelection() {

		StringBuffer sb = new StringBuffer();
		sb.append("is_friend='true'");
		sb.append(" and is_recommend= 0 ");
		sb.append(" and ower_id=").append(StoreConfig.getUserId());
		sb.append(" and _type <> 2");
		return sb.toString();
	}

	public void startQueryContact() {
		// Cancelling first means an earlier query still in flight cannot deliver its cursor after
		// this one.
		mBackgroundQueryHandler.cancelOperation(PUBLICPLATROM_QUERY_TOKEN);
		mBackgroundQueryHandler.startQuery(PUBLICPLATROM_QUERY_TOKEN, null,
				PrinofenProviderUris.publicPlatformUri, null, appendSelection(),
				null, null);
	}

	private void initView(View view) {
		mProgressDialog = new ProgressDialogF(getActivity());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog
				.setMessage(getString(R.string.activity_editusername_progress_dialog_body));

		mGridView = (GridView) view.findViewById(R.id.gridView_public);
		// Starts with no cursor; rows appear once the background query completes.
		mAdapter = new ContactPublicAdapter(App.getInstance(), null);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		NetworkUtil.hideSoftKeyboard(getActivity(), (View) null);
		if (isRemoveByFling())
			StatisticsLogger.logEvent(1110040242);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		mBackgroundQueryHandler.cancelOperation(PUBLICPLATROM_QUERY_TOKEN);
		// Passing null detaches the adapter's cursor before the view goes away.
		mAdapter.changeCursor(null);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		StatisticsLogger.logEvent(1110040220);
		if (view.getTag(R.id.contact_userid_tag) != null) {

			String publicId = (String) view.getTag(R.id.contact_userid_tag);
			// Empty ids and the id "0" are ignored, so such cells open nothing.
			if (!TextUtils.isEmpty(publicId) && !publicId.equals("0")) {

				PublicConversationFragment fragment = new PublicConversationFragment();
				Bundle bundle = new Bundle();
				String contactName = (String) view.getTag(R.id.contact_name_tag);
				bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", publicId);
				// The tapped contact's name becomes the conversation title.
				bundle.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE",contactName);
				fragment.setArguments(bundle);
				FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private class BackgroundQueryHandler extends AsyncQueryHandler {

		/**
		 * A weak reference keeps a pending query from holding the fragment in memory.
		 */
		protected final WeakReference<BaseFragment> fragmentRef;

		public BackgroundQueryHandler(BaseFragment fragment) {
			// Needs an attached activity at construction, which is why it is created in
			// onPrinofenCreateView.
			super(fragment.getActivity().getContentResolver());
			fragmentRef = new WeakReference<BaseFragment>(fragment);
		}

		@Override
		protected void onQueryComplete(final int token, final Object cookie,
				final Cursor cursor) {
			BaseFragment fragment = fragmentRef.get();
			// When the fragment is gone or destroyed the cursor has no owner, so it is closed
			// below instead of being handed to the adapter.
			if (fragment != null && !fragment.isDestroy()) {
				switch (token) {
				case PUBLICPLATROM_QUERY_TOKEN:
					if (cursor != null) {
						// Registers the cursor for change notifications on the public-platform
						// uri.
						cursor.setNotificationUri(fragment.getActivity()
								.getContentResolver(),
								PrinofenProviderUris.publicPlatformUri);
					}
				default:
					break;
				}
				mAdapter.changeCursor(cursor);
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

}
