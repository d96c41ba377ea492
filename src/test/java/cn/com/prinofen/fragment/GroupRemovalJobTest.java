/*
 * Drives a signed-in client through three group removals pushed from the server: the user leaving
 * a group on another device, a member quitting a group the user owns, and the owner deleting a
 * group. Server accounts and groups are seeded before login. Each change is then sent as a request
 * from another device, and runUntil polls until the contacts adapter, the provider tables and the
 * latest toast all show it. listed scans the contacts adapter for a CommunicationItem with a given
 * uri.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.pgroup.PGDeleteGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGQuitGroupV5ReqArgs;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * E6: a group left on another client of the user, or deleted by its owner, is told, dropped from
 * Contacts and removed from the database; a member who quits my group shows as a quit row.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRemovalJobTest {
	/**
	 * Kept in a field so tearDown can stop the app even after a failed assertion; it stays null if
	 * construction throws, which tearDown checks for.
	 */
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/**
	 * Walks every child of every group, skipping children that are not CommunicationItem; an empty
	 * adapter yields false.
	 */
	private static boolean listed(ExpandableListAdapter adapter, String uri) {
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				Object child = adapter.getChild(g, c);
				if (child instanceof CommunicationItem && uri.equals(((CommunicationItem) child).getUri())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void leavingElsewhereAndDeletionAreToldAndDropTheGroup() throws Exception {
		// All seeding happens before app.login(), so the groups already exist on the server when
		// the client signs in.
		app = new SignedInApp("13900002501", "secret");
		ServerState.Account olga = app.servers.state.register("13900002502", "pw");
		ServerState.Group chess = app.servers.state.newGroup(true, "Chess", olga);
		ServerState.Group golf = app.servers.state.newGroup(true, "Golf", olga);
		ServerState.Group go = app.servers.state.newGroup(true, "Go", app.me);
		chess.members.put(app.me.userId, 3);
		golf.members.put(app.me.userId, 3);
		go.members.put(olga.userId, 3);
		go.nicknames.put(olga.userId, "Olga");
		MainActivity main = app.login();
		main.findViewById(R.id.contact_m).performClick();
		SignedInApp.run(300);
		CommunicationItemListFragment contacts = null;
		// If several contacts fragments are attached, the last one wins; if there are none,
		// contacts stays null and the next assertion fails.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof CommunicationItemListFragment) {
				contacts = (CommunicationItemListFragment) f;
			}
		}
		assertNotNull(contacts);
		ExpandableListAdapter adapter = ((ExpandableListView) contacts.getView()
				.findViewById(R.id.expand_list_communication)).getExpandableListAdapter();
		// Waits until all three groups are listed, so each later disappearance check starts from a
		// known state.
		assertTrue("groups not listed", SignedInApp.runUntil(() -> listed(adapter, chess.uri()) && listed(adapter, golf.uri())
				&& listed(adapter, go.uri())));

		// I leave Chess on my computer: this client is told so
		PGQuitGroupV5ReqArgs quit = new PGQuitGroupV5ReqArgs();
		quit.setUri(chess.uri());
		// Sent from the user's own second device; the server must answer 200 before the client's
		// reaction is awaited.
		assertEquals(Integer.valueOf(200), SignedInApp.send(app.device(app.me, "my-pc"), quit));
		assertTrue("leaving not shown", SignedInApp.runUntil(() -> !listed(adapter, chess.uri())));
		// Both the list and the stored row are checked, since dropping the row from the adapter
		// alone would pass the first wait.
		assertTrue("still stored", SignedInApp.runUntil(() -> !SignedInApp.hasRow(PrinofenProviderUris.pgGroupUri, "uri=?", chess.uri())));
		assertEquals("群Chess已在其他客户端退出", ShadowToast.getTextOfLatestToast());

		// Olga quits Go, my group: I, its owner, see her quit
		HttpClient3 olgas = app.device(olga, "olga-pc");
		// The same quit request is reused; only its uri changes from Chess to Go.
		quit.setUri(go.uri());
		assertEquals(Integer.valueOf(200), SignedInApp.send(olgas, quit));
		// The row is matched by the group's uri, member_action=5 and the nickname "Olga" seeded on
		// Go.
		assertTrue("no quit row", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.messageUri,
				"target=? AND member_action=5 AND content=?", go.uri(), "Olga")));

		// Olga deletes Golf
		PGDeleteGroupV5ReqArgs delete = new PGDeleteGroupV5ReqArgs();
		delete.setUri(golf.uri());
		assertEquals(Integer.valueOf(200), SignedInApp.send(olgas, delete));
		assertTrue("deletion not shown", SignedInApp.runUntil(() -> !listed(adapter, golf.uri())));
		assertTrue("still stored", SignedInApp.runUntil(() -> !SignedInApp.hasRow(PrinofenProviderUris.pgGroupUri, "uri=?", golf.uri())));
		assertEquals("群主已删除群 Golf", ShadowToast.getTextOfLatestToast());
	}
}
