/*
 * Feeds a list view with mixed communication rows (cluster groups, discussion groups and contacts)
 * and picks each row's layout and binder from the item's integer type. getView reads that type
 * through getItemViewType, inflates a row with getItemView only when no recycled view is given,
 * then casts the row's tag to the matching holder and fills it with bindClusterInfo,
 * bindDiscussionInfo or bindContactsInfo. The constructor resolves the two portrait endpoints and
 * the portrait cache directory once, and both image-loading binders share them. The add, set and
 * remove methods change the backing list while holding mLock and then notify the list view.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.bean.ClusterGroupItem;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.DiscussionGroupItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommunicationItemListAdapter extends BaseAdapter
{
    private final Context            mContext;
    
    /**
     * Group portrait endpoint: the current user's "get-group-portrait" server setting with "?"
     * appended, so StoreConfig.buildImageUrl can add the query part. It is fixed at construction,
     * so a later change of user or setting needs a new adapter.
     */
    private final String             mClusterGroupPortraitUrl;
    
    /**
     * Contact portrait endpoint: the user's "portrait-url" setting plus the GetPortrait path and
     * "?". It is fixed at construction in the same way as the group endpoint.
     */
    private final String             mContactsPortraitUrl;
    
    /**
     * Shared disk cache directory that both contact and group portrait loads use.
     */
    private final File               mPortraitDir;
    
    private final LayoutInflater     mInflater;
    
    /**
     * Backing list. The constructor and setCommunicationItems store the caller's list reference
     * without copying it, so later edits the caller makes to that list show here after the next
     * notify.
     */
    private List<CommunicationItem>  mCommunicationItems;
    
    /**
     * Only the mutating methods take this lock. getCount, getItem and getView read the list
     * without it.
     */
    private final Object             mLock = new Object();
    
    public CommunicationItemListAdapter(Context context)
    {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
        mContactsPortraitUrl = ServerConfig.getValue(mContext,
                                                     AccountSession.getUserId(),
                                                     "portrait-url",
                                                     null) + "hds/GetPortrait.aspx?";
        mClusterGroupPortraitUrl = ServerConfig.getValue(mContext,
                                                         AccountSession.getUserId(),
                                                         "get-group-portrait",
                                                         null) + "?";
        mCommunicationItems = new ArrayList<CommunicationItem>();
    }
    
    public CommunicationItemListAdapter(Context context, List<CommunicationItem> items)
    {
        this(context);
        // A null list keeps the empty ArrayList set by this(context), so getCount never reads a
        // null list.
        if (items != null)
        {
            this.mCommunicationItems = items;
        }
    }
    
    @Override
    public int getCount()
    {
        return mCommunicationItems.size();
    }
    
    @Override
    public CommunicationItem getItem(int position)
    {
        return mCommunicationItems.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The type is read before the recycle check so that a fresh row is inflated with the
        // layout its binder expects. A ListView only hands back convertView rows of the same view
        // type.
        int itemType = getItemViewType(position);
        if (convertView == null)
        {
            convertView = getItemView(parent, itemType);
        }
        // Only types 1, 3 and 4 are bound. For any other type, getItemView has already thrown when
        // no recycled row existed.
        switch (itemType)
        {
            case 1:
            {
                ClusterViewHolder holder = (ClusterViewHolder) convertView.getTag();
                // The cast assumes every item reporting type 1 is a ClusterGroupItem. An item
                // whose type does not match its class throws ClassCastException here.
                bindClusterInfo(holder, (ClusterGroupItem) getItem(position));
                break;
            }
                
            case 3:
            {
                DiscussionViewHolder holder = (DiscussionViewHolder) convertView.getTag();
                bindDiscussionInfo(holder, (DiscussionGroupItem) getItem(position));
                break;
            }
                
            case 4:
            {
                ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
                bindContactsInfo(holder, (ContactsItem) getItem(position));
                break;
            }
            default:
                break;
        }
        return convertView;
    }
    
    /**
     * Fills a contact row: avatar, display name and its colour, service-state label, and the
     * impresa text as the feelings line.
     */
    private void bindContactsInfo(ContactViewHolder holder, ContactsItem contacts)
    {
        String userIdStr = String.valueOf(contacts.getUserId());
        String localName = contacts.getLocalName();
        String nickName = contacts.getNickName();
        String impresa = contacts.getImpresa();
        String mobileNo = contacts.getMobileNo();
        String uri = contacts.getUri();
        String portraitCrc = contacts.getPortraitCrc();
        String basicServiceStatus = contacts.getBasicServiceStatus();
        int carrier = contacts.getCarrierStatus();
        // A portrait is requested only when the uri is non-empty and the CRC is not "0". Otherwise
        // the placeholder is set directly, which also clears a recycled row's old image. A null
        // CRC is not "0", so it still triggers a load.
        if (!TextUtils.isEmpty(uri) && !"0".equals(portraitCrc))
        {
            String url = StoreConfig.buildImageUrl(mContactsPortraitUrl, uri, portraitCrc);
            LoadOption option = new LoadOption();
            option.diskCachePath = mPortraitDir.getAbsolutePath();
            // The cache file name is the endpoint plus the uri and does not contain the CRC. The
            // CRC is passed separately as imageVersion.
            option.fileName = mContactsPortraitUrl + uri;
            option.uri = uri;
            option.imageVersion = portraitCrc;
            // 延时800ms加载
            option.delayed = 800;
            ImageLoader.loadImage(mContext,
                                  url,
                                  holder.avatar,
                                  option,
                                  R.drawable.activity_home_photo);
        }
        else
        {
            holder.avatar.setImageResource(R.drawable.activity_home_photo);
        }
        // Name precedence is local name, then nickname, then the mobile number if it is 11 digits
        // starting with 1 and then 3 to 8, and finally the user id. For example, with empty local
        // and nick names, "13912345678" is shown, while "12345" falls back to the user id.
        String displayName = userIdStr;
        if (TextUtils.isEmpty(localName))
        {
            if (!TextUtils.isEmpty(nickName))
            {
                displayName = nickName;
            }
            else if (RegexUtil.matches("^[1][3-8]\\d{9}$", mobileNo))
            {
                displayName = mobileNo;
            }
        }
        else
        {
            displayName = localName;
        }
        
        // 设置名字及颜色
        holder.nickname.setText(displayName);
        // The colour is set on every bind because rows are recycled. Highlighted contacts are red
        // and all others use nickname_black.
        holder.nickname.setTextColor(mContext.getResources()
                .getColor(contacts.isHighlighted() ? R.color.red
                        : R.color.nickname_black));
        
        // A basic service status of "0" wins over the carrier status. For example, status "0" with
        // carrier 2 shows service closed. Carrier 1 shows halted, any carrier above 1 shows
        // destroy_account, and zero or negative hides the label.
        if (basicServiceStatus != null && basicServiceStatus.equals("0"))
        {
            holder.serviceState.setText("("
                    + mContext.getString(R.string.prinofen_service_closed) + ")");
            holder.serviceState.setVisibility(View.VISIBLE);
        }
        else if (carrier > 0)
        {
            holder.serviceState.setText("("
                    + mContext.getString(carrier == 1 ? R.string.halted
                            : R.string.destroy_account) + ")");
            holder.serviceState.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.serviceState.setVisibility(View.GONE);
        }
        holder.feelings.setText(impresa);
    }
    
    /**
     * Only the name and the new-flag visibility are bound. The icon keeps whatever the layout
     * sets.
     */
    private void bindDiscussionInfo(DiscussionViewHolder holder, DiscussionGroupItem discussionGroup)
    {
        holder.name.setText(discussionGroup.getName());
        holder.newFlag.setVisibility(discussionGroup.hasNewFlag() ? View.VISIBLE : View.GONE);
    }
    
    private void bindClusterInfo(ClusterViewHolder holder, ClusterGroupItem clusterGroup)
    {
        String uri = clusterGroup.getUri();// groupUri
        String portraitCrc = clusterGroup.getPortraitCrc();
        String name = clusterGroup.getName();
        // The state label uses awaiting_verification for identity 4.
        int identiy = clusterGroup.getIdentity();
        int receivePocilyType = clusterGroup.getMsgReceivePolicy();
        if (!TextUtils.isEmpty(uri) && !"0".equals(portraitCrc))
        {
            String url = StoreConfig.buildImageUrl(mClusterGroupPortraitUrl,
                                                   uri,
                                                   portraitCrc);
            LoadOption option = new LoadOption();
            option.diskCachePath = mPortraitDir.getAbsolutePath();
            option.fileName = mClusterGroupPortraitUrl + uri;
            option.uri = uri;
            option.imageVersion = portraitCrc;
            option.delayed = 800;
            ImageLoader.loadImage(mContext,
                                  url,
                                  holder.icon,
                                  option,
                                  R.drawable.list_contact_group_icon);
        }
        else
        {
            holder.icon.setImageResource(R.drawable.list_contact_group_icon);
        }
        holder.name.setText(name);
        // Identity 4 shows the awaiting-verification label and hides the receive policy. Every
        // other identity hides the state label and shows the policy instead.
        if (4 == identiy)
        {
            // 待审核
            holder.state.setText(R.string.awaiting_verification);
            holder.state.setVisibility(View.VISIBLE);
            holder.receivePolicy.setVisibility(View.GONE);
        }
        else
        {
            // 群消息接收策略
            holder.state.setVisibility(View.GONE);
            // Policy 2 shows receive_not_display, policy 3 shows not_receive_not_display, and any
            // other value hides the label, so a recycled row never keeps stale text visible.
            switch (receivePocilyType)
            {
                case 2:
                    holder.receivePolicy.setText(R.string.receive_not_display);
                    holder.receivePolicy.setVisibility(View.VISIBLE);
                    break;
                
                case 3:
                    holder.receivePolicy.setText(R.string.not_receive_not_display);
                    holder.receivePolicy.setVisibility(View.VISIBLE);
                    break;
                
                default:
                    holder.receivePolicy.setVisibility(View.GONE);
                    break;
            }
        }
    }
    
    /**
     * Inflates with the parent for layout params but does not attach, because the ListView adds
     * the row itself. The new holder is stored as the row's tag, and getView reads it back from
     * there.
     */
    private View getItemView(ViewGroup parent, int itemType)
    {
        View itemView = null;
        switch (itemType)
        {
            case 1:
            {
                itemView = mInflater.inflate(R.layout.list_item_child_cluster_communication,
                                             parent,
                                             false);
                ClusterViewHolder viewHolder = new ClusterViewHolder();
                viewHolder.icon = (ImageView) itemView.findViewById(R.id.img_cluster_icon);
                viewHolder.name = (TextView) itemView.findViewById(R.id.txt_cluster_name);
                viewHolder.state = (TextView) itemView.findViewById(R.id.txt_cluster_state);
                viewHolder.receivePolicy = (TextView) itemView.findViewById(R.id.txt_cluster_receive_policy);
                viewHolder.checkBox = (CheckBox) itemView.findViewById(R.id.cbx_cluster_checked);
                itemView.setTag(viewHolder);
                break;
            }
                
            case 3:
            {
                itemView = mInflater.inflate(R.layout.list_item_child_discussion_communication,
                                             parent,
                                             false);
                DiscussionViewHolder viewHolder = new DiscussionViewHolder();
                viewHolder.icon = (ImageView) itemView.findViewById(R.id.img_discussion_icon);
                viewHolder.newFlag = (ImageView) itemView.findViewById(R.id.img_flag_new);
                viewHolder.name = (TextView) itemView.findViewById(R.id.txt_discussion_name);
                viewHolder.checkBox = (CheckBox) itemView.findViewById(R.id.cbx_discussion_checked);
                itemView.setTag(viewHolder);
                break;
            }
                
            case 4:
            {
                itemView = mInflater.inflate(R.layout.list_item_child_contacts_communication,
                                             parent,
                                             false);
                ContactViewHolder viewHolder = new ContactViewHolder();
                viewHolder.avatar = (ImageView) itemView.findViewById(R.id.img_contacts_icon);
                viewHolder.nickname = (TextView) itemView.findViewById(R.id.txt_contacts_nickname);
                viewHolder.serviceState = (TextView) itemView.findViewById(R.id.txt_contacts_service_state);
                viewHolder.feelings = (TextView) itemView.findViewById(R.id.txt_contacts_feelings);
                viewHolder.checkBox = (CheckBox) itemView.findViewById(R.id.cbx_contacts_checked);
                itemView.setTag(viewHolder);
                break;
            }
                
            default:
                // Only types 1, 3 and 4 have layouts. Any other type fails here when a row is
                // first created.
                throw new RuntimeException("未知的子项类型CHILD_TYPE:" + itemType);
        }
        return itemView;
    }
    
    /**
     * The type comes straight from the item. The BaseAdapter contract requires it to lie in 0 to
     * getViewTypeCount() - 1.
     */
    @Override
    public int getItemViewType(int position)
    {
        CommunicationItem item = getItem(position);
        return item.getItemType();
    }
    
    @Override
    public int getViewTypeCount()
    {
        // A count of 5 makes 1, 3 and 4 valid type indexes. Types 0 and 2 are counted but have no
        // layout in getItemView.
        return 5;
    }
    
    public void addCommunicationItem(CommunicationItem item)
    {
        synchronized (mLock)
        {
            mCommunicationItems.add(item);
            notifyDataSetChanged();
        }
    }
    
    public void addCommunicationItem(int index, CommunicationItem item)
    {
        synchronized (mLock)
        {
            mCommunicationItems.add(index, item);
            notifyDataSetChanged();
        }
    }
    
    /**
     * The index argument is ignored. If the first row is a contact (type 4) with the same uri, it
     * is replaced; otherwise the item is inserted at the top. For example, [A] plus an item with
     * uri A gives [A'], while an item with uri B gives [B, A].
     */
    public void setCommunicationItem(int index, CommunicationItem item)
    {
        synchronized (mLock)
        {
            if (getCount() > 0)
            {
                CommunicationItem firstItem = getItem(0);
                // 判断1: itemType为联系人
                // 判断2: uri相同
                if (firstItem.getItemType() == 4
                        && firstItem.getUri().equals(item.getUri()))
                {
                    mCommunicationItems.set(0, item);
                }
                else
                {
                    mCommunicationItems.add(0, item);
                }
            }
            else
            {
                mCommunicationItems.add(0, item);
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * Adopts the caller's list itself, not a copy. Null becomes a new empty list.
     */
    public void setCommunicationItems(List<CommunicationItem> items)
    {
        synchronized (mLock)
        {
            if (items == null)
            {
                mCommunicationItems = new ArrayList<CommunicationItem>();
            }
            else
            {
                mCommunicationItems = items;
            }
            notifyDataSetChanged();
        }
    }
    
    public void addCommunicationItems(List<CommunicationItem> items)
    {
        synchronized (mLock)
        {
            mCommunicationItems.addAll(items);
            notifyDataSetChanged();
        }
    }
    
    public void removeCommunicationItem(CommunicationItem item)
    {
        synchronized (mLock)
        {
            // Removes the first element equal to item under equals, and does nothing if there is
            // none.
            mCommunicationItems.remove(item);
            notifyDataSetChanged();
        }
    }
    
    public void removeCommunicationItem(int index)
    {
        synchronized (mLock)
        {
            // An int argument selects List.remove(int), so this removes by position and throws for
            // an index out of range.
            mCommunicationItems.remove(index);
            notifyDataSetChanged();
        }
    }
    
    public void removeAllCommunicationItems()
    {
        synchronized (mLock)
        {
            mCommunicationItems.clear();
            // Uses notifyDataSetInvalidated rather than notifyDataSetChanged after clearing,
            // unlike the other mutators.
            notifyDataSetInvalidated();
        }
    }
    
    /**
     * The checkBox field is looked up in getItemView but is not bound by this adapter.
     */
    public class ClusterViewHolder
    {
        public ImageView icon;
        
        public TextView  name, state, receivePolicy;
        
        public CheckBox  checkBox;
    }
    
    public class DiscussionViewHolder
    {
        public ImageView icon, newFlag;
        
        public TextView  name;
        
        public CheckBox  checkBox;
    }
    
    public class ContactViewHolder
    {
        public ImageView avatar;
        
        public TextView  nickname, serviceState, feelings;
        
        public CheckBox  checkBox;
    }
}
