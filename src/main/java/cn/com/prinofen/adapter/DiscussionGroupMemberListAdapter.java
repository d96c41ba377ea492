/*
 * Shows the members of a discussion group, preceded by an add-friend entry at position 0. getCount
 * adds one to the member count, and getItem shifts positions down by one and returns null for
 * position 0. getView draws the add icon and label there and a loaded portrait elsewhere. isEmpty
 * looks only at the members. The members come from the constructor or setMembers, which swaps the
 * list while holding mLock and notifies the list view.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.bean.DiscussionGroupMember;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiscussionGroupMemberListAdapter extends BaseAdapter
{
    private final Context           mContext;
    
    private final LayoutInflater    mInflater;
    
    private final String            mPortraitUrl;
    
    private final File              mPortraitDir;
    
    private List<DiscussionGroupMember> mMembers;
    
    /**
     * Guards only the reads and swaps of the mMembers reference in getMembers and setMembers.
     */
    private final Object            mLock = new Object();
    
    public DiscussionGroupMemberListAdapter(Context context)
    {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
        mPortraitUrl = ServerConfig.getValue(mContext,
                                             AccountSession.getUserId(),
                                             "portrait-url",
                                             null)
                + "hds/GetPortrait.aspx?";
        mMembers = new ArrayList<DiscussionGroupMember>();
    }
    
    /**
     * 初始化成员列表
     * 
     * @param context
     * @param members
     */
    public DiscussionGroupMemberListAdapter(Context context,
            List<DiscussionGroupMember> members)
    {
        this(context);
        // A null list keeps the empty list from this(context).
        if (members != null)
        {
            this.mMembers = members;
        }
    }
    
    @Override
    public int getCount()
    {
        // 多出一项为加好友
        return mMembers.size() + 1;
    }
    
    @Override
    public DiscussionGroupMember getItem(int position)
    {
        // isLastItem is true only for position 0, so member p sits at mMembers[p - 1]. For
        // example, with 3 members getCount is 4, position 1 gives index 0, and position 3 gives
        // index 2.
        if (isLastItem(position))
        {
            return null;
        }
        return mMembers.get(position - 1);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_discussion_group_member,
                                            parent,
                                            false);
            GroupMemberViewHolder holder = new GroupMemberViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.imgView_user_head_bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.textview_dg_membername);
            convertView.setTag(holder);
        }
        
        // The holder is read from the tag for both new and recycled rows. Each branch below resets
        // the icon and name, so no stale member data stays on a recycled row.
        GroupMemberViewHolder holder = (GroupMemberViewHolder) convertView.getTag();
        if (isLastItem(position))
        {
            holder.headImage.setImageResource(R.drawable.speech_group_admin_add);
            holder.nameView.setText("加好友");
        }
        else
        {
            // The row type is the same for the add entry and for members, so position 0 must be
            // handled above before calling getItem, which returns null there.
            DiscussionGroupMember member = getItem(position);
            String uri = member.getUri();
            String portraitCrc = member.getPortraitCrc();
            // Member portraits are always requested, with an 800 ms delay and default_icon_contact
            // as the placeholder.
            String url = StoreConfig.buildImageUrl(mPortraitUrl,
                                                   uri,
                                                   portraitCrc);
            LoadOption option = new LoadOption();
            option.diskCachePath = mPortraitDir.getAbsolutePath();
            option.fileName = mPortraitUrl + uri;
            option.uri = uri;
            option.imageVersion = portraitCrc;
            option.delayed = 800;
            ImageLoader.loadImage(mContext,
                                  url,
                                  holder.headImage,
                                  option,
                                  R.drawable.default_icon_contact);
            holder.nameView.setText(member.getName());
        }
        return convertView;
    }
    
    /**
     * Ignores the add entry, so an AdapterView can show its empty view while getCount is still 1.
     */
    @Override
    public boolean isEmpty()
    {
        return mMembers.isEmpty();
    }
    
    /**
     * Returns the live list, not a copy. The lock covers only the read of the reference.
     */
    public List<DiscussionGroupMember> getMembers()
    {
        synchronized (mLock)
        {
            return mMembers;
        }
    }
    
    public void setMembers(List<DiscussionGroupMember> members)
    {
        synchronized (mLock)
        {
            // Null becomes a new empty list, which keeps getCount and isEmpty free of null checks.
            if (members == null)
            {
                mMembers = new ArrayList<DiscussionGroupMember>();
            }
            else
            {
                mMembers = members;
            }
            notifyDataSetChanged();
        }
    }
    
    public Context getContext()
    {
        return mContext;
    }
    
    public LayoutInflater getInflater()
    {
        return mInflater;
    }
    
    /**
     * True only for position 0, where getView places the add-friend entry.
     */
    public boolean isLastItem(int position)
    {
        return 0 == position;
    }
    
    public class GroupMemberViewHolder
    {
        public ImageView headImage;
        
        public TextView  nameView;
    }
    
}
