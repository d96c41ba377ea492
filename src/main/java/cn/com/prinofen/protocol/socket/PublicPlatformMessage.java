/*
 * Builds the two msg documents sent to a public platform account. Each opens a msg element with a
 * fixed type, appends one args element per non-null value in a fixed key order, and closes the
 * element.
 */
package cn.com.prinofen.protocol.socket;

/**
 * 发往公众平台的消息内容。每个值是一个 &lt;args key=".." value=".."/&gt;，
 * 接收方用 FileArgsXmlParser 读出。
 */
public class PublicPlatformMessage {

	/**
	 * @param fileId 上传后服务器给出的文件地址
	 */
	public static String buildAudioReportMsg(String fileName, String time, String fileId) {
		StringBuilder builder = new StringBuilder("<msg type=\"audio\">");
		appendArgs(builder, "filename", fileName);
		appendArgs(builder, "time", time);
		appendArgs(builder, "url", fileId);
		return builder.append("</msg>").toString();
	}

	public static String buildPositionMsg(String title, String desc) {
		StringBuilder builder = new StringBuilder("<msg type=\"position\">");
		appendArgs(builder, "title", title);
		appendArgs(builder, "desc", desc);
		return builder.append("</msg>").toString();
	}

	private static void appendArgs(StringBuilder builder, String key, String value) {
		if (value != null) {
			// Values are escaped for &, <, > and the double quote, so they stay inside the quoted
			// attribute; keys are fixed literals and are not escaped. A null value adds no args
			// element, so a missing key means the value was null.
			builder.append("<args key=\"").append(key).append("\" value=\"")
					.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"))
					.append("\"/>");
		}
	}
}
