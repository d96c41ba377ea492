/*
 * Builds one static HashMap from lower-cased emoticon id to Em, which both methods share with no
 * locking. The map is filled first from the locally stored emoticon packages that FeixinEmShop
 * reports, then from an emoticons.xml file under the app's files directory. containsEmotion reads
 * that map and calls loadEmotions to rebuild it whenever a key is missing. loadEmotions returns
 * the static field itself, not a copy.
 */
package cn.com.prinofen.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.expression.shop.Em;
import cn.com.prinofen.expression.shop.EmPackage;
import cn.com.prinofen.expression.shop.FeixinEmShop;
import cn.com.prinofen.store.StoreConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class EmotionLoader {
	
	/**
	 * loadEmotions lower-cases every key it stores with the Chinese locale; containsEmotion can
	 * also store null values as markers for keys it looked up and did not find.
	 */
	public static final HashMap<String, Em> emotionMap = new HashMap<String, Em>();
	
	public static Map<String, Em> loadEmotions(Context context) {
		emotionMap.clear();
		try {
			 List<EmPackage> list = FeixinEmShop.getInstance().getLocalEmPkgs();
			 if(list != null && list.size() > 0){
				 for (int i = 0; i < list.size(); i++) {
					 EmPackage emPackage = list.get(i);
					 if(emPackage != null){
						 String pkgId = emPackage.getmId();
						 if(!TextUtils.isEmpty(pkgId)){
							 List<Em> ems = FeixinEmShop.getInstance().getLocalEms(pkgId);
							 if(ems != null && ems.size() > 0){
								 for (int j = 0; j < ems.size(); j++) {
									Em item = ems.get(j);
									if(item != null){
										String emKey = item.getmId().toLowerCase(Locale.CHINESE);
										// Among shop packages the first Em seen for an id wins and
										// later duplicates are skipped; an Em with a null id
										// throws, and the catch below abandons the remaining shop
										// packages.
										if(emotionMap != null && !emotionMap.containsKey(emKey)){
											emotionMap.put(emKey, item);
										}
									}
								}
							 }
						 }
					 }
				}
			 }
		}catch (Exception e) {
			e.printStackTrace();
		}
		InputStream is = null;
		 try {
			 // This XML phase runs even when the shop phase failed; a missing directory or file
			 // returns just the shop entries.
			 String path = StoreConfig.UserConfig.getString("DYNAMIC_EMOTION_PATH", "Emotions");
			 String fileDir = context.getFilesDir().getAbsolutePath();
			 File emotionDir = new File(fileDir + File.separator + path);
			 Log.d("DEBUG", "DYNAMIC_EMOTION_PATH==" + emotionDir.getAbsolutePath());
			 if (!emotionDir.exists())
				 return EmotionLoader.emotionMap;
			 File xmlFile = new File(emotionDir.getAbsolutePath() + File.separator + "emoticons.xml");
			 if (!xmlFile.exists())
				 return EmotionLoader.emotionMap;
			 is = new FileInputStream(xmlFile);
			 XmlPullParser parser = Xml.newPullParser();
			 parser.setInput(is, "UTF-8");
			 int eventType = parser.getEventType();
			 String name = null;
			 StringBuilder imagePath = null;
			 Em emotion = null;
			 while(eventType != XmlPullParser.END_DOCUMENT)
			 {
				 switch(eventType)
				 {
				 case XmlPullParser.START_TAG:
					 if(!TextUtils.isEmpty(parser.getName()) && parser.getName().equals("Face"))
					 {
						 name = parser.getAttributeValue(null, "patterns");
						 String drawable = parser.getAttributeValue(null, "name");
						 imagePath = new StringBuilder();
						 imagePath.append(emotionDir.getAbsolutePath()).append(File.separatorChar + drawable);
						 emotion = new Em();
						 emotion.setmTip(name);
						 emotion.setmName(name);
						 emotion.setmId(drawable.toLowerCase(Locale.CHINESE));
						 emotion.setmImage(imagePath.toString());
						 emotion.setmIcon(imagePath.toString());
						 StoreConfig.AppConfig.putString(name, drawable);
						 // This put has no duplicate check, so a Face whose lower-cased name
						 // equals a shop id replaces that entry; e.g. name "Smile.gif" is stored
						 // under "smile.gif" with image path <dir>/Smile.gif.
						 emotionMap.put(drawable.toLowerCase(Locale.CHINESE), emotion);
					 }
					 break;
				 }
				 eventType = parser.next();
			 }
			 
			 return EmotionLoader.emotionMap;
		 } catch (Exception e) {
			 // A parse or I/O failure keeps the entries added before it, and the method falls
			 // through to return the partly filled map.
			 PrinofenLog.e("EmotionParserV5", "exception in method loadDynamicEmotion:" + e.getMessage());
		 }finally{
			 if(is != null){
				 try {
					 is.close();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 }
		 }
	  return emotionMap;
	}
	
	public static boolean containsEmotion(String emotionKey, Context context) {
		boolean result = false;
		// Only lowercase letters and digits pass this check, so keys such as "ABC" or "a_b" return
		// false without touching the map.
		Pattern pat = Pattern.compile("^[a-z0-9]+$");

		if (!TextUtils.isEmpty(emotionKey) && emotionKey.trim().length() > 0 && !emotionKey.contains("/")) {
			Matcher matcher = pat.matcher(emotionKey);
			if (matcher.find()) {
				// Worked case: the first call for an unknown key "abc" reloads, stores "abc" with
				// a null value and returns false; a second call finds the key present, skips the
				// reload and returns false again, until another miss reloads and clears the map.
				if(emotionMap.isEmpty() || !EmotionLoader.emotionMap.containsKey(emotionKey)){
					EmotionLoader.loadEmotions(context);
				}

				if (!emotionMap.containsKey(emotionKey))
				{
					emotionMap.put(emotionKey, null);
				}
				result = emotionMap.get(emotionKey) != null;
			}
		}
		return result;
	}
}
