/*
 * Shows group members as rows with a name and a portrait image. The constructor works out the
 * portrait service URL and the local portrait directory once. getView then hands both to
 * ImageLoader for each member. updateGroupMember swaps the whole list and refreshes. Rows reuse
 * recycled views through a MemberViewHolder tag.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;
import java.util.List;

public class IPGroupMemberAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	/**
	 * Package-visible and replaced wholesale by updateGroupMember. The adapter never edits the
	 * list itself.
	 */
	List<GroupMember> members;

	private final Context mContext;

	private final File mPortraitDir;

	private final String mPortraitUrl;

	public IPGroupMemberAdapter(final Context context,
			List<GroupMember> members) {
		inflater = LayoutInflater.from(context);
		this.members = members;
		mContext = context;

		final String userUri = AccountInfo.getUserUri();
		// The server's portrait-url for the current user, with the GetPortrait path and a trailing
		// "?" appended, so buildImageUrl can add the query for each member.
		mPortraitUrl = ServerConfig.getValue(mContext, userUri, "portrait-url", null)
				+ "hds/GetPortrait.aspx?";
		mPortraitDir = StoreConfig
				.getPublicDir(StoreConfig.portraitDirPath);
	}

	@Override
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public GroupMember getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference and asks the attached view to rebind every visible row.
	 */
	public void updateGroupMember(List<GroupMember> members) {
		this.members = members;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		if (convertView == null) {
			holder = new MemberViewHolder();
			convertView = inflater.inflate(R.layout.item_group_member, null);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.group_member_head_image);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.group_member_name);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		// getItem reads the list without a null check, so this relies on getCount having returned
		// a size larger than position.
		final GroupMember member = this.getItem(position);
		holder.nameText.setText(member.name);

		// The request URL combines the service base with the member's portraitId and
		// portraitVersion.
		final String defaultUri = StoreConfig.buildImageUrl(mPortraitUrl,
				member.portraitId, member.portraitVersion);
		final LoadOption loadOption = new LoadOption();
		loadOption.diskCachePath = mPortraitDir.getAbsolutePath();
		// The disk-cache name is the portrait URL followed by the portraitId, so each member gets
		// its own cache entry under mPortraitDir.
		loadOption.fileName = mPortraitUrl + member.portraitId;
		loadOption.uri = member.portraitId;
		loadOption.imageVersion = member.portraitVersion;
		loadOption.delayed = 800;
		ImageLoader.loadImage(mContext, defaultUri, holder.headImage,
				loadOption, R.drawable.default_icon_contact);
		return convertView;
	}

	private class MemberViewHolder {
		ImageView headImage;
		TextView nameText;
	}

	/**
	 * Of these fields, getView reads only name, portraitId and portraitVersion.
	 */
	public static class GroupMember {
		public int flag;
		public int memberType;
		public String name;
		public String nickname;
		public String portraitId;
		public String portraitVersion;
	}
}
