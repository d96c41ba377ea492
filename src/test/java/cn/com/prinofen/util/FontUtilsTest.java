package cn.com.prinofen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A message sent in a chosen font is wrapped in a font tag; the receiving side splits it into the
 * font and the text again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontUtilsTest {

	@Test
	public void fontMessageSplitsIntoFontAndText() {
		String message = FontUtils.buildFontTag(FontUtils.getFontName(2), "Hello <b>");

		assertTrue(FontUtils.isFontTag(message));
		String[] parts = FontUtils.parseFontTag(message);
		assertArrayEquals(new String[] { "xjfont", "Hello <b>" }, parts);
		assertEquals(2, FontUtils.getFontTypeId(parts[0]));
		assertEquals("Hello <b>", FontUtils.stripFontTag(message, FontUtils.closeFontTag));
	}

	@Test
	public void plainTextIsNoFontMessage() {
		assertFalse(FontUtils.isFontTag("Hello"));
		assertArrayEquals(new String[2], FontUtils.parseFontTag("<font>Hello</font>"));
		assertEquals("Hello", FontUtils.stripFontTag("Hello", FontUtils.closeFontTag));
	}
}
