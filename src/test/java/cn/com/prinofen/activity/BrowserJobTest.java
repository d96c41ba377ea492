package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.com.prinofen.fragment.ControlWords;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Jobs J5 and J7: the membership page opens in the embedded browser with the user's credential,
 * the server knows the user by it and answers unpaid; the browser's back, forward, refresh and
 * home buttons move through the pages, and a download goes to the system.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void membershipPageInTheEmbeddedBrowser() throws Exception {
		app = new SignedInApp("13900000701", "secret");
		MainActivity main = app.login();
		AmsBrowserActivity.openVip(main);
		Intent open = shadowOf(main).getNextStartedActivity();
		while (!AmsBrowserActivity.class.getName().equals(open.getComponent().getClassName())) {
			open = shadowOf(main).getNextStartedActivity();
		}
		String home = open.getStringExtra(AmsBrowserActivity.ACTION_URL);
		assertTrue(home, home.startsWith(app.servers.http.base() + "vip/OpenVip.aspx?c=" + URLEncoder.encode(app.me.credential, "UTF-8")));
		assertTrue(ControlWords.page(home).contains(app.me.displayName() + ": not a member."));

		AmsBrowserActivity browser = Robolectric.buildActivity(AmsBrowserActivity.class, open).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webview_ams_browser);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(home, shadow.getLastLoadedUrl());
		// what a real WebView records of each page it shows
		shadow.pushEntryToHistory(home);
		// a link opens in the same browser
		String link = app.servers.http.base() + "vip/rules.html";
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(link);

		browser.findViewById(R.id.imgview_ams_browser_back).performClick();
		assertEquals(home, web.getUrl());
		browser.findViewById(R.id.imgview_ams_browser_forward).performClick();
		assertEquals(link, web.getUrl());
		browser.findViewById(R.id.imgview_ams_browser_refresh).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		browser.findViewById(R.id.imgview_ams_browser_home).performClick();
		assertTrue(shadow.wasClearHistoryCalled());
		assertEquals(home, shadow.getLastLoadedUrl());

		String file = app.servers.http.base() + "files/guide.pdf";
		shadow.getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 10);
		Intent download = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse(file), download.getData());
	}

	/** J7: a browser opened without a home of its own goes home to the page that the AMS config names */
	@Test
	public void homeComesFromTheAmsConfig() throws Exception {
		app = new SignedInApp("13900000702", "secret");
		app.servers.state.amsApps.add(new String[] { "ams-weather", "Weather", "http://weather.example/" });
		app.login();
		String home = app.servers.http.base() + "portal.html";
		assertTrue(SignedInApp.runUntil(() -> home.equals(StoreConfig.userConfig.getString("BROWSER_HOME", null))));
		assertTrue(ControlWords.page(home).contains("http://weather.example/"));
		AmsBrowserActivity browser = Robolectric.buildActivity(AmsBrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AmsBrowserActivity.class).putExtra(AmsBrowserActivity.ACTION_URL, "http://news.example/")).setup().get();
		browser.findViewById(R.id.imgview_ams_browser_home).performClick();
		assertEquals(home, shadowOf((WebView) browser.findViewById(R.id.webview_ams_browser)).getLastLoadedUrl());
	}
}
