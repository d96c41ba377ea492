/*
 * Returns the context attribute of the info element in an XML string, with the tag name matched
 * without case. Null input, no info element or a parse error before one is reached all give null.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the "context" attribute of the "info" element.
 */
public class InfoContextXmlParser {
    public static String parseInfoContext(String xmlString) {
        String infoCty = null;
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
                            // Every info element is read, so with several the last one's context
                            // wins, and one without the attribute sets the result back to null.
                            if ("info".equalsIgnoreCase(tagNameTmp)) {
                                infoCty = pullParser.getAttributeValue("", "context");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    event = pullParser.next();
                }
            } catch (Exception e) {
                // A value found before the error is still returned.
                e.printStackTrace();
            }
        }
        return infoCty;
    }
}
