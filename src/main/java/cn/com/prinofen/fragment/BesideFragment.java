/*
 * Hosts the nearby people and nearby groups tabs: tapping a tab builds its fragment once, wires
 * its click callbacks and shows it in the third layout, while detail screens open in the fourth.
 * Joining a group shows a progress dialog, sends an apply-join action and maps the returned status
 * code in showJoinResult to a toast, a VIP dialog or an update of the group list. A receiver for
 * new-message notices can also mark a group as joined. Both paths touch the group tab only while
 * it exists and is not destroyed, and the receiver lives from view creation until onDestroy.
 */
package cn.com.prinofen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.pgroup.PGApplyGroupV5RspArgs;
import cn.com.prinofen.util.FragmentNavigator;

import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.pad.fragment.BesideGroupAroundFragment;
import com.obvalin.beside.pad.fragment.BesidePeopleAroundFragment;

import java.util.Arrays;

/**
 * 内容包括：人、群
 */

public class BesideFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Created on the first tab tap and reused afterwards, so its listener is attached once and
	 * later taps just show the same instance again.
	 */
	private BesidePeopleFragment mBesidePeopleFragment;
	private BesideGroupFragment mBesideGroupFragment;

	/**
	 * Built in initView and shared by all join requests; showJoinResult hides it when a result
	 * arrives.
	 */
	private ProgressDialogF mProgressDialog;
	
	protected static final String fTag = null;
	
	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.activity_beside, container,
				false);
		requestWindowNoTitle(true);
		// Converts 64 dp to pixels with round-half-up: at density 2.0 that is 64 × 2 + 0.5 =
		// 128.5, cast to 128.
		TableLayout.LayoutParams mTitleBarView_LayoutParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, (int) (64.0f
						* getResources().getDisplayMetrics().density + 0.5f));
		mTitleBarView.setLayoutParams(mTitleBarView_LayoutParams);
		mTitleBarView.setBackgroundColor(getResources().getColor(R.color.gray_title));
		mTitleTextView.setTextColor(getResources().getColor(R.color.black));
		initView(layout);
		// Guarded by a null check, so building the view again does not register a second receiver.
		registerReceiver();
		return layout;
	}

	private void initView(View v) {
		v.findViewById(R.id.beside_tab_person).setOnClickListener(this);
		v.findViewById(R.id.beside_tab_group).setOnClickListener(this);
		mProgressDialog = new ProgressDialogF(getActivity());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Kept modal: a touch outside the dialog does not dismiss it while a join request is
		// pending.
		mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beside_tab_person:
			if (mBesidePeopleFragment == null) {
				mBesidePeopleFragment = new BesidePeopleFragment();
				mBesidePeopleFragment
						.setOnPeopleClickListener(new BesidePeopleAroundFragment.OnPeopleClickListener() {

							@Override
							public void onPeopleClick(long userId) {
								// The detail screen receives the user id as a string argument.
								ContactsDetailInfoFragment contactsDetailInfoFragment = new ContactsDetailInfoFragment();
								Bundle bundle = new Bundle();
								bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID",
										String.valueOf(userId));
								contactsDetailInfoFragment
										.setArguments(bundle);
								FragmentNavigator
										.addFragmentToFourthLayout(contactsDetailInfoFragment);
								
							}
						});
			}
			FragmentNavigator
					.replaceFragmentAtThirdLayout(mBesidePeopleFragment);
			break;
		case R.id.beside_tab_group:
			if (mBesideGroupFragment == null) {
				mBesideGroupFragment = new BesideGroupFragment();
				mBesideGroupFragment
						.setOnGroupClickListener(new BesideGroupAroundFragment.OnGroupClickListener() {

							@Override
							public void joinGroup(String nickname, String uri) {
								mProgressDialog.show();
								Intent intent = new Intent(
										"cn.com.prinofen.logic.PGroupLogic.ACTION_APPLY_JOIN_GROUP");
								intent.putExtra(
										"cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI", uri);
								intent.putExtra(
										"cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_NICKNAME",
										nickname);
								// The callback hands the result intent to showJoinResult, which
								// closes the progress dialog before reporting the outcome.
								sendAction(intent, new ActionCallback() {
									@Override
									public void onResult(Intent intent) {
										showJoinResult(intent);
									}
								});
							}

							@Override
							public void onGroupClick(long userId, String uri, PersonGroupData data) {
								PGroupInfoFragment pgroupInfoFragment = new PGroupInfoFragment();
								Bundle bundle = new Bundle();
								// The group screen gets the URI as its conversation target and the
								// list's group data as a serializable extra.
								bundle.putString(
										"cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",
										uri);
								bundle.putSerializable(
										"cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TARGET_DATA",
										data);
								pgroupInfoFragment.setArguments(bundle);
								FragmentNavigator
										.addFragmentToFourthLayout(pgroupInfoFragment);
							}
						});
			}
			FragmentNavigator
					.replaceFragmentAtThirdLayout(mBesideGroupFragment);
			break;
		default:
			break;
		}
	}

	private BroadcastReceiver mReceiver;

	private void registerReceiver() {
		if (mReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (PrinofenLog.debugEnabled) {
						PrinofenLog.log(fTag, "receive action = " + action);
					}
					if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY"
							.equals(action)) {
						final String pgroupUri = intent
								.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_PG_URI");
						// -1 is the default when the extra is absent; only such notices carrying a
						// non-empty group URI are treated as a join of that group.
						final int messageType = intent.getIntExtra("message_type", -1);
						if (-1 == messageType && !TextUtils.isEmpty(pgroupUri) && mBesideGroupFragment != null && !mBesideGroupFragment.isDestroy()) {
							mBesideGroupFragment.joinGroupSuccess(pgroupUri);
						}
					}
				}
			};
			getActivity().registerReceiver(mReceiver, intentFilter);
		}
	}

	private void showJoinResult(Intent intent) {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// A missing status extra gives -1, which matches no case and falls to the default branch.
		int code = intent.getIntExtra(
				"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		switch (code) {
		case 1:
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join_agreed,
							Toast.LENGTH_SHORT).show();
			break;
		case 2:
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join_refused,
							Toast.LENGTH_SHORT).show();
			break;
		case 3:
			ToastHelper
					.makeText(
							getActivity(),
							R.string.textview_pgroup_info_join_wait_verify,
							Toast.LENGTH_SHORT).show();
			break;
		case 200: {
			// identity defaults to 3 when absent; only identity 1 updates the group list, but the
			// success toast appears for every 200.
			int identity = intent.getIntExtra("identity", 3);
			final String pgroupUri = intent
					.getStringExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI");
			if (identity == 1 && mBesideGroupFragment != null && !mBesideGroupFragment.isDestroy()) {
				mBesideGroupFragment.joinGroupSuccess(pgroupUri);
			}
			
			ToastHelper.makeText(getActivity(), R.string.textview_pgroup_info_join_ok, Toast.LENGTH_SHORT).show();
			
			break;
		}
		case 202:
			ToastHelper
					.makeText(
							getActivity(),
							R.string.textview_pgroup_info_join_reapply_sucess,
							Toast.LENGTH_SHORT).show();
			break;
		case 400:
			ToastHelper
					.makeText(
							getActivity(),
							R.string.textview_pgroup_info_join_request_format_error,
							Toast.LENGTH_SHORT).show();
			break;
		case 401:
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join_sensitive_word,
							Toast.LENGTH_SHORT).show();
			break;
		case 403:
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join__forbidden,
							Toast.LENGTH_SHORT).show();
			break;
		case 404:
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join__not_exist,
							Toast.LENGTH_SHORT).show();
			break;
		case 409:
			// VIP accounts only get a toast; others get a dialog whose positive button opens the
			// VIP page and then dismisses it.
			if (AccountInfo.isVip()) {
				ToastHelper
						.makeText(
								getActivity(),
								R.string.textview_pgroup_info_join_excess_total_vip,
								Toast.LENGTH_SHORT).show();
			} else {
				new AlertDialogF.Builder(getActivity())
						.setTitle(R.string.title_kicked)
						.setMessage(
								R.string.textview_pgroup_info_join_excess_total)
						.setPositiveButton(R.string.textview_pgroup_info_open_vip,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										AmsBrowserActivity.openVip(getActivity());
										dialog.dismiss();
									}
								})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
			}
			break;
		case 416:
			ToastHelper
					.makeText(
							getActivity(),
							R.string.textview_pgroup_info_join_highrank_freeze,
							Toast.LENGTH_SHORT).show();
			break;
		case 461: // 已经在
			// The list is updated here too, since the user already belongs to the group.
			if (mBesideGroupFragment != null && !mBesideGroupFragment.isDestroy()) {
				final String pgroupUri = intent
						.getStringExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI");
				mBesideGroupFragment.joinGroupSuccess(pgroupUri);
			}
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join_already_member,
							Toast.LENGTH_SHORT).show();
			break;
		case 520:
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join_out_number,
							Toast.LENGTH_SHORT).show();
			break;
		case 521:
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join_all_refused,
							Toast.LENGTH_SHORT).show();
			break;
		case 522:
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join_send_max_limit,
							Toast.LENGTH_SHORT).show();
			break;
		case 523:
			ToastHelper
					.makeText(getActivity(),
							R.string.textview_pgroup_info_join_need_beapplied,
							Toast.LENGTH_SHORT).show();
			break;
		default:
			// Arrays.binarySearch needs SC_SERVER_INNER_ERROR sorted ascending; it returns a
			// non-negative index only when the code is present, which gives the server-error
			// toast, and any other unknown code gives the generic send-failure toast.
			int index = Arrays
					.binarySearch(
							PGApplyGroupV5RspArgs.SC_SERVER_INNER_ERROR,
							code);
			if (index >= 0
					&& index < PGApplyGroupV5RspArgs.SC_SERVER_INNER_ERROR.length) {
				ToastHelper
						.makeText(getActivity(),
								R.string.textview_pgroup_info_join_server_inner_error,
								Toast.LENGTH_SHORT).show();
			} else {
				ToastHelper
						.makeText(getActivity(),
								R.string.textview_pgroup_info_join_send_fail,
								Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
			// Cleared after unregistering so a later registerReceiver call registers a fresh
			// receiver.
			mReceiver = null;
		}
		super.onDestroy();
	}
}
