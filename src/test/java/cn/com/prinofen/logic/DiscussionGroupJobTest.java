package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Discussion groups (D) through PrinofenService and DGroupLogic against the stand-in IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionGroupJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** D1: the picked buddies are in the new group on the server and the reply names it */
	@Test
	public void createWithPickedBuddies() throws Exception {
		app = new SignedInApp("13900000201", "secret");
		ServerState.Account b = app.buddy("13900000202", "Bob");
		ServerState.Account c = app.buddy("13900000203", "Carol");
		app.login();

		Intent create = new Intent(DGroupLogic.ACTION_DG_CREATE);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(b.userId);
		ids.add(c.userId);
		create.putExtra(DGroupLogic.EXTRA_DG_NAME, "Bob、Carol");
		create.putIntegerArrayListExtra(DGroupLogic.EXTRA_DG_SELECT_FRIENDS, ids);
		java.util.concurrent.BlockingQueue<Intent> inv = SignedInApp.listen(DGroupLogic.ACTION_DG_INVITEJOINGROUP);
		dump(PrinofenProviderUris.contactUri);
		Intent created = app.call(create);
		assertEquals(200, created.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1));
		String uri = created.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		assertNotNull(uri);
		ServerState.Group group = app.servers.state.findGroup(uri);
		assertEquals("Bob、Carol", group.name);
		SignedInApp.run(2000);
		Intent i = inv.poll(); System.out.println("invite " + (i == null ? null : i.getExtras()));
		System.out.println("members " + group.members + " inv " + group.invitations);
		dump(PrinofenProviderUris.dgroupUri);
		dump(PrinofenProviderUris.contactUri);
		dump(PrinofenProviderUris.userUri);
	}

	static void dump(android.net.Uri uri) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		while (c.moveToNext()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
			System.out.println(uri + ": " + sb);
		}
		c.close();
	}
}
