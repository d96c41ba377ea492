/*
 * Lists local files for selection, each row with a type icon, name, formatted size, optional time
 * and a checkbox. getView reuses recycled rows built by initView, picks the icon from the
 * lower-cased file name's ending and asks the fragment to format the size. It sets the checkbox
 * from the shared SelectedFileManager singleton, so the checked state follows the file rather than
 * the recycled row.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.fragment.BaseSelectFileFragment;
import cn.com.prinofen.model.FileBean;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.SelectedFileManager;

import java.util.List;

public class SelectLocalFileAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private List<FileBean> data;
	/**
	 * Used here only to format file sizes through showFileSize.
	 */
	private final BaseSelectFileFragment frament;
	private final Context context;

	public SelectLocalFileAdapter(BaseSelectFileFragment frament,
			Context context, List<FileBean> data) {
		super();
		this.frament = frament;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;

	}

	/**
	 * 更新data
	 * 
	 * @param data
	 */
	public void update(List<FileBean> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list must be non-null here; getCount returns 0 for a null list, so getView is not
		// asked for rows then.
		FileBean bean = data.get(position);

		View view = null;
		if (convertView == null)
			view = initView();
		else
			view = convertView;

		SelectLocalFileViewHolder holder = (SelectLocalFileViewHolder) view
				.getTag();

		holder.nameView.setText(bean.getName());

		// The name is lower-cased so the ending checks ignore case. Image endings are checked
		// first, then audio, then video, then document and archive types. For example,
		// "Report.XLSX" becomes "report.xlsx", matches none of the media lists and gets the
		// spreadsheet icon.
		if (!TextUtils.isEmpty(bean.getName())) {

			String name = bean.getName().toLowerCase();

			if (name.endsWith("bmp") || name.endsWith("gif")
					|| name.endsWith("png") || name.endsWith("jpeg")
					|| name.endsWith("jpeg2000") || name.endsWith("swf")
					|| name.endsWith("svg") || name.endsWith("psd")
					|| name.endsWith("tiff") || name.endsWith("jpg")) {
				holder.iconView.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.select_file_pic));

			} else if (name.endsWith("wav") || name.endsWith("amr")
					|| name.endsWith("mp3") || name.endsWith("wma")
					|| name.endsWith("aac") || name.endsWith("midi")
					|| name.endsWith("m4a")) {

				holder.iconView.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.select_file_audio));

			} else if (name.endsWith("mp4") || name.endsWith("avi")
					|| name.endsWith("3gp") || name.endsWith("wmv")
					|| name.endsWith("rmvb")) {

				holder.iconView.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.select_file_video));

			} else {

				if (name.endsWith("xls") || name.endsWith("xlsx")) {

					holder.iconView.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.icon_excel_file));

				} else if (name.endsWith("doc") || name.endsWith("docx")) {

					holder.iconView.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.icon_word_file));

				} else if (name.endsWith("ppt")) {
					holder.iconView.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.icon_ppt_file));
				} else if (name.endsWith("txt")) {
					holder.iconView.setBackgroundDrawable(context
							.getResources()
							.getDrawable(R.drawable.icon_txt_file));

				} else if (name.endsWith("rar") || name.endsWith("zip")) {

					holder.iconView.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.icon_zip_file));
				} else if (name.endsWith("pdf")) {
					holder.iconView.setBackgroundDrawable(context
							.getResources()
							.getDrawable(R.drawable.icon_pdf_file));

				} else {

					holder.iconView.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.icon_unknown_file));
				}

			}
		} else {

			// A null or empty name gets the unknown-file icon.
			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.icon_unknown_file));
		}
		// The size text comes from the fragment's formatter.
		holder.sizeView.setText(frament.showFileSize(bean.getSize()));

		// The time row is hidden when there is no time. Both branches set visibility because a
		// recycled row may have shown a time before.
		if (!TextUtils.isEmpty(bean.getTime())) {
			holder.timeView.setText(bean.getTime());
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}

		// The checked state is looked up per file in the SelectedFileManager singleton, and the
		// bean is tagged on the checkbox, so code receiving the checkbox can tell which file it
		// stands for.
		holder.checkBox.setChecked(SelectedFileManager.getInstance()
				.containsFile(bean));
		holder.checkBox.setTag(bean);

		return view;
	}

	/**
	 * Inflates one row and stores its holder as the view's tag, which getView relies on when it
	 * casts the tag.
	 */
	private View initView() {
		View view = inflater.inflate(R.layout.item_select_file, null);

		SelectLocalFileViewHolder holder = new SelectLocalFileViewHolder();
		holder.rootView = view.findViewById(R.id.rootview);
		holder.iconView = (ImageView) view.findViewById(R.id.icon);
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.sizeView = (TextView) view.findViewById(R.id.size);
		holder.timeView = (TextView) view.findViewById(R.id.time);
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		view.setTag(holder);

		return view;
	}

	static class SelectLocalFileViewHolder {
		View rootView;
		ImageView iconView;
		TextView nameView;
		TextView sizeView;
		TextView timeView;
		CheckBox checkBox;
	}

}
