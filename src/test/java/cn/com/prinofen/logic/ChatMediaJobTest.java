package cn.com.prinofen.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import cn.com.prinofen.App;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.expression.shop.Em;
import cn.com.prinofen.fragment.ConversationFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.message.SVCMsgBody;
import cn.com.prinofen.protobuf.message.SVCNewMsgNotify;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.EmotionLoader;
import cn.com.prinofen.util.MediaObject;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.obvalin.serialization.protobuf.ProtoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What a chat with a buddy sends and shows beyond text, against the stand-in web server: the
 * emoticons (B4), voice messages (B6) and files through the cloud disk (B10, B17).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobTest {
	private static final String TARGET = "cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET";

	private SignedInApp app;
	private ServerState.Account bob;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	private void signIn(String mobile) throws Exception {
		app = new SignedInApp(mobile, "secret");
		bob = app.buddy(String.valueOf(Long.parseLong(mobile) + 1), "Bob");
	}

	/**
	 * B4: the dynamic emoticons come down after the sign-in and reach the expression panel, and a
	 * shop emoticon that bob sends is fetched from rich-brow-address when the open chat shows it.
	 */
	@Test
	public void emoticonsDownloadAndShow() throws Exception {
		signIn("13900001401");
		BlockingQueue<Intent> downloaded = SignedInApp.listen("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED");
		app.login();
		SignedInApp.await(downloaded, "dynamic emoticons");
		Em weather = EmotionLoader.loadEmotions(RuntimeEnvironment.getApplication()).get("100201");
		assertNotNull(weather);
		assertTrue(new File(weather.getmImage()).length() > 0);

		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasContact(bob.userId)));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra(TARGET, String.valueOf(bob.userId)).putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", String.valueOf(bob.sid)))
				.setup().get();
		SignedInApp.run(300);
		// bob sends a shop emoticon while the chat is open
		SVCMsgBody body = new SVCMsgBody();
		body.setContent("<OBJECT TYPE=\"CE\" ID=\"100101\">/100101</OBJECT>");
		body.setContentType("text/plain");
		body.setUserid(bob.userId);
		body.setSource(bob.uri());
		body.setPeerUri(bob.uri());
		body.setEvent("ForceOfflineMsg");
		body.setMessageId("m-" + System.nanoTime());
		body.setSenderNickname("Bob");
		body.setSenddate(ServerState.now());
		app.servers.state.deliver(app.me, ServerState.MSG_PERSONAL, body);
		SVCNewMsgNotify notify = new SVCNewMsgNotify();
		notify.setUserId(app.me.userId);
		notify.setMsgType(ServerState.MSG_PERSONAL);
		Method push = app.servers.im.getClass().getDeclaredMethod("push", int.class, int.class, ProtoEntity.class);
		push.setAccessible(true);
		assertTrue((Boolean) push.invoke(app.servers.im, app.me.userId, 30211, notify));

		ListView messages = (ListView) main.getFragmentManager().findFragmentByTag(ConversationFragment.class.getName()).getView()
				.findViewById(R.id.mConversationListView);
		File picture = new File(StoreConfig.getPublicDir(StoreConfig.emotionDirPath), "EmShop_100101");
		// the chat's rows, as the list shows them
		assertTrue("not fetched", SignedInApp.runUntil(() -> {
			for (int i = 0; i < messages.getAdapter().getCount(); i++) {
				messages.getAdapter().getView(i, null, messages);
			}
			return picture.length() > 0;
		}));
	}

	/** B6: two voices to one buddy are two files on the server, each reaching bob with its own address */
	@Test
	public void twoVoicesStayApart() throws Exception {
		signIn("13900001411");
		app.login();
		List<byte[]> voices = new ArrayList<byte[]>();
		for (String words : new String[] { "first voice", "second voice" }) {
			File voice = new File(RuntimeEnvironment.getApplication().getFilesDir(), words.replace(' ', '-') + ".amr");
			voices.add(("#!AMR\n" + words).getBytes("UTF-8"));
			Files.write(voice.toPath(), voices.get(voices.size() - 1));
			// the chat's hold-to-talk, once the recording is done (BaseConversationUiFragment.sendAudioMsgAction)
			MediaObject audio = new MediaObject("AUDIO", FileDigest.computeDigest(voice), voice.getName(), voice.getPath(), "2",
					String.valueOf(voice.length()), "7400", "...");
			App.getInstance().startAppService(new Intent(MessageLogic.ACTION_SEND_OFFLINE).putExtra(TARGET, String.valueOf(bob.userId))
					.putExtra("CONVERSATION_TARGET_URI", bob.uri()).putExtra("CONVERSATION_MESSAGE_EVENT", "ForceOfflineMsg")
					.putExtra("CONVERSATION_SENDER_NICKNAME", app.me.nickname).putExtra("CONVERSATION_SOURCE", app.me.uri())
					.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/audio")
					.putExtra("cn.com.prinofen.logic.MessageLogic.AudioMessageLogic.EXTRA_AUDIO_MSG_OBJ", audio));
			int sent = voices.size();
			assertTrue("not sent", SignedInApp.runUntil(() -> bob.inbox(ServerState.MSG_PERSONAL).size() == sent));
		}
		List<ServerState.Message> got = bob.inbox(ServerState.MSG_PERSONAL);
		String first = address(got.get(0).body.getContent(), "url=\"([^\"]+)\"");
		String second = address(got.get(1).body.getContent(), "url=\"([^\"]+)\"");
		assertNotEquals(first, second);
		assertArrayEquals(voices.get(0), fetch(first));
		assertArrayEquals(voices.get(1), fetch(second));
	}

	/**
	 * B10 and B17: a file sent to bob goes up to the cloud disk in blocks, bob gets its link, and
	 * the file message downloads the file back through that link.
	 */
	@Test
	public void fileGoesThroughTheCloudDisk() throws Exception {
		signIn("13900001421");
		app.login();
		byte[] data = new byte[100000];
		new Random(7).nextBytes(data);
		File report = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
		Files.write(report.toPath(), data);
		// ConversationFragment.sendPrinofenFileMessage
		App.getInstance().startAppService(new Intent(MessageLogic.ACTION_SEND_OFFLINE)
				.putExtra(BaseMessageLogic.EXTRA_MESSAGE_FILE_PATH, report.getPath()).putExtra(TARGET, String.valueOf(bob.userId))
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "application/cyfile")
				.putExtra("CONVERSATION_TARGET_URI", bob.uri()).putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATHNAME", "report.pdf")
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME", "Bob")
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATHSIZE", (long) data.length)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_IS_SMS", false).putExtra("CONVERSATION_MESSAGE_EVENT", "SendFile")
				.putExtra("CONVERSATION_SENDER_NICKNAME", app.me.nickname).putExtra("CONVERSATION_SOURCE", app.me.uri()));
		assertTrue("bob got nothing", SignedInApp.runUntil(() -> !bob.inbox(ServerState.MSG_PERSONAL).isEmpty()));
		String link = address(bob.inbox(ServerState.MSG_PERSONAL).get(0).body.getContent(), "(http://[^\"<>]*/caiyun/link/\\w+)");

		// the file message, opened: FilePreViewFragment's download
		String id = null;
		android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.messageUri,
				new String[] { "_id" }, "target=? AND formated_content LIKE ?", new String[] { String.valueOf(bob.userId), "%" + link + "%" }, null);
		try {
			assertTrue(c.moveToFirst());
			id = c.getString(0);
		} finally {
			c.close();
		}
		App.getInstance().startAppService(new Intent(MessageLogic.ACTION_DOWNLOAD_FILES).putExtra(BaseMessageLogic.EXTRA_MESSAGE_CONVERSATION_ID, id));
		File copy = new File(StoreConfig.getPublicDir(StoreConfig.messageFilesDirPath), "report.pdf");
		assertTrue("not downloaded", SignedInApp.runUntil(() -> copy.length() == data.length));
		assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
	}

	private static String address(String content, String pattern) {
		Matcher m = Pattern.compile(pattern).matcher(content);
		assertTrue(content, m.find());
		return m.group(1).replace("&amp;", "&");
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
