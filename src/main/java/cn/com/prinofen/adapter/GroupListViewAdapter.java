/*
 * Backs a list of plain strings, one row per string, showing each in the first_name text view of
 * an inflated group_view_item layout. Rows reuse recycled views through a GroupViewHolder stored
 * as the view's tag, so each row does only one findViewById lookup.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

public class GroupListViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final LayoutInflater mInflater;
	private String[] mStrs;

	public GroupListViewAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only swaps the array. It does not call notifyDataSetChanged, so a caller that replaces data
	 * in a list already on screen must do that itself.
	 */
	public void setData(String[] strs) {
		mStrs = strs;
	}

	@Override
	public int getCount() {
		return mStrs == null ? 0 : mStrs.length;
	}

	@Override
	public Object getItem(int position) {
		return mStrs == null ? null : mStrs[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A position outside the array skips binding and returns convertView unchanged.
		if (position >= 0 && position < mStrs.length) {
			String str = mStrs[position];
			{
				GroupViewHolder holder;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.group_view_item, null);
					holder = new GroupViewHolder();
					holder.nameView = (TextView) convertView.findViewById(R.id.first_name);

					convertView.setTag(holder);
				} else {
					holder = (GroupViewHolder) convertView.getTag();
				}
				// Null or empty strings become "", so a recycled row never keeps the previous
				// row's text.
				holder.nameView.setText(TextUtils.isEmpty(str) ? "" : str);

			}
		}
		return convertView;
	}

	public class GroupViewHolder {
		public TextView nameView;
	}

}
