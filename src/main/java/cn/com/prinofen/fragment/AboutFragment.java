/*
 * Shows the about screen inside the base fragment's title-bar frame: the installed version, a
 * check-version control and a link view. Tapping check-version shows a progress dialog and sends a
 * version-check action through the base class's callback path. The callback closes the dialog and
 * checks the network. It then compares the installed version with the returned one, and either
 * rebroadcasts the intent as an update action or shows a toast. Tapping the link opens a browser
 * activity at an address built from the link view's text.
 */
package cn.com.prinofen.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;

/**
 * about prinofen
 */
public class AboutFragment extends BaseFragment implements OnClickListener {

	/** updating version */
	private ProgressDialogF mVersionDialog;
	private TextView mAboutPrinofenTextView;

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Not attached to the container here because the base class adds the returned view to its
		// own frame.
		View mainLayout = inflater.inflate(R.layout.activity_about, container,
				false);
		// The base frame already exists at this point, since the base onCreateView inflates it
		// before asking for this content view.
		setBackgroundResource(R.drawable.activity_information_bg);
		setTitle(R.string.aboutfetion);
		init(mainLayout);
		return mainLayout;
	}

	private void init(View conv) {
		View checkversion = conv.findViewById(R.id.check_version);
		checkversion.setOnClickListener(this);
		// One dialog per view creation, reused by every check; touching outside does not dismiss
		// it, and a cancel leaves the pending callback registered, so its result is still handled
		// later.
		mVersionDialog = new ProgressDialogF(getActivity());
		mVersionDialog.setIndeterminate(true);
		mVersionDialog.setCanceledOnTouchOutside(false);
		mVersionDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		TextView version = (TextView) conv.findViewById(R.id.prinofen_version);
		// The same installed version string is the left side of the comparison in the update
		// check.
		version.setText(ClientInfo.getVersion(getActivity()));

		mAboutPrinofenTextView = (TextView) conv.findViewById(R.id.about_prinofen_url);
		mAboutPrinofenTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_version:
			mVersionDialog
					.setMessage(getString(R.string.hint_waiting));
			mVersionDialog.show();
			// The base class registers its receiver for this action, so the result must come back
			// as a broadcast with this action and the callback's hash code for onResult to run.
			sendAction(new Intent(
					"cn.com.prinofen.logic.AccountLogic.ACTION_CHECK_VERSION_UPDATE"),
					new ActionCallback() {

						@Override
						public void onResult(Intent intent) {
							// Guarded because the user may already have cancelled the dialog.
							if (mVersionDialog.isShowing()) {
								mVersionDialog.dismiss();
							}

							String latestVersion = intent
									.getStringExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_VERSION_INFO");
							// Network availability is checked when the result arrives, and being
							// offline overrides any version in the result.
							if (NetworkUtil.isNetworkAvailable(getActivity())) {
								// An update is offered only when a version came back and
								// compareVersion reports the installed one as lower (negative
								// result); a null, equal or lower returned version leads to the
								// latest-version toast.
								if (null != latestVersion
										&& ClientInfo.compareVersion(ClientInfo
												.getVersion(getActivity()),
												latestVersion) < 0) {
									String censorshipVersion = intent
											.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_COMPATIBLE");
									boolean alwaysShowUpdate = intent
											.getBooleanExtra(
													"cn.com.prinofen.Account.EXTRA_UPDATE_ALWAYS_SHOW",
													false);

									final String url = intent
											.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_INSTALL_URL");
									final String description = intent
											.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_DESCRIPTION");

									// The result intent is reused: its values are written back,
									// the latest version is also stored under the highest-version
									// key, and a missing always-show flag becomes an explicit
									// false.
									intent.putExtra(
											"cn.com.prinofen.Account.EXTRA_VERSION_HIGHEST",
											latestVersion);
									intent.putExtra(
											"cn.com.prinofen.Account.EXTRA_VERSION_COMPATIBLE",
											censorshipVersion);
									intent.putExtra(
											"cn.com.prinofen.Account.EXTRA_VERSION_INSTALL_URL",
											url);
									intent.putExtra(
											"cn.com.prinofen.Account.EXTRA_VERSION_DESCRIPTION",
											description);
									intent.putExtra(
											"cn.com.prinofen.Account.EXTRA_UPDATE_ALWAYS_SHOW",
											alwaysShowUpdate);

									// Changing the action turns the reused result intent into an
									// app-wide update broadcast.
									intent.setAction("cn.com.prinofen.logic.AccountLogic.ACTION_UPDATE");
									getActivity().sendBroadcast(intent);

								} else {
									ToastHelper.makeText(
											getActivity(),
											R.string.notification_latest_version,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								ToastHelper
										.makeText(getActivity(),
												"\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u8bbe\u7f6e\u7f51\u7edc",
												Toast.LENGTH_LONG).show();
							}

						}
					});
			break;
		case R.id.about_prinofen_url:
			Intent intent = new Intent();
			intent.setClass(getActivity(),AmsBrowserActivity.class);
			// The page opened depends on the link view's visible text, passed through ServerConfig
			// to build the address.
			intent.putExtra("cn.com.prinofen.logic.AccountLogic.URL_IMG",
					ServerConfig.getWebAddress(mAboutPrinofenTextView.getText().toString()));
			intent.putExtra("cn.com.prinofen.logic.AccountLogic.ACTION_NAVIGATE", getResources()
					.getString(R.string.activity_brower_full_screen));
			startActivity(intent);
		default:
			break;
		}
	}

}
