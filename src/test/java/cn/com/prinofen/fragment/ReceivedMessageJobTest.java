package cn.com.prinofen.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.database.Cursor;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.activity.BrowseImageActivity;
import cn.com.prinofen.activity.BurnAfterReadingAudioActivity;
import cn.com.prinofen.activity.ImageActivity;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.MapActivity;
import cn.com.prinofen.activity.OpenApiAppAddActivity;
import cn.com.prinofen.activity.OpenApiAppInfoActivity;
import cn.com.prinofen.adapter.BaseConversationAdapter;
import cn.com.prinofen.logic.PublicPlatformLogic;
import cn.com.prinofen.openapi.OpenAppLauncher;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.message.SVCMsgBody;
import cn.com.prinofen.protobuf.message.SVCNewMsgNotify;
import cn.com.prinofen.protocol.android.OpenApi;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import com.obvalin.beside.BesideSide;
import com.obvalin.beside.prinofen.PadBeside2PrinofenProxyService;
import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.beside.prinofen.PrinofenBesideChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What a buddy sends to the signed-in app, opened from the chat as the user taps it (B11, B16,
 * B17, B19, B20), and the pushes of a muted public account (B25).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedMessageJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** the signed-in account's buddy, not signed in yet */
	private ServerState.Account buddy(String mobile) throws Exception {
		// a tablet with its SD card in
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		app = new SignedInApp(mobile, "secret");
		return app.buddy(String.valueOf(Long.parseLong(mobile) + 1), "Bob");
	}

	/** the buddy's message waits on the server */
	private void send(ServerState.Account bob, String contentType, String content) {
		app.deliver(bob, contentType, content);
	}

	private void deliver(int box, int userId, String uri, String nickname, String event, String contentType, String content) {
		SVCMsgBody body = new SVCMsgBody();
		body.setContent(content);
		body.setContentType(contentType);
		body.setUserid(userId);
		body.setSource(uri);
		body.setPeerUri(uri);
		body.setEvent(event);
		body.setMessageId("m-" + System.nanoTime());
		body.setSenderNickname(nickname);
		body.setSenddate(ServerState.now());
		app.servers.state.deliver(app.me, box, body);
	}

	/** a file that the buddy uploaded to the web stand-in, and its address */
	private String upload(String key, byte[] data) {
		Map<Long, byte[]> blocks = new TreeMap<Long, byte[]>();
		blocks.put(0L, data);
		app.servers.state.files.put(key, blocks);
		return "[CMC|" + app.servers.http.base() + "ncfp/download?key=" + key + "]";
	}

	/** signs in, pulls what waits and opens the chat with the buddy beside the conversations */
	private MainActivity openChat(ServerState.Account bob) throws Exception {
		app.login();
		assertTrue("not pulled", SignedInApp.runUntil(() -> app.me.inbox(ServerState.MSG_PERSONAL).isEmpty()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(bob.userId))
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", String.valueOf(bob.sid))).setup().get();
		// the chat queries its messages half a second after it opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		SignedInApp.run(300);
		return main;
	}

	/** the view that the user taps of the chat's message of this type whose object is of this kind */
	private static View bubble(MainActivity main, int msgType, String kind) throws Exception {
		Fragment chat = main.getFragmentManager().findFragmentByTag(ConversationFragment.class.getName());
		ListView list = findList(chat.getView());
		View[] found = new View[1];
		assertTrue("no bubble of type " + msgType, SignedInApp.runUntil(() -> {
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount() && found[0] == null; i++) {
				found[0] = tagged(adapter.getView(i, null, list), msgType, kind);
			}
			return found[0] != null;
		}));
		return found[0];
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	private static View tagged(View view, int msgType, String kind) {
		Object tag = view.getTag();
		if (tag instanceof BaseConversationAdapter.MessageData && ((BaseConversationAdapter.MessageData) tag).msgType == msgType
				&& ((BaseConversationAdapter.MessageData) tag).formatContent.contains("type=\"" + kind + "\"") && view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = tagged(((ViewGroup) view).getChildAt(i), msgType, kind);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** a picture of noise, over 64 KB: more than one download block */
	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] noise = new Random(1).ints(160 * 160).toArray();
		Bitmap.createBitmap(noise, 160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** B16: a received picture opens full screen, its original is fetched and saved to the gallery */
	@Test
	public void receivedPictureOpensAndSaves() throws Exception {
		ServerState.Account bob = buddy("13900007001");
		byte[] picture = png();
		String md5 = "a1b2c3d4e5f60718293a4b5c6d7e8f90";
		send(bob, "text/pic", "<object type=\"IMG\" id=\"" + md5 + "\" url=\"" + upload(md5, picture) + "\" name=\"" + md5
				+ ".png\" size=\"" + picture.length + "\">pic</object>");
		MainActivity main = openChat(bob);
		bubble(main, 2, "IMG").performClick();
		Intent browse = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowseImageActivity.class.getName(), browse.getComponent().getClassName());
		BrowseImageActivity image = Robolectric.buildActivity(BrowseImageActivity.class, browse).setup().get();
		assertTrue("original not fetched", SignedInApp.runUntil(() -> image.mButtonMore.isClickable()));
		// "more", then "save to the gallery"
		image.mButtonMore.performClick();
		ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		items.performItemClick(items.getChildAt(0), 0, 0);
		File saved = new File(ImageActivity.SAVE_PATH);
		assertTrue("not saved", SignedInApp.runUntil(() -> saved.list() != null && saved.list().length == 1));
		assertArrayEquals(picture, Files.readAllBytes(saved.listFiles()[0].toPath()));
	}

	/** a picture of a message of several, as a buddy sends it */
	private static String picture(String id, String url, int size) {
		return "<object type=\"IMG\" id=\"" + id + "\" url=\"" + url + "\" size=\"" + size + "\">p</object>";
	}

	/** the buddy's message of several pictures, tapped in the chat: the full-screen view it starts */
	private Intent browsePictures(ServerState.Account bob, String... pictures) throws Exception {
		send(bob, "text/multiplepic", String.join("", pictures));
		MainActivity main = openChat(bob);
		bubble(main, 10, "IMG").performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** B16: of several pictures, "more" follows the one shown, not the one made ready beside it */
	@Test
	public void moreFollowsTheShownPicture() throws Exception {
		ServerState.Account bob = buddy("13900007801");
		byte[] png = png();
		// the second picture is gone from the server
		Intent browse = browsePictures(bob, picture("m1", upload("m1", png), png.length),
				picture("m2", "[CMC|" + app.servers.http.base() + "ncfp/download?key=m2]", png.length));
		BrowseImageActivity first = Robolectric.buildActivity(BrowseImageActivity.class, browse).setup().get();
		assertTrue("not fetched", SignedInApp.runUntil(() -> first.mButtonMore.isClickable()));
		// opened again, the first picture is on the tablet
		assertTrue(Robolectric.buildActivity(BrowseImageActivity.class, browse).setup().get().mButtonMore.isClickable());
	}

	/** B16: "reload" fetches the picture whose fetch failed last, after an earlier one failed */
	@Test
	public void reloadFetchesTheLastFailedPicture() throws Exception {
		ServerState.Account bob = buddy("13900007901");
		byte[] png = png();
		String later = "[CMC|" + app.servers.http.base() + "later/";
		// the server cannot give the first and the third picture yet
		Intent browse = browsePictures(bob, picture("r1", later + "r1]", 5), picture("r2", upload("r2", png), png.length), picture("r3", later + "r3]", 5));
		BrowseImageActivity image = Robolectric.buildActivity(BrowseImageActivity.class, browse).setup().get();
		assertTrue("no reload", SignedInApp.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
		// on to the second picture, which readies the third
		((ViewPager) image.findViewById(R.id.vp_image)).setCurrentItem(1);
		assertTrue("no reload", SignedInApp.runUntil(() -> ShadowDialog.getLatestDialog().isShowing()));
		app.servers.state.sitePages.put("/later/r3", "third");
		ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
		File third = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), "r3" + StoreConfig.bigSuffix);
		assertTrue("not fetched", SignedInApp.runUntil(() -> third.exists()));
	}

	/** bob's file on the cloud disk and its link, sent to me; the chat with bob open */
	private MainActivity fileChat(String mobile, byte[] notes) throws Exception {
		ServerState.Account bob = buddy(mobile);
		app.servers.state.cloudFiles.put("c-notes", new String[] { bob.mobile, "notes.txt", String.valueOf(notes.length), "t-notes" });
		upload("cy-c-notes", notes);
		send(bob, "application/cyfile", "<object fileid=\"c-notes\" linkUrl=\"" + app.servers.http.base() + "caiyun/link/c-notes\" filename=\"notes.txt\" filesize=\""
				+ notes.length + "\" filetype=\"txt\"/>");
		return openChat(bob);
	}

	/** B17: a received file is fetched through its link when tapped, and opens when tapped again */
	@Test
	public void receivedFileIsFetchedAndOpened() throws Exception {
		byte[] notes = "meeting at ten".getBytes("UTF-8");
		MainActivity main = fileChat("13900007501", notes);
		bubble(main, 25, "txt").performClick();
		assertTrue("not fetched", SignedInApp.runUntil(() -> "2".equals(stored("receive_status", "application/cyfile", "txt"))));
		File fetched = new File(stored("content", "application/cyfile", "txt"));
		assertArrayEquals(notes, Files.readAllBytes(fetched.toPath()));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		bubble(main, 25, "txt").performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(fetched, new File(open.getData().getPath()));
	}

	/** B16: a video's preview is fetched with the session cookie from the file server alone, not from a host whose address names "CMC" */
	@Test
	public void sessionCookieGoesToTheFileServerAlone() throws Exception {
		ServerState.Account bob = buddy("13900007821");
		send(bob, "text/video", "<object type=\"VIDEO\" id=\"v1\" url=\"" + upload("v1", png()) + "\" size=\"1\" time=\"2\">v</object>");
		send(bob, "text/video", "<object type=\"VIDEO\" id=\"v2\" url=\"[CMC|http://elsewhere.invalid/CMC/v2]\" size=\"1\" time=\"2\">v</object>");
		ListView list = findList(openChat(bob).getFragmentManager().findFragmentByTag(ConversationFragment.class.getName()).getView());
		Map<String, Object> headers = new TreeMap<String, Object>();
		assertTrue("not listed", SignedInApp.runUntil(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object row = list.getAdapter().getItem(i);
				if (row instanceof Map && ((Map<?, ?>) row).get("url") != null) {
					headers.put((String) ((Map<?, ?>) row).get("url"), ((Map<?, ?>) row).get("HTTP_HEAD"));
				}
			}
			return headers.size() == 2;
		}));
		for (Map.Entry<String, Object> row : headers.entrySet()) {
			assertEquals(row.getKey(), !row.getKey().contains("elsewhere"), row.getValue() != null);
		}
	}

	/** B17: a file that an earlier fetch left with most of its bytes in gets the rest */
	@Test
	public void partFetchedFileGetsTheRest() throws Exception {
		byte[] notes = "meeting at ten".getBytes("UTF-8");
		MainActivity main = fileChat("13900007511", notes);
		File files = StoreConfig.getPublicDir(StoreConfig.messageFilesDirPath);
		files.mkdirs();
		Files.write(new File(files, "notes.txt.temp").toPath(), Arrays.copyOf(notes, 9));
		Files.write(new File(files, "notes.txt.lck").toPath(), "9".getBytes("UTF-8"));
		bubble(main, 25, "txt").performClick();
		assertTrue("not fetched", SignedInApp.runUntil(() -> "2".equals(stored("receive_status", "application/cyfile", "txt"))));
		assertArrayEquals(notes, Files.readAllBytes(new File(stored("content", "application/cyfile", "txt")).toPath()));
	}

	/** B11: a received location, "latitude,longitude" as this app writes it, opens on the map at that place */
	@Test
	public void receivedLocationOpensAtItsPlace() throws Exception {
		ServerState.Account bob = buddy("13900007601");
		send(bob, "text/location", "<object type=\"LOCATION\" name=\"39.9087,116.3975\" desc=\"Tiananmen\">[location]</object>");
		MainActivity main = openChat(bob);
		bubble(main, 13, "LOCATION").performClick();
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(39.9087f, map.getFloatExtra(MapActivity.LATITUDE, 0), 1e-4f);
		assertEquals(116.3975f, map.getFloatExtra(MapActivity.LONGITUDE, 0), 1e-4f);
	}

	/**
	 * B19: a burn picture and a burn voice are shown once, then burnt: marked read out and their
	 * files gone; a burn text shows no voice controls
	 */
	@Test
	public void burnPictureAndVoiceShowThenBurn() throws Exception {
		ServerState.Account bob = buddy("13900007101");
		byte[] picture = png();
		byte[] voice = Arrays.copyOf("#!AMR\n burn voice".getBytes("UTF-8"), 80 * 1024);
		send(bob, "text/readburnobj", "<object type=\"IMG\" url=\"" + upload("burnpic", picture) + "\" size=\"" + picture.length + "\">p</object>");
		// a voice's address is plain, as this app sends it
		upload("burnvoice", voice);
		send(bob, "text/readburnobj", "<object type=\"AUDIO\" url=\"" + app.servers.http.base() + "ncfp/download?key=burnvoice\" size=\""
				+ voice.length + "\" time=\"2\">v</object>");
		send(bob, "text/readburnobj", "<object type=\"TEXT\">burn words</object>");
		MainActivity main = openChat(bob);

		bubble(main, 9, "TEXT").performClick();
		SignedInApp.run(200);
		View textPane = main.getFragmentManager().findFragmentByTag(BurnAfterReadingFragment.class.getName()).getView();
		assertEquals("burn words", ((TextView) textPane.findViewById(R.id.burn_after_read_text)).getText().toString());
		for (int id : new int[] { R.id.burn_read_audio_layout, R.id.progress_small_title_right, R.id.imageview_msg_send_failed }) {
			assertTrue(textPane.getResources().getResourceEntryName(id), !textPane.findViewById(id).isShown());
		}
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		bubble(main, 9, "IMG").performClick();
		Intent shown = shadowOf(main).getNextStartedActivity();
		ActivityController<BurnAfterReadingAudioActivity> picturePane = Robolectric.buildActivity(BurnAfterReadingAudioActivity.class, shown).setup();
		ImageView image = (ImageView) picturePane.get().findViewById(R.id.burn_after_read_image);
		assertTrue("picture not shown", SignedInApp.runUntil(() -> image.getDrawable() != null));
		image.performClick();
		picturePane.pause().stop().destroy();
		assertEquals("4", stored("send_status", "text/readburnobj", "IMG"));

		bubble(main, 9, "AUDIO").performClick();
		SignedInApp.run(200);
		Fragment voicePane = main.getFragmentManager().findFragmentByTag(BurnAfterReadingFragment.class.getName());
		View unheard = voicePane.getView().findViewById(R.id.burn_read_audio_unread_img);
		assertTrue("voice not fetched", SignedInApp.runUntil(() -> unheard.getVisibility() == View.VISIBLE));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		voicePane.getView().findViewById(R.id.burn_read_play_audio_layout).performClick();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("voice not burnt", SignedInApp.runUntil(() -> "4".equals(stored("send_status", "text/readburnobj", "AUDIO"))));
	}

	/** a column of the stored message of this content type whose object is of this kind */
	private static String stored(String column, String contentType, String kind) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.messageViewUri, new String[] { column },
				"content_type = ? AND formated_content LIKE ?", new String[] { contentType, "%type=\"" + kind + "\"%" }, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** B20: a shared Beside broadcast opens in the Beside module, not in the browser */
	@Test
	public void besideCardOpensItsDetail() throws Exception {
		ServerState.Account bob = buddy("13900007201");
		String shared = Base64.encodeToString("{\"sharetype\":1,\"sharecontent\":{\"broadid\":7,\"content\":\"Sunny in the park\",\"username\":\"Bob\"}}"
				.getBytes("UTF-8"), Base64.NO_WRAP);
		send(bob, "text/outcard", "<object type=\"OUT_CARD\" name=\"\" source=\"身边\" desc=\"Sunny in the park\" thumb=\"\" url=\"" + shared
				+ "\">你的好友给你分享了动态</object>");
		BesideSide.bind("com.obvalin.beside.proxy.service", PadBeside2PrinofenProxyService.class);
		PrinofenBesideChannel.getChannelInstance().initBeside();
		MainActivity main = openChat(bob);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		bubble(main, 17, "OUT_CARD").performClick();
		SignedInApp.run(300);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("opened the browser", opened == null || !opened.getComponent().getClassName().equals(AmsBrowserActivity.class.getName()));
	}

	/** B25: an article of a followed public account whose pushes are switched off is stored and raises no notification */
	@Test
	public void mutedPublicAccountRaisesNoNotification() throws Exception {
		app = new SignedInApp("13900007301", "secret");
		app.login();
		ServerState.PublicAccount news = app.servers.state.publicAccounts.values().iterator().next();
		Intent follow = new Intent(PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND);
		follow.putExtra(PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID, String.valueOf(news.sid));
		app.call(follow);
		// the account's info screen switches its pushes off
		Intent off = new Intent(PublicPlatformLogic.ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG);
		off.putExtra(PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE_USERID, String.valueOf(news.userId));
		off.putExtra(PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE, false);
		app.call(off);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();

		deliver(ServerState.MSG_PUBLIC, news.userId, news.uri(), news.nickName, "PublicPlatformMsg", "text/plain", "Today's news");
		SVCNewMsgNotify waiting = new SVCNewMsgNotify();
		waiting.setUserId(app.me.userId);
		waiting.setMsgType(ServerState.MSG_PUBLIC);
		Method push = app.servers.im.getClass().getDeclaredMethod("push", int.class, int.class, ProtoEntity.class);
		push.setAccessible(true);
		assertTrue((Boolean) push.invoke(app.servers.im, app.me.userId, 30211, waiting));
		assertTrue("not stored", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.messageUri, "content = ?", "Today's news")));
		SignedInApp.run(500);
		assertEquals(0, shadowOf(nm).size());
	}

	/**
	 * B27: an open API app installed on the tablet is added in the app management screen and shows
	 * in the chat; started from there, the page it hands back opens in the chat, and started from
	 * a group's chat, its page ends nothing
	 */
	@Test
	public void addedOpenApiAppShowsInTheChat() throws Exception {
		ServerState.Account bob = buddy("13900007401");
		installOpenApiApp("com.example.weather", "Weather", "weather-1");
		ServerState.Group club = app.servers.state.newGroup(true, "Club", app.me);
		MainActivity main = openChat(bob);
		Fragment chat = main.getFragmentManager().findFragmentByTag(ConversationFragment.class.getName());
		chat.getView().findViewById(R.id.view_openapi_toolbar).performClick();
		SignedInApp.run(200);
		GridView apps = openApiGrid(chat);
		assertEquals(1, apps.getAdapter().getCount());
		apps.performItemClick(null, 0, 0);

		Intent manage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OpenApiAppAddActivity.class.getName(), manage.getComponent().getClassName());
		OpenApiAppAddActivity add = Robolectric.buildActivity(OpenApiAppAddActivity.class, manage).setup().get();
		GridView available = (GridView) add.findViewById(R.id.openapi_gridview_available);
		assertTrue("not available", SignedInApp.runUntil(() -> available.getAdapter().getCount() == 1));
		available.performItemClick(null, 0, available.getAdapter().getItemId(0));
		Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		OpenApiAppInfoActivity appInfo = Robolectric.buildActivity(OpenApiAppInfoActivity.class, info).setup().get();
		appInfo.findViewById(R.id.button_openapi_change_type).performClick();

		chat.getView().findViewById(R.id.view_openapi_toolbar).performClick();
		SignedInApp.run(200);
		GridView shown = openApiGrid(chat);
		assertEquals(2, shown.getAdapter().getCount());
		View app = shown.getAdapter().getView(0, null, shown);
		assertEquals("Weather", ((TextView) app.findViewById(R.id.openapi_grid_title)).getText().toString());

		// the app, started from the chat, hands back a page, which the chat opens for the buddy
		shown.performItemClick(app, 0, shown.getAdapter().getItemId(0));
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("com.example.weather", started.getComponent().getPackageName());
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weather.example/today"));
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, page);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull("page not opened", opened);
		assertEquals(page.getData(), opened.getData());
		assertEquals(bob.userId, opened.getIntExtra(OpenAppLauncher.EXTRA_TARGET, -1));

		Bundle group = new Bundle();
		group.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", club.uri());
		Fragment groupChat = Fragment.instantiate(main, PGGroupConversationFragment.class.getName(), group);
		FragmentNavigator.replaceFragmentAtThirdLayout((BaseFragment) groupChat);
		SignedInApp.run(300);
		groupChat.getView().findViewById(R.id.view_openapi_toolbar).performClick();
		SignedInApp.run(200);
		// the group's grid has its own items before the app, and "add" after it
		GridView groupApps = openApiGrid(groupChat);
		groupApps.performItemClick(null, groupApps.getAdapter().getCount() - 2, 0);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, page);
	}

	/** an app whose activity takes the open API's action, as the tablet's package manager lists it */
	private static void installOpenApiApp(String packageName, String label, String appId) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = packageName;
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = packageName;
		pkg.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(pkg);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = packageName;
		resolve.activityInfo.name = packageName + ".Main";
		resolve.activityInfo.applicationInfo = pkg.applicationInfo;
		resolve.activityInfo.metaData = new Bundle();
		resolve.activityInfo.metaData.putString(OpenApi.META_APP_ID, appId);
		pm.addResolveInfoForIntent(new Intent(OpenApi.ACTION_OPEN_API), resolve);
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), resolve);
	}

	/** the grid of the chat's open API pager, once it is laid out */
	private static GridView openApiGrid(Fragment chat) throws Exception {
		ViewPager pager = (ViewPager) chat.getView().findViewById(R.id.conversation_openapi_pager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertTrue("no page", SignedInApp.runUntil(() -> pager.getChildCount() > 0));
		return (GridView) pager.getChildAt(0).findViewById(R.id.conversation_openapi_gridview);
	}
}
