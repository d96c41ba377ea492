/*
 * A CursorAdapter for the discussion-group list. newView inflates item_dg_grouplist and stores a
 * holder. bindView fills the name and attaches the shared head-click listener to each row's layer
 * view. The group uri is put both on the row under tag_dg_uri and as the layer view's plain tag,
 * so the listener can tell which group was tapped. closeCursor lets the owner close the current
 * cursor.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

/**
 * 讨论组列表适配器
 */
public class DiscussGroupListAdapter extends CursorAdapter
{
    
    /**
     * One listener shared by every row. It must tell rows apart through the clicked view's tag.
     */
    private final View.OnClickListener mOnHeadClickListener;
    
    private class DiscussGroupViewHolder
    {
        TextView nameView;
        
        View     layerView;
    }
    
    public DiscussGroupListAdapter(Context context,
                                   Cursor c,
                                   View.OnClickListener onHeadClickListener)
    {
        super(context, c);
        this.mOnHeadClickListener = onHeadClickListener;
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // 获取分组Uri
        String groupUri = cursor.getString(cursor.getColumnIndex("group_uri"));
        // 分组名称
        String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        
        // A keyed tag, so it does not overwrite the holder stored as the row's plain tag, which is
        // read next.
        view.setTag(R.id.tag_dg_uri, groupUri);
        
        DiscussGroupViewHolder holder = (DiscussGroupViewHolder) view.getTag();
        
        holder.nameView.setText(groupName);
        
        holder.layerView.setOnClickListener(mOnHeadClickListener);
        // Setting the plain tag on every bind keeps a recycled layer view pointing at its current
        // group uri.
        holder.layerView.setTag(groupUri);
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // Inflated with no parent, like the other adapters here.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_dg_grouplist, null);
        
        DiscussGroupViewHolder holder = new DiscussGroupViewHolder();
        
        holder.nameView = (TextView) view.findViewById(R.id.textview_groupname);
        
        holder.layerView = view.findViewById(R.id.view_layer);
        
        view.setTag(holder);
        
        return view;
    }
    
    /**
     * Skips a null or already-closed cursor, so repeated calls are harmless.
     */
    public void closeCursor()
    {
        Cursor c = getCursor();
        if (c == null || c.isClosed())
        {
            return;
        }
        c.close();
    }
    
}
