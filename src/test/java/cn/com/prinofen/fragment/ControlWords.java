package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Test helper: a control as the user sees it, shown with a word (or a picture) and a size, and the
 * page that an address the app opens gets from its server.
 */
public final class ControlWords {

	private ControlWords() {
	}

	/** the control is shown, has a size and says a word (its own text or one of its children's) */
	public static View assertShownWithWord(View control) {
		assertShown(control);
		assertTrue(name(control) + " has no word", word(control).trim().length() > 0);
		return control;
	}

	/** the picture control is shown, has a size and shows a picture of its own */
	public static View assertShownWithPicture(View control) {
		assertShown(control);
		assertTrue(name(control) + " has no picture", ((ImageView) control).getDrawable() != null
				&& ((ImageView) control).getDrawable().getIntrinsicWidth() > 0);
		return control;
	}

	private static void assertShown(View control) {
		assertTrue(name(control) + " is not shown", control.isShown());
		assertTrue(name(control) + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
	}

	/** the first shown view of that id in the tree, rows of lists included */
	public static View findShown(View v, int id) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findShown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String word(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder words = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			words.append(word(((ViewGroup) v).getChildAt(i)));
		}
		return words.toString();
	}

	private static String name(View v) {
		return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
	}

	/** what a browser gets for the address */
	public static String page(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
