package cn.com.prinofen.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.service.PrinofenPadIntentService;
import cn.com.prinofen.service.PrinofenService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * One PrinofenService for a test: hands it what the app sent, as Android would, lets the main
 * thread run the replies, and ends it (its connection and threads) with the test, so nothing of
 * it writes into the next test's stores.
 */
public class ServiceRunner {
	private final ServiceController<PrinofenService> service = Robolectric.buildService(PrinofenService.class).create();
	private int startId;
	private boolean stopped;

	public void run() {
		Intent intent;
		while (!stopped && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() != null && PrinofenPadIntentService.class.getName().equals(intent.getComponent().getClassName())) {
				// the background card refresh runs in its own service
				Robolectric.buildService(PrinofenPadIntentService.class, intent).create().startCommand(0, ++startId);
			} else {
				service.get().onStartCommand(intent, 0, ++startId);
			}
		}
		if (!stopped && shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
			stop();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public PrinofenService get() {
		return service.get();
	}

	public boolean isStopped() {
		return stopped;
	}

	/** Runs the service until the condition holds, at most 10 s. */
	public boolean runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			run();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Logs in on the login screen as the user does; returns the intent of the main screen. */
	public Intent login(String name, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		Intent main = runUntilStarted(login, MainActivity.class);
		// the screen moves on with the answer, before the login's last step marks the account online
		runUntil(() -> AccountLogic.accountIsOnLine());
		return main;
	}

	/** Runs the service until the activity starts the given screen. */
	public Intent runUntilStarted(Activity activity, Class<? extends Activity> screen) throws Exception {
		for (int i = 0; i < 600; i++) {
			run();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null && screen.getName().equals(started.getComponent().getClassName())) {
				return started;
			}
			Thread.sleep(50);
		}
		fail(screen.getSimpleName() + " was not started");
		return null;
	}

	public void stop() {
		if (stopped) {
			return;
		}
		stopped = true;
		service.destroy();
	}
}
