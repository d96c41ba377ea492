package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Stand-in for org.json.XML, which Android's org.json lacks (the org.json jar that has it cannot
 * sit beside Android's own org.json classes). toJSONObject reads the XML with the platform pull
 * parser: an element becomes a key holding its attributes and children as an object, or its text
 * when it has nothing else; text beside children goes under "content"; a repeated element
 * becomes an array. Values stay strings.
 */
public class XML {

	public static JSONObject toJSONObject(String string) throws JSONException {
		JSONObject root = new JSONObject();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(string));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					root.accumulate(name, readElement(parser));
				}
				event = parser.next();
			}
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			throw new JSONException(e.toString());
		}
		return root;
	}

	/** Reads from a START_TAG to its END_TAG. */
	private static Object readElement(XmlPullParser parser) throws Exception {
		JSONObject object = new JSONObject();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			object.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		StringBuilder text = new StringBuilder();
		int event = parser.next();
		while (event != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				object.accumulate(name, readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new JSONException("Unclosed tag " + parser.getName());
			}
			event = parser.next();
		}
		String content = text.toString().trim();
		if (object.length() == 0) {
			return content;
		}
		if (content.length() > 0) {
			object.accumulate("content", content);
		}
		return object;
	}
}
