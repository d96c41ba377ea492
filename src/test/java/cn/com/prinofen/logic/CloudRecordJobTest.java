package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.prinofen.App;
import cn.com.prinofen.fragment.BaseConversationUiFragment;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cloud chat record (B23, B24) with the intents of the cloud chat screens, against the
 * stand-in IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordJobTest {
	private static final String RESULT = OpenCloudChatRecordLogic.EXTRA_RESULT_CODE;

	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** B24: the service opens after the SMS code is checked, shows in my profile, and closes */
	@Test
	public void openWithTheSmsCodeAndClose() throws Exception {
		app = new SignedInApp("13900001701", "secret");
		app.login();
		assertEquals(200, app.call(new Intent(OpenCloudChatRecordLogic.ACTION_GET_SMS_CODE)).getIntExtra(RESULT, -1));
		List<String> sms = app.servers.state.smsTo(app.me.mobile);
		Intent open = new Intent(OpenCloudChatRecordLogic.ACTION_OPEN_CLOUD_RECORD).putExtra("codeId", app.me.mobile)
				.putExtra("codeValue", sms.get(sms.size() - 1).replaceAll("\\D", ""));
		assertEquals(200, app.call(open).getIntExtra(RESULT, -1));
		assertTrue(app.me.services.contains("12"));

		// my profile, pulled again, says so to a client that has not stored the switch
		StoreConfig.UserConfig.putInt("IS_OPEN_CLOUD", -1);
		App.getInstance().startAppService(new Intent(UserLogic.ACTION_GET_PERINFO));
		assertTrue(SignedInApp.runUntil(() -> cn.com.prinofen.util.OpenCloudChatHelper.getInstance().isCloudEnabled(RuntimeEnvironment.getApplication())));

		assertEquals(200, app.call(new Intent(OpenCloudChatRecordLogic.ACTION_CLOSED_CLOUD_RECORD)).getIntExtra(RESULT, -1));
		assertFalse(app.me.services.contains("12"));
	}

	/**
	 * B23: the newest page of the history with a buddy, as long as the chat's cloud view shows, is
	 * stored, the next page goes on before it, and it is deleted
	 */
	@Test
	public void pageThroughAndDeleteTheHistory() throws Exception {
		app = new SignedInApp("13900001801", "secret");
		ServerState.Account bob = app.buddy("13900001802", "Bob");
		app.login();
		for (int i = 1; i <= OpenCloudChatRecordLogic.ROAMING_PAGE_SIZE + 1; i++) {
			String text = "note " + i;
			App.getInstance().startAppService(new Intent(MessageLogic.ACTION_MESSAGE_TRANSPOND)
					.putExtra("CONVERSATION_MESSAGE_EVENT", "ForceOfflineMsg")
					.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(bob.userId))
					.putExtra("CONVERSATION_TARGET_URI", bob.uri())
					.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/plain")
					.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", text)
					.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", text)
					.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", "")
					.putExtra("cn.com.prinofen.logic.IS_NEED_RESEND", false)
					.putExtra("CONVERSATION_SOURCE", app.me.uri()));
			int sent = i;
			assertTrue(SignedInApp.runUntil(() -> bob.history(app.me.userId).size() == sent));
		}
		RuntimeEnvironment.getApplication().getContentResolver().delete(PrinofenProviderUris.cloudMessageUri, null, null);

		Intent first = page(bob, "");
		// a page holds as many records as the chat's cloud view shows more for each answer
		assertEquals(BaseConversationUiFragment.RECORDER_COUNT_PERPAGE, first.getIntExtra("pageSize", -1));
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.cloudMessageUri, "target=? AND content=? AND send_flag=0",
				String.valueOf(bob.userId), "note 2"));
		assertFalse(SignedInApp.hasRow(PrinofenProviderUris.cloudMessageUri, "content=?", "note 1"));
		Intent next = page(bob, first.getStringExtra("lastMsgId"));
		assertEquals(1, next.getIntExtra("pageSize", -1));
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.cloudMessageUri, "target=? AND content=?", String.valueOf(bob.userId), "note 1"));

		Intent delete = new Intent(OpenCloudChatRecordLogic.ACTION_DELETE_ROAMING_MSG).putExtra("msgType", 0).putExtra("peerId", bob.userId)
				.putExtra("msgID", "");
		assertEquals(200, app.call(delete).getIntExtra(RESULT, -1));
		assertTrue(app.me.history(bob.userId).isEmpty());
		assertEquals(OpenCloudChatRecordLogic.ROAMING_PAGE_SIZE + 1, bob.history(app.me.userId).size());
	}

	/** ConversationFragment's request for the page before lastMsgId, answered by the download-finish broadcast */
	private Intent page(ServerState.Account peer, String lastMsgId) throws InterruptedException {
		java.util.concurrent.BlockingQueue<Intent> done = SignedInApp.listen(MessageLogic.ACTION_CLOUD_RECORD_DOWNLOAD_FINISH);
		App.getInstance().startAppService(new Intent(OpenCloudChatRecordLogic.ACTION_GET_ROAMING_MSG).putExtra("msgType", 0)
				.putExtra("peerId", peer.userId).putExtra("lastMsgId", lastMsgId));
		Intent answer = SignedInApp.await(done, OpenCloudChatRecordLogic.ACTION_GET_ROAMING_MSG);
		assertEquals(200, answer.getIntExtra(RESULT, -1));
		return answer;
	}
}
