package com.obvalin.beside.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.prinofen.resource.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * The Class CustomGridView.
 * 自定义的gridview，用于携带【下拉刷新】
 */
public class CustomGridView extends PullToRefreshGridView
{

    /** The Constant TAG. */
    private final String TAG = CustomGridView.class.getSimpleName();

    /**
     * Instantiates a new custom gridview.
     * @param context the context
     */
    public CustomGridView(Context context)
    {
        super(context);
    }

    /**
     * Instantiates a new custom gridview.
     * @param context the context
     * @param attrs the attrs
     */
    public CustomGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Instantiates a new custom gridview.
     * @param context the context
     * @param mode the mode
     */
    public CustomGridView(Context context, PullToRefreshBase.Mode mode)
    {
        super(context, mode);
    }

    /**
     * Instantiates a new custom gridview.
     * @param context the context
     * @param mode the mode
     * @param style the style
     */
    public CustomGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style)
    {
        super(context, mode, style);
    }

    /**
     * Clears the last-updated label after the library finishes its reset, so the grid header never
     * shows a timestamp after a refresh.
     */
    @Override
    public void onRefreshComplete()
    {
        super.onRefreshComplete();
        getLoadingLayoutProxy().setLastUpdatedLabel(null);
    }

    /**
     * 完成列表操作
     */
    public void handEventComplete()
    {
        // Same steps as onRefreshComplete, but calls the superclass directly, so this class's
        // override is bypassed.
        super.onRefreshComplete();
        getLoadingLayoutProxy().setLastUpdatedLabel(null);
    }

    /**
     * Drop grid view.
     */
    public void simulateDropGridView()
    {
        // Enters the refreshing state from code, with no pull gesture; onRefreshing below scrolls
        // the header in whatever flag the library passes on.
        setState(PullToRefreshBase.State.REFRESHING, true);
    }

    /**
     * 始终以滚动方式进入刷新状态
     * @param doScroll
     */
    @Override
    protected void onRefreshing(boolean doScroll)
    {
        // Ignores doScroll, so the header is always scrolled into view, even when a caller asked
        // for no scroll.
        super.onRefreshing(true);
    }

    /**
     * @return 下拉头部的高度
     */
    @Override
    protected int getHeaderSize()
    {
        // The pull header size comes from the dimension resource, truncated to whole pixels.
        return getResources().getDimensionPixelOffset(R.dimen.beside_pull_listview_headview_height);
    }

}
