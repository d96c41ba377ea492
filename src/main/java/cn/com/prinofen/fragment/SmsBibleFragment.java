/*
 * Shows a two-pane browser of text messages: a tab list filled from the tab content URI, with a
 * favorites row as its header, and a content list that shows either the stored favorites or pages
 * of messages fetched through actions. Creating the view sends a tab update action, and its result
 * selects the first tab row. Each tab selection goes through updateBibleContent, which resets the
 * paging state and requests page one. Later pages are requested when the content list comes to
 * rest on its footer, and each result is appended to mList, which the list adapter shares. Star
 * clicks toggle favorites through store or delete actions, and a content observer keeps the
 * favorites count in the header current.
 */
package cn.com.prinofen.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.adapter.SmsBibleAdapter;
import cn.com.prinofen.adapter.SmsBibleFavoriteAdapter;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.SmsBibleMsg;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 短信圣经主界面
 */
public class SmsBibleFragment extends BaseFragment {
    public final static int    SHOW_SMSLIST_BIBLE     = 106;
    /**
     * Messages per page; the page count of a tab is its message count divided by this, rounded up.
     */
    public static int          PAGESIZE               = 12;
    private View               footerView;
    private TextView           mFavoriteTextView;
    private TextView           mFavoriteTextViewNumber;
    private ImageView          mFavoriteIcon;
    private ListView           mBibleTabListView;
    private ListView           mBibleContentView;
    private View               mFavoriteView;
    private SmsBibleAdapter    mAdapter;
    private SmsBibleFavoriteAdapter adapterFavorite;
    private SmsBibleListAdapter adapterSmsbible;
    private View               containerView;
    private View.OnClickListener  mContentOnClickListener;
    private View.OnClickListener  mFavoriteOnClickListener;
    private ProgressDialogF    mBibleTabProgressDialog;
    private TextView           tabTitle;
    /**
     * Last favorite state set in this fragment for each message string: true once stored, false
     * once deleted. It overrides the state tag on an icon, so a second click on the same icon
     * toggles back even when that icon's tag was not redrawn.
     */
    private final HashMap<String, Boolean> map                    = new HashMap<String, Boolean>();
    private FavoriteCountObserver          changeObserver;
    /**
     * Tab whose content is shown; 0 stands for the favorites tab.
     */
    private int                mCurrentTabId          = 0;
    /**
     * Messages loaded so far for the current non-favorites tab; the same list object is given to
     * adapterSmsbible, so clearing or appending here changes what that adapter shows.
     */
    private final List<SmsBibleMsg> mList                  = new ArrayList<SmsBibleMsg>();
    /**
     * Last page requested, counting from 1; 0 before any request on the current tab.
     */
    private int                currentPageIndex       = 0;
    private int                pageIndexCount         = 0;
    /**
     * True while a page request is outstanding, which keeps scrolling from sending a second one.
     */
    private boolean            isLoading              = false;
    /**
     * Set by a failed page result; the next onScroll clears it and steps currentPageIndex back, so
     * the same page is asked for again.
     */
    private boolean            isloadFail             = false;
    /**
     * Total messages of the current tab, taken from a tab tag or the tab cursor; it caps paging.
     */
    private int                msgCount               = 0;

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.activity_sms_bible,
                parent, false);
        setBackgroundResource(R.drawable.activity_information_bg);
        setTitle(getResources().getString(R.string.activity_smsbible_title));
        mBibleTabProgressDialog = new ProgressDialogF(getActivity());
        mBibleTabProgressDialog.setMessage(getString(R.string.hint_waiting));
        // Looks up every list inside containerView, so it needs the layout inflated first.
        initBibile(containerView);
        // Takes clicks on the title bar without acting on them.
        mTitleBarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return containerView;
    }

    private void initBibile(final View containerView) {
        mBibleContentView = (ListView) containerView.findViewById(R.id.smsbible_list);
        tabTitle = (TextView) containerView.findViewById(R.id.tab_title);
        mBibleTabListView = (ListView) containerView.findViewById(R.id.smsbible_tab);
        // The favorites row is inflated on its own and added as a list header, so it stays above
        // the cursor rows and is not part of the tab cursor.
        mFavoriteView = getActivity().getLayoutInflater().inflate(R.layout.item_smsbible_tab, null);
        mFavoriteIcon = (ImageView) mFavoriteView.findViewById(R.id.tab_icon);
        mFavoriteIcon.setBackgroundResource(R.drawable.shouchang);
        mFavoriteTextView = (TextView) mFavoriteView.findViewById(R.id.textview_smsbible_name);
        mFavoriteTextViewNumber = (TextView) mFavoriteView.findViewById(R.id.textview_smsbible_number);
        mBibleTabListView.addHeaderView(mFavoriteView);
        Intent intent = new Intent("cn.com.prinofen.logic.SmsBibleLogic.ACTION_UPDATE_SMSBIBLETAB");
        // This cursor is handed to SmsBibleAdapter and is not closed here.
        Cursor cursor = getActivity().getContentResolver().query(PrinofenProviderUris.smsbibleTabUri,
                null,
                null,
                null,
                null);
        mAdapter = new SmsBibleAdapter(getActivity(), cursor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tab_title = (String) v.getTag(R.id.textview_smsbible_name);
                tabTitle.setText(tab_title);
                // Each tab row carries its title, tab id and message count as tags.
                // updateBibleContent must run before msgCount is set, because on a tab change it
                // calls resetData, which zeroes msgCount and pageIndexCount. Example: 25 messages
                // give 25 / 12 = 2 with remainder 1, so 3 pages; 24 give exactly 2.
                updateBibleContent((Integer) v.getTag(R.id.imageview_smiley_image));
                msgCount = (Integer) v.getTag(R.id.textview_smsbible_content);
                pageIndexCount = ((msgCount % PAGESIZE == 0) ? (msgCount / PAGESIZE)
                        : ((msgCount / PAGESIZE) + 1));
            }
        });
        mFavoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tab id 0 is the favorites tab
                updateBibleContent(0);
                tabTitle.setText("我的收藏");
                // Reads the favorites count that initFavoriteCount stores as a tag on this header.
                msgCount = (Integer) v.getTag(R.id.textview_smsbible_content);
                pageIndexCount = ((msgCount % PAGESIZE == 0) ? (msgCount / PAGESIZE)
                        : ((msgCount / PAGESIZE) + 1));
            }
        });
        mBibleTabListView.setAdapter(mAdapter);
        changeObserver = new FavoriteCountObserver();
        // Shows the count now; the observer shows it again after every change under the message
        // URI, including descendant URIs.
        initFavoriteCount();
        getActivity().getContentResolver().registerContentObserver(PrinofenProviderUris.smsbibleMessageUri, true, changeObserver);
        // Creates footerView, which getNextPageSmsBible shows and hides, so it has to run before
        // the action below can select a tab.
        initBibleContentList();
        // Asks for the tabs to be updated; the result queries the tab table again and opens the
        // first row with its message count.
        sendAction(intent, new ActionCallback() {
            @Override
            public void onResult(Intent intent) {
                if (mBibleTabProgressDialog != null) {
                    mBibleTabProgressDialog.dismiss();
                }
                Cursor cursor = getActivity().getContentResolver().query(PrinofenProviderUris.smsbibleTabUri,
                        null,
                        null,
                        null,
                        null);
                // An empty tab table leaves the content list as it is.
                if (cursor.moveToFirst()) {
                    updateBibleContent(cursor.getInt(cursor.getColumnIndex("tab_id")));
                    msgCount = cursor.getInt(cursor.getColumnIndex("msgcount"));
                    pageIndexCount = ((msgCount % PAGESIZE == 0) ? (msgCount / PAGESIZE)
                            : ((msgCount / PAGESIZE) + 1));
                }
                cursor.close();
            }
        });
    }

    /**
     * Leaves the footer text set to the loading string; the fail string is written first and then
     * replaced.
     */
    private void displayLoadingData() {
        ((TextView) footerView.findViewById(R.id.textview_smsbible_footerview_loading)).setText(getResources()
                .getString(R.string.activity_smsbible_loadfail));
        ((TextView) footerView.findViewById(R.id.textview_smsbible_footerview_loading)).setText(getResources()
                .getString(R.string.activity_smsbible_loading));
    }

    private void initBibleContentList() {
        // Favorites with the _id, message and code columns, newest first by create_time.
        Cursor favoriteContentCursor = getActivity().getContentResolver().query(PrinofenProviderUris.smsbibleMessageUri,
                new String[] { "_id", "message", "code" },
                null,
                null,
                "create_time DESC");
        mFavoriteOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msgString = (String) v.getTag(R.id.textview_smsbible_content);
                String msgCode = (String) v.getTag(R.id.textview_smsbible_name);
                int state = (Integer) v.getTag(R.id.imageview_smsbible_store);
                Intent intent = new Intent();
                intent.putExtra("cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_MSG", msgString);
                intent.putExtra("cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_MSGCODE", msgCode);
                // The map's last choice for this message wins over the state tag set when the row
                // was drawn.
                if (map.containsKey(msgString) && map.get(msgString) == true) {
                    state = 1;
                }
                if (map.containsKey(msgString) && map.get(msgString) == false) {
                    state = 0;
                }
                // Rows from SmsBibleListAdapter carry their position; writing the flipped state
                // into mList keeps the star right when the row is drawn again.
                if (v.getTag(R.id.relativeLayout_smsbible_item) != null) {
                    int position = (Integer) v.getTag(R.id.relativeLayout_smsbible_item);
                    mList.get(position)
                            .setBook(state == 1 ? 0 : 1);
                }
                // State 1 means the message is a favorite now, so it is deleted; anything else
                // stores it. The icon, map and toast change at once, without waiting for the
                // action's result.
                if (state == 1) {
                    intent.setAction("cn.com.prinofen.logic.SmsBibleLogic.ACTION_DELETE_SMSBIBLEMSG");
                    ((ImageView) v).setImageResource(R.drawable.activity_smsbible_store);
                    map.put(msgString, false);
                    Toast.makeText(getActivity(), R.string.activity_smsbible_favorite_del, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    intent.setAction("cn.com.prinofen.logic.SmsBibleLogic.ACTION_STORE_SMSBIBLEMSG");
                    ((ImageView) v).setImageResource(R.drawable.activity_smsbible_store_hover);
                    map.put(msgString, true);
                    Toast.makeText(getActivity(), R.string.activity_smsbible_favorite_add, Toast.LENGTH_SHORT)
                            .show();
                }
                sendAction(intent);
            }
        };
        mContentOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the tapped message out as the selected one, then removes a fragment
                // through FragmentNavigator.
                String msgString = (String) v.getTag(R.id.textview_smsbible_content);
                Intent intent = new Intent();
                intent.setAction("cn.com.prinofen.logic.SmsBibleLogic.ACTION_BROADCAST_SELECTEDSMSBIBLE");
                intent.putExtra("cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_MSG", msgString);
                sendAction(intent);
                FragmentNavigator.removeThirdTopFragment();
            }
        };
        // Both content adapters share the same two listeners, so favorites and paged rows behave
        // alike.
        adapterFavorite = new SmsBibleFavoriteAdapter(getActivity(),
                favoriteContentCursor,
                mFavoriteOnClickListener,
                mContentOnClickListener);
        adapterSmsbible = new SmsBibleListAdapter(getActivity(), mList, mFavoriteOnClickListener, mContentOnClickListener);
        mBibleContentView.setAdapter(adapterSmsbible);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_smsbible_footer, null);
        mBibleContentView.addFooterView(footerView);
        // Hidden until a page request is in flight.
        footerView.setVisibility(View.GONE);
        mBibleContentView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list's adapter counts the footer, so getCount() - 1 is the number of loaded
                // messages and the last position is the footer. Example: 12 of 25 loaded, page 1
                // of 3: the last visible position 12 equals 13 - 1, 1 < 3 and 12 < 25, so page 2
                // is requested.
                if (!isLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getAdapter()
                            .getCount() - 1 && currentPageIndex < pageIndexCount
                            && view.getAdapter()
                                    .getCount() - 1 < msgCount) {
                        displayLoadingData();
                        getNextPageSmsBible();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                if (totalItemCount == msgCount + 1) {
                }
                // Undoes the page increment of the failed request, so the next idle scroll asks
                // for that page again.
                if (isloadFail) {
                    isloadFail = false;
                    currentPageIndex -= 1;
                }
            }

        });
    }

    /**
     * Clears paging state and the shared message list when the tab changes; the caller sets
     * msgCount and pageIndexCount again afterwards.
     */
    private void resetData() {
        mList.clear();
        currentPageIndex = 0;
        pageIndexCount = 0;
        isLoading = false;
        isloadFail = false;
        msgCount = 0;
    }

    private void updateBibleContent(final int newTabId) {
        // Choosing the tab already shown does nothing, so the loaded pages are kept.
        if (mCurrentTabId != newTabId) {
            mCurrentTabId = newTabId;
            resetData();
            // Tab 0 shows the favorites cursor; any other tab shows the paged list and requests
            // its first page.
            if (newTabId == 0) {
                mBibleContentView.setAdapter(adapterFavorite);
                adapterFavorite.notifyDataSetChanged();
            } else {
                mBibleContentView.setAdapter(adapterSmsbible);
                getNextPageSmsBible();
                adapterSmsbible.notifyDataSetChanged();
            }
            // Passes the new id to the tab adapter and redraws the tab list.
            mAdapter.setCurrentTabId(mCurrentTabId);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getNextPageSmsBible() {
        Intent intent = new Intent("cn.com.prinofen.logic.SmsBibleLogic.ACTION_GETSMSBIBLE_INFO");
        // Incremented before sending, so the first request of a tab is page 1.
        currentPageIndex += 1;
        intent.putExtra("cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_TABID", mCurrentTabId);
        intent.putExtra("cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_PAGEINDEX", currentPageIndex);
        // Set before sending, so scrolling cannot send a second request while this one is pending.
        isLoading = true;
        footerView.setVisibility(View.VISIBLE);
        sendAction(intent, new ActionCallback() {
            @Override
            public void onResult(Intent intent) {
                String action = intent.getAction();
                footerView.setVisibility(View.GONE);
                if ("cn.com.prinofen.logic.SmsBibleLogic.ACTION_GETSMSBIBLE_INFO".equals(action)) {
                    // A missing fail extra defaults to 1 and counts as success; 0 leaves mList
                    // unchanged and marks the page for a retry.
                    int flag = intent.getIntExtra("cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_FAIL", 1);
                    if (flag == 0) {
                        isLoading = false;
                        isloadFail = true;
                    } else {
                        ArrayList<SmsBibleMsg> list;
                        list = intent.getParcelableArrayListExtra("cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_LIST");
                        // Null entries are skipped; an empty or missing list adds nothing but
                        // still redraws the rows.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                SmsBibleMsg msg = list.get(i);
                                if (msg != null) {
                                    mList.add(msg);
                                }
                            }
                        }
                        isLoading = false;
                        // Passes the same list object back, so the call's effect is the redraw.
                        adapterSmsbible.setList(mList);
                    }
                }
            }
        });
    }

    /**
     * Counts the rows under the message URI, shows the count beside the favorites title and stores
     * it as a tag for the header's click listener.
     */
    private void initFavoriteCount() {
        Cursor c = null;
        try {
            c = getActivity().getContentResolver().query(PrinofenProviderUris.smsbibleMessageUri,
                    new String[] { "_id" },
                    null,
                    null,
                    null);
            String name = getResources().getString(R.string.activity_smsbible_favorite);
            mFavoriteTextView.setText(name);
            // "(n)" appears only when there is at least one favorite; otherwise the number text is
            // cleared.
            if (c != null && c.getCount() > 0) {
                mFavoriteTextViewNumber.setText("(" + c.getCount() + ")");
            } else {
                mFavoriteTextViewNumber.setText(null);
            }
            mFavoriteView.setTag(R.id.textview_smsbible_content, c.getCount());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Adapter over the paged messages; its list is the fragment's mList, so appends in
     * getNextPageSmsBible show up after a notify.
     */
    class SmsBibleListAdapter extends BaseAdapter {
        private Context                 mContext               = null;
        private List<SmsBibleMsg> mList                  = new ArrayList<SmsBibleMsg>();
        private View.OnClickListener    mStoreOnClickListener  = null;            // 点击收藏事件监听器
        private View.OnClickListener    mContentOnClickListener  = null;        // 获取短信内容事件监听器

        public SmsBibleListAdapter(Context context, List<SmsBibleMsg> list,
                View.OnClickListener storeOnClickListener, View.OnClickListener contentOnClickListener) {
            super();
            mContext = context;
            // A null list keeps the adapter's own empty list.
            if (list != null) {
                mList = list;
            }
            mStoreOnClickListener = storeOnClickListener;
            mContentOnClickListener = contentOnClickListener;
        }

        public List<SmsBibleMsg> getList() {
            return mList;
        }

        public void setList(final List<SmsBibleMsg> list) {
            if (list != null) {
                mList = list;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position is used instead.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_smsbible_list, null);
            }
            // A new holder is built and every view is looked up on each call, even for a reused
            // row.
            ViewHolder holder = new ViewHolder();
            holder.contentText = (TextView) view.findViewById(R.id.textview_smsbible_content);
            holder.storeIcon = (ImageView) view.findViewById(R.id.imageview_smsbible_store);
            holder.itemView = view.findViewById(R.id.relativeLayout_smsbible_item);
            holder.storeIcon.setOnClickListener(mStoreOnClickListener);
            holder.contentText.setOnClickListener(mContentOnClickListener);
            // The position lets the favorite listener write the new state into mList.
            holder.storeIcon.setTag(R.id.relativeLayout_smsbible_item, position);
            String reference = mList.get(position)
                    .getReference();
            // Example: position 0 with reference "X" is shown as "1. X".
            String referenceTag = position + 1 + ". " + reference;
            String message = mList.get(position)
                    .getVerse();
            int book = mList.get(position)
                    .getBook();
            holder.contentText.setText(referenceTag);
            // These tags are what the two click listeners read: reference as message, verse as
            // code, and book as the favorite state.
            holder.contentText.setTag(R.id.textview_smsbible_content, reference);
            holder.storeIcon.setTag(R.id.textview_smsbible_content, reference);
            holder.storeIcon.setTag(R.id.textview_smsbible_name, message);
            holder.storeIcon.setTag(R.id.imageview_smsbible_store, book);
            // Book 1 marks a favorite and shows the highlighted star.
            if (book == 1) {
                holder.storeIcon.setImageResource(R.drawable.activity_smsbible_store_hover);
            } else {
                holder.storeIcon.setImageResource(R.drawable.activity_smsbible_store);
            }
            view.setTag(R.id.textview_smsbible_content, reference);
            view.setTag(holder);
            return view;
        }

        public class ViewHolder {
            TextView  contentText;
            ImageView storeIcon;
            View itemView;
        }
    }

    /**
     * Refreshes the favorites count whenever the message URI reports a change.
     */
    private class FavoriteCountObserver extends ContentObserver {
        public FavoriteCountObserver() {
            // The no-argument Handler binds to the constructing thread's looper; since it is built
            // during view creation, onChange runs on that thread.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes reported by this fragment's own observer also trigger a refresh.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            initFavoriteCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters the observer registered in initBibile.
        if (changeObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(changeObserver);
        }
        super.onDestroy();
    }
}
