/*
 * Splits chat text into an ordered list of segments by scanning it with OBJECT. The text before
 * each match becomes a plain segment, the attributes of the match are read with ATTRIBUTE and
 * decide its kind, and the text after the last match becomes the final segment. The two remover
 * methods do not build segments; they strip markup with regular expressions alone.
 */
package cn.com.prinofen.protocol.socket;

import android.content.Context;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把消息内容按其中的 &lt;OBJECT&gt; 元素拆成几段：
 * <ul>
 * <li>TYPE="IMG"：图片，content 和 MD5id 是 ID（图片的文件名）</li>
 * <li>TYPE="AUDIO"：语音，content 和 MD5id 是 ID，time 是时长</li>
 * <li>其它类型（表情等）：一段文本，content 是元素本身，MD5id 是 ID</li>
 * <li>元素之间的文字：一段文本</li>
 * </ul>
 */
public class MsgSpliter {

	/**
	 * Matches both a self-closing object element and a paired one, ignoring case; group 1 is the
	 * attribute text, the lazy body stops at the first closing tag, and DOTALL lets the body span
	 * lines.
	 */
	private static final Pattern OBJECT = Pattern.compile("<object\\b([^>]*?)(/>|>(.*?)</object>)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Only double-quoted attributes are read; single-quoted or unquoted values are not seen, so
	 * their fields stay null.
	 */
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
	private static final Pattern TAG = Pattern.compile("<[^>]+>");

	public static class SpliteMsg {
		public String content;
		public String MD5id;
		public boolean isPicture;
		public boolean isAudio;
		public String time;
	}

	/**
	 * Never returns null: a null message gives an empty list.
	 */
	public static ArrayList<SpliteMsg> spliteMessage(String message, Context context) {
		ArrayList<SpliteMsg> list = new ArrayList<SpliteMsg>();
		if (message == null) {
			return list;
		}
		Matcher matcher = OBJECT.matcher(message);
		int end = 0;
		while (matcher.find()) {
			// addText drops empty stretches, so two adjacent elements, or an element at the very
			// start, add no empty text segment.
			addText(list, message.substring(end, matcher.start()));
			end = matcher.end();
			String type = null;
			String id = null;
			String time = null;
			Matcher attribute = ATTRIBUTE.matcher(matcher.group(1));
			while (attribute.find()) {
				// Names compare without case; when a name repeats, the last value wins.
				String name = attribute.group(1).toLowerCase();
				if ("type".equals(name)) {
					type = attribute.group(2);
				} else if ("id".equals(name)) {
					id = attribute.group(2);
				} else if ("time".equals(name)) {
					time = attribute.group(2);
				}
			}
			SpliteMsg msg = new SpliteMsg();
			msg.MD5id = id;
			if ("IMG".equalsIgnoreCase(type)) {
				msg.isPicture = true;
				msg.content = id;
			} else if ("AUDIO".equalsIgnoreCase(type)) {
				msg.isAudio = true;
				msg.content = id;
				msg.time = time;
			} else {
				// Any other type keeps the whole element text. For example, "a<OBJECT TYPE=\"IMG\"
				// ID=\"p1\"/>b" gives three segments: text "a", a picture with content p1, and
				// text "b".
				msg.content = matcher.group();
			}
			list.add(msg);
		}
		addText(list, message.substring(end));
		return list;
	}

	private static void addText(ArrayList<SpliteMsg> list, String text) {
		if (text.length() > 0) {
			SpliteMsg msg = new SpliteMsg();
			msg.content = text;
			list.add(msg);
		}
	}

	/**
	 * 去掉所有标签，只留文字；&lt;OBJECT&gt; 元素留下它的文字
	 */
	public static String removerAllXmlNode(String content) {
		if (content == null) {
			return null;
		}
		// Removes every run from '<' to the next '>', object tags included, so a paired object
		// keeps its body text while a self-closing one vanishes; a '<' with no later '>' stays.
		return TAG.matcher(content).replaceAll("");
	}

	/**
	 * 去掉 &lt;Font&gt; 等格式标签，留下文字和 &lt;OBJECT&gt; 元素
	 */
	public static String removerXmlNode(String content) {
		if (content == null) {
			return null;
		}
		// The lookahead keeps any tag whose name starts with object, opening or closing, since the
		// optional slash is consumed before the check; other tags starting with a letter are
		// removed, and tags such as comments that start with a non-letter stay.
		return content.replaceAll("(?i)</?(?!object\\b)[a-z][^>]*>", "");
	}
}
