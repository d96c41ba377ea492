package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Stand-in for the Android-PullToRefresh base of its list and grid views: the wrapped
 * AbsListView is ready for a pull when its first or last item shows in full.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (mRefreshableView.getCount() == 0 || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int count = mRefreshableView.getCount();
		if (count == 0 || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
		return mRefreshableView.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}
}
