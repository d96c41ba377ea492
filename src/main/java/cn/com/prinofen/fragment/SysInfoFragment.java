/*
 * Shows one public platform account's profile and lets the user switch message receiving on or
 * off, open its history, clear its chat records or open its conversation. The profile is filled in
 * three passes: first from fragment arguments, then from the local provider row matched by user
 * id, then from a server reply that replaces the in-memory contact and writes changed fields back
 * to that row. The isReceive flag and setIsFriendVisible keep the buttons and status label in step
 * with the receive state. A receiver, registered in onResume and unregistered in onPause, re-reads
 * the row when a push-config broadcast arrives, except for the one that follows this fragment's
 * own request, which isSelfClick skips.
 */
package cn.com.prinofen.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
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
import cn.com.prinofen.util.MemoryLogger;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.widget.shapeimageview.CircularImageView;

import java.io.File;

/**
 * Handles clicks from its own rows and buttons by switching on the view id in onClick.
 */
public class SysInfoFragment extends BaseFragment implements View.OnClickListener {

	public static final String INTENT_FROM_SCAN = "intent_from_scan";
	
	public static final String PUBLIC_PLATFORM_CONTACT_OPEN_SHOW_ID = "public_platform_contact_open_show_id";
	
	public static final String	PUBLIC_PLATFORM_CONTACT_IMPRESA = "public_platform_contact_impresa";
	
	public static final String	PUBLIC_PLATFORM_CONTACT_NICKNAME = "public_platform_contact_nickname";
	
	public static final String	PUBLIC_PLATFORM_CONTACT_NUMBER400 = "public_platform_contact_number400";
	
	/**
	 * Argument key for the account's open sid; the other argument values are read with full
	 * literal keys instead.
	 */
	public static final String	PUBLIC_PLATFORM_CONTACT_OPEN_SID = "public_platform_contact_open_sid";
	
	public static final String	PUBLIC_PLATFORM_CONTACT_ISFRIEND = "public_platform_contact_isfriend";
	
	/**
	 * Argument key for a boolean; when true, the layout shows the check-message row in place of
	 * the clear-record row.
	 */
	public static final String	ISFROMESYSSERVICE = "isfromsysserver";
	
	/***
	 * 未验证
	 */
	public static final int		PUBLIC_PLATFORM_CONTACT_VERIFY_NO = 0;
	
	/***
	 * 企业验证
	 */
	public static final int		PUBLIC_PLATFORM_CONTACT_VERIFY_YES = 1;
	
	/**
	 * 对话框	取消关注，拒绝接受消息
	 */
	private static final int DIALOG_CANCEL_ATTENTION_NOT_ACCEPT = 0;
	
	private View mDivisionView;
	
	private Button mCancelAttentionButton;
	
	private TextView mOpenShowIdTextView;
	
	private TextView	mNickNameTextView;
	
	private TextView	mImpresaTextView;
	
	private TextView	mJianjieTextView;
	
	private ImageView	mVerifyImageView;
	
	private CircularImageView mPortraitImageView;
	
	private Button mAtentionButton;
	
	private LinearLayout mGetHistoryMessage;

	private LinearLayout mClearHistoryRecord;

	private LinearLayout mCheckMessage;
	
	/**
	 * Disk cache directory for portraits; it is set during view creation, before any image load
	 * calls getAbsolutePath on it.
	 */
	private File mPortraitDir;
	
	/***
	 * 公共帐号名称
	 */
	private String			nickName;
	
	/***
	 * 公共帐号Open_sid
	 */
	private String			mOpenSid;
	
	/**
	 * 公共帐号介绍
	 */
	private String			mImpresa;
	
	/**
	 * Key for the local provider lookups; it may be replaced by the row's own user_id or, when
	 * still null, by the server's tag line.
	 */
	private String			userId;
	
	protected ProgressDialogF	mProgressDialog;
	
	/**
	 * Created empty, seeded from arguments and the local row, then replaced whole by the server
	 * result; its tag line holds the user id used as the message target for deletes and push
	 * config.
	 */
	private OpenFriendInfo		publicPlatformContact;
	
	/**
	 * Starts true, so with no arguments the server result shows the enabled layout; both database
	 * reads and setIsFriendVisible overwrite it.
	 */
	private boolean				isReceive = true;
	
	/**
	 * Set just before this fragment sends its own push-config request, so the receiver ignores the
	 * next broadcast instead of reloading.
	 */
	private boolean				isSelfClick = false;
	
	private UserPushSetReceiver	mPushSetReceiver;
	
	private IntentFilter		intentFilter;
	
	private boolean isFromSys = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("SysInfoActivity-->onCreate");
		}
		// Built once here so that the same receiver instance is registered in onResume and
		// unregistered in onPause.
		mPushSetReceiver = new UserPushSetReceiver();
		intentFilter = new IntentFilter();
		// Same action string that setOpenOrCloseListener sends, so changes made elsewhere also
		// reach this receiver.
		intentFilter.addAction("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG");
	}
	
	
	
	
	@Override
	public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sys_info, container, false);
		
		setBackgroundResource(R.drawable.activity_information_bg); 
		
		setTitle(R.string.activity_public_platform_contact_info_title);
		
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		
		// Views must be bound before listeners are set and before any text below is written to
		// them.
		initViews(view);
		
		setListener();
		
		mProgressDialog = new ProgressDialogF(getActivity());
		
		Bundle extra = getArguments();
		// Created even without arguments so that later getters on it never run on a null
		// reference.
		publicPlatformContact = new OpenFriendInfo();
		
		if ( null != extra ) {
			
			nickName = extra.getString("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_CONTACT_NICKNAME");
			
			mOpenSid = extra.getString(PUBLIC_PLATFORM_CONTACT_OPEN_SID);
			
			mImpresa = extra.getString("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_CONTACT_IMPRESA");
			
			userId = extra.getString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
			
			isFromSys = extra.getBoolean(ISFROMESYSSERVICE, false);
			
			// Initial layout for the system source; setIsFriendVisible repeats this choice
			// whenever receiving is enabled.
			if(isFromSys) {
				mClearHistoryRecord.setVisibility(View.GONE);
				mCheckMessage.setVisibility(View.VISIBLE);
			}
			
			if ( !TextUtils.isEmpty(nickName)) {
				mNickNameTextView.setText(nickName);
			}
			
			if (!TextUtils.isEmpty(mImpresa)){
				mImpresaTextView.setText(mImpresa);
			}
			
			// Argument values are stored first and may be overwritten by the local row below.
			publicPlatformContact.setMood(mImpresa);
			
			publicPlatformContact.setNickname(nickName);
			
			publicPlatformContact.setOpenSid(mOpenSid);
			
			// Without a user id no local row is read, and the visibility state is left for the
			// server result to apply.
			if (userId != null) {
				Cursor	cursor = null;
				
				try {
					// 从数据库查询公共号详细信息，如果在数据库中没有该信息，则取出默认显示
					cursor = getActivity()
					.getContentResolver()
					.query(PrinofenProviderUris.publicPlatformUri,
							new String[] { 
									"is_friend",
									"open_sid", 
									"user_id",
									"is_receive",
									"verify",
									"uri",
									"number_400",
									"mobile_no",
									"impresa",
									"nick_name" }, 
							"user_id = ? ",
							new String[] { userId }, null);
					
					// Only the first matching row is used.
					if ( null != cursor && cursor.moveToFirst() ) {
						mImpresa = cursor.getString(cursor.getColumnIndex("impresa"));
						if (!TextUtils.isEmpty(mImpresa))
							mImpresaTextView.setText(mImpresa);
						
						nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
						if(!TextUtils.isEmpty(nickName)) {
							mNickNameTextView.setText(nickName);
						}
						
						// is_receive is read as a string; only "1" counts as receiving, so null or
						// "0" both mean not receiving.
						isReceive = "1".equals(cursor.getString(cursor
							.getColumnIndex("is_receive")));
						
						mOpenSid = cursor.getString(cursor.getColumnIndex("open_sid"));
						int verify = cursor.getInt(cursor
							.getColumnIndex("verify"));

						userId = cursor.getString(cursor.getColumnIndex("user_id"));
						
						if(!TextUtils.isEmpty(userId)) {
							// The tag line carries the row's user id; an empty value leaves it
							// unset, which later disables clearing records.
							publicPlatformContact.setTagLine(userId);
						}
						
						publicPlatformContact.setPortrait(cursor.getString(cursor
							.getColumnIndex("uri")));
						
						
						publicPlatformContact.setOpenSid(mOpenSid);
						
						// Homepage "1" or "2" records the receive state on the contact alongside
						// the layout change.
						if (isReceive) {
							publicPlatformContact.setHomepage("1");
							setIsFriendVisible(true);

						} else {
							publicPlatformContact.setHomepage("2");
							setIsFriendVisible(false);
						}
						publicPlatformContact.setVerify(String.valueOf(verify));
						
						// Badge rule: 0 hides it, 1 shows the business drawable, 2 shows the
						// individuality drawable; any other value, for example 3, shows the view
						// with its background unchanged.
						if ("0".equals(String.valueOf(verify))) {
							
							mVerifyImageView.setVisibility(View.GONE);
							
						} else {

							mVerifyImageView.setVisibility(View.VISIBLE);

							if ("1".equals(String.valueOf(verify))) {

								mVerifyImageView.setBackgroundResource(R.drawable.business);

							} else if ("2".equals(String.valueOf(verify))) {

								mVerifyImageView.setBackgroundResource(R.drawable.individuality);

							}

						}
						
					} else {
						
						// With no local row, the account is treated as not receiving.
						publicPlatformContact.setHomepage("2");
						
						setIsFriendVisible(false);
					}
					
					// 公共号头像下载和显示
					String baseUrl = ServerConfig.getValue(getActivity(),
							AccountInfo.getAccountId(), "portrait-url",
							null)
							+ "hds/GetPortrait.aspx?";

					// The portrait comes from the row's uri column; the image version comes from
					// the contact's company field.
					String portrait = publicPlatformContact.getPortrait();
					String portriatCrc = publicPlatformContact.getCompany();
					
					final String url = StoreConfig.buildImageUrl(baseUrl, portrait,  portriatCrc);
					
					// The cache file name is the base URL plus the portrait, and the image version
					// is passed so the loader can tell versions apart.
					final LoadOption option = new LoadOption();
					option.diskCachePath = mPortraitDir.getAbsolutePath();
					option.fileName = baseUrl + portrait;
					option.uri = portrait;
					option.imageVersion = portriatCrc;
					option.userCache = true;
					
					// With an empty portrait no load is started and the image view keeps its
					// layout image.
					if(!TextUtils.isEmpty(portrait)) {
						ImageLoader.displayImage(getActivity(), url, mPortraitImageView, option, R.drawable.default_icon_contact );
					}
				
				} finally {
					// Closed in finally so the cursor is released even if a view update above
					// throws.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		

		// 从服务器获取公共号详细信息
		Intent intent = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_PUBLIC_PLATFORM_FRIEND_INFO");
		// Without an open sid the request goes out with no id extra.
		if (!TextUtils.isEmpty(mOpenSid))
			intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_GET_PUBLIC_INFO_OPID", mOpenSid);
		// The result intent is handled by getPublicFriendsInfoResult.
		sendAction(intent, new ActionCallback() {
			
			@Override
			public void onResult(Intent intent) {
				getPublicFriendsInfoResult(intent);
			}
		});
		
		// Re-reads the same row with all columns, which also gives it the portrait_crc column that
		// the first query does not select.
		initContactInfo();
		return view;
		
	}
	
	private void setListener() {
	
		mAtentionButton.setOnClickListener(this);
		mCancelAttentionButton.setOnClickListener(this);
		mGetHistoryMessage.setOnClickListener(this);
		mClearHistoryRecord.setOnClickListener(this);
		mCheckMessage.setOnClickListener(this);
	}
	
	private void initViews(View view) {
		mNickNameTextView = (TextView) view.findViewById(R.id.textview_nickname);
		mOpenShowIdTextView = (TextView) view.findViewById(R.id.textview_impresa);
		mJianjieTextView = (TextView) view.findViewById(R.id.textview_jianjie);
		mImpresaTextView = (TextView) view.findViewById(R.id.textview_description);
		mPortraitImageView = (CircularImageView) view.findViewById(R.id.imageview_portrait);
		mVerifyImageView = (ImageView) view.findViewById(R.id.imageview_verify);
		
		mAtentionButton = (Button) view.findViewById(R.id.button_public_platform_info_action_attention);
		mCancelAttentionButton = (Button) view.findViewById(R.id.button_public_platform_info_cancel_attention);
		mGetHistoryMessage = (LinearLayout) view.findViewById(R.id.button_public_platform_info_get_history_message);
		mClearHistoryRecord = (LinearLayout) view.findViewById(R.id.button_public_platform_info_clear_record_message);
		mCheckMessage = (LinearLayout) view.findViewById(R.id.button_public_platform_info_check_message);
		
		mDivisionView = view.findViewById(R.id.view_syspublic_platform_info_division);
	}
	
	/**
	 * When offline, shows a toast and sends nothing, leaving isSelfClick unchanged. Otherwise it
	 * marks the request as self-made, shows the progress dialog and sends the target user id (the
	 * tag line) with the boolean. On status 200 it updates the layout and, when closing, also
	 * deletes that target's local chat data; on any other status it shows a server-error toast.
	 */
	private void setOpenOrCloseListener(final boolean open) {
		if ( !NetworkUtil.isNetworkAvailable(getActivity()) ) {
			ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG).show();
		} else {
			isSelfClick = true;
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Only the opening path sets a message here; for closing, onClick sets the
			// cancel-waiting message before the confirmation dialog.
			if ( open ) {
				mProgressDialog.setMessage(R.string.progress_common_hint_waiting);
			}
			mProgressDialog.show();
			
			Intent intent = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG");
			if ( !TextUtils.isEmpty(publicPlatformContact.getTagLine()) ) {
				intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE_USERID", publicPlatformContact.getTagLine());
			}
			
			// Both branches put the same key with the value of open.
			if ( open ) {
				//开启接收
				intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE", 
						open);
			} else {
				//关闭接收
				intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE", 
						open);
			}
			
			sendAction(intent,new ActionCallback() {
				
				@Override
				public void onResult(Intent intent) {
					// The dialog is closed before the status check so it also closes on failure.
					if ( mProgressDialog.isShowing() ) {
						mProgressDialog.cancel();
					}
					// A missing status code reads as -1 and is treated as a failure.
					if ( intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1) == 200 ) {
						//开启接收
						if ( open ) {
							//更改界面
							setIsFriendVisible(true);
						} else {
							//关闭接收
							//更改界面
							setIsFriendVisible(false);

							// 清除该公共帐号聊天记录
							if(!TextUtils.isEmpty(publicPlatformContact.getTagLine())) {
								
								// Rich text rows are deleted first because their filter selects
								// message ids by target; deleting the messages first would leave
								// those rows unmatched.
								ContentResolver	resolver = getActivity().getContentResolver();
								// 清除富文本聊天消息
								resolver.delete(PrinofenProviderUris.richTextMessageUri, "conversation_id in (select _id from message where target = ?) ",
										new String[] {publicPlatformContact.getTagLine()});
								// 清除消息记录
								resolver.delete(PrinofenProviderUris.messageUri,  "target = ? ",
										new String[] {publicPlatformContact.getTagLine()});
								// 清除会话记录
								resolver.delete(PrinofenProviderUris.recentConversationUri, 
										"target = ?", 
										new String[] {publicPlatformContact.getTagLine()});
							}
						}
						
					} else {
						ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_server_error, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so broadcasts are only handled while the
		// fragment is resumed.
		getActivity().unregisterReceiver(mPushSetReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("SysInfoActivity-->onResume");
		}
		getActivity().registerReceiver(mPushSetReceiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("SysInfoActivity-->onDestroy");
		}
	}
	
	/**
	 * 用于面板的初始化
	 */
	private void initContactInfo() {
		// Reads the full row by user id and, unlike the creation path, writes nickname and impresa
		// even when they are empty. It does not touch the verification badge. With no matching
		// row, nothing changes.
		if (userId != null) {
			Cursor	cursor = null;
			
			try {
				// 从数据库查询公共号详细信息，如果在数据库中没有该信息，则取出默认显示
				cursor = getActivity()
				.getContentResolver()
				.query(PrinofenProviderUris.publicPlatformUri,
						null,
						"user_id = ? ",
						new String[] { userId }, null);
				if ( null != cursor && cursor.moveToFirst() ) {
					
					mImpresa = cursor.getString(cursor.getColumnIndex("impresa"));
					
					// 设置impresa
					mImpresaTextView.setText(mImpresa);
					
					// 设置名字
					mNickNameTextView.setText(cursor.getString(cursor.getColumnIndex("nick_name")));
					
					// Both ids are replaced by the row's values, so later lookups and the click
					// handlers use them.
					mOpenSid = cursor.getString(cursor.getColumnIndex("open_sid"));
					
					userId = cursor.getString(cursor.getColumnIndex("user_id"));
					
					//设置是否接收消息
					isReceive = "1"	.equals(cursor.getString(cursor.getColumnIndex("is_receive")));
					
					// Reapplies the layout from the stored receive state, which lets a broadcast
					// from elsewhere refresh the buttons.
					if (isReceive) {
						publicPlatformContact.setHomepage("1");
						setIsFriendVisible(true);
					} else {
						publicPlatformContact.setHomepage("2");
						setIsFriendVisible(false);
					}

					// 公共号头像下载和显示
					String baseUrl = ServerConfig.getValue(getActivity(),
							AccountInfo.getAccountId(), "portrait-url",
							null)
							+ "hds/GetPortrait.aspx?";
					// The portrait comes from the in-memory contact rather than the row, so after
					// a server reply it is the server's value.
					String portrait = publicPlatformContact.getPortrait();
					// Here the image version comes from the row's portrait_crc column, not from
					// the contact.
					String portriatCrc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
					
					String imageUrl = StoreConfig.buildImageUrl(baseUrl, portrait, portriatCrc);
					final LoadOption option = new LoadOption();
					option.diskCachePath = mPortraitDir.getAbsolutePath();
					option.fileName = baseUrl + portrait;
					option.uri = portrait;
					option.imageVersion = portriatCrc;
					option.userCache = true;
					
					if(!TextUtils.isEmpty(portrait)) {
						ImageLoader.displayImage(getActivity(), imageUrl, mPortraitImageView, option, R.drawable.default_icon_contact );
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * Enabling shows the history row, divider and cancel button, hides the attention button, and
	 * picks the clear-record or check-message row by isFromSys. Disabling hides all of those but
	 * the history row, which it leaves as it was, and shows only the attention button. Both set
	 * isReceive to match.
	 */
	private void setIsFriendVisible (boolean isFriend) {
		if (isFriend) {
			isReceive = true;
			mOpenShowIdTextView.setText("(已启用)");
			mGetHistoryMessage.setVisibility(View.VISIBLE);
			if(isFromSys) {
				mClearHistoryRecord.setVisibility(View.GONE);
				mCheckMessage.setVisibility(View.VISIBLE);
			} else {
				mClearHistoryRecord.setVisibility(View.VISIBLE);
				mCheckMessage.setVisibility(View.GONE);
			}
			
			mDivisionView.setVisibility(View.VISIBLE);
			mCancelAttentionButton.setVisibility(View.VISIBLE);
			mAtentionButton.setVisibility(View.GONE);
			
		} else {
			isReceive = false;
			mOpenShowIdTextView.setText("(未启用)");
			mCancelAttentionButton.setVisibility(View.GONE);
			mClearHistoryRecord.setVisibility(View.GONE);
			mCheckMessage.setVisibility(View.GONE);
			mDivisionView.setVisibility(View.GONE);
			mAtentionButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Acts only on status 200 with a non-null info; a 200 with no info changes nothing, and any
	 * other status shows a toast. After updating the views and portrait, it writes the server
	 * values back to the local row found by open sid.
	 */
	private void getPublicFriendsInfoResult(Intent intent) {
		if ( intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1) == 200 ) {
			OpenFriendInfo info = (OpenFriendInfo) intent.getSerializableExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_INFO");
			
			if ( null != info) {
				// Replacing the contact drops the tag line and homepage set earlier, so later
				// getTagLine calls return the server's value.
				publicPlatformContact = info;
				
				// The server reply does not carry the receive state; the current isReceive is
				// applied again.
				if (isReceive) {
					setIsFriendVisible(true);
				} else {
					setIsFriendVisible(false);
				}
				
				// 设置impresa
				mImpresaTextView.setText(publicPlatformContact.getMood());
				mNickNameTextView.setText(publicPlatformContact.getNickname());
				
				if ("0".equals(publicPlatformContact.getVerify())) {
					
					mVerifyImageView.setVisibility(View.GONE);
					
				} else {

					mVerifyImageView.setVisibility(View.VISIBLE);

					if ("1".equals(publicPlatformContact.getVerify())) {

						mVerifyImageView.setBackgroundResource(R.drawable.business);

					} else if ("2".equals(publicPlatformContact.getVerify())) {

						mVerifyImageView.setBackgroundResource(R.drawable.individuality);

					}

				}
				
				// Local ids take precedence; server values only fill ids that are still null.
				if ( mOpenSid == null ) {
					mOpenSid = publicPlatformContact.getOpenSid();
				}
				
				if(userId == null) {
					userId = publicPlatformContact.getTagLine();
				}
				
				// 公共号头像下载和显示
				String baseUrl = ServerConfig.getValue(getActivity(),
						AccountInfo.getAccountId(), "portrait-url", null)
						+ "hds/GetPortrait.aspx?";
				
				String portrait = publicPlatformContact.getPortrait();
				String portriatCrc = publicPlatformContact.getCompany();
				
				String imageUrl = StoreConfig.buildImageUrl(baseUrl, portrait, portriatCrc);
				final LoadOption option = new LoadOption();
				option.diskCachePath = mPortraitDir.getAbsolutePath();
				option.fileName = baseUrl + portrait;
				option.uri = portrait;
				option.imageVersion = portriatCrc;
				option.userCache = true;
				
				if(!TextUtils.isEmpty(portrait)) {
					ImageLoader.displayImage(getActivity(), imageUrl, mPortraitImageView, option, R.drawable.default_icon_contact );
				}
				
				
				Cursor	cursor = null;
				
				try {
					// 更新数据库
					cursor = getActivity().getContentResolver().query(PrinofenProviderUris.publicPlatformUri, null,
							"open_sid = ? ", new String[] { mOpenSid }, null);
					// Only an existing row is updated; no row is inserted when the open sid is
					// unknown locally.
					if ( null != cursor && cursor.moveToFirst() ) {
						ContentValues	values = new ContentValues();
						// 如果本地的值和服务器返回的值不同，则需要更新
						if ( TextUtils.isEmpty(mImpresa) || (mImpresa != null && !mImpresa.equals(publicPlatformContact.getMood())) )
							values.put("impresa", publicPlatformContact.getMood());
						if ( TextUtils.isEmpty(nickName) || (nickName != null && !nickName.equals(publicPlatformContact.getNickname()) ) )
							values.put("nick_name", publicPlatformContact.getNickname());
						String localPortrait = cursor.getString(cursor.getColumnIndex("portrait_url"));
						// When the portrait changes and the stored crc is "0", the crc is set to
						// "-1" unless the new portrait is null or contains "defalut_avatar.jpg".
						if ( TextUtils.isEmpty(localPortrait) || (localPortrait != null && !localPortrait.equals(publicPlatformContact.getPortrait())) ) {
							values.put("portrait_url", publicPlatformContact.getPortrait());
							
							if ( "0".equals(cursor.getString(cursor.getColumnIndex("portrait_crc"))) && publicPlatformContact.getPortrait() != null
									&& !publicPlatformContact.getPortrait().contains("defalut_avatar.jpg") ) {
								values.put("portrait_crc", "-1");
							}
						}
						// Verify and user_id are written only when the server supplied them.
						if ( publicPlatformContact.getVerify() != null )
							values.put("verify", publicPlatformContact.getVerify());
						if ( publicPlatformContact.getTagLine() != null )
							values.put("user_id", publicPlatformContact.getTagLine());
						getActivity().getContentResolver().update(PrinofenProviderUris.publicPlatformUri, values,
								"open_sid = ? ", new String[] { mOpenSid });
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		} else {
			ToastHelper.makeText(getActivity(), R.string.activity_public_platform_contact_server_error, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
			case R.id.button_public_platform_info_cancel_attention/* 取消关注 */:
			{
				// Set here because setOpenOrCloseListener(false) leaves the dialog message
				// untouched.
				mProgressDialog.setMessage(getString(R.string.progress_cancel_waiting));
				showCancelAttentionDialog();
				StatisticsLogger.onEvent(1110070043/*取消关注：取消关注*/);
			}
			break;
			
			case R.id.button_public_platform_info_action_attention:
			{
				StatisticsLogger.onEvent(1110070034/*关注公共账号*/);
				
				// Enabling needs no confirmation, unlike cancelling.
				setOpenOrCloseListener(true);
			}
			break;
			
			case R.id.button_public_platform_info_get_history_message:
			{
				StatisticsLogger.onEvent(1110070038/*取历史聊天记录*/);
				// 取得历史记录
				Cursor	cursor = null;
				
				try {
					// The target user id is looked up from the row by open sid rather than taken
					// from the userId field.
					cursor = getActivity().getContentResolver().query(PrinofenProviderUris.publicPlatformUri, new String[] {"user_id"},
							"open_sid = ? ", new String[] { mOpenSid }, null);
					
					if ( null != cursor && cursor.moveToFirst() ) {
						final String	targetUserId = cursor.getString(cursor.getColumnIndex("user_id"));
						
						// An empty or "0" user id means no target; the return still runs the
						// finally block, so the cursor is closed.
						if ( TextUtils.isEmpty(targetUserId) || targetUserId.equals("0") ) {
							return;
						} else {
							
							PublicConversationFragment fragment = new PublicConversationFragment();
							
							Bundle args = new Bundle();
							// The history view receives the target, the open sid and a
							// cloud_conversation flag set to true, and is added to the fourth
							// layout.
							args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", targetUserId);
							args.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", mOpenSid);
							args.putBoolean("cloud_conversation", true);
							fragment.setArguments(args);
							
							FragmentNavigator.addFragmentToFourthLayout(fragment);
						}
					}
					
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			break;
			
			case R.id.button_public_platform_info_clear_record_message:
			{
				// Uses the contact's tag line; doClearRecord does nothing when it is empty.
				doClearRecord(publicPlatformContact.getTagLine());
			}
			break;
			
			case R.id.button_public_platform_info_check_message:
			{
				
				PublicConversationFragment fragment = new PublicConversationFragment();
				
				Bundle args = new Bundle();
				// Opens the conversation for the current userId and nickName, replacing the third
				// layout instead of adding one.
				args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", userId);
				args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", nickName);
				fragment.setArguments(args);
				
				FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
			}
			break;
			
			default:break;
		}
	}
	
	/**
	 * An empty target shows no dialog. On confirm it deletes rich text, messages and recent
	 * conversations for the target, in the same order as the close path, without any server call.
	 */
	private void doClearRecord ( final String targetId ) {
		if (!TextUtils.isEmpty(targetId)) {
			new AlertDialogF.Builder( getActivity() )
			.setTitle(R.string.public_dialog_title)
			.setMessage(getString(R.string.activity_public_platform_contact_clear_history_record))
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ContentResolver	resolver = getActivity().getContentResolver();
					// 清除富文本聊天消息
					resolver.delete(PrinofenProviderUris.richTextMessageUri, "conversation_id in (select _id from message where target = ?) ",
							new String[] {targetId});
					// 清除消息记录
					resolver.delete(PrinofenProviderUris.messageUri,  "target = ? ", new String[] {targetId});
					// 清除会话记录
					resolver.delete(PrinofenProviderUris.recentConversationUri, 
							"target = ?", 
							new String[] {targetId});
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create().show();
		}
	}
	
	/**
	 * The prompt shows the nickname currently displayed. Confirming sends the close request, which
	 * deletes the chat data only if the server returns 200.
	 */
	private void showCancelAttentionDialog () {
		new AlertDialogF.Builder(getActivity())
		.setTitle(R.string.public_dialog_title)
		.setMessage(
				String.format(getString(R.string.activity_public_platform_contact_cancel_attention_close_clean), mNickNameTextView.getText().toString()))
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setOpenOrCloseListener(false);
				StatisticsLogger.onEvent(1110070044/*取消关注：确定*/);
			}
		})
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				StatisticsLogger.onEvent(1110070045/*取消关注：取消*/);
			}
		}).create().show();
	}
	
	/**
	 * 公共平台联系人信息接收设置广播
	 *
	 */
	class UserPushSetReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The flag is cleared by the first broadcast after a self-made request, so only that
			// one broadcast is skipped and later ones reload the row.
			if ( isSelfClick ) {
				isSelfClick = false;
			} else {
				initContactInfo();
			}
		}
		
	}
}
