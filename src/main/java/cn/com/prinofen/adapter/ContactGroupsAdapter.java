/*
 * Shows the contact groups as a pick list in which one checkbox marks the group whose id equals
 * checkedId. The constructor loads the list once: a default group with id "0" comes first,
 * followed by rows from the contact-group provider sorted by group_sort_key. setCheckedId only
 * stores the id, so the caller must refresh the list view for the change to show.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.util.ArrayList;
import java.util.List;

/*
 * 联系人分组选择列表适配器
 */
public class ContactGroupsAdapter extends BaseAdapter
{
    
    public class GroupItem
    {
        
        public String id;
        
        public String name;
        
        public GroupItem(String id, String name)
        {
            this.id = id;
            this.name = name;
        }
    }
    
    private final LayoutInflater inflater;
    
    private final List<GroupItem> groups = new ArrayList<GroupItem>();
    
    /**
     * "0" matches the id given to the default group in initGroup, so that group starts checked.
     */
    private String                checkedId = "0";// 默认组id
    
    static class GroupViewHolder
    {
        
        public TextView nameView;
        
        public CheckBox checkBox;
    }
    
    public ContactGroupsAdapter(Context context)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initGroup(context);
    }
    
    public void setCheckedId(String groupId)
    {
        // This does not notify, so visible rows keep their old check state until the list redraws.
        this.checkedId = groupId;
    }
    
    @Override
    public int getCount()
    {
        return groups.size();
    }
    
    @Override
    public GroupItem getItem(int position)
    {
        return groups.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GroupViewHolder h;
        if (null == convertView)
        {
            // Inflated with no parent, so the row's root layout params come from the ListView, not
            // from the XML.
            convertView = inflater.inflate(R.layout.item_contact_group, null);
            h = new GroupViewHolder();
            h.nameView = (TextView) convertView.findViewById(R.id.textview_group_name);
            h.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_group);
            convertView.setTag(h);
        }
        else
        {
            h = (GroupViewHolder) convertView.getTag();
        }
        GroupItem groupItem = getItem(position);
        h.nameView.setText(groupItem.name);
        // Ids are compared as strings with equals called on checkedId, so checkedId must not be
        // null.
        if (checkedId.equals(groupItem.id))
        {
            h.checkBox.setChecked(true);
        }
        else
        {
            h.checkBox.setChecked(false);
        }
        return convertView;
    }
    
    private void initGroup(Context context)
    {
        Cursor cursor = null;
        try
        {
            // 默认分组
            GroupItem defaultGroup = new GroupItem("0",
                                                   context.getString(R.string.textview_default_group_name));
            // Clearing first means a repeated call rebuilds the list instead of appending
            // duplicates.
            groups.clear();
            groups.add(defaultGroup);
            cursor = context.getContentResolver()
                    .query(PrinofenProviderUris.contactGroupUri,
                            null,
                            null,
                            null,
                            "group_sort_key");
            // With a null cursor only the default group remains. The finally block still runs, but
            // it has nothing to close.
            if (cursor == null)
            {
                return;
            }
            if (cursor.moveToFirst())
            {
                do
                {
                    String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
                    String groupId = cursor.getString(cursor.getColumnIndex("group_id"));
                    groups.add(new GroupItem(groupId, groupName));
                }
                while (cursor.moveToNext());
            }
        }
        finally
        {
            // Closes the cursor on every path, including the early return and any exception thrown
            // while reading rows.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
    
}
