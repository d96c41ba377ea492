/*
 * Lists directories for choosing local files, each row with the bean's icon and its name followed
 * by a file count. update swaps the list and refreshes the view, and getView inflates rows through
 * initView only when there is no view to recycle.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.model.SelectFileDirBean;
import cn.com.prinofen.pad.R;

import java.util.List;

public class SelectLocalDirAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private List<SelectFileDirBean> data;

	public SelectLocalDirAdapter(Context context, List<SelectFileDirBean> data) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	/**
	 * 更新data
	 * 
	 * @param data
	 */
	public void update(List<SelectFileDirBean> data) {
		// Replaces the list and calls notifyDataSetChanged so the list redraws with the new
		// entries.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list must be non-null here; getCount returns 0 for a null list, so the list view
		// does not ask for rows then.
		SelectFileDirBean bean = data.get(position);

		View view = null;
		if (convertView == null)
			view = initView();
		else
			view = convertView;

		SelectLocalDirViewHolder holder = (SelectLocalDirViewHolder) view
				.getTag();

		holder.iconView.setBackgroundResource(bean.iconResId);
		// Label format: a directory named "Camera" holding 12 files shows "Camera   (12)".
		holder.nameView.setText(bean.name + "   (" + bean.getFileNum()
				+ ")");

		return view;
	}

	private View initView() {
		View view = inflater.inflate(R.layout.item_select_file_directory, null);

		SelectLocalDirViewHolder holder = new SelectLocalDirViewHolder();
		holder.iconView = (ImageView) view.findViewById(R.id.icon);
		holder.nameView = (TextView) view.findViewById(R.id.name);
		view.setTag(holder);

		return view;
	}

	/**
	 * Set as the tag of each row built by initView; getView reads it back to skip view lookups.
	 */
	static class SelectLocalDirViewHolder {
		ImageView iconView;
		TextView nameView;
	}

}
