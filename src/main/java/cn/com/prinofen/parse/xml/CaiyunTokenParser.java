/*
 * Turns a token response in XML into a CaiyunToken by walking pull-parser events. The token object
 * is created on the start-of-document event, and each start tag whose name matches a known name
 * hands its text to the matching setter. A return tag with any code other than "0" ends the walk
 * with null. Tags are matched by name alone, at any depth, and unknown tags are passed over.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import cn.com.prinofen.PrinofenLog;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述 ： 彩云token解析器
 */
public class CaiyunTokenParser {
	
	/**
	 * 解析彩云token
	 */
	public static CaiyunToken parseToken(String caiyunToken) {
		// Returns null when return is not "0" or when an exception occurs. If the return tag is
		// absent, the token is returned with the fields that were read.
		CaiyunToken token = null;
		try {
			// A null input string throws here, and the catch below turns that into a null result.
			ByteArrayInputStream bais = new ByteArrayInputStream(caiyunToken.getBytes("UTF-8"));
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(bais, "UTF-8");
			int evtType = pullParser.getEventType();
			// Names are compared with equals, so case counts: an element named "AuthToken" or
			// "heartTime" is ignored and its field stays unset.
			final String RETURN_NODE = "return";
			final String TOKEN_NODE = "token";
			final String LOGINID_NODE = "loginid";
			final String HEARTTIME_NODE = "heartime";
			final String USERID_NODE = "userid";
			final String ACCOUNT_NODE = "account";
			final String EXPIRETIME_NODE = "expiretime";
			final String AUTHTOKEN_NODE = "authToken";
			final String AREACODE_NODE = "areaCode";
			final String LASTLOGINIP_NODE = "lastloginip";
			final String ATEXPIRETIME_NODE = "atExpiretime";
			final String RIFURL_NODE = "rifurl";
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
					case XmlPullParser.START_DOCUMENT :
						// The first event after setInput is START_DOCUMENT, so the token exists
						// before any tag below calls a setter on it.
						token = new CaiyunToken();
						break;
					case XmlPullParser.START_TAG :
						final String tagName = pullParser.getName();
						// The code is checked wherever the tag appears; if it comes after other
						// fields, the values already read are dropped along with the token.
						if (tagName.equals(RETURN_NODE)) {
							final String returnCode = pullParser.nextText();
							// nextText gives the text unchanged, so " 0" with spaces counts as a
							// failure.
							if (!returnCode.equals("0")) {
								PrinofenLog.logError("mara", "彩云token获取失败：returnCode = " + returnCode );
								return null;
							}
						} else if (tagName.equals(TOKEN_NODE)) {
							token.setToken(pullParser.nextText());
						} else if (tagName.equals(LOGINID_NODE)) {
							token.setLoginId(pullParser.nextText());
						} else if (tagName.equals(HEARTTIME_NODE)) {
							token.setHeartTime(pullParser.nextText());
						} else if (tagName.equals(USERID_NODE)) {
							token.setUserId(pullParser.nextText());
						} else if (tagName.equals(ACCOUNT_NODE)) {
							token.setAccount(pullParser.nextText());
						} else if (tagName.equals(EXPIRETIME_NODE)) {
							// A value that is not a number, or that falls outside the int range,
							// throws. The exception is caught below, and no token is returned.
							token.setExpireTime(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(AUTHTOKEN_NODE)) {
							token.setAuthToken(pullParser.nextText());
						} else if (tagName.equals(AREACODE_NODE)) {
							token.setAreaCode(pullParser.nextText());
						} else if (tagName.equals(LASTLOGINIP_NODE)) {
							token.setLastLoginIp(pullParser.nextText());
						} else if (tagName.equals(ATEXPIRETIME_NODE)) {
							token.setAtExpireTime(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(RIFURL_NODE)) {
							token.setRifUrl(pullParser.nextText());
						}
						break;
					default :
						break;
				}
				// After nextText the parser sits on the element's end tag, so this call moves past
				// it and no text is read twice.
				evtType = pullParser.next();
			}
		} catch (Exception e) {
			PrinofenLog.logError("caiyun", e.getMessage());
			return null;
		}
		return token;
	}
	
}
