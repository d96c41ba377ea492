package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import cn.com.prinofen.App;
import cn.com.prinofen.parse.xml.SmsBibleMsg;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SMS template favourites through PrinofenService and SmsBibleLogic.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsBibleJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	private static Callable<Boolean> favorites(final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.smsbibleMessageUri,
						new String[] { "_id" }, "code=?", new String[] { "c1" }, null);
				try {
					return c.getCount() == count;
				} finally {
					c.close();
				}
			}
		};
	}

	/** G6: a template stored twice is one favourite, listed as tab 0 with the stored mark, then deleted */
	@Test
	public void favoriteIsStoredListedAndDeleted() throws Exception {
		app = new SignedInApp("13900000301", "secret");
		app.login();
		Intent store = new Intent(SmsBibleLogic.ACTION_STORE_SMSBIBLEMSG).putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_MSG, "Happy new year")
				.putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_MSGCODE, "c1");
		App.getInstance().startAppService(store);
		App.getInstance().startAppService(store);
		assertTrue(SignedInApp.runUntil(favorites(1)));

		Intent page = app.call(new Intent(SmsBibleLogic.ACTION_GETSMSBIBLE_INFO).putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_TABID, 0)
				.putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_PAGEINDEX, 1));
		ArrayList<SmsBibleMsg> list = page.getParcelableArrayListExtra(SmsBibleLogic.EXTRA_SMSBIBLE_LIST);
		assertEquals(1, list.size());
		assertEquals("Happy new year", list.get(0).getReference());
		assertEquals("c1", list.get(0).getVerse());
		assertEquals(1, list.get(0).getBook());

		App.getInstance().startAppService(new Intent(SmsBibleLogic.ACTION_DELETE_SMSBIBLEMSG).putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_MSGCODE, "c1"));
		assertTrue(SignedInApp.runUntil(favorites(0)));
	}
}
