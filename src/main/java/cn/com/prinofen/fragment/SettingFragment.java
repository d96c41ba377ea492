/*
 * Shows the settings screen: it inflates the layout, resizes and recolours the title bar, and
 * binds four switches and several rows. Three switches write boolean flags to UserConfig. The
 * cloud-chat switch follows OpenCloudChatHelper and the broadcasts handled by handleReceiver. Rows
 * either open a child fragment through FragmentNavigator or start logout or exit.
 * isOpenCloudBroadcast is shared between the receiver and the cloud switch's listener, so a state
 * change made by a broadcast only resyncs the switch and does not open or close cloud chat again.
 * The receiver is registered in init and unregistered in onDestroy.
 */
package cn.com.prinofen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TableLayout;
import android.widget.Toast;

import cn.com.prinofen.smsselect.ContactInfoManager;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.StoreConfig.UserConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.OpenCloudChatHelper;
import cn.com.prinofen.view.PrinofenSwitch;

/**
 * 设置中心
 *
 */
public class SettingFragment extends BaseFragment implements OnClickListener {

	/**
	 * The child fragments below are created on the first click in onClick and reused after that,
	 * so repeated taps navigate to the same instance.
	 */
	private AboutFragment aboutFragment = null;
	private SystemServiceFragment systemServiceFragment = null;
	private FeedbackFragment feedbackFragment = null;
	private HelpBrowserFragment helpBrowserFragment = null;
	private final EmIndexFragment emIndexFragment = null;
	private UserInfoFragment userInfoFragment = null;
	/**
	 * Created once by showProgressDialog and reused; handleReceiver dismisses it on any registered
	 * broadcast.
	 */
	private ProgressDialogF mProgressDialog;
	private PrinofenSwitch mSwitchOlineWithOther;
	private PrinofenSwitch mSwitchVoiceNotify;
	private PrinofenSwitch mSwitchMessageNotify;
	private PrinofenSwitch mSwitchChatCloudNotify;
	private final OpenCloudChatFragment openCloudChatFragment = null;
	/**
	 * handleReceiver sets this just before it changes the cloud switch itself, and the switch's
	 * listener reads and clears it. While it is true, the change is treated as a resync, not a
	 * user request.
	 */
	private boolean isOpenCloudBroadcast = false;

	/**
	 * Registered in init and unregistered in onDestroy; the two calls must stay paired on the same
	 * receiver instance.
	 */
	private BroadcastReceiver mBroadcastReceiver;
	private IntentFilter mIntentFilter;

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.activity_setting, parent, false);
		setTitle(R.string.setting_center);
		// Used when the dimension lookup throws NotFoundException. getDimension returns pixels and
		// the cast at the setLayoutParams call truncates them, so 54.6 becomes 54.
		float titleMinHeight = 54;// 默认设置标题栏最小高度
		try {
			titleMinHeight = getResources().getDimension(R.dimen.window_title_height);
		} catch (Resources.NotFoundException e) {
			// 取不到资源时标题栏最小高度保持默认值
		}
		mTitleBarView.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) titleMinHeight));
		mTitleBarView.setBackgroundColor(getResources().getColor(R.color.gray_title));
		mTitleTextView.setTextColor(getResources().getColor(R.color.black));
		init(root);
		return root;
	}

	/**
	 * The receiver is registered before any listener is attached, so broadcasts that arrive after
	 * this point can update the cloud switch.
	 */
	private void init(View root) {
		registerBroadcastReceiver();
		root.findViewById(R.id.userinfo).setOnClickListener(this);
		mSwitchOlineWithOther = (PrinofenSwitch) root.findViewById(R.id.switch_online_with_other);
		mSwitchOlineWithOther.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mSwitchOlineWithOther.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) { // 设置为电脑在线
					UserConfig.putBoolean("IS_ONLINE_WITH_COMPUTER", true);
				} else {
					UserConfig.putBoolean("IS_ONLINE_WITH_COMPUTER", false);
				}
			}
		});
		// The key defaults to true, so online-with-computer starts enabled when nothing has been
		// stored yet.
		boolean isChecked = UserConfig.getBoolean("IS_ONLINE_WITH_COMPUTER", true);
		mSwitchOlineWithOther.setChecked(isChecked);
		mSwitchVoiceNotify = (PrinofenSwitch) root.findViewById(R.id.switch_voice_notify);
		// This switch's state is applied before its listener exists, so restoring the stored value
		// cannot trigger the preview sound.
		mSwitchVoiceNotify.setChecked(UserConfig.getBoolean("IS_VOICE_NOTIFY", true));
		mSwitchVoiceNotify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mSwitchVoiceNotify.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the switch on plays new_message as a preview, and only when the ringer
				// mode is normal, not silent or vibrate.
				if (isChecked) { // 开启消息铃声提醒
					UserConfig.putBoolean("IS_VOICE_NOTIFY", true);
					AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
					if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						NetworkUtil.playSound(getActivity().getApplicationContext(), R.raw.new_message);
					}
				} else {
					UserConfig.putBoolean("IS_VOICE_NOTIFY", false); // 关闭
				}
			}
		});
		mSwitchMessageNotify = (PrinofenSwitch) root.findViewById(R.id.switch_message_notify);
		mSwitchMessageNotify.setChecked(UserConfig.getBoolean("IS_ALL_MESSAGE_NOTIFY", true));
		mSwitchMessageNotify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mSwitchMessageNotify.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) { // 打开
					UserConfig.putBoolean("IS_ALL_MESSAGE_NOTIFY", true);
				} else {
					UserConfig.putBoolean("IS_ALL_MESSAGE_NOTIFY", false);
				}
			}
		});
		mSwitchChatCloudNotify = (PrinofenSwitch) root.findViewById(R.id.switch_chat_cloud);
		mSwitchChatCloudNotify.setChecked(OpenCloudChatHelper.getInstance().isCloudEnabled(getActivity()));
		mSwitchChatCloudNotify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mSwitchChatCloudNotify.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// This change came from handleReceiver, so the flag is cleared and the helper's
				// current state is reapplied without calling openChat or the close dialog.
				if (isOpenCloudBroadcast) {
					isOpenCloudBroadcast = false;
					mSwitchChatCloudNotify.setChecked(OpenCloudChatHelper.getInstance().isCloudEnabled(getActivity()), true);
				} else {

					// On a user toggle of an enabled cloud chat, confirmation is asked before
					// closing; a disabled one is opened at once. In both cases the switch is then
					// reset to the helper's present state, so it shows the real state until a
					// result broadcast arrives.
					if (OpenCloudChatHelper.getInstance().isCloudEnabled(getActivity())) {
						showCloseChatActionDialog();
					} else {
						OpenCloudChatHelper.getInstance().openChat(getActivity(), 3, 3);

					}
					mSwitchChatCloudNotify.setChecked(OpenCloudChatHelper.getInstance().isCloudEnabled(getActivity()), true);
				}

			}
		});

		// The whole cloud-chat row is hidden when the helper reports no cloud carrier.
		if (!OpenCloudChatHelper.getInstance().hasCloudCarrier(getActivity())) {
			root.findViewById(R.id.chatcloudlayout).setVisibility(View.GONE);
		}
		root.findViewById(R.id.ll_system_public_account).setOnClickListener(this);
		root.findViewById(R.id.feedback_settinglogout).setOnClickListener(this);
		root.findViewById(R.id.settinghelplayout).setOnClickListener(this);
		root.findViewById(R.id.aboutfetion).setOnClickListener(this);
		root.findViewById(R.id.btn_settinglogout).setOnClickListener(this);
		root.findViewById(R.id.btn_settingexit).setOnClickListener(this);
	}

	private void registerBroadcastReceiver() {
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				handleReceiver(intent);
			}
		};
		mIntentFilter = new IntentFilter();
		// The three actions listed here are the only ones handleReceiver acts on.
		mIntentFilter.addAction("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_CLOSED_CLOUD_RECORD");
		mIntentFilter.addAction("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_OPEN_CLOUD_RECORD");
		mIntentFilter.addAction("cn.com.prinofen.logic.AccountLogic.REFRESH_SWITCH_UI_BROADCAST");
		getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
	}

	/**
	 * The progress dialog is dismissed for every registered action before the action is
	 * dispatched. A missing RESULT_CODE extra reads as -1, which matches no branch.
	 */
	private void handleReceiver(Intent intent) {
		dismissProgressDialog();
		String action = intent.getAction();
		int resultCode = intent.getIntExtra("RESULT_CODE", -1);
		if ("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_OPEN_CLOUD_RECORD".equals(action)) { // 开启云聊天
			// Only 200 counts as success for open and close. A failed open leaves the switch
			// untouched; a failed close shows the failure toast.
			if (resultCode == 200) {
				isOpenCloudBroadcast = true;
				mSwitchChatCloudNotify.setChecked(true);
			}

		} else if ("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_CLOSED_CLOUD_RECORD".equals(action)) {// 关闭云聊天
			if (resultCode == 200) {
				isOpenCloudBroadcast = true;
				mSwitchChatCloudNotify.setChecked(false);
				ToastHelper.makeText(getActivity(), getString(R.string.close_cloud_chat_success), Toast.LENGTH_LONG).show();
			} else {
				ToastHelper.makeText(getActivity(), getString(R.string.close_cloud_chat_failed), Toast.LENGTH_LONG).show();
			}

		} else if ("cn.com.prinofen.logic.AccountLogic.REFRESH_SWITCH_UI_BROADCAST".equals(action)) {
			// The flag is set only when the switch's current state differs from the target. Code 1
			// with the switch unchecked gives true; code 1 with the switch already checked gives
			// false. Code 0 works the same way in reverse.
			if (resultCode == 1) {// 开通
				isOpenCloudBroadcast = !mSwitchChatCloudNotify.isChecked();
				mSwitchChatCloudNotify.setChecked(true);

			} else if (resultCode == 0) {// 关闭
				isOpenCloudBroadcast = mSwitchChatCloudNotify.isChecked();
				mSwitchChatCloudNotify.setChecked(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		// This undoes the registration made in init via registerBroadcastReceiver.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * The switch is not changed here. OK starts the close request and logs one event; cancel only
	 * logs another event.
	 */
	private void showCloseChatActionDialog() {
		new AlertDialogF.Builder(getActivity()).setTitle(R.string.public_dialog_title).setMessage(getString(R.string.is_close_cloud_chat)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeCloudChatAction();
				StatisticsLogger.onEvent(1110070059);
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StatisticsLogger.onEvent(1110070060);
			}
		}).create().show();
	}

	/**
	 * The progress dialog shown here stays up until handleReceiver receives a registered
	 * broadcast, or until the user cancels it.
	 */
	private void closeCloudChatAction() {
		showProgressDialog();
		Intent intent = new Intent("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_CLOSED_CLOUD_RECORD");
		sendAction(intent);

	}

	/**
	 * The dialog is built once as indeterminate and cancelable; its message is reset on every
	 * show.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialogF(getActivity());
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.setMessage(getString(R.string.progress_dispose_hint_waiting));
		mProgressDialog.show();
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		NetworkUtil.hideSoftInput(getActivity(), null);
		switch (id) {
		case R.id.userinfo:// 个人
			if (userInfoFragment == null) {
				userInfoFragment = new UserInfoFragment();
			}
			FragmentNavigator.replaceFragmentAtThirdLayout(userInfoFragment);
			break;
		case R.id.ll_system_public_account:
			if (systemServiceFragment == null) {
				systemServiceFragment = new SystemServiceFragment();
			}
			FragmentNavigator.replaceFragmentAtThirdLayout(systemServiceFragment);
			StatisticsLogger.onEvent(1110070033);//统计系统公告按钮点击事件
			StatisticsLogger.onEvent(1110070096);//统计系统公告的EntryPoint
			break;
		case R.id.feedback_settinglogout:
			if (feedbackFragment == null) {
				feedbackFragment = new FeedbackFragment();
			}
			FragmentNavigator.replaceFragmentAtThirdLayout(feedbackFragment);
			break;
		case R.id.settinghelplayout:
			if (helpBrowserFragment == null) {
				helpBrowserFragment = new HelpBrowserFragment();
			}
			FragmentNavigator.replaceFragmentAtThirdLayout(helpBrowserFragment);
			break;
		case R.id.aboutfetion:
			if (aboutFragment == null) {
				aboutFragment = new AboutFragment();
			}
			FragmentNavigator.replaceFragmentAtThirdLayout(aboutFragment);
			break;
		case R.id.btn_settinglogout:
			// The ContactInfoManager instance for this content resolver is released before mApp
			// starts logout; the exit branch does the same before showing the exit dialog.
			ContactInfoManager.getInstance(getActivity().getContentResolver()).release();
			mApp.startLogout();
			StatisticsLogger.onEvent(1110020024);//统计切换账户点击量
			break;
		case R.id.btn_settingexit:
			ContactInfoManager.getInstance(getActivity().getContentResolver()).release();
			mApp.showExitDialog(false);
			StatisticsLogger.onEvent(1110020026);//统计退出飞信点击量
			break;
		default:
			break;
		}
	}

}
