/*
 * Shows the members of one group in a grid, reading rows from the group-member content provider
 * and refreshing them after a server request. onPrinofenCreateView takes the group uri and title
 * from the arguments, builds the views, counts non-identity-3 members locally, then fills the
 * adapter from the local cache and sends a get-all-members action whose callback re-queries the
 * provider on success. Local failures go through SendStatusHandler, server codes through the
 * callback switch; both paths dismiss the shared progress dialog. Tapping a member opens either
 * the user's own info page or that contact's detail page.
 */
package cn.com.prinofen.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.adapter.PGroupMemberAdapter;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;

public class PGroupMemberFragment extends BaseFragment implements
		View.OnClickListener {

	private static final int AUDIO_TO_TEXT_FINISH = 0;

	private static final int REQUEST_CODE_AUDIO_TO_TEXT = 1;

	public static final int SC_OK = 200;
	public static final int SC_REQ_FORMAT_ERROR = 400;
	public static final int SC_NOT_DG_MEMBER = 403;
	public static final int SC_NOT_EXIST = 404;
	public static final int SC_SERVER_ERROR = 500;
	protected static final String TAG = "PGroupMemberActivity";

	private GridView mMemberListView;

	private PGroupMemberAdapter mMembersAdapter;

	private String groupUri;

	private SendStatusHandler mInnerUtils;

	/**
	 * Starts at 0 and is first set from the local query, then replaced by the server's count when
	 * the response carries one.
	 */
	private int adminMemberCount = 0;

	private View.OnClickListener mOnClickListener;

	private ProgressDialogF progressDialog;

	private View mNoSearchMember;

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_group_member,
				container, false);
		setBackgroundResource(R.drawable.activity_information_bg);
		groupUri = getArguments().getString(
				"cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		mInnerUtils = new SendStatusHandler();
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastHelper
					.makeText(getActivity(),
							R.string.hint_network_disconnected_setting,
							Toast.LENGTH_LONG).show();
		}

		String conversation_title = getArguments().getString(
				"cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE");
		setTitle(getActivity().getResources().getString(R.string.group_member)
				+ " ( " + conversation_title + " ) ");

		// Must run before initGroupMember, because initAdapter hands mOnClickListener to the
		// adapter and sets it on mMemberListView.
		initView(rootView);

		// Runs before the request so that the callback's fallback admin count comes from the local
		// database.
		initGroupAdminMemberCount();

		initGroupMember();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Counts local members of this group whose identity is not 3. With 5 such rows
	 * adminMemberCount becomes 5; an empty cursor fails moveToNext and leaves it unchanged, and a
	 * query exception is only printed.
	 */
	private void initGroupAdminMemberCount() {
		Cursor cursor = null;
		try {
			StringBuffer sb = new StringBuffer("group_uri=? AND identity!=3");
			cursor = getActivity().getContentResolver().query(
					PrinofenProviderUris.groupMemberUri, null, sb.toString(),
					new String[] { groupUri }, null);
			if (cursor != null && cursor.moveToNext()) {
				adminMemberCount = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	private void initView(View rootView) {
		mMemberListView = (GridView) rootView
				.findViewById(R.id.pinnedheaderlistview_groupmember);
		mNoSearchMember = rootView
				.findViewById(R.id.textview_noSearchGroupmember);

		// Lets child views inside a grid cell behave like a click on the whole cell.
		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The item position is stored as a tag keyed by the view's id
				int postion = (Integer) view
						.getTag(view.getId());
				// The tagged position is passed as both position and id to the listener set below,
				// so item clicks and child clicks take the same path.
				mMemberListView.getOnItemClickListener().onItemClick(
						mMemberListView, view, postion, (long) postion);
			}

		};
		mMemberListView.setOnItemClickListener(new OnGroupMemberItemClickListener());
	}
	

	public void setSearchMember(boolean showNoMember) {
		if (showNoMember) {
			mNoSearchMember.setVisibility(View.VISIBLE);
		} else {
			mNoSearchMember.setVisibility(View.GONE);
		}

	}

	public boolean isSearchNow() {
		boolean v = false;

		if (!TextUtils.isEmpty("")) {
			v = true;
		} else if (!"".equals("")) {
			v = true;
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The adapter owns the member cursor, so it is closed here rather than left to the list.
		if (mMembersAdapter != null) {
			mMembersAdapter.closeCursor();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private class SendStatusHandler {

		/**
		 * Handles failures that did not come from the server. -100 and any unlisted code show the
		 * network-disconnected hint, -102 shows the send-failed hint; each case also dismisses the
		 * loading dialog.
		 */
		public void showSendError(int rescode, Context context) {

			switch (rescode) {
			case -100:
				ToastHelper
						.makeText(
								context,
								R.string.hint_network_disconnected_setting,
								Toast.LENGTH_LONG).show();
				progerssDialogDissmis();
				break;
			case -102:
				ToastHelper
						.makeText(
								context,
								R.string.nativecode_error_toast_request_send_failed,
								Toast.LENGTH_LONG).show();
				progerssDialogDissmis();
				break;
			default:
				ToastHelper
						.makeText(context,
								R.string.hint_network_disconnected_setting,
								Toast.LENGTH_LONG).show();
				progerssDialogDissmis();
				break;
			}

		}
	}

	/**
	 * Shows cached members at once, then asks for the full list with a loading dialog that every
	 * callback branch dismisses.
	 */
	private void initGroupMember() {
		initAdapter();

		progressDialogShow();
		Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_ALL_MEMBERS");
		intent.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", groupUri);
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", 0);
		sendAction(intent, new ActionCallback() {
			@Override
			public void onResult(Intent response) {
				int resultCode = response.getIntExtra(
						"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
				boolean isServerCode = response.getBooleanExtra(
						"cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", false);
				// If the response has no admin count extra, the locally counted value is kept.
				int defaultValue = adminMemberCount;
				adminMemberCount = response.getIntExtra(
						"cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_ADMINMEMBER_COUNT",
						defaultValue);

				// A non-server code is a local failure code, so it is routed to SendStatusHandler
				// instead of the HTTP-style switch below.
				if (!isServerCode) {
					mInnerUtils.showSendError(resultCode, getActivity());
					return;
				}

				switch (resultCode) {
				case SC_OK:
					PrinofenLog.info(TAG, "群组请求成功");
					progerssDialogDissmis();
					// Only a 200 reloads the grid; other codes leave the cached rows on screen and
					// show a toast.
					updateGroupMember(response);
					break;

				case SC_REQ_FORMAT_ERROR:
					PrinofenLog.error(TAG, "群组请求格式错误");
					progerssDialogDissmis();
					ToastHelper.makeText(getActivity(),
							R.string.dg_toast_server_error, Toast.LENGTH_LONG)
							.show();
					break;
				case SC_NOT_DG_MEMBER:
					PrinofenLog.error(TAG, "不是群组成员");
					progerssDialogDissmis();
					ToastHelper.makeText(getActivity(),
							R.string.toast_pg_not_this_member,
							Toast.LENGTH_LONG).show();
					break;
				case SC_NOT_EXIST:
					PrinofenLog.error(TAG, "群组不存在");
					progerssDialogDissmis();
					ToastHelper.makeText(getActivity(),
							R.string.toast_pg_not_exist, Toast.LENGTH_LONG)
							.show();
					break;
				case SC_SERVER_ERROR:
					PrinofenLog.error(TAG, "服务器内部错误");
					progerssDialogDissmis();
					ToastHelper.makeText(getActivity(),
							R.string.dg_toast_server_error, Toast.LENGTH_LONG)
							.show();
					break;
				default:
					progerssDialogDissmis();
					ToastHelper.makeText(getActivity(),
							R.string.dg_toast_server_error, Toast.LENGTH_LONG)
							.show();
					break;
				}
			}
		});
	}

	private void initAdapter() {
		Cursor cursor = getActivity().getContentResolver().query(
				PrinofenProviderUris.groupMemberUri, null, "group_uri=?",
				new String[] { groupUri }, null);
		// A null cursor leaves mMembersAdapter unset.
		if (cursor != null) {
			mMembersAdapter = new PGroupMemberAdapter(getActivity(), cursor,
					mOnClickListener, groupUri,this);
			mMemberListView.setAdapter(mMembersAdapter);
			// No cached members: reset the stored member list versions
			if (cursor.getCount() < 1) {
				// Keys are per group, e.g. group uri "g1" gives "GET_GROUP_MEMBER_MAJOR_VERSION"
				// followed by "g1".
				String major = "GET_GROUP_MEMBER_MAJOR_VERSION"
						+ groupUri;
				String minor = "GET_GROUP_MEMBER_MINOR_VERSION"
						+ groupUri;
				StoreConfig.AppConfig.putInt(major, 0);
				StoreConfig.AppConfig.putInt(minor, 0);
			}
		}
		if (cursor == null || cursor.getCount() <= 0) {

		}
	}

	public void updateGroupMember(Intent response) {

		// Re-reads the provider instead of parsing the response.
		Cursor cursor = getActivity().getContentResolver().query(
				PrinofenProviderUris.groupMemberUri, null, "group_uri=?",
				new String[] { groupUri }, null);
		if (cursor != null) {
			// The new cursor replaces the adapter's current one.
			mMembersAdapter.changeCursor(cursor);
		}
		if (cursor == null || cursor.getCount() <= 0) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void progressDialogShow() {
		// A new dialog is created on each call and overwrites the previous reference.
		progressDialog = new ProgressDialogF(getActivity());
		progressDialog.setMessage(R.string.progress_loading_waiting);
		progressDialog.show();
	}

	private void progerssDialogDissmis() {
		// Null check covers a dismiss call before any dialog was created.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	class OnGroupMemberItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			// Cell tags carry the user id, nickname and data uri used to build the detail page.
			String userId = view.getTag(
					R.id.contact_userid_tag).toString();

			// The current account's own entry opens UserInfoFragment with only a layout id; anyone
			// else opens ContactsDetailInfoFragment with id, nickname and uri.
			if (String.valueOf(AccountInfo.getUserId()).equals(userId)) {
				UserInfoFragment fragment = new UserInfoFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("cn.com.prinofen.FragmentMgr.EXTRA_LAYOUT_ID",
						1);
				fragment.setArguments(bundle);
				FragmentNavigator.addFragmentToFourthLayout(fragment);
			} else {
				ContactsDetailInfoFragment fragment = new ContactsDetailInfoFragment();
				Bundle bundle = new Bundle();
				bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", userId);
				bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", view
						.getTag(R.id.textview_contact_nickname).toString());
				bundle.putString("cn.com.prinofen.logic.EXTRA_USERINFO_URI",
						view.getTag(R.id.contact_data_tag).toString());
				bundle.putInt("cn.com.prinofen.FragmentMgr.EXTRA_LAYOUT_ID",
						1);
				fragment.setArguments(bundle);
				FragmentNavigator.addFragmentToFourthLayout(fragment);

			}
			NetworkUtil.hideSoftKeyboard(getActivity(), (View) null);

		}

	}
}
