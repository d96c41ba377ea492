/*
 * Parses an apps configuration document in UTF-8 into a ParsedData holding one AppInfo per app
 * element. As it goes, it records side values in StoreConfig.userConfig: the config version, the
 * browser home page and a sign value. The static needsUpdate flag is set by comparing the
 * document's version with the caller's, and every caller shares it. Any exception, including a
 * non-numeric number field, makes the method return null, but StoreConfig writes already made stay
 * in place.
 */
package cn.com.prinofen.parse.xml;

import cn.com.prinofen.store.StoreConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * App配置解析
 * 
 */
public class AppsConfigParser {
	/**
	 * Starts true and is rewritten on each vientiance tag; it is left unchanged when a document
	 * has no such tag.
	 */
	public static boolean needsUpdate = true;
	public ParsedData parseAppsConfig(byte[] bytes,String version) {
		ParsedData data = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			InputStream in = new ByteArrayInputStream(bytes, 0, bytes.length);
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("config".equals(parser.getName())) {
						data = new ParsedData();
					}else if("vientiance".equals(parser.getName())){
						// Example: with version "3", an attribute of "3" clears needsUpdate, while
						// "4" or a missing attribute stores that value under AMS_VERSION and sets
						// needsUpdate.
						String configVersion = parser.getAttributeValue("", "version");
						if (configVersion != null && 
								configVersion.equals(version)) {
						         needsUpdate = false;
						} else {
							StoreConfig.userConfig.putString("AMS_VERSION", configVersion);
							 needsUpdate = true;
						}		
					}else if ("apps".equals(parser.getName())) {
						// The inner loop takes over the event stream until the closing apps tag.
						// It starts on the apps start tag itself, which matches no branch, and
						// stops without advancing, so the outer next() steps past the apps end
						// tag.
						boolean next=true;
						ParsedData.AppInfo appInfo = null;
						// read the app entries until the closing apps tag
						while(next) {
							switch (eventType) {
							    case XmlPullParser.START_DOCUMENT :
								    break;
							    case XmlPullParser.START_TAG :
      									if ("app".equals(parser.getName())) {
								           // data must already exist from an earlier config tag,
								           // since AppInfo is an inner class created on it.
								           appInfo = data.new AppInfo();
										} else if ("appId".equals(parser
									           .getName())) {
								           // nextText() leaves the parser on this element's end
								           // tag, which the END_TAG branch ignores unless it is
								           // app or apps.
								           appInfo.setAppId(parser.nextText());
								        } else if ("name".equals(parser.getName())) {
								            appInfo.setName(parser.nextText());
								        } else if ("icon".equals(parser.getName())) {
								            appInfo.setIcon(parser.nextText());
								        } else if ("url".equals(parser.getName())) {
								            appInfo.setUrl(parser.nextText());
								        } else if ("version".equals(parser.getName())) {
								            appInfo.setVersion(parser.nextText());
								        } else if ("adaptPlatform".equals(parser
										   .getName())) {
								            appInfo.setAdaptPlatform(parser.nextText());
								        } else if ("appMark".equals(parser.getName())) {
								            appInfo.setAppMark(parser.nextText());
								        } else if ("screenshot".equals(parser
										   .getName())) {
									        appInfo.setScreenshot(parser.nextText());
								        } else if ("desc".equals(parser.getName())) {
									        appInfo.setDesc(parser.nextText());
								        } else if ("appGroup".equals(parser.getName())) {
									        // A non-numeric appGroup or authentication throws,
									        // which discards the whole result.
									        appInfo.setAppGroup(Integer.parseInt(parser
											   .nextText()));
								        } else if ("middleIcon".equals(parser.getName())) {
								              appInfo.setMiddleIcon(parser.nextText());
								        } else if ("hightIcon".equals(parser.getName())) {
								              appInfo.setHightIcon(parser.nextText());
									    } else if ("authentication".equals(parser
										         .getName())) {
									        appInfo.setAuthentication(Integer
										          .parseInt(parser.nextText()));									
									    } else if ("domain".equals(parser
										         .getName())) {
									        appInfo.setDomain(parser.nextText());									
									    }
									break;
								case XmlPullParser.END_TAG:
									if ("apps".equals(parser.getName())) {
										next=false;
								     }
									if ("app".equals(parser.getName())
											&& appInfo != null) {
										// Each app is added once, at its own end tag, and the
										// reference is cleared for the next entry.
										data.addAppInfo(appInfo);
										appInfo = null;
									}
									break;
								}
								if (next) {
									eventType = parser.next();
								}
							}
						}
						else if("home".equals(parser
								.getName())){
							String home = parser.nextText();
							StoreConfig.userConfig.putString("BROWSER_HOME", home);
						}
						else if("sign".equals(parser.getName())){
							// A sign tag without a value attribute stores null under AMS_SIGN.
							String sign = parser.getAttributeValue("", "value");
							StoreConfig.userConfig.putString("AMS_SIGN", sign);
						}
					break;
				default:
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
