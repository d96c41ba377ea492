/*
 * Scans an XML string for the first args element whose key attribute equals appurl, ignoring case,
 * and returns that element's value attribute. Null input, no matching element or a parse error all
 * give null, and errors are only printed.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the "appurl" argument from an "args" XML document.
 */
public class AppUrlXmlParser {
    public static String parseAppUrl(String xmlString) {
        String appUrl = null;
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

                                // For <args key="AppUrl" value="u"/> this returns "u" at once, so
                                // later args elements are never read; args elements with other
                                // keys are passed over.
                                if ("appurl".equalsIgnoreCase(pullParser
                                        .getAttributeValue("", "key"))) {
                                    appUrl = pullParser.getAttributeValue("", "value");
                                    return appUrl;
                                }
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
        // Reached only when no matching element was found or parsing failed, so appUrl is still
        // null here.
        return appUrl;
    }
}
