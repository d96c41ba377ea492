/*
 * Binds a cursor of saved messages (message, code and _id columns) to list rows, each showing a
 * numbered text and a store icon. Click listeners for the icon and the text are attached once in
 * newView. bindView then puts the row's content, code and position on the clicked views as keyed
 * tags, so one listener instance can act on whichever row was tapped without touching the cursor.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

public class SmsBibleFavoriteAdapter extends CursorAdapter
{
    private Context mContext = null;
    
    private OnClickListener mStoreOnClickListener = null;
    
    private OnClickListener mContentOnClickListener = null;
    
    public SmsBibleFavoriteAdapter(Context context, Cursor c, OnClickListener storeOnClickListener)
    {
        super(context, c);
        mContext = context;
        mStoreOnClickListener = storeOnClickListener;
    }
    
    public SmsBibleFavoriteAdapter(Context context, Cursor c, OnClickListener storeOnClickListener, OnClickListener contentOnClickListener)
    {
        super(context, c);
        mContext = context;
        mStoreOnClickListener = storeOnClickListener;
        mContentOnClickListener = contentOnClickListener;
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_smsbible_list, null);
        FavoriteViewHolder holder = new FavoriteViewHolder();
        holder.contentView = (TextView) view.findViewById(R.id.textview_smsbible_content);
        holder.storeView = (ImageView) view.findViewById(R.id.imageview_smsbible_store);
        holder.rowView = view.findViewById(R.id.relativeLayout_smsbible_item);
        // A recycled view keeps these listeners; only the tag values change between rows. Either
        // listener may be null if the matching constructor argument was not given.
        holder.storeView.setOnClickListener(mStoreOnClickListener);
        holder.contentView.setOnClickListener(mContentOnClickListener);
        view.setTag(holder);
        return view;
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        
        FavoriteViewHolder holder = (FavoriteViewHolder) view.getTag();
        String content = cursor.getString(cursor.getColumnIndex("message"));
        String code = cursor.getString(cursor.getColumnIndex("code"));
        int contentId = cursor.getInt(cursor.getColumnIndex("_id"));
        // The + is evaluated left to right, so the position is added as a number before the text
        // is joined. For example, position 4 gives 4 + 1 = 5, and the row reads "5. text".
        String numberedContent = cursor.getPosition() + 1 + ". " + content;
        // Every row in this list is a saved entry, so the icon always shows the stored state.
        holder.storeView.setImageResource(R.drawable.activity_smsbible_store_hover);
        holder.contentView.setText(numberedContent);
        holder.contentView.setTag(R.id.textview_smsbible_content, content);
        // The store icon carries the content, the code, a constant 0 and the cursor position, all
        // keyed by view ids, for its click listener to read.
        holder.storeView.setTag(R.id.textview_smsbible_content, content);
        holder.storeView.setTag(R.id.imageview_smsbible_store, Integer.valueOf(0));
        holder.storeView.setTag(R.id.textview_smsbible_name, code);
        holder.storeView.setTag(R.id.textview_smsbible_number, Integer.valueOf(cursor.getPosition()));
        // The row view carries the content as well, for handlers that receive the whole row.
        view.setTag(R.id.textview_smsbible_content, content);
    }
    
    public void closeCursor()
    {
        Cursor cursor = getCursor();
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
    }
    
    private class FavoriteViewHolder
    {
        TextView contentView;
        
        ImageView storeView;
        
        View rowView;
    }
    
}
