package cmcc.barcode.lib.iot.barcode.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.fragment.BaseFragment;
import cn.com.prinofen.fragment.MainViewFragment;
import cn.com.prinofen.fragment.UserInfoFragment;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.FragmentNavigator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.imageio.ImageIO;

/**
 * K3: the QR card that the server makes of the user, as the card screen shows it with the
 * portrait over its centre, plain and in each of its styles (H5), is read back by the scan screen
 * as that user, and the download page that navigation names is recognised and opened in the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class QrCardJobTest {
	private SignedInApp app;
	/** the fragments the main view is asked to open */
	private final List<BaseFragment> opened = new ArrayList<BaseFragment>();

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void myCardScansBackToMeAndTheDownloadPageOpens() throws Exception {
		app = new SignedInApp("13900001101", "secret");
		// the portrait as its upload stores it; the card asks for it at 64
		BufferedImage face = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(face, "png", png);
		app.me.portrait = png.toByteArray();
		app.me.portraitCrc = "1";
		app.login();
		BlockingQueue<Intent> cards = SignedInApp.listen("cn.com.prinofen.logic.UserLogic.ACTION_CREATE_QR_CODE");
		UserInfoFragment profile = new UserInfoFragment();
		FragmentNavigator.replaceFragmentAtThirdLayout(profile);
		SignedInApp.run(300);
		profile.getView().findViewById(R.id.qrcode_layout).performClick();
		String card = SignedInApp.await(cards, "create QR code").getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL");
		// the card screen lays my portrait over the code's centre: the saved card is the code with the portrait there
		View portrait = profile.getActivity().findViewById(R.id.user_icon_center_layout);
		assertTrue("no portrait", SignedInApp.runUntil(() -> portrait.getWidth() == 64));
		BufferedImage shown = ImageIO.read(new URL(card));
		shown.createGraphics().drawImage(face, portrait.getLeft(), portrait.getTop(), 64, 64, null);
		File picture = File.createTempFile("card", ".png");
		picture.deleteOnExit();
		ImageIO.write(shown, "png", picture);
		// each style puts, in the code's place, its own background with the tinted code in its window and my portrait on
		// the code's centre, as the card draws and saves it; the fifth press shows the plain code again
		View content = profile.getActivity().findViewById(R.id.layout);
		View code = profile.getActivity().findViewById(R.id.qr_img);
		View style = profile.getActivity().findViewById(R.id.qr_code_style_view);
		Set<Float> backgrounds = new HashSet<Float>();
		for (int press = 1; press < 5; press++) {
			profile.getActivity().findViewById(R.id.bnt_change_style).performClick();
			SignedInApp.run(100);
			assertEquals(code.getWidth() + "x" + code.getHeight(), style.getWidth() + "x" + style.getHeight());
			List<float[]> drawn = drawn(content);
			float[] background = drawn.get(drawn.size() - 3), tinted = drawn.get(drawn.size() - 2), icon = drawn.get(drawn.size() - 1);
			assertTrue("style " + press, background[4] == 0 && tinted[4] == 1
					&& inside(background, new float[] { 0, 0, style.getWidth(), style.getHeight() }) && inside(tinted, background));
			assertEquals(tinted[0] + tinted[2] / 2, icon[0] + icon[2] / 2, 1);
			assertEquals(tinted[1] + tinted[3] / 2, icon[1] + icon[3] / 2, 1);
			backgrounds.add(background[2] / background[3]);
		}
		assertEquals(4, backgrounds.size());
		profile.getActivity().findViewById(R.id.bnt_change_style).performClick();
		SignedInApp.run(100);
		assertEquals(View.GONE, style.getVisibility());
		// opened again in the session, the card comes from the memory cache and saves
		profile.getView().findViewById(R.id.qrcode_layout).performClick();
		SignedInApp.run(300);
		List<Fragment> shownCards = profile.getFragmentManager().getFragments();
		shownCards.get(shownCards.size() - 1).getView().findViewById(R.id.bnt_save_qr_code).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		assertTrue("not saved", SignedInApp.runUntil(() -> saved.list() != null && saved.list().length == 1));

		FragmentNavigator.setMainViewFragment(new MainViewFragment() {
			@Override
			public void addFragmentAtFourthLayout(BaseFragment fragment) {
				opened.add(fragment);
			}
		});
		pick(picture);
		assertTrue("nothing opened", SignedInApp.runUntil(() -> !opened.isEmpty()));
		assertTrue(String.valueOf(opened.get(0)), opened.get(0) instanceof UserInfoFragment);

		String page = app.servers.http.base() + "download.html";
		CaptureActivity scan = pick(CaptureActivityTest.picture(page));
		Intent browser = null;
		for (int i = 0; i < 200 && browser == null; i++) {
			SignedInApp.run(50);
			browser = shadowOf(scan).getNextStartedActivity();
		}
		assertNotNull(browser);
		assertEquals(AmsBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(page, browser.getStringExtra(AmsBrowserActivity.ACTION_URL));
	}

	/** the bitmaps that a view draws, each as left, top, width, height and 1 when a colour filter tints it */
	private static List<float[]> drawn(View view) {
		List<float[]> drawn = new ArrayList<float[]>();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(new float[] { left, top, bitmap.getWidth(), bitmap.getHeight(), paint != null && paint.getColorFilter() != null ? 1 : 0 });
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn.add(new float[] { dst.left, dst.top, dst.width(), dst.height(), 0 });
			}
		});
		return drawn;
	}

	private static boolean inside(float[] inner, float[] outer) {
		return inner[0] >= outer[0] && inner[1] >= outer[1] && inner[0] + inner[2] <= outer[0] + outer[2] && inner[1] + inner[3] <= outer[1] + outer[3];
	}

	/** the scan screen's "pick a picture", handed the file */
	private static CaptureActivity pick(File picture) {
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// the gallery hands back a file:/// address; the app reads the rest as a path from the root
		String path = new File("").getAbsoluteFile().toPath().relativize(picture.toPath()).toString();
		scan.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///" + path)));
		return scan;
	}
}
