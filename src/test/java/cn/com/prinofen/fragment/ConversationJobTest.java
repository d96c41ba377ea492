package cn.com.prinofen.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.activity.ImageActivity;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.MultPhotoActivity;
import cn.com.prinofen.activity.MultPhotoChooseActivity;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.message.SVCMsgBody;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A chat opened from the contacts tab, driven through its own controls: switching chats, the
 * emoticon panel, hold to talk, photos, files and group SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobTest {
	private SignedInApp app;
	private MainActivity main;
	private ServerState.Account carol;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** signs in with two buddies, Bob (returned) and Carol; Bob's texts wait on the server */
	private ServerState.Account signIn(String mobile, String... fromBob) throws Exception {
		// the tablet's storage card is in, with room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		app = new SignedInApp(mobile, "secret");
		ServerState.Account bob = app.buddy(String.valueOf(Long.parseLong(mobile) + 1), "Bob");
		carol = app.buddy(String.valueOf(Long.parseLong(mobile) + 2), "Carol");
		for (String text : fromBob) {
			app.deliver(bob, "text/plain", text);
		}
		main = app.login();
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(bob.userId) && SignedInApp.hasContact(carol.userId)));
		return bob;
	}

	/** the packed position of the item with the uri in the contacts tab, or null */
	private static Long childOf(ExpandableListView list, String uri) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (uri.equals(((CommunicationItem) adapter.getChild(g, c)).getUri())) {
					return ExpandableListView.getPackedPositionForChild(g, c);
				}
			}
		}
		return null;
	}

	/** taps the buddy or group with the uri in the contacts tab and returns the chat it opens */
	private BaseConversationUiFragment open(String uri) throws Exception {
		main.findViewById(R.id.contact_m).performClick();
		SignedInApp.run(300);
		ExpandableListView list = (ExpandableListView) main.getFragmentManager().findFragmentById(R.id.second_layout).getView()
				.findViewById(R.id.expand_list_communication);
		assertTrue(uri + " not listed", SignedInApp.runUntil(() -> childOf(list, uri) != null));
		long child = childOf(list, uri);
		list.expandGroup(ExpandableListView.getPackedPositionGroup(child));
		int flat = list.getFlatListPosition(child);
		list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
		SignedInApp.run(500);
		BaseConversationUiFragment chat = shown(BaseConversationUiFragment.class);
		assertNotNull("no chat", chat);
		assertTrue("no messages shown", SignedInApp.runUntil(() -> {
			elapse(100);
			return chat.mAdapter != null;
		}));
		return chat;
	}

	/** an offline buddy who takes SMS gets the SMS input first: the user switches it to a message */
	private static void messageMode(BaseConversationUiFragment chat) {
		if (chat.getInputMode() != 0) {
			chat.getView().findViewById(R.id.message_sms_switch_btn).performClick();
		}
		assertEquals(0, chat.getInputMode());
	}

	/** the first view of the type that is shown under the view */
	private static <T extends View> T shown(View view, Class<T> type) {
		if (type.isInstance(view) && view.isShown()) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = shown(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** the last added screen of the type on the main screen, or null */
	private <T extends Fragment> T shown(Class<T> type) {
		T found = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isAdded()) {
				found = type.cast(f);
			}
		}
		return found;
	}

	/** lets the time of the main thread pass, as it does while the user waits */
	private static void elapse(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * B1 and B3: opening a second chat and going back to the first leaves the app running; a chat
	 * shows what the buddy sent before it was opened; text typed into a chat reaches the buddy, is
	 * stored as sent and shows when the chat is opened again
	 */
	@Test
	public void switchingChatsKeepsTheAppRunning() throws Exception {
		ServerState.Account bob = signIn("13900019001", "are you there?");
		// what the app's crash handler would be told, which ends the app
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		BaseConversationUiFragment chat = open(bob.uri());
		assertEquals(String.valueOf(bob.userId), chat.getTarget());
		assertShows(chat, "are you there?");
		chat = open(carol.uri());
		assertEquals(String.valueOf(carol.userId), chat.getTarget());
		messageMode(chat);
		((EditText) chat.getView().findViewById(R.id.edit_content_enter)).setText("hello carol");
		chat.getView().findViewById(R.id.sendMessageBtn).performClick();
		assertTrue("carol got nothing", SignedInApp.runUntil(() -> !carol.inbox(ServerState.MSG_PERSONAL).isEmpty()));
		SVCMsgBody body = carol.inbox(ServerState.MSG_PERSONAL).get(0).body;
		assertEquals("hello carol", body.getContent());
		assertEquals(app.me.userId, body.getUserid());
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.messageUri, "target = ? AND content = ? AND send_status = 1",
				String.valueOf(carol.userId), "hello carol")));
		open(bob.uri());
		assertShows(open(carol.uri()), "hello carol");
		for (int i = 0; i < 35; i++) {
			SignedInApp.run(100);
			elapse(100);
		}
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals("the app crashed", "[]", crashes.toString());
	}

	/** the chat's list comes to show the text */
	private static void assertShows(BaseConversationUiFragment chat, String text) throws Exception {
		ListView list = (ListView) chat.getView().findViewById(R.id.mConversationListView);
		StringBuilder texts = new StringBuilder();
		assertTrue("not shown: " + text, SignedInApp.runUntil(() -> {
			elapse(100);
			texts.setLength(0);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collectTexts(list.getAdapter().getView(i, null, list), texts);
			}
			return texts.indexOf(text) >= 0;
		}));
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collectTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** B4: an emoticon picked in the chat's panel reaches the buddy */
	@Test
	public void emoticonPickedInThePanelReachesTheBuddy() throws Exception {
		ServerState.Account bob = signIn("13900019101");
		BaseConversationUiFragment chat = open(bob.uri());
		messageMode(chat);
		chat.getView().findViewById(R.id.view_expression).performClick();
		elapse(500);
		GridView emoticons = shown(chat.getView().findViewById(R.id.expression_view_pager), GridView.class);
		assertNotNull("no emoticon panel", emoticons);
		emoticons.performItemClick(null, 0, 0);
		chat.getView().findViewById(R.id.sendMessageBtn).performClick();
		assertTrue("bob got nothing", SignedInApp.runUntil(() -> !bob.inbox(ServerState.MSG_PERSONAL).isEmpty()));
		String smile = main.getResources().getStringArray(R.array.new_fetionexpression_code_array)[0];
		String got = bob.inbox(ServerState.MSG_PERSONAL).get(0).body.getContent();
		assertTrue(got, got.startsWith("<OBJECT TYPE=\"CE\"") && got.contains(">" + smile + "</OBJECT>"));
	}

	/**
	 * B6: each voice recorded while the record button is held reaches the buddy, as a file of its
	 * own on the server with its own bytes, short voices (one block) and long ones sent in turn
	 */
	@Test
	public void heldRecordButtonSendsAVoice() throws Exception {
		ServerState.Account bob = signIn("13900019201");
		BaseConversationUiFragment chat = open(bob.uri());
		View record = chat.getView().findViewById(R.id.btn_speech_record);
		assertTrue("no record button", record.isShown());
		int[] seconds = { 2, 6, 2, 6, 2, 6 };
		for (int n = 0; n < seconds.length; n++) {
			record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			// the held time counts from when the recorder has started and says so
			TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.record_audio_hint);
			assertTrue("not recording", SignedInApp.runUntil(() -> !main.getString(R.string.hint_waiting).equals(hint.getText().toString())));
			for (int i = 0; i < seconds[n] * 10; i++) {
				SignedInApp.run(50);
				elapse(100);
			}
			record.dispatchTouchEvent(MotionEvent.obtain(0, seconds[n] * 1000, MotionEvent.ACTION_UP, 5, 5, 0));
			int sent = n + 1;
			assertTrue("bob got nothing", SignedInApp.runUntil(() -> bob.inbox(ServerState.MSG_PERSONAL).size() == sent));
		}
		for (ServerState.Message got : bob.inbox(ServerState.MSG_PERSONAL)) {
			assertEquals("text/audio", got.body.getContentType());
			// the voice's id is the digest of the recorded file
			try (InputStream in = new URL(assertFileSent(got.body.getContent())).openStream()) {
				String digest = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(in.readAllBytes()));
				assertTrue(got.body.getContent(), got.body.getContent().contains(" id=\"" + digest + "\""));
			}
		}
	}

	/** a voice in a group chat is dropped, as in a buddy's chat, when the finger slides off the record button */
	@Test
	public void groupVoiceSlidOffTheButtonIsDropped() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		app = new SignedInApp("13900019701", "secret");
		ServerState.Group club = app.servers.state.newGroup(true, "Chess club", app.me);
		club.members.put(app.buddy("13900019702", "Bob").userId, 3);
		main = app.login();
		BaseConversationUiFragment chat = open(club.uri());
		View record = chat.getView().findViewById(R.id.btn_speech_record);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.record_audio_hint);
		assertTrue("not recording", SignedInApp.runUntil(() -> !main.getString(R.string.hint_waiting).equals(hint.getText().toString())));
		for (int i = 0; i < 20; i++) {
			SignedInApp.run(50);
			elapse(100);
		}
		record.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, -5, -5, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, -5, -5, 0));
		chat.mAudioRecordThread.join(5000);
		// the recording ends without a voice file, so nothing is sent
		assertArrayEquals(new String[0], StoreConfig.getPublicDir(StoreConfig.messageAudioDirPath).list());
	}

	/** B8: a 185 KB photo chosen from an album reaches the buddy */
	@Test
	public void albumPhotoReachesTheBuddy() throws Exception {
		ServerState.Account bob = signIn("13900019301");
		File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/beach.jpg");
		photo.getParentFile().mkdirs();
		writeJpeg(photo, 185 * 1024);
		Gallery.photos.add(photo);
		Robolectric.buildContentProvider(Gallery.class).create("media");
		BaseConversationUiFragment chat = open(bob.uri());
		messageMode(chat);
		chat.getView().findViewById(R.id.view_select_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_existing_image).performClick();
		Intent albumsIntent = shadowOf(main).getNextStartedActivity();
		MultPhotoActivity albums = Robolectric.buildActivity(MultPhotoActivity.class, albumsIntent).setup().get();
		GridView albumGrid = (GridView) albums.findViewById(R.id.mult_photo_gridview);
		albumGrid.performItemClick(null, 0, 0);
		Intent photosIntent = shadowOf(albums).getNextStartedActivity();
		MultPhotoChooseActivity photos = Robolectric.buildActivity(MultPhotoChooseActivity.class, photosIntent).setup().get();
		GridView photoGrid = (GridView) photos.findViewById(R.id.photo_gridview);
		photoGrid.performItemClick(photoGrid.getAdapter().getView(0, null, photoGrid), 0, 0);
		photos.findViewById(R.id.bnt_sendview).performClick();
		assertTrue("not saved", SignedInApp.runUntil(photos::isFinishing));
		shadowOf(albums).receiveResult(photosIntent, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
		shadowOf(main).receiveResult(albumsIntent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
		assertTrue("bob got nothing", SignedInApp.runUntil(() -> !bob.inbox(ServerState.MSG_PERSONAL).isEmpty()));
		SVCMsgBody body = bob.inbox(ServerState.MSG_PERSONAL).get(0).body;
		assertEquals("text/pic", body.getContentType());
		assertFileSent(body.getContent());
	}

	/** B9: a photo taken with the camera from the chat reaches the buddy */
	@Test
	public void cameraPhotoReachesTheBuddy() throws Exception {
		ServerState.Account bob = signIn("13900019401");
		BaseConversationUiFragment chat = open(bob.uri());
		messageMode(chat);
		chat.getView().findViewById(R.id.view_select_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_photograph).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes the photo where it is asked to
		writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 150 * 1024);
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		Intent previewIntent = shadowOf(main).getNextStartedActivity();
		ImageActivity preview = Robolectric.buildActivity(ImageActivity.class, previewIntent).setup().get();
		View ok = preview.findViewById(R.id.titlebar_right_btn);
		assertTrue("no preview", SignedInApp.runUntil(ok::isEnabled));
		ok.performClick();
		shadowOf(main).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		assertTrue("bob got nothing", SignedInApp.runUntil(() -> !bob.inbox(ServerState.MSG_PERSONAL).isEmpty()));
		SVCMsgBody body = bob.inbox(ServerState.MSG_PERSONAL).get(0).body;
		assertEquals("text/pic", body.getContentType());
		assertFileSent(body.getContent());
	}

	/** E2: a group chat switched to SMS sends the text to each member's phone */
	@Test
	public void groupChatSwitchedToSmsTextsEachMember() throws Exception {
		app = new SignedInApp("13900019501", "secret");
		ServerState.Account bob = app.buddy("13900019502", "Bob");
		ServerState.Account olga = app.servers.state.register("13900019503", "pw");
		ServerState.Group club = app.servers.state.newGroup(true, "Chess club", app.me);
		club.members.put(bob.userId, 3);
		club.members.put(olga.userId, 3);
		main = app.login();
		BaseConversationUiFragment chat = open(club.uri());
		View sms = chat.getView().findViewById(R.id.message_sms_switch_btn);
		assertTrue("no SMS switch", sms.isShown());
		sms.performClick();
		assertEquals(1, chat.getInputMode());
		((EditText) chat.getView().findViewById(R.id.edit_content_enter)).setText("meet at eight");
		chat.getView().findViewById(R.id.sendMessageBtn).performClick();
		for (ServerState.Account member : new ServerState.Account[] { bob, olga }) {
			assertTrue("no SMS to " + member.mobile, SignedInApp.runUntil(() -> !app.servers.state.smsTo(member.mobile).isEmpty()));
			assertTrue(app.servers.state.smsTo(member.mobile).get(0).endsWith("meet at eight"));
		}
		assertTrue(app.servers.state.smsTo(app.me.mobile).isEmpty());
	}

	/**
	 * B10: a 150 KB file picked among the downloaded files goes up to the cloud disk in blocks and
	 * reaches the buddy as a file message, whose link gives the whole file.
	 */
	@Test
	public void pickedFileIsSentToTheBuddy() throws Exception {
		ServerState.Account bob = signIn("13900019601");
		File report = new File(StoreConfig.getPublicDir(StoreConfig.messageFilesDirPath), "report.bin");
		report.getParentFile().mkdirs();
		byte[] data = new byte[150 * 1024];
		new Random(7).nextBytes(data);
		Files.write(report.toPath(), data);
		BaseConversationUiFragment chat = open(bob.uri());
		messageMode(chat);
		chat.getView().findViewById(R.id.view_file_toolbar).performClick();
		SignedInApp.run(300);
		shown(SelectFileFragment.class).getView().findViewById(R.id.local_file).performClick();
		SignedInApp.run(300);
		shown(SelectLocalDirFragment.class).getView().findViewById(R.id.llytDownloadFile).performClick();
		SignedInApp.run(300);
		SelectFileListFragment files = shown(SelectFileListFragment.class);
		ListView list = (ListView) files.getView().findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		files.getView().findViewById(R.id.file_send).performClick();
		assertTrue("bob got nothing", SignedInApp.runUntil(() -> !bob.inbox(ServerState.MSG_PERSONAL).isEmpty()));
		SVCMsgBody body = bob.inbox(ServerState.MSG_PERSONAL).get(0).body;
		assertEquals("application/cyfile", body.getContentType());
		Matcher link = Pattern.compile("linkUrl=\"([^\"]+)\"").matcher(body.getContent());
		assertTrue(body.getContent(), link.find() && body.getContent().contains("filename=\"report.bin\""));
		try (InputStream in = new URL(link.group(1).replace("&amp;", "&")).openStream()) {
			assertArrayEquals(data, in.readAllBytes());
		}
	}

	/** the file picker opened from a chat comes back, still tied to the chat, when the screen is made anew */
	@Test
	public void filePickerOutlivesARecreatedScreen() throws Exception {
		ServerState.Account bob = signIn("13900019801");
		BaseConversationUiFragment chat = open(bob.uri());
		messageMode(chat);
		chat.getView().findViewById(R.id.view_file_toolbar).performClick();
		SignedInApp.run(300);
		main.recreate();
		SignedInApp.run(300);
		Fragment files = FragmentNavigator.findFragmentByTag(SelectFileFragment.class.getName());
		assertTrue("no file picker", files instanceof SelectFileFragment && files.isAdded());
		assertTrue(files.getTargetFragment() instanceof BaseConversationUiFragment);
	}

	/** a JPEG of noise of about the given size, as a camera writes it */
	private static void writeJpeg(File file, int size) throws Exception {
		Random random = new Random(size);
		int side = 64;
		BufferedImage image;
		do {
			side += 32;
			image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					image.setRGB(x, y, random.nextInt());
				}
			}
			ImageIO.write(image, "jpg", file);
		} while (file.length() < size);
	}

	/** the device's picture store (MediaStore images) with the photos on the storage card */
	public static class Gallery extends ContentProvider {
		static final List<File> photos = new ArrayList<File>();
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, longitude REAL,"
					+ " bucket_id TEXT, bucket_display_name TEXT)");
			for (File photo : photos) {
				ContentValues values = new ContentValues();
				values.put("_data", photo.getPath());
				values.put("_display_name", photo.getName());
				values.put("bucket_id", String.valueOf(photo.getParent().hashCode()));
				values.put("bucket_display_name", photo.getParentFile().getName());
				db.insert("images", null, values);
			}
			photos.clear();
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** the file that the message names can be fetched from the server whole: its address */
	private static String assertFileSent(String object) throws Exception {
		Matcher m = Pattern.compile("url=\"([^\"]+)\".* size=\"(\\d+)\"").matcher(object);
		assertTrue(object, m.find());
		String url = m.group(1).replace("&amp;", "&");
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = http.getInputStream()) {
			assertEquals(object, Long.parseLong(m.group(2)), in.readAllBytes().length);
		}
		return url;
	}
}
