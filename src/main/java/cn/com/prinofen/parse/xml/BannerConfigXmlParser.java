/*
 * Parses a UTF-8 banner configuration, given as bytes, into a ParsedData that holds one AppSummary
 * per subject element. It also records, in the static bannerChanged flag and in
 * StoreConfig.UserConfig, whether the version or sign values differ from the caller's. A config
 * element must come before any subject, because summaries are created as inner instances of the
 * ParsedData it makes. Subjects are read by a nested loop that consumes events up to the closing
 * subjects tag. Any exception, including one from null input, discards all results and returns
 * null.
 */
package cn.com.prinofen.parse.xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import cn.com.prinofen.store.StoreConfig;

public class BannerConfigXmlParser {
    private final int defaultSize;
    /**
     * Shared by every instance and left holding the outcome of the last version or sign element
     * parsed, so when both appear the later one decides; it starts true.
     */
    public static boolean bannerChanged = true;

    public BannerConfigXmlParser() {
        defaultSize = 560;
    }

    public ParsedData parseBannerConfig(byte[] data, String version) {
        ParsedData managerSubject = null;
        XmlPullParser xmlPull = null;
        try {
            xmlPull = XmlPullParserFactory.newInstance().newPullParser();
            xmlPull.setInput(new ByteArrayInputStream(data, 0, data.length), "UTF-8");
            int eventType = xmlPull.getEventType();

            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // config
                        if ("config".equals(xmlPull.getName())) {
                            // A second config element would replace the ParsedData and drop the
                            // subjects gathered before it.
                            managerSubject = new ParsedData();
                            break;
                        }
                        // version
                        if ("vientiance".equals(xmlPull.getName())) {
                            String val = xmlPull.getAttributeValue("", "version");
                            // An absent attribute counts as a change, and null is then stored
                            // under the key.
                            if (val == null || !val.equals(version)) {
                                StoreConfig.UserConfig.putString("AMS_BANNER_VERSION", val);
                                bannerChanged = true;
                            } else {
                                bannerChanged = false;
                            }
                            break;
                        }
                        // sign
                        if ("sign".equals(xmlPull.getName())) {
                            String val = xmlPull.getAttributeValue("", "value");
                            if (val == null || !val.equals(version)) {
                                StoreConfig.UserConfig.putString("AMS_BANNER_SIGN", val);
                                bannerChanged = true;
                            } else {
                                bannerChanged = false;
                            }
                            break;
                        }
                        // subjects
                        if ("subjects".equals(xmlPull.getName())) {
                            // Cleared only at the subjects end tag; the loop starts on the
                            // subjects start tag itself, which matches none of the branches below.
                            boolean end = true;
                            ParsedData.AppSummary ams = null;
                            while (end) {
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        if ("subject".equals(xmlPull.getName())) {
                                            // Child elements must sit inside a subject, because
                                            // ams is null otherwise and the resulting exception
                                            // makes the whole method return null.
                                            ams = managerSubject.new AppSummary();
                                        }
                                        if ("title".equals(xmlPull.getName())) {
                                            // nextText leaves the parser on the child's end tag,
                                            // but eventType is not updated, so that end tag never
                                            // reaches the END_TAG case below; only subject and
                                            // subjects end tags are seen there.
                                            ams.setId(xmlPull.nextText());
                                        } else if ("platform".equals(xmlPull.getName())) {
                                            ams.setName(xmlPull.nextText());
                                        } else if ("image".equals(xmlPull.getName())) {
                                            ams.setIcon(xmlPull.nextText());
                                        } else if ("middleImage".equals(xmlPull.getName())) {
                                            ams.setUrl(xmlPull.nextText());
                                        } else if ("hightImage".equals(xmlPull.getName())) {
                                            ams.setDesc(xmlPull.nextText());
                                        } else if ("deployPosition".equals(xmlPull.getName())) {
                                            ams.setTag(xmlPull.nextText());
                                        } else if ("redirectType".equals(xmlPull.getName())) {
                                            ams.setCategory(xmlPull.nextText());
                                        } else if ("redirect".equals(xmlPull.getName())) {
                                            ams.setTitle(xmlPull.nextText());
                                        } else if ("remark".equals(xmlPull.getName())) {
                                            ams.setSummary(xmlPull.nextText());
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        if ("subject".equals(xmlPull.getName())
                                                && null != ams) {
                                            // A summary is added only when its end tag arrives, so
                                            // a subject cut off by a parse error is never added.
                                            managerSubject.addAppSummary(ams);
                                            ams = null;
                                        }
                                        if ("subjects".equals(xmlPull.getName())) {
                                            end = false;
                                        }
                                        break;
                                }
                                eventType = xmlPull.next();
                            }
                            continue;
                        }
                        break;
                }
                // After the inner loop, eventType already holds the event following the subjects
                // end tag, so that path continues straight to the switch without this next().
                eventType = xmlPull.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Partial results are thrown away so callers see either a full parse or null;
            // bannerChanged and values already written to StoreConfig stay as they are.
            managerSubject = null;
        }

        return managerSubject;
    }
}
