/*
 * Lists the public-platform accounts of type 2 stored in the content provider, one row per account
 * with a portrait, a nickname and a notification switch. getRecommendInfoList turns each provider
 * read into OpenFriendInfo objects, which MyAdapter renders; tapping a row opens SysInfoFragment
 * for that account. Turning a switch shows mProgressDialog and sends a request through sendAction,
 * and its callback reloads the list and shows a toast unless the status is 200.
 * UserPushSetReceiver is registered from onResume to onPause and reloads the list on the same
 * action string, using isFromSelfClick to skip the one broadcast that follows this screen's own
 * toggle.
 */
package cn.com.prinofen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.common.CarrierChecker;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.OpenFriendsXmlParser.OpenFriendInfo;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.MemoryLogger;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.PrinofenSwitch;

import java.io.File;
import java.util.ArrayList;

/**
 * 系统服务页面
 * 
 */

public class SystemServiceFragment extends BaseFragment {
	private ListView lstView_system_service;
	private MyAdapter myAadpter;
	/**
	 * The list currently handed to the adapter; each reload replaces it with a new list instead of
	 * editing it in place.
	 */
	private ArrayList<OpenFriendInfo> mArrayList;
	/**
	 * Cursor from the first query in onPrinofenCreateView; getRecommendInfoList closes it after
	 * reading it.
	 */
	private Cursor mCursor;
	/**
	 * Disk cache directory that every row's portrait LoadOption points to.
	 */
	private File mPortraitDir;
	/**
	 * Base portrait URL: the account's "portrait-url" server setting followed by the GetPortrait
	 * page path, later combined with each row's uri and crc.
	 */
	private String mPortraitUrl;
	private UserPushSetReceiver mPushSetReceiver;
	private IntentFilter intentFilter;
	/**
	 * Shown while a switch request is pending and cancelled in the sendAction callback.
	 */
	protected ProgressDialogF mProgressDialog;
	private boolean isFromPushReceiver = false;// 判断是否是从广播接收方来的接受
	/**
	 * Set to true by a user toggle in onCheckedChanged and cleared by the next broadcast that
	 * UserPushSetReceiver receives.
	 */
	private boolean isFromSelfClick = false;// 判断是否是自己点击的按钮改变

	/**
	 * Creates the receiver and its filter once per fragment instance, so each onResume/onPause
	 * pair registers and unregisters the same objects.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("SystemServiceActivity-->onCreate");
		}
		mPushSetReceiver = new UserPushSetReceiver();
		intentFilter = new IntentFilter();
		// 需要添加的过滤器操作请求
		intentFilter
				.addAction("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG");
	}

	/**
	 * Attaches the adapter before any data arrives, then loads the first list synchronously on the
	 * calling thread.
	 */
	@Override
	public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.activity_system_service, container, false);
		setTitle(R.string.setting_system_public);
		setBackgroundResource(R.drawable.activity_information_bg);
		lstView_system_service = (ListView) contentView.findViewById(R.id.system_service_list);
		myAadpter = new MyAdapter();
		lstView_system_service.setAdapter(myAadpter);
		mProgressDialog = new ProgressDialogF(getActivity());
		// Selects provider rows whose _type is 2, ordered by _id; the switch request later sends
		// the same type 2.
		mCursor = getActivity().getContentResolver().query(PrinofenProviderUris.publicPlatformUri, null, "_type=?", new String[]{"2"}, " _id");
		mArrayList = getRecommendInfoList(mCursor);
		myAadpter.setData(mArrayList);
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.PORTRAIT_DIR);
		mPortraitUrl = ServerConfig.getValue(getActivity(), AccountSession.getCurrentAccount(),
				"portrait-url", null)
				+ "hds/GetPortrait.aspx?";
		setListener();
		return contentView;
	}

	/**
	 * Reloads before registering the receiver, so the list matches the provider each time the
	 * screen returns to the foreground.
	 */
	@Override
	public void onResume() {
		reQueryData();
		super.onResume();
		if (MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("SystemServiceActivity-->onResume");
		}
		// 开始监听开关的操作广播事件
		getActivity().registerReceiver(mPushSetReceiver, intentFilter);
	}

	/**
	 * Broadcasts sent while the screen is paused are not received; the next onResume reloads from
	 * the provider instead.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 结束监听开关的操作广播事件
		getActivity().unregisterReceiver(mPushSetReceiver);
	}

	/**
	 * Same selection as the first query, with the type written into the selection string; the new
	 * cursor is closed inside getRecommendInfoList and the result replaces the adapter's data.
	 */
	private void reQueryData() {
		mArrayList = getRecommendInfoList(getActivity().getContentResolver().query(
				PrinofenProviderUris.publicPlatformUri, null, "_type=2",
				null, " _id"));
		myAadpter.setData(mArrayList);
	}

	/**
	 * 广播接收器，接收来自别的设置页面的服务的设置
	 * 
	 */
	class UserPushSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast that follows this screen's own toggle is consumed once, with no reload.
			// Any other broadcast clears isFromPushReceiver before reloading. Rebinding detaches
			// the listener before setting the switch, so the change is not sent back as a request.
			if (isFromSelfClick) {
				isFromSelfClick = false;
			} else {
				// 标志位置位,从广播接收方来
				isFromPushReceiver = false;
				// 重新请求获得数据
				reQueryData();
			}
		}
	}

	/**
	 * Drops the adapter and the list, and closes the creation-time cursor before the base class
	 * tears down.
	 */
	@Override
	public void onDestroy() {
		if (myAadpter != null) {
			myAadpter = null;
		}
		if (mArrayList != null) {
			mArrayList.clear();
			mArrayList = null;
		}
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		super.onDestroy();
		if (MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("SystemServiceActivity-->onDestroy");
		}
	}

	/**
	 * A row click reads the item by position, not by id, because getItemId returns 0 for every
	 * row.
	 */
	private void setListener() {
		lstView_system_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OpenFriendInfo info = (OpenFriendInfo) myAadpter
						.getItem(position);
				if (info != null) {
					SysInfoFragment fragment = new SysInfoFragment();
					Bundle b = new Bundle();
					// The row's user_id column, stored in tagLine, becomes the account id passed
					// to SysInfoFragment.
					b.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", info.getTagLine());
					b.putBoolean("isfromsysserver", true);
					fragment.setArguments(b);
					FragmentNavigator.showFragment(fragment);
				}
			}
		});
	}

	/**
	 * Maps each cursor row to an OpenFriendInfo, with some columns stored under unrelated setters:
	 * user_id→tagLine, uri→portrait, is_receive→homepage, portrait_crc→company. The adapter reads
	 * them back through the matching getters. A null cursor yields an empty list, and the finally
	 * block closes the cursor even if reading throws.
	 */
	private ArrayList<OpenFriendInfo> getRecommendInfoList(Cursor cursor) {
		ArrayList<OpenFriendInfo> list = new ArrayList<OpenFriendInfo>();
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					OpenFriendInfo openInfo = new OpenFriendInfo();
					openInfo.setNickname(cursor.getString(cursor
							.getColumnIndex("nick_name")));
					openInfo.setMood(cursor.getString(cursor
							.getColumnIndex("impresa")));
					openInfo.setIsFriend(cursor.getString(cursor
							.getColumnIndex("is_friend")));
					openInfo.setOpenSid(cursor.getString(cursor
							.getColumnIndex("open_sid")));
					openInfo.setTagLine(cursor.getString(cursor
							.getColumnIndex("user_id")));
					openInfo.setPortrait(cursor.getString(cursor
							.getColumnIndex("uri")));
					openInfo.setHomepage(cursor.getString(cursor
							.getColumnIndex("is_receive")));
					openInfo.setCompany(cursor.getString(cursor
							.getColumnIndex("portrait_crc")));
					// isMobileNumber runs a provider query for each row. When it returns false,
					// the row whose open_sid equals this one fixed value is skipped, and every
					// other row is kept.
					if (!isMobileNumber()) {
						if (openInfo.getOpenSid().equalsIgnoreCase("759010745")){
							// 如果不是移动用户，过滤掉该账号
							continue;
						}
					}
					list.add(openInfo);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Reads mobile_no for the current user id. It returns false when there is no row or the value
	 * is empty, and otherwise decides by CarrierChecker on the parsed number.
	 */
	private boolean isMobileNumber() {
		Cursor mCursor = getActivity().getContentResolver().query(
				PrinofenProviderUris.userUri, new String[] { "mobile_no" },
				"_id=? ",
				new String[] { String.valueOf(AccountSession.getUserId()) }, null);
		String sPrinofenNum = "";
		if (mCursor != null && mCursor.moveToFirst()) {
			sPrinofenNum = mCursor.getString(mCursor
					.getColumnIndex("mobile_no"));
		}
		if (mCursor != null) {
			mCursor.close();
		}

		if (null == sPrinofenNum || "".equals(sPrinofenNum)) {
			return false;
		}

		long nPrinofenNum = 0;

		// A value that does not parse as a long, such as one containing letters, returns false
		// instead of propagating the exception.
		try {
			nPrinofenNum = Long.parseLong(sPrinofenNum);
		} catch (Exception e) {
			return false;
		}

		return CarrierChecker.isMobileCarrier(getActivity(), nPrinofenNum);
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * Starts as an empty list so that getCount works before the first setData.
		 */
		private ArrayList<OpenFriendInfo> m_data = new ArrayList<OpenFriendInfo>();

		// 初始化switch开关
		boolean ischeck = true;

		public void setData(ArrayList<OpenFriendInfo> data) {
			this.m_data = data;
			notifyDataSetChanged();
		}

		public int getCount() {
			return m_data.size();
		}

		public Object getItem(int arg0) {
			return m_data.get(arg0);
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Reuses recycled row views through the ViewHolder kept in the view's tag, so findViewById
		 * runs only when a row view is first inflated.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_system_service_tag, null);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.imageview_system_public_platform_icon);
				viewHolder.separator = (TextView) convertView
						.findViewById(R.id.textview_public_platform_separator);
				viewHolder.notifySwitch = (PrinofenSwitch) convertView
						.findViewById(R.id.switch_public_platform_info_notify);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final OpenFriendInfo openFriendInfo = m_data.get(position);
			if (openFriendInfo != null) {
				final String portrait = openFriendInfo.getPortrait();
				final String crc = openFriendInfo.getCompany();
				// The crc is passed both into the URL and as imageVersion; the cache file name is
				// the base URL followed by the portrait uri.
				String photoUrl = StoreConfig.buildImageUrl(mPortraitUrl, portrait, crc);
				LoadOption option = new LoadOption();
				option.diskCachePath = mPortraitDir.getAbsolutePath();
				option.fileName = mPortraitUrl + portrait;
				option.uri = portrait;
				option.imageVersion = crc;
				option.userCache = true;
				// An empty or null portrait shows the default contact icon with no ImageLoader
				// call.
				if (!TextUtils.isEmpty(portrait)) {
					ImageLoader
							.display(getActivity(), photoUrl,
									viewHolder.icon,
									option,
									R.drawable.default_icon_contact);
				} else {
					viewHolder.icon.setImageResource(R.drawable.default_icon_contact);
				}
				// Captured per binding, so each listener sends the id of the row it was attached
				// for, even after the view is recycled.
				final String mUserID = openFriendInfo.getTagLine();
				// Only the exact string "1" turns the switch on; null or any other value leaves it
				// off.
				ischeck = "1".equals(openFriendInfo.getHomepage());
				viewHolder.separator.setText(openFriendInfo.getNickname());
				// The switch is set before this row's listener is attached. The listener left from
				// the view's previous binding is removed first, so a change fired by setChecked
				// reaches no listener.
				viewHolder.notifySwitch.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
				viewHolder.notifySwitch.setChecked(ischeck);
				viewHolder.notifySwitch
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									final boolean isChecked) {
								// Because isFromPushReceiver is already false here, every switch
								// change a user makes takes the request branch.
								if (isFromPushReceiver) {
									isFromPushReceiver = false;
								} else {
									// 设置为当前自己主动的click消息
									isFromSelfClick = true;
									mProgressDialog.setIndeterminate(true);
									mProgressDialog
											.setCanceledOnTouchOutside(false);
									mProgressDialog.setMessage(R.string.hint_waiting);
									mProgressDialog.show();
									Intent intent = new Intent(
											"cn.com.prinofen.logic.PublicPlatformLogic.ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG");
									// The id extra is added only when it is non-empty; statistics
									// events are logged for five fixed ids, and other ids log
									// nothing.
									if (!TextUtils.isEmpty(mUserID)) {
										intent.putExtra(
												"cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE_USERID",
												mUserID);
										if (mUserID.equals("1525849738")) {
											if (isChecked) {
												StatisticsLogger.log(1110070098);
											} else {
												StatisticsLogger.log(1110070097);
											}
										} else if (mUserID.equals("1525850394")) {
											if (isChecked) {
												StatisticsLogger.log(1110700106);
											} else {
												StatisticsLogger.log(1110700105);
											}
										} else if (mUserID.equals("1525851662")) {
											if (isChecked) {
												StatisticsLogger.log(1110700100);
											} else {
												StatisticsLogger.log(1110070099);
											}
										} else if (mUserID.equals("1525844827")) {
											if (isChecked) {
												StatisticsLogger.log(1110700102);
											} else {
												StatisticsLogger.log(1110700101);
											}
										} else if (mUserID.equals("1525856988")) {
											if (isChecked) {
												StatisticsLogger.log(1110700104);
											} else {
												StatisticsLogger.log(1110700103);
											}
										}
									}
									// Sends the new on/off state together with type 2, the same
									// type this screen lists.
									intent.putExtra(
											"cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE",
											isChecked);
									intent.putExtra(
											"cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE_TYPE",
											2);
									// The callback closes the dialog, then reloads from the
									// provider whatever the outcome, so each switch is rebound
									// from the stored is_receive value.
									sendAction(intent, new ActionCallback() {
										@Override
										public void onResult(Intent intent) {
											if (mProgressDialog.isShowing()) {
												mProgressDialog.cancel();
											}
											// A reply without a status extra reads as -1 and
											// reaches the default branch, so it shows the error
											// toast.
											int statusCode = intent.getIntExtra(
													"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
													-1);
											// 重新请求获得数据
											reQueryData();
											switch (statusCode) {
												case 200: {
													break;
												}
												default: {
													// 操作失败
													ToastHelper
															.makeText(
																	getActivity(),
																	R.string.activity_public_platform_contact_server_error,
																	Toast.LENGTH_SHORT)
															.show();
													break;
												}
											}
										}
									});
								}
							}
						});

			}
			return convertView;
		}

		/**
		 * Caches a row's three child views so recycled rows skip the lookups.
		 */
		private class ViewHolder {
			public ImageView icon;
			public TextView separator;
			public PrinofenSwitch notifySwitch;
		}
	}

}
