package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
		service.runUntil(() -> !servers.state.smsTo(MOBILE).isEmpty());
		List<String> sms = servers.state.smsTo(MOBILE);
		assertEquals(1, sms.size());
		String code = sms.get(0).replaceAll("\\D", "");

		((EditText) register.findViewById(R.id.password_edt)).setText("secret77");
		((EditText) register.findViewById(R.id.ensure_password_edt)).setText("secret77");
		((EditText) register.findViewById(R.id.sms_code_edt)).setText(code);
		register.findViewById(R.id.register_btn).performClick();
		assertTrue(service.runUntil(() -> register.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertNotNull(servers.state.findByMobile(MOBILE));

		shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
		service.runUntilStarted(login, MainActivity.class);
		assertTrue(service.runUntil(() -> AccountLogic.accountIsOnLine()));
	}
}
