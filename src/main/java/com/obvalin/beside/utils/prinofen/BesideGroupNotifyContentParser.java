/*
 * Parses notice payloads given as UTF-8 XML bytes with the XmlPullParser API, reading data only
 * from attributes of the notifyitem element. Each method builds its own namespace-aware pull
 * parser and walks events until the closing notifyitem tag or the end of the document.
 * parseNoticeSubtype returns the numeric subtype, and parseTopicNotice passes the jsoncontent
 * attribute to BesideCommonJsonHandler to build a NoticeData. parseGroupNotice copies each named
 * attribute into a NoticeData field. Parse errors are printed, not thrown, so callers get 0, null
 * or a partly filled NoticeData.
 */
package com.obvalin.beside.utils.prinofen;

import com.obvalin.beside.json.handler.BesideCommonJsonHandler;
import com.obvalin.beside.model.NoticeData;
import com.obvalin.beside.utils.log.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析XML消息的Parser.
 * @hide
 */
public class BesideGroupNotifyContentParser {
	private static final String TAG = "BesideGroupNotifyContentParser";
	/**
	 * Element and attribute names; parseGroupNotice reads all the attributes except ATTR_TITLE and
	 * ATTR_POPUPCONTENT, which nothing here reads.
	 */
	public static final String TAG_NOTIFYITEM = "notifyitem";
	public static final String ATTR_SUBTYPE = "subtype";
	public static final String ATTR_POSTID = "postid";
	public static final String ATTR_GROUPURI = "groupuri";
	public static final String ATTR_GROUPNAME = "groupname";
	public static final String ATTR_MARKID = "markid";
	public static final String ATTR_CONTENT = "content";
	public static final String ATTR_AUTHOR = "author";

	public static final String ATTR_MSOURCECONTENT = "msourcecontent";
	public static final String ATTR_MTITLE = "mtitle";
	public static final String ATTR_MAUTHORID = "mauthorid";
	public static final String ATTR_MMARKNAME = "mmarkname";
	public static final String ATTR_MPOSTTIME = "mposttime";
	public static final String ATTR_MPORTRAITURL = "mportraiturl";

	public static final String ATTR_TITLE = "title";
	public static final String ATTR_POPUPCONTENT = "popupcontent";

	/**
	 * 返回消息的子Type
	 */
	public int parseNoticeSubtype(byte[] byteData) {
		// 0 is returned for null or empty input, and also when subtype is missing or not numeric,
		// because Integer.valueOf then throws and the catch leaves this default.
		int subtype = 0;
		if (byteData != null && byteData.length > 0) {
			try {

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				ByteArrayInputStream ByteIS = new ByteArrayInputStream(byteData, 0,
						byteData.length);
				parser.setInput(ByteIS, "UTF-8");
				boolean stopFlg = false;
				// Stops at the first closing notifyitem or at the end of the document, so any
				// elements after that item are never looked at.
				while (!stopFlg) {
					int eventType = parser.next();
					if (eventType == XmlPullParser.END_DOCUMENT) {
						break;
					}
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals(TAG_NOTIFYITEM)) {
							subtype = Integer.valueOf(parser.getAttributeValue(null, ATTR_SUBTYPE));
						}
					}
					if (eventType == XmlPullParser.END_TAG) {
						String name = parser.getName();
						if (name.equals(TAG_NOTIFYITEM)) {
							stopFlg = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return subtype;
	}

	/**
	 * 用Json解析话题通知
	 */
	public NoticeData parseTopicNotice(byte[] byteData) {
		// Stays null for null or empty input, for XML without a notifyitem element, and when an
		// XML or IO error occurs.
		NoticeData notice = null;
		if (byteData != null && byteData.length > 0) {
			try {

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				ByteArrayInputStream ByteIS = new ByteArrayInputStream(byteData, 0,
						byteData.length);
				parser.setInput(ByteIS, "UTF-8");
				boolean stopFlg = false;
				while (!stopFlg) {
					int eventType = parser.next();
					if (eventType == XmlPullParser.END_DOCUMENT) {
						break;
					}
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						LogSystem.d(TAG, "BesideGroupNotifyContentParserparseTopicNotice,parse,eventType == XmlPullParser.START_TAG ,name = " + name);
						if (TAG_NOTIFYITEM.equals(name)) {
							// The whole notice arrives as JSON in this one attribute; none of the
							// ATTR_ fields are read in this path.
							String json = parser.getAttributeValue(null, "jsoncontent");
							LogSystem.d(TAG, "BesideGroupNotifyContentParserparseTopicNotice,parse,json = " + json);

							BesideCommonJsonHandler<NoticeData> nJson = new BesideCommonJsonHandler<NoticeData>(NoticeData.class);
							notice = nJson.parseToBean(json);
							LogSystem.d(TAG, "BesideGroupNotifyContentParserparseTopicNotice=finish,notice = " + notice);
						}
					}
					if (eventType == XmlPullParser.END_TAG) {
						String name = parser.getName();
						if (name.equals(TAG_NOTIFYITEM)) {
							LogSystem.d(TAG, "parser is end");
							stopFlg = true;
						}
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return notice;
	}

	public NoticeData parseGroupNotice(byte[] byteData) {
		boolean stopFlg;
		NoticeData notice = null;
		if (byteData != null && byteData.length > 0) {
			// Created before parsing, so input without a notifyitem element still returns a
			// NoticeData with default fields; only null or empty input returns null.
			notice = new NoticeData();

			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				ByteArrayInputStream ByteIS = new ByteArrayInputStream(byteData, 0,
						byteData.length);
				parser.setInput(ByteIS, "UTF-8");
				stopFlg = false;
				while (!stopFlg) {
					int eventType = parser.next();
					if (eventType == XmlPullParser.END_DOCUMENT) {
						break;
					}
					if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals(TAG_NOTIFYITEM)) {
							// Fields are set in this order; a missing or non-numeric number throws
							// NumberFormatException at that field, later fields keep their
							// defaults, and the partly filled notice is still returned. E.g.
							// markid="x" leaves content through mportraiturl unset.
							notice.subtype = Integer.valueOf(parser.getAttributeValue(null,
									ATTR_SUBTYPE));
							notice.postid = Long.valueOf(parser.getAttributeValue(null,
									ATTR_POSTID));
							notice.groupuri = parser.getAttributeValue(null, ATTR_GROUPURI);
							notice.groupname = parser.getAttributeValue(null, ATTR_GROUPNAME);
							notice.markid = Long.valueOf(parser.getAttributeValue(null, ATTR_MARKID));
							notice.content = parser.getAttributeValue(null, ATTR_CONTENT);
							notice.author = parser.getAttributeValue(null, ATTR_AUTHOR);

							notice.msourcecontent = parser.getAttributeValue(null,
									ATTR_MSOURCECONTENT);
							notice.mtitle = parser.getAttributeValue(null, ATTR_MTITLE);
							notice.mauthorid = Long.valueOf(parser.getAttributeValue(null,
									ATTR_MAUTHORID));
							notice.mmarkname = parser.getAttributeValue(null, ATTR_MMARKNAME);
							notice.mposttime = Long.valueOf(parser.getAttributeValue(null,
									ATTR_MPOSTTIME));
							notice.mportraiturl = parser.getAttributeValue(null, ATTR_MPORTRAITURL);
						}
					}
					if (eventType == XmlPullParser.END_TAG) {
						String name = parser.getName();
						if (name.equals(TAG_NOTIFYITEM)) {
							stopFlg = true;
						}
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return notice;
	}



}
