/*
 * Shows recommended public platform accounts from the local provider in a paged list, and swaps in
 * server search results on request. init() must run first: it binds the views, loads the first
 * page of rows where is_recommend=1 and is_friend is 'false', and installs a scroll listener that
 * fetches later pages after the last loaded _id. search() and loadRecommend() send action intents
 * through the owning fragment, and their callbacks refill the shared contactList behind the
 * adapter. A row click opens a conversation or an info page. The row button follows an account, or
 * unfollows it after a confirmation dialog, and a successful follow marks the account as a friend
 * in the provider.
 */
package cn.com.prinofen.fragment;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.adapter.PublicPlatformContactListAdapter;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.OpenFriendsXmlParser.OpenFriendInfo;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.FragmentNavigator;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchPublicWidget {
	public final String logTag = "SearchPublicWidget";
	
	private ListView listView;
	/**
	 * Page asked for by loadRecommend; ListUpdateHandler compares it with loadedPage to decide
	 * whether the footer stays.
	 */
	private int requestPage = 1;
	private int loadedPage;
	private View footerView;
	private ProgressBar footerProgressBar;
	private TextView footerTextView;
	private final int pageSize = 20;
	public PublicPlatformContactListAdapter adapter;
	private ArrayList<OpenFriendInfo> contactList;
	private ArrayList<OpenFriendInfo> pageData;
	/**
	 * 0 while the recommend list is shown and can page on scroll; 1 after a search, which stops
	 * scroll paging until onRecommendResult sets it back to 0.
	 */
	private int searchMode = 0;
	/**
	 * Written by queryContacts, which always closes and nulls it in its finally block before
	 * returning.
	 */
	private Cursor cursor;
	public ArrayList<OpenFriendInfo> searchResults;
	public View publicLayout;
	/**
	 * Counter of scroll-loaded pages; queryContacts only checks whether it is above 1, because
	 * later pages are keyed by lastLoadedId, not by an offset.
	 */
	private int pageNumber = 1;
	/**
	 * Set while a delayed page load is queued, so further idle events at the bottom do nothing
	 * until the load has run.
	 */
	private boolean isLoadingMore;
	/**
	 * Number of rows matching the recommend filter, refreshed by queryTotalCount; scroll paging
	 * stops once the list holds this many items.
	 */
	private int totalCount;
	/**
	 * _id of the last row queryContacts read; the next page asks only for rows with a larger _id.
	 */
	private long lastLoadedId;
	private Handler handler;
	private final SearchNumberFragment fragment;
	/**
	 * Cleared after the first recommend result that returned rows.
	 */
	public boolean isFirstLoad = true;
	public boolean isSearchPending = false;
	/**
	 * Set when the end of the list is reached with nothing left to load; the idle branch shows the
	 * no-more toast and clears it.
	 */
	private boolean noMoreData = false;
	ListUpdateHandler listUpdateHandler;
	ProgressHandler progressHandler;
	private TextView noResultView;
	private OpenFriendInfo selectedContact;
	private View.OnClickListener itemButtonClickListener;

	/**
	 * Both handlers are built here, before init(), and each holds the widget only through a weak
	 * reference.
	 */
	public SearchPublicWidget(SearchNumberFragment fragment) {
		this.fragment = fragment;
		listUpdateHandler = new ListUpdateHandler(this);
		progressHandler = new ProgressHandler(this);
	}

	/**
	 * Must run after the fragment's superView and number field exist, since every view lookup and
	 * the adapter go through them. The first page is read from the provider before any server
	 * call, so cached recommendations show at once.
	 */
	public void init() {
		publicLayout = fragment.superView.findViewById(R.id.search_public_layout);

		publicLayout.setVisibility(View.GONE);

		contactList = queryContacts(1, pageSize);
		searchResults = new ArrayList<OpenFriendInfo>();

		// Forwards clicks on an item's button to the list's item click listener
		itemButtonClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// The button carries its row position as a tag keyed by its own id. Passing the
				// button itself as the clicked view lets the item listener tell a button press
				// from a row click by the view id.
				int position = (Integer) v.getTag(v.getId());
				listView.getOnItemClickListener().onItemClick(listView, v, position, (long) position);
			}
		};

		adapter = new PublicPlatformContactListAdapter(fragment.getActivity(), itemButtonClickListener, fragment.mNumberEditText.getText().toString());

		adapter.setData(contactList);
		queryTotalCount();
		listView = (ListView) fragment.superView.findViewById(R.id.listview_public);
		noResultView = (TextView) fragment.superView.findViewById(R.id.listview_public_no_result);

		// The footer stays hidden until a page load starts and is not clickable, so tapping it
		// does not count as a row click.
		footerView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_smsbible_footer, null);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.progressbar_smsbible_footerview_loading);
		footerTextView = (TextView) footerView
				.findViewById(R.id.textview_smsbible_footerview_loading);
		footerTextView.setText(R.string.loading);
		footerView.setVisibility(View.GONE);
		footerView.setClickable(false);
		listView.addFooterView(footerView);

		listView.setDivider(fragment.getResources().getDrawable(R.drawable.list_divider));
		listView.setAdapter(adapter);

		// loadedPage starts at 0, unlike requestPage, so message 1 to ListUpdateHandler keeps or
		// re-adds the footer until the two match.
		loadedPage = 0;
		pageData = new ArrayList<OpenFriendInfo>();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					@SuppressWarnings("unused")
					int lastVisiblePosition = view.getLastVisiblePosition();
					// The footer view is excluded from the item count
					int itemCount = view.getAdapter().getCount() - 1;
					// Reset on every idle event, so the toast below reflects only what this event
					// decided.
					noMoreData = false;
					// With 20 rows plus the footer the adapter count is 21 and itemCount is 20,
					// which is the footer's position; loading starts only once the footer is the
					// last visible row.
					if (view.getLastVisiblePosition() == itemCount) {
						if (isLoadingMore) {
							break;
						} else {
							isLoadingMore = true;
						}

						// Pages only in recommend mode while fewer items are listed than the
						// provider holds: 20 listed of 45 loads the next page, while 45 of 45 goes
						// to the else branch and ends paging.
						if (searchMode == 0 && itemCount < totalCount) {
							searchMode = 0;
							footerView.setVisibility(View.VISIBLE);
							pageNumber++;
							handler = new Handler();
							// Loads the next page after a short delay
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									footerView.setVisibility(View.GONE);
									// Runs on the main thread after 800 ms; the query starts after
									// lastLoadedId, so it returns the rows that follow the last
									// one shown.
									pageData = queryContacts(pageNumber, pageSize);

									// An empty page means the provider has no further rows, so the
									// footer is dropped and totalCount is read again for later
									// scroll checks.
									if (pageData == null || pageData.isEmpty() || pageData.size() == 0) {
										footerView.setVisibility(View.GONE);
										listView.removeFooterView(footerView);
										noMoreData = true;
										isLoadingMore = false;
										queryTotalCount();
									}
									// Appending and then rebinding keeps the earlier pages in
									// place above the new rows.
									contactList.addAll(pageData);
									adapter.setData(contactList);
									adapter.notifyDataSetChanged();
									pageData.clear();
									isLoadingMore = false;
								}
							}, 800);
						} else {
							// Either search results are shown or every row is already listed, so
							// the footer is removed and the toast below reports that nothing more
							// exists.
							footerView.setVisibility(View.GONE);
							listView.removeFooterView(footerView);
							--totalCount;
							noMoreData = true;
							isLoadingMore = false;
						}
					}
					if (noMoreData) {
						ToastHelper.makeText(fragment.getActivity(), R.string.no_more_information, Toast.LENGTH_SHORT).show();
						noMoreData = false;
					}
					break;
				default:
					break;
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only clicks forwarded from a row button arrive with this id; any other click
				// opens the row.
				if (view.getId() == R.id.button_item_option) {
					final OpenFriendInfo contact = adapter.getItem(position);
					// A friend flag of "1" means the account is already followed, so the button
					// unfollows it.
					if (contact.getIsFriend().equals("1")) {
						// Already followed: ask before unfollowing
						new AlertDialogF.Builder(fragment.getActivity()).setTitle(R.string.dialog_title_alert)
								.setMessage(String.format(fragment.getString(R.string.activity_public_platform_contact_cancel_attention_tip),
										contact.getNickname()))
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// The unfollow request is keyed by the open sid; the
										// callback only closes the progress dialog, and neither
										// the provider nor the list is changed here.
										Intent deleteIntent = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DELETE_PUBLIC_PLATFORM_FRIEND");
										deleteIntent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_SID",
												contact.getOpenSid());
										fragment.mProgressDialog.setMessage(fragment.getString(R.string.unfollow));
										fragment.mProgressDialog.show();
										fragment.sendAction(deleteIntent, new BaseFragment.ActionCallback() {
											@Override
											public void onResult(Intent result) {
												fragment.mProgressDialog.dismiss();
											}
										});
									}
								})
								.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
					} else {
						// The follow request is keyed by the open sid; the captured contact is
						// handed to onAddFriendResult so the provider can be updated from it.
						Intent addIntent = new Intent();
						addIntent.setAction("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND");
						addIntent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID",
								contact.getOpenSid());
						fragment.mProgressDialog.setMessage(fragment.getString(R.string.following));
						fragment.mProgressDialog.show();
						fragment.sendAction(addIntent, new BaseFragment.ActionCallback() {
							@Override
							public void onResult(Intent result) {
								onAddFriendResult(result, contact);
							}
						});
						StatisticsLogger.onEvent(1110040301);
					}
				} else {
					StatisticsLogger.onEvent(1110040227);
					openConversation(position);
				}
			}
		});
	}

	/**
	 * The keyword is URL-encoded as UTF-8 before sending, and if encoding fails the raw text is
	 * kept. An empty keyword sends nothing and shows the hint toast instead. searchMode 1 blocks
	 * scroll paging while results are shown.
	 */
	public void search(String keyword) {
		StatisticsLogger.onEvent(1110040228);
		try {
			keyword = URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (!TextUtils.isEmpty(keyword)) {
			searchMode = 1;
			Intent intent = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SEARCH_PUBLIC_PLATFORM_FRIENDS");
			intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SEARCH_FRIENDS_KEYWORD", keyword);
			fragment.mProgressDialog.setMessage(fragment.getString(R.string.public_search_background));
			fragment.mProgressDialog.show();
			fragment.sendAction(intent, new BaseFragment.ActionCallback() {

				@Override
				public void onResult(Intent intent) {
					onSearchResult(intent);
				}
			});
		} else {
			ToastHelper.makeText(fragment.getActivity(), R.string.textview_prinofen_public_search_hint, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The progress dialog appears only when nothing is listed yet; otherwise the cached rows stay
	 * visible while the request runs. The reply goes to onRecommendResult.
	 */
	public void loadRecommend() {
		requestPage = 1;
		if (contactList.isEmpty()) {
			fragment.mProgressDialog.show();
		}

		Intent intent = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND");

		fragment.sendAction(intent, new BaseFragment.ActionCallback() {

			@Override
			public void onResult(Intent intent) {
				onRecommendResult(intent);
			}
		});
	}

	/**
	 * Runs the full recommend-filter query just to count its rows, stores the count in totalCount
	 * and returns it; a null or empty cursor gives 0.
	 */
	private int queryTotalCount() {
		Cursor cursor = null;
		try {
			cursor = fragment.getActivity().getContentResolver().query(PrinofenProviderUris.publicPlatformUri,null, "is_recommend=1 and is_friend = 'false'",null, null);
			if (cursor != null && cursor.moveToFirst()) {
				totalCount = cursor.getCount();
			} else {
				totalCount = 0;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return totalCount;
	}

	/**
	 * On status 200 this rereads page 1 from the provider rather than from the intent. Only if
	 * that page has rows are the list, the search results, the page counter and the mode reset.
	 * Otherwise the no-result view replaces the list. Any other status only closes the dialog and
	 * leaves the current list as it is.
	 */
	private void onRecommendResult(Intent intent) {
		if (fragment.mProgressDialog.isShowing()) {
			fragment.mProgressDialog.cancel();
		}
		final int code = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		if (code == 200) {
			// Reading page 1 also moves lastLoadedId to its last row, so scroll paging restarts
			// from there.
			ArrayList<OpenFriendInfo> list = queryContacts(1, pageSize);
			if (!list.isEmpty()) {
				if (contactList != null && !contactList.isEmpty()) {
					contactList.clear();
				}
				if (searchResults != null && !searchResults.isEmpty()) {
					searchResults.clear();
				}
				queryTotalCount();
				pageNumber = 1;
				searchMode = 0;
				contactList.addAll(list);
				adapter.setData(contactList);
				isFirstLoad = false;
			} else {
				noResultView.setText(R.string.textview_prinofen_group_search_no_result);
				noResultView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * Turns one page of the recommend filter, in ascending _id order, into new OpenFriendInfo
	 * objects. Page 1 binds no _id. Any higher page number reads after lastLoadedId, which each
	 * row read overwrites. The list returned is never null, and is empty when no rows match.
	 */
	private ArrayList<OpenFriendInfo> queryContacts(int pageNumber, int pageSize) {
		ArrayList<OpenFriendInfo> list = new ArrayList<OpenFriendInfo>();
		// The paging clause rides in the sort-order argument: " _id limit 20" for a size of 20. A
		// later page starts after the last _id loaded, so a row followed meanwhile, which leaves
		// the filter, does not shift the next page.
		String pageSelect = " _id" + " limit " + pageSize;
		cursor = fragment.getActivity().getContentResolver().query(PrinofenProviderUris.publicPlatformUri,null, "is_recommend=1 and is_friend = 'false'" + (pageNumber > 1 ? " and _id > ?" : ""),
				pageNumber > 1 ? new String[] { String.valueOf(lastLoadedId) } : null, pageSelect);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					lastLoadedId = cursor.getLong(cursor.getColumnIndex("_id"));
					OpenFriendInfo openFriendInfo = new OpenFriendInfo();
					openFriendInfo.setTagLine(cursor.getString(cursor.getColumnIndex("user_id")));
					openFriendInfo.setNickname(cursor.getString(cursor.getColumnIndex("nick_name")));
					openFriendInfo.setMood(cursor.getString(cursor.getColumnIndex("impresa")));
					openFriendInfo.setVerify(cursor.getString(cursor.getColumnIndex("verify")));
					// open_sid is read as an int and stored as its decimal string, the form later
					// used in open_sid = ? lookups.
					openFriendInfo.setOpenSid(String.valueOf(cursor.getInt(cursor.getColumnIndex("open_sid"))));
					openFriendInfo.setOpenShowId(cursor.getString(cursor.getColumnIndex("open_show_id")));
					openFriendInfo.setPortrait(cursor.getString(cursor.getColumnIndex("uri")));
					// portrait_crc is read into the company field, the same pairing that
					// fillContentValues writes back.
					openFriendInfo.setCompany(cursor.getString(cursor.getColumnIndex("portrait_crc")));
					openFriendInfo.setIsFriend(cursor.getString(cursor.getColumnIndex("is_friend")));
					list.add(openFriendInfo);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private void onSearchResult(Intent intent) {
		if (fragment.mProgressDialog.isShowing()) {
			fragment.mProgressDialog.cancel();
		}
		final int code = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		if (200 == code) {
			Bundle queryBundle = intent.getBundleExtra("queryBundle");
			if (null == queryBundle) {
				showResult(false);
			} else if (null != queryBundle && !queryBundle.isEmpty()) {
				ArrayList<OpenFriendInfo> queryResults = (ArrayList<OpenFriendInfo>) queryBundle
						.getSerializable("queryInfoList");
				if (!queryResults.isEmpty()) {
					if (queryResults.size() == 0) {
						showResult(false);
					} else {
						showResult(true);
					}
					if (!contactList.isEmpty()) {
						contactList.clear();
					}
					contactList.addAll(queryResults);
					adapter.setData(contactList);
				} else {
					showResult(false);
				}
			}
		} else {
			ToastHelper.makeText(fragment.getActivity(), R.string.activity_public_platform_contact_server_error, Toast.LENGTH_LONG).show();
			showResult(false);
		}
	}

	/**
	 * Applies list updates posted as messages. It holds the widget weakly and drops any message
	 * that arrives after the widget is collected or the fragment is destroyed. what 0 rebinds
	 * contactList, 1 adjusts the footer and 2 shows searchResults.
	 */
	static final class ListUpdateHandler extends Handler {

		private final WeakReference<SearchPublicWidget> widgetRef;

		public ListUpdateHandler(SearchPublicWidget publicWidget) {
			widgetRef = new WeakReference<SearchPublicWidget>(publicWidget);
		}

		@Override
		public void handleMessage(Message msg) {
			SearchPublicWidget publicWidget = widgetRef.get();

			if (null == publicWidget || null == publicWidget.fragment || publicWidget.fragment.isDestroy()) {
				return;
			}
			switch (msg.what) {
			case 0:

				if (publicWidget.adapter != null) {
					publicWidget.adapter.setData(publicWidget.contactList);
				}

				break;

			case 1:

				// Matching pages mean nothing more is coming, so the footer goes. Otherwise the
				// footer is re-added hidden and the adapter is set again so the list includes the
				// new footer.
				if (publicWidget.requestPage == publicWidget.loadedPage) {
					if (publicWidget.listView.getFooterViewsCount() > 0) {
						publicWidget.listView.removeFooterView(publicWidget.footerView);
					}
				} else {
					if (publicWidget.listView.getFooterViewsCount() == 0) {
						publicWidget.listView.addFooterView(publicWidget.footerView);
						publicWidget.footerView.setVisibility(View.GONE);
						publicWidget.listView.setAdapter(publicWidget.adapter);
					}
				}
				break;

			case 2:

				publicWidget.footerView.setVisibility(View.GONE);
				if (publicWidget.adapter != null) {
					publicWidget.adapter.setData(publicWidget.searchResults);
				}
				if (publicWidget.searchResults != null) {
					// An empty result list shows the no-result text; any results hide it.
					if (publicWidget.searchResults.size() == 0) {
						publicWidget.noResultView.setVisibility(View.VISIBLE);
					} else {
						publicWidget.noResultView.setVisibility(View.INVISIBLE);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Exactly one of the list and the no-result text is visible after each call.
	 */
	protected void showResult(boolean isShow) {
		if (isShow) {
			noResultView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			noResultView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes the fragment's progress dialog for messages 2 and 3, holding the widget weakly like
	 * ListUpdateHandler; message 2 falls through into case 3.
	 */
	static final class ProgressHandler extends Handler {

		private final WeakReference<SearchPublicWidget> widgetRef;

		public ProgressHandler(SearchPublicWidget publicWidget) {
			widgetRef = new WeakReference<SearchPublicWidget>(publicWidget);
		}

		@Override
		public void handleMessage(Message msg) {
			SearchPublicWidget publicWidget = widgetRef.get();

			if (null == publicWidget || null == publicWidget.fragment || publicWidget.fragment.isDestroy()) {
				return;
			}

			switch (msg.what) {
			case 2:
				publicWidget.fragment.mProgressDialog.dismiss();

			case 3:
				publicWidget.fragment.mProgressDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Row listener that ignores taps on the footer and opens the tapped row.
	 */
	class OnPublicContactListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (view == footerView) {
				return;
			}

			openConversation(position);
		}


	}

	/**
	 * For a followed account (flag "1") the provider's user_id for its open sid decides the route.
	 * A non-empty user_id leaves isSucess false and opens a conversation in the third layout. A
	 * missing row or empty user_id sets isSucess true, and the info page opens instead. Accounts
	 * not followed always get the info page in the fourth layout.
	 */
	private void openConversation(int position) {
		boolean isSucess = false;
		selectedContact = adapter.getItem(position);

		if (selectedContact != null) {
			if (selectedContact.getIsFriend().equals("1")) {
				isSucess = true;
				Cursor cursor = null;
				try {
					cursor = fragment.getActivity().getContentResolver()
							.query(PrinofenProviderUris.publicPlatformUri, new String[] { "user_id" },
									"open_sid = ? ", new String[] { selectedContact.getOpenSid() }, null);
					if (cursor != null && cursor.moveToFirst()) {

						String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
						if (!TextUtils.isEmpty(user_id)) {
							// The provider's user_id overwrites the row's tag line, which then
							// becomes the conversation target.
							adapter.getItem(position).setTagLine(user_id);
							isSucess = false;
						} else {
							isSucess = true;
						}
					} else {
						isSucess = true;
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				if (isSucess == false) {
					PublicConversationFragment publicConversationFragment = new PublicConversationFragment();

					Bundle argument = new Bundle();
					argument.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", selectedContact.getTagLine());
					argument.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", selectedContact.getNickname());
					publicConversationFragment.setArguments(argument);
					FragmentNavigator.replaceFragmentAtThirdLayout(publicConversationFragment);
				}
			}
			// Shows the contact's info page when no conversation could be opened
			if (!(selectedContact.getIsFriend().equals("1") && isSucess == false)) {
				PublicConversationInfoFragment infoFragment = new PublicConversationInfoFragment();
				Bundle argument = new Bundle();
				argument.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", selectedContact.getTagLine());
				argument.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", selectedContact.getNickname());
				argument.putString("public_platform_contact_nickname",
						selectedContact.getNickname());
				argument.putString("public_platform_contact_open_show_id",
						selectedContact.getOpenShowId());

				argument.putString("public_platform_contact_isfriend",
						selectedContact.getIsFriend());

				argument.putString("public_platform_contact_open_sid",
						selectedContact.getOpenSid());
				infoFragment.setArguments(argument);
				FragmentNavigator.addFragmentToFourthLayout(infoFragment);
			}
		}
	}

	/**
	 * On 200 the account is stored in the provider as a friend with is_recommend 0, so it drops
	 * out of the recommend filter used by queryContacts and queryTotalCount; contactList itself is
	 * not edited here. Other listed status codes each show their own toast, and any unlisted code
	 * shows the server error.
	 */
	private void onAddFriendResult(Intent intent, OpenFriendInfo openFriendInfo) {
		if (fragment.mProgressDialog.isShowing()) {
			fragment.mProgressDialog.cancel();
		}
		final int code = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		if (code == 200) {
			Cursor cursor = null;
			try {
				cursor = fragment.getActivity().getContentResolver().query(PrinofenProviderUris.publicPlatformUri,null, "open_sid = ? ", new String[] { openFriendInfo.getOpenSid() }, null);
				// An existing row for the open sid only has its flags changed; otherwise a full
				// row is inserted from the item's fields.
				if (cursor != null && cursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					values.put("_type", 1);
					values.put("is_recommend", 0);
					values.put("is_friend", "true");
					fragment.getActivity().getContentResolver().update(PrinofenProviderUris.publicPlatformUri, values, "open_sid = ? ", new String[] { openFriendInfo.getOpenSid() });
				} else {
					ContentValues values = new ContentValues();
					fillContentValues(values, openFriendInfo);
					values.put("is_friend", "true");
					values.put("is_recommend", 0);
					values.put("_type", 1);
					fragment.getActivity().getContentResolver().insert(PrinofenProviderUris.publicPlatformUri, values);

				}
				// Observers of the platform URI are told about the change whichever of the two
				// branches ran.
				fragment.getActivity().getContentResolver().notifyChange(PrinofenProviderUris.publicPlatformUri, null);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			ToastHelper.makeText(fragment.getActivity(), R.string.activity_public_platform_contact_info_attention_success, Toast.LENGTH_LONG).show();
		} else if (code == 301) {
			ToastHelper.makeText(fragment.getActivity(), R.string.activity_public_platform_contact_is_friends, Toast.LENGTH_SHORT).show();
		} else if (code == 311) {
			ToastHelper.makeText(fragment.getActivity(), R.string.activity_public_platform_contact_no_friends, Toast.LENGTH_SHORT).show();
		} else if (code == 343) {
			ToastHelper.makeText(fragment.getActivity(), R.string.activity_public_platform_contact_so_more, Toast.LENGTH_SHORT).show();
		} else if (code == 346) {
			ToastHelper.makeText(fragment.getActivity(), R.string.activity_public_platform_contact_info_more, Toast.LENGTH_SHORT).show();
		} else {
			ToastHelper.makeText(fragment.getActivity(), R.string.activity_public_platform_contact_server_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies only non-null fields, so any absent field is left out of the insert. Column names
	 * differ from the getters: mood goes to impresa, telephone to number_400, portrait to uri and
	 * company to portrait_crc, matching how queryContacts reads them back.
	 */
	private void fillContentValues(ContentValues values, OpenFriendInfo openFriendInfo) {
		String name = openFriendInfo.getNickname();
		if (openFriendInfo.getOpenSid() != null) {
			values.put("open_sid", openFriendInfo.getOpenSid());
		}

		if (name != null) {
			values.put("nick_name", name);
		}

		if (openFriendInfo.getVerify() != null) {
			values.put("verify", openFriendInfo.getVerify());
		}

		if (openFriendInfo.getDescription() != null) {
			values.put("description", openFriendInfo.getDescription());
		}

		if (openFriendInfo.getMood() != null) {
			values.put("impresa", openFriendInfo.getMood());
		}

		if (openFriendInfo.getTelephone() != null) {
			values.put("number_400", openFriendInfo.getTelephone());
		}

		if (openFriendInfo.getPortrait() != null) {
			values.put("uri", openFriendInfo.getPortrait());
		}
		if (openFriendInfo.getCompany() != null) {
			values.put("portrait_crc", openFriendInfo.getCompany());
		}
	}
}
