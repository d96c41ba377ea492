package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

/**
 * The conversations screen, as the main screen opens it: a conversation that stands in the
 * provider shows in the list under its day header, a tap opens it beside the list with its
 * messages, and a long press deletes it from the provider and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentConversationListFragmentTest {

	@Test
	public void listShowsOpensAndDeletesTheProvidersConversations() throws Exception {
		// the account is logged in: the provider files rows under its user id
		AccountInfo.setUserId(10000);
		StoreConfig.setUserId(10000);
		shadowOf(Looper.getMainLooper()).idle();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues user = new ContentValues();
		user.put("_id", 10000);
		resolver.insert(PrinofenProviderUris.userUri, user);
		ContentValues values = new ContentValues();
		values.put("target", "10001");
		values.put("sid", 10001);
		values.put("display_title", "Alice");
		values.put("content", "see you at nine");
		values.put("message_category", 1);
		values.put("conversation_type", 0);
		values.put("last_active_date",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
		resolver.insert(PrinofenProviderUris.recentConversationUri, values);
		ContentValues message = new ContentValues();
		message.put("target", "10001");
		message.put("content", "see you at nine");
		message.put("message_type", 1);
		message.put("send_flag", "1");
		message.put("message_category", 1);
		message.put("send_sort_key", System.currentTimeMillis());
		resolver.insert(PrinofenProviderUris.messageUri, message);

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment fragment = main.getFragmentManager().findFragmentById(R.id.second_layout);
		ListView list = (ListView) fragment.getView().findViewById(R.id.list_conversation);
		awaitCount(list, 2);
		// a day header, then the conversation row
		View row = list.getChildAt(1);
		assertEquals("Alice", ((TextView) row.findViewById(R.id.txt_display_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.txt_content)).getText().toString()
				.contains("see you at nine"));

		list.performItemClick(row, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment conversation = main.getFragmentManager().findFragmentByTag(ConversationFragment.class.getName());
		assertTrue(conversation.isAdded());
		assertEquals("10001", conversation.getArguments()
				.getString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET"));
		// the conversation shows the buddy's message
		ListView messages = (ListView) conversation.getView().findViewById(R.id.mConversationListView);
		awaitCount(messages, 2);
		assertEquals("see you at nine", ((TextView) messages.getChildAt(1)
				.findViewById(R.id.textview_msg_text)).getText().toString());

		// a long press offers "delete", which takes the conversation out of the provider and the list
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_base_item).performClick();
		awaitCount(list, 0);
		assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.view_empty).getVisibility());
	}

	/** The loader works on a background thread and hands its list to the main looper. */
	private static void awaitCount(ListView list, int count) throws InterruptedException {
		for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		}
		assertEquals(count, list.getAdapter().getCount());
	}
}
