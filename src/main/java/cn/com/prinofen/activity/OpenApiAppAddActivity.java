/*
 * Shows two grids of open API rows read from the provider, with open_status 1 in the upper grid
 * and status 2 in the lower, each sorted by last_operate_time. Opening the screen sends an action
 * to fetch the root entries. The more button sends a list refresh and then opens
 * OpenApiAppListActivity. Tapping any cell opens OpenApiAppInfoActivity with that row's id, where
 * the status can be toggled. Both cursors belong to their adapters and are closed in onDestroy.
 */
package cn.com.prinofen.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.AsyncImageLoader;

/**
 * 类描述：应用管理界面
 */
public class OpenApiAppAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Carries the row _id as a string, matching the string selection argument the info screen
     * queries with.
     */
    public static final String EXTRA_API_ID = "cn.com.prinofen.OpenApiAddActivity.EXTRA_API_ID";
    private GridView mGridViewDone;
    private GridView mGridViewAvailable;
    private Button mOpenApiMore;
    private AsyncImageLoader mAsyncImageLoader;
    private OpenApiAdapter mAdapterDone;
    private OpenApiAdapter mAdapterAvaliable;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_openapi_add);
        setTitle(R.string.activity_openapi_list_title);

        // Its cache is cleared in onDestroy.
        mAsyncImageLoader = new AsyncImageLoader();
        mGridViewDone = (GridView) findViewById(R.id.openapi_gridview_done);
        mGridViewAvailable = (GridView) findViewById(R.id.openapi_gridview_available);
        mOpenApiMore = (Button) findViewById(R.id.button_openapi_add_more);
        mOpenApiMore.setOnClickListener(this);

        // The intent is only dispatched here and no reply is awaited, so the grids below show
        // whatever rows the provider holds at that moment.
        getOpenApiRoot();

        doInitGridView();
        doBindListener();
    }

    /**
     * 初始化应用列表
     */
    private void doInitGridView() {
        String whereDone = "open_status = ?";
        String whereAvaliable = "open_status = ?";
        String sortOrder = "last_operate_time";
        Cursor cursorDone = getContentResolver().query(PrinofenProviderUris.openapiUri, null, whereDone,
                new String[] { "1" }, sortOrder);
        // Adapters are built only when absent; because this runs from onCreate, each one receives
        // the cursor queried just above.
        if (mAdapterDone == null) {
            mAdapterDone = new OpenApiAdapter(mContext, cursorDone);
        }
        mGridViewDone.setAdapter(mAdapterDone);

        Cursor cursorAvaliable = getContentResolver().query(PrinofenProviderUris.openapiUri, null, whereAvaliable,
                new String[] { "2" }, sortOrder);
        if (mAdapterAvaliable == null) {
            mAdapterAvaliable = new OpenApiAdapter(mContext, cursorAvaliable);
        }
        mGridViewAvailable.setAdapter(mAdapterAvaliable);
    }

    /**
     * 更新应用根应用
     */
    private void getOpenApiRoot() {
        // Only dispatched through sendAction; nothing in this screen waits for its outcome.
        Intent intent = new Intent("cn.com.prinofen.logic.OpenApiLogic.ACTION_GET_OPEN_API_ROOT");
        sendAction(intent);
    }

    /**
     * 更新应用管理列表
     */
    private void updateOpenApiList() {
        Intent intent = new Intent("cn.com.prinofen.logic.OpenApiLogic.ACTION_GET_OPEN_API_LIST");
        sendAction(intent);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.button_openapi_add_more:
                // Requests a fresh list before the list screen opens.
                updateOpenApiList();
                intent = new Intent();
                intent.setClass(this, OpenApiAppListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定事件监听
     */
    private void doBindListener() {
        mGridViewAvailable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(OpenApiAppAddActivity.this, OpenApiAppInfoActivity.class);
                // CursorAdapter returns the row's _id column as the item id, which is passed on as
                // a string.
                long api_id = mAdapterAvaliable.getItemId(position);
                intent.putExtra(EXTRA_API_ID, "" + api_id);
                startActivity(intent);
            }
        });
        mGridViewDone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(OpenApiAppAddActivity.this, OpenApiAppInfoActivity.class);
                long api_id = mAdapterDone.getItemId(position);
                intent.putExtra(EXTRA_API_ID, "" + api_id);
                startActivity(intent);
            }
        });
    }

    class OpenApiAdapter extends CursorAdapter {
        public OpenApiAdapter(Context context, Cursor c) {
            super(context, c);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The holder was attached in newView, so reused cells skip the findViewById calls.
            ViewHolder holder = (ViewHolder) view.getTag();
            // Icon and name come from the installed app named by open_package, not from columns in
            // the row.
            String packageName = cursor.getString(cursor.getColumnIndex("open_package"));
            holder.img.setImageDrawable(NetworkUtil.getAppIcon(OpenApiAppAddActivity.this, packageName));
            holder.title.setText(NetworkUtil.getAppName(OpenApiAppAddActivity.this, packageName));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_openapi_info_gridview, null);
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.openapi_grid_img);
            holder.title = (TextView) view.findViewById(R.id.openapi_grid_title);
            view.setTag(holder);
            return view;
        }

        /**
         * Skips a null or already closed cursor, so onDestroy can call it without checks.
         */
        public void closeCursor() {
            Cursor cursor = this.getCursor();
            if (cursor != null && cursor.isClosed() == false) {
                cursor.close();
            }
        }

        private class ViewHolder {
            private ImageView img;
            private TextView title;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes both adapter cursors before super.onDestroy runs.
        if (mAdapterDone != null) {
            mAdapterDone.closeCursor();
        }

        if (mAdapterAvaliable != null) {
            mAdapterAvaliable.closeCursor();
        }
        mAsyncImageLoader.clearCache();
        super.onDestroy();
    }
}
