package cn.com.prinofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.prinofen.activity.LaunchActivity;
import cn.com.prinofen.activity.LoginActivity;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README (mvn -B test -Dtest=StartApp): starts the stand-in servers,
 * registers the user given by -Dprinofen.user and -Dprinofen.password on them, and runs the app
 * under Robolectric as Android starts it, from App and LaunchActivity through the login screen to
 * the main screen, printing each screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String user = System.getProperty("prinofen.user", "13800000001");
		String password = System.getProperty("prinofen.password", "secret1");
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		try {
			ServerState.Account account = servers.state.register(user, password);
			account.nickname = "Prinofen user";
			account.impresa = "On the stand-in server";
			account.profileVersion++;
			System.out.println("Stand-in servers: navigation " + servers.navAddress() + ", IM port " + servers.imPort());

			LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
			show(launch);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent next = shadowOf(launch).getNextStartedActivity();

			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
			((EditText) login.findViewById(R.id.username)).setText(user);
			((EditText) login.findViewById(R.id.password)).setText(password);
			show(login);
			login.findViewById(R.id.login_btn).performClick();
			next = service.runUntilStarted(login, MainActivity.class);

			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			// What the main screen asks for at its start comes back before it is shown.
			for (int i = 0; i < 40; i++) {
				service.run();
				Thread.sleep(50);
			}
			show(main);
		} finally {
			service.stop();
			servers.stop();
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& !(((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod)) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
