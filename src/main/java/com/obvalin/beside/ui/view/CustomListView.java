package com.obvalin.beside.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.com.prinofen.resource.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DateFormat;
import java.util.Date;

/**
 * The Class CustomListView.
 */
public class CustomListView extends PullToRefreshListView implements AbsListView.OnScrollListener
{
    /** 监听列表滑动 */
    private OnScrollChangeStateLinstener mOnScrollChangeStateLinstener;

    /**
     * 列表滑动监听
     */
    public interface OnListViewScrollListener{
    	void onListViewScrollListener(float dy, float alpha);
    }
    
    /**
     * 滑动时到最后一个条目接口
     */
    private OnScrollLastItemLinstener mScrollLastItemLinstener;

    /** The Constant TAG. */
    private final String TAG = CustomListView.class.getSimpleName();

    /** The listener. */
    private AbsListView.OnScrollListener scrollListener;

    /** The refresh listener. */
    private OnRefreshListener refreshListener;

    /** 列表停止滑动时第一个可见条目的位置. */
    private int position;

    /** X last. */
    private float xLast;

    /** Y last. */
    private float yLast;

    /** X distance. */
    private float xDistance;

    /** Y distance. */
    private float yDistance;

    /**
     * 监听列表状态改变
     */
    public interface OnScrollChangeStateLinstener
    {
        /**
         * 监听事件.
         * @param scrollState the scroll state
         */
        public void scrollChangeState(int scrollState);
    }

    /**
     * 滑动时到最后一个条目接口
     */
    public interface OnScrollLastItemLinstener
    {
        /**
         * Handle event.
         */
        public void handleEvent();
    }

    /**
     * 自定义的刷新接口
     */
    public interface OnRefreshListener
    {
        /**
         * 下拉.
         */
        public void onRefresh();
    }

    /**
     * Instantiates a new custom listview.
     * @param context the context
     */
    public CustomListView(Context context)
    {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new custom listview.
     * @param context the context
     * @param attrs the attrs
     */
    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * Instantiates a new custom listview.
     * @param context the context
     * @param mode the mode
     */
    public CustomListView(Context context, PullToRefreshBase.Mode mode)
    {
        super(context, mode);
        init(context);
    }

    /**
     * Instantiates a new custom listview.
     * @param context the context
     * @param mode the mode
     * @param style the style
     */
    public CustomListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style)
    {
        super(context, mode, style);
        init(context);
    }

    /**
     * @return the position
     */
    public int getPosition()
    {
        return position;
    }

    /**
     * 初始化界面.
     * @param context the context
     */
    private void init(Context context)
    {
        // Both the scroll forwarding and the refresh bridge depend on this call.
        this.setOnScrollListener(this);
        setOnRefreshListener();
    }

    /**
     * Sets the on refresh listener.
     * @param listener the new on refresh listener
     */
    public void setOnRefreshListener(OnRefreshListener listener)
    {
        this.refreshListener = listener;
    }

    /**
     * 监听列表滑动到最低部
     * @param onScrollLastItemLinstener the new on scroll last linstener
     */
    public void setOnScrollLastLinstener(OnScrollLastItemLinstener onScrollLastItemLinstener)
    {
        mScrollLastItemLinstener = onScrollLastItemLinstener;
    }

    /**
     * 空实现
     * @param listener
     */
    public void setOnListViewScrollListener(OnListViewScrollListener listener) {
    	
    }
    
    /**
     * 设置状态改变监听
     * @param listener the new on scroll change state linstener
     */
    public void setmOnScrollChangeStateLinstener(OnScrollChangeStateLinstener listener)
    {
        this.mOnScrollChangeStateLinstener = listener;
    }

    /**
     * Sets the image loader scroll listener.
     * @param onScrollListener the new image loader scroll listener
     */
    public void setImageLoaderScrollListener(AbsListView.OnScrollListener onScrollListener)
    {
        this.scrollListener = onScrollListener;
    }

    /**
     * (non-Javadoc)
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView,
     *      int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        // init registers this view as its own scroll listener. Outside listeners go through
        // setImageLoaderScrollListener and are forwarded here.
        if (scrollListener != null)
        {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * (non-Javadoc)
     * @param view
     * @param scrollState
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView,
     *      int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // The position is recorded only when scrolling comes to rest. getPosition returns 0 until
        // the first stop.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // ListView positions count added header views, so this is an adapter position that
            // includes headers.
            position = mRefreshableView.getFirstVisiblePosition();
        }
        // The position is updated before listeners are called, so they can read the new value
        // through getPosition.
        if (mOnScrollChangeStateLinstener != null)
        {
            mOnScrollChangeStateLinstener.scrollChangeState(scrollState);
        }
        if (scrollListener != null)
        {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * (non-Javadoc)
     * @param event
     * @return
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Distances add up over the whole gesture since ACTION_DOWN, not per event. For example,
        // moves of (5, 2) then (4, 3) give xDistance 9 and yDistance 5, so the move is left to the
        // child.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Reset on every new touch so an earlier gesture does not bias this one.
            xDistance = yDistance = 0f;
            xLast = event.getX();
            yLast = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float curX = event.getX();
            final float curY = event.getY();

            xDistance += Math.abs(curX - xLast);
            yDistance += Math.abs(curY - yLast);
            // Keep the last point so each MOVE adds only the step since the previous event.
            xLast = curX;
            yLast = curY;
            // 横向滑动为主时不拦截
            if (xDistance > yDistance)
            {
                // A mainly horizontal drag is not intercepted, so pull-to-refresh cannot start
                // from it. A tie still goes to the superclass.
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 设置监听
     */
    private void setOnRefreshListener()
    {
        // Maps the library's two-way listener onto this class's listeners: pull down calls
        // OnRefreshListener and pull up calls OnScrollLastItemLinstener. A null listener makes the
        // callback do nothing.
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (refreshListener != null)
                {
                    // The header drawable is cleared while loading. onRefreshComplete puts the
                    // arrow back.
                    getHeaderLayout().setLoadingDrawable(null);
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (mScrollLastItemLinstener != null)
                {
                    // The footer drawable is cleared while loading. handEventComplete puts the
                    // arrow back.
                    getFooterLayout().setLoadingDrawable(null);
                    mScrollLastItemLinstener.handleEvent();
                }
            }
        });
    }

    /**
     * 始终以滚动方式进入刷新状态
     * @param doScroll
     */
    @Override
    protected void onRefreshing(boolean doScroll)
    {
        // Ignores doScroll, so entering the refreshing state always scrolls the header into view.
        super.onRefreshing(true);
    }

    /**
     * 空实现
     */
    public void doRelease2RefreshAuto()
    {
    }

    /**
     * 完成下拉刷新
     */
    @Override
    public void onRefreshComplete()
    {
        // Restores the header arrow cleared in onPullDownToRefresh, then stamps the current time.
        super.onRefreshComplete();
        getHeaderLayout().setLoadingDrawable(getResources().getDrawable(R.drawable.beside_arrow));
        updateLastLable();
    }

    /**
     * Sets the last label.
     * @param label the new last label
     */
    public void setLastLabel(String label)
    {
        // A null or empty label falls back to the current time text.
        if (TextUtils.isEmpty(label))
        {
            getHeaderLayout().setLastUpdatedLabel(getCurrentDateTime());
        }
        else
        {
            getHeaderLayout().setLastUpdatedLabel(label);
        }
    }

    /**
     * Update last lable.
     */
    public void updateLastLable()
    {
        setLastLabel(getCurrentDateTime());
    }

    /**
     * Gets the current date time.
     * @return the current date time
     */
    public String getCurrentDateTime()
    {
        // The resource string is the format pattern. It receives the date and time in the default
        // locale's style.
        return String
                .format(getResources().getString(R.string.my_listview_header_refresh_time),
                        DateFormat.getDateTimeInstance().format(new Date()));
    }

    /**
     * 完成列表操作
     */
    public void handEventComplete()
    {
        // Pull-up counterpart of onRefreshComplete: restores the footer arrow and clears the
        // footer label. It calls the superclass so the header arrow and time stamp are not
        // touched.
        super.onRefreshComplete();
        getFooterLayout().setLoadingDrawable(getResources().getDrawable(R.drawable.beside_arrow));
        getFooterLayout().setLastUpdatedLabel(null);
    }

    /**
     * Drop list view.
     */
    public void simulateDropListView()
    {
        // The mode is set before the state so the header, not the footer, shows the refresh. The
        // previous mode is not restored afterwards.
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setState(PullToRefreshBase.State.REFRESHING, true);
    }

    /**
     * @return 下拉头部的高度
     */
    @Override
    protected int getHeaderSize()
    {
        // Same header height resource as the grid, so both pull the same distance.
        return getResources().getDimensionPixelOffset(R.dimen.beside_pull_listview_headview_height);
    }

    /**
     * 实现ListView 的addHeaderView()的方法
     * @param v
     */
    public void addHeaderView(View v)
    {
        mRefreshableView.addHeaderView(v);
    }

    /**
     * 实现ListView 的addHeaderView()的方法
     * @param v
     * @param data
     * @param isSelectable
     */
    public void addHeaderView(View v, Object data, boolean isSelectable)
    {
        mRefreshableView.addHeaderView(v, data, isSelectable);
    }

    /**
     * 实现ListView 的removeHeaderView()的方法
     * @param v
     * @return
     */
    public boolean removeHeaderView(View v)
    {
        return mRefreshableView.removeHeaderView(v);
    }

    /**
     * 实现ListView 的getHeaderViewsCount()的方法
     * @return
     */
    public int getHeaderViewsCount()
    {
        return mRefreshableView.getHeaderViewsCount();
    }

    /***
     * 实现ListView 的addFooterView()的方法
     * @param v
     */
    public void addFooterView(View v)
    {
        mRefreshableView.addFooterView(v);
    }

    /**
     * 实现ListView 的addFooterView()的方法
     * @param v
     * @param data
     * @param isSelectable
     */
    public void addFooterView(View v, Object data, boolean isSelectable)
    {
        mRefreshableView.addFooterView(v, data, isSelectable);
    }

    /**
     * 实现ListView 的removeFooterView()的方法
     * @param v
     * @return
     */
    public boolean removeFooterView(View v)
    {
        return mRefreshableView.removeFooterView(v);
    }

    /**
     * 实现ListView 的getFooterViewsCount()的方法
     * @return
     */
    public int getFooterViewsCount()
    {
        int count = mRefreshableView.getFooterViewsCount();
        // Logs on every call.
        Log.i(TAG, TAG + "==getFooterViewsCount=count==" + count);
        return count;
    }

    /**
     * 实现ListView 的setSelection()的方法
     * @param position
     */
    public void setSelection(int position)
    {
        mRefreshableView.setSelection(position);
    }

    /**
     * 实现ListView 的setSelectionFromTop()的方法
     * @param position
     * @param top
     */
    public void setSelectionFromTop(int position, int top)
    {
        mRefreshableView.setSelectionFromTop(position, top);
    }

    /**
     * 实现ListView 的getItemAtPosition()的方法
     * @param position
     * @return
     */
    public Object getItemAtPosition(int position)
    {
        return mRefreshableView.getItemAtPosition(position);
    }

    /**
     * 实现ListView 的setOnTouchListener()的方法
     * @param onTouchListener
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener)
    {
        mRefreshableView.setOnTouchListener(onTouchListener);
    }
}
