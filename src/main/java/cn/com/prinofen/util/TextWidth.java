package cn.com.prinofen.util;

/**
 * @brief Get the width of given text
 */
public class TextWidth {
	
	public static long getTextWidth(CharSequence text){
		double width = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Characters 1 to 126 count as half a unit and all others as one; the sum is rounded,
			// so "abc" gives 1.5 and then 2.
			if (c > 0 && c < 127)	width += 0.5;
			else width++;
		}
		return Math.round(width);
	}
	
}
