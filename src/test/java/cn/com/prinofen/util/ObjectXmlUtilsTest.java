/*
 * Checks that object XML written by ObjectXmlUtils reads back unchanged. One test sends a
 * CaiyunFileInfo through buildObjectsXml and then parseObjectElement and compares all six fields.
 * The other joins two buildObjectXml results inside an objects element and reads them back with
 * parseObjectList as MediaObject entries. Both tests only compare what goes in with what comes
 * out, so they hold for whatever text layout the builders choose.
 */
package cn.com.prinofen.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.com.prinofen.parse.xml.CaiyunFileInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A cloud file message carries its file as an object element: the sender builds it, the receiver
 * parses the link and name back to download the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObjectXmlUtilsTest {

	@Test
	public void cloudFileInfoSurvivesBuildAndParse() {
		CaiyunFileInfo sent = new CaiyunFileInfo();
		sent.fileId = "c42";
		// The link carries a query string with an ampersand, so the round trip also covers a
		// character that XML must escape or wrap before the parser can give it back intact.
		sent.linkUrl = "http://127.0.0.1/dl?id=c42&k=7";
		sent.fileName = "report.pdf";
		sent.fileSize = "2048";
		sent.fileType = "pdf";
		sent.desc = "cloud";

		// Build and parse run back to back, so every field asserted below must survive both the
		// writer and the reader.
		CaiyunFileInfo got = ObjectXmlUtils.parseObjectElement(ObjectXmlUtils.buildObjectsXml(sent, null));

		assertEquals("c42", got.fileId);
		assertEquals("http://127.0.0.1/dl?id=c42&k=7", got.linkUrl);
		assertEquals("report.pdf", got.fileName);
		assertEquals("2048", got.fileSize);
		assertEquals("pdf", got.fileType);
		assertEquals("cloud", got.desc);
	}

	@Test
	public void objectListKeepsEachObjectsAttributesAndContent() {
		// The two calls fill different argument slots. The first sets type, id, url, name, size
		// and text. The second sets a name and text, leaves url and size empty, and fills three
		// later slots, which come back as sid, user id and mobile.
		String xml = "<objects>"
				+ ObjectXmlUtils.buildObjectXml("IMG", "i1", "http://127.0.0.1/a.jpg", "a.jpg", "10", null, null, "[pic]", null, null, null, null, null, null)
				+ ObjectXmlUtils.buildObjectXml("OBVALIN_CARD", null, null, "Tom", null, null, null, "card", "", null, "123", "sip:9", "13800000000", null)
				+ "</objects>";

		ArrayList<MediaObject> objects = ObjectXmlUtils.parseObjectList(xml);

		// A count of 2 shows that each object element becomes its own entry, in document order.
		assertEquals(2, objects.size());
		assertEquals("IMG", objects.get(0).getType());
		assertEquals("http://127.0.0.1/a.jpg", objects.get(0).getFileUrl());
		assertEquals("10", objects.get(0).getFileSize());
		assertEquals("[pic]", objects.get(0).getText());
		assertEquals("123", objects.get(1).getSid());
		assertEquals("sip:9", objects.get(1).getUserId());
		assertEquals("13800000000", objects.get(1).getMobile());
	}
}
