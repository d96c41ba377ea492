/*
 * Splits a list of expression icons into fixed-size pages and shows each page as a GridView inside
 * a ViewPager. setIcons builds the pages and copies extra details from the list given to
 * setExpressions, so that setter has to be called first. A tap on a grid cell is turned into a
 * global icon index through currentPage and reported to the ExpressionListener, or reported as a
 * delete request. Clicks handled by the grid's own adapter arrive through the
 * OnExpressionActionListener methods.
 */
package cn.com.prinofen.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.prinofen.expression.shop.Em;
import cn.com.prinofen.pad.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPagerAdapter extends PagerAdapter	implements PrinofenExpressionGridViewAdapter.OnExpressionActionListener{
	
	private List<Em> expressions;
	private String[] icons;
	private final List<List<Em>> pages = new ArrayList<List<Em>>();
	private List<Em> currentPageItems;
	private ExpressionListener listener;
	private final Activity activity;
	private boolean deleteVisible;
	
	/**
	 * Default layout: 21 cells at 7 per row make 3 rows, and the last cell of each page is left
	 * blank for delete.
	 */
	private final int defaultPageSize = 21;
	private final int defaultColumns = 7;
	
	/**
	 * Type 3 uses 9 cells per page in 4 columns and adds no blank cells.
	 */
	private final int compactPageSize = 9;
	private final int compactColumns = 4;
	private int pageSize;

	/**
	 * Set only from outside; the index mapping is right only while it matches the page on screen.
	 */
	public int currentPage = 0;
	private int expressionType = -1;

	public ExpressionPagerAdapter(Activity activity, int expressionType) {
		super();
		this.activity = activity;
		this.expressionType = expressionType;
		if (3 == expressionType) {
			pageSize = compactPageSize;
		} else {
			pageSize = defaultPageSize;
		}
	}

	public void setListener(ExpressionListener listener) {
		this.listener = listener;
	}

	public ExpressionListener getListener() {
		return listener;
	}
	
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = activity.getLayoutInflater().inflate(R.layout.item_viewpager_fetionexpression, null);
		GridView gridView = (GridView) view.findViewById(R.id.expression_gridview_default);
		gridView.setNumColumns(3 == expressionType ? compactColumns : defaultColumns);
		PrinofenExpressionGridViewAdapter adapter = new PrinofenExpressionGridViewAdapter(
				activity, expressionType);
		// Holds the last page instantiated, which may be a neighbour that ViewPager built ahead of
		// the shown page.
		currentPageItems = pages.get(position);
		adapter.setData(currentPageItems);
		adapter.setDeleteButtonVisiable(deleteVisible);
		gridView.setAdapter(adapter);
		adapter.setOnclickCallBack(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The delete cell is position pageSize - 1, which is 20 in the default layout.
				if (pageSize - 1 == position && deleteVisible) {
					listener.onDeleteClick();
				} else {
					Object item = parent.getAdapter().getItem(position);
					Em em = null;
					if (null != item && item instanceof Em)
						em = (Em) item;
					// Each page holds pageSize - 1 icons, so in the default layout cell 5 on page
					// 2 maps to 2 * 20 + 5 = 45; blank cells past the last icon fail the bound and
					// are ignored.
					if (getCurrentPage() * (pageSize - 1) + position < icons.length) {
						listener.onExpressionSelected(getCurrentPage() * (pageSize - 1) + position, expressionType, em);
					}
				}
			}
		});
		((ViewPager) container).addView(view, 0);
		return view;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	
	public void setExpressions(List<Em> expressions) {
		this.expressions = expressions;
	}
	

	/**
	 * Pages are appended and never cleared, so each call adds to the pages already built. With the
	 * default layout, 45 icons give pages of 20 icons plus a blank, again 20 plus a blank, then 5
	 * icons plus 16 blanks.
	 */
	public void setIcons(String[] icons) {
		if (null != icons
			&& icons.length >= 1) {
			this.icons = icons;
			List<Em> page = new ArrayList<Em>();
			if (null != icons && icons.length > 0) {
				for (int i = 0; i < this.icons.length; i++) {
					Em em = new Em();
					em.setmIcon(this.icons[i]);
					// Details are copied only when expressions is non-empty and not longer than
					// icons; otherwise each Em carries just its icon.
					if (null != expressions
						&& expressions.size() > 0
						&& expressions.size() <= this.icons.length
						&& i < expressions.size()) {
						em.setmImage(expressions.get(i).getmImage());
						em.setmTip(expressions.get(i).getmTip());
						em.setmName(expressions.get(i).getmName());
						em.setmId(expressions.get(i).getmId());
					}
					page.add(em);
					
					// A page closes at pageSize - 1 icons; outside type 3 a blank Em fills the
					// last cell.
					if (page.size() == pageSize - 1) {
						if (3 != expressionType) {
							Em empty = new Em();
							empty.setmIcon("");
							page.add(empty);
						}
						if (page != null && page.size() > 0) {
							pages.add(page);
							page = new ArrayList<Em>();
						}
					}
					
					// Outside type 3 the final page is padded with blanks up to pageSize. Type 3
					// adds no padding, so 20 icons give pages of 8, 8 and 4.
					if (i == this.icons.length - 1) {
						int padding = pageSize - page.size();
						for (int j = 0; j < padding; j++) {
							if (3 != expressionType) {
								Em empty = new Em();
								empty.setmIcon("");
								page.add(empty);
							}
						}
						if (page != null && page.size() > 0) {
							pages.add(page);
						}
					}
				}
			} 
			else {
				for (int i = 0; i < pageSize; i++) {
					Em em = new Em();
					em.setmIcon("");
					page.add(em);
				}
				pages.add(page);
			}
		}
	}

	public void setDeleteVisible(boolean deleteVisible) {
		this.deleteVisible = deleteVisible;
	}

	public static interface ExpressionListener {
		void onExpressionSelected(int position, int expressionType, Em em);

		void onExpressionViewClick(int position, Em em, View view);

		void onDeleteClick();
		
		void onDataChanged();
	}

	@Override
	public void onExpressionClick(int position, int expressionType, Em em) {
		// Reports the adapter's own expression type, not the one passed in.
		if (getCurrentPage() * (pageSize - 1) + position < icons.length) {
			listener.onExpressionSelected(getCurrentPage() * (pageSize - 1) + position, this.expressionType, em);
		}
	}

	@Override
	public void onExpressionLongClick(int position, Em em, View view)
	{
		// Unlike the click paths, this and onExpressionTouchUp skip the call when no listener is
		// set.
		if (listener != null)
		{
			listener.onExpressionViewClick(position, em, view);

		}

	}

	@Override
	public void onExpressionTouchUp() {
		if (null != listener) {
			listener.onDataChanged();
		}
	}
}
