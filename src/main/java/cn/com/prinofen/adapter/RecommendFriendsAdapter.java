/*
 * Binds each row of a recommended-friends cursor to a list item that shows a nickname, a badge for
 * new recommendations, an add button, a line saying why the person is recommended and a portrait.
 * newView inflates the row once and caches its subviews in a holder, and bindView reuses that
 * holder for every row bound to the view. The row's ids and mobile number are stored as keyed tags
 * on the row, the add button and the portrait. The portrait URL prefix and cache folder are fixed
 * in the constructor and shared by every bind.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;

public class RecommendFriendsAdapter extends BaseSyncLoadAdapter {

	private final static String TAG = "RecommendFriendsAdapter";
	/**
	 * Portrait endpoint prefix: the account's "portrait-url" config value with
	 * "hds/GetPortrait.aspx?" appended. bindView passes it to StoreConfig.buildImageUrl and also
	 * uses it as the start of each cached file name.
	 */
	private final String mPortraitUrl;
	/**
	 * Disk cache folder for downloaded portraits; bindView hands its absolute path to ImageLoader.
	 */
	private final File mPortraitDir;

	/**
	 * Filled once per inflated row in newView, so bindView on a recycled row skips every
	 * findViewById lookup.
	 */
	static class RecommendFriendsViewHolder {
		public TextView separatorView;
		public TextView nickNameView;
		public ImageView portraitView;
		public TextView relationshipView;
		public View portraitRootView;
		public TextView addButton;
		public ImageView newRecommendView;
	}

	public RecommendFriendsAdapter(Context mContext, Cursor c) {
		super(mContext, c);
		// mContext is declared in the base adapter; it is set here because bindView passes it to
		// ImageLoader.
		this.mContext = mContext;
		mPortraitUrl = ServerConfig.getConfigValue(this.mContext,
				AccountInfo.getUserId(), "portrait-url", null) + "hds/GetPortrait.aspx?";
		mPortraitDir =  StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_recommend_friends,  null);
		RecommendFriendsViewHolder holder = new RecommendFriendsViewHolder();
		holder.separatorView = (TextView) view.findViewById(R.id.separatorTextView);
		holder.portraitRootView = view.findViewById(R.id.contactImageView_root);
		holder.nickNameView = (TextView) view.findViewById(R.id.textview_contact_nickname);
		holder.portraitView = (ImageView) view.findViewById(R.id.contactImageView);
		holder.relationshipView = (TextView) view.findViewById(R.id.textview_contact_relationship);
		holder.addButton = (TextView) view.findViewById(R.id.button_contact_add);
		holder.newRecommendView = (ImageView) view.findViewById(R.id.iv_new_recommend_shield);
		// A focusable child in a ListView row takes focus and stops the row itself from getting
		// item clicks, so the add button is made non-focusable.
		holder.addButton.setFocusable(false);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		RecommendFriendsViewHolder holder = (RecommendFriendsViewHolder) view.getTag();
		String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
		String contactType = cursor.getString(cursor.getColumnIndex("contactType"));
		String type = cursor.getString(cursor.getColumnIndex("type"));
		String sid = cursor.getString(cursor.getColumnIndex("sid"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		// Name, nick and local name go through TextFormatter before they are displayed or tagged;
		// the mobile number, sid and portrait CRC are used as read.
		name = TextFormatter.format(name);
		String nick = cursor.getString(cursor.getColumnIndex("nick"));
		nick = TextFormatter.format(nick);
		String localName = cursor.getString(cursor.getColumnIndex("localName"));
		localName = TextFormatter.format(localName);
		String mobileNo = cursor.getString(cursor.getColumnIndex("mobileNo"));
		String portraitCrc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
		String newRecommend = cursor.getString(cursor.getColumnIndex("flag"));


		// A null or empty nick falls back to a generic user string.
		if(!TextUtils.isEmpty(nick)){
			holder.nickNameView.setText(nick);
		}
		else
		{
			holder.nickNameView.setText(R.string.prinofen_user);
		}
		
		// A flag of "1" (in any case) shows the new-recommendation badge. Every other value hides
		// it. Both branches set visibility because recycled rows keep the state of their previous
		// item.
		if(newRecommend.equalsIgnoreCase("1")){
			holder.newRecommendView.setVisibility(View.VISIBLE);
		}else{
			holder.newRecommendView.setVisibility(View.GONE);
		}
		// The cursor position and the contact's fields are stored under resource-id keys on the
		// add button, the row and the portrait, so code that receives any one of these views can
		// read which contact it belongs to.
		holder.portraitView.setTag(holder.portraitView.getId(), Integer.valueOf(cursor.getPosition()));
		holder.addButton.setTag(holder.addButton.getId(), Integer.valueOf(cursor.getPosition()));
		holder.addButton.setTag(R.id.contact_userid_tag, user_id);
		holder.addButton.setTag(R.id.recommend_friends_sid, sid);
		holder.addButton.setTag(R.id.recommend_friends_mobileNo, mobileNo);
		holder.addButton.setTag(R.id.recommend_friends_name, nick);

		view.setTag(R.id.contact_userid_tag, user_id);
		view.setTag(R.id.recommend_friends_name, nick);
		view.setTag(R.id.textview_contact_relationship, type);
		view.setTag(R.id.recommend_friends_sid, sid);
		view.setTag(R.id.recommend_friends_mobileNo, mobileNo);

		holder.portraitView.setTag(R.id.contact_userid_tag, user_id);
		holder.portraitView.setTag(R.id.recommend_friends_name, nick);
		holder.portraitView.setTag(R.id.textview_contact_relationship, type);
		holder.portraitView.setTag(R.id.recommend_friends_sid, sid);
		holder.portraitView.setTag(R.id.recommend_friends_mobileNo, mobileNo);
		// A contactType of "0" hides the add button. INVISIBLE keeps its space, so the row layout
		// does not shift. A null or any other value shows the button.
		if (contactType != null
				&& contactType.equals("0")) {
			holder.addButton.setVisibility(View.INVISIBLE);
		} else {
			holder.addButton.setVisibility(View.VISIBLE);
		}
		// The separator is hidden for every row here.
		holder.separatorView.setVisibility(View.GONE);
		// Type "1" is an address-book recommendation. The text is the resource prefix followed by
		// the local name, or a different resource string when no local name is stored.
		if(type.equals("1")){//通讯录推荐
			if(!TextUtils.isEmpty(localName)){
				holder.relationshipView.setText(context.getResources().getString(R.string.recommend_activity_addressbook)+localName);
			}else{
				holder.relationshipView.setText(R.string.recommend_activity_addressbook_old);
			}
		}else if(!TextUtils.isEmpty(name)){//陌生人推荐
			// Stranger recommendation with a name: the string is split at character 6, with the
			// first six characters grey (#666666) and the rest blue (#60a0dd). The resource string
			// must be at least six characters long, or setSpan throws.
			SpannableString styledText = new SpannableString(context.getResources().getString(R.string.recommend_activity_stranger));
			styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
			styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#60a0dd")),6,styledText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.relationshipView.setText(styledText);
		}else{
			holder.relationshipView.setText(R.string.recommend_activity_stranger_old);
		}

		// The sid is converted with NetworkUtil.toUri before it is used in the URL and as the
		// loader's uri. The cache file name is the portrait prefix plus the converted sid, and the
		// CRC goes in as imageVersion. Loading is delayed 800 ms, and the default photo is shown
		// until the image is ready.
		sid = NetworkUtil.toUri(sid);
		String imageUrl = StoreConfig.buildImageUrl(mPortraitUrl, sid, portraitCrc);
		LoadOption option = new LoadOption();
		option.diskCachePath = mPortraitDir.getAbsolutePath();
		option.fileName = mPortraitUrl + sid;
		option.uri = sid;
		option.imageVersion = portraitCrc;
		option.delayed = 800;
		ImageLoader.loadImage(mContext, imageUrl, holder.portraitView, option, R.drawable.activity_home_photo);
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public void closeCursor() {
		Cursor cursor = getCursor();
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}
}
