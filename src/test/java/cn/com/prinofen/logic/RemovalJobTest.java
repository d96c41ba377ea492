package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.group.DGQuitGroupReqArgs;
import cn.com.prinofen.stub.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the app hears when a buddy or a discussion group goes away (C3, D5): its own deletion and
 * the creator's command on another device. E6 is GroupRemovalJobTest.
 */
@RunWith(RobolectricTestRunner.class)
public class RemovalJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** C3: a buddy deleted on both sides from the details screen; my own list is told its new version */
	@Test
	public void deletedBuddyChangesMyList() throws Exception {
		app = new SignedInApp("13900001901", "secret");
		ServerState.Account bob = app.buddy("13900001902", "Bob");
		app.login();
		java.util.concurrent.BlockingQueue<Intent> changed = SignedInApp.listen(ReceiverLogic.ACTION_CONTACTLISTINFO_CHANGED);
		Intent delete = new Intent(UserLogic.ACTION_DELCONTACT).putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_BE_DEL_CONTACT_ID", bob.userId)
				.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_IS_DEL_BOTH", 1);
		assertEquals(200, app.call(delete).getIntExtra(BaseLogic.EXTRA_STATUE_CODE, -1));
		assertFalse(bob.buddies.containsKey(app.me.userId));
		assertEquals(app.me.contactListVersion, SignedInApp.await(changed, "90201").getLongExtra("contact_list_info_version", -1));
		assertFalse(SignedInApp.hasContact(bob.userId));
	}

	/** D5: the creator leaves a discussion group on his device; it is gone and the app says so */
	@Test
	public void discussionGroupDissolvedByItsCreator() throws Exception {
		app = new SignedInApp("13900002001", "secret");
		ServerState.Account bob = app.buddy("13900002002", "Bob");
		ServerState.Group trip = app.servers.state.newGroup(false, "Trip", bob);
		trip.members.put(app.me.userId, 3);
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		app.login();

		HttpClient3 device = app.device(bob, "BOB-PC");
		DGQuitGroupReqArgs quit = new DGQuitGroupReqArgs();
		quit.setGroupUri(trip.uri());
		assertEquals(Integer.valueOf(200), SignedInApp.send(device, quit));
		assertTrue(app.servers.state.findGroup(trip.uri()) == null);
		String told = RuntimeEnvironment.getApplication().getString(R.string.dg_group_delete_dialog_message, "\"Trip\"");
		assertTrue(SignedInApp.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& told.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_middle)).getText().toString())));
	}
}
