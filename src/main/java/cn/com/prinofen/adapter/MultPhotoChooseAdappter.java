/*
 * Shows the photos of one album as grid cells, each a PhotoGridItemView holding a thumbnail and a
 * check mark. getView reads the album's photo list on every call, starts a thumbnail load capped
 * at the item dimensions, and sets the check mark from the photo's select flag.
 * updateSingeItemCheck lets a caller redraw one visible cell's mark without rebinding the whole
 * grid.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.prinofen.model.PhotoAibum;
import cn.com.prinofen.model.PhotoItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

public class MultPhotoChooseAdappter extends BaseAdapter {
	private final Context context;
	private final PhotoAibum aibum;
	private final int imageWidth;
	private final int imageHeight;

	public MultPhotoChooseAdappter(Context context, PhotoAibum aibum) {
		super();
		this.context = context;
		this.aibum = aibum;
		// These pixel sizes are read once and cap the decoded size of every thumbnail, so large
		// photos load scaled down to the cell size.
		this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.mult_photo_item_width);
		this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.mult_photo_item_height);
	}

	@Override
	public int getCount() {
		return aibum.getBitList().size();
	}

	@Override
	public PhotoItem getItem(int position) {
		return aibum.getBitList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoGridItemView itemView;
		// A recycled cell still holds the previous photo's image and check state, and both are
		// overwritten below on every bind.
		if (convertView == null) {
			itemView = new PhotoGridItemView(context);
			itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		} else {
			itemView = (PhotoGridItemView) convertView;
		}
		String vPath = aibum.getBitList().get(position).getPath();
		LoadOption loadOption = new LoadOption();
        loadOption.delayed = 100;
        loadOption.filePath = vPath;
        // The local path also serves as the cache file name, so each photo path maps to one cache
        // entry.
        loadOption.fileName = vPath;
        loadOption.loadMaxWidth = this.imageWidth; 
        loadOption.loadMaxHeight = this.imageHeight;
        loadOption.processor = null;
		ImageLoader.display(context, vPath, itemView.mImageView,loadOption, -1);
		// This must run on every bind, or a reused cell would keep the check state of the photo it
		// last showed.
		itemView.setChecked(aibum.getBitList().get(position).isSelect());
		return itemView;
	}

	/**
	 * The view must be a cell created by getView, or the cast fails.
	 */
	public void updateSingeItemCheck(View upView, boolean isChecked) {
		((PhotoGridItemView) upView).setChecked(isChecked);
	}

	class PhotoGridItemView extends RelativeLayout {
		private final ImageView mImageView;
		private final View mBackgroundView;
		private final ImageView mSelect;

		private final Context mContext;

		/**
		 * mCheck only mirrors the last value passed to setChecked and is not written back to the
		 * PhotoItem.
		 */
		private boolean mCheck;

		public PhotoGridItemView(Context context) {
			this(context, null);
		}

		public PhotoGridItemView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);

		}

		public PhotoGridItemView(Context context, AttributeSet attrs,int defStyle) {
			super(context, attrs, defStyle);
			mContext = context;
			LayoutInflater.from(mContext).inflate(R.layout.item_mult_photo_choose, this);
			mBackgroundView = findViewById(R.id.photo_item_bg);
			mImageView = (ImageView) findViewById(R.id.photo_img_view);
			mSelect = (ImageView) findViewById(R.id.photo_select);
		}

		public void setChecked(boolean checked) {
			mCheck = checked;
			// Checked cells show the multi-select badge on a white background, and unchecked cells
			// show a transparent drawable over the selector background.
			mSelect.setImageDrawable(checked ? getResources().getDrawable(R.drawable.checkbox_multiselected_image) : this.getResources().getDrawable(R.drawable.transparent));
			if (checked)
				mBackgroundView.setBackgroundColor(getResources().getColor(R.color.white));
			else
				mBackgroundView.setBackgroundResource(R.drawable.comm_item_single_photo_selector);
		}

		public boolean isChecked() {
			return mCheck;
		}

		public void setImageBitmap(Bitmap bitmap) {
			if (mImageView != null) {
				mImageView.setImageBitmap(bitmap);
			}
		}

	}
}
