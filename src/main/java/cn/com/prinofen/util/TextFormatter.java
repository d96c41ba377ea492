package cn.com.prinofen.util;

/**
 * Text of names and moods as the server carries it (XML-escaped) and as the screens show it.
 */
public final class TextFormatter {

	private TextFormatter() {
	}

	/**
	 * Escapes the XML special characters for sending.
	 */
	public static String escape(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns the XML entities back into characters; &amp;amp; last, so "&amp;amp;lt;" gives "&amp;lt;".
	 */
	public static String unescape(String text) {
		if (text == null || text.indexOf('&') < 0) {
			return text;
		}
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&#39;", "'").replace("&amp;", "&");
	}

	public static String normalize(String text) {
		return unescape(text);
	}

	public static String parse(String text) {
		return unescape(text);
	}

	public static String preprocess(String text) {
		return unescape(text);
	}

	/**
	 * The text to show: unescaped, without surrounding blanks.
	 */
	public static String format(String text) {
		String s = unescape(text);
		return s == null ? null : s.trim();
	}

	/**
	 * Text shown on one line: line breaks become blanks.
	 */
	public static String formatDisplay(String text) {
		return text == null ? null : text.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
	}

	public static String formatImpresa(String text) {
		return formatDisplay(text);
	}

	public static String toDisplayText(String text) {
		return formatDisplay(text);
	}

	/**
	 * Text to store: without surrounding blanks, runs of blanks made one.
	 */
	public static String trimForSave(String text) {
		return text == null ? null : text.trim().replaceAll("\\s+", " ");
	}
}
