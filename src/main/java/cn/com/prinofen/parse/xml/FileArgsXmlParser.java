/*
 * Fills a FileArgs from the args elements of an XML string, using each element's key attribute,
 * compared without case, to pick which field receives its value attribute. A FileArgs is always
 * returned: its fields stay null when their key is absent, the input is null or parsing fails
 * before reaching them.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class FileArgsXmlParser {

	public static FileArgs parseFileArgs(String xmlString) {
		FileArgs fileArgs = new FileArgs();
		if (xmlString != null) {
			XmlPullParser pullParser = Xml.newPullParser(); // XML pull
			int event;
			StringReader xmlData = new StringReader(xmlString);// input stream
																// of XML
																// document
			try {
				pullParser.setInput(xmlData);
				event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					String tagNameTmp = pullParser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("args".equalsIgnoreCase(tagNameTmp)) {

							// A later args element with the same key overwrites the earlier value;
							// unknown keys are skipped.
							if ("filename".equalsIgnoreCase(pullParser
									.getAttributeValue("", "key"))) {
								fileArgs.fileName = pullParser
										.getAttributeValue("", "value");
							} else if ("url".equalsIgnoreCase(pullParser
									.getAttributeValue("", "key"))) {
								fileArgs.url = pullParser
										.getAttributeValue("", "value");
							} else if ("filesize".equalsIgnoreCase(pullParser
									.getAttributeValue("", "key"))) {
								fileArgs.fileSize = pullParser
										.getAttributeValue("", "value");
							} else if ("time".equalsIgnoreCase(pullParser
									.getAttributeValue("", "key"))) {
								fileArgs.time = pullParser.getAttributeValue(
										"", "value");
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					event = pullParser.next();
				}
			} catch (Exception e) {
				// Fields read before the error are kept in the returned object.
				e.printStackTrace();
			}
		}
		return fileArgs;
	}

}
