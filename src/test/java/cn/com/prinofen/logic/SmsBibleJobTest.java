/*
 * Checks the SMS template library: the categories and texts shown by SmsBibleFragment's two lists,
 * loading of a category's last page, and favourites stored and deleted through SmsBibleLogic
 * actions. favorites(n) builds a runUntil condition that counts stored rows with code "c1".
 * texts(list) reads a ListView through its adapter and keeps only rows numbered in order.
 * Categories and texts come from the server state's smsTemplates, which one test lengthens before
 * signing in.
 */
package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.App;
import cn.com.prinofen.fragment.SmsBibleFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.SmsBibleMsg;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.FragmentNavigator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS template library (G6) through PrinofenService and SmsBibleLogic: the server's
 * categories and texts, and the favourites.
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

	/**
	 * Counts favourite rows with code "c1"; runUntil polls it until the count equals count, so it
	 * can wait both for a store and for a delete.
	 */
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

	/**
	 * G6: the library opened from the bulk SMS screen lists the server's categories and the texts of the first, then the
	 * favourites, whose store icon answers alike on every row
	 */
	@Test
	public void libraryListsCategoriesAndTexts() throws Exception {
		app = new SignedInApp("13900000302", "secret");
		app.login();
		// Both favourites are stored, but only the c1 row is counted, so this waits until c1 is
		// in; tab 0 later lists both.
		for (String code : new String[] { "c2", "c1" }) {
			App.getInstance().startAppService(new Intent(SmsBibleLogic.ACTION_STORE_SMSBIBLEMSG)
					.putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_MSG, "Text " + code).putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_MSGCODE, code));
		}
		assertTrue(SignedInApp.runUntil(favorites(1)));
		SmsBibleFragment library = new SmsBibleFragment();
		FragmentNavigator.addFragment(library);
		// Gives the fragment time to create its view and send its first requests before the lists
		// are read.
		SignedInApp.run(200);
		ListView tabs = (ListView) library.getView().findViewById(R.id.smsbible_tab);
		ListView texts = (ListView) library.getView().findViewById(R.id.smsbible_list);
		assertTrue("no texts", SignedInApp.runUntil(() -> texts(texts).contains("Happy new year!")));
		// The first category's texts, in the server's order.
		assertEquals("[Happy new year!, Happy mid-autumn festival!]", texts(texts).toString());
		// the favourites header, then the categories
		assertTrue(SignedInApp.runUntil(() -> tabs.getAdapter().getCount() == 3));
		// Position 0 is the favourites header, so position 2 is the second category, "Greetings".
		View greetings = tabs.getAdapter().getView(2, null, tabs);
		assertEquals("Greetings", ((TextView) greetings.findViewById(R.id.textview_smsbible_name)).getText().toString());
		greetings.performClick();
		assertTrue(SignedInApp.runUntil(() -> texts(texts).contains("Good morning!")));
		tabs.getAdapter().getView(0, null, tabs).performClick();
		// Tab 0 lists the two favourites stored at the start of the test.
		assertTrue("no favourites", SignedInApp.runUntil(() -> texts(texts).size() == 2));
		texts.getAdapter().getView(0, null, texts).findViewById(R.id.imageview_smsbible_store).performClick();
		String first = ShadowToast.getTextOfLatestToast();
		texts.getAdapter().getView(1, null, texts).findViewById(R.id.imageview_smsbible_store).performClick();
		// The store icon gives the same toast on both rows.
		assertEquals(first, ShadowToast.getTextOfLatestToast());
	}

	/** G6: a category one text longer than a page shows its last text once the list is scrolled to the end */
	@Test
	public void lastPageLoadsAtTheEndOfTheList() throws Exception {
		app = new SignedInApp("13900000303", "secret");
		List<String> festivals = app.servers.state.smsTemplates.get("Festivals");
		// The category gets exactly one text more than a page; if PAGESIZE were 20, it would hold
		// 21 texts and the first page would show 20.
		while (festivals.size() < SmsBibleFragment.PAGESIZE + 1) {
			festivals.add("Greeting " + (festivals.size() + 1));
		}
		app.login();
		SmsBibleFragment library = new SmsBibleFragment();
		FragmentNavigator.addFragment(library);
		SignedInApp.run(200);
		ListView texts = (ListView) library.getView().findViewById(R.id.smsbible_list);
		assertTrue("no first page", SignedInApp.runUntil(() -> texts(texts).size() == SmsBibleFragment.PAGESIZE));
		// Selecting the last row alone does not load more; no real scroll happens here, so the
		// list's private scroll listener is read by reflection and told the scroll went idle.
		texts.setSelection(texts.getAdapter().getCount() - 1);
		SignedInApp.run(200);
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(texts)).onScrollStateChanged(texts, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The last page adds exactly the one extra text.
		assertTrue("no last page", SignedInApp.runUntil(() -> texts(texts).size() == SmsBibleFragment.PAGESIZE + 1));
	}

	/** the texts the list shows, each after its number */
	private static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yet reads as empty.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView text = (TextView) adapter.getView(i, null, list).findViewById(R.id.textview_smsbible_content);
			// A row counts only if it starts with the next expected number and ". "; "1. Happy new
			// year!" keeps "Happy new year!" by skipping the digits plus two characters, and a row
			// out of sequence is skipped.
			if (text != null && text.getText().toString().startsWith((texts.size() + 1) + ". ")) {
				texts.add(text.getText().toString().substring(String.valueOf(texts.size() + 1).length() + 2));
			}
		}
		return texts;
	}

	/** G6: a template stored twice is one favourite, listed as tab 0 with the stored mark, then deleted */
	@Test
	public void favoriteIsStoredListedAndDeleted() throws Exception {
		app = new SignedInApp("13900000301", "secret");
		app.login();
		Intent store = new Intent(SmsBibleLogic.ACTION_STORE_SMSBIBLEMSG).putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_MSG, "Happy new year")
				.putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_MSGCODE, "c1");
		App.getInstance().startAppService(store);
		// The same store action is sent twice; favorites(1) then shows that a duplicate makes one
		// row.
		App.getInstance().startAppService(store);
		assertTrue(SignedInApp.runUntil(favorites(1)));

		// Page 1 of tab 0, the favourites, is requested and its answer broadcast awaited.
		Intent page = app.call(new Intent(SmsBibleLogic.ACTION_GETSMSBIBLE_INFO).putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_TABID, 0)
				.putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_PAGEINDEX, 1));
		ArrayList<SmsBibleMsg> list = page.getParcelableArrayListExtra(SmsBibleLogic.EXTRA_SMSBIBLE_LIST);
		assertEquals(1, list.size());
		// The favourite comes back in SmsBibleMsg with the text as reference, the code as verse
		// and book set to 1.
		assertEquals("Happy new year", list.get(0).getReference());
		assertEquals("c1", list.get(0).getVerse());
		assertEquals(1, list.get(0).getBook());

		// Deleting by code "c1" must bring the count of its rows to 0.
		App.getInstance().startAppService(new Intent(SmsBibleLogic.ACTION_DELETE_SMSBIBLEMSG).putExtra(SmsBibleLogic.EXTRA_SMSBIBLE_MSGCODE, "c1"));
		assertTrue(SignedInApp.runUntil(favorites(0)));
	}
}
