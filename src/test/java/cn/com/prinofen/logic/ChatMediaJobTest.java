package cn.com.prinofen.logic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.expression.shop.Em;
import cn.com.prinofen.fragment.ConversationFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.message.SVCNewMsgNotify;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.EmotionLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;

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
 * B4's dynamic emoticons, against the stand-in web server: downloaded after the sign-in and fetched
 * for a chat that shows one. (The chat's own controls are tested in fragment.ConversationJobTest.)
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
		app.deliver(bob, "text/plain", "<OBJECT TYPE=\"CE\" ID=\"100101\">/100101</OBJECT>");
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
}
