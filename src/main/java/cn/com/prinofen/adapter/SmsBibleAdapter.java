/*
 * Binds a cursor of message-category tabs to list rows. newView inflates item_smsbible_tab and
 * caches its three child views in a holder, and bindView fills them from the name, msgcount and
 * tab_id columns. The row whose tab_id equals currentTabId gets the highlighted background;
 * callers change it with setCurrentTabId, and the change only shows once rows are rebound. Each
 * row also carries its name, tab id and count as keyed tags, so the shared click listener can tell
 * which tab was tapped.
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

public class SmsBibleAdapter extends CursorAdapter
{
    
    private final Context mContext;
    
    private OnClickListener mOnClickListener = null;
    
    private int currentTabId = 0;
    
    public SmsBibleAdapter(Context context, Cursor c)
    {
        super(context, c);
        mContext = context;
    }
    
    public SmsBibleAdapter(Context context, Cursor c, OnClickListener onClickListener)
    {
        super(context, c);
        mContext = context;
        mOnClickListener = onClickListener;
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // A null cursor yields no row view at all.
        if (cursor == null)
        {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_smsbible_tab, null);
        // Every row shares one listener, which stays null when the two-argument constructor is
        // used.
        view.setOnClickListener(mOnClickListener);
        BibleTabViewHolder holder = new BibleTabViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.textview_smsbible_name);
        holder.numberView = (TextView) view.findViewById(R.id.textview_smsbible_number);
        holder.iconView = (ImageView) view.findViewById(R.id.tab_icon);
        // The holder takes the plain tag; the keyed tags set in bindView live beside it and do not
        // replace it.
        view.setTag(holder);
        return view;
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        BibleTabViewHolder holder = (BibleTabViewHolder) view.getTag();
        String name = cursor.getString(cursor.getColumnIndex("name"));
        int msgCount = cursor.getInt(cursor.getColumnIndex("msgcount"));
        int tabId = cursor.getInt(cursor.getColumnIndex("tab_id"));
        // currentTabId starts at 0, so no row is highlighted until a tab with id 0 exists or
        // another id is set.
        if (currentTabId == tabId)
        {
            view.findViewById(R.id.view_content).setBackgroundResource(R.drawable.sms_time_bg);
        }
        else
        {
            view.findViewById(R.id.view_content).setBackgroundResource(R.drawable.base_time_bg);
        }
        // View ids serve only as tag keys here, and the click listener must read the values back
        // with the same ids.
        view.setTag(R.id.textview_smsbible_name, name);
        view.setTag(R.id.imageview_smiley_image, Integer.valueOf(tabId));
        view.setTag(R.id.textview_smsbible_content, Integer.valueOf(msgCount));
        holder.nameView.setText(name);
        // A count of 12 displays as "(12)".
        holder.numberView.setText("(" + msgCount + ")");
        bindIcon(name, holder.iconView);
        
    }
    
    /**
     * Sets an icon only for the five fixed category names. Any other name leaves the background
     * untouched, so a recycled row keeps the icon of the row it last showed.
     */
    private void bindIcon(String name, ImageView imageView)
    {
        if (name.equals("生日祝福"))
        {
            imageView.setBackgroundResource(R.drawable.sms_birthday);
        }
        else if (name.equals("真情告白"))
        {
            imageView.setBackgroundResource(R.drawable.sms_love);
        }
        else if (name.equals("健康贴士"))
        {
            imageView.setBackgroundResource(R.drawable.sms_health);
        }
        else if (name.equals("爆笑推荐"))
        {
            imageView.setBackgroundResource(R.drawable.sms_xiao);
        }
        else if (name.equals("周末问候"))
        {
            imageView.setBackgroundResource(R.drawable.sms_week);
        }
    }
    
    /**
     * Closes the adapter's cursor without detaching it, so call this only when the list will no
     * longer bind rows.
     */
    public void closeCursor()
    {
        Cursor cursor = getCursor();
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
    }
    
    public int getCurrentTabId()
    {
        return currentTabId;
    }
    
    public void setCurrentTabId(int currentTabId)
    {
        this.currentTabId = currentTabId;
    }
    
    private class BibleTabViewHolder
    {
        TextView nameView;
        
        TextView numberView;
        
        ImageView iconView;
    }
}
