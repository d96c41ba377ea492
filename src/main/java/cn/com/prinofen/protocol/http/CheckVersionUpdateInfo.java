/*
 * Builds the XML body of a client version check and reads the XML reply. wrapper puts a client
 * element into a config root, carrying the given version and the platform and tag from ClientInfo.
 * It adds a user element only when the account is recognised as a mobile number, an email or a
 * numeric id. parse walks the reply once with a pull parser. It stores the client element's
 * version attribute in the shared app config and copies the text of four elements into an
 * UpdateVersion.
 */
package cn.com.prinofen.protocol.http;

import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.net.RequestEntity;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.RegexUtil;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CheckVersionUpdateInfo {
	public static final String fTag = "NavParser";

	public static HttpRequest2 wrapper(String url, String account, String version) {
		StringBuffer sb = new StringBuffer();
		sb.append("<").append("config").append(">");
		sb.append("<").append("client").append(" type=").append("\"").append("AndroidPad").append("\"")
				.append(" version=").append("\"").append(version).append("\"")
				.append(" platform=").append("\"").append(ClientInfo.platform).append("\"")
				.append(" tag=").append("\"").append(ClientInfo.tag).append("\"").append("/>");
		String identityAttribute = null;
		// The account kinds are tested in this order and the first match wins. A mobile number
		// also matches the all-digit sid pattern, so the mobile test must come first. The mobile
		// pattern needs a leading 1, one digit 3-8, then nine digits, so it matches only
		// numbers of exactly 11 digits.
		if (RegexUtil.matches("^[1][3-8]\\d{9}$", account)) {
			identityAttribute = "mobile-no";
		} else if (RegexUtil.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$", account)) {
			identityAttribute = "email";
		} else if (RegexUtil.matches("^\\d{5,}$", account)) {
			identityAttribute = "sid";
		}
		// An account that fits none of the three patterns sends no user element at all. For
		// example, "1234" has four digits, one short of the sid minimum.
		if (identityAttribute != null) {
			sb.append("<").append("user").append(" ").append(identityAttribute).append("=\"").append(account).append("\"").append("/>");
		}
		sb.append("</").append("config").append(">");
		// The body bytes come from String.getBytes(), so they use the platform default charset.
		return new RequestEntity(url, RequestEntity.TYPE, sb.toString().getBytes());
	}

	/**
	 * Always returns an object. A null response or any parse error leaves its fields as the
	 * UpdateVersion constructor sets them, but fields filled before an error stay filled.
	 */
	public static GetNavInfo.UpdateVersion parse(byte[] response) {
		GetNavInfo.UpdateVersion ver = new GetNavInfo.UpdateVersion();
		if (response != null) {
			try {
				XmlPullParser parser = XmlPullParserFactory.newInstance()
						.newPullParser();
				parser.setInput(new ByteArrayInputStream(response, 0,response.length), "UTF-8");
				int type = parser.getEventType();
				String tag = null;
				while (type != XmlPullParser.END_DOCUMENT) {
					tag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if ("client".equals(tag)) {
							String ver_ = parser.getAttributeValue("", "version");
							// This changes shared state: whatever version the server reports
							// overwrites the stored "version" key. The value is passed on even
							// when it is null because the attribute is absent.
							StoreConfig.appConfig.putString("version", ver_);
						} else if ("highest".equals(tag)) {
							// nextText consumes the element's text and leaves the parser on its
							// end tag, so the next() below moves past that element.
							ver.highest = parser.nextText();
						} else if ("compatible".equals(tag)) {
							ver.compatible = parser.nextText();
						} else if ("desc".equals(tag)) {
							ver.desc = parser.nextText();
						} else if ("install-uri".equals(tag)) {
							ver.installUri = parser.nextText();
						}
						break;

					default:
						break;
					}
					type = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ver;
	}

}
