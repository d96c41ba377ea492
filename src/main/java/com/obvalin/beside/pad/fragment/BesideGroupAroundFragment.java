/*
 * Lists nearby groups in a pull-to-refresh list, with each run of rows sharing a marker placed
 * under one marker header, and pages in more rows when the user scrolls to the end.
 * onActivityCreated first shows the rows cached by the last refresh. With a network, a pull calls
 * requestLocation, and each position that arrives in useLocationDoSomething starts a fresh request
 * through loadingBesideGroupData. The parsed reply goes to loadBesideListGroupDataFinish, which
 * replaces or appends rows, re-caches a fresh page and extends the header map that the adapter
 * reads. mGroupListData, mGroupListCount and mNeedHeadViewPosition are shared by these steps and
 * must stay in step with each other.
 */
package com.obvalin.beside.pad.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.prinofen.resource.ResourceIds;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.json.handler.BesidePersonGroupListHandler;
import com.obvalin.beside.json.response.BesidePersonGroupListResponse;
import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.provider.BesideContract.GroupDB;
import com.obvalin.beside.ui.adapter.BesideGroupAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近分组
 *
 */
public class BesideGroupAroundFragment extends BesideBaseAroundFragment {

	public static final String TAG = BesideGroupAroundFragment.class.getSimpleName();
	
	/**
	 * Backing rows for the list; the adapter is built from this same reference, so rows are
	 * cleared and added in place and the adapter is refreshed afterward.
	 */
	private ArrayList<PersonGroupData> mGroupListData = new ArrayList<PersonGroupData>();
	/**
	 * 适配器
	 */
	private BesideGroupAdapter mGroupListAdapter;
	
	/**
	 * Group click callback; it is handed to the adapter once in initListType, so
	 * setOnGroupClickListener must run before onActivityCreated for the adapter to get it, while
	 * row clicks read this field anew each time.
	 */
	public OnGroupClickListener mOnGroupClickListenr;
	/**
	 * 适配器的list的长度
	 */
	private int mGroupListCount;
	
	/**
	 * Header label per row index: the first row of a run sharing a marker id maps to that marker's
	 * name and later rows in the run map to "markhide"; for marker ids 5, 5, 7 it holds {0: name
	 * of 5, 1: "markhide", 2: name of 7}.
	 */
	private Map<Integer, String> mNeedHeadViewPosition;
	/**
	 * 0是pullrefresh加载，1是List底部Footview加载
	 */
	private int mCurrentLoadingStyle = -1;
	
	/**
	 * Local store of the last fresh page, read at start-up and rewritten by each fresh load that
	 * returns rows.
	 */
	private DynamicCache mDynamicCache;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tells the base fragment to filter for groups and sets the nearby-groups title.
		filterType = FILTERGROUP;
		mTitle = getString(ResourceIds.StringIds.popup_menu_myaround_group);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		//初始化List列表的一些操作
		initListType();
		// The cache key must match the one used in cacheGroupList, so rows saved by the last
		// refresh show before any request.
		mDynamicCache=new DynamicCache(getActivity());
		//缓存的数据更新带listview中去
		mGroupListData.addAll(mDynamicCache.queryBesideGroupListCache(GroupDB.GROUP_LIST_BELONG_AROUND));
		// Records the cached row count, so a load-more page is appended after the cached rows.
		mGroupListCount = mGroupListData.size();
		
		releaseToRefershListView();
		super.onActivityCreated(savedInstanceState);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds labels over the whole list from index 0, with lastid -1, so the first row gets
		// its marker's name unless its marker id is itself -1.
		if (mNeedHeadViewPosition == null) {
			mNeedHeadViewPosition = new HashMap<Integer, String>();
		}
		long lastid = -1;
		for (int i = 0; i < mGroupListData.size(); i++) {
			PersonGroupData data = mGroupListData.get(i);
			long markid = data.getMarkerid();
			if(markid == lastid){
				mNeedHeadViewPosition.put(i, "markhide");
			}else {
				mNeedHeadViewPosition.put(i, data.getMarkername());
			}
			lastid = markid;
			
		}
		mGroupListAdapter.setmNeedHeadViewPosition(mNeedHeadViewPosition , true);
	}
	
	/**
	 * 初始化List列表的一些操作
	 */
	private void initListType() {
		mGroupListAdapter= new BesideGroupAdapter(getActivity(), mGroupListData, BesideGroupAdapter.BESIDE_GROUP_IMAGE_TYPE_BESIDE, mOnGroupClickListenr,false);
		mCustomListView.setAdapter(mGroupListAdapter);
		mCustomListView.setVisibility(View.VISIBLE);
		//下拉刷新监听
		mCustomListView.setOnRefreshListener(new CustomListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// With no network, existing rows stay visible and only the refresh indicator
				// stops; the no-network layout appears only when there is nothing to show.
				if (NetworkHelpers.isNetworkAvailable(mContext)) {
					// The list is not loaded here; useLocationDoSomething starts a fresh load
					// once the position arrives.
					requestLocation();
				} else {
					if(mGroupListData == null || mGroupListData.isEmpty()){
						switchLayout(STATE_ERROR_NO_NETWORK);
					}
					mCustomListView.onRefreshComplete();
				}
			}
		});
		//滑到底部Footview加载监听
		mCustomListView.setOnScrollLastLinstener(new CustomListView.OnScrollLastItemLinstener() {
			@Override
			public void handleEvent() {
				// Load-more reuses the coordinates stored by the last location fix.
				loadingBesideGroupData(GET_DATA_LOADING_MORE, mLongitude,
						 mLatitude);
			}
		});
		//List点击事件监听
		mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mOnGroupClickListenr != null){
					// Click positions count the list's header views, so the header count is
					// subtracted to index mGroupListData; with one header, position 1 is row 0.
					PersonGroupData p = mGroupListData.get(position - mCustomListView.getHeaderViewsCount());
					mOnGroupClickListenr.onGroupClick(p.groupid, p.groupuri,p);
				}
				LogSystem.d(TAG, "onItemClickonItemClickonItemClickonItemClickonItemClickonItemClick");
			}
		});
		
		
	}
	/**
	 * 异步加载附近分组
	 * @param requestStyle
	 * @param longitude
	 * @param latitude
	 */
	private void loadingBesideGroupData(final int requestStyle, final double longitude, final double latitude) {
		// Kept in a field for loadBesideListGroupDataFinish; each callback uses its own request's
		// style, since a newer load overwrites the field.
		mCurrentLoadingStyle = requestStyle;
		GetData lit = new GetData(mContext);
		// groupDistenceNum is sent as the search distance together with the load style.
		lit.getBesideGroupList(Config.beside_group_url() , longitude , latitude , mCurrentLoadingStyle ,groupDistenceNum,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LogSystem.d(TAG, "loadingBesideGroupData=onSuccess="+content);
				BesidePersonGroupListResponse response = new BesidePersonGroupListHandler(mContext).parseToBean(content);
				mCurrentLoadingStyle = requestStyle;
				loadBesideListGroupDataFinish(response);
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				LogSystem.d(TAG, "loadingBesideGroupData=onFailure="+arg0);
				// A failed request shows the error layout only when there are no rows; a failed
				// refresh leaves only pull-from-start, while a failed load-more restores both
				// directions so it can be tried again.
				if (mGroupListData == null || mGroupListData.isEmpty()) {
					switchLayout(STATE_ERROR);
				}
				if (requestStyle == GET_DATA_LOADING_FRESH) {
					mCustomListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mCustomListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				LogSystem.d(TAG, "loadingBesideGroupData=onFinish="+mCurrentLoadingStyle);
				// Stops the indicator that matches this request's style; the library calls
				// onFinish after success and after failure.
				if (requestStyle == GET_DATA_LOADING_FRESH) {
					mCustomListView.onRefreshComplete();
				} else if (requestStyle == GET_DATA_LOADING_MORE) {
					mCustomListView.handEventComplete();
				}
			}
		});
	}

	/**
	 * Applies a parsed reply: a 200 status with rows replaces the list on a fresh load or appends
	 * it on load-more, then labels the headers from the first new index; an empty page or an error
	 * status changes only the layout, the footer, the mode or a toast.
	 */
	private void loadBesideListGroupDataFinish(BesidePersonGroupListResponse response) {
		LogSystem.d(TAG, "loadBesideGroupDataFinish response  =" + response);
		if (response != null && response.status == 200) {
			List<PersonGroupData> list = Arrays.asList(response.data);
			if (list.size() > 0) {
				switchLayout(STATE_NORMAL);
				int start_position = 0;
				long lastid = -1;
				//下拉刷新
				if (mCurrentLoadingStyle == GET_DATA_LOADING_FRESH) {
					// Clearing also removes the end-of-list footer, since the new list can page
					// again.
					if (mGroupListData != null && !mGroupListData.isEmpty()) {
						//清除原有数据
						mGroupListData.clear();
						mCustomListView.removeFooterView(mOverFootView);
					}
					ArrayList<PersonGroupData> beans=new ArrayList<PersonGroupData>();
					beans.addAll(list);
					// Only the fresh page is cached, so load-more pages are not restored at the
					// next start-up.
					mDynamicCache.cacheGroupList(beans, GroupDB.GROUP_LIST_BELONG_AROUND);
				} else if (mCurrentLoadingStyle == GET_DATA_LOADING_MORE) {
					// Labelling starts at the old row count, and lastid takes the last old row's
					// marker, so a page that continues that marker hides the repeated header; with
					// 10 rows ending in marker 7 and a new first row of marker 7, index 10 gets
					// "markhide".
					start_position = mGroupListCount;
					if(mGroupListData.size() > 0){
						lastid = mGroupListData.get(start_position - 1).getMarkerid();
					}
				}
				mGroupListData.addAll(list);
				int size = mGroupListData.size();
				mGroupListCount = mGroupListData.size();
				// Any page with rows turns both pull directions back on, undoing the
				// PULL_FROM_START set when the end was reached.
				mCustomListView.setMode(PullToRefreshBase.Mode.BOTH);
				if (mNeedHeadViewPosition == null) {
					mNeedHeadViewPosition = new HashMap<Integer, String>();
				}
				for (int i = start_position; i < size; i++) {
					PersonGroupData data = mGroupListData.get(i);
					long markid = data.getMarkerid();
					if(markid == lastid){
						mNeedHeadViewPosition.put(i, "markhide");
					}else {
						mNeedHeadViewPosition.put(i, data.getMarkername());
					}
					lastid = markid;
				}
				mGroupListAdapter.setmNeedHeadViewPosition(mNeedHeadViewPosition , true);
				mGroupListAdapter.refreshListAdapter();
				
				// A fresh load scrolls back to the top row.
				if (mCurrentLoadingStyle == GET_DATA_LOADING_FRESH) {
					mCustomListView.setSelection(0);
				}
			} else {
				// An empty page shows the empty layout or the end-of-list footer only when a
				// search distance is set (0 is no limit); otherwise it shows a filter hint.
				if( groupDistenceNum > 0 ){
					//下拉刷新
					if (mCurrentLoadingStyle == GET_DATA_LOADING_FRESH) {
						if (mGroupListData == null || mGroupListData.isEmpty()) {
							switchLayout(STATE_NO_DATA);
						}
					} else if (mCurrentLoadingStyle == GET_DATA_LOADING_MORE && mGroupListData != null && !mGroupListData.isEmpty()) {
						// Reaching the end adds the footer, ends the load-more indicator and
						// limits the list to pulling from the start.
						mCustomListView.addFooterView(mOverFootView, null, false);
						mCustomListView.handEventComplete();
						mCustomListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						ToastUtils.showShortToast(mContext, ResourceIds.StringIds.beside_no_more_data);
					}
				}else{
					ToastUtils.showLongToast(getActivity(), ResourceIds.StringIds.beside_search_filter_toast);
				}
			}
		} else {
			// For a null reply or a non-200 status: with no rows, the error layout follows current
			// connectivity and the method returns; with rows, the list stays and a toast reports
			// server or network trouble.
			mCustomListView.setMode(PullToRefreshBase.Mode.BOTH);
			if (mGroupListData == null || mGroupListData.isEmpty()) {
				//200以外的状态要显示的页面
				if (NetworkHelpers.isNetworkAvailable(mContext)) {
					switchLayout(STATE_ERROR);
				} else {
					switchLayout(STATE_ERROR_NO_NETWORK);
				}
				return;
			}
			if (NetworkHelpers.isNetworkAvailable(mContext)) {
				ToastUtils.showLongToast(mContext, ResourceIds.StringIds.toast_serverbad);
			} else {
				ToastUtils.showShortToast(mContext, ResourceIds.StringIds.toast_networkbad);
			}
		}
	}
	
	@Override
	public void useLocationDoSomething(double longitude, double latitude, float accuracy,float altitude) {
		mLongitude = longitude;
		mLatitude = latitude;
		// The position is also stored on the shared BesideInitUtil instance.
		BesideInitUtil.getBesideInitUtilInstance().mLongitude = longitude;
		BesideInitUtil.getBesideInitUtilInstance().mLatitude = latitude;
		// Every location fix starts a refresh, which clears and re-caches the list.
		loadingBesideGroupData(GET_DATA_LOADING_FRESH, mLongitude, mLatitude);
		super.useLocationDoSomething(longitude, latitude, accuracy, altitude);
	}
	
	
	/**
	* 设置点击事件回调接口
	* @param l
	*/
	public void setOnGroupClickListener(OnGroupClickListener l)
	{
		mOnGroupClickListenr=l;
		
	}

	/**
	 * Forwards the joined group's id to the adapter's updataBtn.
	 */
	public void joinGroupSuccess(String groupId){
		mGroupListAdapter.updataBtn(groupId);
	}
	
	
	
	/**
	* 点击事件接口
	* 
	*/
	public interface OnGroupClickListener
	{
		/**
		* 点击回调
		* @param id
		*/
		void onGroupClick(long id, String groupUri , PersonGroupData data );
		void joinGroup(String groupId, String personId);
	}
	
}
