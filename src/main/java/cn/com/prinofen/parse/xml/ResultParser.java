/*
 * Reads the status, message and resultCode child text of a root element from bytes in the given
 * encoding into a ParsedData.Result.
 */
package cn.com.prinofen.parse.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResultParser {

	/**
	 * 解析result的xml串
	 */
	public ParsedData.Result parseResult(byte[] bytes, String encoding) {
		ParsedData.Result result = null;
		try {
			// 找到工厂
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 工厂造pull解析器
			XmlPullParser parser = factory.newPullParser();
			// 把要解析的文档转成流
			InputStream in = new ByteArrayInputStream(bytes, 0, bytes.length);
			// 给解析器指定解析的文档的数据和编码
			parser.setInput(in, encoding);
			int type = parser.getEventType();// 获取当前解析到的节点事件类型
			while (type != XmlPullParser.END_DOCUMENT) {// 一直解析 直到文档结束
				switch (type) {
				case XmlPullParser.START_DOCUMENT:// 文档开始的事件
					break;
				case XmlPullParser.START_TAG:// 开始元素事件
					if ("root".equals(parser.getName())) {
						// A ParsedData is created only because Result is an inner class that needs
						// an enclosing instance.
						ParsedData data = new ParsedData();
						result = data.new Result();
					} else if ("status".equals(parser.getName())) {
						// A child met before root throws on the null result, and the method then
						// returns null.
						result.setStatus(parser.nextText());
					} else if ("message".equals(parser.getName())) {
						result.setMessage(parser.nextText());
					} else if ("resultCode".equals(parser.getName())) {
						result.setResultCode(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:// 结束元素事件
					break;
				default:
					break;
				}
				type = parser.next();// 进入下一个元素并触发相应事件
			}
		} catch (Exception e) {
			// The result is not cleared here, so a failure after root returns whatever fields were
			// already set.
			e.printStackTrace();
		}
		return result;
	}
}
