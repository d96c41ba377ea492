/*
 * Lists group search results whose fields sit in parallel lists, where one position indexes every
 * list. getView shows the name with the group number and member count, the introduction, the
 * avatar, and a join button whose state depends on two uri sets filled by addFriendGroupUri and
 * addSendGroupUri. The button carries its row position as a tag, so the shared click listener can
 * tell which row was tapped.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.widget.shapeimageview.CircularImageView;

import com.obvalin.xml.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PGroupSearchListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<String> mGroupNameList = null;
	private List<String> mGroupUriList = null;
	private List<String> mGroupIntroduceList = null;
	private ArrayList<String> mGroupMembersList = null;
	private List<String> mGroupPhotoUrlList = null;
	private List<String> mGroupCategoryList = null;
	private List<Integer> mjoinTypeList = null;

	private Map<String, String> mFriendGroupUriMap = null;
	private Map<String, String> mSendGroupUriMap = null;

	private final File mPortraitDir;

	private final String mGroupPortraitUrl;
	private final View.OnClickListener mOnClickListener;

	public PGroupSearchListAdapter(Context context, List<String> groupNameList, List<String> groupUriList, List<String> groupIntroduceList, ArrayList<String> groupMembersList, 
			List<String> groupPhotoUrlList, List<String> groupCategoryList, List<Integer> joinTypeList, View.OnClickListener l) {
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		// The portrait directory is created up front because every avatar load below caches into
		// it.
		if (!mPortraitDir.exists()) {
			mPortraitDir.mkdirs();
		}
		// This endpoint, plus "?", only forms the cache file name; the download address comes from
		// each row's own photo url.
		mGroupPortraitUrl = ServerConfig.getConfig(context, AccountInfo.getCurrent(), "get-group-portrait", null) + "?";
		mContext = context;
		mGroupNameList = groupNameList;
		mGroupUriList = groupUriList;
		mGroupIntroduceList = groupIntroduceList;
		mGroupMembersList = groupMembersList;
		mGroupPhotoUrlList = groupPhotoUrlList;
		mGroupCategoryList = groupCategoryList;
		mjoinTypeList = joinTypeList;
		mOnClickListener = l;

		mFriendGroupUriMap = new HashMap<String, String>();
		mSendGroupUriMap = new HashMap<String, String>();

	}

	/**
	 * The maps serve as sets, with the key equal to the value, so adding the same uri twice
	 * changes nothing.
	 */
	public void addFriendGroupUri(String uri) {
		mFriendGroupUriMap.put(uri, uri);
	}

	public void addSendGroupUri(String uri) {
		mSendGroupUriMap.put(uri, uri);
	}

	/**
	 * All lists are replaced together, and they must be the same length because getView and
	 * getItem index each one at the same position; observers are not notified here.
	 */
	public void setData(List<String> mGroupNameList, List<String> mGroupUriList, List<String> mGroupIntroduceList, ArrayList<String> mGroupMembersList, List<String> mGroupPhotoUrlList, List<String> mGroupCateposList, List<Integer> mjoinTypeList) {
		this.mGroupNameList = mGroupNameList;
		this.mGroupUriList = mGroupUriList;
		this.mGroupIntroduceList = mGroupIntroduceList;
		this.mGroupMembersList = mGroupMembersList;
		this.mGroupPhotoUrlList = mGroupPhotoUrlList;
		this.mGroupCategoryList = mGroupCateposList;
		this.mjoinTypeList = mjoinTypeList;
	}

	private static class PGroupSearchListViewHolder {
		TextView nameView;
		TextView introduceView;
		CircularImageView avatarView;
		Button joinButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String groupNameHtml = mGroupNameList.get(position);
		String groupNameText = mGroupUriList.get(position);
		String groupMembers = mGroupMembersList.get(position);

		if (!StringUtils.isEmpty(groupNameText)) {
			// This cuts the uri down to the text between "PG" and "@": "PG123@host" becomes
			// "PG123", and the second substring, evaluated after the assignment, yields "123". A
			// non-empty uri must contain '@'.
			groupNameText = (groupNameText = groupNameText.substring(0, groupNameText.indexOf("@"))).substring(groupNameText.indexOf("PG") + 2);
		}
		// The label comes out like " ( 123 )    25" followed by a unit character after the member
		// count.
		final String groupId = " ( " + groupNameText + " )" + "    " + groupMembers + "人";

		PGroupSearchListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pg_group_search_list, null);
			holder = new PGroupSearchListViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textview_groupname);
			// Concatenating with a String turns the parsed HTML into plain text, so tags are
			// stripped and no styling remains.
			holder.nameView.setText(Html.fromHtml(groupNameHtml) + groupId);
			holder.introduceView = (TextView) convertView.findViewById(R.id.textview_groupinfo);
			holder.introduceView.setText(mGroupIntroduceList.get(position));
			holder.avatarView = (CircularImageView) convertView.findViewById(R.id.imageview_groupavatar);
			holder.joinButton = (Button) convertView.findViewById(R.id.button_item_option);
			holder.joinButton.setOnClickListener(mOnClickListener);
			convertView.setTag(holder);
		} else {
			holder = (PGroupSearchListViewHolder) convertView.getTag();
			holder.nameView.setText(Html.fromHtml(groupNameHtml) + groupId);
			holder.introduceView.setText((mGroupIntroduceList.get(position)));
		}
		final String uri = mGroupUriList.get(position);
		// The position is stored under the button's own id as the key.
		holder.joinButton.setTag(holder.joinButton.getId(), position);
		// The joined check runs before the sent check, so a uri in both sets shows as joined; all
		// three button properties are set in every branch because recycled rows keep the old ones.
		if (mFriendGroupUriMap.containsKey(uri)) {
			holder.joinButton.setText(mContext.getText(R.string.add_the_group_ok));
			holder.joinButton.setBackgroundResource(R.drawable.comm_btn_grey_selector);
			holder.joinButton.setEnabled(false);
		} else if (mSendGroupUriMap.containsKey(uri)) {
			holder.joinButton.setText(mContext.getText(R.string.add_the_group_send));
			holder.joinButton.setBackgroundResource(R.drawable.comm_btn_grey_selector);
			holder.joinButton.setEnabled(false);
		} else {
			holder.joinButton.setText(mContext.getText(R.string.add_the_group));
			holder.joinButton.setBackgroundResource(R.drawable.comm_btn_blue_selector);
			holder.joinButton.setEnabled(true);
		}

		final String strPhotoUrl = mGroupPhotoUrlList.get(position) + "?";
		// The crc is fixed at "0", so every request and cache entry for a group uses the same
		// version.
		final String vPortraitCrc = "0";
		String photoUrl = StoreConfig.buildImageUrl(strPhotoUrl, uri, vPortraitCrc);
		LoadOption loadOption = new LoadOption();
		loadOption.diskCachePath = mPortraitDir.getAbsolutePath();
		loadOption.fileName = mGroupPortraitUrl + uri;
		loadOption.uri = uri;
		loadOption.delayed = 800;
		loadOption.imageVersion = vPortraitCrc;
		ImageLoader.display(mContext, photoUrl, holder.avatarView, loadOption, R.drawable.icon_pgroup_list);
		return convertView;
	}

	@Override
	public int getCount() {
		// A null name list makes the adapter report zero rows.
		return mGroupNameList != null ? mGroupNameList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns seven strings in the order uri, name, introduction, members, photo url,
		// category, join type, or null when the name, introduction or uri list is null.
		if (mGroupNameList != null && mGroupIntroduceList != null && mGroupUriList != null) {
			return new String[] { mGroupUriList.get(position), mGroupNameList.get(position), mGroupIntroduceList.get(position), mGroupMembersList.get(position), mGroupPhotoUrlList.get(position), mGroupCategoryList.get(position), mjoinTypeList.get(position).toString() };
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
