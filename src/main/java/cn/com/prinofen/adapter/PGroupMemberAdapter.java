/*
 * Backs the member list of one group with a Cursor over the group member provider, one row per
 * member with a nickname and an avatar. newView builds a row and its view holder. bindView picks
 * the shown name, stores member data as view tags for the shared click listener, and loads the
 * avatar when the member has a uri and a non-zero crc. Filtering goes through CursorFilter, which
 * hands the typed text to runQueryOnBackgroundThread, and the resulting cursor arrives in
 * changeCursor, which tells the fragment whether a search came back empty.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.codec.io.NameFormatter;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.filter.CursorFilter;
import cn.com.prinofen.fragment.PGroupMemberFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;

public class PGroupMemberAdapter extends BaseSyncLoadAdapter {
	private final String fTag = "PGroupMemberAdapter";
	public CursorFilter mCursorFilter;
	public FilterQueryProvider mFilterQueryProvider;
	private final Context mContext;
	private String mSelection = null;
	private final View.OnClickListener mOnClickListener;

	private final String groupUri;
	private final String mPortraitUrl;
	private final File mPortraitDir;

    private final PGroupMemberFragment mFragment;

	public PGroupMemberAdapter(Context context, Cursor c, View.OnClickListener l, String vGroupUri, PGroupMemberFragment fragment) {
		super(context, c);
		mContext = context;
		mOnClickListener = l;
		groupUri = vGroupUri;
        mFragment=fragment;
		// The portrait endpoint is built once from the account's server config, and each avatar
		// request adds the member's uri and crc to it through StoreConfig.buildImageUrl.
		mPortraitUrl = ServerConfig.getConfig(context, AccountInfo.getCurrent(), "portrait-url", null) + "hds/GetPortrait.aspx?";
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_group_members, null);
		PGroupMemberViewHolder holderView = new PGroupMemberViewHolder();
		holderView.itemView = contentView;
		holderView.nicknameView = (TextView) contentView.findViewById(R.id.textview_contact_nickname);
		holderView.avatarView = (ImageView) contentView.findViewById(R.id.contactImageView);
		contentView.findViewById(R.id.contactImageView_root).setVisibility(View.VISIBLE);
		contentView.setTag(holderView);
		return contentView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// This relies on newView having set the holder as the row's default tag.
		PGroupMemberViewHolder holder = (PGroupMemberViewHolder) view.getTag();
		int contactId = cursor.getInt(cursor.getColumnIndex("user_id"));
		String pgroupNickname = cursor.getString(cursor.getColumnIndex("pgroup_nickname"));
		String prinofenNickname = cursor.getString(cursor.getColumnIndex("prinofen_nickname"));
		String localName = cursor.getString(cursor.getColumnIndex("local_name"));
		String contactUri = cursor.getString(cursor.getColumnIndex("uri"));
		String contactSid = null;
		if (null != contactUri) {
			contactSid = NetworkUtil.extractSid(contactUri);
		}

		// Fallback order for the shown name: group nickname, local name, prinofen nickname, then the
		// sid taken from the uri. The result is null when all are empty.
		if (TextUtils.isEmpty(pgroupNickname)) {
			pgroupNickname = !TextUtils.isEmpty(localName) ? localName : (!TextUtils.isEmpty(prinofenNickname) ? prinofenNickname : (!TextUtils.isEmpty(contactSid) ? contactSid : null));
		}

		String displayName = NameFormatter.format(pgroupNickname);
		int identity = cursor.getInt(cursor.getColumnIndex("identity"));
		String portraitCrc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
		String currentSectionName = getAlpha(cursor.getString(cursor.getColumnIndex("sort_key")));

		holder.nicknameView.setVisibility(View.VISIBLE);
		holder.nicknameView.setText(displayName);
		// These tags let mOnClickListener, which all rows share, find the position, user id, name
		// and uri of the tapped avatar, while the row-level tags below carry the id, name, sid and
		// uri for code that holds the whole row.
		holder.avatarView.setTag(holder.avatarView.getId(), cursor.getPosition());
		holder.avatarView.setTag(R.id.contact_userid_tag, contactId);
		holder.avatarView.setTag(R.id.textview_contact_nickname, displayName);
		holder.avatarView.setTag(R.id.contact_data_tag, contactUri);
		holder.avatarView.setOnClickListener(mOnClickListener);
		view.setTag(R.id.contact_userid_tag, contactId);
		view.setTag(R.id.textview_contact_nickname, displayName);
		view.setTag(R.id.contact_sid_tag, contactSid);
		view.setTag(R.id.contact_data_tag, contactUri);

		String lastSectionName = null;
		int lastIdentity = 0;
		if (cursor.moveToPrevious()) {
			lastSectionName = getAlpha(cursor.getString(cursor.getColumnIndex("sort_key")));
			lastIdentity = cursor.getInt(cursor.getColumnIndex("identity"));
		}

		if ((lastSectionName != null && lastSectionName.equals(currentSectionName) || identity != 3) && lastIdentity != identity && identity == 3 && lastSectionName.equals(currentSectionName)) {
		}

		// Members without a uri, or whose crc is "0", get the default drawable directly, and the
		// image loader is never called for them.
		if (TextUtils.isEmpty(contactUri) || "0".equals(portraitCrc)) {
			holder.avatarView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.activity_home_photo_userinfo));
		} else {
			String photoUrl = StoreConfig.buildImageUrl(mPortraitUrl, contactUri, portraitCrc);
			LoadOption loadOption = new LoadOption();
			loadOption.diskCachePath = mPortraitDir.getAbsolutePath();
			// The cache file name depends only on the endpoint and the uri, while the crc is
			// passed separately as imageVersion.
			loadOption.fileName = mPortraitUrl + contactUri;
			loadOption.uri = contactUri;
			loadOption.imageVersion = portraitCrc;
			loadOption.delayed = 800;
			ImageLoader.display(mContext, photoUrl, holder.avatarView, loadOption, R.drawable.activity_home_photo_userinfo);
		}

	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public void changeCursor(Cursor c) {
        // Only a search that returns no rows sets the fragment's search-member flag to true, and
        // every other combination sets it to false, all before the base class takes the new
        // cursor.
        if (mFragment.isSearchNow() && c.getCount() <= 0) {
            mFragment.setSearchMember(true);
        } else if (mFragment.isSearchNow() && c.getCount() > 0) {
            mFragment.setSearchMember(false);
        } else if (!mFragment.isSearchNow() && c.getCount() <= 0) {
            mFragment.setSearchMember(false);
        } else if (!mFragment.isSearchNow() && c.getCount() > 0) {
            mFragment.setSearchMember(false);
        } 
		super.changeCursor(c);
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}

	public String getSection() {
		return mSelection;
	}

	static class PGroupMemberViewHolder {
		public View itemView;
		public TextView nicknameView;
		public ImageView avatarView;
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		// A null cursor converts to an empty string, and any other cursor to its toString value.
		return cursor == null ? "" : cursor.toString();
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor = null;
		if (TextUtils.isEmpty(constraint)) {
			// With no search text, all members of the group are returned, ordered by identity,
			// then special_characters, then sort_key.
			cursor = mContext.getContentResolver().query(PrinofenProviderUris.groupMemberUri, null,"group_uri=?",new String[] { groupUri },"identity ASC , special_characters ASC , sort_key ASC");
		} else {
			// Each character gets a trailing '%', so "ab" becomes "a%b%", and the pattern '%a%b%'
			// matches any value containing a and then b with anything between them.
			char[] chars = constraint.toString().toCharArray();
			StringBuffer buf = new StringBuffer();
			for (char c : chars) {
				// Escape quotes so the search text stays inside the LIKE literals
				buf.append((c == '\'' ? "''" : String.valueOf(c)) + "%");
			}
			// The same pattern is tried on sort_key, uri, pgroup_nickname and prinofen_nickname,
			// and the clause stays in mSelection, where getSection returns it; an empty search
			// does not reset it.
			mSelection = "sort_key LIKE '%" + buf + "' or uri LIKE '%" + buf + "' or pgroup_nickname LIKE '%"+buf+"' or prinofen_nickname LIKE '%" + buf + "' ";
			// The parentheses keep the OR terms under the group_uri restriction, so that a match
			// in another group does not pass.
			cursor = mContext.getContentResolver().query(PrinofenProviderUris.groupMemberUri, null,"group_uri=? and ( " + mSelection + " )",new String[] { groupUri },"identity ASC , special_characters ASC , sort_key ASC");
		}
		return cursor;

	}

	@Override
	public Filter getFilter() {
		// The filter is created on first use and reused after that.
		if (mCursorFilter == null) {
			mCursorFilter = new CursorFilter(this);
		}
		return mCursorFilter;
	}

	@Override
	public FilterQueryProvider getFilterQueryProvider() {
		return mFilterQueryProvider;
	}

	@Override
	public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
		mFilterQueryProvider = filterQueryProvider;
	}

	@Override
	public void closeCursor() {
		// Only an open cursor is closed, so repeated calls do nothing more.
		Cursor cursor = getCursor();
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	protected String getAlpha(String str) {
		if (str != null) {
			String sortStr = str.trim();
			if (sortStr.length() != 0) {
				(sortStr.charAt(0) + "").toUpperCase();
			}
		}
		return "#";
	}
}
