/*
 * Signs in a user with one buddy, Bob, and makes Carol a buddy of Bob but not of the user. It then
 * opens the contacts tab and its may-know entry, and checks two things: Carol is stored in the
 * recommend-friends table with one buddy in common, and she is the only name the list shows.
 * tearDown stops the signed-in app after each test.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C8: "friends you may know" on the contacts tab lists the buddies of the user's buddies that the
 * server finds, with the buddies in common.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFriendsJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		// The null check covers a test that fails before app is assigned, where there is nothing
		// to stop.
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void buddiesOfBuddiesAreListed() throws Exception {
		app = new SignedInApp("13900001201", "secret");
		ServerState.Account bob = app.buddy("13900001202", "Bob");
		ServerState.Account carol = app.servers.state.register("13900001203", "pw");
		carol.nickname = "Carol";
		// Carol goes only into Bob's buddies on the server side, so she can reach the user only as
		// a buddy of a buddy.
		ServerState.Buddy buddy = new ServerState.Buddy();
		buddy.userId = carol.userId;
		buddy.relationStatus = 1;
		bob.buddies.put(carol.userId, buddy);
		// The recommend-friends rows are emptied before login, so any row the checks find was
		// written by this run.
		RuntimeEnvironment.getApplication().getContentResolver().delete(PrinofenProviderUris.recommendFriendsUri, null, null);
		MainActivity main = app.login();
		main.findViewById(R.id.contact_m).performClick();
		// Gives the app time to put the contacts fragment in second_layout before it is read.
		SignedInApp.run(300);
		Fragment contacts = main.getFragmentManager().findFragmentById(R.id.second_layout);
		contacts.getView().findViewById(R.id.view_friends_of_recommend).performClick();
		// friendcount "1" stands for Carol's single buddy in common with the user, which is Bob.
		assertTrue("not kept", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.recommendFriendsUri,
				"user_id=? AND friendcount=?", String.valueOf(carol.userId), "1")));
		assertTrue("nobody listed", SignedInApp.runUntil(() -> names(main).contains("Carol")));
		// Comparing the whole list's text shows Carol is the only name listed, so Bob, already a
		// buddy, is not recommended.
		assertEquals("[Carol]", names(main).toString());
	}

	/** the names the may-know list shows */
	private static List<String> names(MainActivity main) {
		// Returns an empty list while fragment_layout holds something else or its view is not yet
		// made, so runUntil keeps polling instead of failing.
		List<String> names = new ArrayList<String>();
		Fragment third = main.getFragmentManager().findFragmentById(R.id.fragment_layout);
		if (third instanceof RecommendFriendListFragment && third.getView() != null) {
			ListView list = (ListView) third.getView().findViewById(R.id.pinnedheaderlistview_recommend);
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Each row is built through the adapter with no recycled view, so rows are read
				// even if the list has not laid them out; rows without the nickname view are
				// skipped.
				TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.textview_contact_nickname);
				if (name != null) {
					names.add(name.getText().toString());
				}
			}
		}
		return names;
	}
}
