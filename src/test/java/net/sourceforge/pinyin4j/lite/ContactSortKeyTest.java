package net.sourceforge.pinyin4j.lite;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import cn.com.prinofen.store.PrinofenProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact list sorts by the sort key that PrinofenProvider makes from a name: Chinese names by
 * their pinyin, through the pinyin lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSortKeyTest {

	@Test
	public void chineseNamesSortByTheirPinyin() {
		ContentValues chinese = new ContentValues();
		chinese.put("sort_key", "张三");
		PrinofenProvider.resetContactValues(chinese, new String[] { "sort_key" });
		assertEquals("zhang san", chinese.getAsString("sort_key"));
		assertEquals(Integer.valueOf(5), chinese.getAsInteger("english_chinese_order"));

		ContentValues mixed = new ContentValues();
		mixed.put("sort_key", "Li李2");
		PrinofenProvider.resetContactValues(mixed, new String[] { "sort_key" });
		// the digit is shifted past the letters
		assertEquals("Li li " + (char) ('Ý' + 2), mixed.getAsString("sort_key"));
		assertEquals(Integer.valueOf(3), mixed.getAsInteger("english_chinese_order"));
	}
}
