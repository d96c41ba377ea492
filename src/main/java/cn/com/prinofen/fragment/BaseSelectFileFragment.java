/*
 * Abstract base for file-picking screens: a subclass supplies the content view, and this class
 * places it above a bottom bar showing the selection's total size and a send button. The bar is
 * driven by the singleton SelectedFileManager, which calls notifySelectFile on registered
 * fragments, and onResume asks it to replay the current state. Pressing send checks the cached
 * total size and may ask for confirmation when Wi-Fi is off. It then broadcasts the chosen files,
 * then a removal action that each open instance receives to remove itself, and finally clears the
 * shared selection.
 */
package cn.com.prinofen.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.model.FileBean;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.SelectedFileManager;

import java.math.BigDecimal;
import java.util.ArrayList;

abstract public class BaseSelectFileFragment extends BaseFragment implements
		SelectedFileManager.SelectFileListener {
	public static final String EXTRA_REMOVE_FRAGMENT = "EXTRA_REMOVE_FRAGMENT";
	public static final String EXTRA_URI = "URI";
	public static final String EXTRA_TITLE = "TITLE";

	private TextView fileInfo;
	/**
	 * Public so subclasses and callers can change it; notifySelectFile rewrites its text and
	 * clickable state on every selection change.
	 */
	public Button fileSend;
	/**
	 * Chooses the send button's label format; it is reset to false on each view creation, so a
	 * caller must set it after onPrinofenCreateView.
	 */
	public boolean isFromSmsCenter = false;
	/**
	 * True only when the performance-test config is on and the host activity's intent carries
	 * isTest; it caps the selection at one file and fixes the button label.
	 */
	protected boolean isTest;

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.activity_base_select_file,
				container, false);
		setBackgroundResource(R.drawable.activity_information_bg);
		requestWindowNoTitle(false);

		// 接收删除自己的广播
		removeReceiveBroadCast = new RemoveReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(EXTRA_REMOVE_FRAGMENT);
		// Registered on the activity rather than the fragment, so it stays active until onDestroy
		// unregisters it; every instance listens for the same action.
		getActivity().registerReceiver(removeReceiveBroadCast, filter);

		isFromSmsCenter = false;

		// initBottom must run before addContentView, which reads fileInfo, and before any
		// notifySelectFile callback, which writes to fileInfo and fileSend.
		initBottom(layout);
		initSelectListener();

		View contentView = getContentView(inflater);
		addContentView(layout, contentView);

		if (StoreConfig.isPerformanceTestOpen()) {
			isTest = getActivity().getIntent()
					.getBooleanExtra("isTest", false);
			if (isTest) {
				// The limit is set on the shared manager, so it applies to every listener, not
				// only this screen.
				SelectedFileManager.getInstance().setMaxCount(1);
				fileSend.setText("确定");
			}
		}
		return layout;
	}

	/**
	 * The returned view is added to container_layout and fills it in both directions.
	 */
	abstract public View getContentView(LayoutInflater inflater);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * A null click listener still makes each view clickable, so taps on the title, summary, bottom
	 * bar and backgrounds are consumed here instead of reaching views stacked underneath.
	 */
	public void addContentView(View layout, View contentView) {
		RelativeLayout containerLayout = (RelativeLayout) layout
				.findViewById(R.id.container_layout);
		containerLayout.setOnClickListener(null);
		mTitleBarView.setOnClickListener(null);
		fileInfo.setOnClickListener(null);
		layout.setOnClickListener(null);
		layout.findViewById(R.id.file_bottom_layout).setOnClickListener(null);
		containerLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replays the current selection so the bar is current after returning from another screen.
		SelectedFileManager.getInstance().notifyListeners();

	}

	private void initSelectListener() {
		SelectedFileManager.getInstance().addListener(this);
	}

	private void initBottom(View v) {
		fileInfo = (TextView) v.findViewById(R.id.file_info);
		fileSend = (Button) v.findViewById(R.id.file_send);
		fileSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final ArrayList<FileBean> files = SelectedFileManager
						.getInstance().getSelectedFiles();
				// Integer division truncates: 2,147,483,648 bytes gives 2 and is refused, while
				// 2,147,483,647 gives 1 and continues.
				long sizeG = cacheFileSize / 1024 / 1024 / 1024;
				if (sizeG >= 2) {
					ToastHelper.makeText(getActivity(),
							R.string.select_file_too_bit, Toast.LENGTH_LONG)
							.show();
					return;
				}

				// Same truncation: 5,242,880 bytes is exactly 5 and prompts when Wi-Fi is off;
				// anything smaller is sent at once.
				long sizeM = cacheFileSize / 1024 / 1024;
				if (sizeM >= 5 && !NetworkUtil.isWifiConnected(getActivity())) {
					new AlertDialogF.Builder(getActivity())
							.setTitle(R.string.public_dialog_title)
							.setMessage(R.string.dialog_send_file_tip)
							.setPositiveButton(
									R.string.dialog_continue,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {

											sendFilesBroadcast(files);
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// Cancel makes the button clickable again; nothing is
											// sent and the selection is kept.
											fileSend.setClickable(true);
										}
									}).show();
				} else {

					sendFilesBroadcast(files);
				}

			}
		});
	}

	/**
	 * setPackage limits both broadcasts to this app. The files go out first, then the removal
	 * action closes every open file-picking screen including this one, and only then is the shared
	 * selection cleared for the next use.
	 */
	public void sendFilesBroadcast(ArrayList<FileBean> files) {
		Intent intent = new Intent();
		intent.putExtra("KEY_IS_FROM_EXTRA_FILES", files);
		intent.setAction("KEY_IS_FROM_SELECT_FILE_BROADCAST");
		intent.setPackage(getActivity().getPackageName());
		getActivity().sendBroadcast(intent);

		Intent intentDelete = new Intent();
		intentDelete.setAction(EXTRA_REMOVE_FRAGMENT);
		intentDelete.setPackage(getActivity().getPackageName());
		getActivity().sendBroadcast(intentDelete);

		// 清空选择的文件
		SelectedFileManager.getInstance().clear();
	}

	/**
	 * Last total in bytes reported by the manager; the send checks read it instead of summing the
	 * files.
	 */
	private long cacheFileSize = 0l;

	@Override
	public void notifySelectFile(long fileSize, int count) {
		int stringId = R.string.select_file_num;
		// A zero total clears the summary and the cached size. The button text and state below are still updated.
		if (fileSize == 0) {
			cacheFileSize = 0l;
			fileInfo.setText("");

		} else {
			cacheFileSize = fileSize;
			fileInfo.setText(getString(R.string.select_file_info,
					showFileSize(fileSize)));
		}

		if (isFromSmsCenter) {
			stringId = R.string.sms_add_file_num;
		}
		if (!isTest) {
			// The label is built from the chosen format with the current count and the manager's
			// maximum, both as strings, e.g. "3" and "9".
			fileSend.setText(getString(stringId, String.valueOf(count), String
					.valueOf(SelectedFileManager.getInstance().getMaxCount())));
		} else {
			fileSend.setText("确定");
		}

		// With nothing selected the button stops responding; any count above zero enables it.
		if (count == 0) {
			fileSend.setClickable(false);
		} else {
			fileSend.setClickable(true);
		}
	}

	/**
	 * Below 1024 bytes the raw count with "b"; below 1 MiB kilobytes, otherwise megabytes, both
	 * rounded half-up to two decimals. Because doubleValue drops trailing zeros, 1536 gives "1.5K"
	 * and 3,000,000 gives "2.86M"; gigabyte sizes still show in M.
	 */
	public String showFileSize(long size) {
		String showSize = "";
		if (size < 1024) {
			showSize = String.valueOf(size) + "b";

		} else if (size >= 1024 && size < 1024 * 1024) {

			showSize = new BigDecimal(size / 1024.0).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue()
					+ "K";
		} else {

			showSize = new BigDecimal(size / 1024.0 / 1024.0).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue()
					+ "M";

		}

		return showSize;
	}

	@Override
	public void onDestroy() {
		// Paired with the registration in onPrinofenCreateView. The listener is removed too, because
		// the singleton manager would otherwise keep calling this fragment.
		if (removeReceiveBroadCast != null) {
			getActivity().unregisterReceiver(removeReceiveBroadCast);
		}
		SelectedFileManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private RemoveReceiveBroadCast removeReceiveBroadCast;

	/** 广播接收者 **/
	class RemoveReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the removal action is registered, and the check keeps any other action from
			// closing the screen.
			if (intent.getAction().equals(EXTRA_REMOVE_FRAGMENT)) {
				removeCurrentFragment();
			}

		}
	}

	private void removeCurrentFragment() {
		FragmentNavigator.removeFragment((Fragment) this);
	}

}
