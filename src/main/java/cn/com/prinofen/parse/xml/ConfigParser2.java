/*
 * Parses a config document in the caller's encoding into a ParsedData holding one
 * GeneralizeAppInfo per app element, filled from its id, name, deployplat and status text. The
 * value attribute of a sign element is kept in this parser for getSign(). Any exception makes
 * parseConfig return null, while sign keeps whatever was read before the failure.
 */
package cn.com.prinofen.parse.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigParser2 {
	/**
	 * Empty until a sign tag is parsed. A sign tag without a value attribute sets it to null, and
	 * it is not reset between calls.
	 */
	private String sign;

	public ConfigParser2() {
		super();
		sign="";
	}
	public String getSign() {
		return sign;
	}


	public ParsedData parseConfig(byte[] bytes,String encoding){
		ParsedData data = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			InputStream in = new ByteArrayInputStream(bytes, 0, bytes.length);
			parser.setInput(in, encoding);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT :
						break;
					case XmlPullParser.START_TAG :
						if ("config".equals(parser.getName())) {
							data = new ParsedData();
							}  
						 else if("vientiane".equals(parser.getName())) {
							
						}  else if ("apps".equals(parser.getName())) {
							// The loop begins on the apps start tag and runs to the closing apps
							// tag. It leaves the final next() to the outer loop, so the apps end
							// tag is stepped over only once.
							boolean next=true;
							ParsedData.GeneralizeAppInfo app = null;
							// read the app entries until the closing apps tag
							while(next) {
								switch (eventType) {
								case XmlPullParser.START_DOCUMENT :
									break;
								case XmlPullParser.START_TAG :if ("app".equals(parser.getName())) {
									// Needs an enclosing config tag first, since data owns the
									// inner GeneralizeAppInfo.
									app = data.new GeneralizeAppInfo(); }
									 else if ("id".equals(parser.getName())) {
										app.setId(parser.nextText()); }
										 else if ("name".equals(parser.getName())) {
										app.setName(parser.nextText());
										}
										 else if ("deployplat".equals(parser.getName())) {
										app.setDeployplat(parser.nextText());
											}
											 else if ("status".equals(parser.getName())) {
										app.setStatus(parser.nextText());
											}
								
									break;
								case XmlPullParser.END_TAG :
									if ("app".equals(parser.getName())) {
										if (app != null) {
											data.addGeneralizeAppInfo(app);
											app = null;
										}
									} else if ("apps".equals(parser.getName())) {
											next=false;
									}
									break;
								}
								if (next) {
									eventType = parser.next();
								}
							}
						}else if("sign".equals(parser.getName())){
							sign = parser.getAttributeValue("", "value");
						}
						break;
					default :
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			 e.printStackTrace();
			 data = null;
		}
		return data;
	}
	
}
