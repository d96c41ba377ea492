/*
 * Shows contact groups as an expandable list, with a checkbox for each group and for each contact,
 * and keeps the shared BulkSmsSelection singleton in step with selection changes. The rows hold no
 * selection state of their own. A contact's checkbox mirrors isSelected(userId), and a group's
 * checkbox mirrors isExcluded(groupId), the mark this class sets once every contact in the group
 * is selected. Because one contact may belong to several groups, each select or unselect method
 * updates the contacts first, then recomputes or clears the marks of the affected groups, then
 * calls notifyDataSetChanged so visible rows rebind from the singleton. Group checkbox taps only
 * report the requested state to OnGroupCheckedListener, which can then call
 * selectGroupByGroupPosition or unSelectGroupByGroupPosition.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.SmsContactsGroup;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.smsselect.BulkSmsSelection;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.widget.shapeimageview.CircularImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmsContactsExpandableListAdapter extends BaseExpandableListAdapter
{
    /**
     * Guards only the getter and setter of mContactsGroups; the other methods read the list
     * without taking the lock.
     */
    private final Object mLock = new Object();
    
    private final Context mContext;
    
    private final LayoutInflater mInflater;
    
    private ArrayList<SmsContactsGroup> mContactsGroups;
    
    private final Drawable mDefaultContactsIcon;
    
    private final String mContactsPortraitUrl;
    
    private final File mPortraitDir;
    
    private OnGroupCheckedListener mOnGroupCheckedListener;
    
    /**
     * Selection lives in a singleton, so it outlasts this adapter and is shared with any other
     * user of BulkSmsSelection.
     */
    private final BulkSmsSelection mSmsDataManager = BulkSmsSelection.getInstance();
    
    /**
     * Reads the group position and the checked state stored as tags at bind time, inverts that
     * state, and passes it on as the requested new state. The selection itself only changes if the
     * listener acts on it; with no listener, the tap changes the box visually until the next
     * rebind.
     */
    private final OnClickListener mOnClickListener = new OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            if (mOnGroupCheckedListener == null)
            {
                return;
            }
            else
            {
                int groupPosition = (Integer) v.getTag(R.id.group_position);
                boolean groupIsChecked = (Boolean) v.getTag(R.id.group_checked);
                groupIsChecked = !groupIsChecked;
                mOnGroupCheckedListener.onGroupChecked(groupPosition, groupIsChecked);
            }
        }
    };
    
    public SmsContactsExpandableListAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
        mContactsPortraitUrl = ServerConfig.getValue(context, AccountSession.getUserId(), "portrait-url", null) + "hds/GetPortrait.aspx?";
        mContactsGroups = new ArrayList<SmsContactsGroup>();
        mDefaultContactsIcon = context.getResources().getDrawable(R.drawable.activity_home_photo_itemcontact);
    }
    
    /**
     * A null list keeps the empty list created by the other constructor, so the count methods
     * never see null.
     */
    public SmsContactsExpandableListAdapter(Context context, ArrayList<SmsContactsGroup> groups)
    {
        this(context);
        if (groups != null)
        {
            mContactsGroups = groups;
        }
    }
    
    @Override
    public int getGroupCount()
    {
        return mContactsGroups.size();
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
        return mContactsGroups.get(groupPosition).getContactsCount();
    }
    
    @Override
    public SmsContactsGroup getGroup(int groupPosition)
    {
        return mContactsGroups.get(groupPosition);
    }
    
    @Override
    public ContactsItem getChild(int groupPosition, int childPosition)
    {
        return mContactsGroups.get(groupPosition).getContactsItems().get(childPosition);
    }
    
    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions and shift when the list changes, which is why hasStableIds
        // returns false.
        return groupPosition;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }
    
    @Override
    public boolean hasStableIds()
    {
        return false;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_group_sms_contacts, parent, false);
            GroupViewHolder holder = new GroupViewHolder();
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.img_group_indicator);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.txt_group_name);
            holder.childCountView = (TextView) convertView.findViewById(R.id.txt_child_count);
            holder.groupCheckedBox = (CheckBox) convertView.findViewById(R.id.cbx_group_checked);
            convertView.setTag(holder);
        }
        SmsContactsGroup group = getGroup(groupPosition);
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        holder.indicatorView.setImageResource(isExpanded ? R.drawable.ic_expand : R.drawable.ic_collapse);
        holder.groupNameView.setText(group.getGroupName());
        holder.childCountView.setText(String.valueOf(group.getContactsCount()));
        // Checked means the group id carries the mark that all of its contacts are selected.
        holder.groupCheckedBox.setChecked(mSmsDataManager.isExcluded(group.getGroupId()));
        holder.groupCheckedBox.setTag(R.id.group_position, groupPosition);
        // Stores the state shown at bind time, which the click listener inverts to get the
        // requested state.
        holder.groupCheckedBox.setTag(R.id.group_checked, holder.groupCheckedBox.isChecked());
        holder.groupCheckedBox.setOnClickListener(mOnClickListener);
        return convertView;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_child_sms_contacts, parent, false);
            ChildViewHolder holder = new ChildViewHolder();
            holder.portraitView = (CircularImageView) convertView.findViewById(R.id.img_contacts_icon);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.txt_contacts_nickname);
            holder.serviceStateView = (TextView) convertView.findViewById(R.id.txt_contacts_service_state);
            holder.feelingsView = (TextView) convertView.findViewById(R.id.txt_contacts_feelings);
            holder.checkedBox = (CheckBox) convertView.findViewById(R.id.cbx_contacts_checked);
            convertView.setTag(holder);
        }
        ContactsItem contacts = getChild(groupPosition, childPosition);
        String nickname = contacts.getDisplayName();
        String impresa = contacts.getImpresa();
        String portraitId = contacts.getPortraitId();
        String portraitCrc = contacts.getPortraitCrc();
        String basicService = contacts.getBasicServiceStatus();
        int carrierStatus = contacts.getCarrierStatus();
        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        // A portrait is fetched only when an id exists and its crc is not "0". Otherwise the
        // default icon is set explicitly, so a recycled row never keeps the previous contact's
        // picture.
        if (!TextUtils.isEmpty(portraitId) && !"0".equals(portraitCrc))
        {
            String portraitUrl = StoreConfig.buildImageUrl(mContactsPortraitUrl, portraitId, portraitCrc);
            LoadOption options = new LoadOption();
            options.diskCachePath = mPortraitDir.getAbsolutePath();
            // The cache file name is the portrait base URL followed by the id, and the crc is
            // passed as the image version.
            options.fileName = mContactsPortraitUrl + portraitId;
            options.uri = portraitId;
            options.imageVersion = portraitCrc;
            options.delayed = 800;
            ImageLoader.loadImage(mContext, portraitUrl, holder.portraitView, options, R.drawable.activity_home_photo);
        }
        else
        {
            holder.portraitView.setImageDrawable(mDefaultContactsIcon);
        }
        holder.nicknameView.setText(nickname);
        holder.nicknameView.setTextColor(mContext.getResources().getColor(contacts.isHighlighted() ? R.color.red : R.color.nickname_black));
        // A basic service value of "0" takes precedence over carrier status. Otherwise,
        // carrierStatus 1 shows the halted text, any other positive value shows the closed-account
        // text, and 0 or below hides the label. For example, basic "1" with carrier 2 shows the
        // closed-account text.
        if (basicService != null && basicService.equals("0"))
        {
            holder.serviceStateView.setText("(" + mContext.getString(R.string.prinofen_service_closed) + ")");
            holder.serviceStateView.setVisibility(View.VISIBLE);
        }
        else if (carrierStatus > 0)
        {
            String state = carrierStatus == 1 ? mContext.getString(R.string.halted) : mContext.getString(R.string.destroy_account);
            holder.serviceStateView.setText("(" + state + ")");
            holder.serviceStateView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.serviceStateView.setVisibility(View.GONE);
        }
        holder.feelingsView.setText(impresa);
        // The contact's checkbox is set from the singleton on every bind and has no listener of
        // its own here.
        boolean checked = mSmsDataManager.isSelected(contacts.getUserId());
        holder.checkedBox.setChecked(checked);
        return convertView;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
    
    public class GroupViewHolder
    {
        public ImageView indicatorView;
        
        public TextView groupNameView;
        
        public TextView childCountView;
        
        public CheckBox groupCheckedBox;
    }
    
    public class ChildViewHolder
    {
        public CircularImageView portraitView;
        
        public TextView nicknameView;
        
        public TextView serviceStateView;
        
        public TextView feelingsView;
        
        public CheckBox checkedBox;
    }
    
    public OnGroupCheckedListener getOnGroupCheckedListener()
    {
        return mOnGroupCheckedListener;
    }
    
    public void setOnGroupCheckedListener(OnGroupCheckedListener onGroupCheckedListener)
    {
        mOnGroupCheckedListener = onGroupCheckedListener;
    }
    
    /**
     * Returns the adapter's own list rather than a copy, so any change the caller makes appears
     * after the next notifyDataSetChanged.
     */
    public ArrayList<SmsContactsGroup> getSmsContactsGroups()
    {
        synchronized (mLock)
        {
            return mContactsGroups;
        }
    }
    
    /**
     * A null argument becomes an empty list, so getGroupCount and getGroupView never dereference
     * null.
     */
    public void setSmsContactsGroups(ArrayList<SmsContactsGroup> groups)
    {
        synchronized (mLock)
        {
            if (groups == null)
            {
                mContactsGroups = new ArrayList<SmsContactsGroup>();
            }
            else
            {
                mContactsGroups = groups;
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * Selects every contact in the group, then rechecks other groups, since shared contacts can
     * make another group fully selected, and finally marks this group. Example: A={1,2} and
     * B={2,3} with 3 already selected; selecting A makes B fully selected, so B is marked too.
     */
    public void selectGroupByGroupPosition(int groupPosition)
    {
        SmsContactsGroup group = getGroup(groupPosition);
        int groupId = group.getGroupId();
        List<ContactsItem> items = group.getContactsItems();
        mSmsDataManager.addSelectedContacts(items);
        for (ContactsItem item : items)
        {
            for (SmsContactsGroup otherGroup : mContactsGroups)
            {
                // Rechecks every group whose id differs from the contact's own group id; a group
                // is marked only if all of its members are now selected.
                if (otherGroup.getGroupId() != item.getGroupId())
                {
                    if (group.containsId(item.getUserId()))
                    {
                        checkIsAllContactsItemSelected(otherGroup);
                    }
                }
            }
        }
        mSmsDataManager.addExcludedId(groupId);
        notifyDataSetChanged();
    }
    
    /**
     * Stops counting at the first unselected contact, so the count reaches the size only when
     * every contact is selected. An empty group gives 0 == 0 and is marked. This method only adds
     * marks and never removes one.
     */
    private void checkIsAllContactsItemSelected(SmsContactsGroup otherGroup)
    {
        ArrayList<ContactsItem> otherItems = otherGroup.getContactsItems();
        int selectedCount = 0;
        for (ContactsItem otherItem : otherItems)
        {
            if (mSmsDataManager.isSelected(otherItem.getUserId()))
            {
                selectedCount++;
            }
            else
            {
                break;
            }
        }
        if (selectedCount == otherItems.size())
        {
            mSmsDataManager.addExcludedId(otherGroup.getGroupId());
        }
    }
    
    /**
     * Unselects the group's contacts and clears the mark of every group containing any of them,
     * since none of those groups can still be fully selected; then it clears this group's own
     * mark.
     */
    public void unSelectGroupByGroupPosition(int groupPosition)
    {
        SmsContactsGroup group = getGroup(groupPosition);
        int groupId = group.getGroupId();
        ArrayList<ContactsItem> items = group.getContactsItems();
        mSmsDataManager.removeSelectedContacts(items);
        for (ContactsItem item : items)
        {
            for (SmsContactsGroup otherGroup : mContactsGroups)
            {
                if (otherGroup.containsId(item.getUserId()))
                {
                    mSmsDataManager.removeExcludedId(otherGroup.getGroupId());
                }
            }
        }
        mSmsDataManager.removeExcludedId(groupId);
        notifyDataSetChanged();
    }
    
    /**
     * After selecting one contact, only the groups that contain it can have become fully selected,
     * so only those are rechecked.
     */
    public void selectContactsItem(ContactsItem item)
    {
        mSmsDataManager.addSelectedContact(item);
        for (SmsContactsGroup otherGroup : mContactsGroups)
        {
            if (otherGroup.containsId(item.getUserId()))
            {
                checkIsAllContactsItemSelected(otherGroup);
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * Removing one contact clears the mark of every group that contains it.
     */
    public void unSelectContactsByUserId(int userId)
    {
        mSmsDataManager.removeSelectedContact(userId);
        for (SmsContactsGroup otherGroup : mContactsGroups)
        {
            if (otherGroup.containsId(userId))
            {
                mSmsDataManager.removeExcludedId(otherGroup.getGroupId());
            }
        }
        notifyDataSetChanged();
    }
    
    public void updateSelectedContacts(String userIds)
    {
        // userIds is a ';'-separated list; wrap it so every id can be matched as ";id;"
        userIds = ";" + userIds + ";";
        ArrayList<ContactsItem> selectedItems = new ArrayList<ContactsItem>();
        // Wipes all earlier selections and group marks, so the result depends only on userIds.
        mSmsDataManager.clearAll();
        for (SmsContactsGroup group : mContactsGroups)
        {
            ArrayList<ContactsItem> items = group.getContactsItems();
            for (ContactsItem item : items)
            {
                // With the wrapping, "5;12" becomes ";5;12;", which contains ";12;" for id 12 but
                // neither ";1;" nor ";2;", so partial ids never match.
                if (userIds.contains(";" + item.getUserId() + ";"))
                {
                    selectedItems.add(item);
                }
            }
        }
        mSmsDataManager.addSelectedContacts(selectedItems);
        // Marks are recomputed for every group only after all matching contacts are selected, so a
        // group spanning several matches is judged on its complete state.
        for (SmsContactsGroup group : mContactsGroups)
        {
            checkIsAllContactsItemSelected(group);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Receives the state the user asked for, which is the inverse of the state shown at bind time.
     */
    public interface OnGroupCheckedListener
    {
        public void onGroupChecked(int groupPosition, boolean groupIsChecked);
    }
    
}
