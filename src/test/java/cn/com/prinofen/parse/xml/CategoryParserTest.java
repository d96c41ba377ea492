/*
 * Checks that CategoryParser reads a group-category document into a list of top-level categories,
 * each holding its nested categories as sub-items.
 */
package cn.com.prinofen.parse.xml;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class CategoryParserTest
{
    @Test
    public void readsGroupCategoriesWithTheirSubCategories() throws Exception
    {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><results><group-category version=\"7\">"
            + "<category id=\"5\" value=\"Fun\"><category id=\"2\" value=\"Life\"/><category id=\"44\" value=\"Hot\"/></category>"
            + "<category id=\"4\" value=\"Friends\"/></group-category></results>";
        CategoryParser parser = new CategoryParser();
        parser.parse(xml.getBytes("UTF-8"));
        ArrayList<Category> categories = parser.getCategories();
        // Only the two top-level categories count: "Life" and "Hot" sit inside "Fun" and show up
        // as its two sub-items, not as entries of their own.
        assertEquals(2, categories.size());
        assertEquals("5", categories.get(0).getId());
        assertEquals("Fun", categories.get(0).getValue());
        assertEquals(2, categories.get(0).getSubItems().size());
        assertEquals("Friends", categories.get(1).getValue());
    }
}
