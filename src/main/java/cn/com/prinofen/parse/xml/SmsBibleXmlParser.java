/*
 * Parses message-collection XML strings into SmsBibleTab and SmsBibleMsg objects and reads the two
 * attributes of a dxbd element. Attributes are read by position, not by name, so their order
 * within each element matters. The tag names come from public static fields, so reassigning one
 * changes what every method matches. Each method returns null for null or blank input and, on an
 * error, keeps what it gathered before it.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SmsBibleXmlParser {
	public static String tabTag = "tabs";
	public static String msgTag = "msg";
	public static String dxbdTag = "dxbd";
	
	public List<SmsBibleTab> parseBibleTabs(String xmlString, boolean withMsg) {
		List<SmsBibleTab> tabLst = null;
		// Whitespace-only input counts as empty and gives null rather than an empty list.
		if (xmlString != null && xmlString.trim().length() >= 1) {
			tabLst = new ArrayList<SmsBibleTab>();
			SmsBibleTab tab = null ;
			List<SmsBibleMsg> msgLst = null ;
			XmlPullParser pullParser = Xml.newPullParser();
			StringReader xmlData = new StringReader(xmlString);
			int event;
			try {
				pullParser.setInput(xmlData);
				event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					final String tagName = pullParser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (tabTag.equals(tagName)) {
							tab = new SmsBibleTab();
							// Attributes 0, 1 and 2 are the id, name and message count; for <tabs
							// a="3" b="Love" c="10"> the tab gets id 3, name Love and count 10.
							// Fewer than three attributes, or a non-numeric id or count, throw and
							// end parsing.
							tab.setTabId(Integer.parseInt(pullParser.getAttributeValue(0)));
							tab.setTabName(pullParser.getAttributeValue(1));
							tab.setMsgCount(Integer.parseInt(pullParser.getAttributeValue(2)));
							msgLst = new ArrayList<SmsBibleMsg>();
						}
						// Messages outside a tab, or any message when withMsg is false, are
						// skipped; each message takes its tab's id as its chapter.
						if (msgTag.equals(tagName) && withMsg && tab != null) {
							SmsBibleMsg msg = new SmsBibleMsg();
							msg.setVerse(pullParser.getAttributeValue(0));
							msg.setReference(pullParser.nextText());
							msg.setChapter(tab.getTabId());
							msgLst.add(msg);
						}
						break;
					case XmlPullParser.END_TAG:
						if (tabTag.equals(tagName) && tab != null){
							if (withMsg) {
								tab.setMsgs(msgLst);
							}
							// A tab is added only at its end tag, so one interrupted by an error
							// is lost.
							tabLst.add(tab);
							tab = null ;
							msgLst = null ;
						}
						break;
					}
					event = pullParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tabLst;
	}
	
	public ArrayList<SmsBibleMsg> parseBibleMsgs(String xmlString, int tabId, int version) {
		ArrayList<SmsBibleMsg> msgLst = null ;
		if (xmlString != null && xmlString.trim().length() >= 1) {
			msgLst = new ArrayList<SmsBibleMsg>();
			XmlPullParser pullParser = Xml.newPullParser();
			StringReader xmlData = new StringReader(xmlString);
			int event;
			try {
				pullParser.setInput(xmlData);
				event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					final String tagName = pullParser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (msgTag.equals(tagName)) {
							SmsBibleMsg msg = new SmsBibleMsg();
							msg.setVerse(pullParser.getAttributeValue(0));
							msg.setReference(pullParser.nextText());
							// Unlike parseBibleTabs, msg elements are taken wherever they appear,
							// with book fixed at 0 and chapter and version taken from the
							// arguments.
							msg.setBook(0);
							msg.setChapter(tabId);
							msg.setVersion(version);
							msgLst.add(msg);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					event = pullParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return msgLst;
	}

	public String[] parseDxbdTags(String xmlString) {
		String[] values = null ;
		if (xmlString != null && xmlString.trim().length() >= 1) {
			XmlPullParser pullParser = Xml.newPullParser();
			StringReader xmlData = new StringReader(xmlString);
			int event;
			// Allocated before parsing, so a document without dxbd returns two null entries; a
			// second dxbd element overwrites the first.
			values = new String[2] ;
			try {
				pullParser.setInput(xmlData);
				event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					final String tagName = pullParser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (dxbdTag.equals(tagName)) {
							values[0] = pullParser.getAttributeValue(0);
							values[1] = pullParser.getAttributeValue(1);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					event = pullParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return values;
	}
}
