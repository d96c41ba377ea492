/*
 * Logs in through SignedInApp, then picks three rows of the location list in turn. It expects the
 * screen to stay open until both the server's region for the user and the local user row hold the
 * picked value, and to close only afterwards.
 */
package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * H3: my region picked country, province and city from the location list is set on the server
 * and in my local profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLocationJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/**
	 * Lets SignedInApp run before each pick, so that the list holds the rows the previous pick
	 * loaded. The row view comes from the adapter, because performItemClick needs a view.
	 */
	private static void pick(ListView list, int position) throws Exception {
		SignedInApp.run(100);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void pickCountryProvinceAndCity() throws Exception {
		app = new SignedInApp("13900000601", "secret");
		app.login();
		SelectLocationActivity screen = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview_id_provincelist);
		pick(list, 0); // China
		pick(list, 1); // Shanghai
		pick(list, 1); // Pudong
		// Checked right after the last pick, before any waiting, so an early finish is caught.
		assertFalse("closed before the server replied", screen.isFinishing());
		assertTrue("region not set", SignedInApp.runUntil(() -> "CN.31.3115.".equals(app.me.region)));
		// The local user row must match on both the user id and the region.
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.userUri, "_id=? AND user_region=?",
				String.valueOf(app.me.userId), "CN.31.3115.")));
		assertTrue(SignedInApp.runUntil(() -> screen.isFinishing()));
	}
}
