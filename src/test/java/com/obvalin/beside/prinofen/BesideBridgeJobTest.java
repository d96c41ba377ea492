package com.obvalin.beside.prinofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvalin.beside.BesideSide;
import com.obvalin.beside.model.Marker;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.utils.prinofen.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job L8: the IM side binds a group to a landmark, reads it back and sets who sees the group,
 * and shares a game to the user's broadcasts, through PrinofenBesideChannel and the Beside proxy
 * service it binds, against the Beside stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BesideBridgeJobTest {
	private static final String GROUP = "sip:PG7@prinofen.com.cn";

	private BesideServer server;
	private PrinofenBesideChannel channel;

	@Before
	public void setUp() throws Exception {
		server = BesideServer.start();
		server.putUser("ckey-owner", 1, "owner", "男", 30, null);
		server.putGroup(GROUP, 7, "Hikers", 3, "sport");
		Account.setCredential("ckey-owner");
		// Android hands the channel the binder of the service that its intent names.
		BesideSide.bind("com.obvalin.beside.proxy.service", PadBeside2PrinofenProxyService.class);
		channel = PrinofenBesideChannel.getChannelInstance();
		channel.initApplication(RuntimeEnvironment.getApplication());
		channel.initBeside();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		Account.setCredential(null);
		server.stop();
	}

	@Test
	public void aGroupIsBoundToALandmarkAndItsVisibilitySet() {
		assertNull(channel.getGroupMarker(GROUP));
		assertEquals(200, channel.bindGroupMarker(GROUP, 0, 39.909, 116.397));
		Marker marker = channel.getGroupMarker(GROUP);
		assertNotNull(marker);
		assertEquals(39.909, marker.lat, 1e-9);
		assertEquals(116.397, marker.longt, 1e-9);

		channel.setGroupVisual(GROUP, PrinofenBesideChannel.VISUAL_ALL);
		assertEquals(PrinofenBesideChannel.VISUAL_ALL, channel.getGroupVisual(GROUP));
		channel.setGroupVisual(GROUP, PrinofenBesideChannel.VISUAL_MEMBER);
		assertEquals(PrinofenBesideChannel.VISUAL_MEMBER, channel.getGroupVisual(GROUP));
	}

	@Test
	public void aGameSharedToBroadcastIsPostedAsTheUser() throws Exception {
		BesideServer.Broadcast shared = share("title=Chess;content=Play with me;source=Games;thumburi=http://g.example/t.png;uri=http://g.example/chess");
		assertEquals(1, shared.userid);
		assertEquals("Chess", shared.title);
		assertEquals("Play with me", shared.content);
		assertEquals("http://g.example/chess", shared.uri);
	}

	@Test
	public void aGameWithNoThumbnailIsStillShared() throws Exception {
		assertEquals("Go", share("title=Go;content=Join me;source=Games;thumburi=;uri=http://g.example/go").title);
	}

	/** shares the game through the channel and waits for the broadcast that reaches the Beside server */
	private BesideServer.Broadcast share(String gameInfo) throws Exception {
		channel.shareGameToBroadcast(gameInfo);
		for (int i = 0; i < 500 && server.broadcasts().isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return server.broadcasts().get(0);
	}
}
