/*
 * The three tabs map to kinds 0, 1 and 3. Each kind's adapter is built the first time it is needed
 * and then kept in an array indexed by kind, so the array has four slots and the tab row never
 * uses slot 2. setTabSelect switches tabs: it marks the tab view, puts that kind's adapter in the
 * pager at page 0, and shows a notice instead of the pager when the animated kind has nothing to
 * show. The pager's page changes are written back to the current tab's adapter.
 */
package cn.com.prinofen.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prinofen.adapter.ExpressionPagerAdapter;
import cn.com.prinofen.expression.shop.Em;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.EmotionLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The expression panel of a conversation: pages of expressions over a row of tabs, one tab a kind
 * (0 default, 1 classic, 3 the downloaded animated ones). A chosen expression goes to the
 * ExpressionListener; a chosen tab to the OnExpressionTabClickListener, which fetches the
 * animated expressions when their tab is opened.
 */
public class PrinofenExpressionViewPager extends LinearLayout {

	public interface OnExpressionTabClickListener {
		void onTabClick(int index);
	}

	private static final int TAB_DEFAULT = 0;
	private static final int TAB_CLASSIC = 1;
	private static final int TAB_DYNAMIC = 3;
	/**
	 * Tab kinds in the order their views are laid out; TAB_TITLES lines up with this array by
	 * index.
	 */
	private static final int[] TABS = { TAB_DEFAULT, TAB_CLASSIC, TAB_DYNAMIC };
	private static final String[] TAB_TITLES = { "Default", "Classic", "Animated" };

	private final ViewPager mViewPager;
	private final TextView mDynamicTip;
	private final TextView[] mTabViews = new TextView[TABS.length];
	/**
	 * Indexed by kind rather than by tab position, hence TAB_DYNAMIC + 1 slots.
	 */
	private final ExpressionPagerAdapter[] mAdapters = new ExpressionPagerAdapter[TAB_DYNAMIC + 1];
	private ExpressionPagerAdapter.ExpressionListener mExpressionListener;
	private OnExpressionTabClickListener mOnExpressionTabClickListener;
	/**
	 * Empty until setVersion gives a value; it decides which notice an empty animated tab shows.
	 */
	private String mVersion = "";
	/**
	 * -1 until a tab is chosen; the page listener, reloadDynamicEmotion and setDownLoadFaultView
	 * all check it.
	 */
	private int mCurrentTab = -1;

	public PrinofenExpressionViewPager(Context context) {
		this(context, null);
	}

	public PrinofenExpressionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mViewPager = new ViewPager(context);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page changes before any tab is chosen are ignored, because there is no adapter
				// to tell.
				if (mCurrentTab >= 0) {
					mAdapters[mCurrentTab].setCurrentPage(position);
				}
			}
		});
		// The pager and the notice both take the leftover height with weight 1; showDynamicTip
		// keeps only one of them visible.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mDynamicTip = new TextView(context);
		mDynamicTip.setGravity(Gravity.CENTER);
		mDynamicTip.setVisibility(GONE);
		mDynamicTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the notice selects the animated tab again, so the tab listener is told
				// once more.
				setTabSelect(TAB_DYNAMIC);
			}
		});
		addView(mDynamicTip, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout tabBar = new LinearLayout(context);
		tabBar.setOrientation(HORIZONTAL);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < TABS.length; i++) {
			final int tab = TABS[i];
			TextView tabView = new TextView(context);
			tabView.setText(TAB_TITLES[i]);
			tabView.setGravity(Gravity.CENTER);
			tabView.setPadding(padding, padding, padding, padding);
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabSelect(tab);
				}
			});
			mTabViews[i] = tabView;
			// Width 0 with weight 1 gives each tab an equal share of the bar.
			tabBar.addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnPrinofenExpressionClickListener(ExpressionPagerAdapter.ExpressionListener listener) {
		mExpressionListener = listener;
		// Adapters already built take the new listener now; adapters built later get it in
		// getAdapter.
		for (ExpressionPagerAdapter adapter : mAdapters) {
			if (adapter != null) {
				adapter.setListener(listener);
			}
		}
	}

	public void setOnExpressionTabClickListener(OnExpressionTabClickListener listener) {
		mOnExpressionTabClickListener = listener;
	}

	/**
	 * The version of the animated expressions on this device; empty while none are downloaded.
	 */
	public void setVersion(String version) {
		mVersion = version == null ? "" : version;
	}

	/**
	 * Shows the pages of the given tab and tells the tab listener.
	 */
	public void setTabSelect(int index) {
		mCurrentTab = index;
		for (int i = 0; i < TABS.length; i++) {
			// Compares kinds, not positions: index 3 selects the third tab view.
			mTabViews[i].setSelected(TABS[i] == index);
		}
		ExpressionPagerAdapter adapter = getAdapter(index);
		mViewPager.setAdapter(adapter);
		// Every tab switch starts at the first page, including a return to a tab seen before.
		adapter.setCurrentPage(0);
		boolean empty = adapter.getCount() == 0;
		// With no version yet, the empty tab is still loading; with a version, it simply has no
		// expressions.
		if (index == TAB_DYNAMIC && empty) {
			mDynamicTip.setText(TextUtils.isEmpty(mVersion) ? "Loading..." : "No animated expressions");
		}
		showDynamicTip(index == TAB_DYNAMIC && empty);
		// Told on every selection, including a repeat of the current tab.
		if (mOnExpressionTabClickListener != null) {
			mOnExpressionTabClickListener.onTabClick(index);
		}
	}

	/**
	 * Loads the animated expressions again, after a download.
	 */
	public void reloadDynamicEmotion() {
		// Dropping the cached adapter makes the next getAdapter read the downloaded expressions
		// again.
		mAdapters[TAB_DYNAMIC] = null;
		// On another tab, the adapter is rebuilt only when the animated tab is next selected.
		if (mCurrentTab == TAB_DYNAMIC) {
			ExpressionPagerAdapter adapter = getAdapter(TAB_DYNAMIC);
			mViewPager.setAdapter(adapter);
			showDynamicTip(adapter.getCount() == 0);
		}
	}

	/**
	 * Tells that the animated expressions could not be downloaded; a tap on the notice tries again.
	 */
	public void setDownLoadFaultView() {
		// The text is set even while another tab shows, but setTabSelect replaces it if the
		// animated tab is later opened with no expressions.
		mDynamicTip.setText("Download failed, tap to retry");
		if (mCurrentTab == TAB_DYNAMIC) {
			showDynamicTip(true);
		}
	}

	private void showDynamicTip(boolean show) {
		mDynamicTip.setVisibility(show ? VISIBLE : GONE);
		mViewPager.setVisibility(show ? GONE : VISIBLE);
	}

	private ExpressionPagerAdapter getAdapter(int type) {
		// Built once per kind and reused, so a tab keeps its adapter until reloadDynamicEmotion
		// drops the animated one.
		if (mAdapters[type] != null) {
			return mAdapters[type];
		}
		ExpressionPagerAdapter adapter = new ExpressionPagerAdapter((Activity) getContext(), type);
		adapter.setListener(mExpressionListener);
		// setDeleteVisible is false only for the animated kind.
		adapter.setDeleteVisible(type != TAB_DYNAMIC);
		if (type == TAB_DYNAMIC) {
			List<Em> emotions = new ArrayList<Em>();
			Map<String, Em> loaded = EmotionLoader.loadEmotions(getContext());
			if (loaded != null) {
				emotions.addAll(loaded.values());
			}
			// Sorted by the text of each id, not by its number: ids 10 and 9 order as "10" before
			// "9".
			Collections.sort(emotions, new Comparator<Em>() {
				@Override
				public int compare(Em lhs, Em rhs) {
					return String.valueOf(lhs.getmId()).compareTo(String.valueOf(rhs.getmId()));
				}
			});
			// icons lines up with emotions by index, both in the sorted order.
			String[] icons = new String[emotions.size()];
			for (int i = 0; i < icons.length; i++) {
				icons[i] = emotions.get(i).getmIcon();
			}
			adapter.setExpressions(emotions);
			adapter.setIcons(icons);
		} else {
			// Only kind 0 gets the default array; every other kind, 1 included, gets the classic
			// array.
			adapter.setIcons(getResources().getStringArray(type == TAB_DEFAULT
					? R.array.new_fetionexpression_frame_array : R.array.classic_fetionexpression_frame_array));
		}
		mAdapters[type] = adapter;
		return adapter;
	}
}
