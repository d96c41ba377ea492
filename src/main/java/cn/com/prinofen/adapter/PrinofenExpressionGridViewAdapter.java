/*
 * Fills an expression (emoticon) grid page. It has three modes set by the constructor's type.
 * Types 0 and 1 decode icons from the app's assets through a soft-reference cache. Type 3 decodes
 * image files from disk paths and reports touch-up, click and long-click to an
 * OnExpressionActionListener. Any other type shows only the backspace button in each cell. Null
 * list entries act as blank filler cells. When mDeleteButtonVisiable is set, the last cell turns
 * into the backspace key for every type except 3.
 */
package cn.com.prinofen.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.prinofen.Logger;
import cn.com.prinofen.expression.shop.Em;
import cn.com.prinofen.pad.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class PrinofenExpressionGridViewAdapter extends BaseAdapter {

	/**
	 * Keyed by asset path. SoftReference lets the garbage collector reclaim decoded drawables
	 * under memory pressure, after which getView decodes them again.
	 */
	private final HashMap<String, SoftReference<Drawable>> caches = new HashMap<String, SoftReference<Drawable>>();
	private final Activity mContext;
	private final int mExpressionType;
	private List<Em> mExpressionSourceList;

	private boolean mDeleteButtonVisiable;
	private OnExpressionActionListener onclickCallBack;

	public PrinofenExpressionGridViewAdapter(Activity context, int expressionType) {
		mContext = context;
		mExpressionType = expressionType;
	}

	public OnExpressionActionListener getOnclickCallBack() {
		return onclickCallBack;
	}

	public void setOnclickCallBack(OnExpressionActionListener onclickCallBack) {
		this.onclickCallBack = onclickCallBack;
	}

	/**
	 * Must be called before the grid asks for getCount, which reads the list without a null check.
	 */
	public void setData(List<Em> sourceList) {
		mExpressionSourceList = sourceList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExpressionViewHolder holder = null;
		if (convertView == null) {
			holder = new ExpressionViewHolder();

			// Type 3 cells use the dynamic-expression layout. All other types share the static
			// item layout.
			if (3 == mExpressionType)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_dynamic_fetionexpression_item, null);
			else
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_fetionexpression_item, null);

			holder.image = (ImageView) convertView.findViewById(R.id.imageview_smiley_image);
			holder.backspaceButton = (ImageView) convertView.findViewById(R.id.button_expression_backspace);

			convertView.setTag(holder);
		} else {
			holder = (ExpressionViewHolder) convertView.getTag();
		}
		// Restored on every bind because a null entry replaces the background with plain white,
		// and that view may be recycled for a real item.
		convertView.setBackgroundResource(R.drawable.expression_item_bg_selector);

		if (mExpressionSourceList.get(position) != null) {
			if ((mExpressionType == 1) || (mExpressionType == 0)) {
				Drawable drawable = null;
				Em em = mExpressionSourceList.get(position);
				try {
					// Decodes again when the path was never cached or its soft reference was
					// cleared.
					if (caches.get(em.getmIcon()) == null || caches.get(em.getmIcon()).get() == null) {
						InputStream is = mContext.getAssets().open(em.getmIcon());
						try {
							// The finally block closes the asset stream even if decoding throws.
							drawable = Drawable.createFromStream(is, em.getmIcon());
						} finally {
							is.close();
						}
						caches.put(em.getmIcon(), new SoftReference<Drawable>(drawable));
					} else {
						drawable = caches.get(em.getmIcon()).get();
					}
					holder.image.setImageDrawable(drawable);
				} catch (Exception e) {
					Logger.debugException(getClass().getCanonicalName(), "Exception === " + e.getMessage(), e);
				}
				holder.backspaceButton.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
			} else if (mExpressionType == 3) {

				final Em em = mExpressionSourceList.get(position);
				String path = em.getmIcon();
				Drawable drawable = null;
				try {
					// A path containing ".thumb" is used as given. Any other path gets ".png"
					// appended, so "em/smile" loads "em/smile.png".
					if (!TextUtils.isEmpty(path) && path.contains(".thumb")) {
						drawable = Drawable.createFromPath(path);
					} else {
						drawable = Drawable.createFromPath(path + ".png");
					}
					holder.image.setImageDrawable(drawable);
					holder.backspaceButton.setVisibility(View.GONE);
				} catch (Exception e) {
					Logger.error(getClass().getCanonicalName(), "Exception", e);
				}

				// Returns false so the view's click and long-click handling still receive the
				// event. ACTION_CANCEL is reported too, so the listener hears about a press that
				// slides off the cell.
				convertView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						Logger.debug("onTouch", "setOnTouchListener event.getAction()==== " + event.getAction());
						if ((event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_CANCEL) {
							if (PrinofenExpressionGridViewAdapter.this.onclickCallBack != null) {
								PrinofenExpressionGridViewAdapter.this.onclickCallBack.onExpressionTouchUp();
							}
						}
						return false;
					}
				});
				// Long-press is wired only for non-empty paths. For non-thumb paths the Em's image
				// is set to the ".png" file first, so the long-click listener receives the real
				// file path.
				if (!TextUtils.isEmpty(path)) {
					if (path.contains(".thumb")) {
						convertView.setOnLongClickListener(new DynamicOnLongClickListener(position, em));
					} else {
						em.setmImage(path + ".png");
						convertView.setOnLongClickListener(new DynamicOnLongClickListener(position, em));
					}
				}
				// The click listener carries type 3 and this position, along with the Em.
				convertView.setOnClickListener(new DynamicOnClickListener(position, 3, em));
			} else {
				// Any other expression type turns every cell into a backspace key and drops a
				// touch listener left by a recycled type-3 cell.
				holder.backspaceButton.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				convertView.setOnTouchListener(null);
			}
		} else {
			// A null entry is a blank filler: both images are cleared, the background goes white,
			// and type 3 also removes click handlers so an empty cell does nothing.
			holder.backspaceButton.setImageDrawable(null);
			holder.image.setImageDrawable(null);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			if (3 == mExpressionType) {
				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
			}
		}

		// When delete is enabled, the last cell becomes the backspace key whatever it held. For
		// type 3 it is returned as bound above.
		if (((getCount() == position + 1))) {
			if (mDeleteButtonVisiable) {
				if (3 == mExpressionType)
					return convertView;

				holder.backspaceButton.setVisibility(View.VISIBLE);
				holder.backspaceButton.setImageResource(R.drawable.expression_backspace_selector);
				holder.image.setVisibility(View.GONE);
				return convertView;
			}
		}
		return convertView;
	}

	@Override
	public final int getCount() {
		return mExpressionSourceList.size();
	}

	@Override
	public final Object getItem(int position) {
		return mExpressionSourceList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public boolean isDeleteButtonVisiable() {
		return mDeleteButtonVisiable;
	}

	/**
	 * Does not refresh the grid. The change shows on the next getView.
	 */
	public void setDeleteButtonVisiable(boolean mDeleteButtonVisiable) {
		this.mDeleteButtonVisiable = mDeleteButtonVisiable;
	}

	private class ExpressionViewHolder {
		ImageView image;
		ImageView backspaceButton;
	}

	/**
	 * Passes the bound position, type and Em to the shared onclickCallBack. A null callback makes
	 * the click a no-op.
	 */
	public class DynamicOnClickListener implements View.OnClickListener {
		private final int expressionIndex;
		private final int expressionType;
		private final Em em;

		public DynamicOnClickListener(int expressionIndex, int expressionType, Em em) {
			this.expressionIndex = expressionIndex;
			this.expressionType = expressionType;
			this.em = em;
		}

		@Override
		public void onClick(View v) {
			Logger.debug("onTouch", "DynamicOnClickListener");
			if (onclickCallBack != null)
				onclickCallBack.onExpressionClick(expressionIndex, expressionType, em);
		}
	}

	/**
	 * Returns true even with no callback, which consumes the long press so no click follows it.
	 */
	public class DynamicOnLongClickListener implements View.OnLongClickListener {
		private final int expressionIndex;
		private final Em em;

		public DynamicOnLongClickListener(int expressionIndex, Em em) {
			this.expressionIndex = expressionIndex;
			this.em = em;
		}

		@Override
		public boolean onLongClick(View v) {
			Logger.debug("onTouch", "DynamicOnLongClickListener");
			if (onclickCallBack != null) {
				onclickCallBack.onExpressionLongClick(expressionIndex, em, v);
			}
			return true;
		}
	}

	/**
	 * onExpressionTouchUp fires on finger up or cancel for type-3 cells. The other two report the
	 * tapped or long-pressed cell.
	 */
	public interface OnExpressionActionListener {
		public void onExpressionTouchUp();

		public void onExpressionClick(int expressionIndex, int expressionType, Em em);

		public void onExpressionLongClick(int expressionIndex, Em em, View v);
	}
}
