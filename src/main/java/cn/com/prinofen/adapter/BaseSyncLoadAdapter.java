package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

import cn.com.prinofen.filter.CursorFilter;

/*
 * base for cursor adapters which need to close their cursor.
 * */
public abstract class BaseSyncLoadAdapter extends CursorAdapter implements CursorFilter.CursorFilterCallback {
    private static final String TAG = "BaseSyncLoadAdapter";
    protected Context mContext;

    public BaseSyncLoadAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mContext = context;
    }

    public BaseSyncLoadAdapter(Context context, Cursor c) {
        // Defaults autoRequery to true, so the adapter requeries when its cursor reports a change.
        this(context, c, true);
    }

    /**
     * closes the cursor of this adapter.
     */
    public void destory() {
        // Only delegates. The cursor's release is left wholly to each subclass.
        closeCursor();
    }

    /**
     * each subclass implement how to close its own cursor.
     */
    public abstract void closeCursor();

}
