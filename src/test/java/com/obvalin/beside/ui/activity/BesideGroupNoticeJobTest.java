package com.obvalin.beside.ui.activity;

import static org.junit.Assert.assertTrue;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.receiver.BNSystemNotifyReqArgs;

import com.obvalin.beside.BesideSide;
import com.obvalin.beside.prinofen.PadBeside2PrinofenProxyService;
import com.obvalin.beside.prinofen.PrinofenBesideChannel;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.serialization.protobuf.ProtoEntity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job L8 (informBeside): a Beside group notice that the IM server pushes reaches the Beside side
 * through the bridge, is stored and shows in the notice list. A class of its own: the Beside side
 * registers its receiver once a process, on the application of the first test.
 */
@RunWith(RobolectricTestRunner.class)
public class BesideGroupNoticeJobTest {
	private SignedInApp app;
	private BesideServer beside;

	@After
	public void tearDown() {
		Account.setCredential(null);
		beside.stop();
		app.stop();
	}

	@Test
	public void aGroupNoticePushedByTheImServerIsStoredAndListed() throws Exception {
		app = new SignedInApp("13900000452", "secret");
		beside = BesideServer.start();
		BesideSide.signIn(app, beside);
		BesideSide.bind("com.obvalin.beside.proxy.service", PadBeside2PrinofenProxyService.class);
		PrinofenBesideChannel.getChannelInstance().initBeside();
		SignedInApp.run(200);

		BNSystemNotifyReqArgs notify = new BNSystemNotifyReqArgs();
		notify.setEventTypeValue("BesideGroupNotify");
		notify.setEventContentValue("<notifyitem subtype=\"6\" postid=\"5\" groupuri=\"sip:PG7@prinofen.com.cn\""
				+ " groupname=\"Hikers\" markid=\"0\" content=\"See you there\" author=\"Bob\""
				+ " msourcecontent=\"Walk on Sunday\" mtitle=\"\" mauthorid=\"9\" mmarkname=\"Park\" mposttime=\""
				+ System.currentTimeMillis() + "\" mportraiturl=\"\" />");
		// what the IM server pushes to this account's connection
		Method push = app.servers.im.getClass().getDeclaredMethod("push", int.class, int.class, ProtoEntity.class);
		push.setAccessible(true);
		assertTrue((Boolean) push.invoke(app.servers.im, app.me.userId, 90116, notify));
		SignedInApp.run(500);

		BesideNotificationActivity list = Robolectric.buildActivity(BesideNotificationActivity.class).setup().get();
		assertTrue(SignedInApp.runUntil(() -> BesideSide.texts(list.findViewById(R.id.beside_notice_list)).contains("See you there")));
	}
}
