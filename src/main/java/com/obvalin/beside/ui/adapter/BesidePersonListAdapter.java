/*
 * Backs a list of nearby people: getView binds each PersonGroupData entry into a recycled row
 * showing the portrait, sex icon, constellation, distance, nickname, age and mood, and the adapter
 * itself listens for portrait taps. A portrait tap reads the entry back from the view's tag,
 * stores it in mPersonGroupData and opens that person through a lazily created UISwitch.
 * GetStatusRelation reads that same stored entry and UISwitch, so it can only run after such a
 * tap. It looks up friend status in a content provider, writes it into the list and opens the
 * person. refreshListAdapter swaps in a whole new list.
 */
package com.obvalin.beside.ui.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.resource.ResourceIds.Drawable2;
import cn.com.prinofen.resource.ResourceIds.Id;
import cn.com.prinofen.resource.ResourceIds.LayoutResource;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.pad.fragment.BesidePeopleAroundFragment;
import com.obvalin.beside.utils.cache.ImageFetcher;
import com.obvalin.beside.utils.prinofen.BehaviorNumberId;
import com.obvalin.beside.utils.prinofen.UISwitch;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class BesidePersonListAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Backing list; it may be null, in which case getCount reports 0 and getItem returns null.
	 */
	protected List<PersonGroupData> mDataList;
	private ImageFetcher mImageFetcher;
	private UISwitch mUISwitch;
	/**
	 * Entry of the last tapped portrait, shared between onClick and GetStatusRelation.
	 */
	private PersonGroupData mPersonGroupData = null;
	private Activity mActivity;
	/**
	 * Optional; when null, taps routed to the portrait's right-hand view are ignored.
	 */
	private BesidePeopleAroundFragment.OnPeopleClickListener mOnPeopleClickListenr;

	public BesidePersonListAdapter(Activity activity,
			List<PersonGroupData> dataList,
			BesidePeopleAroundFragment.OnPeopleClickListener onPeopleClickListenr) {
		this.mActivity = activity;
		this.mDataList = dataList;
		// One fetcher per activity context, reused for every row's portrait.
		this.mImageFetcher = ImageFetcher.getFetcherInstance(activity);
		this.mOnPeopleClickListenr = onPeopleClickListenr;
	}

	// 根据UserId更新数据
	private void updateOneDataById(final long userId, final int isFriend) {
		// getCount already guards a null list, so the loop then runs zero times. Every entry with
		// a matching id is updated, not just the first. No notifyDataSetChanged is issued, so
		// visible rows change only on the next redraw.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			PersonGroupData personGroupData = mDataList.get(i);
			if (personGroupData.getUserid() == userId) {
				personGroupData.setIsFriend(isFriend);
			}
		}
	}

	/**
	 * Keeps the caller's list reference rather than copying it, then redraws, so later changes the
	 * caller makes to dataList show up here.
	 */
	public void refreshListAdapter(List<PersonGroupData> dataList) {
		this.mDataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mDataList != null && !mDataList.isEmpty()) {
			return mDataList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mDataList != null && !mDataList.isEmpty()
				&& position < mDataList.size()) {
			return mDataList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids do not follow an entry across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen once per row view; a recycled convertView brings its
		// holder back through the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					LayoutResource.beside_item_besideperson, null);
			holder.portrait = (ImageView) convertView
					.findViewById(Id.item_besideperson_portrait_id);
			holder.portraitRightView = convertView
					.findViewById(Id.item_besideperson_portrait_right_view_id);
			holder.sex = (ImageView) convertView
					.findViewById(Id.item_besideperson_sex_id);
			holder.nickname = (TextView) convertView
					.findViewById(Id.item_besideperson_nickname_id);
			holder.distance = (TextView) convertView
					.findViewById(Id.item_besideperson_distance_id);
			holder.members = (TextView) convertView
					.findViewById(Id.item_besideperson_members_id);
			holder.moodphrase = (TextView) convertView
					.findViewById(Id.item_besideperson_moodphrase_id);
			holder.age = (TextView) convertView
					.findViewById(Id.item_besideperson_age_id);
			holder.delete = (ImageView) convertView
					.findViewById(Id.delete_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonGroupData personGroupData = (PersonGroupData) getItem(position);
		// 填充头像
		DisplayImageOptions options = mImageFetcher
				.getRoundedOptions(Drawable2.beside_contact_default);
		mImageFetcher.loadImage(personGroupData.getPortraituri(),
				holder.portrait, options, null);

		// 填充性别
		holder.sex.setVisibility(View.VISIBLE);
		// Sex is matched against the Chinese words for male and female; any other value, including
		// an empty string, gets the unknown icon.
		if (personGroupData.getSex().equals("男")) {
			holder.sex.setImageResource(Drawable2.beside_person_sex_male);
		} else if (personGroupData.getSex().equals("女")) {
			holder.sex.setImageResource(Drawable2.beside_person_sex_female);
		} else {
			holder.sex.setImageResource(Drawable2.beside_person_sex_unknown);
		}

		// 填充星座
		holder.members.setVisibility(View.VISIBLE);
		holder.members.setText(personGroupData.getConstellation());

		// 填充距离
		holder.distance.setVisibility(View.VISIBLE);
		holder.distance.setText(personGroupData.getDistance());

		// Every row's portrait shares this adapter as its listener, and the tag carries the row's
		// entry so onClick knows who was tapped. Rows are recycled, so the tag has to be reset on
		// each bind, as here.
		holder.portrait.setOnClickListener(this);
		holder.portrait.setTag(personGroupData);

		holder.nickname.setText(personGroupData.getNickname());

		// 岁数
		String ageResult = String.valueOf(personGroupData.getAge());
		// An age of 0 shows nothing; otherwise the age gets the 岁 suffix, so 25 becomes "25岁".
		if ("0".equals(ageResult)) {
			ageResult = "";
		} else {
			ageResult += "岁";
		}
		holder.age.setText(ageResult);

		// 心情
		if(TextUtils.isEmpty(personGroupData.getMood())){
			// A null or empty mood hides the line entirely, so a recycled row never keeps the
			// previous person's mood.
			holder.moodphrase.setVisibility(View.GONE);
		}else{
			holder.moodphrase.setVisibility(View.VISIBLE);
			holder.moodphrase.setText(personGroupData.getMood());
		}

		return convertView;
	}

	class ViewHolder {
		/**
		 * 好友头像
		 */
		ImageView portrait;

		/**
		 * 头像右边的 view
		 */
		View portraitRightView;

		/**
		 * 性别
		 */
		ImageView sex;

		/**
		 * 昵称
		 */
		TextView nickname;

		/**
		 * 距离
		 */
		TextView distance;

		/**
		 * 星座
		 */
		TextView members;

		/**
		 * 删除
		 */
		ImageView delete;

		/**
		 * 心情
		 */
		TextView moodphrase;

		/**
		 * 年龄
		 */
		TextView age;
	}

	@Override
	public void onClick(View v) {
		// Both behaviour events are reported before navigating.
		if (v.getId() == Id.item_besideperson_portrait_id) {// 点头像
			BesideInitUtil.reportWrapper(BehaviorNumberId.BESIDE_PERSON_SWITCH_PAGE);
			// Created on the first portrait tap and kept for later taps and for GetStatusRelation.
			if (mUISwitch == null) {
				mUISwitch = new UISwitch();
			}
			// Stored in the field so GetStatusRelation can work on the same entry later.
			mPersonGroupData = (PersonGroupData) v.getTag();
			BesideInitUtil.reportWrapper(BehaviorNumberId.BESIDE_PERSON_CLICK_PORTRAIT);
			// Opens the person with true, the same flag GetStatusRelation passes for a non-friend.
			mUISwitch
					.lookupOrConversationPersonData(mActivity, true, mPersonGroupData.getUserid());
		}  else if (v.getId() == Id.item_besideperson_portrait_right_view_id) {
			// Only the user id is forwarded to the fragment's listener.
			PersonGroupData personGroupData = (PersonGroupData) v.getTag();
			if (mOnPeopleClickListenr != null) {
				mOnPeopleClickListenr.onPeopleClick(personGroupData.userid);
			}
		}
	}

	// 获取联系人状态
	class GetStatusRelation extends AsyncTask<Boolean, Void, Integer> {

		@Override
		protected Integer doInBackground(Boolean... params) {
			// Runs on a background thread and queries the contact provider for rows whose user_id
			// equals the stored entry's id.
			Uri queryUri = Uri.parse("content://cn.com.prinofen.apad.provider/contact");
			String where = "user_id = "
					+ mPersonGroupData.getUserid();
			Cursor cursor = mActivity.getContentResolver().query(queryUri,
					null, where, null, null);
			// Defaults to 0 (not a friend); a null cursor returns that default at once.
			int friend = 0;
			if (cursor == null) {
				return friend;
			}
			try {
				// Any row with contact_status 1 sets the result to 1, and other values leave it
				// alone; rows 0, 1, 0 give 1.
				while (cursor.moveToNext()) {
					int isFriend = cursor.getInt(cursor
							.getColumnIndex("contact_status"));
					if (isFriend == 1) { // 是好友
						friend = 1;
					}
				}
			} finally {
				// Closed in finally so a failure in getColumnIndex or getInt still releases the
				// cursor.
				cursor.close();
			}
			return friend;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread: it writes the status into every matching list entry, then
			// opens the person with true unless the result was 1. onClick must already have set
			// mPersonGroupData and mUISwitch.
			updateOneDataById(mPersonGroupData.getUserid(), result.intValue());
			// 不是好友，则从陌生人开始
			mUISwitch.lookupOrConversationPersonData(mActivity,
					result.intValue() != 1, mPersonGroupData.getUserid());
		}
	}
}
