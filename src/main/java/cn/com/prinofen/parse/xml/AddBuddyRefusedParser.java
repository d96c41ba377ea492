/*
 * Reads an XML event document from raw bytes as UTF-8 and returns the user id, URI and reason
 * taken from the attributes of its application element. It returns null when no events element
 * appears, and parse errors are thrown to the caller.
 */
package cn.com.prinofen.parse.xml;

import cn.com.prinofen.protocol.model.AddBuddyRefused;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AddBuddyRefusedParser {

	public AddBuddyRefused parseAddBuddyRefused(byte[] bytes)
			throws XmlPullParserException, IOException {
		// Stays null until an events start tag is seen, so an application element can only be read
		// when it follows one.
		AddBuddyRefused data = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		InputStream in = new ByteArrayInputStream(bytes, 0, bytes.length);
		parser.setInput(in, "UTF-8");

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// Tag names are compared ignoring case, so EVENTS and events both start a new
				// result.
				if ("events".equalsIgnoreCase(parser.getName())) {
					data = new AddBuddyRefused();
				} else if ("event".equalsIgnoreCase(parser.getName())) {
					// "event" carries no data; only "application" is read
				} else if ("application".equalsIgnoreCase(parser.getName())) {
					// Attributes are looked up with no namespace, and a missing attribute gives
					// null.
					data.setUserId(parser.getAttributeValue(null, "user-id"));
					data.setUri(parser.getAttributeValue(null, "uri"));
					data.setReason(parser.getAttributeValue(null, "reason"));
				}
				break;
			case XmlPullParser.END_TAG:
				if ("events".equalsIgnoreCase(parser.getName())) {

				}
				break;
			}
			eventType = parser.next();
		}
		return data;
	}
}
