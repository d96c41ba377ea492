package cn.com.prinofen.expression.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.StandInServers;
import cn.com.prinofen.util.EmShopCallbackHandler;
import cn.com.prinofen.util.EmotionLoader;
import cn.com.prinofen.view.gif.EmotionParserV5;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The emoticon shop against the HTTP stand-in: a pack that the shop page asks for is downloaded,
 * installed, and its emoticons reach the emotion loader and the message parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeixinEmShopTest {

	private StandInServers servers;
	private Application app;
	private String server;
	private WebView webView;
	/** what the shop's pages call: the JavaScript interface "FeixinEmShop" */
	private FeixinEmShop.FeixinEmShopWebInterface page;
	private final FeixinEmShop shop = FeixinEmShop.getInstance();
	/** the shop's callbacks: "installed id", "error id" */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	@Before
	public void setUp() throws Exception {
		servers = StandInServers.start();
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PrinofenProvider.class, "cn.com.prinofen.apad.provider");
		StoreConfig.init(app);
		server = "http://127.0.0.1:" + servers.httpPort();
		FxEmContext context = new FxEmContext();
		context.ctx = app;
		int started = shop.init("", server, "10001", context, new Events());
		assertEquals(shop.getInitUnknownErrorMessage(), 1, started);
		// EmIndexFragment: the shop's index page in a web view
		context.wv = webView = new WebView(app);
		shop.setEmShopView(context, 1);
		page = (FeixinEmShop.FeixinEmShopWebInterface) shadowOf(webView).getJavascriptInterface("FeixinEmShop");
	}

	@After
	public void tearDown() {
		shop.uninit();
		servers.stop();
	}

	@Test
	public void aDownloadedPackGivesItsEmotionsToTheParser() throws Exception {
		// The first start installs the pack the app ships.
		assertEquals(4, shop.getLocalEms("81386935789004").size());

		// The page's button: FeixinEmShop.DownloadEmPackage(id, url). A pack the server lacks is
		// reported and stays out.
		page.DownloadEmPackage("9999", server + "/empack/9999.zip");
		assertEquals("error 9999", events.poll(20, TimeUnit.SECONDS));
		assertNull(shop.getLocalEmPkg("9999"));

		page.DownloadEmPackage("1001", server + "/empack/1001.zip");
		assertEquals("installed 1001", events.poll(20, TimeUnit.SECONDS));
		List<String> installed = new ArrayList<String>();
		for (EmPackage pack : shop.getLocalEmPkgs()) {
			installed.add(pack.getmId());
		}
		assertEquals("[81386935789004, 1001]", installed.toString());
		List<Em> ems = shop.getLocalEms("1001");
		assertEquals(4, ems.size());
		assertTrue(new File(ems.get(0).getmImage()).length() > 0);

		assertNotNull(EmotionLoader.loadEmotions(app).get("100101"));
		String sent = EmotionParserV5.getInstance(app).formatMessageContent("/100101", true, "100101");
		assertTrue(sent, sent.startsWith("<OBJECT TYPE=\"CE\"") && sent.contains("ID=\"100101\""));
	}

	@Test
	public void theShopPageListsTheServersPacks() throws Exception {
		assertEquals("file://" + shop.getEmShopPath() + "Html/free.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(new File(shop.getEmShopPath() + "Html/free.html").exists());

		String list = content(server + "/hipapi/HipapiServlet?method=packList", "0");
		assertTrue(list, list.contains("\"name\":\"Faces\"") && list.contains("\"url\":\"" + server + "/empack/1002.zip\""));
	}

	/**
	 * J6: the records, details and red-diamond pages ship; the shop answers what they ask for: the
	 * packs the user got, a pack's emoticons, and a red diamond that cannot be bought; each link
	 * of the shop's page opens a screen of the app.
	 */
	@Test
	public void recordsDetailsAndRedDiamondPages() throws Exception {
		String list = content(server + "/hipapi/HipapiServlet?method=packList&uid=10001", "0");
		String pack = server + "/empack/10001/1002.zip";
		assertTrue(list, list.contains("\"url\":\"" + pack + "\""));
		page.DownloadEmPackage("1002", pack);
		assertEquals("installed 1002", events.poll(20, TimeUnit.SECONDS));

		FxEmContext context = new FxEmContext();
		context.ctx = app;
		context.wv = webView;
		String[][] pages = { { "2", "mine.html", "records&uid=10001", "\"records\":[{\"id\":\"1002\",\"name\":\"Weather\"" },
				{ "3", "ruby.html", "packInfo&id=1001&uid=10001", "\"emotions\":[\"100101\",\"100102\",\"100103\",\"100104\"]" },
				{ "4", "pay.html", "redVip&uid=10001", "\"paid\":false" } };
		for (String[] p : pages) {
			shop.setEmShopView(context, Integer.parseInt(p[0]));
			assertEquals("file://" + shop.getEmShopPath() + "Html/" + p[1], shadowOf(webView).getLastLoadedUrl());
			assertTrue(new File(shop.getEmShopPath() + "Html/" + p[1]).exists());
			String answer = content(server + "/hipapi/HipapiServlet?method=" + p[2], p[0]);
			assertTrue(answer, answer.contains(p[3]));
		}
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Matcher link = Pattern.compile("<a [^>]*ChangeWebView\\((\\d+)").matcher(
				new String(Files.readAllBytes(new File(shop.getEmShopPath() + "Html/free.html").toPath()), "UTF-8"));
		while (link.find()) {
			new EmShopCallbackHandler(screen).onWebViewChanged(Integer.parseInt(link.group(1)));
			assertNotNull("view " + link.group(1) + " opens nothing", shadowOf(screen).getNextStartedActivity());
		}
	}

	/** a resource the page asks for and the server lacks is reported to the page as an error */
	@Test
	public void aMissingResourceIsReportedToThePage() throws Exception {
		String url = server + "/empack/9999.zip";
		page.LoadHtmlUrlRes(url);
		String script = null;
		for (int i = 0; i < 100 && (script == null || !script.startsWith("javascript:DownloadHtmlRes")); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			script = shadowOf(webView).getLastLoadedUrl();
		}
		assertEquals("javascript:DownloadHtmlResError('" + url + "', -1);", script);
	}

	/** what the shop hands the page (DownloadHtmlContent) for an address the page asks for */
	private String content(String url, String type) throws Exception {
		page.LoadHtmlContent(url, type);
		String script = null;
		for (int i = 0; i < 100 && (script == null || !script.startsWith("javascript:DownloadHtmlContent(")); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			script = shadowOf(webView).getLastLoadedUrl();
		}
		return URLDecoder.decode(script.substring(script.indexOf('\'') + 1, script.indexOf("', '")), "utf-8");
	}

	private class Events implements IFeixinCallback {
		public void onStartDownloadEmPackage(String packId) {
		}

		public void onDownloadProgressEmPackage(String packId, int percent) {
		}

		public void onDownloadCompleteEmPackage(String packId) {
		}

		public void onDownloadEmPackageError(String packId, int errortype, String err) {
			events.add("error " + packId);
		}

		public void onInstallCompleteEmPackage(String packId) {
			events.add("installed " + packId);
		}

		public void onInstallEmPackageError(String packId, int errortype, String err) {
			events.add("install error " + packId);
		}

		public void onLaunchOuterLink(String uri) {
		}

		public void onFinishView(String url) {
		}

		public void onWebViewChanged(int viewType) {
		}

		public void OnShowMsg(String title, String msg, int dlgType, String cmd, String value) {
		}
	}
}
