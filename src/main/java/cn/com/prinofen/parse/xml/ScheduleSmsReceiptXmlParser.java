/*
 * Reads a scheduled-SMS receipt from UTF-8 bytes, putting the schedule-sms element's id, integer
 * status and text into a ScheduleSmsReceipt. The receipt is created only after the input is set,
 * so a failure while setting up the parser returns null, while a later XML or IO error returns the
 * receipt filled so far.
 */
package cn.com.prinofen.parse.xml;

import cn.com.prinofen.trace.PerfTrace;
import cn.com.prinofen.protocol.model.ScheduleSmsReceipt;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析短信回执
 */
public class ScheduleSmsReceiptXmlParser {
	public static ScheduleSmsReceipt parseScheduleSmsReceipt(byte[] data) {
		ScheduleSmsReceipt receipt = null;
		XmlPullParser pullParser = null;
		try {
			pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(new ByteArrayInputStream(data, 0, data.length), "UTF-8");
			int eventType = pullParser.getEventType();
			String tagName;
			receipt = new ScheduleSmsReceipt();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = pullParser.getName();
					if (tagName.equals("schedule-sms")) {
						String scheduleSmsId = pullParser.getAttributeValue(null, "id");
						// status must be a decimal integer such as 2; otherwise Integer.valueOf
						// throws NumberFormatException, which escapes this method.
						int scheduleSmsStatus = Integer.valueOf(pullParser.getAttributeValue(null, "status"));
						String receiptTime = pullParser.nextText();
						// With several schedule-sms elements, the last one's values win.
						receipt.setScheduleSmsId(scheduleSmsId);
						receipt.setStatus(scheduleSmsStatus);
						receipt.setReceiptContent(receiptTime);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = pullParser.next();
			}
			PerfTrace.trace("parser", new String[0]);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return receipt;
	}
}
