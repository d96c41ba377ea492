/*
 * Binds rows of a system-message cursor into list items for SystemMessageListFragment, choosing
 * visibility, text, click handlers, view tags and avatar for each row. newView inflates a row and
 * caches its child views in a ViewHolder; bindView reads every column by name and branches in
 * order. It first branches on msg_operation_type, then on msg_operation_result for status text,
 * then on msg_type for type-specific content and image loading. The fragment is the click and
 * long-click listener and reads the values bindView stores as view tags. Contact-provider lookups
 * fill in a missing name or avatar identifier, and RefusedBtnOnClick writes a rejected result back
 * to the system-message provider.
 */
package cn.com.prinofen.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.fragment.SystemMessageListFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import com.obvalin.xml.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统消息的Cursorapter
 */
@SuppressLint("SimpleDateFormat")
public class SystemMesssageFragmentAdapter extends BaseSyncLoadAdapter {

	private static final String TAG = "SystemMesssageAdapter";
	/**
	 * Disk cache directory used for every avatar load, both user and group.
	 */
	private final File mPortraitDir;
	/**
	 * Base user portrait URL, joined with an identifier by StoreConfig.buildImageUrl and also
	 * prefixed to the identifier to form the cache file name.
	 */
	private final String mPortraitUrl;
	/**
	 * Base group portrait URL, used the same way for group avatars keyed by the group identifier.
	 */
	private final String mGroupPortraitUrl;
	private final String YESTERDAY = "";
	/**
	 * Context passed to the constructor; formatTitle queries through it while the other helpers
	 * use the inherited mContext.
	 */
	private final Context context;

	/**
	 * The fragment serves as click and long-click listener, as source of strings and colors, and
	 * as sender of the refuse action.
	 */
	private final SystemMessageListFragment mActivity;

	public SystemMesssageFragmentAdapter(Context context,
			SystemMessageListFragment act, Cursor c) {
		super(context, c);
		this.context = context;
		this.mActivity = act;
		// Both base URLs are resolved once from the session current at construction, since the
		// fields are final.
		mGroupPortraitUrl = ServerConfig.getServerUrl(mContext,
				AccountInfo.getSession(), "get-group-portrait",
				null) + "?";
		mPortraitUrl = ServerConfig.getServerUrl(mContext,
				AccountInfo.getSession(), "portrait-url",
				null)
				+ "hds/GetPortrait.aspx?";
		mPortraitDir = StoreConfig
				.getPublicDir(StoreConfig.portraitDirPath);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflating with a null parent means the root's layout_ parameters from the XML are not
		// applied against the list.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_system_message_listview, null);
		ViewHolder holder = new ViewHolder();
		holder.timeTip = (TextView) view.findViewById(R.id.textview_time_tip);
		holder.contentTipItem = (TextView) view.findViewById(R.id.textview_msg_content_tip_item);
		holder.content = (TextView) view.findViewById(R.id.textview_msg_content);
		holder.bottomText = (TextView) view
				.findViewById(R.id.system_msg_bottom);
		holder.bottomItemText = (TextView) view.findViewById(R.id.system_msg_bottom_item);
		holder.userName = (TextView) view.findViewById(R.id.textview_msg_user);
		holder.contentTip = (TextView) view
				.findViewById(R.id.textview_msg_content_tip);
		holder.userPhoto = (ImageView) view
				.findViewById(R.id.imageview_user_photo);
		holder.mainContentLayout = view.findViewById(R.id.main_content_layout);
		holder.refusedButton = (Button) view.findViewById(R.id.btn_refused);
		holder.agreeButton = (Button) view.findViewById(R.id.btn_agreen);
		holder.buttonLayout = (LinearLayout) view.findViewById(R.id.btn_layout);
		holder.contactImageRoot = view.findViewById(R.id.contactImageView_root);
		// These starting visibilities only matter until the first bind, because bindView sets
		// every one of them again for each row.
		holder.buttonLayout.setVisibility(View.GONE);
		holder.bottomText.setVisibility(View.GONE);
		holder.bottomItemText.setVisibility(View.VISIBLE);
		view.setTag(holder);
		return view;
	}

	/**
	 * 获取时间来源显示
	 */
	private String getTimeDiff(String creatTime) {
		// The day-only format parses just the date prefix of a full timestamp, so both dates
		// compare at midnight.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Today's date is formatted and reparsed to drop its time, so the division yields
			// whole days. For example, a gap of 172,800,000 ms gives 2 and takes the older branch.
			Date date = df.parse(creatTime);
			// 今天多少天前
			int beforeDay = (int) ((df.parse(df.format(new Date())).getTime() - date
					.getTime())
					/ (24 * 60 * 60 * 1000));

			// This parse needs the time part too; a date-only string throws here and the raw input
			// is returned.
			Date showTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(creatTime);

			SimpleDateFormat timeFormat = new SimpleDateFormat("");
			String t = "";
			if (beforeDay == 0) {
				// 今天
				t = timeFormat.format(showTime);
			} else if (beforeDay == 1) {
				// 昨天
				t = YESTERDAY + timeFormat.format(showTime);
			} else {
				// 昨天以前
				t = new SimpleDateFormat("").format(showTime);
			}
			return t;
		} catch (ParseException e) {
			if (PrinofenLog.debug) {
				PrinofenLog.e(getClass().getCanonicalName(), "ParseException", e);
			}
		}
		// On any parse failure the stored string is shown unchanged.
		return creatTime;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Every column is copied to a local before the holder check, and the branches below work
		// only on these copies.
		int idIndex = cursor.getColumnIndex("_id");
		int id = cursor.getInt(idIndex);
		int objIndex = cursor.getColumnIndex("msg_sender_identifier");
		String objIdentify = cursor.getString(objIndex);
		int urlobjIndex = cursor.getColumnIndex("msg_sender_uri");
		String urlobjIdentify = cursor.getString(urlobjIndex);
		int titleIndex = cursor.getColumnIndex("msg_title");
		String title = cursor.getString(titleIndex);
		int contentIndex = cursor.getColumnIndex("msg_content");
		String content = cursor.getString(contentIndex);
		int contentExtra1Index = cursor.getColumnIndex("msg_content_extra1");
		String contentExtra1 = cursor.getString(contentExtra1Index);
		int typeIndex = cursor.getColumnIndex("msg_type");
		int type = cursor.getInt(typeIndex);
		int operatonTypeIndex = cursor.getColumnIndex("msg_operation_type");
		int operationType = cursor.getInt(operatonTypeIndex);
		int operatonIndex = cursor.getColumnIndex("msg_operation_result");
		int op = cursor.getInt(operatonIndex);
		int timeSendIndex = cursor.getColumnIndex("msg_create_time");
		String time = cursor.getString(timeSendIndex);
		int ContentURLIndex = cursor.getColumnIndex("msg_url");
		String contentURL = cursor.getString(ContentURLIndex);
		// newView always sets the tag, so this guard only stops views that were not created there.
		if (view.getTag() == null) {
			if (PrinofenLog.debug) {
				PrinofenLog.d(TAG, "bindView() view.getTag() == null");
			}
			return;
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		// The same formatted time goes to both time views; the layout decides which one is seen.
		holder.timeTip.setText(getTimeDiff(time));
		holder.contentTipItem.setText(getTimeDiff(time));
		holder.mainContentLayout.setOnLongClickListener(mActivity);
		// The sender identifier is stored under both the user and group keys so the fragment can
		// read whichever fits the message type.
		holder.bottomText.setTag(R.id.system_message_userid, objIdentify);
		holder.bottomText.setTag(R.id.system_message_group_groupuri, objIdentify);
		holder.bottomText.setTag(R.id.system_message_group_inviter_nickname,
				content);
		holder.bottomText.setTag(R.id.system_message_group_inviter_uri,
				urlobjIdentify);
		holder.bottomText.setTag(R.id.system_message_group_my_nickname,
				contentExtra1);
		holder.bottomText.setTag(R.id.system_message_messageid, id);
		holder.bottomText.setTag(R.id.tag_pg_status, op);
		holder.mainContentLayout.setTag(R.id.system_message_messageid, id);
		// Rows are recycled, so the buttons, the tip, the photo listener and clickability are
		// reset before any branch sets them. Without this a row would keep another message's
		// state.
		holder.buttonLayout.setVisibility(View.GONE);
		holder.contentTip.setVisibility(View.GONE);
		holder.userPhoto.setClickable(true);
		holder.userPhoto.setOnClickListener(null);
		// Operation type 3 rows are notices with no avatar or name. Only type 1 with a non-empty
		// msg_url shows a left-aligned address line, makes the row clickable and tags it with its
		// type.
		if(3 == operationType){
			holder.bottomText.setVisibility(View.GONE);
			holder.bottomItemText.setVisibility(View.GONE);
			holder.contactImageRoot.setVisibility(View.GONE);
			holder.userName.setVisibility(View.GONE);
			holder.mainContentLayout.setOnClickListener(null);
			holder.content.setText(content);
			if(1 == type){
				holder.bottomText.setVisibility(View.VISIBLE);
				holder.bottomItemText.setVisibility(View.GONE);
				holder.bottomText.setGravity(Gravity.LEFT);
				if(!TextUtils.isEmpty(contentURL)){
					holder.bottomText.setText(mActivity.getString(R.string.system_message_address, contentURL));
					holder.bottomText.setTextColor(mActivity.getResources().getColor(R.color.blue));
					holder.bottomText.setTag(R.string.system_message_address, contentURL);
					holder.mainContentLayout.setOnClickListener(mActivity);
					holder.mainContentLayout.setTag(R.id.main_content_layout, type);
				}
			}else{
				holder.bottomText.setVisibility(View.GONE);
				holder.bottomItemText.setVisibility(View.GONE);
			}
		}else {
			holder.contactImageRoot.setVisibility(View.VISIBLE);
			holder.bottomText.setVisibility(View.GONE);
			holder.bottomText.setGravity(Gravity.RIGHT);
			holder.userName.setVisibility(View.VISIBLE);
			holder.bottomItemText.setVisibility(View.VISIBLE);
            // Result 3 is the pending state. Types -1 and -6 show the agree and refuse buttons and
            // lose the row click, while other types make the whole row clickable.
            if (3 == op) {
            	holder.bottomText.setTextColor(mActivity.getResources().getColor(R.color.blue));
            	holder.bottomItemText.setTextColor(mActivity.getResources().getColor(R.color.blue));
                if (type != -1 && type != -6) {
                	holder.mainContentLayout.setOnClickListener(mActivity);
                } else {
                	holder.buttonLayout.setVisibility(View.VISIBLE);
                	holder.bottomText.setVisibility(View.GONE);
                	holder.bottomItemText.setVisibility(View.GONE);
                	holder.mainContentLayout.setOnClickListener(null);
                }
            } else {
            	holder.mainContentLayout.setOnClickListener(null);
            }
            // Results 1, 2 and 4 hide bottomText and show bottomItemText with accepted, ignored or
            // treated wording. Result 5 hides both, and result 3 falls to the default, keeping the
            // settings above.
            switch (op) {
			case 1:
				holder.buttonLayout.setVisibility(View.GONE);
				holder.bottomText.setVisibility(View.GONE);
				holder.bottomText.setText(R.string.system_message_list_accepted);
				holder.bottomText.setTextColor(mActivity.getResources().getColor(R.color.system_msg_content_accept_color));
				holder.bottomItemText.setVisibility(View.VISIBLE);
				holder.bottomItemText.setText(R.string.system_message_list_accepted);
				holder.bottomItemText.setTextColor(mActivity.getResources().getColor(R.color.system_msg_content_accept_color));
				break;
			case 2:
				holder.buttonLayout.setVisibility(View.GONE);
				holder.bottomText.setVisibility(View.GONE);
				// bottomText chooses the ignore wording for type -2 and the rejected wording
				// otherwise, while bottomItemText below uses the ignore wording for every type.
				holder.bottomText
						.setText(-2 == type ? R.string.system_message_list_ignore
								: R.string.system_message_list_rejected);
				holder.bottomText.setTextColor(mActivity.getResources().getColor(R.color.system_msg_content_reject_color));
				holder.bottomItemText.setVisibility(View.VISIBLE);
				holder.bottomItemText.setText(R.string.system_message_list_ignore);
				holder.bottomItemText.setTextColor(mActivity.getResources().getColor(R.color.system_msg_content_reject_color));
				break;
			case 4:
				holder.buttonLayout.setVisibility(View.GONE);
				holder.bottomText.setVisibility(View.GONE);
				holder.bottomText.setText(R.string.system_message_list_treated);
				holder.bottomText.setTextColor(mActivity.getResources().getColor(R.color.system_msg_content_accept_color));
				holder.bottomItemText.setVisibility(View.VISIBLE);
				holder.bottomItemText.setText(R.string.system_message_list_treated);
				holder.bottomItemText.setTextColor(mActivity.getResources().getColor(R.color.system_msg_content_accept_color));
				break;
			case 5:
				holder.buttonLayout.setVisibility(View.GONE);
				holder.bottomText.setVisibility(View.GONE);
				holder.bottomText.setText(R.string.system_message_list_info);
				holder.bottomText.setTextColor(mActivity.getResources().getColor(R.color.system_msg_content_accept_color));
				holder.bottomItemText.setVisibility(View.GONE);
				holder.bottomItemText.setText(R.string.system_message_list_info);
				holder.bottomItemText.setTextColor(mActivity.getResources().getColor(R.color.system_msg_content_accept_color));
				break;
			default:
				break;
			}
		}
		// This switch runs after the operation-type branch for all rows, so its text, tags and
		// listeners overlay what that branch set.
		switch (type) {
		// Type -10 shows a verification-request text built from the title when content is empty,
		// and a fixed accept text otherwise.
		case -10:
			holder.userName.setText(title);
			if (TextUtils.isEmpty(content)) {
				holder.content.setText(mActivity.getString(
						R.string.system_message_add_request_verify, title));
			} else {
				holder.content.setText(mActivity
						.getString(R.string.system_message_add_accept2));
			}
			holder.mainContentLayout.setTag(R.id.main_content_layout, -10);
			holder.userPhoto.setOnClickListener(mActivity);
			holder.userPhoto.setTag(R.id.main_content_layout, -10);
			holder.userPhoto.setTag(R.id.system_message_userid, objIdentify);
			// The inviter-URI tag set here is overwritten after the image load with the resolved
			// avatar identifier.
			holder.userPhoto.setTag(R.id.system_message_group_inviter_uri, contentURL);
			// With no stored avatar URI, the contact's uri for the sender is used. If there is no
			// contact row, the sender identifier itself is used; for example, sender "123" with no
			// contact requests an avatar for "123".
			if (TextUtils.isEmpty(urlobjIdentify)) {
				urlobjIdentify = getUrl(urlobjIdentify, objIdentify);
			}
			String iconUrl4 = StoreConfig.buildImageUrl(
					mPortraitUrl, urlobjIdentify, "");
			LoadOption option4 = new LoadOption();
			option4.diskCachePath = mPortraitDir.getAbsolutePath();
			// The cache file name is the base URL plus the identifier, so rows for the same user
			// share one cached file.
			option4.fileName = mPortraitUrl + urlobjIdentify;
			option4.uri = urlobjIdentify;
			option4.delayed = 0;
			option4.imageVersion = "";
			ImageLoader.load(mContext, iconUrl4, holder.userPhoto,
					option4, R.drawable.icon_message_default);
			holder.userPhoto.setTag(R.id.system_message_group_inviter_uri, urlobjIdentify);
			break;
		// Types -9, -2 and -1 share the pending text and the avatar load after the inner switch. A
		// pending -1 row is answered with its buttons, so only -9 and -2 rows become clickable.
		case -9:
		case -2:
		case -1:
			if (3 == op) {
				holder.bottomText.setText(R.string.system_message_list_apply_operation);
				holder.bottomItemText.setText(R.string.system_message_list_apply_operation);
				if (type == -1) {
					holder.mainContentLayout.setOnClickListener(null);
				} else {
					holder.mainContentLayout.setOnClickListener(mActivity);
				}
			}
			switch (type) {
			case -9:
				// Type -9 tags the photo and the row as -1, so the fragment handles them like a
				// buddy request.
				holder.userPhoto.setOnClickListener(mActivity);
				holder.userPhoto.setTag(R.id.main_content_layout, -1);
				holder.userPhoto.setTag(R.id.system_message_userid, objIdentify);
				holder.userName.setText(title);
				holder.content.setText(R.string.system_message_rejuect_buddy);
				holder.mainContentLayout.setTag(R.id.main_content_layout, -1);
				// Both status texts get a refuse listener with andRemove set, so tapping either
				// one only marks the message rejected locally.
				holder.bottomText.setOnClickListener(new RefusedBtnOnClick(
						objIdentify, content, urlobjIdentify, title, id + "",
						true));
				holder.bottomItemText.setOnClickListener(new RefusedBtnOnClick(
						objIdentify, content, urlobjIdentify, title, id + "",
						true));
				// The notice tip appears only when content holds text.
				if (!StringUtils.isEmpty(content)) {
					holder.contentTip.setVisibility(View.VISIBLE);
					holder.contentTip
							.setText(mActivity.getResources().getString(
									R.string.system_message_list_notice)
									+ content);
				}
				break;
			case -2:
				// When the title is empty, the name comes from the local contact record, or stays
				// empty if none matches.
				String localUserName = title;
				if (TextUtils.isEmpty(localUserName)) {
					localUserName = formatTitle(objIdentify);
				}
				holder.userName.setText(localUserName);
				holder.content.setText(R.string.system_message_mobile);
				holder.mainContentLayout.setTag(R.id.main_content_layout, -2);
				break;
			// Type -1 is a buddy request. The agree button carries every tag the fragment needs,
			// and the refuse button sends the server action before marking the row rejected.
			case -1:
				holder.userPhoto.setOnClickListener(mActivity);
				holder.userPhoto.setTag(R.id.main_content_layout, -1);
				holder.userPhoto.setTag(R.id.system_message_userid, objIdentify);
				holder.userName.setText(title);
				holder.contentTip.setVisibility(View.VISIBLE);
				holder.contentTip.setText(String.format(context
						.getText(R.string.prinofen_user_add_buddy_tip)
						.toString(), title));
				holder.content.setText(R.string.system_message_add_buddy);
				holder.mainContentLayout.setTag(R.id.main_content_layout, -1);
				holder.agreeButton.setTag(R.id.system_message_userid, objIdentify);
				holder.agreeButton.setTag(R.id.system_message_group_groupuri, objIdentify);
				holder.agreeButton.setTag(
						R.id.system_message_group_inviter_nickname, content);
				holder.agreeButton.setTag(
						R.id.system_message_group_inviter_uri, urlobjIdentify);
				holder.agreeButton.setTag(
						R.id.system_message_group_my_nickname, contentExtra1);
				holder.agreeButton.setTag(R.id.system_message_messageid, id);
				holder.agreeButton.setTag(R.id.tag_pg_status, op);
				holder.agreeButton.setTag(R.id.system_message_messageid, id);
				holder.agreeButton.setTag(R.id.main_content_layout, type);
				holder.agreeButton.setOnClickListener(mActivity);
				holder.refusedButton.setOnClickListener(new RefusedBtnOnClick(
						objIdentify, content, urlobjIdentify, title, id + "",
						false));
				break;
			default:
				break;
			}

			// This runs for all three types after the inner switch, using the same avatar fallback
			// as type -10.
			if (TextUtils.isEmpty(urlobjIdentify)) {
				urlobjIdentify = getUrl(urlobjIdentify, objIdentify);
			}

			String uri = StoreConfig.buildImageUrl(
					mPortraitUrl, urlobjIdentify, "");

			LoadOption option = new LoadOption();
			option.diskCachePath = mPortraitDir.getAbsolutePath();
			option.fileName = mPortraitUrl + urlobjIdentify;
			option.uri = urlobjIdentify;
			option.delayed = 0;
			option.imageVersion = "";

			ImageLoader.load(mContext, uri, holder.userPhoto,
					option, R.drawable.icon_message_default);
			break;
		// The join-request text set below replaces any content text chosen here. What stays from
		// this chain is the row click for result 1 and the bottomText label for result 3.
		case -6:
			if (1 == op) {
				holder.content.setText(mActivity
						.getString(R.string.system_message_approve_joingroup_accept));
				holder.mainContentLayout.setOnClickListener(mActivity);
			} else if (2 == op) {
				holder.content.setText(mActivity
						.getString(R.string.system_message_approve_joingroup_reject));
			} else if (4 == op) {
				holder.content
						.setText(mActivity
								.getString(R.string.system_message_list_treated));
			} else if (3 == op) {
				holder.bottomText.setText(mActivity
						.getString(R.string.system_message_list_my_operation));
			}
			// The agree button is tagged -6 with the group and inviter values. The refuse listener
			// uses andRemove, so refusing only updates the local row.
			holder.agreeButton.setTag(R.id.main_content_layout, -6);
			holder.agreeButton.setTag(R.id.system_message_group_groupuri,
					objIdentify);
			holder.agreeButton.setTag(
					R.id.system_message_group_inviter_uri, urlobjIdentify);
			holder.agreeButton.setTag(R.id.system_message_messageid, id);
			holder.agreeButton.setOnClickListener(mActivity);
			holder.refusedButton.setOnClickListener(new RefusedBtnOnClick(
					objIdentify, content, urlobjIdentify, title, id + "", true));
			holder.userName.setText(title);
			holder.content.setText(mActivity.getString(
					R.string.system_message_joingroup_request, content));
			// Any non-null extra, even an empty one, makes the tip visible.
			if (contentExtra1 != null) {
				holder.contentTip.setVisibility(View.VISIBLE);
				holder.contentTip.setText(contentExtra1);
			}
			// The group avatar is keyed by the sender identifier under the group URL, with the
			// group icon as the fallback.
			String iconUrl6 = StoreConfig.buildImageUrl(
					mGroupPortraitUrl, objIdentify, "");
			LoadOption option6 = new LoadOption();
			option6.diskCachePath = mPortraitDir.getAbsolutePath();
			option6.fileName = mGroupPortraitUrl + objIdentify;
			option6.uri = objIdentify;
			option6.delayed = 0;
			option6.imageVersion = "";
			ImageLoader.load(mContext, iconUrl6, holder.userPhoto,
					option6, R.drawable.icon_pgroup_list);
			break;
		// As with -6, the invitation text set below replaces the result-specific content text
		// chosen here.
		case -5:
			if (1 == op) {
				holder.content.setText(mActivity
						.getString(R.string.system_message_approve_joingroup_accept));
				holder.mainContentLayout.setOnClickListener(mActivity);
			} else if (2 == op) {
				holder.content.setText(mActivity
						.getString(R.string.system_message_approve_joingroup_reject));
			} else if (4 == op) {
				holder.content
						.setText(mActivity
								.getString(R.string.system_message_list_treated));
			} else if (3 == op) {
				holder.bottomText.setText(mActivity
						.getString(R.string.system_message_list_my_operation));
				holder.bottomItemText.setText(mActivity
									.getString(R.string.system_message_list_my_operation));
			}
			holder.userName.setText(title);
			holder.content.setText(mActivity.getString(
					R.string.system_message_invited_joingroup, content));
			holder.mainContentLayout.setTag(R.id.main_content_layout, -5);
			String iconUrl5 = StoreConfig.buildImageUrl(
					mGroupPortraitUrl, objIdentify, "");

			LoadOption option5 = new LoadOption();
			option5.diskCachePath = mPortraitDir.getAbsolutePath();
			option5.fileName = mGroupPortraitUrl + objIdentify;
			option5.uri = objIdentify;
			option5.delayed = 0;
			option5.imageVersion = "";
			ImageLoader.load(mContext, iconUrl5, holder.userPhoto,
					option5, R.drawable.icon_pgroup_list);
			break;
		// Type -4 shows the static group icon first, turns off photo clicks and makes the row
		// clickable. Its result wording goes in the tip, not in the status lines.
		case -4:
			holder.userName.setText(title);
			holder.userPhoto.setImageResource(R.drawable.icon_pgroup_list);
			holder.userPhoto.setClickable(false);
			holder.mainContentLayout.setOnClickListener(mActivity);
			holder.contentTip.setVisibility(View.VISIBLE);
			if (1 == op) {
				holder.contentTip.setText(mActivity
						.getString(R.string.system_message_approve_joingroup_accept));
			} else if (2 == op) {
				holder.contentTip.setText(mActivity
						.getString(R.string.system_message_approve_joingroup_reject));
			} else if (4 == op) {
				holder.contentTip.setText(mActivity
						.getString(R.string.system_message_list_treated));
			}

			// The type and result are stored on the row so the fragment can act on a click without
			// reading the cursor.
			holder.mainContentLayout.setTag(R.id.main_content_layout, type);
			holder.mainContentLayout.setTag(R.id.tag_pg_status, op);
			holder.bottomText.setVisibility(View.GONE);
			holder.bottomItemText.setVisibility(View.GONE);
			String iconUrl2 = StoreConfig.buildImageUrl(
					mGroupPortraitUrl, objIdentify, "");

			LoadOption option2 = new LoadOption();
			option2.diskCachePath = mPortraitDir.getAbsolutePath();
			option2.fileName = mGroupPortraitUrl + objIdentify;
			option2.uri = objIdentify;
			option2.delayed = 0;
			option2.imageVersion = "";
			ImageLoader.load(mContext, iconUrl2, holder.userPhoto,
					option2, R.drawable.icon_pgroup_list);
			// The photo is tagged with the group identifier used for the image load.
			holder.userPhoto
					.setTag(R.id.system_message_group_inviter_uri, option2.uri);
			break;
		// Type -3 loads a user avatar with the same identifier fallback as -2.
		case -3:
			holder.userName.setText(title);
			holder.content.setText(R.string.system_message_public_mobile_response);
			holder.mainContentLayout.setTag(R.id.main_content_layout, -3);
			if (TextUtils.isEmpty(urlobjIdentify)) {
				urlobjIdentify = getUrl(urlobjIdentify, objIdentify);
			}
			String iconUrl = StoreConfig.buildImageUrl(
					mPortraitUrl, urlobjIdentify, "");
			LoadOption option1 = new LoadOption();
			option1.diskCachePath = mPortraitDir.getAbsolutePath();
			option1.fileName = mPortraitUrl + urlobjIdentify;
			option1.uri = urlobjIdentify;
			option1.delayed = 0;
			option1.imageVersion = "";
			ImageLoader.load(mContext, iconUrl, holder.userPhoto,
					option1, R.drawable.icon_message_default);
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the first contact whose user_id matches and picks a display name. The order is
	 * local name, then nickname, then a mobile number that passes RegexUtil, then the first
	 * projected column. It returns null when no contact matches.
	 */
	private String formatTitle(String objIdentify) {

		Cursor cursor = null;
		String displayTitle = null;
		try {
			cursor = context.getContentResolver()
					.query(PrinofenProviderUris.contactUri,
							new String[] {
									"",
									"local_name",
									"nick_name",
									"mobile_no" }, "user_id = ? ",
							new String[] { objIdentify }, null);

			if (cursor != null && cursor.moveToFirst()) {
				String userId = cursor.getString(0);
				String localName = cursor.getString(1);
				String nickName = cursor.getString(2);
				String mobileNo = cursor.getString(3);
                // A name made only of whitespace counts as empty, so the next choice is tried.
                if (TextUtils.isEmpty(localName) || TextUtils.isEmpty(localName.trim())) {
                	if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(nickName.trim())) {
                		displayTitle = nickName;
                	}else if (!TextUtils.isEmpty(mobileNo) && !TextUtils.isEmpty(mobileNo.trim()) && RegexUtil.isMatch("", mobileNo)) {
                		displayTitle = mobileNo;
                	} else {
                		displayTitle = userId;
                	}
                }else {
					displayTitle = localName;
				}
			}
		} finally {
			// The cursor is closed in finally, so it is released even if a read throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayTitle;
	}

	/**
	 * 获取m 用户IconUrl
	 */
	private String getUrl(String url, String sid) {
		// Returns the first matching contact's uri column. It returns sid unchanged when the query
		// finds no row, and null when that column is null.
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(
					PrinofenProviderUris.contactUri, new String[] { "uri" },
					"user_id=?", new String[] { sid }, null);
			if (cursor != null && cursor.moveToFirst()) {
				sid = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sid;
	}

	/**
	 * 系统消息列表页面view holder class
	 *
	 */
	private class ViewHolder {
		private TextView timeTip;
		private TextView contentTipItem;
		private TextView content;
		private TextView bottomText;
		private TextView bottomItemText;
		private TextView userName;
		private TextView contentTip;
		private ImageView userPhoto;
		private View mainContentLayout;
		private Button refusedButton;
		private Button agreeButton;
		private LinearLayout buttonLayout;
		private View contactImageRoot;
	}

	/**
	 * Marks the system message as rejected; a buddy request, the one refused without removal, is
	 * refused at the server too, as the agree button accepts it.
	 */
	private class RefusedBtnOnClick implements View.OnClickListener {
		/**
		 * The message row id is kept as a string and parsed back to an int when it is sent.
		 */
		private final String msgRowId;
		private final String senderId;
		private final boolean andRemove;

		/**
		 * Only the id, the sender and the flag are kept from the arguments.
		 */
		public RefusedBtnOnClick(String objIdentify, String content,
				String urlobjIdentify, String title, String id,
				boolean andRemove) {
			msgRowId = id;
			senderId = objIdentify;
			this.andRemove = andRemove;
		}

		@Override
		public void onClick(View v) {
			// Without andRemove, an add-request action with accept 2 is sent first; the message id
			// and sender identifier must parse as integers, or Integer.valueOf throws.
			if (!andRemove) {
				Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_ADD_REQUEST");
				intent.putExtra("accept", 2);
				intent.putExtra("messageId", Integer.valueOf(msgRowId));
				intent.putExtra("userId", Integer.valueOf(senderId));
				mActivity.sendAction(intent);
			}
			// In every case the row's msg_operation_result becomes 2, which on the next bind
			// selects the rejected or ignored status.
			ContentValues values = new ContentValues();
			values.put("msg_operation_result", Integer.valueOf(2));
			String selection = "_id=?";
			String rowId = msgRowId;
			mContext.getContentResolver().update(
					PrinofenProviderUris.systemMessageUri, values, selection,
					new String[] { String.valueOf(rowId) });
		}

	}

	/**
	 * Closes the adapter's current cursor if it is open, without replacing it.
	 */
	@Override
	public void closeCursor() {
		Cursor cursor = getCursor();
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Compares the _id of the cursor's first row with extra. It returns false when the cursor is
	 * empty because index stays -1, and it moves the cursor to its first row. For example, a first
	 * row with _id 42 and extra 42 gives true.
	 */
	public boolean isLastMessage(long extra) {
		Cursor cursor = getCursor();
		int index = -1;
		if(cursor.moveToFirst()) {
			index = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		if (index == extra) {
			return true;
		}
		return false;
	}
	
}
