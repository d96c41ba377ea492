/*
 * Each test either points the camera frame property at a generated QR picture and builds the scan
 * activity, or hands a picture file to onActivityResult. It then polls by sleeping and draining
 * the main looper until the expected screen or started activity shows up. setUp installs a main
 * view that records requested fragments in opened instead of showing them. tearDown removes that
 * main view and the frame property so no test sees another's state. The static code server is
 * shared by every test in the class.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceView;

import cn.com.prinofen.activity.BarCodeScansInfoActivity;
import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.fragment.BaseFragment;
import cn.com.prinofen.fragment.ContactsDetailInfoFragment;
import cn.com.prinofen.fragment.MainViewFragment;
import cn.com.prinofen.fragment.PGroupInfoFragment;
import cn.com.prinofen.fragment.PublicConversationInfoFragment;
import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.stub.server.QrClientServer;
import cn.com.prinofen.util.FragmentNavigator;

import com.cmcc.omp.sdk.rest.qrcodec.db.BarcodeDao;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scan screen: the camera's frame or a picked picture (QR pictures made here) is decoded and
 * its content acted on; the QR SDK reports to its clientServer stand-in, up for the whole class
 * since the SDK makes its first-run status query once in 30 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/**
	 * Shared by all tests and kept until the last one ends. The tests read its scans and devices
	 * lists, which fill up as the SDK reports.
	 */
	private static QrClientServer codeServer;

	/** the fragments the main view is asked to open */
	private final List<BaseFragment> opened = new ArrayList<BaseFragment>();

	@BeforeClass
	public static void startCodeServer() throws Exception {
		codeServer = new QrClientServer();
	}

	@AfterClass
	public static void stopCodeServer() {
		codeServer.stop();
	}

	@Before
	public void setUp() {
		// The provider is registered under the app's authority before any activity is built, so
		// the app's content calls inside a test reach it.
		Robolectric.setupContentProvider(PrinofenProvider.class, "cn.com.prinofen.apad.provider");
		// The tests assert on what this override records, not on real navigation.
		FragmentNavigator.setMainViewFragment(new MainViewFragment() {
			@Override
			public void addFragmentAtFourthLayout(BaseFragment fragment) {
				opened.add(fragment);
			}
		});
	}

	@After
	public void tearDown() {
		FragmentNavigator.setMainViewFragment(null);
		// scan sets this property to a picture path, and clearing it keeps that path from reaching
		// the next test's camera.
		System.clearProperty("qrcodec.camera.frame");
	}

	@Test
	public void aUserCardOpensThatUsersScreen() throws Exception {
		// NO_WRAP keeps the Base64 text on one line, so the link holds no newline. The id 12345 is
		// what the user screen must receive.
		String card = Base64.encodeToString("type=0&id=12345".getBytes("UTF-8"), Base64.NO_WRAP);
		scan("http://qr.messenger.example/" + card);
		// Polls for up to 100 rounds of about 100 ms, roughly ten seconds, and stops early once a
		// fragment is recorded.
		for (int i = 0; i < 100 && opened.isEmpty(); i++) {
			waitABit();
		}
		assertEquals(1, opened.size());
		assertTrue(opened.get(0) instanceof ContactsDetailInfoFragment);
		assertEquals("12345", opened.get(0).getArguments().getString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID"));
	}

	/** K4: the code scanned goes to the code server, which also got the first-run status query. */
	@Test
	public void aScannedCodeIsReported() throws Exception {
		scan("a code to report");
		// Waits for both the scan report and the first-run status query, since they can arrive in
		// either order.
		for (int i = 0; i < 100 && (!reported("a code to report") || codeServer.devices.isEmpty()); i++) {
			waitABit();
		}
		assertTrue(reported("a code to report"));
		assertFalse(codeServer.devices.isEmpty());
		// taken by the server, so no longer queued on the device
		for (int i = 0; i < 50 && new BarcodeDao(RuntimeEnvironment.getApplication()).queryAll() != null; i++) {
			waitABit();
		}
		assertNull(new BarcodeDao(RuntimeEnvironment.getApplication()).queryAll());
	}

	/**
	 * A linear search of every scan the server has recorded, matched by exact content.
	 */
	private static boolean reported(String content) {
		for (QrClientServer.Scan scan : codeServer.scans) {
			if (content.equals(scan.content)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void anEnterpriseActivationLinkOpensThatPublicAccount() throws Exception {
		String link = RuntimeEnvironment.getApplication().getString(cn.com.prinofen.pad.R.string.activity_capture_activation_link1);
		// The link comes from the app's own string resource, with the account id 4012345 appended.
		scan(link + "4012345");
		for (int i = 0; i < 100 && opened.isEmpty(); i++) {
			waitABit();
		}
		assertEquals(1, opened.size());
		assertTrue(opened.get(0) instanceof PublicConversationInfoFragment);
		assertEquals("4012345", opened.get(0).getArguments().getString(PublicConversationInfoFragment.PUBLIC_PLATFORM_CONTACT_OPEN_SHOW_ID));
	}

	@Test
	public void plainTextGoesToTheScanInfoScreen() throws Exception {
		CaptureActivity activity = scan("just some words");
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			waitABit();
			// getNextStartedActivity consumes the intent it returns, so it is read once per round
			// until one appears.
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(BarCodeScansInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("just some words", next.getStringExtra("cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_RESULT"));
		assertTrue(opened.isEmpty());
	}

	@Test
	public void aPickedPictureOfAGroupCardOpensThatGroupsScreen() throws Exception {
		// Same link form as the user card, but type=1 with id 1002, which must open the group
		// screen.
		String card = Base64.encodeToString("type=1&id=1002".getBytes("UTF-8"), Base64.NO_WRAP);
		File picture = picture("http://qr.messenger.example/" + card);
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// The gallery hands back a file:/// address; the app reads the rest as a path from the
		// root, its working directory on a device.
		String path = new File("").getAbsoluteFile().toPath().relativize(picture.toPath()).toString();
		activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///" + path)));
		// The runner is stepped each round while waiting and stopped after the loop, even when the
		// screen opens on the first round.
		ServiceRunner service = new ServiceRunner();
		for (int i = 0; i < 100 && opened.isEmpty(); i++) {
			service.run();
			waitABit();
		}
		service.stop();
		assertEquals(1, opened.size());
		assertTrue(opened.get(0) instanceof PGroupInfoFragment);
		assertEquals("1002", opened.get(0).getArguments().getString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET"));
	}

	/** The camera shows a QR code of the text; the preview surface becomes ready. */
	private CaptureActivity scan(String text) throws Exception {
		// Set before the activity is built, so the path is already in place whenever the camera
		// code reads it.
		System.setProperty("qrcodec.camera.frame", picture(text).getPath());
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView surface = (SurfaceView) activity.findViewById(cn.com.prinofen.pad.R.id.layout_surface);
		// Passes a surface size equal to the 240 by 240 picture.
		activity.surfaceChanged(surface.getHolder(), 0, 240, 240);
		return activity;
	}

	/** A picture file of a QR code of the text, black on white. */
	static File picture(String text) throws Exception {
		// Set cells of the matrix become black pixels and unset cells white, at a fixed 240 by
		// 240.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		// The file is removed when the JVM exits. QrCardJobTest calls this method too, which is
		// why it is package-visible and static.
		File frame = File.createTempFile("frame", ".png");
		frame.deleteOnExit();
		ImageIO.write(image, "png", frame);
		return frame;
	}

	private static void waitABit() throws InterruptedException {
		// The sleep gives background threads time to work, and idle then runs the tasks they
		// posted to the main thread.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
