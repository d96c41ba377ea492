/*
 * Lists photo albums with a cover thumbnail, a name and a photo count. An adapterType of 0 gives
 * plain rows, and any other value highlights the row whose position equals selection, which is set
 * by setSelection and is -1 for none. In highlight mode, the highlighted row's picker and
 * background views are kept in public fields so outside code can reach them. Each row also stores
 * those two views as keyed tags.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.model.PhotoAibum;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.util.List;

public class PhotoAibumAdapter extends BaseAdapter {

	private final List<PhotoAibum> aibumList;
	private final Context context;
	private final int width;
	private final int height;
	/**
	 * Because holder is a field rewritten on every getView, it only ever refers to the most
	 * recently bound row.
	 */
	private PhotoAibumViewHolder holder;
	public int selection = -1;
 
	public ImageView firstShowpicker;
	public View currentBackgroundView;
	private int adapterType = 0;

	public PhotoAibumAdapter(List<PhotoAibum> aibumList, Context context, int adapterType) {
		super();
		this.aibumList = aibumList;
		this.context = context;
		this.adapterType = adapterType;
		this.width = context.getResources().getDimensionPixelSize(R.dimen.mult_photo_item_width);
		this.height = context.getResources().getDimensionPixelSize(R.dimen.mult_photo_item_height);
	}

	@Override
	public int getCount() {
		return aibumList.size();
	}

	@Override
	public Object getItem(int position) {
		return aibumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelection(int position) {
		selection = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mult_photo, null);
			holder = new PhotoAibumViewHolder();
			holder.backgroundView = convertView.findViewById(R.id.photoalbum_item_bg);
			holder.pickerView = (ImageView) convertView.findViewById(R.id.gallery_toggle_split_picker);
			holder.imageView = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
			
			convertView.setTag(holder);
			// The keyed tags expose the picker and the background to code that does not know the
			// holder class.
			convertView.setTag(R.id.gallery_toggle_split_picker, holder.pickerView);
			convertView.setTag(R.id.photoalbum_item_bg, holder.backgroundView);
		} else {
			holder = (PhotoAibumViewHolder) convertView.getTag();
		}
		String vPath = aibumList.get(position).getPath();
		LoadOption loadOption = new LoadOption();
        loadOption.delayed = 100;
        loadOption.filePath = vPath;
        loadOption.fileName = vPath;
        loadOption.loadMaxWidth = this.width; 
        loadOption.loadMaxHeight = this.height;
        loadOption.processor = null;
        // The cover thumbnail is loaded from the album's path and capped at the item dimensions.
        ImageLoader.display(context, vPath, holder.imageView,loadOption, -1);
		// The album count is turned into an Integer, and an album with more than one photo gets
		// the stacked-photo selector.
		if (Integer.valueOf(aibumList.get(position).getCount()) > 1) {
			holder.backgroundView.setBackgroundResource(R.drawable.comm_item_mult_photo_selector);
		} else {
			holder.backgroundView.setBackgroundResource(R.drawable.comm_item_single_photo_selector);
		}
		// Highlight the selected album
		if (adapterType != 0) {
			// The picker is hidden in both branches, and in highlight mode the background chosen
			// above is replaced: white for the selected row, and the single-photo selector for
			// every other row, even multi-photo albums.
			if (selection == position) {
				holder.pickerView.setVisibility(View.GONE);
				firstShowpicker = holder.pickerView;
				currentBackgroundView = holder.backgroundView;
				holder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				holder.pickerView.setVisibility(View.GONE);
				holder.backgroundView.setBackgroundResource(R.drawable.comm_item_single_photo_selector);
			}
		}
		// For an album named Camera with 12 photos, this shows "Camera ( 12 )".
		holder.nameView.setText(aibumList.get(position).getName() + " ( " + aibumList.get(position).getCount() + " )");
		return convertView;
	}

	static class PhotoAibumViewHolder {
		ImageView pickerView;
		ImageView imageView;
		TextView nameView;
		
		View backgroundView;
	}
}
