/*
 * Shows the provider's openapi rows whose open_status is "0", ordered by last_operate_time, with
 * one button per row that opens that row's downloadUrl. onCreate binds the views and calls
 * doInitList. doInitList builds the cursor and adapter, attaches a content observer that requeries
 * on change, and sets which views are visible through updateApp. Each row's button carries its
 * cursor position in its tag, so the activity-level onClick can read the matching row back.
 * onDestroy closes the adapter's cursor and shuts down the async image loader.
 */
package cn.com.prinofen.activity;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.AsyncImageLoader;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

public class OpenApiAppListActivity extends BaseActivity implements View.OnClickListener {
	private TextView mListHint;
	private ListView mListView;
	private MyAdapter mAdapter;
	private LinearLayout mListEmpty;
	private Handler mHandler;
	private AsyncImageLoader mAsyncImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openapi_list);
		mAsyncImageLoader = new AsyncImageLoader();
		mListView = (ListView) findViewById(R.id.listview_openapi_List);
		mListEmpty = (LinearLayout) findViewById(R.id.openapi_app_list_empty);
		mListHint=(TextView)findViewById(R.id.openapi_applist_hint);
		doInitList();

	}

	private void doInitList() {

		Cursor mCursor = getContentResolver().query(PrinofenProviderUris.openapiUri, null, "open_status = ?",
				new String[] { "0" }, "last_operate_time");
		// startManagingCursor hands the cursor's lifecycle to the activity. onDestroy still closes
		// it explicitly through the adapter.
		startManagingCursor(mCursor);
		mHandler = new Handler();
		mAdapter = new MyAdapter(this, mCursor);

		if (mAdapter.getCursor() != null) {
			// The observer is attached only when the query returned a cursor. It is bound to
			// mHandler, so change notifications arrive on the thread that created that handler,
			// which here is the UI thread.
			mAdapter.getCursor().registerContentObserver(new ContentObserver(mHandler) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Work is skipped once the cursor is closed, as it is after onDestroy,
							// so a late change notification never requeries a closed cursor.
							if (mAdapter.getCursor() != null && !mAdapter.getCursor().isClosed()) {
								mAdapter.getCursor().requery();
								// The row count may change after a requery, so visibility is
								// worked out again.
								updateApp();
							}
						}
					});
				}
			});
		}
		updateApp();
		mListView.setAdapter(mAdapter);
	}

	/**
	 * With zero rows the list and its hint are hidden and the empty layout is shown. With one or
	 * more rows it is the other way round.
	 */
	private void updateApp() {
		if (mAdapter.getCursor().getCount() < 1) {
			mListView.setVisibility(View.GONE);
			mListHint.setVisibility(View.GONE);
			mListEmpty.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mListHint.setVisibility(View.VISIBLE);
			mListEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * newView inflates a row once and caches its child views in a ViewHolder stored as the view's
	 * tag. bindView then fills that holder from the cursor's current row, so it needs a view made
	 * by newView.
	 */
	class MyAdapter extends CursorAdapter {

		public MyAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder mViewHolder = (ViewHolder) view.getTag();
			int pos = cursor.getPosition();
			String mainIcon = cursor.getString(cursor.getColumnIndex("mainIcon"));
			mViewHolder.desc.setText(cursor.getString(cursor.getColumnIndex("open_desc")));

			String mName = cursor.getString(cursor.getColumnIndex("open_name"));
			mViewHolder.name.setText(mName);

			// The row's cursor position goes on the button so onClick can move the cursor back to
			// this row. For example, the third row gets tag 2.
			mViewHolder.button.setTag(Integer.valueOf(pos));
			LoadOption option = new LoadOption();
			// The icon is cached on disk under the public openApi directory, with the mainIcon
			// value itself as the file name. ams_app_default is passed as the fallback image.
			option.diskCachePath= StoreConfig.getPublicDir(StoreConfig.openApiDirPath).getAbsolutePath();
			option.fileName=mainIcon;
			ImageLoader.displayImage(context, mainIcon, mViewHolder.image, option, R.drawable.ams_app_default);

		}

		class ViewHolder {
			Button button;
			TextView desc;
			TextView name;
			ImageView image;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			ViewHolder mViewHolder = new ViewHolder();
			View view = LayoutInflater.from(context).inflate(R.layout.item_showapp_list, null);

			mViewHolder.image = (ImageView) view.findViewById(R.id.imgView_showapp_list);

			mViewHolder.name = (TextView) view.findViewById(R.id.text_title_showapp_list);

			mViewHolder.button = (Button) view.findViewById(R.id.button_showapp_list);
			// Every row button shares the activity as its listener. Rows are told apart only by
			// the position tag set in bindView.
			mViewHolder.button.setOnClickListener(OpenApiAppListActivity.this);
			mViewHolder.desc = (TextView) view.findViewById(R.id.text_desc_showapp_list);
			view.setTag(mViewHolder);
			return view;

		}

		/**
		 * Only a non-null cursor that is still open is closed, so calling this again does nothing.
		 */
		public void closeCursor() {
			Cursor cursor = getCursor();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 打开应用
		case R.id.button_showapp_list:
			// CursorAdapter.getItem moves the shared cursor to the tagged position and returns it,
			// so the next read takes that row's downloadUrl.
			Cursor cursor = (Cursor) mAdapter.getItem((Integer) view.getTag());
			String url = cursor.getString(cursor.getColumnIndex("downloadUrl"));
			NetworkUtil.openUrl(this, url);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			mAdapter.closeCursor();
		}
		mAsyncImageLoader.shutdown();
	}

}
