package com.obvalin.xml;

/**
 * XML解释器
 * 
 */
public class XmlEscaper {

	/**
	 * 解释Xml中的非法字符<br>
	 * 如:   &  -》 &amp;
	 * @param input input
	 * @return 解释之后的Xml字符串
	 */
	public static String escape(String input) {
		return escapeFiltered(input, true);
	}

	/**
	 * Escapes XML special characters. Characters that are not allowed in XML
	 * are dropped when isFilterInvalidExp is true, otherwise they are written
	 * as hexadecimal character references.
	 */
	public static String escapeFiltered(String xml, boolean isFilterInvalidExp) {
		// A null or empty input is returned unchanged.
		if(StringUtils.isEmpty(xml)) {
			return xml;
		}
		
		// Created only on the first changed character, so input needing no change is returned as
		// the same string.
		StringBuilder valueBuilder = null;
		for (int i = 0; i < xml.length(); i++) {
			boolean invalid = false;
			String replaceString = null;
			final char character = xml.charAt(i);
			if (!isValidXmlChar(character) && '\t' != character
					&& '\r' != character && '\n' != character
					&& !(Character.isHighSurrogate(character) && i + 1 < xml.length()
							&& Character.isLowSurrogate(xml.charAt(i + 1)))
					&& !(Character.isLowSurrogate(character) && i > 0
							&& Character.isHighSurrogate(xml.charAt(i - 1)))) {
				invalid = true;
			} else {
				switch (character) {
				case '<':
					replaceString = "&lt;";
					break;
				case '>':
					replaceString = "&gt;";
					break;
				case '&':
					replaceString = "&amp;";
					break;
				case '\'':
					replaceString = "&apos;";
					break;
				case '"':
					replaceString = "&quot;";
					break;
				// Line breaks become character references instead of literal line breaks.
				case '\r':
					replaceString = "&#xd;";
					break;
				case '\n':
					replaceString = "&#xa;";
					break;
				default:
					break;
				}
			}
			if ((valueBuilder == null) && (replaceString != null || invalid)) {
				valueBuilder = new StringBuilder();
				// Copies the unchanged prefix before index i; for "a<b" at i=1 this appends "a",
				// then "&lt;".
				valueBuilder.append(xml.substring(0, i));
			}
			if (null != replaceString) {
				valueBuilder.append(replaceString);
			} else if (invalid) {
				if (!isFilterInvalidExp) {
					// For example, character 0x1 becomes "&#x1;".
					valueBuilder.append("&#x").append(Integer.toHexString(character)).append(";");
				}
			} else if (null != valueBuilder) {
				valueBuilder.append(character);
			}
		}
		if (valueBuilder != null) {
			xml = valueBuilder.toString();
		}
		return xml;
		
	}

	private static boolean isValidXmlChar(int c) {

		return (0x0020 <= c && c <= 55295) || 0x000A == c || 0x0009 == c
				|| 0x000D == c || (57344 <= c && c <= 65533)
				|| (65536 <= c && c <= 1114111);
	}
}
