/*
 * Shows a list of ContactInfo entries, each row with a display name, mood phrase and portrait. The
 * list is held by reference and can be swapped with setData; getCount and getItem treat a null
 * list as empty. getView reuses the holder kept in a recycled view's tag and picks a display name
 * from a chain of fallbacks. It then asks ImageLoader for the portrait, using a URL built from the
 * account's portrait-url configuration and the contact's sid and CRC.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.model.ContactInfo;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class SelectContactToDiscussAdapter extends BaseAdapter {

	private final  Context mContext;
	/**
	 * The account's portrait-url config value plus "hds/GetPortrait.aspx?", fixed at construction.
	 * It is used both to build image URLs and as the prefix of cached file names.
	 */
	private final String mPortraitUrl;
	private final File mPortraitDir;
	private List<ContactInfo> mSelFriends;

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller must notify
	 * for the list to redraw.
	 */
	public void setData(List<ContactInfo> mSelFriends) {
		this.mSelFriends = mSelFriends;
	}

	public SelectContactToDiscussAdapter(Context mContext,
			List<ContactInfo> mSelFriends) {
		this.mContext = mContext;
		this.mSelFriends = mSelFriends;
		mPortraitUrl = ServerConfig.getConfigValue(mContext,
				AccountInfo.getUserId(), "portrait-url", null) + "hds/GetPortrait.aspx?";
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
	}

	static class SelectContactViewHolder {
		public TextView nameView;
		public TextView moodView;
		public ImageView portraitView;
		public ImageView stateView;
	}

	@Override
	public int getCount() {
		return mSelFriends != null ? mSelFriends.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return mSelFriends != null ? mSelFriends.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup prent) {
		SelectContactViewHolder holder = null;
		// The holder is created only when a fresh row is inflated; recycled views already carry it
		// as their tag.
		if (view == null) {
			holder = new SelectContactViewHolder();
			view = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_contact, null);
			holder.nameView = (TextView) view
					.findViewById(R.id.textview_contact_nickname);
			holder.moodView = (TextView) view
					.findViewById(R.id.textview_contact_moodphrase);
			holder.portraitView = (ImageView) view
					.findViewById(R.id.contactImageView);
			holder.stateView = (ImageView) view
					.findViewById(R.id.contactState);
			view.setTag(holder);
		} else {
			holder = (SelectContactViewHolder) view.getTag();
		}
		if(mSelFriends.size() == 0 || mSelFriends.size() < pos)
		return view= null;

		String name = mSelFriends.get(pos).getName();
		String nick = mSelFriends.get(pos).getNickName();
		int id = mSelFriends.get(pos).getUserId();
		mSelFriends.get(pos).getImageUrl();
		String sid = mSelFriends.get(pos).getSid();

		// Display-name fallback: a blank or missing name is replaced by the nick if that is
		// non-blank, otherwise by the mobile number when isMobileNumber is true, otherwise by the
		// sid. For example, name "  " and nick "" on a mobile contact shows the mobile number.
		if (TextUtils.isEmpty(name) || !(name.trim().length() > 0)) {
			if (!TextUtils.isEmpty(nick) && nick.trim().length() > 0)
				name = nick;
			else {
				if (mSelFriends.get(pos).isMobileNumber()) {
					name = mSelFriends.get(pos).getMobileNo();
				} else {
					name = sid;
				}
			}
		}
		holder.nameView.setText(name);

		holder.moodView.setText(mSelFriends.get(pos).getImpresa());
		// The user id and chosen display name are tagged on the portrait, and the user id on the
		// row, so code handed either view can identify the contact.
		holder.portraitView.setTag(R.id.contact_userid_tag, id);
		holder.portraitView.setTag(R.id.textview_contact_nickname, name);
		// The online-state icon is hidden for every row.
		holder.stateView.setVisibility(View.GONE);
		view.setTag(R.id.contact_userid_tag, id);

			
		//头像
		String portraitCrc = mSelFriends.get(pos).getPortraitCrc();
		// The sid is converted with NetworkUtil.toUri before it becomes part of the URL, the cache
		// file name and the loader's uri. The portrait CRC goes in as imageVersion, and there is
		// no load delay (0).
		sid = NetworkUtil.toUri(sid);
		String imageUrl2 = StoreConfig.buildImageUrl(mPortraitUrl, sid, portraitCrc);
		LoadOption option = new LoadOption();
		option.diskCachePath = mPortraitDir.getAbsolutePath();
		option.fileName = mPortraitUrl + sid;
		option.uri = sid;
		option.imageVersion = portraitCrc;
		option.delayed = 0;
		ImageLoader.loadImage(mContext, imageUrl2, holder.portraitView, option, R.drawable.activity_home_photo);
		
		return view;
	}
	


	/**
	 * 下载陌生人头像
	 * */
	private void downloadStrangerPhoto(String finalSid, String imageUrl, ImageView portraitImageView)
	{
		
		if(!TextUtils.isEmpty(finalSid))
		{
			String fileName = String.format(ServerConfig.getConfigValue(mContext,
					AccountInfo.getUserId(), "portrait-url", null)
					+ "hds/GetPortrait.aspx?Uri=%1$s&Size=%2$s&c=%3$s", NetworkUtil.toUri(finalSid), 96,
					URLEncoder.encode(AccountInfo.getCredential()));

			LoadOption loadOption = new LoadOption();
			loadOption.diskCachePath = mPortraitDir.getAbsolutePath();
			loadOption.fileName = fileName;
			loadOption.delayed = 800;

			ImageLoader.loadImage(mContext, fileName, portraitImageView, loadOption,
					R.drawable.default_icon_contact);
		}
	}
}
