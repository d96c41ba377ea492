/*
 * Writes and reads the single-element object markup. build always writes type first, then url,
 * title and decs when they are set, and escapes attribute values and the body; unbuild reads such
 * text back with an XmlPullParser. isMediaMsg is unbuild used as a yes-or-no test.
 */
package cn.com.prinofen.protocol.socket;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 多媒体消息（内容类型 text/object）的内容：
 * &lt;object type="N" url=".." title=".." decs=".."&gt;content&lt;/object&gt;
 */
public class ObjectMsg {
	public int type;
	public String url;
	public String title;
	public String decs;
	public String content;

	public static String build(ObjectMsg msg) {
		// type is always written, so an ObjectMsg with no fields set still yields type="0".
		StringBuilder builder = new StringBuilder("<object type=\"").append(msg.type).append("\"");
		appendAttribute(builder, "url", msg.url);
		appendAttribute(builder, "title", msg.title);
		appendAttribute(builder, "decs", msg.decs);
		builder.append(">");
		if (msg.content != null) {
			// Only &, <, > and the double quote are escaped; a null body gives an empty element.
			builder.append(escape(msg.content));
		}
		return builder.append("</object>").toString();
	}

	/**
	 * 不是一个带数字 type 的 object 元素时返回 null
	 */
	public static ObjectMsg unbuild(String text) {
		// A prefix check skips the parser for ordinary text; leading whitespace is trimmed and
		// case is ignored.
		if (text == null || !text.trim().toLowerCase().startsWith("<object")) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(text.trim()));
			if (parser.nextTag() != XmlPullParser.START_TAG || !"object".equalsIgnoreCase(parser.getName())) {
				return null;
			}
			ObjectMsg msg = new ObjectMsg();
			// A missing type gives null, so parseInt throws, as it does for a non-numeric type;
			// the catch turns both into null.
			msg.type = Integer.parseInt(parser.getAttributeValue(null, "type"));
			msg.url = parser.getAttributeValue(null, "url");
			msg.title = parser.getAttributeValue(null, "title");
			msg.decs = parser.getAttributeValue(null, "decs");
			// nextText requires the element to hold only text, so a child element throws and the
			// result is null; it leaves the parser on the end tag.
			msg.content = parser.nextText();
			// Text after the closing tag means the input is more than one element, so it is
			// rejected.
			if (parser.next() != XmlPullParser.END_DOCUMENT) {
				return null;
			}
			return msg;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isMediaMsg(String text) {
		// Parses the whole text, so it costs as much as unbuild.
		return unbuild(text) != null;
	}

	private static void appendAttribute(StringBuilder builder, String name, String value) {
		if (value != null) {
			builder.append(" ").append(name).append("=\"").append(escape(value)).append("\"");
		}
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		return "ObjectMsg [type=" + type + ", url=" + url + ", title=" + title + ", decs=" + decs + ", content=" + content + "]";
	}
}
