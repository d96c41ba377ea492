package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import cn.com.prinofen.fragment.ControlWords;
import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.StandInServers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job A7: a new account registers with the code the server texts it, and the login screen then
 * logs it in by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
	/**
	 * The number must not already be registered in the fresh server state, so that registration
	 * creates the account.
	 */
	private static final String MOBILE = "13900000007";
	private StandInServers servers;
	private ServiceRunner service;

	@Before
	public void setUp() throws Exception {
		servers = StandInServers.start();
		service = new ServiceRunner();
	}

	@After
	public void tearDown() throws Exception {
		service.stop();
		servers.stop();
	}

	/**
	 * A3, A5, A7 and A8: the login screen's button and links say what they do and can be tapped;
	 * the register screen's terms box and link say so too, and the link opens the service terms.
	 */
	@Test
	public void loginAndRegisterControlsHaveWordsAndTheTermsOpen() throws Exception {
		// The page is stored before the link is tapped, so it can be found when the browser loads
		// it.
		servers.state.sitePages.put("/license/", "<html>Service terms</html>");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ControlWords.assertShownWithWord(login.findViewById(R.id.login_btn));
		ControlWords.assertShownWithWord(login.findViewById(R.id.get_smscode_tv));
		// assertShownWithWord returns the view it checked, so the checked link can be clicked
		// directly.
		ControlWords.assertShownWithWord(login.findViewById(R.id.register_tv)).performClick();
		// Robolectric records the started activity rather than running it, so the test builds the
		// register screen from that intent itself.
		Intent request = shadowOf(login).getNextStartedActivity();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
		ControlWords.assertShownWithWord(register.findViewById(R.id.agreen_chk));
		ControlWords.assertShownWithWord(register.findViewById(R.id.licence_tv_license)).performClick();
		Intent terms = shadowOf(register).getNextStartedActivity();
		assertEquals(AmsBrowserActivity.class.getName(), terms.getComponent().getClassName());
		AmsBrowserActivity browser = Robolectric.buildActivity(AmsBrowserActivity.class, terms).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webview_ams_browser);
		assertEquals("<html>Service terms</html>", ControlWords.page(shadowOf(web).getLastLoadedUrl()));
	}

	@Test
	public void registerWithSmsCodeThenLogsIn() throws Exception {
		ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = loginController.get();
		login.findViewById(R.id.register_tv).performClick();
		Intent request = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), request.getComponent().getClassName());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
		((EditText) register.findViewById(R.id.mobile_edt)).setText(MOBILE);
		register.findViewById(R.id.get_smscode_btn).performClick();
		// The result is not asserted here; if this times out, the size check below fails instead.
		service.runUntil(() -> !servers.state.smsTo(MOBILE).isEmpty());
		List<String> sms = servers.state.smsTo(MOBILE);
		assertEquals(1, sms.size());
		// Removes every non-digit, so a message such as "code 123456." yields "123456".
		String code = sms.get(0).replaceAll("\\D", "");

		((EditText) register.findViewById(R.id.password_edt)).setText("secret77");
		((EditText) register.findViewById(R.id.ensure_password_edt)).setText("secret77");
		((EditText) register.findViewById(R.id.sms_code_edt)).setText(code);
		register.findViewById(R.id.register_btn).performClick();
		// The register screen finishes on success, and its result code must be RESULT_OK.
		assertTrue(service.runUntil(() -> register.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertNotNull(servers.state.findByMobile(MOBILE));

		// Delivers the register screen's result to the login screen by hand, under the same
		// request intent, as Android would on return.
		shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
		service.runUntilStarted(login, MainActivity.class);
		// The account goes online only after the main screen has been started, so this waits
		// separately.
		assertTrue(service.runUntil(() -> AccountLogic.accountIsOnLine()));
	}
}
