/*
 * Tests the people-around list and the share switch against a local BesideServer, as the fragment
 * uses them. setUp starts the server, adds the user "me" and sets that user's credential on
 * Account. tearDown clears the credential and stops the server around every test. Each test seeds
 * users and their shared locations, then reads pages through request. request calls
 * GetData.getBesidePersonList, waits for the answer on the main looper and parses its body with
 * BesidePersonGroupListHandler.
 */
package com.obvalin.beside.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obvalin.beside.json.handler.BesidePersonGroupListHandler;
import com.obvalin.beside.json.response.BesidePersonGroupListResponse;
import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.Config;
import com.obvalin.beside.utils.prinofen.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The people-around list (job L2) and stopping the share (L3), through GetData and the response
 * handler as BesidePeopleAroundFragment joins them, against the Beside stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class BesidePeopleAroundTest {

	private static final double LONGT = 116.397;
	private static final double LAT = 39.909;

	private BesideServer server;
	private GetData getData;

	@Before
	public void setUp() throws Exception {
		server = BesideServer.start();
		server.putUser("ckey-me", 1, "me", "男", 30, null);
		Account.setCredential("ckey-me");
		getData = new GetData(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		Account.setCredential(null);
		server.stop();
	}

	@Test
	public void peopleAroundAreFilteredBySexAndOnlineTimeAndPaged() throws Exception {
		long now = System.currentTimeMillis();
		// 23 women sharing, the nearest first by id
		for (int i = 0; i < 23; i++) {
			server.putUser("w" + i, 100 + i, "woman" + i, "女", 20, "hi");
			// Woman i sits 0.001·(i+1) degrees east of the query point, so id 100 is nearest and
			// id 122 farthest; that is why the pages open with 100 and end with 122.
			server.shareLocation("w" + i, LONGT + 0.001 * (i + 1), LAT, now);
		}
		server.putUser("m", 200, "man", "男", 20, null);
		server.shareLocation("m", LONGT, LAT, now);
		server.putUser("old", 201, "old", "女", 20, null);
		// A last share two days back falls outside the 1440-minute (one day) window used below.
		server.shareLocation("old", LONGT, LAT, now - 2 * 24 * 3600 * 1000L);

		// women seen within a day: two full pages of 20 and 3, then nothing more
		PersonGroupData[] first = peopleAround(0, 2, 1440);
		assertEquals(BesideServer.PAGE_SIZE, first.length);
		assertEquals(100, first[0].getUserid());
		assertEquals("女", first[0].getSex());
		assertNotNull(first[0].getDistance());
		PersonGroupData[] second = peopleAround(1, 2, 1440);
		assertEquals(3, second.length);
		assertEquals(122, second[2].getUserid());
		// A third load of type 1 past the last page returns an empty array, not an error.
		assertEquals(0, peopleAround(1, 2, 1440).length);

		// a reload starts again; without the filters the man and the stale woman are in too
		assertEquals(100, peopleAround(0, 2, 1440)[0].getUserid());
		// With -1 for both filters all 25 sharers come back: the man at zero distance first, then
		// pages of 20 and 5.
		PersonGroupData[] all = peopleAround(0, -1, -1);
		assertEquals(200, all[0].getUserid());
		assertEquals(BesideServer.PAGE_SIZE, all.length);
		assertEquals(5, peopleAround(1, -1, -1).length);
	}

	@Test
	public void stoppingTheShareTakesMeOutOfOthersLists() throws Exception {
		server.putUser("other", 2, "other", "女", 25, null);
		peopleAround(0, -1, -1);
		BesidePersonGroupListResponse share = getData.getOrCloseUserShare(Config.get_user_share_position_switch());
		assertEquals(1, share.data[0].getLswitch());

		BesidePersonGroupListResponse closed = getData.getOrCloseUserShare(Config.close_user_share_position());
		assertEquals(200, closed.status);
		assertEquals(0, closed.data[0].getLswitch());
		// Reading as the other user shows no one once my share is closed.
		Account.setCredential("other");
		assertEquals(0, peopleAround(0, -1, -1).length);
	}

	private PersonGroupData[] peopleAround(int loadType, int sex, int onlineMinutes) throws Exception {
		BesidePersonGroupListResponse response = request(loadType, sex, onlineMinutes);
		assertEquals(200, response.status);
		return response.data;
	}

	/** The request the fragment makes, answered on the main looper as the fragment gets it. */
	private BesidePersonGroupListResponse request(int loadType, int sex, int onlineMinutes) throws Exception {
		// One-element arrays let the anonymous handler hand its body and finish flag back to the
		// test thread.
		final String[] content = new String[1];
		final boolean[] finished = new boolean[1];
		getData.getBesidePersonList(Config.beside_person_url(), LONGT, LAT, loadType, sex, onlineMinutes,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String body) {
						content[0] = body;
					}

					@Override
					public void onFinish() {
						finished[0] = true;
					}
				});
		// Idling the main looper runs the handler callbacks queued there; the ten-second deadline
		// keeps a lost answer from hanging the test.
		long deadline = System.currentTimeMillis() + 10000;
		while (!finished[0] && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no answer", finished[0]);
		// If onSuccess never ran, content[0] stays null, and the assert message then shows the raw
		// body.
		BesidePersonGroupListResponse response = new BesidePersonGroupListHandler(RuntimeEnvironment.getApplication())
				.parseToBean(content[0]);
		assertNotNull(content[0], response);
		return response;
	}
}
