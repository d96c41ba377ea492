package com.obvalin.beside.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.receiver.BNSystemNotifyReqArgs;

import com.obvalin.beside.prinofen.PadBeside2PrinofenProxyService;
import com.obvalin.beside.prinofen.PrinofenBesideChannel;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.serialization.protobuf.ProtoEntity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job L8 (informBeside): a Beside group notice that the IM server pushes reaches the Beside side
 * through the bridge, is stored and shows in the notice list. A class of its own: the Beside side
 * registers its receiver once a process, on the application of the first test.
 */
@RunWith(RobolectricTestRunner.class)
public class BesideGroupNoticeJobTest {
	private SignedInApp app;
	private BesideServer beside;

	@Before
	public void setUp() throws Exception {
		app = new SignedInApp("13900000451", "secret");
		beside = BesideServer.start();
		app.login();
		beside.putUser(app.me.credential, app.me.userId, app.me.nickname, "", 30, null);
		// The Beside module takes the credential from the login broadcast, with a receiver that it
		// registers once a process; in this test process that may be an earlier test's application.
		Account.setCredential(app.me.credential);
	}

	@After
	public void tearDown() {
		Account.setCredential(null);
		beside.stop();
		app.stop();
	}

	@Test
	public void aGroupNoticePushedByTheImServerIsStoredAndListed() throws Exception {
		// Android hands the IM side's channel the binder of the Beside service its intent names.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent bind = new Intent("com.obvalin.beside.proxy.service").setPackage(pkg);
		IBinder binder = Robolectric.buildService(PadBeside2PrinofenProxyService.class, bind).create().get().onBind(bind);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(pkg, PadBeside2PrinofenProxyService.class.getName()), binder);
		PrinofenBesideChannel.getChannelInstance().initBeside();
		SignedInApp.run(200);

		BNSystemNotifyReqArgs notify = new BNSystemNotifyReqArgs();
		notify.setEventTypeValue("BesideGroupNotify");
		notify.setEventContentValue("<notifyitem subtype=\"6\" postid=\"5\" groupuri=\"sip:PG7@prinofen.com.cn\""
				+ " groupname=\"Hikers\" markid=\"0\" content=\"See you there\" author=\"Bob\""
				+ " msourcecontent=\"Walk on Sunday\" mtitle=\"\" mauthorid=\"9\" mmarkname=\"Park\" mposttime=\""
				+ System.currentTimeMillis() + "\" mportraiturl=\"\" />");
		push(90116, notify);
		SignedInApp.run(500);

		BesideNotificationActivity list = Robolectric.buildActivity(BesideNotificationActivity.class).setup().get();
		assertTrue(SignedInApp.runUntil(() -> BesideNoticeJobTest.texts(list.findViewById(R.id.beside_notice_list)).contains("See you there")));
	}

	/** what the IM server pushes to this account's connection */
	private void push(int cmd, ProtoEntity args) throws Exception {
		Method push = app.servers.im.getClass().getDeclaredMethod("push", int.class, int.class, ProtoEntity.class);
		push.setAccessible(true);
		assertTrue((Boolean) push.invoke(app.servers.im, app.me.userId, cmd, args));
	}
}
