/*
 * Reads an open API configuration from the bytes handed to setData and, when its version differs
 * from the caller's, saves that version and the verifyApp, getAppList and getAppInfo texts into
 * StoreConfig.AppConfig. setData must run before parseOpenApi, and the stream is read through, so
 * parsing again needs a new setData. isVersionChanged reports the outcome afterwards.
 */
package cn.com.prinofen.parse.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import cn.com.prinofen.store.StoreConfig;

/**
 * Parses the open API configuration and stores its entries when the version has changed.
 */
public class OpenApiXmlParser {
	private InputStream input;
	private String appVersion ="";
	/**
	 * Starts true, so endpoint elements placed before the openapi element are stored whatever the
	 * version.
	 */
	private boolean isChangedVersion=true;
	
	public void setData(byte[] data){
		input = new ByteArrayInputStream(data, 0, data.length);
	}
	
	public InputStream getInputStream(){
		return this.input;
	}
	
	public boolean isVersionChanged(){
		return this.isChangedVersion;
	}

	public void parseOpenApi(String version) {
		XmlPullParser xmlPullParser = null;
		try {
			xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			xmlPullParser.setInput(input, "UTF-8");

			int eventType = xmlPullParser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if("openapi".equals(xmlPullParser.getName())) {
						appVersion = xmlPullParser.getAttributeValue("", "version");
						// The openapi element must carry a version attribute; without it
						// appVersion is null, the exception is caught and parsing stops there.
						if (appVersion.equals(version)) {
							isChangedVersion=false;
						} else {
							StoreConfig.AppConfig.putString("ROOT_APP_VERSION", appVersion);
							isChangedVersion=true;
						}
					}
					if(isChangedVersion){
						if ("verifyApp".equals(xmlPullParser.getName())) {
							StoreConfig.AppConfig.putString("VERIFY_APP", xmlPullParser.nextText());
						} else if ("getAppList".equals(xmlPullParser.getName())) {
							StoreConfig.AppConfig.putString("GET_APP_LIST", xmlPullParser.nextText());
						} else if ("getAppInfo".equals(xmlPullParser.getName())) {
							StoreConfig.AppConfig.putString("GET_APP_INFO", xmlPullParser.nextText());
						} 
					}
					break;

				case XmlPullParser.END_TAG:

					break;
				}

				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
