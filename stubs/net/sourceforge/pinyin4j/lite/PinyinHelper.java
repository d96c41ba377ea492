package net.sourceforge.pinyin4j.lite;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Stand-in for the "lite" pinyin4j build the app was made with; the lookup is handed on to
 * pinyin4j. Each Chinese character becomes its first reading, lower case and without tone, and
 * each run of other characters stays as it is; the pieces are joined by the separator.
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	public synchronized String getPinyins(String text, String separator) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			String[] readings = null;
			try {
				readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (Exception e) {
				readings = null;
			}
			if (readings == null || readings.length == 0) {
				other.append(ch);
				continue;
			}
			append(out, other, separator);
			other.setLength(0);
			append(out, readings[0], separator);
		}
		append(out, other, separator);
		return out.toString();
	}

	private static void append(StringBuilder out, CharSequence piece, String separator) {
		if (piece.length() == 0) {
			return;
		}
		if (out.length() > 0 && separator != null) {
			out.append(separator);
		}
		out.append(piece);
	}
}
