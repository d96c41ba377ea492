/*
 * Turns emoticon codes into inline images for display and into tagged markup for sending. One
 * instance, built from the first Context given to getInstance, loads a name-to-Em map, a name list
 * and one alternation regex from FaceResources. addEmoticonSpans finds codes with that regex and
 * gets images through loadDrawable, which reads assets via the shared ImageCache2 memory cache.
 * formatMessage either wraps external content with buildEmoticonTag or rewrites built-in codes
 * with formatEmoticonText.
 */
package cn.com.prinofen.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.expression.shop.Em;
import cn.com.prinofen.util.ImageCache2;

import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionParser {

	private static Context context;
	private static EmotionParser instance;
	public LinkedHashMap<String, Em> emoticons = new LinkedHashMap<String, Em>();
	private ArrayList<String> emoticonNames = null;
	private Pattern emoticonPattern;
	/**
	 * Pixel sizes for sizeType 1, 2 and 3, computed from 22, 32 and 14 dp when the instance is
	 * built.
	 */
	private static int smallSize;
	private static int largeSize;
	private static int tinySize;

	private final String logTag = "EmotionParser2V5";

	private EmotionParser(Context context) {
		EmotionParser.context = context;
		loadEmoticons();
		smallSize = (int) NetworkUtil.dip2px(context, 22);
		largeSize = (int) NetworkUtil.dip2px(context, 32);
		tinySize = (int) NetworkUtil.dip2px(context, 14);
	}

	/**
	 * Later calls ignore their Context argument and return the first instance.
	 */
	public static EmotionParser getInstance(Context context) {
		if (instance == null) {
			instance = new EmotionParser(context);
		}
		return instance;
	}

	/**
	 * 初始化默认表情
	 */
	public synchronized void loadEmoticons() {
		// Clearing first makes a reload replace rather than merge entries; each name becomes a map
		// key, a list entry and one "|"-separated regex branch.
		this.emoticons.clear();

		long time = System.currentTimeMillis();

		StringBuilder patternString = new StringBuilder();
		emoticonNames = new ArrayList<String>();

		for (int i = 0; i < FaceResources.getFaceNames().length; i++) {
			Em emotionItem = new Em();
			emotionItem.setmId(FaceResources.getFaceHashes()[i]);
			emotionItem.setmImage(FaceResources.getFaceFrames()[i]);
			emotionItem.setmName(FaceResources.getFaceNames()[i]);

			this.emoticons.put(FaceResources.getFaceNames()[i], emotionItem);
			emoticonNames.add(FaceResources.getFaceNames()[i]);
			patternString.append(FaceResources.getFaceNames()[i]).append("|");
		}

		// 构造正则表达式
		this.emoticonPattern = Pattern.compile(patternString.deleteCharAt(patternString.length() - 1).toString());

		//清空默认表情的文本资源
		FaceResources.faceNames = null;
		// Both FaceResources text arrays are set to null after loading, so the map and list built
		// here are what later lookups use.
		FaceResources.faceFrames = null;

		PrinofenLog.debug(logTag, "默认表情加载资源表情时间 ====>>>>> " + (System.currentTimeMillis() - time));
	}

	/**
	 * 根据表情编码替换实际内容为表情内容
	 * @param spannable
	 * @param sizeType
	 */
	public void addEmoticonSpans(Spannable spannable,int sizeType) {
		if (spannable == null) {
			return;
		}
		if (TextUtils.isEmpty(spannable.toString())) {
			return;
		}
		// Each match is a whole emoticon code; a code whose image cannot be loaded stays plain
		// text because no span is set.
		Matcher matcher = emoticonPattern.matcher(spannable);

		long time = System.currentTimeMillis();

		while (matcher.find()) {
			//表情符
			int start = matcher.start();
			int end = matcher.end();
			String group = spannable.subSequence(start, end).toString();

			Drawable drawable = null;
			try {
				drawable = loadDrawable(group,null,sizeType);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (drawable != null) {
				spannable.setSpan(new ImageSpan(drawable), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	    
		PrinofenLog.debug(logTag,"显示默认表情需要的时间 ： ===>>> " + (System.currentTimeMillis() - time));
	}

	/**
	 * 加载表情对象
	 * @param resName ：表情翻译字符
	 * @param path：表情
	 * @param sizeType
	 * @return 表情对象
	 * @throws IOException 操作异常
	 */
	private Drawable loadDrawable(String resName, String path, int sizeType) throws IOException {
		Drawable drawable = null;
		// Passing a null path makes the asset path come from the Em stored under resName.
		if (TextUtils.isEmpty(path)) {
			Em emotionItem = emoticons.get(resName);
			if (emotionItem != null && !TextUtils.isEmpty(emotionItem.getmImage())) {
				path = emotionItem.getmImage();
			}
		}

		ImageCache2 imageCache2 = ImageCache2.getInstance();

		MemoryCacheAware<String, Bitmap> memoryCache =  imageCache2.getImageCache();
		Bitmap bitmap = null;
		if (memoryCache == null) return drawable;
		// Bitmaps are cached per size and code, e.g. sizeType 1 with "/a" uses key "1_/a", so the
		// same asset is decoded once per sizeType.
		bitmap = memoryCache.get(sizeType+"_"+resName);
		drawable = createDrawableFromBitmap(bitmap, sizeType);
		if (drawable != null){
			PrinofenLog.debug(logTag, "type + _ + emotionCode == "+sizeType+"_"+resName+"<<==取默认表情缓存==>>>" + drawable);
		} else {
			// On a cache miss the asset is decoded from path, the stream is closed even if
			// decoding throws, and the bitmap is stored under the same key before a drawable is
			// made.
			AssetManager assets = context.getAssets();
			InputStream open = assets.open(path);
			try {
				bitmap = BitmapFactory.decodeStream(open);
			} finally {
				open.close();
			}
			if (bitmap != null) {
				memoryCache.put(sizeType+"_"+resName, bitmap);
				drawable = createDrawableFromBitmap(bitmap, sizeType);
				if (drawable != null){
					PrinofenLog.debug(logTag, "type + _ + emotionCode == "+sizeType+"_"+resName+"<<==创建默认表情对象==>>>" + drawable);
				}
			}
		}
		return drawable;
	}

	private Drawable createDrawableFromBitmap(Bitmap bitmap, int sizeType) {
		if (bitmap != null) {
			Drawable resDrawable = new BitmapDrawable(bitmap);
			int sizeForType = getSizeForType(sizeType);
			// Bounds are square at the pixel size for sizeType; any type outside 1 to 3 gives 0 by
			// 0.
			resDrawable.setBounds(0, 0, sizeForType, sizeForType);
			return resDrawable;
		}
		return null;
	}

	/**
	 * 获取表显示情大小
	 * @param sizeType
	 * @return
	 */
	public int getSizeForType(int sizeType) {
		int size = 0;
		switch (sizeType) {
		case 1:
			size = smallSize;
			break;
		case 2:
			size = largeSize;
			break;
		case 3:
			size = tinySize;
			break;

		default:
			break;
		}
		return size;

	}

	
	/**
	 * 消息文本转换表情显示PDU或文字数据
	 * @param messageContent 原消息
	 * @param messageText 消息PDU或文字
	 * @param contentType 内容类型
	 * @return
	 */
	public String formatMessage(String messageContent,String messageText, String contentType) {
		// Non-empty messageText marks external or audio content that is wrapped whole; otherwise
		// the built-in codes inside messageContent are rewritten.
		String formatString = null;
		if (!TextUtils.isEmpty(messageText)) {
			formatString = buildEmoticonTag(messageContent, messageText, contentType);
		}else {
			formatString = formatEmoticonText(messageContent);
		}
		PrinofenLog.debug(logTag, "formatString ==发送格式化后的数据>> " + formatString);
		PrinofenLog.debug(logTag, "messageContent ==>> " + messageContent);
		// formatEmoticonText returns null when it replaced nothing, so plain text comes back
		// unchanged.
		if (TextUtils.isEmpty(formatString)) {
			formatString = messageContent;
		}
		return formatString;
	}
	
	/**
	 * 格式化文本表情的内容
	 * @param txt 需要格式化的文本
	 * @return 格式化后的文本，即显示的文本
	 */
	public  String formatEmoticonText(String txt) {
		// Scans codes that start with "/" from left to right. From each slash a candidate grows
		// one character at a time until it equals a name in emoticonNames; on a match one more
		// character is tried so a longer name extending it wins, then that span in buffer is
		// replaced by an OBJECT tag. Example: "hi /a x" with name "/a" becomes "hi <OBJECT
		// TYPE="CE" NAME="a" ID="<id of /a>">/a</OBJECT> x".
		long time = System.currentTimeMillis();
		String formatString =null;
		int indexFirst = txt.indexOf("/");
		int total = txt.length();
		int candidateEnd = 0;
		StringBuffer buffer = new StringBuffer(txt);
		String bufferText = txt;
		while (indexFirst >= 0 && candidateEnd < total) {
			candidateEnd = (indexFirst + 1 >= total) ? total : indexFirst + 1;
			String candidate = bufferText.substring(indexFirst, candidateEnd);
			// The next slash bounds how far a candidate may grow.
			int indexSecond = bufferText.indexOf("/", indexFirst + 1);
			while (true) {
				int nameIndex = emoticonNames.indexOf(candidate);
				if (nameIndex < 0) {
					candidateEnd += 1;
					// Growing past the next slash abandons this start and restarts the candidate
					// as that slash alone.
					if (indexSecond > indexFirst) {
						if (candidateEnd > indexSecond) {
							candidateEnd = (indexSecond + 1 >= total) ? total: indexSecond + 1;
							indexFirst = indexSecond;
							indexSecond = bufferText.indexOf("/", indexSecond + 1);
							candidate = bufferText.substring(indexFirst, candidateEnd);
							continue;
						}
					}
					// Keeps growing while the candidate stays inside the text; past the end,
					// scanning moves on to the next slash.
					if (candidateEnd <= total) {
						candidate = bufferText.substring(indexFirst, candidateEnd);
						continue;
					}
					indexFirst = indexSecond;
				} else if (candidateEnd <= total) {
					//查找表情长度，增加一位字符
					if (candidateEnd < total) {
						// The one-character extension is tried only if it stays before the next
						// slash or no next slash exists.
						if (candidateEnd + 1 <= indexSecond || indexSecond < 0) {
							String newString = bufferText.substring(indexFirst,candidateEnd + 1);
							if (emoticonNames.indexOf(newString) >= 0) {
								candidateEnd ++;
								nameIndex = emoticonNames.indexOf(newString);
								candidate = newString;
							}
						}
					}
					if (nameIndex >= 0 && nameIndex< emoticons.size()) {
						Em emotionItem = emoticons.get(candidate);
						if (emotionItem != null) {
							String emoName = candidate.subSequence(0, candidate.length()).toString();
							// NAME drops the leading slash, ID is the Em id and the tag body keeps
							// the code text.
							String objectTag = "<OBJECT TYPE=\"CE\" NAME=\""+ candidate.substring(1)+ "\" ID=\""+ emotionItem.getmId() + "\">"+ emoName + "</OBJECT>";
							// buffer and bufferText hold the same text after each replace, and
							// total is refreshed to the new length.
							bufferText = buffer.replace(indexFirst, candidateEnd,objectTag).toString();
							total = bufferText.length();
							//添加本次替换内容的增加字符长度
							if (indexSecond > 0) {
								// The next slash was found before the replacement, so its index
								// moves by the length gained: a 2-character code replaced by a
								// 40-character tag shifts it 38 forward.
								indexFirst = indexSecond + objectTag.length()- candidate.length();
								formatString = bufferText;
								break;
							}else{
								indexFirst = indexSecond;
							}
							formatString = bufferText;
						}
					}
					// Reached when no tag was inserted, so the next slash needs no shift, or when
					// no later slash exists and the scan ends.
					indexFirst = indexSecond;
				}else{
					indexFirst = indexSecond;
				}
				break;
			}
		}
		PrinofenLog.debug(logTag,"组装默认表情数据需要的时间 ： ===>>> " + (System.currentTimeMillis() - time));
		return formatString;
	}
	
	/**
	 * 获取发送的消息PDU对象
	 * @param content ：消息文本
	 * @param text ： PDU内容
	 * @param type ： 类型
	 * @return 消息PDU对象
	 */
	public String buildEmoticonTag(String content,String text, String type) {
		// The picture URL is the configured "rich-brow-address" for the current user followed by
		// "GetEmotionPic.aspx".
		String url = ServerConfig.getString(context, AccountInfo.getUserId(), "rich-brow-address", null) + "GetEmotionPic.aspx";
		// Audio emoticons get a lowercase CE_AUDIO tag whose name is text plus ".aem" and whose ID
		// is text upper-cased; other types get an OUT_CE tag named after content.
		if (type.equals("text/ceaudio")) {
			return "<object type=\"CE_AUDIO\" name=\"" + text + ".aem\" id=\"" + text.toUpperCase() + "\" url=\"" + url + "\">"+ content + "</object>";
		} else {
			return "<OBJECT TYPE=\"OUT_CE\" NAME=\"" + content+ "\" ID=\"" + text.toUpperCase()+ "\">" + content + "</OBJECT>";
		}
	}

}
