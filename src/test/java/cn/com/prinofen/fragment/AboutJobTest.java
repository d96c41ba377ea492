/*
 * Tests the settings tab and its about and help screens against the stub servers that SignedInApp
 * starts. The update test fills the navigation server's client release fields, opens AboutFragment
 * and catches the update broadcast that the check-version button leads to. The site test fills the
 * stub site's pages, walks the settings switches and rows, and follows the about link into
 * AmsBrowserActivity and the help row into HelpBrowserFragment. In both tests, SignedInApp.run
 * drives the main looper between a click and the check on what it caused.
 */
package cn.com.prinofen.fragment;

import static cn.com.prinofen.fragment.ControlWords.assertShownWithWord;
import static cn.com.prinofen.fragment.ControlWords.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;

import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * I2: "check for an update" on the about screen asks the navigation server and offers the newer
 * release it names. With I1, I3 and J7, from the settings tab: the profile row and the switches
 * say what they are and a switch keeps its choice; the about screen's update check and site link
 * have words and the link opens the site in the embedded browser, whose named home is served; the
 * help screen shows the site's help page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
	/**
	 * The app under test, made fresh in each test; tearDown stops it and its stub servers.
	 */
	private SignedInApp app;

	@After
	public void tearDown() {
		// Null when a test fails before it builds the app, so there is nothing to stop.
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void checkForUpdateOffersTheNewerRelease() throws Exception {
		app = new SignedInApp("13900000901", "secret");
		app.login();
		// The release fields must be set before the click, because the check reads them from the
		// server state when it asks; the test expects 9.9.9 and the install URI to come back in
		// the offer.
		app.servers.state.clientHighest = "9.9.9";
		app.servers.state.clientCompatible = "1.0.0";
		app.servers.state.clientDesc = "faster";
		app.servers.state.clientInstallUri = "http://download.example/prinofen.apk";
		AboutFragment about = new AboutFragment();
		FragmentNavigator.replaceFragmentAtThirdLayout(about);
		// Lets the fragment transaction finish so that about.getView() is not null below.
		SignedInApp.run(300);

		// The listener is registered before the click so that a broadcast sent at once is not
		// missed.
		BlockingQueue<Intent> offers = SignedInApp.listen("cn.com.prinofen.logic.AccountLogic.ACTION_UPDATE");
		about.getView().findViewById(R.id.check_version).performClick();
		Intent offer = SignedInApp.await(offers, "update offer");
		assertEquals("9.9.9", offer.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_HIGHEST"));
		assertEquals("http://download.example/prinofen.apk", offer.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_INSTALL_URL"));
	}

	@Test
	public void settingsAboutAndHelpOpenTheSite() throws Exception {
		app = new SignedInApp("13900002401", "secret");
		// Pages are put in before login so that the site serves "/" for the about link and
		// "/help/" for the help screen.
		app.servers.state.sitePages.put("/", "<html>Prinofen site</html>");
		app.servers.state.sitePages.put("/help/", "<html>Prinofen help</html>");
		MainActivity main = app.login();
		main.findViewById(R.id.setting_m).performClick();
		SignedInApp.run(300);

		for (int id : new int[] { R.id.userinfo, R.id.switch_online_with_other, R.id.switch_voice_notify, R.id.switch_message_notify }) {
			assertShownWithWord(main.findViewById(id));
		}
		main.findViewById(R.id.switch_message_notify).performClick();
		// The stored default is true, so the false read here is the value the switch wrote on its
		// click.
		assertFalse(StoreConfig.UserConfig.getBoolean("IS_ALL_MESSAGE_NOTIFY", true));
		main.findViewById(R.id.userinfo).performClick();
		SignedInApp.run(300);
		assertTrue(thirdLayout(main) instanceof UserInfoFragment);

		main.findViewById(R.id.aboutfetion).performClick();
		SignedInApp.run(300);
		assertShownWithWord(main.findViewById(R.id.check_version));
		// assertShownWithWord hands back the view it checked, so the click can follow it on the
		// same line.
		assertShownWithWord(main.findViewById(R.id.about_prinofen_url)).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(AmsBrowserActivity.class.getName(), open.getComponent().getClassName());
		// Robolectric only records the started intent, so the browser is built from that intent
		// here to load the site.
		AmsBrowserActivity browser = Robolectric.buildActivity(AmsBrowserActivity.class, open).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webview_ams_browser);
		assertEquals("<html>Prinofen site</html>", page(shadowOf(web).getLastLoadedUrl()));
		View home = browser.findViewById(R.id.imgview_ams_browser_home);
		assertShownWithWord((View) home.getParent());
		home.performClick();
		// The result is not compared; the call checks only that the home URL resolves to a served
		// page.
		page(shadowOf(web).getLastLoadedUrl());

		main.findViewById(R.id.settinghelplayout).performClick();
		SignedInApp.run(300);
		assertTrue(thirdLayout(main) instanceof HelpBrowserFragment);
		WebView help = (WebView) thirdLayout(main).getView().findViewById(R.id.webview_ams_browser);
		assertEquals("<html>Prinofen help</html>", page(shadowOf(help).getLastLoadedUrl()));
	}

	/**
	 * The fragment shown in R.id.fragment_layout, where the settings rows open their screens.
	 */
	private static Fragment thirdLayout(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.fragment_layout);
	}
}
