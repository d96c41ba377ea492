/*
 * Tests contact screens after a first login against the stub servers: buddies listed in their
 * server groups and moved by a drag, users found by mobile or by sid and sent buddy requests, a
 * pending request refused, reuse of a system message row, and a long local name cut on editing.
 * Tests set up ServerState before app.login(), then drive fragments found through the fragment
 * manager. They poll with runUntil until both the server state and the local provider rows or
 * adapters agree. The helpers find fragments by type, locate buddies in the expandable adapter by
 * group name, and read TextViews.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.bean.CommunicationGroup;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact jobs on their screens after a first login: the buddy list in its server groups
 * (C1, C11) and a drag to another group (C4), a user found, shown and asked (C5), a buddy request
 * refused (C9).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {
	/**
	 * The signed-in app under test; stopped in tearDown.
	 */
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/**
	 * Returns the last fragment of the type in the manager's list and fails the test when there is
	 * none.
	 */
	private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
		T found = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				found = type.cast(f);
			}
		}
		assertNotNull("no " + type.getSimpleName(), found);
		return found;
	}

	/** the group and child position of the buddy in the named group, or null */
	private static int[] positionOf(ExpandableListAdapter adapter, String groupName, int userId) {
		// Only groups with exactly this name are searched; the first matching child wins, and no
		// match gives null.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if (!groupName.equals(((CommunicationGroup) adapter.getGroup(g)).getGroupName())) {
				continue;
			}
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (((ContactsItem) adapter.getChild(g, c)).getUserId() == userId) {
					return new int[] { g, c };
				}
			}
		}
		return null;
	}

	/**
	 * Returns -1 when no group has the name.
	 */
	private static int groupOf(ExpandableListAdapter adapter, String groupName) {
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if (groupName.equals(((CommunicationGroup) adapter.getGroup(g)).getGroupName())) {
				return g;
			}
		}
		return -1;
	}

	@Test
	public void firstLoginListsBuddiesInTheirGroupsAndDragMovesOne() throws Exception {
		app = new SignedInApp("13900002101", "secret");
		ServerState.Account buddy = app.buddy("13900002102", "Buddy");
		// Group 1 is Friends and group 2 is Work, and the buddy starts in "1", so a move to Work
		// must turn its groupIds into "2".
		app.me.contactGroups.put(1, "Friends");
		app.me.contactGroups.put(2, "Work");
		app.me.buddies.get(buddy.userId).groupIds = "1";
		MainActivity main = app.login();

		main.findViewById(R.id.contact_m).performClick();
		CommunicationItemListFragment contacts = find(main, CommunicationItemListFragment.class);
		ExpandableListAdapter adapter = ((ExpandableListView) contacts.getView()
				.findViewById(R.id.expand_list_communication)).getExpandableListAdapter();
		assertTrue("buddy not in its group", SignedInApp.runUntil(() -> positionOf(adapter, "Friends", buddy.userId) != null));

		int[] from = positionOf(adapter, "Friends", buddy.userId);
		// Calls the drag's end handler directly with the source group, the child and the target
		// group index, in place of touch events.
		contacts.onChildDragEnd(from[0], from[1], groupOf(adapter, "Work"));
		assertTrue("not moved on the server", SignedInApp.runUntil(() -> "2".equals(buddy(app, buddy).groupIds)));
		assertTrue("not moved on the screen", SignedInApp.runUntil(() -> positionOf(adapter, "Work", buddy.userId) != null));
		// The local relation table must also hold the buddy under group 2.
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.contactGroupRelationUri, "user_id=? AND group_id=?",
				String.valueOf(buddy.userId), "2"));
	}

	/**
	 * My buddy record for the other account, as the stub server holds it.
	 */
	private static ServerState.Buddy buddy(SignedInApp app, ServerState.Account other) {
		return app.me.buddies.get(other.userId);
	}

	@Test
	public void usersFoundByMobileAndBySidGetBuddyRequests() throws Exception {
		app = new SignedInApp("13900002111", "secret");
		ServerState.Account byMobile = app.servers.state.register("13900002112", "pw");
		ServerState.Account bySid = app.servers.state.register("13900002113", "pw");
		MainActivity main = app.login();

		main.findViewById(R.id.contact_m).performClick();
		find(main, CommunicationItemListFragment.class).getView().findViewById(R.id.img_add_communication_item)
				.performClick();
		SignedInApp.run(300);
		SearchNumberFragment search = find(main, SearchNumberFragment.class);
		// Set on the server before the search, so the lookup returns these; the test expects
		// gender "1" to read Male and the region code to read China-Shanghai-Pudong.
		byMobile.nickname = "Mobile Mo";
		byMobile.gender = "1";
		byMobile.region = "CN.31.3115.";
		for (ServerState.Account other : new ServerState.Account[] { byMobile, bySid }) {
			// Reset before each lookup so that the wait sees this search load, not the previous
			// one.
			search.friendsWidget.infoLoaded = false;
			// The first pass searches by mobile, the second by the sid as text.
			String number = other == byMobile ? other.mobile : String.valueOf(other.sid);
			((EditText) search.getView().findViewById(R.id.edittext_number)).setText(number);
			search.getView().findViewById(R.id.button_add_contact_by_number).performClick();
			assertTrue("not found: " + number, SignedInApp.runUntil(() -> search.friendsWidget.infoLoaded));
			if (other == byMobile) {
				assertEquals("Mobile Mo", text(search, R.id.textview_nickname));
				assertEquals("Male", text(search, R.id.textview_userinfo_gender_id));
				assertEquals("China-Shanghai-Pudong", text(search, R.id.textview_userinfo_region));
			}
			((EditText) search.getView().findViewById(R.id.edittext_myname)).setText("hello there");
			search.getView().findViewById(R.id.send_message_add_contact).performClick();
			// A sent request shows up as an entry for the other user in my buddies, carrying the
			// typed text as desc.
			assertTrue("no request to " + number, SignedInApp.runUntil(() -> app.me.buddies.containsKey(other.userId)));
			assertEquals("hello there", app.me.buddies.get(other.userId).desc);
		}
	}

	private static String text(Fragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	/** carol asked before this login: the server tells of it at the login, and its row is stored */
	private MainActivity loginAskedBy(ServerState.Account carol) throws Exception {
		// The pending request is stored on carol's side, keyed by my user id.
		ServerState.Buddy request = new ServerState.Buddy();
		request.userId = app.me.userId;
		request.desc = "it's carol";
		request.time = ServerState.now();
		carol.buddies.put(app.me.userId, request);
		MainActivity main = app.login();
		// After login the test looks for carol's row with operation result 3; after a refusal it
		// looks for result 2.
		assertTrue("no system message", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.systemMessageUri,
				"msg_sender_identifier=? AND msg_operation_result=3", String.valueOf(carol.userId))));
		return main;
	}

	@Test
	public void refusedBuddyRequestReachesTheServer() throws Exception {
		app = new SignedInApp("13900002121", "secret");
		ServerState.Account carol = app.servers.state.register("13900002122", "pw");
		MainActivity main = loginAskedBy(carol);

		FragmentNavigator.showFragment(new SystemMessageListFragment());
		SignedInApp.run(300);
		ListView list = (ListView) find(main, SystemMessageListFragment.class).getView()
				.findViewById(R.id.listview_message_list);
		// Builds the first row straight from the adapter, with no view to reuse.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_refused).performClick();
		// Refusing removes carol's pending entry for me on the server.
		assertTrue("not refused on the server", SignedInApp.runUntil(() -> !carol.buddies.containsKey(app.me.userId)));
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.systemMessageUri, "msg_sender_identifier=? AND msg_operation_result=2",
				String.valueOf(carol.userId)));
		assertFalse(app.me.buddies.containsKey(carol.userId));
	}

	/** a buddy request's row, reused for a request for my mobile, shows no old tip and no old user behind the photo */
	@Test
	public void reusedRequestRowKeepsNoTipNorPhotoTapOfTheOneBefore() throws Exception {
		app = new SignedInApp("13900002141", "secret");
		ServerState.Account carol = app.servers.state.register("13900002142", "pw");
		MainActivity main = loginAskedBy(carol);
		// A second request row is inserted straight into the provider, sorted after carol's and
		// named Dave.
		ContentValues mobileRequest = new ContentValues();
		mobileRequest.put("msg_type", -2);
		mobileRequest.put("msg_sender_identifier", "12345");
		mobileRequest.put("msg_title", "Dave");
		mobileRequest.put("msg_create_time", "2000-01-01 10:00:00");
		mobileRequest.put("msg_operation_type", 1);
		mobileRequest.put("msg_operation_result", 3);
		main.getContentResolver().insert(PrinofenProviderUris.systemMessageUri, mobileRequest);

		FragmentNavigator.showFragment(new SystemMessageListFragment());
		SignedInApp.run(300);
		ListView list = (ListView) find(main, SystemMessageListFragment.class).getView()
				.findViewById(R.id.listview_message_list);
		assertTrue("no second row", SignedInApp.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
		// The second row is built into the view made for the first, so anything the first row set
		// and the second does not reset would still show.
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("Dave", ((TextView) row.findViewById(R.id.textview_msg_user)).getText().toString());
		assertTrue("old tip shown", row.findViewById(R.id.textview_msg_content_tip).getVisibility() != View.VISIBLE);
		assertFalse("photo opens the user before", row.findViewById(R.id.imageview_user_photo).hasOnClickListeners());
	}

	/** a buddy's local name set elsewhere, wider than this screen's box, opens in the box cut to fit */
	@Test
	public void longLocalNameOpensForEditingCutToFit() throws Exception {
		app = new SignedInApp("13900002131", "secret");
		ServerState.Account bob = app.buddy("13900002132", "Bob");
		// The name is 26 characters long; the box is expected to keep the first 24, "Robert from
		// the chess cl".
		String longName = "Robert from the chess club";
		buddy(app, bob).localName = longName;
		app.login();
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasContact(bob.userId)));
		ContactsDetailInfoFragment details = new ContactsDetailInfoFragment();
		Bundle args = new Bundle();
		// The user id is passed as text under the extra key the details screen reads.
		args.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(bob.userId));
		details.setArguments(args);
		FragmentNavigator.addFragmentToFourthLayout(details);
		// Waits until the display field shows the whole name before it is tapped for editing.
		assertTrue(SignedInApp.runUntil(() -> details.getView() != null && longName.equals(text(details, R.id.edittextview_userinfo_prinofen_beizhu))));

		// The tap opens the edit field, which holds the cut name.
		details.getView().findViewById(R.id.edittextview_userinfo_prinofen_beizhu).performClick();
		assertEquals("Robert from the chess cl", text(details, R.id.edittext_userinfo_prinofen_beizhu));
	}
}
