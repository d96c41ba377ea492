/*
 * Shows the recent conversation list in a pinned-section list view, fed by a loader that swaps
 * each result into the adapter and hides the loading view once data arrives. A tap picks the next
 * fragment by the item's message category and opens it through FragmentNavigator. A long press
 * stores the item's target in a field and shows a one-item popup whose click deletes that target's
 * rows from the recent-conversation provider. The adapter is built in onCreate before the view
 * sets it; the loader is started when the view is created and destroyed with it.
 */
package cn.com.prinofen.fragment;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.prinofen.adapter.RecentConversationListAdapter;
import cn.com.prinofen.analysis.EventTracker;
import cn.com.prinofen.dialog.PopupWindowManager;
import cn.com.prinofen.loader.RecentConversationLoader;
import cn.com.prinofen.model.RecentConversationItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.widget.PinnedSectionListView;

import java.util.ArrayList;

/**
 * 消息列表fragment
 */
public class RecentConversationListFragment extends BaseFragment {

	/**
	 * Used to start, destroy and match the loader; each callback ignores any other id.
	 */
	public final static int LOADER_ID_RECENT_CONVERSATION_ITEM = 0x024;
	private PinnedSectionListView mConversationList;
	private RecentConversationListAdapter mConversationListAdapter;
	/**
	 * Visible until the first load result arrives, then hidden for good.
	 */
	private View view_loading;
	/**
	 * Carries the long-pressed item's target to the popup click, which runs later; cleared after a
	 * delete so a repeated click deletes nothing.
	 */
	private String mTargetUserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowNoTitle(true);
		mConversationListAdapter = new RecentConversationListAdapter(
				getActivity());
		PopupWindowManager.getInstance().initDefault(getActivity())
				.setText(R.id.pop_base_item,
						getText(R.string.activity_contact_info_delete_msg));
	}

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setBackgroundResource(R.drawable.transparent);
		View view = inflater.inflate(R.layout.fragment_recent_conversation_list,
				container, false);
        view_loading = view.findViewById(R.id.view_loading);
		mConversationList = (PinnedSectionListView) view.findViewById(R.id.list_conversation);
		// The list shows this view whenever the adapter reports no items.
		mConversationList.setEmptyView(view.findViewById(R.id.view_empty));
		mConversationList.setOnItemClickListener(mItemClickListener);
		mConversationList.setOnItemLongClickListener(mItemLongClickListener);
		mConversationList.setAdapter(mConversationListAdapter);
		// Reuses a loader with this id if one exists, else builds one through onCreateLoader;
		// results arrive in onLoadFinished.
		getLoaderManager().initLoader(LOADER_ID_RECENT_CONVERSATION_ITEM,
				null, mConversationItemListLoaderCallbacks);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tied to the view's lifetime, so the next onPrinofenCreateView starts a new loader for
		// the new list.
		getLoaderManager().destroyLoader(LOADER_ID_RECENT_CONVERSATION_ITEM);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PopupWindowManager.getInstance().release();
	}


	/**
	 * 会话列表加载器回调
	 */
	private final LoaderManager.LoaderCallbacks<ArrayList<RecentConversationItem>> mConversationItemListLoaderCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<RecentConversationItem>>() {

		@Override
		public void onLoadFinished(
				Loader<ArrayList<RecentConversationItem>> loader,
				ArrayList<RecentConversationItem> data) {
			applyLoadedItems(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<ArrayList<RecentConversationItem>> loader) {
			switch (loader.getId()) {
				case LOADER_ID_RECENT_CONVERSATION_ITEM: {
					// The reset loader's data may no longer be used, so the adapter is given null
					// in its place.
					mConversationListAdapter.swapItems(null);
					break;
				}
			}
		}

		@Override
		public Loader<ArrayList<RecentConversationItem>> onCreateLoader(int id,
				Bundle args) {
			// An unknown id leaves this null, and null is returned.
			AsyncTaskLoader<ArrayList<RecentConversationItem>> loader = null;
			switch (id) {
			case LOADER_ID_RECENT_CONVERSATION_ITEM:
				loader = new RecentConversationLoader(getActivity());
				// Content changes are delivered at most once every 1000 ms, however often the data
				// changes.
				loader.setUpdateThrottle(1000);
				break;
			}
			return loader;
		}

		private void applyLoadedItems(
				Loader<ArrayList<RecentConversationItem>> loader,
				ArrayList<RecentConversationItem> data) {
			switch (loader.getId()) {
				case LOADER_ID_RECENT_CONVERSATION_ITEM: {
					// The loading view only ever needs hiding once; later loads skip the call.
					if(view_loading.getVisibility()!=View.GONE){
						view_loading.setVisibility(View.GONE);
					}
					mConversationListAdapter.swapItems(data);
					break;
				}
			}
		}
	};

	/**
	 * 列表项点击事件处理
	 */
	private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RecentConversationItem item = mConversationListAdapter.getItem(position);
			int sid = item.getSid();
			int unreadCount = item.getUnreadCount();
			String target = item.getTarget();
			String displayTitle = item.getDisplayTitle();
			String senderUri = item.getSenderUri();
			Bundle bundle;
			// Category 1 is peer to peer, 3 and 7 system messages, 2 discussion group, 4 group, 5
			// public account; any other value does nothing.
			switch (item.getMessageCategory()) {
			//点对点
			case 1: {
				if(TextUtils.isEmpty(displayTitle)){
					// With no title the numeric id is shown, e.g. sid 1234 becomes "1234".
					displayTitle="" + sid;
				}
				bundle = new Bundle();

				bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", String.valueOf(sid));
				bundle.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", displayTitle);
				bundle.putInt("cn.com.prinofen.logic.MessageLogic.EXTRA_UNREAD_MESSAGE", unreadCount);
				bundle.putBoolean("enable_invite_to_discuss", true);//开启邀请讨论组标识
				bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", target);
				bundle.putInt("cn.com.prinofen.activity.SmsBibleListActivity.ACTIVITY_INPUT_MODE", item.getConversationType());

				// When a sender URI exists, the id taken from it overwrites the EXTRA_SID put
				// above.
				if(senderUri != null){
					bundle.putString("CONVERSATION_TARGET_URI", senderUri);
					String senderNumber = NetworkUtil.getSidFromUri(senderUri);
					bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", senderNumber);
				}
				// A target such as "tel:…" marks the conversation as coming from an unregistered
				// user.
				if(target.startsWith("tel:")){
					bundle.putBoolean("CONVERSATION_TARGET_IS_FROM_UNREGISTERED", true);
				}
				ConversationFragment conversation = new ConversationFragment();
				conversation.setArguments(bundle);
				// Static flag set before navigation so the new conversation screen reads it.
				ConversationFragment.sShowOfflineTip = true;
				FragmentNavigator.replaceFragmentAtThirdLayout(conversation);
				break;
			}
			//系统消息
			case 3:
			case 7: {	        
		        FragmentNavigator.replaceFragmentAtThirdLayout(new SystemMessageListFragment());
				break;
			}
			//讨论组
			case 2: {
				bundle = new Bundle();
				bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", target);
				bundle.putInt("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_UNREAD_MSG", unreadCount);
				// Concatenation turns a null title into the text "null" rather than passing null.
				bundle.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", ""+displayTitle);
				DiscussionGroupConversationFragment group = new DiscussionGroupConversationFragment();
				group.setArguments(bundle);
				FragmentNavigator.replaceFragmentAtThirdLayout(group);
				break;
			}
			//群
			case 4: {
				if(TextUtils.isEmpty(displayTitle)){
					// Takes the text between "PG" and "@prinofen", e.g. "PG123@prinofen" gives
					// "123"; if either marker is missing or out of order, substring throws.
					displayTitle = target.substring(target.indexOf("PG") + 2, target.indexOf("@prinofen"));
				}
				bundle = new Bundle();
				bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", target);
				bundle.putInt("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_UNREAD_MSG", unreadCount);
				bundle.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", displayTitle);
				PGGroupConversationFragment group = new PGGroupConversationFragment();
				group.setArguments(bundle);
				FragmentNavigator.replaceFragmentAtThirdLayout(group);
				break;
			}
			//公共号消息
			case 5:{
				bundle = new Bundle();
				bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", target);
				bundle.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", displayTitle);
				PublicConversationFragment publicFragment = new PublicConversationFragment();
				publicFragment.setArguments(bundle);
				FragmentNavigator.replaceFragmentAtThirdLayout(publicFragment);
				break;
			}
			default:
				break;
			}           

		}
	};

	/**
	 * 列表项长按事件处理
	 */
	private final AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			RecentConversationItem item = mConversationListAdapter.getItem(position);
			// Saved in a field because the popup's click listener runs after this method returns.
			mTargetUserId = item.getTarget();
			PopupWindowManager.getInstance().initDefault(getActivity())
					.setText(R.id.pop_base_item,getText(R.string.activity_contact_info_delete_msg));
			// The listener is replaced on every long press, so it always acts on the last item
			// pressed.
			PopupWindowManager.getInstance().setItemOnClickListener(R.id.pop_base_item, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupWindowManager.getInstance().dismiss();
					if(mTargetUserId != null){
						// Deletes every provider row whose target column equals the stored target.
						getActivity().getContentResolver().delete(PrinofenProviderUris.RECENT_CONVERSATION_URI, "target=?", new String[]{mTargetUserId});
						mTargetUserId = null;
					}				
				}
			});

			// 30 dp converted to pixels and negated, e.g. at density 2.0 this is -60; passed as
			// the last argument to showAt.
			int xoff = -(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
			PopupWindowManager.getInstance().showAt(view, 0, xoff);
			EventTracker.track(1110030005);
			// Returning true consumes the long press, so the item click handler is not also run.
			return true;
		}
	};
}
