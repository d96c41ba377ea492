/*
 * Shows another user's profile from launch arguments and lets the current user ask for their
 * mobile number or add them as a buddy in a chosen group. onPrinofenCreateView reads the
 * arguments, wires the views and then requests the profile by sid. Clicks route through onClick to
 * handlers that build action intents and hand them to sendAction with a callback. A wheel-based
 * group chooser writes mSelectedGroupId, which addContact later sends. The static helpers turn
 * province and city codes into names through parallel resource arrays that share an index.
 */
package cn.com.prinofen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.activity.ShowHDPortraitActivity;
import cn.com.prinofen.adapter.GroupListViewAdapter;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.PrinofenCompositionTextView;
import cn.com.prinofen.view.GroupPicker;
import cn.com.prinofen.view.widget.wheel.OnWheelClickListener;
import cn.com.prinofen.view.widget.wheel.OnWheelScrollListener;
import cn.com.prinofen.view.widget.wheel.WheelView;

import java.util.List;

/**
 * Registers itself as the click listener for the mobile-request button, the add button, the name
 * field and the group rows, so onClick must handle every one of these ids.
 */
public class RecommendFirendInfoFragment extends BaseFragment implements
		OnClickListener {
	private final String fTag = "RecommendFirendInfoFragment";
	public static final int REQUEST_CODE_EDIT_NICKNAME_RESULT = 120;
	private View mView;
	private String mUserId;
	private int mId;
	private ImageView mImageViewVip;
	private ImageView mPortraitImageView;
	private TextView mNickNameTextView;
	private TextView mTextViewSex;
	private TextView mTextViewBirthday;
	private PrinofenCompositionTextView mImpresaTextView;
	private TextView mTextViewMobileNumber;
	private TextView mTextViewAge;
	private TextView mTextViewCountry;
	private TextView mTextViewProvince;
	private TextView mTextViewCity;
	private Button mButtonRequsetMobile;
	private Button mAddFirendButton;
	private GroupListViewAdapter mGroupListViewAdapter;
	private TextView mNameEditText;
	private ProgressDialogF mProgressDialog;
	private String mMobile;
	private String mSid;
	private String mNickName;
	private String mLocalName;
	private String mCarrier;
	private View select_group_layout;
	private View choose_group_cancel;
	private View choose_group_commit;
	private LinearLayout mGroupView;
	private TextView mGroupName;
	private WheelView mFriendGroupPicker;
	private GroupPicker mHelper;
	/**
	 * Id of the group picked on the wheel, held as a string; null or empty means no group has been
	 * picked. The wheel listeners set it, and the cancel button restores it from mPrevGroupId.
	 */
	protected String mSelectedGroupId;
	private View choose_group_layout;
	boolean[] mIsSelect = null;
	/**
	 * Snapshot of the selection taken by initGroup when the chooser opens, so that cancel can roll
	 * back changes the wheel made while it was open.
	 */
	private String mPrevGroupId;
	private CharSequence mPrevGroupName;
	private String[] mGroupIds;

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated unattached (false) because the caller adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.activity_recommend_friend_info,
				container, false);

		setBackgroundResource(R.drawable.activity_information_bg);
		requestWindowNoTitle(true);

		// The order matters: getContactInfoBySid uses mSid from initArg and the dialog and add
		// button created in initUI.
		initArg();
		initUI(view);
		getContactInfoBySid();
		return view;
	}

	/**
	 * <p>
	 * Title: initArg
	 * </p>
	 * <p>
	 * Description: 初始化参数
	 * </p>
	 */
	private void initArg() {
		// Expects an arguments bundle. A key that is absent leaves its field null, and a null mSid
		// disables adding in getContactInfoBySid.
		mUserId = getArguments().getString(
				"cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
		mMobile = getArguments().getString(
				"cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE");
		mSid = getArguments().getString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID");
		mNickName = getArguments().getString(
				"cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
	}

	/**
	 * <p>
	 * Title: initUI
	 * </p>
	 * <p>
	 * Description: 初始化UI
	 * </p>
	 * 
	 * @param view
	 */
	private void initUI(View view) {
		// The scroll container gets a touch listener at the end of initUI, so touching the page
		// closes the group chooser.
		mView = view.findViewById(R.id.scroll);

		// One indeterminate dialog is shared by the profile request, addContact and initGroup.
		// Each of them dismisses it on its own paths.
		mProgressDialog = new ProgressDialogF(getActivity());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));

		mImageViewVip = (ImageView) view.findViewById(R.id.imageview_userinfo_vip);
		mPortraitImageView = (ImageView) view
				.findViewById(R.id.imageview_userinfo_portrait);
		mNickNameTextView = (TextView) view
				.findViewById(R.id.textview_userinfo_prinofen_intimate);
		mTextViewSex = (TextView) view
				.findViewById(R.id.textview_userinfo_gender_id);
		mTextViewBirthday = (TextView) view
				.findViewById(R.id.textview_userinfo_birthday);
		mImpresaTextView = (PrinofenCompositionTextView) view
				.findViewById(R.id.edittextview_userinfo_prinofen_impresa);
		mTextViewMobileNumber = (TextView) view
				.findViewById(R.id.textview_userinfo_mobilenumber);
		mTextViewAge = (TextView) view.findViewById(R.id.textview_userinfo_age);
		mTextViewCountry = (TextView) view
				.findViewById(R.id.textview_userinfo_country);
		mTextViewProvince = (TextView) view
				.findViewById(R.id.textview_userinfo_province);
		mTextViewCity = (TextView) view.findViewById(R.id.textview_userinfo_city);
		mButtonRequsetMobile = (Button) view.findViewById(R.id.button_contact_info_requst_number);
		mButtonRequsetMobile.setOnClickListener(this);

		mImageViewVip.setVisibility(View.GONE);
		
		mAddFirendButton = (Button) view.findViewById(R.id.button_send_message_add_contact);
		mAddFirendButton.setOnClickListener(this);
		
		mNameEditText = (EditText) view.findViewById(R.id.edittext_myname);
		mNameEditText.setOnClickListener(this);
		mNameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The field starts with the current account's nickname. addContact sends its text as the
		// request description and refuses an empty value.
		mNameEditText.setText(AccountInfo.getNickname());
		// On any editor action, including the Done key set above, this hides the soft keyboard.
		// Returning true consumes the action, so no default handling follows.
		mNameEditText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				  InputMethodManager imm = (InputMethodManager) getActivity()
						  .getSystemService(Context.INPUT_METHOD_SERVICE);  
				  imm.hideSoftInputFromWindow(v.getWindowToken(),0);  
				return true;
			}
		});
		
		select_group_layout = view.findViewById(R.id.layout_select_group);
		select_group_layout.setOnClickListener(this);
		mGroupName = (TextView) view.findViewById(R.id.textview_select_group);

		choose_group_layout = view.findViewById(R.id.choose_group_layout);
		choose_group_layout.setOnClickListener(this);

		choose_group_cancel = view.findViewById(R.id.choose_group_cancel);
		// Cancel puts back the id and label saved by initGroup and closes the panel.
		choose_group_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedGroupId = mPrevGroupId;
				mGroupName.setText(mPrevGroupName);
				choose_group_layout.setVisibility(View.GONE);
			}
		});

		choose_group_commit = view.findViewById(R.id.choose_group_commit);
		// Commit only closes the panel, because the wheel listeners have already written the
		// selection to mSelectedGroupId and the label.
		choose_group_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choose_group_layout.setVisibility(View.GONE);
			}
		});

		mGroupView = (LinearLayout) view.findViewById(R.id.recommend_group_view);
		mFriendGroupPicker = (WheelView) mGroupView
				.findViewById(R.id.friend_group_picker);

		mFriendGroupPicker.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				int currentItem = wheel.getCurrentItem();
				GroupPicker.Group group = mHelper.getGroup(currentItem);
				if (null != group) {
					mSelectedGroupId = group.id;
					String groupName = group.name;
					if (!groupName.trim().equals("")) {
						mGroupName.setText(groupName);
					}
				}
			}
		});

		// register callback for clicking item
		mFriendGroupPicker.addClickingListener(new OnWheelClickListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				GroupPicker.Group group = mHelper.getGroup(itemIndex);
				if (null != group) {
					mSelectedGroupId = group.id;
					String groupName = group.name;
					if (!groupName.trim().equals("")) {
						mGroupName.setText(groupName);
						choose_group_layout.setVisibility(View.GONE);
					}
				}
			}
		});

		mGroupListViewAdapter = new GroupListViewAdapter(getActivity());
		// mHelper is created after the listeners that use it are registered. This works because
		// the listeners run only on wheel events, after initGroup has filled the wheel through
		// setupWheel.
		mHelper = new GroupPicker(getActivity());

		mView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideGroupLayout();
				// Returning false lets the scroll view still receive the touch, so closing the
				// chooser does not block scrolling.
				return false;
			}
		});
	}

	/**
	 * <p>
	 * Title: getContactInfoBySid
	 * </p>
	 * <p>
	 * Description: 通过 sid 获取用户信息
	 * </p>
	 */
	private void getContactInfoBySid() {
		// Only with a sid is the profile requested and the add button enabled. Without one the
		// button is disabled and grey, so addContact, which dereferences mSid, can only be reached
		// when a sid is present.
		if (mSid != null) {
			Intent intent = new Intent(
					"cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_PUBLIC_PLATFORM_FRIEND_INFO");
			intent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_GET_PUBLIC_INFO_OPID", mSid);
			mProgressDialog.show();
			sendAction(intent, new ActionCallback() {

				@Override
				public void onResult(Intent intent) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}

			});
			// The button is enabled right after the request is sent, without waiting for its
			// result.
			mAddFirendButton.setEnabled(true);
			mAddFirendButton.setBackgroundResource(R.drawable.comm_btn_blue_selector);
		} else {
			mAddFirendButton.setEnabled(false);
			mAddFirendButton.setBackgroundResource(R.drawable.comm_btn_grey_selector);
		}
	}

	/**
	 * <p>
	 * Title: setSex
	 * </p>
	 * <p>
	 * Description: 设置用户性别
	 * </p>
	 * 
	 * @param sex
	 *            用户性别 字符串
	 */
	private void setSex(String sex) {
		// Maps the gender code: "1" gives the male string, "2" the female string, and any other
		// number, null or empty gives "-".
		if (!TextUtils.isEmpty(sex)) {
			switch (Integer.parseInt(sex)) {
			case 1:
				mTextViewSex.setText(R.string.activity_editgender_male);
				break;
			case 2:
				mTextViewSex.setText(R.string.activity_editgender_female);
				break;
			default:
				mTextViewSex.setText("-");
				break;
			}
		} else {
			mTextViewSex.setText("-");
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Ids with no case are ignored.
		switch (v.getId()) {
		case R.id.imageview_vip_status:
			AmsBrowserActivity.vipWebPage(getActivity());
			break;
		case R.id.imageview_userinfo_portrait:
			hideGroupLayout();

			Intent intent = new Intent(getActivity(),
					ShowHDPortraitActivity.class);
			intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NAME", mLocalName);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(mUserId));
			// Looks up the contact row for mUserId to get its uri and portrait CRC for the viewer.
			// The activity starts only if a row exists, and the finally block closes the cursor on
			// every path.
			Cursor cursor = null;
			try {
				cursor = getActivity().getContentResolver().query(
						PrinofenProviderUris.contactUri,
						null,
						"user_id = ? ",
						new String[] { mUserId }, null);
				if (cursor != null && cursor.moveToFirst()) {
					String uri = cursor.getString(cursor
							.getColumnIndex("uri"));
					String imageCRC = cursor
							.getString(cursor
									.getColumnIndex("portrait_crc"));
					intent.putExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI", uri);
					intent.putExtra("cn.com.prinofen.activity.EXTRA_IMAGE_CRC",
							imageCRC);
					startActivity(intent);
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
			break;
		case R.id.button_contact_info_requst_number:
			// 点击事件统计
			StatisticsLogger.log(1110040018);
			
			Intent i = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_PUBLIC_MOBILE");
			// mUserId is parsed to an Integer for the extra, while other intents in this class
			// send it as a string.
			i.putExtra("userId", Integer.valueOf(mUserId));
			sendAction(i, new ActionCallback() {

				@Override
				public void onResult(Intent intent) {
					// The status defaults to -1 when the extra is missing. 486 shows the request
					// error, 200 shows the success hint, -101 shows the network-disconnected hint,
					// and everything else, including -1, shows the generic send failure.
					int statueCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
					if (statueCode == 486) {
						ToastHelper.makeText(getActivity(), R.string.user_info_request_mobile_error, Toast.LENGTH_SHORT).show();
					} else if(statueCode == 200) { // 请求手机号已成功
						ToastHelper.makeText(getActivity(), R.string.user_info_request_mobile_hint, Toast.LENGTH_SHORT).show();
					} else if(statueCode == -101) {
						ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected, Toast.LENGTH_SHORT).show();
						
					} else { // 其他情况按失败处理
						ToastHelper.makeText(getActivity(), R.string.activity_base_send_failed, Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			break;
		case R.id.button_send_message_add_contact:
			addContact();
			break;
		case R.id.layout_select_group:
			initGroup();
			break;

		}

	}

	/**
	 * The code and name arrays are parallel, so a code found at position i returns the name at
	 * position i; for example, a match at index 3 returns name 3. Null inputs or an unmatched code
	 * return an empty string.
	 */
	public static String getProvinceNameByProvinceCode(Context context,
			String provinceCode) {
		if (context != null && provinceCode != null) {
			String[] provinceCodeArray = context.getResources().getStringArray(
					R.array.province_code_array);
			String[] provinceNameArray = context.getResources()
					.getStringArray(R.array.province_name_array);
			for (int i = 0; i < provinceCodeArray.length; i++) {
				if (provinceCodeArray[i].equals(provinceCode)) {
					return provinceNameArray[i];
				}
			}
			// 没找到
			return "";
		} else {
			return "";
		}
	}

	/**
	 * Finds the tel code's position in the province's code list and returns the city name at the
	 * same position in that province's name list. An unmatched code keeps index 0 and so yields
	 * the first city. Null inputs return an empty string.
	 */
	public static String getCityNameByCityTelCode(Context context,
			String provinceCode, String cityTelCode) {
		if (context != null && provinceCode != null && cityTelCode != null) {
			String[] cityTelCodeArray = getCityTelcodeArray(context,
					provinceCode);
			int cityCodeLocalIndex = 0;// 给个缺省值0,省用判空了
			for (int i = 0; i < cityTelCodeArray.length; i++) {
				if (cityTelCodeArray[i].equals(cityTelCode)) {
					cityCodeLocalIndex = i;
					break;
				}
			}
			return getCityNameArray(context, provinceCode)[cityCodeLocalIndex];
		} else {
			return "";
		}
	}

	/**
	 * 
	 * <p>
	 * Title: getCityTelcodeArray
	 * </p>
	 * <p>
	 * Description: 获取省份下城市的所有区号
	 * </p>
	 * 
	 * @param provinceCode
	 * @return
	 */
	private static String[] getCityTelcodeArray(Context context,
			String provinceCode) {
		if (context == null || provinceCode == null)
			throw new IllegalArgumentException();

		String[] provinceCodes = context.getResources().getStringArray(
				R.array.province_code_array);

		int index = 0;
		// After the loop, index is either the matching position or provinceCodes.length when
		// nothing matched.
		for (index = 0; index < provinceCodes.length; index++) {
			String str = provinceCodes[index];
			if (str.equals(provinceCode)) {
				break;
			}
		}
		// 没找到时使用第一个省份
		if (index >= provinceCodes.length)
			index = 0;
		if (index < 0)
			return new String[0];
		TypedArray ta = context.getResources().obtainTypedArray(
				R.array.province_city_telcode_array_ids);
		// Reads the id before recycle(), since the TypedArray must not be used after it is
		// recycled. The default of 0 is returned when the entry is not a resource reference.
		int id = ta.getResourceId(index, 0);
		ta.recycle();
		return context.getResources().getStringArray(id);
	}

	/**
	 * 
	 * <p>
	 * Title: getCityNameArray
	 * </p>
	 * <p>
	 * Description:获取省份下所有城市
	 * </p>
	 * 
	 * @param provinceCode
	 * @return
	 */
	private static String[] getCityNameArray(Context context,
			String provinceCode) {
		if (context == null || provinceCode == null)
			throw new IllegalArgumentException();

		String[] provinceCodes = context.getResources().getStringArray(
				R.array.province_code_array);

		int index = 0;
		for (index = 0; index < provinceCodes.length; index++) {
			String str = provinceCodes[index];
			if (str.equals(provinceCode)) {
				break;
			}
		}
		// 没找到时使用第一个省份
		if (index >= provinceCodes.length)
			index = 0;
		TypedArray ta = context.getResources().obtainTypedArray(
				R.array.province_city_name_array_ids);
		int id = ta.getResourceId(index, 0);
		ta.recycle();
		return context.getResources().getStringArray(id);
	}

	/**
	 * 
	 * <p>
	 * Title: showLocation
	 * </p>
	 * <p>
	 * Description:展示地址信息
	 * </p>
	 * 
	 * @param localAreaCode
	 *            本地地区码
	 */
	private void showLocation(String localAreaCode) {
		// 展示归属地
		String location = NetworkUtil.getLocation(getActivity(),
				R.xml.world_country_province_city, localAreaCode,
				R.array.select_location_special,
				getString(R.string.activity_select_province_special));
		// Every field is reset to "-" first, so missing parts stay as dashes. The location is
		// split on "-": for example, "A-B-C" fills country, province and city, while "A" fills
		// only the country.
		mTextViewCountry.setText("-");
		mTextViewProvince.setText("-");
		mTextViewCity.setText("-");
		if (!TextUtils.isEmpty(location)) {
			String[] s = location.split("-");
			if (s.length >= 3)
				mTextViewCity.setText(s[2]);
			if (s.length >= 2)
				mTextViewProvince.setText(s[1]);
			if (s.length >= 1)
				mTextViewCountry.setText(s[0]);
		}
	}

	/**
	 * 
	 * <p>
	 * Title: addContact
	 * </p>
	 * <p>
	 * Description: 保存到通讯录
	 * </p>
	 */
	private void addContact() {
		// String.valueOf turns a null account sid into the text "null" instead of throwing, so the
		// comparison with mSid always runs.
		String oSid = AccountInfo.getSid();
		if (mSid.equals(String.valueOf(oSid))) {
			ToastHelper.makeText(getActivity(), R.string.toast_entry_self_error, Toast.LENGTH_SHORT).show();;
			return;
		}
		// An empty description is rejected before any dialog or query.
		String sValue = mNameEditText.getText().toString();
		if (sValue == null || sValue.length() == 0) {
			ToastHelper.makeText(getActivity(), R.string.text_buddy_desc_null, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The dialog is shown before the duplicate check, so the early return below must dismiss
		// it itself.
		mProgressDialog.show();
		Cursor cursor = null;
		try {
			// A row with contact_status=1 and the same sid counts as an existing buddy, and the
			// request is not sent.
			cursor = getActivity().getContentResolver().query(
					PrinofenProviderUris.contactUri,
					null,
					"contact_status=1 AND sid=? ",
					new String[] { mSid }, null);
			if (cursor != null && cursor.getCount() > 0) {
				ToastHelper.makeText(getActivity(), R.string.toast_buddy_already, Toast.LENGTH_SHORT)
				.show();
				mProgressDialog.dismiss();
				return;
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY");
		
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID", mSid);
		StringBuilder sb = new StringBuilder();
		if (mIsSelect != null) {
			for (int i = 0; i < mIsSelect.length; i++) {
				if (mIsSelect[i]) {
					sb.append(mGroupIds[i] + ";");
				}
			}
		}
		if (TextUtils.isEmpty(sb)) {
			sb.append("0");
		} else {
			sb.deleteCharAt(sb.length() - 1);
		}
		// The group extra is sent only when a group was picked, and a negative id is sent as "0";
		// for example, "-1" becomes "0". When no group was picked the extra is left out.
		if (!TextUtils.isEmpty(mSelectedGroupId)) {
			intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID",
					Integer.valueOf(mSelectedGroupId) < 0 ? "0"
							: mSelectedGroupId);

		}
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", mNickName);
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC", sValue);
		sendAction(intent, new ActionCallback() {
			@Override
			public void onResult(Intent intent) {
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				int actionReuslt = intent.getIntExtra(
						"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
				if (actionReuslt != 200) {
					ToastHelper.makeText(getActivity(), R.string.recommend_friend_join_fail, Toast.LENGTH_SHORT).show();
					return;
				}

			}
		});
	}

	private void initGroup() {
		// Saves the current selection for the cancel button before the wheel can change it.
		mPrevGroupId = mSelectedGroupId;
		mPrevGroupName = mGroupName.getText();
		mProgressDialog.show();
		mHelper.setupWheel(mFriendGroupPicker, getActivity());
		// The panel opens only when there are groups. If a group was already picked, the wheel is
		// moved to it by matching ids. With no groups the panel stays hidden, and the dialog shown
		// above is still dismissed below.
		if (mHelper.getGroups().size() > 0) { // 有好友组
			choose_group_layout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mSelectedGroupId)) {
				List<GroupPicker.Group> groups = mHelper.getGroups();
				for (int i = 0; i < groups.size(); i++) {
					if (mSelectedGroupId.equals(groups.get(i).id)) {
						mHelper.selectItem(i);
						break;
					}
				}
			}
		}
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	// 隐藏选择组
	private void hideGroupLayout() {
		// Does nothing when the panel is already hidden or not yet looked up, so calling it from
		// the touch listener and the portrait click is harmless.
		if (choose_group_layout != null
				&& choose_group_layout.getVisibility() == View.VISIBLE) {
			choose_group_layout.setVisibility(View.GONE);
		}
	}
}
