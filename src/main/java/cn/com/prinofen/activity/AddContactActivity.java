/*
 * Shows a user passed in through intent extras and lets the signed-in user send that user a friend
 * request. onCreate fills in the nickname, number line, portrait and group from the extras. It
 * also prefills the request text with the user's own nickname. The group can be changed through
 * ContactChooseGroupActivity, whose result updates mSelectedGroupId. The title-bar OK button and
 * the keyboard's Done action both call sendRequest. That method checks the number, self-adding,
 * existing friendship and the texts, then passes an ADDBUDDY intent to sendAction and closes the
 * screen.
 */
package cn.com.prinofen.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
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
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;

public class AddContactActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mPortraitImageView;
	private TextView mNickNameTextView;
	private EditText mDisplayNameEditText;
	private EditText mNameEditText;

	private TextView mNumInfo;

	private String mUri;
	private String mUserId;
	private String mSid;
	private String mMobile;
	private String mNickName;
	private String mLocalName;
	private String mSelectedGroupId;
	private String mCrc;

	private TextView mGroupName;
	private View mGroupSelect;

	/**
	 * Request code matched in onActivityResult for the group picker.
	 */
	private final int CODE_CHOOSE_GROUP = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		setTitle(R.string.add_contact_title);

		mDisplayNameEditText = (EditText) findViewById(R.id.edittext_display_name);
		mNameEditText = (EditText) findViewById(R.id.edittext_myname);
		// These clicks reach onClick, which handles only the group row, so tapping either field
		// does nothing extra there.
		mNameEditText.setOnClickListener(this);
		mDisplayNameEditText.setOnClickListener(this);

		mPortraitImageView = (ImageView) findViewById(R.id.imageview_portrait);
		mNickNameTextView = (TextView) findViewById(R.id.textview_nickname);
		mNumInfo = (TextView) findViewById((R.id.textview_impresa));

		mGroupName = (TextView) findViewById(R.id.textview_select_group);
		mGroupSelect = findViewById(R.id.layout_select_group);
		mGroupSelect.setOnClickListener(this);

		// 获取启动参数
		mUri = getIntent().getStringExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI");
		mUserId = getIntent().getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
		mSid = getIntent().getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID");
		mMobile = getIntent().getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE");
		mNickName = getIntent().getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
		mLocalName = getIntent().getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_LOCAL_NAME");
		mSelectedGroupId = getIntent().getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID");
		mCrc = getIntent().getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_PORTRAIT");

		// Must run after mGroupName is found above, because it writes the group label.
		initGroupData();

		// With no URI passed, one is built from the Prinofen number; the portrait load below depends
		// on it.
		if (TextUtils.isEmpty(mUri)) {
			mUri = NetworkUtil.buildUriFromSid(mSid);
		}
		mNameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Done acts like the OK button: it hides the keyboard, then validates and sends the
		// request.
		mNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textView.getWindowToken(), 0);
				// 关闭输入法并发送请求
				sendRequest();
				return true;
			}
		});
		// 设置展示字段
		mDisplayNameEditText.setText(mLocalName);
		// 初始昵称、信息（有手机号显示手机号，有手机和费信号显示手机，没有显示飞信号）
		if (!TextUtils.isEmpty(mNickName)) {
			mNickName = TextFormatter.format(mNickName);
			mNickNameTextView.setText(mNickName);
		} else {
			mNickNameTextView.setText(getResources().getString(R.string.prinofen_user));
		}
		// The mobile pattern is "1", one digit 3-8, then nine digits, so it needs 11 characters:
		// "13812345678" matches, "12812345678" does not. Otherwise the Prinofen number is shown.
		if (!TextUtils.isEmpty(mMobile) && RegexUtil.matches("^[1][3-8]\\d{9}$", mMobile)) {
			String location = NetworkUtil.getMobileLocation(this, mMobile);
			mNumInfo.setText("手机号：" + (TextUtils.isEmpty(location) ? "" : location + " ") + mMobile);
		} else if (!TextUtils.isEmpty(mSid)) {
			mNumInfo.setText("飞信号：" + mSid);
		}
		// Shown even when neither number is present; the text then stays as the layout set it.
		mNumInfo.setVisibility(View.VISIBLE);
		// 初始昵称
		String myNickName = AccountInfo.getUserNickName();
		// Falls back to the stored nickname. This field becomes the request text in sendRequest,
		// so the user's own nickname is the default text.
		if (TextUtils.isEmpty(myNickName)) {
			myNickName = StoreConfig.userConfig.getString("USER_NIKE_NAME", null);
		}
		mNameEditText.setText(myNickName);
		// 加载头像
		loadBigBitmap(mUri, mCrc);

		// The title-bar OK button sends the same request as Done.
		Button nextButton = (Button) LayoutInflater.from(this).inflate(R.layout.widget_style_button, null);
		nextButton.setText(android.R.string.ok);
		nextButton.setOnClickListener(new SendClickListener());
		requestWindowTitle(false, nextButton);
	}

	private class SendClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			sendRequest();
		}
	}

	/**
	 * 发送添加好友请求
	 */
	private void sendRequest() {
		NetworkUtil.hideKeyboard(this, null);
		// 电话号码
		String number = (!TextUtils.isEmpty(mMobile) && RegexUtil.matches("^[1][3-8]\\d{9}$", mMobile)) ? mMobile : mSid;
		String str_nickname = mNameEditText.getText().toString();
		String str_localname = mDisplayNameEditText.getText().toString();
		// 电话号码不能为空
		if (TextUtils.isEmpty(number)) {
			ToastHelper.makeText(this, R.string.add_contact_has_no_number, Toast.LENGTH_SHORT).show();
			return;
		}
		// Under 11 characters the number must be at least five digits: "1234" is refused and
		// "12345" passes. Longer numbers skip this check.
		if (number.length() < 11 && !RegexUtil.matches("^\\d{5,}$", number)) { // prinofen
																				// error
			ToastHelper.makeText(this, R.string.toast_add_buddy_error_404, Toast.LENGTH_SHORT).show();
			return;
		}
		String mobile = AccountInfo.getUserMobile();
		int userId = AccountInfo.getUserId();
		// A number of exactly 11 characters must be a valid mobile, so "12812345678" is refused
		// even as a sid.
		if (number.length() == 11 && !RegexUtil.matches("^[1][3-8]\\d{9}$", number)) {
			ToastHelper.makeText(this, R.string.toast_add_buddy_error_404, Toast.LENGTH_SHORT).show();
			return;
		}
		// 不能添加自己---先判断号码，后判断user_id
		if (number.equals(mobile) || number.equals(String.valueOf(userId))) {
			ToastHelper.makeText(this, R.string.toast_entry_self_error, Toast.LENGTH_SHORT).show();
			return;
		}

		// 判断是否已为好友
		Cursor cursor = null;
		try {
			// A row with contact_status=1 whose mobile or sid equals the number means the user is
			// already a friend. The finally block closes the cursor even on that early return.
			cursor = getContentResolver().query(PrinofenProviderUris.contactUri, null, "contact_status=1 AND (mobile_no=? or sid=? )", new String[] { number, number }, null);
			if (cursor != null && cursor.getCount() > 0) {
				ToastHelper.makeText(this, R.string.toast_buddy_already, Toast.LENGTH_SHORT).show();
				return;
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		Intent request = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY");
		// 判断为手机号或飞信号
		if (!RegexUtil.matches("^[1][3-8]\\d{9}$", number)) {
			request.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID", number);
		} else {
			// When toValidMobile returns null the request carries neither a mobile nor a Prinofen
			// number.
			String msisdn = PhoneNumbers.toValidMobile(number);
			if (null != msisdn) {
				request.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", msisdn);
			}
		}

		// 请求描述
		String desc = str_nickname.trim();
		// The intent is built above but sent only after these checks pass. Text that is empty or
		// only spaces is refused.
		if (null == desc || desc.length() == 0) {
			ToastHelper.makeText(this, R.string.text_buddy_desc_null, Toast.LENGTH_SHORT).show();
			return;
		}
		// 验证备注
		if (!TextUtils.isEmpty(str_localname) && str_localname.length() > 0 && str_localname.trim().length() == 0) {
			ToastHelper.makeText(this, R.string.toast_buddy_localname_space, Toast.LENGTH_SHORT).show();
			return;
		}

		// 好友组id
		if (!TextUtils.isEmpty(mSelectedGroupId)) {
			// A negative id is sent as "0", the ungrouped value. A non-numeric id makes
			// Integer.valueOf throw NumberFormatException.
			request.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID", Integer.valueOf(mSelectedGroupId) < 0 ? "0" : mSelectedGroupId);
		}

		// Uses the trimmed remark if there is one, else the displayed nickname, which may be the
		// default user label.
		request.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", !TextUtils.isEmpty(str_localname.trim()) ? str_localname.trim() : mNickNameTextView.getText().toString().trim());
		request.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC", desc);

		sendAction(request);
		// The screen closes right after sending, without waiting for a reply.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_select_group: // 选择分组
			Intent intent = new Intent(getApplicationContext(), ContactChooseGroupActivity.class);
			intent.putExtra("groupId", mSelectedGroupId);
			startActivityForResult(intent, CODE_CHOOSE_GROUP);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, RESULT_OK, data);
		// Only an OK result that carries data changes the group; cancelling keeps the old id and
		// label.
		if (null != data && resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_CHOOSE_GROUP:
				mSelectedGroupId = data.getStringExtra("groupId");
				mGroupName.setText(data.getStringExtra("groupName"));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 初始化分组相关信息
	 */
	private void initGroupData() {
		// 设置分组，等于0为未分组
		if (TextUtils.isEmpty(mSelectedGroupId)) {
			// 未传递分组，默认分组未分组
			mSelectedGroupId = "0";
		} else {
			// Ids above zero take their label from the database; if no row matches, the layout
			// label stays. Zero or negative ids such as "-1" become "0". A non-numeric id throws
			// NumberFormatException.
			if (Integer.valueOf(mSelectedGroupId) > 0) {
				Cursor cursor = null;
				try {
					// 从数据库中查询分组名称
					cursor = getContentResolver().query(PrinofenProviderUris.contactGroupUri, new String[] { "group_name" }, "group_id=" + mSelectedGroupId, null, "group_sort_key");
					if (null != cursor && cursor.moveToFirst()) {
						mGroupName.setText(cursor.getString(0));
					}
				} finally {
					if (!(null == cursor)) {
						cursor.close();
					}
				}
			} else {
				mSelectedGroupId = "0";
			}
		}
	}

	/**
	 * 加载大头像
	 * 
	 * @param uri
	 * @param crc
	 */
	private void loadBigBitmap(String uri, String crc) {
		// The portrait server base comes from the server config of the signed-in user.
		final String portraitUrl = ServerConfig.getConfigValue(this, AccountInfo.getUserName(), "portrait-url", null);
		final String prefixUrl = portraitUrl + "hds/GetPortrait.aspx?";
		String url = StoreConfig.buildImageUrl(prefixUrl, uri, crc);
		File diskCachePath = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		LoadOption loadOption = new LoadOption();
		loadOption.diskCachePath = diskCachePath.getAbsolutePath();
		// The disk-cache file name is the request prefix plus the uri; the crc goes separately as
		// the image version.
		loadOption.fileName = prefixUrl + uri;
		loadOption.uri = uri;
		loadOption.imageVersion = crc;
		loadOption.delayed = 0;
		// default_icon_contact is passed as the default drawable for the portrait view.
		ImageLoader.display(this, url, mPortraitImageView, loadOption, R.drawable.default_icon_contact);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
