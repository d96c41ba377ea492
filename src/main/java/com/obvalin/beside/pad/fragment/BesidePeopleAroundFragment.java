/*
 * Shows a list of nearby people that is first filled from a local cache and then refreshed from
 * the server. A pull to refresh requests a location when sharing is on. Otherwise it first asks
 * the server for the user's share switch through GetOrCloseUserSharePosition, and a switch of 1
 * leads to requestLocation. The location callback useLocationDoSomething loads a fresh page, and
 * scrolling to the last item loads the next one. loadingBesidePersonData sends the request, and
 * loadBesidePersonListDataFinish applies the parsed response to the shared mPersonListData, the
 * adapter, the cache and the layout state. The title-bar menu turns sharing off, which empties the
 * list and the cache.
 */
package com.obvalin.beside.pad.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.prinofen.resource.ResourceIds;

import com.obvalin.beside.json.handler.BesidePersonGroupListHandler;
import com.obvalin.beside.json.response.BesidePersonGroupListResponse;
import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.ui.adapter.BesidePersonListAdapter;
import cn.com.prinofen.dialog.AlertDialogF;
import com.obvalin.beside.ui.dialog.ProgressDialogF;
import com.obvalin.beside.ui.view.CustomListView;
import com.obvalin.beside.utils.Config;
import com.obvalin.beside.utils.ToastUtils;
import com.obvalin.beside.utils.cache.DynamicCache;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.network.GetData;
import com.obvalin.beside.utils.network.NetworkHelpers;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BesidePeopleAroundFragment extends BesideBaseAroundFragment implements View.OnClickListener {

    public static final String TAG = BesidePeopleAroundFragment.class.getSimpleName();

    /**
     * Rows backing the list view, handed to the adapter in initListType. The field is never
     * reassigned, only cleared and appended to before the adapter is refreshed, so the same object
     * stays in use for the life of the fragment.
     */
    private List<PersonGroupData> mPersonListData = new ArrayList<PersonGroupData>();

    private BesidePersonListAdapter mBesidePersonListAdapter;

    private DynamicCache mDynamicCache;

    /**
     * Load type of the most recent request, -1 before any load. loadBesidePersonListDataFinish
     * reads this field instead of taking a parameter, so overlapping requests can overwrite it.
     */
    private int mCurrentLoadingStyle = -1;

    /**
     * The adapter receives this value once, in initListType, while the item-click handler reads
     * the field on each click. A listener set after onActivityCreated therefore reaches the click
     * handler but not the adapter.
     */
    public OnPeopleClickListener mOnPeopleClickListenr;

    /**
     * The first successful response is applied only when sharing is on; later responses are
     * applied unless searchType is set.
     */
    private boolean isFirstGetData = true;

    /**
     * Makes the share-switch check call requestLocation at most once per fragment instance, since
     * nothing resets it. Later refreshes reach requestLocation through the mIsSharePosition branch
     * of onRefresh.
     */
    private boolean isGetLocalData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterType = FILTERPERSON;
        mTitle = getString(ResourceIds.StringIds.popup_menu_myaround_people);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run before the cache is read, because it creates the adapter that the cached rows
        // are pushed into just below.
        initListType();
        initRightBtn();
        mDynamicCache = new DynamicCache(getActivity());
        // Cached rows are shown at once, before any network response arrives.
        mPersonListData.addAll(mDynamicCache.queryPersonListCache());
        if (mPersonListData != null && !mPersonListData.isEmpty()) {
            mBesidePersonListAdapter.refreshListAdapter(mPersonListData);
        }
        releaseToRefershListView();
        super.onActivityCreated(savedInstanceState);
    }

    private void initListType() {
        mBesidePersonListAdapter = new BesidePersonListAdapter(getActivity(), mPersonListData, mOnPeopleClickListenr);
        mCustomListView.setAdapter(mBesidePersonListAdapter);
        mCustomListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // When online, a known sharing state goes straight to a location request;
                // otherwise the switch is fetched first (true selects the read URL). When offline,
                // the no-network layout replaces only an empty list, and the refresh indicator is
                // always ended.
                if (NetworkHelpers.isNetworkAvailable(mContext)) {
                    if (mIsSharePosition) {
                        requestLocation();
                    } else {
                        getUserSharePosition(true);
                    }
                } else {
                    if (mPersonListData == null || mPersonListData.isEmpty()) {
                        switchLayout(STATE_ERROR_NO_NETWORK);
                    }
                    mCustomListView.onRefreshComplete();
                }
            }
        });
        mCustomListView.setOnScrollLastLinstener(new CustomListView.OnScrollLastItemLinstener() {

            @Override
            public void handleEvent() {
                // Uses the coordinates stored by the last useLocationDoSomething, so pages stay
                // tied to the same position.
                loadingBesidePersonData(GET_DATA_LOADING_MORE, mLongitude, mLatitude);
            }
        });
        mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnPeopleClickListenr != null) {
                    // The position counts header rows, so they are subtracted to get the data
                    // index; with one header, position 1 maps to mPersonListData.get(0).
                    mOnPeopleClickListenr.onPeopleClick(mPersonListData.get(position - mCustomListView.getHeaderViewsCount()).userid);
                }
            }
        });
        // The dialog is shown only when sharing is switched off from the menu, and it is dismissed
        // in GetOrCloseUserSharePosition.onPostExecute.
        mLoadingProgressDialog = new ProgressDialogF(getActivity());
        mLoadingProgressDialog.setIndeterminate(true);
        mLoadingProgressDialog.setCanceledOnTouchOutside(false);
        mLoadingProgressDialog.setMessage(ResourceIds.StringIds.activity_broadcastlist_progress_dialog_body);
    }

    private void initRightBtn() {
        // One-item menu, so index 0 in the click handler is its only entry.
        String[] mDialogItem = {
                getString(ResourceIds.StringIds.besidegroup_dialog_clean_ok)
        };
        AlertDialogF.Builder builder = new AlertDialogF.Builder(mContext);
        builder.setTitle(getString(ResourceIds.StringIds.besidegroup_dialog_clean_title));
        builder.setCancelable(true);
        builder.setItems(mDialogItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 清除所有信息
                        showProgressDialog(mLoadingProgressDialog);
                        // false selects the close-share URL; the result is handled by
                        // onPostExecute.
                        getUserSharePosition(false);
                        // Pulling from the start only disables loading more until a successful
                        // load sets the mode back to BOTH.
                        mCustomListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                    default:
                        break;
                }
            }
        });
        mDialogCleanPosition = builder.create();
        mDialogCleanPosition.setCanceledOnTouchOutside(true);
        mDialogCleanPosition.setCancelable(true);
    }

    @Override
    public void useLocationDoSomething(double longitude, double latitude, float distance, float accuracy) {
        // Stored so that later load-more requests reuse this position.
        mLongitude = longitude;
        mLatitude = latitude;
        loadingBesidePersonData(GET_DATA_LOADING_FRESH, longitude, latitude);
        super.useLocationDoSomething(longitude, latitude, distance, accuracy);
    }

    // loadType GET_DATA_LOADING_FRESH reloads the list from the start, GET_DATA_LOADING_MORE
    // appends the next page
    private void loadingBesidePersonData(final int loadType, double longitude, double latitude) {
        if (NetworkHelpers.isNetworkAvailable(mContext)) {
            // Each callback works with the loadType of its own request.
            // When offline nothing is sent; a page load ends its indicator at once (below).
            mCurrentLoadingStyle = loadType;
            GetData getdata = new GetData(mContext);
            getdata.getBesidePersonList(Config.beside_person_url(), longitude, latitude, mCurrentLoadingStyle,
                    perSexNum, perOnlineNum, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            LogSystem.d(TAG, "loadingBesidePersonData=onSuccess=" + content);
                            BesidePersonGroupListHandler handler = new BesidePersonGroupListHandler(getActivity());
                            BesidePersonGroupListResponse response = handler.parseToBean(content);
                            // The shared field is set back to this request's type because
                            // loadBesidePersonListDataFinish reads the field, and a later request
                            // may have changed it in the meantime.
                            mCurrentLoadingStyle = loadType;
                            if (isFirstGetData) {
                                isFirstGetData = false;
                                if (mIsSharePosition) {
                                    loadBesidePersonListDataFinish(response);
                                }
                            } else {
                                if (!searchType) {
                                    loadBesidePersonListDataFinish(response);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            LogSystem.d(TAG, "loadingBesidePersonData=onFailure=" + content);
                            // On failure, existing rows stay visible and scroll to the top. With
                            // no rows, connectivity is checked again to choose between the no-data
                            // and the no-network layouts.
                            if (mPersonListData != null && !mPersonListData.isEmpty()) {
                                switchLayout(STATE_NORMAL);
                                mCustomListView.setSelection(0);
                            } else {
                                if (NetworkHelpers.isNetworkAvailable(mContext)) {
                                    switchLayout(STATE_NO_DATA);
                                } else {
                                    switchLayout(STATE_ERROR_NO_NETWORK);
                                }
                            }
                            // After a failed fresh load only pull-from-start is allowed; after a
                            // failed page load both directions stay enabled so the page can be
                            // retried.
                            if (loadType == GET_DATA_LOADING_FRESH) {
                                mCustomListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mCustomListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Ends the indicator this request's load style started.
                            if (loadType == GET_DATA_LOADING_FRESH) {
                                mCustomListView.onRefreshComplete();
                            } else if (loadType == GET_DATA_LOADING_MORE) {
                                mCustomListView.handEventComplete();
                            }
                        }
                    });
        } else if (loadType == GET_DATA_LOADING_MORE) {
            mCustomListView.handEventComplete();
        }
    }

    /**
     * On status 200 with rows, a fresh load replaces the list and the cache, and a load of more
     * appends. An empty result or a failed response is handled by the branches below.
     */
    private void loadBesidePersonListDataFinish(BesidePersonGroupListResponse response) {
        if (response != null && response.status == 200) {
            if (response.data != null && response.data.length > 0) {
                // Arrays.asList gives a fixed-size view of the array, so it is copied into an
                // ArrayList for the cache.
                List<PersonGroupData> data = Arrays.asList(response.data);
                ArrayList<PersonGroupData> cacheData = new ArrayList<PersonGroupData>();
                if (mCurrentLoadingStyle == GET_DATA_LOADING_FRESH) {
                    cacheData.addAll(data);
                    mDynamicCache.cacheBesidePerson(cacheData);
                    // A fresh load clears the list here and appends at the shared addAll below,
                    // while a load of more skips straight to the append. For example, 20 shown
                    // rows plus a fresh result of 10 leaves 10 rows, while a result of 10 more
                    // leaves 30.
                    if (mPersonListData != null && !mPersonListData.isEmpty()) {
                        mPersonListData.clear();
                    }
                    switchLayout(STATE_NORMAL);
                }
                mPersonListData.addAll(data);
                mBesidePersonListAdapter.refreshListAdapter(mPersonListData);
                if (mCurrentLoadingStyle == GET_DATA_LOADING_FRESH) {
                    mCustomListView.setSelection(0);
                }
                // Removing the end-of-list footer and setting BOTH re-enables loading more after
                // an earlier "no more data".
                mCustomListView.removeFooterView(mOverFootView);
                mCustomListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                // If either filter value is -1, an empty result only shows the filter toast and
                // leaves the layout as it is.
                if (perSexNum != -1 && perOnlineNum != -1) {
                    if (mCurrentLoadingStyle == GET_DATA_LOADING_FRESH) {
                        if (mPersonListData == null || mPersonListData.isEmpty()) {
                            switchLayout(STATE_NO_DATA);
                        }
                    } else if (mCurrentLoadingStyle == GET_DATA_LOADING_MORE) {
                        if (mPersonListData != null && !mPersonListData.isEmpty()) {
                            // The footer is added as non-selectable, and the mode is limited to
                            // pulling from the start once no further page exists.
                            mCustomListView.addFooterView(mOverFootView, null, false);
                            mCustomListView.handEventComplete();
                            mCustomListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showShortToast(mContext, ResourceIds.StringIds.beside_no_more_data);
                        } else {
                            switchLayout(STATE_NO_DATA);
                        }
                    }
                } else {
                    ToastUtils.showLongToast(getActivity(), ResourceIds.StringIds.beside_search_filter_toast);
                }
            }
        } else {
            // Reached when the response is null or its status is not 200. Rows already shown are
            // kept and a toast is shown; an empty list switches to an error layout instead.
            mCustomListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (mPersonListData != null && !mPersonListData.isEmpty()) {
                if (NetworkHelpers.isNetworkAvailable(mContext)) {
                    ToastUtils.showLongToast(mContext, ResourceIds.StringIds.toast_serverbad);
                } else {
                    ToastUtils.showShortToast(mContext, ResourceIds.StringIds.toast_networkbad);
                }
            } else {
                if (NetworkHelpers.isNetworkAvailable(mContext)) {
                    switchLayout(STATE_ERROR);
                } else {
                    switchLayout(STATE_ERROR_NO_NETWORK);
                }
            }
        }
    }

    private void getUserSharePosition(boolean getFlag) {
        GetOrCloseUserSharePosition getOrCloseUserSharePosition = new GetOrCloseUserSharePosition();
        getOrCloseUserSharePosition.execute(getFlag);
    }

    class GetOrCloseUserSharePosition extends AsyncTask<Boolean, Void, BesidePersonGroupListResponse> {

        boolean getFlag;

        @Override
        protected BesidePersonGroupListResponse doInBackground(Boolean... params) {
            // Kept on the task so onPostExecute knows which request ran: true reads the switch,
            // false closes sharing.
            getFlag = params[0];
            if (NetworkHelpers.isNetworkAvailable(mContext)) {
                GetData getData = new GetData(mContext);
                return getData.getOrCloseUserShare(getFlag ? Config.get_user_share_position_switch() : Config.close_user_share_position());
            }
            // When offline nothing is sent, and null leads to the failure branch of onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(BesidePersonGroupListResponse result) {
            if (result != null && result.status == 200) {
                // The progress dialog is shown only on the close path, so only that path dismisses
                // it here.
                if (!getFlag) {
                    dimissProgressDiaog(mLoadingProgressDialog);
                }
                PersonGroupData[] data = result.data;
                // Sharing counts as on only when the first row exists and its getLswitch() is 1;
                // empty or null data counts as off.
                if (data != null && data.length > 0 && data[0] != null && data[0].getLswitch() == 1) {
                    mIsSharePosition = true;
                    if (!isGetLocalData) {
                        isGetLocalData = true;
                        requestLocation();
                    }
                } else {
                    // Sharing off: the shown rows, the cache and the end footer are cleared, and
                    // the no-share layout is shown.
                    mIsSharePosition = false;
                    if (mPersonListData != null && !mPersonListData.isEmpty()) {
                        mPersonListData.clear();
                    }
                    mCustomListView.onRefreshComplete();
                    mDynamicCache.deletePersonListCache();
                    mBesidePersonListAdapter.refreshListAdapter(mPersonListData);
                    mCustomListView.removeFooterView(mOverFootView);
                    switchLayout(STATE_NO_SHARE);
                }
            } else {
                mCustomListView.onRefreshComplete();
                // A failed switch check shows an error layout only when no rows are shown; a
                // failed close only dismisses its dialog.
                if (getFlag) {
                    if (mPersonListData == null || mPersonListData.isEmpty()) {
                        if (NetworkHelpers.isNetworkAvailable(mContext)) {
                            switchLayout(STATE_ERROR);
                        } else {
                            switchLayout(STATE_ERROR_NO_NETWORK);
                        }
                    }
                } else {
                    dimissProgressDiaog(mLoadingProgressDialog);
                }
                NetworkHelpers.isNetworkAvailable(mContext);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.Id.fragment_title_bar_right_btn) {
            // Opens the clean menu only if it is not already showing; super.onClick below still
            // runs for every view.
            if (mDialogCleanPosition != null && !mDialogCleanPosition.isShowing()) {
                mDialogCleanPosition.show();
            }
        }
        super.onClick(v);
    }

    public void setOnPeopleClickListener(OnPeopleClickListener onPeopleClickListener) {
        mOnPeopleClickListenr = onPeopleClickListener;
    }

    public interface OnPeopleClickListener {

        public void onPeopleClick(long userId);
    }
}
