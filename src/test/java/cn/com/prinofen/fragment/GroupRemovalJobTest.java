package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.receiver.BNPGDeleteMemberV5Member;
import cn.com.prinofen.protobuf.receiver.BNPGDeleteMemberV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupDeletedV5ReqArgs;
import cn.com.prinofen.stub.server.ServerState;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * E6: removed from a group, or the group deleted by its owner, the user is told and Contacts drops
 * the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRemovalJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** what the IM server pushes to this account */
	private void push(int cmd, ProtoEntity args) throws Exception {
		Method push = app.servers.im.getClass().getDeclaredMethod("push", int.class, int.class, ProtoEntity.class);
		push.setAccessible(true);
		assertTrue((Boolean) push.invoke(app.servers.im, app.me.userId, cmd, args));
	}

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
	public void removalAndDeletionAreToldAndDropTheGroup() throws Exception {
		app = new SignedInApp("13900002501", "secret");
		ServerState.Account olga = app.servers.state.register("13900002502", "pw");
		ServerState.Group chess = app.servers.state.newGroup(true, "Chess", olga);
		ServerState.Group golf = app.servers.state.newGroup(true, "Golf", olga);
		chess.members.put(app.me.userId, 3);
		golf.members.put(app.me.userId, 3);
		MainActivity main = app.login();
		main.findViewById(R.id.contact_m).performClick();
		SignedInApp.run(300);
		CommunicationItemListFragment contacts = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof CommunicationItemListFragment) {
				contacts = (CommunicationItemListFragment) f;
			}
		}
		assertNotNull(contacts);
		ExpandableListAdapter adapter = ((ExpandableListView) contacts.getView()
				.findViewById(R.id.expand_list_communication)).getExpandableListAdapter();
		assertTrue("groups not listed", SignedInApp.runUntil(() -> listed(adapter, chess.uri()) && listed(adapter, golf.uri())));

		chess.members.remove(app.me.userId);
		BNPGDeleteMemberV5Member removed = new BNPGDeleteMemberV5Member();
		removed.setGroupUri(chess.uri());
		removed.setUserId(app.me.userId);
		BNPGDeleteMemberV5ReqArgs removal = new BNPGDeleteMemberV5ReqArgs();
		removal.setMemberList(Collections.singletonList(removed));
		push(90176, removal);
		assertTrue("removal not shown", SignedInApp.runUntil(() -> !listed(adapter, chess.uri())));
		assertEquals("群主已删除群 Chess", ShadowToast.getTextOfLatestToast());

		app.servers.state.groups.remove(golf.id);
		BNPGGroupDeletedV5ReqArgs deletion = new BNPGGroupDeletedV5ReqArgs();
		deletion.setGroupUri(golf.uri());
		push(90178, deletion);
		assertTrue("deletion not shown", SignedInApp.runUntil(() -> !listed(adapter, golf.uri())));
		assertEquals("群主已删除群 Golf", ShadowToast.getTextOfLatestToast());
	}
}
