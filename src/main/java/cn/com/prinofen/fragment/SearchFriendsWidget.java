/*
 * Drives the search-and-add-friend panel of SearchNumberFragment. initViews binds views from the
 * fragment's superView and wires the clicks. searchContact checks the typed number and sends a
 * get-contact-info action; its callback stores the result in fields and calls showContactInfo.
 * showContactInfo loads the portrait, asks for more details and, for a contact that is not yet a
 * friend, calls observeContact, which reads the local contact row or asks the server again. The
 * fields (userId, sid, mobileNo, nickName, groupId, contactStatus) are shared by all these
 * callbacks and by addBuddy, which sends the add-buddy action, so initViews must run before
 * anything else.
 */
package cn.com.prinofen.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.adapter.GroupListViewAdapter;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.PhoneNumbers;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.ImageLoadingListener;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.GroupPicker;
import cn.com.prinofen.widget.PolygonImageView;

import java.io.File;

/**
 * Has no lifecycle of its own: it uses the owning fragment's superView, mProgressDialog, mCursor,
 * mHandler and sendAction, so it only works while the fragment's views exist.
 */
public class SearchFriendsWidget {
	
	public final String logTag = "SearchFriendsWidget";
	
	/**
	 * Owning fragment; it also receives clicks for the group selector, the "my name" field and the
	 * text and audio/video buttons, because it is passed to setOnClickListener.
	 */
	private final SearchNumberFragment fragment;

	public ScrollView contactScrollView;
	private PolygonImageView portraitImage;//头像
	private TextView nicknameText;//昵称
	private TextView genderText;//性别
	private TextView prinofenNumberText;//飞信号
	private ImageView vipStatusImage;//vip标签
	public TextView groupText;//分组名称
	private TextView regionText;//地区
	private EditText impresaEdit;//个性签名
	public GroupPicker groupPicker;
	public View searchLayout;//搜索布局
	public View searchBaseLayout;//联系人信息布局
	public View groupLayout;//选择分组外布局
	public View groupCancelView;//取消按钮
	public View groupCommitView;//确认按钮
	
	
	private View contactLayout;
	private ListView numberListView;
	private GroupListViewAdapter groupAdapter;
	private View selectGroupLayout;//选择分组内布局
	private EditText myNameEdit;//详细资料中我的姓名
	
	
	/**
	 * Filled in initViews from R.array.str_gender; setGender indexes it with 0, 1 and 2, so the
	 * array needs at least three entries.
	 */
	private String[] genderNames;
	private View contactsActionView;//编辑等布局
	private View contactInfoBottomView;//添加，发消息等布局
	/**
	 * Starts at -1 before any lookup, and showContactInfo resets it to 0. It is overwritten from
	 * the local contact_status column by loadPortrait, observeContact, updateFromCursor and
	 * loadFromCursor. A value of 1 is read as an existing friend.
	 */
	private int contactStatus = -1;
	/**
	 * After a successful search this holds String.valueOf of the server's int user id, which
	 * defaults to 0 when the extra is missing, so it becomes "0" rather than empty.
	 */
	private String userId;
	private String localName;
	private String nickName;
	private String mobileNo;
	private String carrier;
	
	private String portraitUrl;
	private String sid;
	
	private View certifyInfoLayout;
	public String groupId;
	
	/**
	 * Set to true by the search callback once a contact has been shown, and to false when a search
	 * fails.
	 */
	public boolean infoLoaded = false;
	
	private View addContactView;//添加按钮
	private View textButton;//短信按钮
	private View audioVideoButton;//音视频按钮

	/**
	 * Filled only by loadFromCursor from the "uri" column of the local contact row.
	 */
	private String uri;
	
	public SearchFriendsWidget(SearchNumberFragment fragment) {
		this.fragment = fragment;
	}
	
	
	
	public void initViews() {
		// Must be loaded before any setGender call, since setGender indexes this array directly.
		genderNames = fragment.getResources().getStringArray(R.array.str_gender);
		
		contactLayout = fragment.superView.findViewById(R.id.scrollveiw_contact_layout);
		contactsActionView = fragment.superView.findViewById(R.id.view_contacts_action);
		contactInfoBottomView = fragment.superView.findViewById(R.id.activity_contact_info_bottom_2);
		certifyInfoLayout = fragment.superView.findViewById(R.id.certify_information_layout);
		
		groupLayout = fragment.superView.findViewById(R.id.choose_group_layout);
		
		// Tapping the dim outer overlay closes the group picker. The cancel and commit buttons
		// below do the same, and none of them applies a group; a choice is applied only by the
		// list item click handler.
		groupLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				groupLayout.setVisibility(View.GONE);
			}
		});
		
		groupCancelView = fragment.superView.findViewById(R.id.choose_group_cancel);
		groupCancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				groupLayout.setVisibility(View.GONE);
			}
		});
		groupCommitView = fragment.superView.findViewById(R.id.choose_group_commit);
		groupCommitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				groupLayout.setVisibility(View.GONE);
			}
		});
		
		// Uses the same id as contactLayout, so both fields refer to one view.
		contactScrollView = (ScrollView) fragment.superView.findViewById(R.id.scrollveiw_contact_layout);
		portraitImage = (PolygonImageView) fragment.superView.findViewById(R.id.imageview_portrait);
		portraitImage.addShadow(3.5f, 0f, 3.5f, Color.GRAY);
		nicknameText = (TextView) fragment.superView.findViewById(R.id.textview_nickname);
		genderText = (TextView) fragment.superView.findViewById(R.id.textview_userinfo_gender_id);
		prinofenNumberText =(TextView) fragment.superView.findViewById(R.id.textview_prinofen_number);
		vipStatusImage = (ImageView) fragment.superView.findViewById(R.id.imageview_vip_status);
		selectGroupLayout = fragment.superView.findViewById(R.id.layout_select_group);
		selectGroupLayout.setOnClickListener(fragment);
		groupText = (TextView) fragment.superView.findViewById(R.id.textview_select_group);
		regionText = (TextView) fragment.superView.findViewById(R.id.textview_userinfo_region);
		impresaEdit = (EditText) fragment.superView.findViewById(R.id.edittextview_userinfo_prinofen_impresa);
		myNameEdit = (EditText) fragment.superView.findViewById(R.id.edittext_myname);
		myNameEdit.setOnClickListener(fragment);
		myNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// With the Done action, this hides the soft keyboard. Returning true consumes the action,
		// so the default editor handling does not run.
		myNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return true;
			}
		});
		numberListView = (ListView) fragment.superView.findViewById(R.id.search_number_group_listview);
		/**
		 * item点击 listener
		 */
		numberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The list position is mapped to a group through groupPicker. groupId changes
				// before the name check, so a group with a blank name updates groupId but returns
				// early: the label is not changed and the list and overlay stay open. A null group
				// just closes both.
				GroupPicker.Group g = groupPicker.getGroup(position);
				if (null != g) {
					groupId = g.id;
					String groupName = g.name;
					
					if (groupName.trim().equals(""))
						return;
					groupText.setText(groupName);

				}
				numberListView.setVisibility(View.GONE);
				groupLayout.setVisibility(View.GONE);
			}
		});
		// Created here and bound to numberListView later by showGroupPicker. attachTouchDismiss
		// ties picker dismissal to touches on the contact layout.
		groupAdapter = new GroupListViewAdapter(fragment.getActivity());
		groupPicker = new GroupPicker(fragment.getActivity());
		groupPicker.attachTouchDismiss(contactLayout);
		
		addContactView = fragment.superView.findViewById(R.id.send_message_add_contact);
		addContactView.setOnClickListener(new AddContactClickListener());
		
		textButton =  fragment.superView.findViewById(R.id.send_message_text_button);
		audioVideoButton =  fragment.superView.findViewById(R.id.send_message_audio_video_button);
		
		textButton.setOnClickListener(fragment);
		audioVideoButton.setOnClickListener(fragment);
		
		searchLayout = fragment.superView.findViewById(R.id.search_friends_layout);
		searchBaseLayout = fragment.superView.findViewById(R.id.search_friends_layout_base);
		// Kept hidden until showContactInfo reveals it after a successful search.
		searchBaseLayout.setVisibility(View.GONE);
	}
	
	
	
	/**
	 * 搜索联系人
	 * @param usrUrl
	 */
	public void searchContact(String usrUrl) {
		// Checks run in order. Empty input shows the no-number toast. Input shorter than 11
		// characters must be five or more digits, so "1234" fails and "12345" passes. Input of
		// exactly 11 characters must match the mobile pattern, so "12345678901" fails because its
		// second digit is not 3 to 8. Longer input passes both length checks.
		NetworkUtil.hideSoftInput(fragment.getActivity(), null);
		if (TextUtils.isEmpty(usrUrl)) {
			ToastHelper.makeText(fragment.getActivity(), R.string.search_contact_has_no_number, Toast.LENGTH_SHORT).show();
			return;
		} else if (usrUrl.length() < 11 && !RegexUtil.matches("^\\d{5,}$", usrUrl)) {
			ToastHelper.makeText(fragment.getActivity(), R.string.toast_search_error_404, Toast.LENGTH_SHORT).show();
			return;
		}
		String currentSid = AccountInfo.getSid();
		int currentUserId = AccountInfo.getUserId();
		
		
		
		if (usrUrl.length() == 11 && !RegexUtil.matches("^[1][3-8]\\d{9}$", usrUrl)) {
			ToastHelper.makeText(fragment.getActivity(), R.string.toast_search_error_404, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Searching for one's own sid or numeric user id is refused before any request is sent.
		if (usrUrl.equals(currentSid) || usrUrl.equals(String.valueOf(currentUserId))) {
			ToastHelper.makeText(fragment.getActivity(), R.string.toast_search_self_error, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent getInfoIntent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO");
		String url = "";
		// Input that is not a mobile number is sent as a SID. A mobile number is first normalised
		// by PhoneNumbers.toValidMobile; if that returns null, neither extra is set and the URI
		// extra stays "".
		if (!RegexUtil.matches("^[1][3-8]\\d{9}$", usrUrl)) {
			url += usrUrl;
			getInfoIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID", usrUrl);
		} else {
			String validMobile = PhoneNumbers.toValidMobile(usrUrl);
			if (validMobile != null) {
				url += validMobile;
				getInfoIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", validMobile);
			}
		}
		getInfoIntent.putExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI", url);
		getInfoIntent.putExtra("cn.com.prinofen.logic.EXTRA_USERINFO_VERSON", 0);
		// The progress dialog is shown before the send, and the callback dismisses it only if it
		// is still showing.
		fragment.mProgressDialog.setMessage(fragment.getString(R.string.public_search_background));
		fragment.mProgressDialog.show();
		fragment.sendAction(getInfoIntent, new BaseFragment.ActionCallback() {
			
			@Override
			public void onResult(Intent intent) {
				if (fragment.mProgressDialog.isShowing()) {
					fragment.mProgressDialog.dismiss();
				}
				// A missing status code reads as -1 and so lands in the network-timeout branch. A
				// missing basic-service status reads as 1, so it does not block success on its
				// own.
				int statusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);

				int basicServiceStatus = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_BASIC_SERVICE_STATUS", 1);
				int userId = intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", 0);// 获得联系人的id
				String sid = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID");
				String number = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE");

				String groupId = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID");
				String nickName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
				nickName = TextFormatter.format(nickName);

				String portraitCRC = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_PORTRAIT");
				intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_CARRIER");
				intent.getStringExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI");
				// Only status 200 with basic service status 1 counts as found; for example, 200
				// with service status 0 falls through to the not-found toast. The fields are
				// assigned before showContactInfo because that method reads them.
				if (statusCode == 200 && 1 == basicServiceStatus) {
					intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID", sid);
					SearchFriendsWidget.this.userId = String.valueOf(userId);
					SearchFriendsWidget.this.sid = sid;
					mobileNo = number;
					SearchFriendsWidget.this.nickName = nickName;
					SearchFriendsWidget.this.groupId = groupId;
					portraitUrl = portraitCRC;

					String gender = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GENDER");
					setGender(gender);

					String region = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_USER_REGION");
					setRegion(region);

					String impresa = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_IMPRESA");
					impresa = TextFormatter.format(impresa);
					impresaEdit.setText(impresa);

					// infoLoaded is set only after showContactInfo has finished its synchronous
					// part; its network requests are still pending at that point.
					showContactInfo();
					infoLoaded = true;
				} else if(statusCode < 0){
					ToastHelper.makeText(fragment.getActivity(),
						R.string.nativecode_error_toast_network_timeout, Toast.LENGTH_LONG).show();
					resetView();
					infoLoaded = false;
				} else {
					ToastHelper.makeText(fragment.getActivity(),
							R.string.toast_search_error_404, Toast.LENGTH_SHORT).show();
					resetView();
					infoLoaded = false;
				}
			}
		});
	}
	
	/**
	 * 显示联系人信息
	 */
	private void showContactInfo() {
		
		// Prefills "my name" with the current account's nickname; addBuddy refuses to send if this
		// text is blank after trimming.
		myNameEdit.setText(AccountInfo.getNickName());
		// This reset can be overwritten before the branch below: loadPortraitBySid calls
		// loadPortrait synchronously, and that call reads contact_status for userId from the local
		// provider.
		contactStatus = 0;
		groupText.setText(R.string.textview_default_group_name);
		portraitImage.setImageResource(R.drawable.activity_home_photo_userinfo);
		
		if (sid != null)  {
			loadPortraitBySid(sid, portraitUrl, false);
		}
		
		if (nickName != null) {
			nicknameText.setText(nickName);
		}
		
		// A valid mobile number takes priority over the sid in the number label; if neither is
		// usable, the label keeps its previous text.
		if (!TextUtils.isEmpty(mobileNo) && RegexUtil.matches("^[1][3-8]\\d{9}$", mobileNo)) {
			prinofenNumberText.setText(mobileNo);
		} else if (!TextUtils.isEmpty(sid)) {
			prinofenNumberText.setText(sid);
		}
		
		// After a successful search userId is at least "0", so this path enables the add button.
		if (TextUtils.isEmpty(userId)) {
			setAddEnabled(false);
			
		} else {
			setAddEnabled(true);
		}
		
		// Asynchronous; when its reply carries the 200OK flag, it later overwrites only gender and
		// region.
		fetchContactInfo(userId, 0);
		
		// Statuses -1, 0, 2 and 3 show the full panel with the add and message buttons. Any other
		// value, for example 1 read from the local row by loadPortrait, hides the panel and shows
		// the already-friend toast.
		if (contactStatus == -1 || contactStatus == 2 || contactStatus == 3
				|| contactStatus == 0) {
			contactsActionView.setVisibility(View.GONE);
			contactInfoBottomView.setVisibility(View.VISIBLE);
			certifyInfoLayout.setVisibility(View.VISIBLE);
			selectGroupLayout.setOnClickListener(fragment);
			// Runs before loadGroupName. observeContact may replace fields from the local row or
			// start another server request, while loadGroupName uses the groupId stored by the
			// search callback.
			observeContact();
			loadGroupName();
			searchBaseLayout.setVisibility(View.VISIBLE);
			contactScrollView.setVisibility(View.VISIBLE);
		} else {
			contactsActionView.setVisibility(View.VISIBLE);
			contactInfoBottomView.setVisibility(View.GONE);
			certifyInfoLayout.setVisibility(View.GONE);
			selectGroupLayout.setOnClickListener(null);
			contactScrollView.setVisibility(View.GONE);
			
			ToastHelper.makeText(fragment.getActivity(), R.string.toast_system_contact_already_friend, Toast.LENGTH_SHORT).show();
			
		}
	
	}
	/**
	 * 设置联系人性别
	 * @param gender
	 */
	private void setGender(String gender) {
		// A null gender leaves the label as it is, and "" maps to index 0. "0", "1" and "2" map to
		// their matching entries, while any other integer leaves the label unchanged. Text that is
		// not a number makes Integer.parseInt throw NumberFormatException.
		if (gender != null) {
			if (gender.equals("")) {
				genderText.setText(genderNames[0]);
			} else {
				switch (Integer.parseInt(gender)) {
				case 1:
					genderText.setText(genderNames[1]);
					break;
				case 2:
					genderText.setText(genderNames[2]);
					break;
				case 0:
					genderText.setText(genderNames[0]);
					break;
				}
			}
		}
	}
	/**
	 * 加载联系人头像
	 * @param portraitUrl
	 * @param v
	 */
	private void loadPortrait(String allUrl, String portraitUrl, boolean v) {
		// As a side effect, this method refreshes contactStatus from the local contact row for the
		// current userId before loading the image. showContactInfo's later branch depends on that
		// value.
		Cursor cursor = null;
		try {
			cursor = fragment.getActivity().getContentResolver().query(PrinofenProviderUris.contactUri, null, "user_id = ? ",
					new String[] { userId }, null);
			if (cursor != null && cursor.moveToFirst()) {
				contactStatus = cursor.getInt(cursor.getColumnIndex("contact_status"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		PrinofenLog.debug("loadThumbProtrait", "loadThumbProtrait loadBigBitmap" + allUrl + "" + portraitUrl);
		
		// The portrait server base comes from the account's "portrait-url" config value with a
		// fixed path and a query mark appended. buildImageUrl then combines it with the sid key
		// and the version string.
		String portraitServerUrl = ServerConfig.getValue(fragment.getActivity(), AccountInfo.getAccountKey(), "portrait-url", null) + "hds/GetPortrait.aspx?";
		String remoteUrl = StoreConfig.buildImageUrl(portraitServerUrl, allUrl, portraitUrl);
		
		// Remembers the version that was requested, so requestUserInfo can compare it with later
		// replies.
		SearchFriendsWidget.this.portraitUrl = portraitUrl;
		
		final File cacheDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath); 
		
		// The disk cache file name is the server base plus the sid key, and imageVersion carries
		// the portrait version. A delay of 0 asks for an immediate load.
		LoadOption option = new LoadOption();
		option.diskCachePath = cacheDir.getAbsolutePath();
		option.fileName = portraitServerUrl + allUrl;
		option.uri = allUrl;
		option.imageVersion = portraitUrl;
		option.delayed = 0;
		option.listener = new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,String info) {
			}
			
			@Override
			public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
				// Posted to the main looper because the loader may call back off the UI thread. It
				// tells observers of the recent-conversation, message-view and contact URIs that
				// data changed.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						if (loadedImage != null) {
						}
						final ContentResolver resolver = fragment.getActivity().getContentResolver();
						resolver.notifyChange(PrinofenProviderUris.recentConversationUri, null);
						resolver.notifyChange(PrinofenProviderUris.messageViewUri, null);
						resolver.notifyChange(PrinofenProviderUris.contactUri, null);
					}
				});
			}
		};

		PrinofenLog.debug("SearchFriendsWidget", "photoUrl=" + remoteUrl);
		
		// With v true, the default contact icon is passed as the placeholder resource; otherwise
		// -1 is passed.
		if (v) {
			ImageLoader.display(fragment.getActivity(), remoteUrl, portraitImage, option, R.drawable.default_icon_contact);	
		} else {
			ImageLoader.display(fragment.getActivity(), remoteUrl, portraitImage, option, -1);
		}
	}
	
	/**
	 * 更新联系人地区
	 * @param region
	 */
	private void setRegion(String region) {
		// A non-empty region code is resolved to a name through the country, province and city XML
		// and the special-location list. If the name comes back empty, the generic region string
		// is shown; an empty code clears the label. The local variable shadows the field, hence
		// this.regionText.
		if (!TextUtils.isEmpty(region)) {
			
			String regionText = NetworkUtil.getRegionName(fragment.getActivity(), R.xml.world_country_province_city, region,
					R.array.select_location_special, fragment.getString( R.string.activity_select_province_special));
			if (TextUtils.isEmpty(regionText)) {
				this.regionText.setText(R.string.activity_editusername_region);
			} else {
				this.regionText.setText(regionText);
			}
		} else {
			regionText.setText("");
		}
	}
	
	/**
	 * Restores the default group label and portrait and hides the contact view. Stored fields such
	 * as userId, sid and mobileNo are left as they are.
	 */
	private void resetView() {
		groupText.setText(R.string.textview_default_group_name);
		portraitImage.setImageResource(R.drawable.activity_home_photo_userinfo);
		contactScrollView.setVisibility(View.GONE);
		
	}
	
	/**
	 * 加载联系人头像
	 * @param sid
	 * @param portraitUrl
	 * @param b
	 */
	private void loadPortraitBySid(String sid, String portraitUrl, boolean b) {
		// Empty sids are skipped; otherwise the sid is turned into the loader key by
		// NetworkUtil.buildSidUri.
		if (!TextUtils.isEmpty(sid)) {
			String key = NetworkUtil.buildSidUri(sid);
			loadPortrait(key, portraitUrl, b);
		}
	}
	/**
	 * 点击联系人界面添加联系人按钮
	 */
	private class AddContactClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			addBuddy();
		}

	}
	
	/**
	 * 添加联系人
	 */
	private void addBuddy() {
		// The buddy key is the stored mobile number if it is valid, otherwise the sid. It then
		// goes through the same length, pattern and self checks as searchContact, with
		// add-specific toasts.
		NetworkUtil.hideSoftInput(fragment.getActivity(), null);
		String buddyName = "";
		if (!TextUtils.isEmpty(mobileNo) && RegexUtil.matches("^[1][3-8]\\d{9}$", mobileNo)) {
			buddyName = mobileNo;
		} else {
			buddyName = sid;
		}
		String description = myNameEdit.getText().toString();
		if (TextUtils.isEmpty(buddyName)) {
			ToastHelper.makeText(fragment.getActivity(), R.string.add_contact_has_no_number, Toast.LENGTH_SHORT).show();
			return;
		}
		if (buddyName.length() < 11 && !RegexUtil.matches("^\\d{5,}$", buddyName)) {
			ToastHelper.makeText(fragment.getActivity(), R.string.toast_add_buddy_error_404, Toast.LENGTH_SHORT).show();
			return;
		}
		String currentSid = AccountInfo.getSid();
		int currentUserId = AccountInfo.getUserId();
		
		
		if (buddyName.length() == 11 && !RegexUtil.matches("^[1][3-8]\\d{9}$", buddyName)) {
			ToastHelper.makeText(fragment.getActivity(), R.string.toast_add_buddy_error_404, Toast.LENGTH_SHORT).show();
			return;
		}
		if (buddyName.equals(currentSid) || buddyName.equals(String.valueOf(currentUserId))) {
			ToastHelper.makeText(fragment.getActivity(), R.string.toast_entry_self_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Refuses to add someone already stored locally as a friend, meaning contact_status 1 with
		// a matching mobile_no or sid. The cursor is closed in finally even on the early return.
		Cursor c = null;
		try {
			c = fragment.getActivity().getContentResolver().query(PrinofenProviderUris.contactUri, null, "contact_status=1 AND (mobile_no=? or sid=? )",
					new String[] { buddyName, buddyName }, null);
			if (c != null && c.getCount() > 0) {
				ToastHelper.makeText(fragment.getActivity(), R.string.toast_buddy_already, Toast.LENGTH_SHORT).show();
				return;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		Intent addBuddy = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY");
		// The extras follow the same rule as in searchContact: a non-mobile key goes as SID, and a
		// mobile number is normalised first and left out if normalisation returns null.
		if (!RegexUtil.matches("^[1][3-8]\\d{9}$", buddyName)) {
			addBuddy.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID", buddyName);
		} else {
			String validMobile = PhoneNumbers.toValidMobile(buddyName);
			if (validMobile != null) {
				addBuddy.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", validMobile);
			}
		}

		// The "my name" text is trimmed here; if it is blank, a toast is shown and nothing is
		// sent, even though the intent is already built.
		description = description.trim();
		if (description == null || description.length() == 0) {
			ToastHelper.makeText(fragment.getActivity(), R.string.text_buddy_desc_null, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (TextUtils.isEmpty("") || ("").length() == 0 || "".trim().length() != 0) {
			// A negative group id is sent as "0"; for example, "-1" becomes "0" and "5" stays "5".
			// Integer.valueOf throws if groupId is not numeric.
			if (!TextUtils.isEmpty(groupId)) {
				addBuddy.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID",
						Integer.valueOf(groupId) < 0 ? "0" : groupId);
			}

			if (!TextUtils.isEmpty(description.trim())) {
			}

			if (!TextUtils.isEmpty("".trim())) {
				addBuddy.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", "".trim());
			} else {
				// The nickname extra is taken from the displayed nickname label, trimmed.
				addBuddy.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", nicknameText.getText().toString().trim());
			}

			// The description extra carries the "my name" text. sendAction is called without a
			// callback, so this widget does not handle the add result.
			addBuddy.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC", description);
			fragment.sendAction(addBuddy);
		} else {
			ToastHelper.makeText(fragment.getActivity(), R.string.toast_buddy_localname_space, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 是否可以添加
	 * @param addAvalible
	 */
	private void setAddEnabled(boolean addAvalible) {
		// Toggles clickability only; the add view stays visible either way.
		addContactView.setClickable(addAvalible);
	}

	/**
	 * 获取信息
	 * @param userId
	 * @param verson
	 */
	private void fetchContactInfo(String userId, int verson) {
		// Skipped when userId is empty, and Integer.parseInt throws if userId is not numeric. This
		// request sends the GETCONTACT_INFO user id and version extras, unlike requestUserInfo,
		// which uses the same action with the message-logic user id extra.
		if (!TextUtils.isEmpty(userId)) {
			Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO");
			int id = Integer.parseInt(userId);
			intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_GETCONTACT_INFO_USERID", id);
			intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_GETCONTACT_INFO_VERSON", verson);
			fragment.sendAction(intent, new BaseFragment.ActionCallback() {

				@Override
				public void onResult(Intent intent) {
					boolean responseSuccess = intent.getBooleanExtra("cn.com.prinofen.logic.UserLogic.EXTRA_GETCONTACT_INFO_200OK", false);
					if (responseSuccess) {

						String gender = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GENDER");
						setGender(gender);

						String region = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_USER_REGION");
						setRegion(region);
					}
				}

			});
		}
	}
	
	/**
	 * Queries the local row for userId and stores the cursor and a new Handler in the fragment,
	 * replacing the references held there. The Handler binds to the calling thread's looper, so
	 * this must run on a looper thread such as the UI thread.
	 */
	private void observeContact() {
		Cursor cursor = fragment.getActivity().getContentResolver().query(PrinofenProviderUris.contactUri, null, "user_id = ? ",
				new String[] { userId }, null);
		fragment.mCursor = cursor;
		fragment.mHandler = new Handler();
		if (cursor != null) {
			// On each change, the observer posts a requery followed by updateFromCursor. It skips
			// that work once the cursor has been closed.
			fragment.mCursor.registerContentObserver(new ContentObserver(fragment.mHandler) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					fragment.mHandler.post(new Runnable() {

						public void run() {
							if (fragment.mCursor != null && !fragment.mCursor.isClosed()) {
								fragment.mCursor.requery();
								updateFromCursor(fragment.mCursor);
							}
						}
					});
				}
			});
		}
		
		// A local row with status 1 is shown straight from the database. Any other status, or no
		// row at all, asks the server by user id; for example, a stranger with no local row goes
		// to requestUserInfo.
		if (fragment.mCursor != null && fragment.mCursor.moveToFirst()) {

			
			contactStatus = fragment.mCursor.getInt(fragment.mCursor.getColumnIndex("contact_status"));
			if (contactStatus == 1) {
				loadFromCursor(fragment.mCursor);
			} else {
				requestUserInfo(userId, 0);
			}
		} else {
			requestUserInfo(userId, 0);
		}
	}
	
	/**
	 * 从数据库更新
	 * @param cursor
	 */
	private void updateFromCursor(Cursor cursor) {
		// Keeps the previous nickName and mobileNo when the row's values are empty or not valid
		// mobiles. The VIP icon is only ever made visible here, never hidden, while gender, region
		// and impresa are always overwritten.
		if (cursor != null && cursor.moveToFirst()) {
			carrier = cursor.getString(cursor.getColumnIndex("carrier"));
			localName = cursor.getString(cursor.getColumnIndex("local_name"));
			String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
			String number = cursor.getString(cursor.getColumnIndex("mobile_no"));
			if (!TextUtils.isEmpty(nickName)) {
				SearchFriendsWidget.this.nickName = nickName;
			}
			if (!TextUtils.isEmpty(number) && RegexUtil.matches("^[1][3-8]\\d{9}$", number)) {
				mobileNo = number;
			}
			contactStatus = cursor.getInt(cursor.getColumnIndex("contact_status"));

			if (1 == cursor.getInt(cursor.getColumnIndexOrThrow("is_vip"))) {
				vipStatusImage.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(SearchFriendsWidget.this.nickName)) {
				SearchFriendsWidget.this.nickName = TextFormatter.format(SearchFriendsWidget.this.nickName);
				nicknameText.setText(SearchFriendsWidget.this.nickName);
			} else {
				nicknameText.setText(fragment.getResources().getString(R.string.prinofen_user));
			}
			if (!TextUtils.isEmpty(localName)) {
				localName = TextFormatter.format(localName);
			}
			if (contactStatus == 1 && !TextUtils.isEmpty(mobileNo) && RegexUtil.matches("^[1][3-8]\\d{9}$", mobileNo)) {
			} else if (!TextUtils.isEmpty(mobileNo) && RegexUtil.matches("^[1][3-8]\\d{9}$", mobileNo)) {
			} else if (contactStatus == 1 && NetworkUtil.isCarrierSupported(carrier)) {
			}
			String gender = cursor.getString(cursor.getColumnIndex("gender"));
			setGender(gender);

			String region = cursor.getString(cursor.getColumnIndex("region"));
			setRegion(region);

			String impresa = cursor.getString(cursor.getColumnIndex("impresa"));
			impresa = TextFormatter.format(impresa);
			impresaEdit.setText(impresa);
		}
	}
	
	/**
	 * 从数据库加载
	 * @param cursor
	 */
	private void loadFromCursor(Cursor cursor) {
		// Replaces userId, names and carrier from the row. The sid is taken only when it is
		// non-empty and not "0", and the mobile number only when it matches the mobile pattern.
		contactStatus = cursor.getInt(cursor.getColumnIndex("contact_status"));
		userId = cursor.getString(cursor.getColumnIndex("user_id"));
		localName= cursor.getString(cursor.getColumnIndex("local_name"));
		nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
		carrier = cursor.getString(cursor.getColumnIndex("carrier"));

		String sid = cursor.getString(cursor.getColumnIndex("sid"));
		String number = cursor.getString(cursor.getColumnIndex("mobile_no"));
		if (!TextUtils.isEmpty(sid) && !sid.equals("0")) {
			SearchFriendsWidget.this.sid = sid;
		}
		if (!TextUtils.isEmpty(number) && RegexUtil.matches("^[1][3-8]\\d{9}$", number)) {
			mobileNo = number;
		}

		String impresa = cursor.getString(cursor.getColumnIndex("impresa"));
		impresa = TextFormatter.format(impresa);
		impresaEdit.setText(impresa);

		uri = cursor.getString(cursor.getColumnIndex("uri"));

		String gender = cursor.getString(cursor.getColumnIndex("gender"));
		setGender(gender);

		String region = cursor.getString(cursor.getColumnIndex("region"));
		setRegion(region);
		if (1 == cursor.getInt(cursor.getColumnIndexOrThrow("is_vip"))) {
			vipStatusImage.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(nickName)) {
			nickName = TextFormatter.format(nickName);
			nicknameText.setText(nickName);
		} else {
			nicknameText.setText(fragment.getResources().getString(R.string.prinofen_user));
		}
		if (!TextUtils.isEmpty(localName)) {
			localName = TextFormatter.format(localName);
		}
		if (!TextUtils.isEmpty(mobileNo) && RegexUtil.matches("^[1][3-8]\\d{9}$", mobileNo)) {
		}

		// Same display rule as showContactInfo: a valid mobile number first, then the sid.
		if (!TextUtils.isEmpty(mobileNo) && RegexUtil.matches("^[1][3-8]\\d{9}$", mobileNo)) {
			prinofenNumberText.setText(mobileNo);
		} else if (!TextUtils.isEmpty(SearchFriendsWidget.this.sid)) {
			prinofenNumberText.setText(SearchFriendsWidget.this.sid);
		}

		// Enabled unconditionally, since a local row was found for this contact.
		setAddEnabled(true);
	}
	
	/**
	 * 显示分组选项
	 */
	public void showGroupPicker() {
		// Binds the adapter, lets groupPicker fill the list and focuses it. The overlay is shown
		// only when at least one group exists, and the progress dialog is dismissed within the
		// same call.
		fragment.mProgressDialog.show();
		numberListView.setAdapter(groupAdapter);
		groupPicker.setupListView(numberListView, groupAdapter);
		numberListView.setFocusable(true);
		numberListView.setFocusableInTouchMode(true);
		numberListView.requestFocus();
		if (groupPicker.getGroups().size() > 0) {
			groupLayout.setVisibility(View.VISIBLE);
		}
		
		if (fragment.mProgressDialog.isShowing()) {
			fragment.mProgressDialog.dismiss();
		}
	}
	
	/**
	 * 请求联系人信息
	 * @param userId
	 * @param i
	 */
	private void requestUserInfo(String userId, int i) {
		// Integer.parseInt throws if userId is not numeric, and observeContact calls this even
		// when no local row exists.
		Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO");
		int ids = Integer.parseInt(userId);
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", ids);
		
		intent.putExtra("cn.com.prinofen.logic.EXTRA_USERINFO_VERSON", i);
		fragment.sendAction(intent, new BaseFragment.ActionCallback() {

			@Override
			public void onResult(Intent intent) {
				String portraitUrl = null;
				int userId = -1;
				// A reply without a user id reads as -1, and the whole update is then skipped.
				userId = intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", -1);
				if (userId != -1) {
					String sid = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID");
					portraitUrl = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_PORTRAIT");
					String number = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE");
					intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_CARRIER");
					intent.getStringExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI");
					// A sid of "0" or an empty sid does not overwrite the stored one.
					if (!TextUtils.isEmpty(sid) && !sid.equals("0")) {
						SearchFriendsWidget.this.sid = sid;
					}
					if (!TextUtils.isEmpty(sid) && !sid.equals("0")) {
						if (TextUtils.isEmpty(SearchFriendsWidget.this.sid) || SearchFriendsWidget.this.sid.equals("0")) {
							if (contactStatus == 0) {
								loadPortraitBySid(SearchFriendsWidget.this.sid, portraitUrl, false);

							}
						}
					}

					if (!TextUtils.isEmpty(mobileNo) && RegexUtil.matches("^[1][3-8]\\d{9}$", mobileNo)) {
						prinofenNumberText.setText(mobileNo);
					} else if (!TextUtils.isEmpty(SearchFriendsWidget.this.sid)) {
						prinofenNumberText.setText(SearchFriendsWidget.this.sid);
					}

					String gender = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GENDER");
					setGender(gender);

					String nickName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
					nickName = TextFormatter.format(nickName);
					// The nickname is replaced only when the reply carries a non-empty one.
					if (!TextUtils.isEmpty(nickName)) {
						SearchFriendsWidget.this.nickName = TextFormatter.format(nickName);
						nicknameText.setText(SearchFriendsWidget.this.nickName);
					}

					String region = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_USER_REGION");
					setRegion(region);

					if (!TextUtils.isEmpty((number)) && RegexUtil.matches("^[1][3-8]\\d{9}$", number)) {
						SearchFriendsWidget.this.mobileNo = number;
					}
					// Stores the new portrait version only when it is non-empty and differs from
					// the one already held; no image reload is started here.
					if (!TextUtils.isEmpty(portraitUrl) && !portraitUrl.equals(SearchFriendsWidget.this.portraitUrl)) {
						SearchFriendsWidget.this.portraitUrl = portraitUrl;
					}
					// Always overwritten, even with null when the reply has no carrier.
					SearchFriendsWidget.this.carrier = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_CARRIER");
					if (contactStatus != -1 && contactStatus == 1 && !TextUtils.isEmpty(mobileNo)
							&& RegexUtil.matches("^[1][3-8]\\d{9}$", mobileNo)) {
					}
					
					String impresa = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_IMPRESA");
					// Unlike the search callback, an empty impresa leaves the current text in
					// place.
					if (!TextUtils.isEmpty(impresa)) {
						impresa = TextFormatter.format(impresa);
						impresaEdit.setText(impresa);
					}

					setAddEnabled(true);
				}
			}
		});
	}
	
	/**
	 * 加载分组
	 */
	private void loadGroupName() {
		// An empty or non-positive groupId is normalised to "0", and the label keeps the default
		// name that showContactInfo set. A positive id such as "3" is looked up as group_id=3, and
		// the first row's name is shown. Integer.valueOf throws if the id is not numeric, so only
		// a positive integer string reaches the selection.
		if (TextUtils.isEmpty(groupId)) {
			groupId = "0";
		} else {
			if ((Integer.valueOf(groupId)) <= 0) {
				groupId = "0";
			} else {
				Cursor c = null;
				try {
					c = fragment.getActivity().getContentResolver()
							.query(PrinofenProviderUris.contactGroupUri,
									new String[] { "group_name" }, "group_id=" + groupId,
									null, "group_sort_key");
					if ((c != null) && (c.moveToFirst())) {
						groupText.setText(c.getString(0));
					}
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
	}
}
