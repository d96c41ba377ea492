/*
 * Scans a byte array of XML for emotion elements and keeps the version and data-url attributes of
 * the last one seen, which callers then read through the two getters.
 */
package cn.com.prinofen.parse.xml;

import cn.com.prinofen.trace.PerfTrace;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DynamicEmotionParser {
	public final String tag ="DynamicEmotionParser";
	/**
	 * Null until parseEmotions finds an emotion tag; a call that finds none leaves the earlier
	 * value in place.
	 */
	private String dataUrl;
	private String version; 
	public DynamicEmotionParser() {

	}

	/**
	 * Null data does nothing. Errors are printed, not thrown, and values read before the error
	 * stay set; the PerfTrace end call is then skipped because it sits inside the try.
	 */
	public void parseEmotions(byte[] data) {

		if (data != null) {
			try {
				PerfTrace.begin("parser");
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = factory.newPullParser();
				ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, data.length);
				xmlPullParser.setInput(bais, "UTF-8");
				
				int event = xmlPullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						if (xmlPullParser.getName().equals("emotion")) {
							// A null namespace matches the attribute by name alone; a missing
							// attribute gives null, which replaces any earlier value.
							version = xmlPullParser.getAttributeValue(null,"version");
							dataUrl =  xmlPullParser.getAttributeValue(null, "data-url");
						}
						break;
					default:
						break;
					}
					event = xmlPullParser.next();
				}
				PerfTrace.end("parser", new String[0]);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public String getVersion() {
		return version;
	}
}
