package com.obvalin.beside;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;

import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for the Beside module: signing in with a Beside account, binding its services as
 * Android binds them, and reading what a screen shows.
 */
public class BesideSide {

	/** signs in on the login screen and registers the same user (and ckey) on the Beside server */
	public static MainActivity signIn(SignedInApp app, BesideServer beside) throws Exception {
		MainActivity main = app.login();
		beside.putUser(app.me.credential, app.me.userId, app.me.nickname, "", 30, null);
		// The Beside module takes the credential from the login broadcast, with a receiver that it
		// registers once a process; in this test process that may be an earlier test's application.
		Account.setCredential(app.me.credential);
		return main;
	}

	/** Android hands a bindService of that action the binder of the service */
	public static void bind(String action, Class<? extends Service> service) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent bind = new Intent(action).setPackage(pkg);
		IBinder binder = Robolectric.buildService(service, bind).create().get().onBind(bind);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(pkg, service.getName()), binder);
	}

	/** the texts the view and its children show */
	public static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return texts;
	}
}
