/*
 * Shows the profile of one public-platform contact and lets the user follow it, unfollow it, clear
 * its chat history or toggle its notifications. onPrinofenCreateView binds the views, then
 * initData builds an OpenFriendInfo from the fragment arguments and overlays the cached provider
 * row. initData then sends a fetch action whose callback refreshes the views and writes the reply
 * back to the provider. Every click, dialog and callback reads and updates mPublicPlatformContact,
 * and setIsFriendVisible switches between the follower and non-follower layouts. A broadcast
 * receiver, registered in onResume and dropped in onPause, keeps that layout in step with follow
 * and unfollow results for the same open sid.
 */
package cn.com.prinofen.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.barcode.lib.iot.barcode.decode.QRBusinessCardFragment;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.OpenFriendsXmlParser.OpenFriendInfo;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.PrinofenCompositionTextView;
import cn.com.prinofen.view.PrinofenSwitch;
import cn.com.prinofen.view.OverlayPopup;

import java.io.File;

public class PublicConversationInfoFragment extends BaseFragment implements View.OnClickListener{

	private final String fTag = "PublicConversationInfoFragment";

	/**
	 * Argument keys read by initData; the is-friend value is read as a String, not a boolean.
	 */
	public static final String PUBLIC_PLATFORM_CONTACT_ISFRIEND ="public_platform_contact_isfriend";
	public static final String PUBLIC_PLATFORM_CONTACT_OPEN_SID ="public_platform_contact_open_sid";
	public static final String PUBLIC_PLATFORM_CONTACT_OPEN_SHOW_ID="public_platform_contact_open_show_id";
	public static final String PUBLIC_PLATFORM_CONTACT_IMPRESA = "public_platform_contact_impresa";
	public static final String PUBLIC_PLATFORM_CONTACT_NICKNAME = "public_platform_contact_nickname";

	public static final int PUBLIC_PLATFORM_CONTACT_VERIFY_NO = 0;
	public static final int PUBLIC_PLATFORM_CONTACT_VERIFY_YES = 1;

	private View mDevideLine1;
	private View mDevideLine2;

	private TextView mNickNameTextView;
	private PrinofenCompositionTextView mImpresaTextView;
	private LinearLayout mButtonsLinearLayout;
	private RelativeLayout mNotifyLinearLayout;
	private Button mAtentionButton;
	
	private ImageView mPortraitImageView;
	private TextView mTelTextView;
	private TextView mEmailTextView;
	private TextView mAddressTextView;
	private TextView mBusinessTextView;

	private LinearLayout mCancelAttentionButton;
	private LinearLayout mDeleteChatRecordButton;
	private PrinofenSwitch mSwitchNotify;
	private ImageView mVerifyImageView;
	private LinearLayout mQRcodeView;

	protected ProgressDialogF mProgressDialog;

	/**
	 * Dialog ids passed to showDialog, which builds a different confirmation dialog for each.
	 */
	private final static int DIALOG_CANCEL_ATTENTION_NOT_ACCEPT = 0;
	private final static int DIALOG_CLEAR_HISTORY_NOT_ACCEPT = 1;
	/**
	 * Argument key whose boolean value initData stores in fromFlag, defaulting to false.
	 */
	public static final String INTENT_FROM_SCAN = "intent_from_scan";

	private BroadcastReceiver mReceiver;
	private boolean fromFlag;
	/**
	 * Built in initData and replaced as a whole when the fetch succeeds; handlers read it when
	 * they fire, so they see the latest object.
	 */
	private OpenFriendInfo mPublicPlatformContact;
	private File mPortraitDir;
	private OverlayPopup mNoviceGuideView;
	/**
	 * True only while updateViewData sets the notify switch, so the switch listener can tell
	 * data-driven changes from user taps.
	 */
	private boolean mSettingSwitchFromData;


	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// initViews must run before initData, because initData ends with setListener, which uses
		// the bound views. updateViewData runs last, so cached values show before the network
		// reply arrives.
		View view = inflater.inflate(R.layout.fragment_public_platform_contact_info,container,false);


		setTitle(R.string.activity_public_platform_contact_info_title);
		setBackgroundResource(R.drawable.activity_information_bg);
		// Directory used by updateViewData as the portrait disk cache path.
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		initViews(view);
		initData();
		updateViewData();
		return view;
	}

	/**
	 * Attaches the click handlers and the notify-switch handler; it must run after mProgressDialog
	 * is created in initData.
	 */
	private void setListener() {
		mAtentionButton.setOnClickListener(this);
		mCancelAttentionButton.setOnClickListener(this);
		mDeleteChatRecordButton.setOnClickListener(this);
		mSwitchNotify.setClickable(true);
		mSwitchNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, final boolean isChecked) {
				// Skips changes made by updateViewData, so loading data never sends a push-config
				// action.
				if(mSettingSwitchFromData){
					return;
				}
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setMessage(R.string.hint_waiting);
				mProgressDialog.show();
				Intent intent = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG");
				// The tag line holds the user id, as set in initData and initContactInfo.
				intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE_USERID", mPublicPlatformContact.getTagLine());
				intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE", isChecked);
				sendAction(intent, new ActionCallback(){
					@Override
					public void onResult(Intent intent) {
						if(mProgressDialog.isShowing()){
							mProgressDialog.cancel();
						}
						int statueCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
						// Any code other than 200, including -1 when the extra is absent, shows an
						// error and moves the switch back to its position before the tap.
						if(statueCode != 200){
							ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_server_error, Toast.LENGTH_SHORT).show();
							mSwitchNotify.setChecked(!isChecked, true);

						}
					}
				});
			}
		});
	}

	private void initViews(View account) {
		mNickNameTextView = (TextView) account
				.findViewById(R.id.textview_nickname);
		mImpresaTextView = (PrinofenCompositionTextView) account
				.findViewById(R.id.textview_impresa);
		mPortraitImageView = (ImageView) account
				.findViewById(R.id.imageview_portrait);
		mVerifyImageView = (ImageView) account.findViewById(R.id.imageview_verify);

		mTelTextView = (TextView) account.findViewById(R.id.textview_public_platform_info_tel);
		mEmailTextView = (TextView) account.findViewById(R.id.textview_public_platform_info_email);
		mAddressTextView = (TextView) account.findViewById(R.id.textview_public_platform_info_address);
		mBusinessTextView = (TextView) account.findViewById(R.id.textview_public_platform_info_industry);

		mButtonsLinearLayout = (LinearLayout) account.findViewById(R.id.linearlayout_public_platform_info_buttons);
		mNotifyLinearLayout = (RelativeLayout) account.findViewById(R.id.linearlayout_public_platform_notify);

		mAtentionButton  = (Button) account.findViewById(R.id.button_public_platform_info_action_attention);
		mCancelAttentionButton = (LinearLayout) account.findViewById(R.id.button_public_platform_info_cancel_attention);
		mDeleteChatRecordButton = (LinearLayout) account.findViewById(R.id.button_public_platform_info_clear_history);
		mSwitchNotify = (PrinofenSwitch) account.findViewById(R.id.switch_public_platform_info_notify);
		// Default state; updateViewData changes it only when homepage is "1" or "2".
		mSwitchNotify.setChecked(true);

		mQRcodeView = (LinearLayout) account.findViewById(R.id.linear_public_platform_qrcode);
		mQRcodeView.setOnClickListener(this);

		mDevideLine1 = account.findViewById(R.id.view_public_platform_info_divideline1);
		mDevideLine2 = account.findViewById(R.id.view_public_platform_info_divideline2);
	}

	/**
	 * Without arguments the contact stays empty with a null open sid, so updateViewData returns
	 * early and no fetch is sent; listeners are still attached.
	 */
	public void initData(){

		mProgressDialog = new ProgressDialogF(getActivity());


		Bundle bundle = getArguments();
		mPublicPlatformContact = new OpenFriendInfo();

		if(bundle != null){
			fromFlag = bundle.getBoolean(INTENT_FROM_SCAN, false);
			String userId = bundle.getString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
			String nickName = bundle.getString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE");
			String openShowId = bundle.getString(PUBLIC_PLATFORM_CONTACT_OPEN_SHOW_ID);
			String isfriend = bundle.getString(PUBLIC_PLATFORM_CONTACT_ISFRIEND);
			String openSid = bundle.getString(PUBLIC_PLATFORM_CONTACT_OPEN_SID);
			String impresa = bundle.getString(PUBLIC_PLATFORM_CONTACT_IMPRESA);

			// Argument values are set first; initContactInfo overwrites them if the provider has a
			// row.
			mPublicPlatformContact.setIsFriend(isfriend);
			mPublicPlatformContact.setTagLine(userId);
			mPublicPlatformContact.setMood(impresa);
			mPublicPlatformContact.setNickname(nickName);
			mPublicPlatformContact.setOpenShowId(openShowId);
			mPublicPlatformContact.setOpenSid(openSid);

			String columns[] = new String[] {"open_sid", "user_id", "nick_name",
					"impresa", "mobile_no", "address", "email", "portrait_url",
					"is_friend", "mood", "verify", "business", "is_receive"};

			String where;
			String[] whereArgs = null;
			// An open sid lookup is used when the user id is missing or "0". For example, userId
			// "0" and openSid "abc" give "open_sid = ?" with {"abc"}. Otherwise a non-null user id
			// is matched, and with neither the selection is empty and has no arguments.
			if(openSid != null && (userId == null || userId.equals("0"))){
				where = "open_sid = ?";
				whereArgs = new String[]{openSid};
			} else if(userId != null){
				where = "user_id = ?";
				whereArgs = new String[]{userId};
			}else {
				where = "";
			}
			Cursor cursor = null;
			try{
				cursor = getActivity().getContentResolver().query(PrinofenProviderUris.publicPlatformUri, columns, where, whereArgs, null);
				initContactInfo(cursor);
			}catch(Exception e){
				if(PrinofenLog.DEBUG_ENABLED){
					PrinofenLog.error(fTag," initData query PUBLIC_OPEN_PLATFORM_URI error");
					e.printStackTrace();
				}
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}

			// The sid is read after the provider merge, so a sid found only in the cached row is
			// still sent. An empty sid sends the action without the OPID extra.
			String openSid1 = mPublicPlatformContact.getOpenSid();

			Intent intent1 = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_PUBLIC_PLATFORM_FRIEND_INFO");
			if( !TextUtils.isEmpty(openSid1)){
				intent1.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_GET_PUBLIC_INFO_OPID", openSid1);
			}

			sendAction(intent1, new ActionCallback(){
				@Override
				public void onResult(Intent intent) {
					getPublicFriendsInfoResult(intent);
				}
			});
		}
		setListener();
	}

	/**
	 * Only a 200 code with a non-null contact extra is applied. The received object replaces the
	 * merged one rather than being merged into it, and is then shown and saved.
	 */
	private void getPublicFriendsInfoResult(Intent intent){
		int stateCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		if( stateCode == 200){
			mPublicPlatformContact = (OpenFriendInfo) intent.getSerializableExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_INFO");
			if(mPublicPlatformContact != null){
				updateViewData();
				updateContactInfoIntoDB(mPublicPlatformContact);
			}
		}
	}


	private void updateViewData() {
		// Nothing is shown until an open sid is known, either from arguments, the cached row or
		// the fetch reply.
		if(mPublicPlatformContact == null || mPublicPlatformContact.getOpenSid() == null){
			return;
		}
		String  formatImpresa ;
		formatImpresa = mPublicPlatformContact.getMood();
		// The mood text is parsed and re-formatted by TextFormatter before display.
		formatImpresa = TextFormatter.format(TextFormatter.parse(formatImpresa));
		mNickNameTextView.setText(mPublicPlatformContact.getNickname());
		mImpresaTextView.setText(formatImpresa);

		mTelTextView.setText(mPublicPlatformContact.getTelephone());
		mEmailTextView.setText(mPublicPlatformContact.getEmail());
		mAddressTextView.setText(mPublicPlatformContact.getAddress());
		mBusinessTextView.setText(mPublicPlatformContact.getBusiness());
		String  isFriend= mPublicPlatformContact.getIsFriend();
		// Any non-null value other than "0" and "false" counts as followed, for example "1" or
		// "true".
		if( isFriend != null && !isFriend.equals("0") && !isFriend.equals("false") ){
			setIsFriendVisible(true);
		}else{
			setIsFriendVisible(false);
		}

		String verify = mPublicPlatformContact.getVerify();
		// String.valueOf turns null into "null", so a null verify shows the icon without changing
		// its background. "0" hides it, "1" and "2" pick a drawable, and any other value keeps the
		// previous background.
		if("0".equals(String.valueOf(verify))){
			mVerifyImageView.setVisibility(View.GONE);
		} else {
			mVerifyImageView.setVisibility(View.VISIBLE);
			if("1".equals(String.valueOf(verify))){
				mVerifyImageView.setBackgroundResource(R.drawable.business);
			}else if("2".equals(String.valueOf(verify))){
				mVerifyImageView.setBackgroundResource(R.drawable.individuality);
			}
		}

		String homepage = mPublicPlatformContact.getHomepage();
		// Raised around setChecked so the switch listener returns early; the finally block lowers
		// it even if setChecked throws.
		mSettingSwitchFromData = true;
		try{
			if("2".equals(homepage)){
				mSwitchNotify.setChecked(false);
			}else if("1".equals(homepage)){
				mSwitchNotify.setChecked(true);
			}
		}finally{
			mSettingSwitchFromData = false;
		}

		String portraitHttpUri = ServerConfig.getString(getActivity(), AccountInfo.getUserId(), "portrait-url", null) + "hds/GetPortrait.aspx?";
		String portraitUrl = mPublicPlatformContact.getPortrait();
		// The company field carries the portrait crc, matching fillContentPublicPlatform, which
		// writes it to portrait_crc.
		String portraitCrc = mPublicPlatformContact.getCompany();

		String url = StoreConfig.buildImageUrl(
				portraitHttpUri, portraitUrl,
				portraitCrc);

		LoadOption loadOption = new LoadOption();
		loadOption.diskCachePath = mPortraitDir.getAbsolutePath();
		// The cache file name is the base URI plus the portrait path, and the crc is passed as the
		// image version.
		loadOption.fileName = portraitHttpUri + portraitUrl;
		loadOption.uri = portraitUrl;
		loadOption.imageVersion = portraitCrc;
		loadOption.userCache = true;
		// With an empty portrait path no load starts, and the image view keeps whatever the layout
		// gave it.
		if( !TextUtils.isEmpty(portraitUrl)){
			ImageLoader.display(
					getActivity(),
					url,
					mPortraitImageView,loadOption,R.drawable.default_icon_contact);
		}
	}

	/**
	 * Reads only the first row; a null or empty cursor leaves the argument values untouched.
	 * is_friend "true" in any case becomes "1" and anything else, including null, becomes "0".
	 * is_receive "1" becomes homepage "1" and anything else becomes "2", the two values
	 * updateViewData maps to the switch.
	 */
	private void initContactInfo(Cursor cur) {
		if(cur != null){
			if(cur.moveToFirst()){
				String openSid = cur.getString(cur.getColumnIndex("open_sid"));
				String userId = cur.getString(cur.getColumnIndex("user_id"));
				String nickName = cur.getString(cur.getColumnIndex("nick_name"));
				String impresa = cur.getString(cur.getColumnIndex("impresa"));
				String telePhone = cur.getString(cur.getColumnIndex("mobile_no"));
				String address = cur.getString(cur.getColumnIndex("address"));
				String email = cur.getString(cur.getColumnIndex("email"));
				String portrait = cur.getString(cur.getColumnIndex("portrait_url"));
				String isFriend = cur.getString(cur.getColumnIndex("is_friend"));
				boolean isNotify = "1".equals(cur.getString(cur.getColumnIndex("is_receive")));
				String verify = cur.getString(cur.getColumnIndex("verify"));
				String business = cur.getString(cur.getColumnIndex("business"));
				mPublicPlatformContact.setOpenSid(openSid);
				mPublicPlatformContact.setTagLine(userId);
				mPublicPlatformContact.setNickname(nickName);
				mPublicPlatformContact.setMood(impresa);
				mPublicPlatformContact.setTelephone(telePhone);
				mPublicPlatformContact.setAddress(address);
				mPublicPlatformContact.setEmail(email);
				mPublicPlatformContact.setPortrait(portrait);
				mPublicPlatformContact.setVerify(verify);
				mPublicPlatformContact.setBusiness(business);

				if("true".equalsIgnoreCase(isFriend)){
					mPublicPlatformContact.setIsFriend("1");
				}else{
					mPublicPlatformContact.setIsFriend("0");
				}
				if(isNotify){
					mPublicPlatformContact.setHomepage("1");
				}else{
					mPublicPlatformContact.setHomepage("2");
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Dismisses the guide popup, if one exists, before the fragment is destroyed.
		if(mNoviceGuideView != null){
			mNoviceGuideView.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * A followed contact shows the action buttons, notify row, QR row and both dividers, and hides
	 * the follow button; an unfollowed contact gets the reverse.
	 */
	private void  setIsFriendVisible(boolean visible){
		if(visible){
			mButtonsLinearLayout.setVisibility(View.VISIBLE);
			mNotifyLinearLayout.setVisibility(View.VISIBLE);
			mQRcodeView.setVisibility(View.VISIBLE);

			mDevideLine1.setVisibility(View.VISIBLE);
			mDevideLine2.setVisibility(View.VISIBLE);
			mAtentionButton.setVisibility(View.GONE);

		}else{
			mButtonsLinearLayout.setVisibility(View.GONE);
			mNotifyLinearLayout.setVisibility(View.GONE);
			mQRcodeView.setVisibility(View.GONE);

			mDevideLine1.setVisibility(View.GONE);
			mDevideLine2.setVisibility(View.GONE);
			mAtentionButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Updates the provider row matching the contact's open sid, or inserts a new row if none
	 * exists; query and write failures are not caught here, and the cursor is always closed.
	 */
	private void updateContactInfoIntoDB(OpenFriendInfo OpenFriendInfo) {
		Cursor cur = null;
		try{
			ContentValues values = new ContentValues();
			fillContentPublicPlatform(values, OpenFriendInfo);
			cur = getActivity().getContentResolver().query(PrinofenProviderUris.publicPlatformUri, null, "open_sid = ? ", new String[]{OpenFriendInfo.getOpenSid()}, null);
			if( cur != null && cur.moveToFirst() ){

				String portraitCrc = cur.getString(cur.getColumnIndex("portrait_crc"));

				// If the stored crc is "0" and the new portrait path is non-null and does not
				// contain the default avatar name, "-1" replaces the crc that
				// fillContentPublicPlatform put.
				if(("0".equals(portraitCrc)) && OpenFriendInfo.getPortrait() != null && !(OpenFriendInfo.getPortrait().contains("defalut_avatar.jpg"))){
					values.put("portrait_crc", "-1");
				}
				getActivity().getContentResolver().update(PrinofenProviderUris.publicPlatformUri, values ,"open_sid = ? ", new String[]{OpenFriendInfo.getOpenSid()});
			}else{
				getActivity().getContentResolver().insert(PrinofenProviderUris.publicPlatformUri, values);
			}
		}finally{
			if(cur != null){
				cur.close();
			}
		}
	}

	/**
	 * Puts only non-null fields, so an update leaves the other columns as they were. is_friend "1"
	 * or "true" is stored as "true" and "0" as "false"; other values put nothing. Homepage is
	 * written to is_receive and hometown to number_400.
	 */
	public static void fillContentPublicPlatform(ContentValues values, OpenFriendInfo OpenFriendInfo) {
		if (OpenFriendInfo.getOpenSid() != null) {
			values.put("open_sid", OpenFriendInfo.getOpenSid());
		}
		if (OpenFriendInfo.getOpenShowId() != null) {
			values.put("open_show_id", OpenFriendInfo.getOpenShowId());
		}
		if (OpenFriendInfo.getNickname() != null) {
			values.put("nick_name", OpenFriendInfo.getNickname());
		}
		if(OpenFriendInfo.getVerify() != null){
			values.put("verify", OpenFriendInfo.getVerify());
		}
		if (OpenFriendInfo.getIsFriend() != null) {
			if ("1".equals(OpenFriendInfo.getIsFriend()) || "true".equals(OpenFriendInfo.getIsFriend())) {
				values.put("is_friend", "true");
			} else if("0".equals(OpenFriendInfo.getIsFriend())){
				values.put("is_friend", "false");
			}
		}
		if (OpenFriendInfo.getDescription() != null) {
			values.put("description", OpenFriendInfo.getDescription());
		}
		if (OpenFriendInfo.getPortrait() != null) {
			values.put("portrait_url", OpenFriendInfo.getPortrait());
		}
		if (OpenFriendInfo.getCompany() != null) {
			values.put("portrait_crc", OpenFriendInfo.getCompany());
		}
		if (OpenFriendInfo.getMood() != null) {
			values.put("impresa", OpenFriendInfo.getMood());
		}
		if (OpenFriendInfo.getHomepage() != null) {
			values.put("is_receive", OpenFriendInfo.getHomepage());
		}

		if (OpenFriendInfo.getEmail() != null) {
			values.put("email", OpenFriendInfo.getEmail());
		}

		if (OpenFriendInfo.getAddress() != null) {
			values.put("address", OpenFriendInfo.getAddress());
		}

		if (OpenFriendInfo.getTelephone() != null) {
			values.put("mobile_no", OpenFriendInfo.getTelephone());
		}

		if(OpenFriendInfo.getBusiness() != null){
			values.put("business", OpenFriendInfo.getBusiness());
		}

		if(OpenFriendInfo.getHometown() != null){
			values.put("number_400", OpenFriendInfo.getHometown());
		}

		// Put unconditionally, so a null tag line writes null into user_id.
		values.put("user_id", OpenFriendInfo.getTagLine());
	}

	/**
	 * Status 200 marks the contact followed, saves it, shows a toast and switches the layout.
	 * Codes 301, 311, 343 and 346 each show their own toast, and any other code, including -1 for
	 * a missing extra, shows the server error.
	 */
	private void getAddPublicFriendsResult(Intent intent){
		if(mProgressDialog.isShowing()){
			mProgressDialog.cancel();
		}
		int stateCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		if( stateCode == 200 ){
			mPublicPlatformContact.setIsFriend("1");
			updateContactInfoIntoDB(mPublicPlatformContact);
			ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_info_attention_success, Toast.LENGTH_SHORT).show();
			setIsFriendVisible(true);
		}else if( stateCode == 301){
			ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_is_friends, Toast.LENGTH_SHORT).show();
		}else if ( stateCode == 311){
			ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_no_friends, Toast.LENGTH_SHORT).show();
		}else if( stateCode == 343){
			ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_so_more, Toast.LENGTH_SHORT).show();
		}else if( stateCode == 346){
			ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_info_more, Toast.LENGTH_SHORT).show();
		}else {
			ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_server_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The QR page opens only when an open sid is known; it receives the sid, name, portrait
		// path, crc and uri type 2.
		switch(v.getId()){
		case R.id.linear_public_platform_qrcode:
			StatisticsLogger.logEvent(1110040232);
			String openSid = mPublicPlatformContact.getOpenSid();
			if( !TextUtils.isEmpty(openSid) ){
				StatisticsLogger.logEvent(1110080022);
				
				QRBusinessCardFragment qrBusinessCardFragment = new QRBusinessCardFragment();
				Bundle bundle = new Bundle();
				bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_ID", openSid);
				bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_NAME" , mNickNameTextView.getText().toString());
				bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_URI"  , mPublicPlatformContact.getPortrait());
				bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_CRC"  , mPublicPlatformContact.getCompany());
				bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_NAME" , mPublicPlatformContact.getNickname());
				bundle.putInt("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE" , 2);

				qrBusinessCardFragment.setArguments(bundle);
				FragmentNavigator.showFragment(qrBusinessCardFragment);
				NetworkUtil.hideSoftInput(getActivity(), (View) null);
			}
			break;
		case R.id.button_public_platform_info_clear_history:
			showDialog(DIALOG_CLEAR_HISTORY_NOT_ACCEPT);
			StatisticsLogger.logEvent(1110040236);
			break;
		case R.id.button_public_platform_info_cancel_attention:
			// The progress message is set here because the dialog's confirm handler shows
			// mProgressDialog without setting text.
			mProgressDialog.setMessage(getString(R.string.unfollow));
			showDialog(DIALOG_CANCEL_ATTENTION_NOT_ACCEPT);
			StatisticsLogger.logEvent(1110040239);
			break;
		case R.id.button_public_platform_info_action_attention:
			// The follow request carries the open sid, and getAddPublicFriendsResult handles the
			// reply.
			Intent intent = new Intent();
			intent.setAction("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND");
			intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID", mPublicPlatformContact.getOpenSid());
			mProgressDialog.setMessage(getString(R.string.following));
			mProgressDialog.show();
			sendAction(intent, new ActionCallback(){
				@Override
				public void onResult(Intent intent) {
					getAddPublicFriendsResult(intent);
				}
			});
			StatisticsLogger.logEvent(1110040230);
			break;
		}
	}

	/**
	 * On 200 the contact row is deleted by open sid, then the chat data is deleted by user id.
	 * Rich-text rows go first, because their subquery selects ids from message rows that the next
	 * delete removes.
	 */
	private void getDeletePublicFriendsResult(Intent intent){
		if(mProgressDialog.isShowing()){
			mProgressDialog.cancel();
		}
		int stateCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		if( stateCode== 200){
			ContentResolver contentResolver = getActivity().getContentResolver();
			int removedContacts =contentResolver.delete(
					PrinofenProviderUris.publicPlatformUri,
					"open_sid=?",
					new String[] { mPublicPlatformContact.getOpenSid() });
			contentResolver.delete(PrinofenProviderUris.richTextMessageUri,
					"conversation_id in (select _id from message where target = ?) ",
					new String[] { mPublicPlatformContact.getTagLine() });
			contentResolver.delete(PrinofenProviderUris.messageUri,
					"target = ? ", new String[] { mPublicPlatformContact.getTagLine() });

			contentResolver.delete(
					PrinofenProviderUris.recentConversationUri,
					"target = ?",
					new String[]{ mPublicPlatformContact.getTagLine() });
			// The success toast appears only if a contact row was actually deleted.
			if(removedContacts > 0){
				ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_info_cancel_attention_success, Toast.LENGTH_LONG).show();
			}

			// Without a SearchNumberFragment on the stack, every fragment is removed. Otherwise
			// the page stays and shows the follow button.
			if(FragmentNavigator.findFragmentByTag(SearchNumberFragment.class.getName()) == null){
				FragmentNavigator.removeAllFragments();
			}else{
				setIsFriendVisible(false);
			}
		}else {
			ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_server_error, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Builds and shows the dialog for the given id and returns it; an unknown id returns null and
	 * shows nothing.
	 */
	public Dialog showDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CANCEL_ATTENTION_NOT_ACCEPT:
			dialog = new AlertDialogF.Builder(getActivity())
					.setTitle(R.string.dialog_title_alert)
					.setMessage(String.format(getString(R.string.activity_public_platform_contact_cancel_attention_tip), mPublicPlatformContact.getNickname()))
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									StatisticsLogger.logEvent(1110040240);
									Intent intent = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DELETE_PUBLIC_PLATFORM_FRIEND");
									intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_SID",mPublicPlatformContact.getOpenSid());
									String userId = mPublicPlatformContact.getTagLine();
									// The user id is sent only when it is non-empty and not "0".
									if(!TextUtils.isEmpty(userId) && !userId.equals("0") ){
										intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_USERID", userId);
									}
									mProgressDialog.show();
									sendAction(intent, new ActionCallback(){
										@Override
										public void onResult(Intent intent) {
											getDeletePublicFriendsResult(intent);
										}
									});
								}
							})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											StatisticsLogger.logEvent(1110040241);
										}
									}).create();
			dialog.show();
			break;
		case DIALOG_CLEAR_HISTORY_NOT_ACCEPT:
			dialog = new AlertDialogF.Builder(getActivity())
					.setTitle(R.string.dialog_title_alert)
					.setMessage(getString(R.string.activity_public_platform_contact_clear_history_not_accept))
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									StatisticsLogger.logEvent(1110040237);
									// Same three deletes as a successful unfollow, in the same
									// order, but the contact row is kept.
									ContentResolver contentResolver = getActivity().getContentResolver();
									contentResolver.delete(PrinofenProviderUris.richTextMessageUri,
											"conversation_id in (select _id from message where target = ?) ",
											new String[] { mPublicPlatformContact.getTagLine() });
									contentResolver.delete(PrinofenProviderUris.messageUri,
											"target = ? ", new String[] { mPublicPlatformContact.getTagLine() });

									contentResolver.delete(
											PrinofenProviderUris.recentConversationUri,
											"target = ?",
											new String[]{ mPublicPlatformContact.getTagLine() });
									ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_clear_history_sucess, Toast.LENGTH_SHORT).show();
								}
							})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
										                    int which) {
											dialog.dismiss();
											StatisticsLogger.logEvent(1110040238);
										}
									}).create();
			dialog.show();
			break;
		}
		return dialog;
	}

	/**
	 * A null context returns silently, a null or empty number shows a toast, and a failed dial
	 * shows another toast.
	 */
	public final static void makeACall(Context context, String number) {
		if (context == null) {
			return;
		}
		if( number == null || number.length() == 0 ){
			ToastHelper.makeText(context, R.string.phonenumber_cannot_null, Toast.LENGTH_SHORT).show();
			return;
		}
		if( !NetworkUtil.dial(context, number) ){
			ToastHelper.makeText(context, R.string.cannot_connect, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver lives only while the fragment is resumed.
		registerReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver();
	}

	private void registerReceiver(){

		// Registers only when no receiver is held, so a repeated resume does not register twice.
		if(mReceiver == null){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND");
			intentFilter.addAction("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DELETE_PUBLIC_PLATFORM_FRIEND");
			mReceiver = new BroadcastReceiver(){

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if(PrinofenLog.DEBUG_ENABLED){
						PrinofenLog.debug(fTag,fTag +" receive action = "+ action);
					}
					// The broadcast sid is compared with this contact's sid, so results for other
					// contacts are ignored.
					String openSid = mPublicPlatformContact.getOpenSid();
					if("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND".equals(action)){
						String addOpenSid = intent.getStringExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID");
						int statueCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
						if(mPublicPlatformContact != null && statueCode == 200 && openSid != null && openSid.equals(addOpenSid)){
							setIsFriendVisible(true);
						}
					}else if("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DELETE_PUBLIC_PLATFORM_FRIEND".equals(action)){
						String deleteOpenSid = intent.getStringExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_SID");
						int statueCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
						if(mPublicPlatformContact != null &&  statueCode == 200 && openSid != null && openSid.equals(deleteOpenSid)){
							setIsFriendVisible(false);
						}
					}
				}
			};
			getActivity().registerReceiver(mReceiver, intentFilter);
		}
	}

	private void unregisterReceiver(){
		if(mReceiver != null){
			try {
				// An unregister failure is only logged, and only when debug logging is on; the
				// field is cleared either way.
				getActivity().unregisterReceiver(mReceiver);
			} catch (Exception e) {
				if (PrinofenLog.DEBUG_ENABLED) {
					PrinofenLog.error("ContactListActivity", e.toString());
					e.printStackTrace();
				}
			}
			// allow registerReceiver to register again on the next resume
			mReceiver = null;
		}
	}
}
