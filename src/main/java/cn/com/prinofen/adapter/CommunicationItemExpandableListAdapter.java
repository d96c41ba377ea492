/*
 * Feeds an Android ExpandableListView with communication groups and their items. It inflates a
 * different row layout for each group type and each child item type that the model beans report.
 * Each getGroupView and getChildView call first asks getGroupType or getChildType for the row's
 * type. It inflates and tags a view holder only when no recycled view is passed in, then binds the
 * bean's fields into that holder. A list of checked uris is shared by the child binders: in
 * checked mode, contact, discussion and cluster rows show a checkbox that is ticked when the row's
 * uri is in that list. Methods that change the group list or the checked uris call
 * notifyDataSetChanged, except setChildCheckedUris with forceUpdate false.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.bean.ClusterGroupItem;
import cn.com.prinofen.bean.CommunicationGroup;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.DiscussionGroupItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommunicationItemExpandableListAdapter extends BaseExpandableListAdapter{
	/**
	 * Values for mMode; only MODE_CHECKED makes child rows show their checkboxes, and any other
	 * value hides them.
	 */
	public static final int MODE_NORMAL = 0x0;
	public static final int MODE_CHECKED = 0x1;

	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * Guards reading, replacing and growing mCommunicationGroupList in the three group-list
	 * methods; the mode and checked-uri fields are read and written without it.
	 */
	private final Object mLock = new Object();
	/**
	 * Its absolute path is handed to ImageLoader as the disk cache location for both contact and
	 * cluster portraits.
	 */
	private final File mPortraitDir;
	private final String mContactsPortraitUrl;
	private final String mClusterGroupPortraitUrl;
	private final Drawable mDefaultClusterGroupIcon;
	private final Drawable mDefaultDiscussionGroupIcon;
	private final Drawable mDefaultDiscussionGroupCreateIcon;
	private final Drawable mDefaultContactsIcon;
	
	private List<CommunicationGroup> mCommunicationGroupList;
	/**
	 * Uris of child items shown as checked; binders test membership with List.contains, so order
	 * does not matter.
	 */
	private List<String> mChildCheckedUris;
	/**
	 * Starts at 0, which equals MODE_NORMAL, unless a mode-taking constructor or setMode sets it.
	 */
	private int mMode;
	
	/**
	 * When true, the header of a group with type 3 shows one less than its item count.
	 */
	private boolean mContainCreateDiscussionItem;

	/**
	 * Starts with an empty group list, normal mode and no checked uris; the portrait base URLs are
	 * read once here from ServerConfig for the current user and stored in final fields.
	 */
	public CommunicationItemExpandableListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		// Contact portrait base: the configured portrait-url value with the GetPortrait.aspx path
		// and a query mark appended, later passed to StoreConfig.buildImageUrl with the item's uri
		// and portrait crc.
		mContactsPortraitUrl = ServerConfig.getConfigValue(mContext, AccountInfo.getUserId(), "portrait-url", null) + "hds/GetPortrait.aspx?";
		mClusterGroupPortraitUrl = ServerConfig.getConfigValue(
				mContext, AccountInfo.getUserId(),
				"get-group-portrait", null)
				+ "?";
		mCommunicationGroupList = new ArrayList<CommunicationGroup>();
		mChildCheckedUris = new ArrayList<String>();
		
		// Default icons are loaded once, and the same Drawable instances are set on every row that
		// has no portrait to load.
		final Resources resources = mContext.getResources();
		mDefaultClusterGroupIcon = resources.getDrawable(R.drawable.list_contact_group_icon);
		mDefaultDiscussionGroupIcon = resources.getDrawable(R.drawable.list_contact_discuss_icon);
		mDefaultDiscussionGroupCreateIcon = resources.getDrawable(R.drawable.create_discuss);
		mDefaultContactsIcon = resources.getDrawable(R.drawable.activity_home_photo_itemcontact);
	}
	
	public CommunicationItemExpandableListAdapter(Context context, int mode) {
		this(context);
		mMode = mode;
	}
	
	/**
	 * The given list is kept by reference, not copied, so the caller's later changes to it are
	 * read by this adapter; a null list leaves the empty one from the base constructor.
	 */
	public CommunicationItemExpandableListAdapter(Context context, List<CommunicationGroup> communicationGroups) {
		this(context);
		if(communicationGroups != null)
			mCommunicationGroupList = communicationGroups;
	}
	
	/**
	 * The mode is set by the delegated constructor first, then a non-null list replaces the empty
	 * default.
	 */
	public CommunicationItemExpandableListAdapter(Context context, List<CommunicationGroup> communicationGroups, int mode) {
		this(context, mode);
		if(communicationGroups != null)
			mCommunicationGroupList = communicationGroups;
	}
	
	@Override
	public int getGroupCount() {
		return mCommunicationGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the group's own getItemCount, while getChild indexes into getCommunicationItems, so
		// the count must not exceed that list's size.
		return mCommunicationGroupList.get(groupPosition).getItemCount();
	}

	@Override
	public CommunicationGroup getGroup(int groupPosition) {
		return mCommunicationGroupList.get(groupPosition);
	}

	@Override
	public CommunicationItem getChild(int groupPosition, int childPosition) {
		return mCommunicationGroupList.get(groupPosition).getCommunicationItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are bean hash codes, not positions; hasStableIds returns false, so the list does not
		// rely on them staying the same across data changes.
		return getGroup(groupPosition).hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The type decides both which layout is inflated and which holder class the tag is cast
		// to; the list only hands back a convertView made for the same group type, so the casts
		// below match.
		final int groupType = getGroupType(groupPosition);
		
		if (convertView == null) {
			convertView = getGroupView(parent, groupType);
		}
		
		final CommunicationGroup communicationGroup = getGroup(groupPosition);
		
		switch (groupType) {
		// Type 1 is a plain separator row with only a name, and no indicator or count.
		case 1:
			GroupSeparatorViewHolder groupSeparatorViewHolder = (GroupSeparatorViewHolder) convertView.getTag();
			groupSeparatorViewHolder.name.setText(communicationGroup.getGroupName());
			break;
			
		case 2:
		case 3:
		case 4:

			// Example: a type 3 group with 5 items shows 4 when mContainCreateDiscussionItem is
			// true; with the flag false, or for types 2 and 4, it shows 5.
			final int childCount = communicationGroup.getItemCount();
			GroupViewHolder groupViewHolder = (GroupViewHolder) convertView.getTag();
			groupViewHolder.indicator.setImageResource(isExpanded ? R.drawable.ic_expand:R.drawable.ic_collapse);
			groupViewHolder.name.setText(communicationGroup.getGroupName());
			if(mContainCreateDiscussionItem){
				// the "create discussion" entry of the discussion group is not counted
				groupViewHolder.childCount.setText(String.valueOf(groupType == 3 ? (childCount - 1) : childCount));
			}else{
				groupViewHolder.childCount.setText(String.valueOf(childCount));
			}
			
			break;
			
		// Any other type reaches here only with a recycled view, because inflating a new one for
		// it throws.
		default:
			break;
		
		}
		
		return convertView;
	}
	
	/**
	 * Inflates the header layout for a group type and stores a holder of its views as the tag, so
	 * later binds skip findViewById; types other than 1 to 4 throw a RuntimeException.
	 */
	private View getGroupView(ViewGroup parent, int type) {
		View convertView = null;
		switch(type){
		case 1:
			convertView = mInflater.inflate(R.layout.list_item_group_seperator_communication, parent, false);
			
			GroupSeparatorViewHolder groupSeparatorViewHolder = new GroupSeparatorViewHolder();
			groupSeparatorViewHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(groupSeparatorViewHolder);
			
			break;
				
		case 2:
		case 3:
		case 4:
			convertView = mInflater.inflate(R.layout.list_item_group_communication, parent, false);
			
			GroupViewHolder groupViewHolder = new GroupViewHolder();
			groupViewHolder.indicator = (ImageView) convertView.findViewById(R.id.img_group_indicator);
			groupViewHolder.name = (TextView) convertView.findViewById(R.id.txt_group_name);
			groupViewHolder.childCount = (TextView) convertView.findViewById(R.id.txt_child_count);
			convertView.setTag(groupViewHolder);
			
			break;
			
		default:
			throw new RuntimeException("未知的组项类型GROUP_TYPE:" + type);
			
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child type comes from the item bean: 1 is a cluster, 2 is create-discussion, 3 is a
		// discussion and 4 is a contact row. The casts of each tag and each bean below rely on
		// that mapping.
		final int childType = getChildType(groupPosition, childPosition);
		
		if (convertView == null) {
			convertView = getChildView(parent, childType);
		}
		
		switch (childType) {
		case 4:
			bindContactsInfo((ContactViewHolder) convertView.getTag(), (ContactsItem) getChild(groupPosition, childPosition));
			break;
			
		case 3:
			bindDiscussionGroupInfo((DiscussionViewHolder) convertView.getTag(), (DiscussionGroupItem) getChild(groupPosition, childPosition));
			break;
			
		case 1:
			bindClusterGroupInfo((ClusterViewHolder) convertView.getTag(), (ClusterGroupItem) getChild(groupPosition, childPosition));
			break;
			
		case 2:
			// The create-discussion row only resets its icon; its label is left as inflated, and
			// the row has no checkbox in either mode.
			DiscussionEstablishViewHolder discussionEstablishViewHolder = (DiscussionEstablishViewHolder) convertView.getTag();
			discussionEstablishViewHolder.icon.setImageDrawable(mDefaultDiscussionGroupCreateIcon);
			break;
			
		default:
			break;

		}
		
		return convertView;
	}
	
	/**
	 * Fills a contact row with portrait, nickname colour, a bracketed service-state note, feelings
	 * text and checkbox. Each view is set on both branches of every condition because the row may
	 * be recycled from another contact.
	 */
	private void bindContactsInfo(ContactViewHolder viewHolder, ContactsItem contactsItem) {
		final String nickName = contactsItem.getNickName();
		final String feelings = contactsItem.getFeelings();
		final String uri = contactsItem.getUri();
		final String portraitCrc = contactsItem.getPortraitCrc();
		final String basicServiceStatus = contactsItem
				.getBasicServiceStatus();
		final int carrierStatus = contactsItem.getCarrierStatus();
		
		// An empty uri or a crc of "0" means no portrait is fetched and the default contact icon
		// is shown; a null crc is not equal to "0", so it still takes the load path.
		if(!TextUtils.isEmpty(uri) && !"0".equals(portraitCrc)){
			String portraitUrl = StoreConfig.buildImageUrl(mContactsPortraitUrl, uri, portraitCrc);
			LoadOption loadOption = new LoadOption();
			loadOption.diskCachePath = mPortraitDir.getAbsolutePath();
			// The cache file name is the base URL plus the uri, without the crc; the crc is passed
			// separately as imageVersion.
			loadOption.fileName = mContactsPortraitUrl + uri;
			loadOption.uri = uri;
			loadOption.imageVersion = portraitCrc;
			loadOption.delayed = 800;
			
			ImageLoader.loadImage(mContext, portraitUrl, viewHolder.avatar, loadOption, R.drawable.activity_home_photo);
		}else{
			viewHolder.avatar.setImageDrawable(mDefaultContactsIcon);
		}
		
		viewHolder.nickname.setText(nickName);
		viewHolder.nickname
		.setTextColor(mContext.getResources().getColor(
				contactsItem.isHighlighted() ? R.color.red
						: R.color.nickname_black));
		// A basic service status of "0" takes priority over the carrier status. Otherwise a
		// carrier status of 1 shows the halted text, any other positive value shows the
		// destroyed-account text, and zero or less hides the note. For example, status "1" with
		// carrier status 2 gives the destroy_account string in brackets.
		if (basicServiceStatus != null
				&& basicServiceStatus.equals("0")) {
			viewHolder.serviceState.setText("("
					+ mContext.getString(R.string.prinofen_service_closed)
					+ ")");
			viewHolder.serviceState.setVisibility(View.VISIBLE);
		} else if (carrierStatus > 0) {
			viewHolder.serviceState
					.setText("("
							+ mContext
									.getString(carrierStatus == 1 ? R.string.halted
											: R.string.destroy_account)
							+ ")");
			viewHolder.serviceState.setVisibility(View.VISIBLE);
		} else {
			viewHolder.serviceState.setVisibility(View.GONE);
		}
		
		viewHolder.feelings.setText(feelings);
		
		if(isCheckedMode()){
			// The checked state is looked up by uri on every bind, so a recycled checkbox does not
			// keep the previous row's tick.
			viewHolder.checkBox.setChecked(mChildCheckedUris.contains(contactsItem.getUri()));
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Discussion rows always use the default discussion icon with no portrait download; the new
	 * flag follows isNew.
	 */
	private void bindDiscussionGroupInfo(DiscussionViewHolder viewHolder, DiscussionGroupItem discussionGroupItem) {
		viewHolder.name.setText(discussionGroupItem.getName());
		viewHolder.icon.setImageDrawable(mDefaultDiscussionGroupIcon);
		viewHolder.newFlag.setVisibility(discussionGroupItem.isNew() ? View.VISIBLE : View.GONE);
		
		if(isCheckedMode()){
			viewHolder.checkBox.setChecked(mChildCheckedUris.contains(discussionGroupItem.getUri()));
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Cluster rows load a portrait the same way contacts do, but from the group portrait URL. They
	 * then show either the awaiting-verification text or a receive-policy icon.
	 */
	private void bindClusterGroupInfo(ClusterViewHolder viewHolder, ClusterGroupItem clusterGroupItem) {
		final String uri = clusterGroupItem.getUri();
		final String portraitCrc = clusterGroupItem.getPortraitCrc();
		final String title =  clusterGroupItem.getName();

		if(!TextUtils.isEmpty(uri) && !"0".equals(portraitCrc)){
			String portraitUrl = StoreConfig.buildImageUrl(mClusterGroupPortraitUrl, uri, portraitCrc);
			LoadOption loadOption = new LoadOption();
			loadOption.diskCachePath = mPortraitDir.getAbsolutePath();
			loadOption.fileName = mClusterGroupPortraitUrl + uri;
			loadOption.uri = uri;
			loadOption.imageVersion = portraitCrc;
			loadOption.delayed = 800;
		
			ImageLoader.loadImage(mContext, portraitUrl, viewHolder.icon, loadOption, R.drawable.list_contact_group_icon);
		}else{
			viewHolder.icon.setImageDrawable(mDefaultClusterGroupIcon);
		}
		
		viewHolder.name.setText(title);
		// The receive-policy text view is hidden on every bind; the policy is shown only through
		// the stateFlag image below.
		viewHolder.receivePolicy.setVisibility(View.GONE);
		final int identity = clusterGroupItem.getIdentity();
		// identity 4: membership is awaiting verification
		if (4 == identity) {
			viewHolder.state.setText(R.string.awaiting_verification);
			// The flag image is cleared so a recycled row does not keep a policy icon next to the
			// verification text.
			viewHolder.stateFlag.setImageDrawable(null);
			viewHolder.state.setVisibility(View.VISIBLE);
		} else {
			viewHolder.state.setVisibility(View.GONE);
			
			final int receivePolicy = clusterGroupItem.getMsgReceivePolicy();
			
			// Policies 2 and 3 each select their own icon; every other value, including 0 and
			// negatives, gets the receive-and-display icon.
			switch (receivePolicy) {
			case 2:
				viewHolder.stateFlag.setImageResource(R.drawable.image_group_receive_not_display);
				break;
			case 3:
				viewHolder.stateFlag.setImageResource(R.drawable.image_group_not_receive_not_display);
				break;

			default:
				viewHolder.stateFlag.setImageResource(R.drawable.image_group_receive_display);
				break;
			}
		}
		
		if(isCheckedMode()){
			viewHolder.checkBox.setChecked(mChildCheckedUris.contains(clusterGroupItem.getUri()));
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inflates the child layout for an item type and caches its views in a holder tag; the type 2
	 * holder has no checkbox, and types outside 1 to 4 throw a RuntimeException.
	 */
	private View getChildView(ViewGroup parent, int type) {
		View convertView = null;
		switch(type){
		
		case 1:
			convertView = mInflater.inflate(R.layout.list_item_child_cluster_communication, parent, false);
			
			ClusterViewHolder clusterViewHolder = new ClusterViewHolder();
			clusterViewHolder.icon = (ImageView) convertView.findViewById(R.id.img_cluster_icon);
			clusterViewHolder.stateFlag = (ImageView) convertView.findViewById(R.id.vState);
			
			clusterViewHolder.name = (TextView) convertView.findViewById(R.id.txt_cluster_name);
			clusterViewHolder.state = (TextView) convertView.findViewById(R.id.txt_cluster_state);
			clusterViewHolder.receivePolicy = (TextView) convertView.findViewById(R.id.txt_cluster_receive_policy);
			clusterViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx_cluster_checked);
			
			convertView.setTag(clusterViewHolder);
			break;
			
		case 2:
			convertView = mInflater.inflate(R.layout.list_item_child_discussion_establish_communication, parent, false);
			DiscussionEstablishViewHolder discussionEstablishViewHolder = new DiscussionEstablishViewHolder();
			discussionEstablishViewHolder.icon = (ImageView) convertView.findViewById(R.id.img_discussion_establish_icon);
			discussionEstablishViewHolder.label = (TextView) convertView.findViewById(R.id.txt_discussion_establish);
			
			convertView.setTag(discussionEstablishViewHolder);
			break;
		
		case 3:
			convertView = mInflater.inflate(R.layout.list_item_child_discussion_communication, parent, false);
			
			DiscussionViewHolder discussionViewHolder = new DiscussionViewHolder();
			discussionViewHolder.icon = (ImageView) convertView.findViewById(R.id.img_discussion_icon);
			discussionViewHolder.newFlag = (ImageView) convertView.findViewById(R.id.img_flag_new);
			discussionViewHolder.name = (TextView) convertView.findViewById(R.id.txt_discussion_name);
			discussionViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx_discussion_checked);
			
			convertView.setTag(discussionViewHolder);
			break;
			
		case 4:
			convertView = mInflater.inflate(R.layout.list_item_child_contacts_communication, parent, false);
			ContactViewHolder contactViewHolder = new ContactViewHolder();
			contactViewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_contacts_icon);
			contactViewHolder.nickname = (TextView) convertView.findViewById(R.id.txt_contacts_nickname);
			contactViewHolder.serviceState = (TextView) convertView.findViewById(R.id.txt_contacts_service_state);
			contactViewHolder.feelings = (TextView) convertView.findViewById(R.id.txt_contacts_feelings);
			contactViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx_contacts_checked);
			
			convertView.setTag(contactViewHolder);
			break;
			
		default:
			throw new RuntimeException("未知的子项类型CHILD_TYPE:" + type);
			
		}
		
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child, including the create-discussion entry, can be selected.
		return true;
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getItemType();
	}
	
	@Override
	public int getChildTypeCount() {
		// Both type counts are 5, so the values 1 to 4 used by the beans fall below the count, as
		// ExpandableListView requires for recycling by type.
		return 5;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return getGroup(groupPosition).getGroupType();
	}

	@Override
	public int getGroupTypeCount() {
		return 5;
	}

	/**
	 * Returns the live list, not a copy; the lock covers only reading the field, not the caller's
	 * later use of the list.
	 */
	public List<CommunicationGroup> getCommunicationGroupList() {
		synchronized(mLock) {
			return mCommunicationGroupList;
		}
	}

	/**
	 * A null argument installs a fresh empty list, so getGroupCount never sees null; otherwise the
	 * caller's list is kept by reference.
	 */
	public void setCommunicationGroupList(List<CommunicationGroup> communicationGroupList) {
		synchronized(mLock) {
			if(communicationGroupList == null)
				mCommunicationGroupList = new ArrayList<CommunicationGroup>();
			else
				mCommunicationGroupList = communicationGroupList;
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Null groups are ignored; the group is appended to whichever list is current, which may be a
	 * list the caller passed in.
	 */
	public void addCommunicationGroup(CommunicationGroup communicationGroup) {
		if(communicationGroup == null)
			return;
			
		synchronized(mLock) {
			mCommunicationGroupList.add(communicationGroup);
			notifyDataSetChanged();
		}
	}

	/**
	 * Does not call notifyDataSetChanged, so headers already on screen keep their old count until
	 * the next redraw.
	 */
	public void setContainCreateDiscussionItem(boolean containCreateDiscussionItem) {
		mContainCreateDiscussionItem = containCreateDiscussionItem;
	}
	
	public int getMode() {
		return mMode;
	}

	/**
	 * Does not notify; visible rows show or hide their checkboxes only after the next
	 * notifyDataSetChanged.
	 */
	public void setMode(int mode) {
		mMode = mode;
	}
	
	public boolean isCheckedMode() {
		return mMode == MODE_CHECKED;
	}
	
	public void addChildCheckedUri(String uri) {
		// No duplicate check is made; List.remove drops only the first match, so a uri added twice
		// stays checked after one removeChildCheckedUri.
		mChildCheckedUris.add(uri);
		notifyDataSetChanged();
	}
	
	public void addChildCheckedUris(List<String> uris) {
		// uris must not be null, because List.addAll throws NullPointerException for a null
		// collection.
		mChildCheckedUris.addAll(uris);
		notifyDataSetChanged();
	}

	public void setChildCheckedUris(List<String> childCheckedUris) {
		setChildCheckedUris(childCheckedUris, true);
	}
	
	/**
	 * Returns the live list; changing it directly alters which rows show as checked without
	 * triggering a redraw.
	 */
	public List<String> getChildCheckedUris() {
		return mChildCheckedUris;
	}

	/**
	 * A null argument installs a new empty list, and a non-null list is kept by reference. With
	 * forceUpdate false, the redraw is left to the caller.
	 */
	public void setChildCheckedUris(List<String> childCheckedUris, boolean forceUpdate) {
		if(childCheckedUris == null)
			mChildCheckedUris = new ArrayList<String>();
		else
			mChildCheckedUris = childCheckedUris;
		
		if(forceUpdate)
			notifyDataSetChanged();
	}
	
	public void removeChildCheckedUri(String uri) {
		mChildCheckedUris.remove(uri);
		notifyDataSetChanged();
	}
	
	/**
	 * Holder for the type 1 separator header.
	 */
	public class GroupSeparatorViewHolder{
		public TextView name;
	}
	
	/**
	 * Holder for type 2 to 4 group headers: expand indicator, name and shown item count.
	 */
	public class GroupViewHolder{
		public ImageView indicator;
		public TextView name;
		public TextView childCount;
	}
	
	/**
	 * Holder for type 4 contact child rows.
	 */
	public class ContactViewHolder{
		public ImageView avatar;
		public TextView nickname;
		public TextView serviceState;
		public TextView feelings;
		public CheckBox checkBox;
	}
	
	/**
	 * Holder for type 3 discussion child rows.
	 */
	public class DiscussionViewHolder{
		public ImageView icon;
		public ImageView newFlag;
		public TextView name;
		public CheckBox checkBox;
	}
	
	/**
	 * Holder for the type 2 create-discussion child row; label is looked up but never set by the
	 * binder.
	 */
	public class DiscussionEstablishViewHolder{
		public ImageView icon;
		public TextView label;
	}
	
	/**
	 * Holder for type 1 cluster child rows; receivePolicy is always hidden by
	 * bindClusterGroupInfo.
	 */
	public class ClusterViewHolder{
		public ImageView icon;
		public ImageView stateFlag;
		public TextView name;
		public TextView state;
		public TextView receivePolicy;
		public CheckBox checkBox;
	}

}
