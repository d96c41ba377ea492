/*
 * Drives the public group search panel inside SearchNumberFragment, and initViews must run first
 * because it creates the lists, the footer and the listeners that every other method uses. search
 * resets the paging state, builds a search Intent by ID or by keywords, and sends it through
 * fragment.sendAction. onSearchResult appends each returned page to parallel lists and feeds them
 * to PGroupSearchListAdapter. The scroll listener asks for the next page with the same Intent when
 * the list comes to rest at its bottom, and uses searchSeq to drop answers from an older search.
 * Tapping a row's option button sends a join request, and onJoinResult turns its status code into
 * a toast, a dialog or adapter updates.
 */
package cn.com.prinofen.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.adapter.PGroupSearchListAdapter;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.pgroup.PGApplyGroupV5RspArgs;
import cn.com.prinofen.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PGroupSearchWidget {

    public final String tag = "SearchPGroupWidget";

    private final SearchNumberFragment fragment;

    // 公群列表
    public ListView listView;
    public PGroupSearchListAdapter adapter;
    public View footerView;
    private TextView noResultView;

    // 搜索返回的结果
    Intent searchIntent;
    /**
     * Parallel lists where index k in each describes the same group; onSearchResult only ever
     * appends to them, and search and reset clear them, which fails before initViews has created
     * them.
     */
    ArrayList<String> names, uris, introduces, members, photoUrls, categories;
    ArrayList<Integer> joinTypes;
    public View searchGroupsLayout;

    // 用于公群搜索
    private int pageNo = 0;
    /**
     * loading is true while a page request is in flight and blocks duplicate scroll requests;
     * hasMore turns false once the last page arrives; cleared starts true, so scroll paging stays
     * off until search or reset sets it false.
     */
    private boolean loading = false, hasMore = true, cleared = true;
    /**
     * Stays at Integer.MAX_VALUE when a result carries no count, so the page test in
     * onSearchResult keeps hasMore true.
     */
    private int totalCount = Integer.MAX_VALUE;
    /**
     * Incremented by every search; a paging callback captures the value at send time and ignores
     * its result if a newer search has started since.
     */
    private int searchSeq = 0;

    /**
     * Built in initViews and handed to the adapter so that a tap on a row's option button is
     * routed into the list's item click handler.
     */
    private View.OnClickListener itemOptionClickListener;

    public PGroupSearchWidget(SearchNumberFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // 初始化视图与监听器，使用前须先调用
    public void initViews() {

        this.searchGroupsLayout = fragment.superView.findViewById(R.id.search_groups_layout);
        // The layout starts hidden; this class never sets it visible again.
        this.searchGroupsLayout.setVisibility(View.GONE);

        listView = (ListView)fragment.superView.findViewById(R.id.listview_pggroup);
        // The list stays empty until the first successful page builds an adapter in
        // onSearchResult.
        listView.setAdapter(null);
        noResultView = (TextView)fragment.superView.findViewById(R.id.listview_pggroup_no_result);

        // Loading row shown under the results while more pages remain. Its tag holds a Boolean
        // saying whether it is currently attached to the list, and every add or remove updates
        // that tag. Code that reads the tag casts it to Boolean, so the tag must be set before
        // search, reset or onSearchResult run.
        footerView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_smsbible_footer, null);
        ((TextView)footerView.findViewById(R.id.textview_smsbible_footerview_loading)).setText(fragment
                .getActivity().getResources().getString(R.string.activity_smsbible_loading));
        footerView.findViewById(R.id.progressbar_smsbible_footerview_loading).setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setTag(false);

        names = new ArrayList<String>();
        uris = new ArrayList<String>();
        introduces = new ArrayList<String>();
        members = new ArrayList<String>();
        photoUrls = new ArrayList<String>();
        categories = new ArrayList<String>();
        joinTypes = new ArrayList<Integer>();

        itemOptionClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads an Integer position stored on the view under its own id as key; if nothing
                // is stored there, unboxing the null throws.
                int position = (Integer)v.getTag(v.getId());
                // Passes the button view itself, so the id check in the item click handler matches
                // and the join request is sent.
                listView.getOnItemClickListener().onItemClick(listView, v, position, (long)position);
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a view whose id is button_item_option does anything here, so taps on the
                // rest of a row are ignored.
                if (view.getId() == R.id.button_item_option) {
                    // 申请加入群
                    fragment.mProgressDialog.show();
                    StatisticsLogger.onEvent(1110040157);
                    // The adapter item is a String array: element 0 is sent as the group URI and
                    // element 1 as its nickname.
                    String[] info = (String[])listView.getItemAtPosition(position);
                    Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_APPLY_JOIN_GROUP");
                    intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", info[0]);
                    intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_NICKNAME", info[1]);
                    fragment.sendAction(intent, new BaseFragment.ActionCallback() {

                        @Override
                        public void onResult(Intent result) {
                            onJoinResult(result);
                        }
                    });
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // onScroll only caches the latest positions, so onScrollStateChanged can test for the
            // bottom once scrolling stops.
            int mfirstVisibleItem;
            int mvisibleItemCount;
            int mtotalItemCount;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mfirstVisibleItem = firstVisibleItem;
                mvisibleItemCount = visibleItemCount;
                mtotalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (mfirstVisibleItem + mvisibleItemCount == mtotalItemCount
                                && cleared == false
                                && loading == false) {
                            if (hasMore) {
                                // pageNo already points at the next page, because onSearchResult
                                // increments it after each successful page. The Intent from the
                                // last search is reused, so its ID or keyword extra carries over.
                                searchIntent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_PAGENO", pageNo);
                                loading = true;
                                final int seq = searchSeq;
                                fragment.sendAction(searchIntent, new BaseFragment.ActionCallback() {

                                    @Override
                                    public void onResult(Intent result) {
                                        if (seq == searchSeq) {
                                            onSearchResult(result);
                                        }
                                    }
                                });
                            } else {
                                // Shown when the user scrolls to the bottom again after the last
                                // page has arrived.
                                ToastHelper.makeText(fragment.getActivity(),
                                        "没有更多数据！搜索结果" + totalCount + "条", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        });
    }

    public void search(String keywords) {

        // 隐藏键盘
        NetworkUtil.hideSoftInput(fragment.getActivity(), (View) null);
        // Invalidates any paging callback still pending, and clears loading so the new search can
        // page.
        searchSeq++;
        loading = false;

        pageNo = 0;
        hasMore = true;
        cleared = false;
        names.clear();
        uris.clear();
        introduces.clear();
        members.clear();
        photoUrls.clear();
        categories.clear();
        joinTypes.clear();
        // Detaches the footer only if the tag says it is attached.
        if ((Boolean)footerView.getTag()) {
            listView.removeFooterView(footerView);
            footerView.setTag(false);
        }
        
        // With empty keywords the state is already reset and cleared is false, but no request is
        // sent.
        if (TextUtils.isEmpty(keywords)) {
            ToastHelper.makeText(fragment.getActivity(), R.string.textview_prinofen_group_search_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        noResultView.setVisibility(View.GONE);
        fragment.mProgressDialog.setMessage(fragment.getString(R.string.public_search_background));
        fragment.mProgressDialog.show();
        searchIntent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_SEARCH_GROUP");
        // A string of 5 to 10 ASCII digits is searched as a group ID, for example "12345"; "1234"
        // or "abc12" are searched as keywords.
        if (isSid(keywords)) {
            try {
                long sid = Long.valueOf(keywords);
                // A digit string whose value is zero, such as "00000", shows the no-result view
                // without sending a request. The extra holds the original string, not the parsed
                // number.
                if (sid > 0) {
                    searchIntent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_SID", keywords);
                } else {
                    noResultView.setVisibility(View.VISIBLE);
                    fragment.mProgressDialog.dismiss();
                    return;
                }
            } catch (Exception e) {

            }
        } else {
            searchIntent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_KEYS", keywords.toString());
        }
        // The first request always asks for page 0.
        searchIntent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_PAGENO", pageNo);
        fragment.sendAction(searchIntent, new BaseFragment.ActionCallback() {

            @Override
            public void onResult(Intent result) {
                // Unlike the paging callback, this callback does not compare searchSeq before
                // handling the result.
                StatisticsLogger.onEvent(1110040154);
                onSearchResult(result);
            }
        });
    }

    /**
     * Dismisses the progress dialog and clears loading for every status. On 200 it appends the
     * page and increments pageNo. On 400 it shows the no-result view. Any other code, including -1
     * when the status is missing, gives a toast that depends on network availability.
     */
    private void onSearchResult(Intent intent) {
        if (fragment.mProgressDialog.isShowing()) {
            fragment.mProgressDialog.dismiss();
        }
        loading = false;
        switch (intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1)) {
            case 200:
                ArrayList<String> n = intent
                        .getStringArrayListExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_NAMES");
                ArrayList<String> u = intent
                        .getStringArrayListExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_URIS");
                ArrayList<String> i = intent
                        .getStringArrayListExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_INTRODUCES");
                ArrayList<String> m = intent
                        .getStringArrayListExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_MEMBERS");
                ArrayList<String> p = intent
                        .getStringArrayListExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_PHOTO_URLS");
                ArrayList<String> c = intent
                        .getStringArrayListExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_CATEGORYS");
                ArrayList<Integer> j = intent
                        .getIntegerArrayListExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_JOINTYPE");
                totalCount = intent.getIntExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_COUNT", Integer.MAX_VALUE);
                if (n != null) {
                    names.addAll(n);
                    // Assumes ten groups per page. For example, with totalCount 25: after page 0,
                    // 10 < 25, so the footer is attached; after page 2, 30 >= 25, so hasMore turns
                    // false and the footer is removed. This check runs only when the names list is
                    // present.
                    if ((pageNo + 1) * 10 >= totalCount) {
                        hasMore = false;
                        if ((Boolean)footerView.getTag()) {
                            listView.removeFooterView(footerView);
                            footerView.setTag(false);
                        }

                    } else {
                        if (!(Boolean)footerView.getTag()) {
                            listView.addFooterView(footerView);
                            footerView.setTag(true);
                        }
                    }
                }
                // Each list is appended only if its extra is present, so the lists stay aligned
                // only when the server sends all of them together.
                if (u != null)
                    uris.addAll(u);
                if (i != null)
                    introduces.addAll(i);
                if (m != null)
                    members.addAll(m);
                if (p != null)
                    photoUrls.addAll(p);
                if (c != null)
                    categories.addAll(c);
                if (j != null)
                    joinTypes.addAll(j);
                // Later pages refresh the existing adapter with the grown lists. The first page
                // builds a new adapter after any footer has been attached above, and decides the
                // no-result view from whether any URIs came back.
                if (pageNo > 0) {
                    PGroupSearchWidget.this.adapter.setData(names, uris, introduces, members,
                            photoUrls, categories, joinTypes);
                    PGroupSearchWidget.this.adapter.notifyDataSetChanged();
                } else {
                    adapter = new PGroupSearchListAdapter(fragment.getActivity(), names, uris,
                            introduces, members, photoUrls, categories, joinTypes,
                            itemOptionClickListener);
                    listView.setAdapter(PGroupSearchWidget.this.adapter);
                    if (uris != null && uris.size() > 0) {
                        noResultView.setVisibility(View.GONE);
                    } else {
                        noResultView.setVisibility(View.VISIBLE);
                    }
                }
                loading = false;
                // Advanced only on status 200, so a failed page is requested again at the same
                // index on the next scroll to the bottom.
                pageNo++;

                break;
            case 400:

                noResultView.setVisibility(View.VISIBLE);
                break;

            default:
                if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                    ToastHelper.makeText(fragment.getActivity(),
                            R.string.textview_prinofen_group_network_not_stable, Toast.LENGTH_LONG).show();
                } else {
                	 ToastHelper.makeText(fragment.getActivity(), R.string.hint_network_disconnected_setting,
                                Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Dismisses the progress dialog and maps the join status code to feedback. Codes 200, 202 and
     * 461 also record the group URI in the adapter, so its row can show the new state after
     * notifyDataSetChanged.
     */
    private void onJoinResult(Intent intent) {
        if (fragment.mProgressDialog.isShowing()) {
            fragment.mProgressDialog.dismiss();
        }
        int code = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
        switch (code) {
            case 1:
                ToastHelper.makeText(fragment.getActivity(), R.string.textview_pgroup_info_join_agreed,
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                ToastHelper.makeText(fragment.getActivity(), R.string.textview_pgroup_info_join_refused,
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_wait_verify, Toast.LENGTH_SHORT).show();
                break;
            case 200:
                // identity defaults to 3 when absent. Only 1 marks the group as joined; any other
                // value marks it as a request sent.
                int identity = intent.getIntExtra("identity", 3);
                String uri = intent.getStringExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI");
                if (adapter != null) {
                    if (identity == 1) {
                        adapter.addFriendGroupUri(uri);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.addSendGroupUri(uri);
                        adapter.notifyDataSetChanged();
                    }
                }
                ToastHelper.makeText(fragment.getActivity(), R.string.textview_pgroup_info_join_ok,
                        Toast.LENGTH_SHORT).show();

                break;
            case 202:

                if (adapter != null) {
                    String uri2 = intent.getStringExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI");
                    adapter.addSendGroupUri(uri2);
                    adapter.notifyDataSetChanged();
                }

                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_reapply_sucess, Toast.LENGTH_SHORT).show();
                break;
            case 400:
                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_request_format_error, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 401:
                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_sensitive_word, Toast.LENGTH_SHORT).show();
                break;
            case 403:
                ToastHelper.makeText(fragment.getActivity(), R.string.textview_pgroup_info_join__forbidden,
                        Toast.LENGTH_SHORT).show();
                break;
            case 404:
                ToastHelper.makeText(fragment.getActivity(), R.string.textview_pgroup_info_join__not_exist,
                        Toast.LENGTH_SHORT).show();
                break;
            case 409:
                // A VIP user only gets a toast. Other users get a dialog whose positive button
                // opens the VIP page through AmsBrowserActivity.
                if (AccountSession.isVip()) {
                    ToastHelper.makeText(fragment.getActivity(),
                            R.string.textview_pgroup_info_join_excess_total_vip, Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialogF.Builder(fragment.getActivity())
                            .setTitle(R.string.title_kicked)
                            .setMessage(R.string.textview_pgroup_info_join_excess_total)
                            .setPositiveButton(R.string.textview_pgroup_info_open_vip,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AmsBrowserActivity.openVip(fragment.getActivity());
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(android.R.string.cancel, null).show();
                }
                break;
            case 416:
                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_highrank_freeze, Toast.LENGTH_SHORT).show();
                break;
            case 461:
                if (adapter != null) {
                    String uri3 = intent.getStringExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI");
                    adapter.addFriendGroupUri(uri3);
                    adapter.notifyDataSetChanged();
                }
                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_already_member, Toast.LENGTH_SHORT).show();
                break;
            case 520:
                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_out_number, Toast.LENGTH_SHORT).show();
                break;
            case 521:
                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_all_refused, Toast.LENGTH_SHORT).show();
                break;
            case 522:
                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_send_max_limit, Toast.LENGTH_SHORT).show();
                break;
            case 523:
                ToastHelper.makeText(fragment.getActivity(),
                        R.string.textview_pgroup_info_join_need_beapplied, Toast.LENGTH_SHORT).show();
                break;
            default:
                // Arrays.binarySearch is valid only if SC_SERVER_INNER_ERROR is sorted ascending;
                // a non-negative result means the code is in the array and gives the server-error
                // toast, otherwise the generic send-failure toast is shown.
                int result = Arrays.binarySearch(PGApplyGroupV5RspArgs.SC_SERVER_INNER_ERROR, code);
                if (result >= 0 && result < PGApplyGroupV5RspArgs.SC_SERVER_INNER_ERROR.length) {
                    ToastHelper.makeText(fragment.getActivity(),
                            R.string.textview_pgroup_info_join_server_inner_error, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ToastHelper.makeText(fragment.getActivity(),
                            R.string.textview_pgroup_info_join_send_fail, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Compiles the pattern on every call; matches() requires the whole key to be 5 to 10 digits,
     * and without a Unicode flag \d matches only ASCII 0–9.
     */
    private boolean isSid(String key) {
        Pattern pattern = Pattern.compile("^\\d{5,10}$");
        Matcher matcher = pattern.matcher(key);
        return matcher.matches();
    }

    /**
     * Clears the results and paging state like search does, but leaves searchSeq, loading and
     * searchIntent unchanged, so a pending page result is still accepted and a later scroll to the
     * bottom reuses the last search Intent from page 0.
     */
    public void reset() {
        pageNo = 0;
        hasMore = true;
        cleared = false;
        names.clear();
        uris.clear();
        introduces.clear();
        members.clear();
        photoUrls.clear();
        categories.clear();
        joinTypes.clear();
        // Makes the footer visible before it is detached; nothing in this class hides it.
        footerView.setVisibility(View.VISIBLE);
        if ((Boolean)footerView.getTag()) {
            listView.removeFooterView(footerView);
            footerView.setTag(false);
        }
    }
}
