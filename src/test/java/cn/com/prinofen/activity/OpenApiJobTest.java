/*
 * The first test puts one open-API app on the server, empties the local open-API table and logs
 * in. It then opens the app manager, waits until the AMS config has stored the GET_APP_LIST
 * address, presses "more", and checks that the list screen was started, that the app's row arrived
 * with status "0", and that the list shows exactly one entry. The second test feeds the parser a
 * document cut off inside an app, with version 2 while 1 is stored, and checks that parsing ends
 * and the stored version stays "1".
 */
package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.OpenPlatformParser;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * B27: the app manager asks the AMS config for the open-API interfaces, and "more" lists the
 * server's open-API apps that are not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenApiJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void serversAppsAreListed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = new SignedInApp("13900001301", "secret");
		app.servers.state.openApiApps.add(new String[] { "app-notes", "Notes", "com.example.notes", "Take notes", "http://notes.example/" });
		// Emptied before login, so the single entry counted at the end can only come from this
		// server's list.
		RuntimeEnvironment.getApplication().getContentResolver().delete(PrinofenProviderUris.openapiUri, null, null);
		app.login();
		OpenApiAppAddActivity manager = Robolectric.buildActivity(OpenApiAppAddActivity.class).setup().get();
		// the AMS config names the open-API interfaces
		assertTrue(SignedInApp.runUntil(() -> (app.servers.http.base() + "openapi/GetAppList.aspx")
				.equals(StoreConfig.AppConfig.getString("GET_APP_LIST", null))));
		manager.findViewById(R.id.button_openapi_add_more).performClick();
		Intent more = shadowOf(manager).getNextStartedActivity();
		assertEquals(OpenApiAppListActivity.class.getName(), more.getComponent().getClassName());
		// hasRow takes its arguments as strings, so the status is matched as "0".
		assertTrue("not listed", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.openapiUri,
				"open_app_id=? AND open_name=? AND open_package=? AND open_status=?", "app-notes", "Notes", "com.example.notes", "0")));
		OpenApiAppListActivity list = Robolectric.buildActivity(OpenApiAppListActivity.class, more).setup().get();
		assertEquals(1, ((ListView) list.findViewById(R.id.listview_openapi_List)).getAdapter().getCount());
	}

	/** B27: a list cut off in its apps is read to its end and keeps the version held, so the next request fetches it again */
	@Test
	public void cutListKeepsTheVersionHeld() throws Exception {
		StoreConfig.AppConfig.putString("GET_APP_LIST_VERSION", "1");
		OpenPlatformParser parser = new OpenPlatformParser();
		// The document stops inside the first app element, with no closing tags.
		parser.setData("<openPlatform version=\"2\"><apps><app><appName>Notes</appName>".getBytes());
		// A daemon thread, so a parse that never returns does not keep the JVM running; join waits
		// at most 10000 ms.
		Thread parse = new Thread(() -> parser.parse("1"));
		parse.setDaemon(true);
		parse.start();
		parse.join(10000);
		assertFalse("parse never ends", parse.isAlive());
		// The cut list's version 2 must not be stored; keeping 1 makes the next request fetch the
		// list again.
		assertEquals("1", StoreConfig.AppConfig.getString("GET_APP_LIST_VERSION", null));
	}
}
