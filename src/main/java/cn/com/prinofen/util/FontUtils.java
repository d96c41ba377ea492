/*
 * Builds and parses font-marked messages of the form <font faceex="name">body</font>, and maps
 * between font names, the ids 1 to 4 and the Typefaces held in static fields. parseFontTag
 * combines stripFontTag for the body with extractAttribute for the name. getFontTypeId then
 * getTypeface turn that name into a Typeface, and buildFontTag produces the same shape in reverse.
 */
package cn.com.prinofen.util;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * 带字体标记(<font faceex="..."></font>)消息的解析与生成
 */
public class FontUtils {
	/**
	 * 自定义汉字字体路径
	 */
	public static String fontDir = "data/Prinofen/Fonts" ;

	/**
	 * 字体文件名集合：BB、雪晶、杏花楼、快堂
	 */
	public static String [] fontFileNames = { "BaoB2312F.ttf", "XueJ2312F.ttf", "XXK2312F.ttf",
			"KT2312F.ttf" };

	/**
	 * A null Typeface here makes getTypeface return Typeface.DEFAULT for its id.
	 */
	public static Typeface bbTypeface, xjTypeface, xxkTypeface, ktTypeface;

	public static boolean fontLoadedFlag = false;

	public static boolean fontLoadingFlag = false;

	/**
	 * 各个字体正常文件大小
	 */
	public static long bbFontSize = 2566339, xjFontSize = 3213028, xxkFontSize = 3015902,ktFontSize = 2919501;

	/**
	 * head 尾标识
	 */
	public static String closeFontTag = "</font>";

	/**
	 * 源头字体选择
	 * 
	 * @param fontType
	 *            字体ID--也是预定义好的
	 * @return FontType
	 */
	public static Typeface getTypeface(int fontType) {
		Typeface font = Typeface.DEFAULT;

		switch (fontType) {
		case 1:
			font = bbTypeface;
			break;
		case 2:
			font = xjTypeface;
			break;
		case 3:
			font = xxkTypeface;
			break;
		case 4:
			font = ktTypeface;
			break;
		default:
			font = Typeface.DEFAULT;
		}

		return font == null ? Typeface.DEFAULT : font;
	}

	/**
	 * ID 和全局字体对应关系
	 * 
	 * @param fontName
	 * @return
	 */
	public static int getFontTypeId(String fontName) {

		// Matching is case-sensitive and any other name gives 0, which getTypeface and getFontName
		// treat as the default font.
		int fontId = 0;

		if ("bbfont".equals(fontName)) {
			fontId = 1;
		} else if (fontName.equals("ktfont")) {
			fontId = 4;
		} else if (fontName.equals("xjfont")) {
			fontId = 2;
		} else if (fontName.equals("xxkfont")) {
			fontId = 3;
		}
		return fontId;
	}

	/**
	 * 
	 * 根据字体类型获取字体名(默认，BB，XJ，--)
	 * 
	 * @param fontId
	 * @return 字体名
	 */
	public static String getFontName(int fontId) {

		String fontName = "";
		switch (fontId) {
		case 0:
			break;
		case 1:
			fontName = "bbfont";
			break;
		case 2:
			fontName = "xjfont";
			break;
		case 3:
			fontName = "xxkfont";
			break;
		case 4:
			fontName = "ktfont";
			break;
		default:
			break;
		}
		return fontName;
	}

	/**
	 * 解析消息头部解析，返回一个字符串数组
	 * @return String[2]--> 0|ID,1|消息体
	 */
	public static String[] parseFontTag(String messageText) {
		// Both entries stay null when the text is empty, or when either the body or a non-empty
		// faceex value is missing.
		String[] resultStrs = new String[2];
		if (TextUtils.isEmpty(messageText)) {
			return resultStrs;
		}

		// The body keeps its original case, but the attribute is read from a lower-cased copy, so
		// '<font faceex="KTfont">hi</font>' yields {"ktfont", "hi"}, which getFontTypeId maps to
		// 4.
		String tBody = stripFontTag(messageText, closeFontTag);
		String altString = messageText.toLowerCase();
		String tAlt = extractAttribute(altString, "faceex");
		if (TextUtils.isEmpty(tBody) || TextUtils.isEmpty(tAlt)) {
			return resultStrs;
		}

		resultStrs[0] = tAlt;
		resultStrs[1] = tBody;
		return resultStrs;
	}

	/**
	 * 
	 * 验证是否是需要处理的消息头部类型
	 * 
	 * @return 判断结果
	 */
	public static boolean isFontTag(String messageText) {
		if (TextUtils.isEmpty(messageText)) {
			return false;
		}

		messageText = messageText.toLowerCase();
		// The check ignores case, and the close tag may appear anywhere, not only at the end.
		if (!messageText.startsWith("<font")
				|| messageText.contains("</font>") != true) {
			return false;
		}

		return true;

	}

	/**
	 * 解析消息体
	 * @return String 消息
	 */
	@SuppressLint("DefaultLocale")
	public static String stripFontTag(String messageText, String closeTag) {
		String tContent = messageText;
		try {
			String checkFormat = messageText.toLowerCase();
			if (!TextUtils.isEmpty(messageText)) {
				int index_close = closeTag.length();
				// The body starts after the first ">" and ends closeTag.length() characters before
				// the end, without checking those characters: '<font faceex="x">hi</font>' has its
				// first ">" at 16 and length 26, giving substring(17, 19) = "hi".
				int index_open = messageText.indexOf(">");
				if (checkFormat.startsWith("<font")) {
					tContent = tContent.substring(index_open + 1,
							messageText.length() - index_close);
				}
			}

		} catch (Exception e) {
		}
		// Text not starting with "<font", or any exception raised while cutting, returns the input
		// unchanged.
		return tContent;
	}

	/**
	 * 解析消息头
	 * 
	 * @param html
	 * @param attribute
	 * @return
	 */
	private static String extractAttribute(String html, String attribute) {

		String tAttributePrefix = attribute + "=\"";

		int index_attr = html.indexOf(tAttributePrefix);
		int index_end = html.indexOf("\"",
				index_attr + tAttributePrefix.length());

		// Returns null when the attribute or its closing quote is missing; an empty value gives
		// "", which parseFontTag treats as missing.
		if (index_attr == -1 || index_end == -1 || index_attr >= index_end) {
			return null;
		}

		return html.substring(index_attr + tAttributePrefix.length(),
				index_end);
	}

	/**
	 * 
	 * 按格式生成头部类型的Message
	 * 
	 * @return Message
	 */
	public static String buildFontTag(String tFontname, String tContent) {

		// Both arguments are inserted verbatim with no escaping, matching the layout that
		// parseFontTag reads back.
		StringBuffer resultBuf = new StringBuffer();
		resultBuf.append("<font ");
		resultBuf.append("faceex=\"" + tFontname + "\"");
		resultBuf.append(">" + tContent + "</font>");
		return resultBuf.toString();

	}

}
