package com.obvalin.beside.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.prinofen.logic.SignedInApp;

import com.obvalin.beside.BesideSide;
import com.obvalin.beside.center.DataListener;
import com.obvalin.beside.center.DataMonitor;
import com.obvalin.beside.model.Attachment;
import com.obvalin.beside.model.BroadCastNews;
import com.obvalin.beside.model.NoticeData;
import com.obvalin.beside.prinofen.PadPrinofen2BesideProxyService;
import com.obvalin.beside.prinofen.PadPrinofen2BesideService;
import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.stub.BesideServer;
import com.obvalin.beside.ui.activity.BesideNotificationActivity;
import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.beside.utils.sql.HappySQL;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job L7: a notice handed to the Beside notice service is stored; the Beside side asks the IM
 * side for the signed-in user through the proxy service (the user channel App hands it), and a
 * post with a picture queued on PadSendQueueService is uploaded and sent to the Beside server
 * with that user's ckey, my list showing it with my portrait while it goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class PadSendQueueJobTest {
	private SignedInApp app;
	private BesideServer beside;

	@After
	public void tearDown() {
		if (beside != null) {
			beside.stop();
			app.stop();
		}
	}

	@Test
	public void aNoticeHandedToTheNoticeServiceIsStored() throws Exception {
		NoticeData notice = new NoticeData();
		notice.subtype = BesideNotificationActivity.NOTICE_TYPE_COMMENT_NEW_COMMENT;
		notice.content = "Thanks!";
		Intent start = new Intent().putExtra("extra_key", "extra_service_notice").putExtra("extra_service_notice_data", notice);
		Robolectric.buildService(PadPrinofen2BesideService.class, start).create().startCommand(0, 1);

		// The service stores it on its worker thread.
		List<NoticeData> stored = null;
		for (int i = 0; i < 250 && (stored == null || stored.isEmpty()); i++) {
			Thread.sleep(20);
			stored = HappySQL.sql2VOList(RuntimeEnvironment.getApplication().getContentResolver(),
					BesideContract.NoticeDB.CONTENT_URI, NoticeData.class, null, null, null, null);
		}
		assertEquals(1, stored.size());
		assertEquals("Thanks!", stored.get(0).content);
	}

	@Test
	public void aQueuedPostWithAPictureReachesTheBesideServer() throws Exception {
		app = new SignedInApp("13900000461", "secret");
		beside = BesideServer.start();
		BesideSide.signIn(app, beside);
		BesideSide.bind("com.obvalin.prinofen.proxy.pad.service", PadPrinofen2BesideProxyService.class);
		// Forget what the login broadcast told, so that only the proxy can answer.
		Account.setCredential(null);
		Account.getCredential();
		SignedInApp.run(200);
		assertEquals(app.me.credential, Account.getCredential());

		File picture = File.createTempFile("walk", ".jpg");
		byte[] bytes = { (byte) 0xff, (byte) 0xd8, 0, 1, 2, (byte) 0x80, (byte) 0xff, (byte) 0xd9 };
		Files.write(picture.toPath(), bytes);
		Attachment attachment = new Attachment();
		attachment.localType = Attachment.TYPE_ATTCHMENT_IMAGE;
		attachment.localAttachmentUri = picture.getPath();
		ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		attachments.add(attachment);
		Intent post = new Intent(RuntimeEnvironment.getApplication(), PadSendQueueService.class)
				.putExtra(PadSendQueueService.SEND_CONTENT, "Sunday walk")
				.putExtra(PadSendQueueService.SEND_MARKER_NAME, "Park")
				.putExtra(PadSendQueueService.SEND_ATTACHMENT, attachments);
		// my list shows the post while it goes out, with my portrait
		final List<BroadCastNews> shown = new ArrayList<BroadCastNews>();
		DataMonitor.getInstance().registerDataListener(new DataListener() {
			public void onUpdateData(int dataId, int resultCode, Object data) {
				if (dataId == 23) { // a post of mine going out
					shown.add((BroadCastNews) data);
				}
			}

			public void onReleaseListener() {
			}
		});
		Robolectric.buildService(PadSendQueueService.class, post).create().startCommand(0, 1);

		assertTrue(SignedInApp.runUntil(() -> beside.broadcasts().size() == 1));
		BesideServer.Broadcast sent = beside.broadcasts().get(0);
		assertEquals("Sunday walk", sent.content);
		assertEquals(app.me.userId, sent.userid);
		String datauri = sent.images.get(0).datauri;
		assertArrayEquals(bytes, beside.file(Integer.parseInt(datauri.substring(datauri.lastIndexOf('/') + 1))));
		assertTrue(shown.get(0).portraituri, shown.get(0).portraituri.contains("GetPortrait.aspx?Uri=" + app.me.uri()));
	}

	@Test
	public void aPostWhosePicturesAreAlreadyUploadedIsSentOnce() throws Exception {
		app = new SignedInApp("13900000462", "secret");
		beside = BesideServer.start();
		BesideSide.signIn(app, beside);
		// a resend: both pictures went up on the first try, only the post itself did not
		ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		for (int i = 0; i < 2; i++) {
			Attachment attachment = new Attachment();
			attachment.localType = Attachment.TYPE_ATTCHMENT_IMAGE;
			attachment.localAttachmentUri = File.createTempFile("walk", ".jpg").getPath();
			attachment.datauri = beside.baseUrl() + "/beside/file/" + i;
			attachments.add(attachment);
		}
		Intent post = new Intent(RuntimeEnvironment.getApplication(), PadSendQueueService.class)
				.putExtra(PadSendQueueService.SEND_CONTENT, "Two pictures")
				.putExtra(PadSendQueueService.SEND_MARKER_NAME, "Park")
				.putExtra(PadSendQueueService.SEND_ATTACHMENT, attachments);
		Robolectric.buildService(PadSendQueueService.class, post).create().startCommand(0, 1);

		assertTrue(SignedInApp.runUntil(() -> beside.broadcasts().size() > 0));
		SignedInApp.run(1000);
		assertEquals(1, beside.broadcasts().size());
		assertEquals(2, beside.broadcasts().get(0).images.size());
	}
}
