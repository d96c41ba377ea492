/*
 * Parses the UTF-8 XML reply to a save request into a SendResult. It fills msgID, the
 * redirectionUrl wrapped in a ValueHolder, and a numeric deduplicate value.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import cn.com.prinofen.PrinofenLog;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class SendResultParser {
	/**
	 * 解析收藏到彩云返回的结果
	 */
	public static SendResult parseSendResult(String xmlstr) {
		SendResult sr = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(
					xmlstr.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();// 由android.util.Xml创建一个XmlPullParser实例

			parser.setInput(bais, "UTF-8");// 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT :
						// Created at the document start, so a reply with no recognised tags still
						// gives an empty SendResult.
						sr = new SendResult();
						break;
					case XmlPullParser.START_TAG :
						String startName = parser.getName();
						if (startName.equals("result")) {
							// A first attribute other than "0" logs the code and returns null at
							// once.
							String code = parser.getAttributeValue(0);
							if (!code.equals("0")) {
								PrinofenLog.log("mira", "收藏到彩云失败  code = "
										+ code);
								return null;
							}
						} else if (startName.equals("msgID")) {
							sr.setMsgId(parser.nextText());
						}else if (startName.equals("redirectionUrl")) {
							ValueHolder url=new ValueHolder();
							url.setValue(parser.nextText());
							sr.setRedirectUrl(url);
						}else if (startName.equals("deduplicate")) {
							sr.setDeduplicate(Integer.parseInt(parser.nextText()));
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// sr is kept, so a failure such as a non-numeric deduplicate returns the fields read
			// so far rather than null.
			PrinofenLog.log("caiyun", e.getMessage());
		}
		return sr;
	}
}
