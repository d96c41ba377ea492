/*
 * Shows the user's notification list. Stored notices of four subtypes are read from the notice
 * content provider at start, and the server is asked for more on pull-to-refresh or when the list
 * scrolls to its last item. Server results are written to the provider on a background task. A
 * refresh first deletes the stored rows of those subtypes and clears the in-memory list, and the
 * adapter is then refreshed from mNoticeList. Back marks stored unread notices up to the first
 * item's post time as read, and resume and pause are passed on to the NoticeUIState objects held
 * by BesideInitUtil.
 */
package com.obvalin.beside.ui.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.prinofen.resource.ResourceIds;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.prinofen.NoticeUIState;
import com.obvalin.beside.json.handler.BesideJsonHandler;
import com.obvalin.beside.json.response.BesideNotificationResponse;
import com.obvalin.beside.model.NoticeData;
import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.ui.adapter.BesideDynamicNoticeAdapter;
import com.obvalin.beside.ui.adapter.BesideNoticeBaseAdapter;
import com.obvalin.beside.ui.view.CustomListView;
import com.obvalin.beside.utils.BesideUtils;
import com.obvalin.beside.utils.Config;
import com.obvalin.beside.utils.HttpTaskPool;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.network.NetworkHelpers;
import com.obvalin.beside.utils.prinofen.BehaviorNumberId;
import com.obvalin.beside.utils.sql.HappySQL;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class BesideNotificationActivity extends BesideBaseNoticeActivity
{

    private final String TAG = BesideNotificationActivity.class.getSimpleName();

    // 开放平台新的动态回复
    public static final int NOTICE_TYPE_NEW_BOARDCAST = 1;

    // 开放平台新的回复回复
    public static final int NOTICE_TYPE_BOARDCAST_NEW_RESPONSE = 2;

    // 开放平台新的留言回复
    public static final int NOTICE_TYPE_COMMENT_NEW_COMMENT = 3;

    // 开放平台有人转发了我新的动态
    public static final int NOTICE_TYPE_BOARDCAST_SHARE = 4;

    // 朋友圈发表新的动态
    public static final int NOTICE_TYPE_GROUP_NEW_BOARDCAST = 5;

    // 朋友圈我的动态新回复提醒
    public static final int NOTICE_TYPE_GROUP_BOARDCAST_NEW_RESPONSE = 6;

    // 朋友圈我的动态新留言提醒
    public static final int NOTICE_TYPE_GROUP_COMMENT_NEW_COMMENT = 7;

    // 朋友圈转发新动态
    public static final int NOTICE_TYPE_GROUP_BOARDCAST_SHARE = 8;

    /**
     * Footer shown when a load-more returns nothing; the refresh listener removes it again.
     */
    private View mOverFootView;

    private HttpTaskPool mTaskPool;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected BesideNoticeBaseAdapter getNoticeAdapter()
    {
        // Built over mNoticeList, which the base onCreate creates before calling this.
        return new BesideDynamicNoticeAdapter(mContext, mNoticeList);
    }

    @Override
    protected void initExtraView()
    {
        setTitle(ResourceIds.StringIds.title_notification);
        // This needs the title views from setContentView, which the base onCreate has already
        // called.
        mTitleRightView.setVisibility(View.INVISIBLE);
        mOverFootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutResource.beside_listview_over_foot_view, null);
        ((BesideDynamicNoticeAdapter)mBesideNoticeBaseAdapter).setEnterDynamicPersonalClick(new EnterDynamicPersonalClick());
        mCustomListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh()
            {
                // All-zero cursor values make getServerNoticeData treat the call as a refresh,
                // since lastbid is 0.
                getServerNoticeData(0, 0, 0, 0);
                mCustomListView.removeFooterView(mOverFootView);
            }
        });
        mCustomListView.setOnScrollLastLinstener(new CustomListView.OnScrollLastItemLinstener() {

            @Override
            public void handleEvent()
            {
                // The last adapter item supplies the paging cursor: its relatedtype, mposttime,
                // parentid and commentid become the request's last* parameters.
                NoticeData notice = (NoticeData)mBesideNoticeBaseAdapter.getItem(mBesideNoticeBaseAdapter
                        .getCount() - 1);
                getServerNoticeData(notice.relatedtype, notice.mposttime, notice.parentid, notice.commentid);
            }
        });

    }

    @Override
    protected void onEnterDetailClick(View v)
    {
        BesideInitUtil.reportWrapper(BehaviorNumberId.BESIDE_NOTICE_CLICK);
        NoticeData notice = (NoticeData)v.getTag();
        // Items without a NoticeData tag are ignored.
        if (notice == null)
            return;
        boolean isOpen = (notice.relatedtype == NOTICE_TYPE_NEW_BOARDCAST );
       if (!isOpen)
       {
           String groupuri = notice.groupuri;
       }
    }

    @Override
    protected void getDBNoticeData()
    {
        // Only subtypes 2, 3, 6 and 7 are read, newest mposttime first; the mark-read update and
        // the refresh delete use the same subtype set.
        List<NoticeData> list = HappySQL.sql2VOList(getContentResolver(),
                BesideContract.NoticeDB.CONTENT_URI, NoticeData.class, null, "subtype in(2,3,6,7) ",
                null, "mposttime  desc");
        boolean noData = false;
        if (list != null && !list.isEmpty())
        {
            mNoticeList.addAll(list);
            mBesideNoticeBaseAdapter.setDataAndRefersh(mNoticeList);
            switchView(false, 0);
            // With stored data both pull directions are on; with none only pull-from-start is on,
            // since there is no last item to page from.
            mCustomListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        else
        {
            mCustomListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            noData = true;
        }
        // An empty cache or a new-notification flag starts a simulated pull-down on the list.
        if (noData || BesideUtils.hasNewNotification(mContext))
            releaseToRefershListView(mCustomListView);
    }

    @Override
    protected int changeOrDeleteCurrentListNoticeResult(long time)
    {
        int operatorRow = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put("notice_status", 1);
        
        // Only rows still at notice_status 0 with mposttime at or before the given time change;
        // for example, time 1500 marks unread rows posted at 1200 and 1500 but not the one at
        // 1600.
        operatorRow = getContentResolver().update(BesideContract.NoticeDB.CONTENT_URI, contentValues,
                    "notice_status =0 and subtype in (2,3,6,7) and mposttime <= "
                            + time, null);
 
        return operatorRow;
    }

    /**
     * 获取服务端数据，lastbid为0时为下拉刷新，否则为上拉加载
     */
    private void getServerNoticeData(int relatedType, long lasttime, long lastbid,
            long lastcommtid)
    {
        if (mTaskPool == null)
        {
            mTaskPool = HttpTaskPool.getTaskPool();
        }
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            // 是否请求的数据为空
            boolean cacheFlag = false;

            // The mode depends only on lastbid: 0 means refresh and anything else means load more,
            // so a last item whose parentid is 0 pages as a refresh.
            boolean refershFLag = lastbid == 0 ? true : false;

            @Override
            public void onSuccess(int statusCode, String content)
            {
                super.onSuccess(statusCode, content);
                BesideJsonHandler<BesideNotificationResponse> notice = new BesideJsonHandler<BesideNotificationResponse>(
                        mContext, BesideNotificationResponse.class);
                BesideNotificationResponse notifiacationData = notice.parseToBean(content);
                // Anything other than a parsed response with status 200 and a data array counts as
                // a failure and goes to onPullFailureFinish with no message id.
                if (notifiacationData != null && notifiacationData.status == 200
                        && notifiacationData.data != null)
                {
                    NoticeData[] dates = notifiacationData.data;
                    if (dates.length > 0)
                    {
                        // Setting cacheFlag tells onFinish that CacheNoticeData will complete the
                        // refresh and load-more indicators once the data is stored.
                        cacheFlag = true;
                        mCustomListView.setMode(PullToRefreshBase.Mode.BOTH);
                        cacheNoticeData(dates, refershFLag);
                    }
                    else
                    {
                        if (refershFLag)
                        {
                            // An empty refresh shows the no-data message, as a tip if the list is
                            // empty or as a toast otherwise.
                            onPullFailureFinish(refershFLag,
                                    ResourceIds.StringIds.beside_topic_notice_list_no_data);
                        }
                        else
                        {
                            showToast(ResourceIds.StringIds.beside_round_topic_list_no_more);
                            // An empty load-more ends paging: the footer is shown and
                            // pull-from-end is turned off until the next refresh.
                            mCustomListView.addFooterView(mOverFootView);
                            mCustomListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                }
                else
                {
                    onPullFailureFinish(refershFLag, 0);
                }

            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                LogSystem.d(TAG, "getNetNoticeData()===onFailure()==" + content
                        + "=refershFLag=" + refershFLag);
                // Failures pass 0, so onPullFailureFinish picks a server or network message.
                onPullFailureFinish(refershFLag, 0);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                LogSystem.d(TAG, "getNetNoticeData()==onFinish()===cacheFlag="
                        + cacheFlag);
                // Skipped when data is being cached, because CacheNoticeData.onPostExecute
                // completes the indicators after the list is updated; an empty or failed result
                // completes them here.
                if (!cacheFlag)
                {
                    mCustomListView.onRefreshComplete();
                    mCustomListView.handEventComplete();
                }
            }

        };
        // All four cursor values are sent as strings; a refresh sends "0" for each.
        RequestParams params = new RequestParams();
        params.put("lastrelatedtype", String.valueOf(relatedType));
        params.put("lasttime", String.valueOf(lasttime));
        params.put("lastbid", String.valueOf(lastbid));
        params.put("lastcommentid", String.valueOf(lastcommtid));
        HttpTaskPool.getTaskPool().executeRequest(Config.getRelatedMeall(),
                params, responseHandler);

    }

    /**
     * 缓存数据本地
     * 
     * @param datas
     * @param refresh
     */
    private void cacheNoticeData(NoticeData[] datas, boolean refresh)
    {

        // Each batch gets a new task because an AsyncTask instance can be executed only once.
        CacheNoticeData cacheData = new CacheNoticeData(refresh);
        cacheData.execute(datas);
    }

    class CacheNoticeData extends AsyncTask<Object[], Void, ArrayList<NoticeData>>
    {

        boolean refersh;

        public CacheNoticeData(boolean refresh)
        {
            this.refersh = refresh;
        }

        @Override
        protected ArrayList<NoticeData> doInBackground(Object[]... params)
        {
            ArrayList<NoticeData> list = new ArrayList<NoticeData>();
            if (refersh)
            {
                // On refresh, the stored rows of the four subtypes are deleted before the insert,
                // so the cache then holds only the newest server page.
                int deleteRow = getContentResolver().delete(BesideContract.NoticeDB.CONTENT_URI,
                        "subtype in (2,3,6,7) ", null);
                LogSystem.d(TAG, "=CacheNoticeData()==deleteRow==" + deleteRow);
            }
            if (params != null && params.length > 0)
            {
                // params[0] is the NoticeData array passed to execute.
                HappySQL.addVOBatch(mContext.getContentResolver(), BesideContract.NoticeDB.CONTENT_URI,
                        params[0]);
            }
            for (Object data : params[0])
            {
                NoticeData notice = (NoticeData)data;
                // notice_status is set to 1 on each object after the batch insert call, so the
                // items shown from the server count as read in the list.
                notice.notice_status = 1;
                list.add((NoticeData)data);
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<NoticeData> result)
        {
            // These completions replace the ones onFinish skipped when cacheFlag was set.
            mCustomListView.onRefreshComplete();
            mCustomListView.handEventComplete();
            if (refersh)
            {
                // A refresh replaces the list, while a load-more appends to it.
                mNoticeList.clear();
            }
            // Hides any no-data tip that an earlier failed refresh showed.
            switchView(false, 0);
            mNoticeList.addAll(result);
            mBesideNoticeBaseAdapter.setDataAndRefersh(mNoticeList);
        }

    }

    /**
     * 模拟下拉刷新
     */
    protected void releaseToRefershListView(CustomListView customListView)
    {
        customListView.simulateDropListView();
    }

    /**
     * 下拉失败后的界面处理
     * 
     * @param refersh
     */
    private void onPullFailureFinish(boolean refersh, int stringid)
    {
        int size = mNoticeList.size();
        
        // A zero id means no message was given, so one is chosen from network availability: a
        // server error when the network is up, a network error otherwise.
        if(0==stringid){

            if(NetworkHelpers.isNetworkAvailable(mContext))
                stringid = ResourceIds.StringIds.beside_round_topic_error_server;
            else
                stringid = ResourceIds.StringIds.beside_round_topic_error_network;
            
        }
        
        // The tip is used only for a refresh with nothing on screen; otherwise the existing items
        // stay, the error appears as a toast and both pull directions remain on.
        if (refersh && size == 0)
        {
            switchView(true, stringid);
            mCustomListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        else
        {
            showToast(stringid);
            mCustomListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 改变view
     */
    private void switchView(boolean tips, int stringid)
    {
        if (tips)
        {
            mTipsNoData.setText(stringid);
            mTipsNoData.setVisibility(View.VISIBLE);
            // The list stays visible in both branches, so a pull-down can still be started.
            mCustomListView.setVisibility(View.VISIBLE);

        }
        else
        {
            mTipsNoData.setVisibility(View.GONE);
            mCustomListView.setVisibility(View.VISIBLE);
        }
    }

    public class EnterDynamicPersonalClick implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Only the behaviour report is sent for a portrait click.
            BesideInitUtil.reportWrapper(BehaviorNumberId.BESIDE_NOTICE_CLICK_PORTRAIT);

        }

    }

    @Override
    protected void onResume()
    {

        // Each NoticeUIState is told before super.onResume, and the null and empty checks guard
        // the loop.
        if (BesideInitUtil.getBesideInitUtilInstance().getNoticeUIStates() != null
                && !BesideInitUtil.getBesideInitUtilInstance().getNoticeUIStates()
                        .isEmpty())
        {
            for (NoticeUIState noticeUIState : BesideInitUtil.getBesideInitUtilInstance()
                    .getNoticeUIStates())
            {
                noticeUIState.uiOnResume();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        // Same forwarding for pause, run before super.onPause.
        if (BesideInitUtil.getBesideInitUtilInstance().getNoticeUIStates() != null
                && !BesideInitUtil.getBesideInitUtilInstance().getNoticeUIStates()
                        .isEmpty())
        {
            for (NoticeUIState noticeUIState : BesideInitUtil.getBesideInitUtilInstance()
                    .getNoticeUIStates())
            {
                noticeUIState.uiOnPause();
            }
        }
        super.onPause();
    }
}
