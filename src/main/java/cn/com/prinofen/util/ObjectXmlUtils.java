/*
 * Converts between strings and object elements. buildObjectXml writes a MediaObject's attributes,
 * and parseObjectList splits a string back into MediaObjects by case-insensitive text search with
 * findAttributeValue, with no XML parser involved. The three parse methods for CaiyunFileInfo run
 * the Android pull parser instead, after escaping ampersands and adding an XML declaration.
 * buildObjectsXml writes a CaiyunFileInfo as one object inside an objects wrapper, escaping only
 * filename and desc.
 */
package cn.com.prinofen.util;

import cn.com.prinofen.parse.xml.CaiyunFileInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ObjectXmlUtils {

	/**
	 * A null content is appended as the text "null"; attribute values go in as given.
	 */
	public static String buildObjectXml(String type, String id, String url,
			String name, String size, String time, String bitrate, String content, String thumb, String desc, String sid, String iduri, String phone, String source) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<").append("object");
		if (type != null) {
			buffer.append(" ").append("type").append("=\"").append(type).append("\"");
		}
		if (id != null) {
			buffer.append(" ").append("id").append("=\"").append(id).append("\"");
		}
		if (url != null) {
			buffer.append(" ").append("url").append("=\"").append(url).append("\"");
		}
		if (name != null) {
			buffer.append(" ").append("name").append("=\"").append(name).append("\"");
		}
		if (size != null) {
			buffer.append(" ").append("size").append("=\"").append(size).append("\"");
		}
		if (time != null) {
			buffer.append(" ").append("time").append("=\"").append(time).append("\"");
		}
		if (bitrate != null) {
			buffer.append(" ").append("bitrate").append("=\"").append(bitrate).append("\"");
		}
		if (thumb != null) {
			buffer.append(" ").append("thumb").append("=\"").append(thumb).append("\"");
		}
		if (desc != null) {
			buffer.append(" ").append("desc").append("=\"").append(desc).append("\"");
		}
		if (sid != null) {
			buffer.append(" ").append("sid").append("=\"").append(sid).append("\"");
		}
		if (iduri != null) {
			buffer.append(" ").append("iduri").append("=\"").append(iduri).append("\"");
		}
		if (phone != null) {
			buffer.append(" ").append("phone").append("=\"").append(phone).append("\"");
		}
		if (source != null) {
			buffer.append(" ").append("source").append("=\"").append(source).append("\"");
		}
		
		buffer.append(">").append(content).append("</object>");
		return buffer.toString();
	}

	
	/**
	 * Unwraps only when the text starts with "<objects" in any case and holds "</objects>"; it
	 * keeps what lies between the first ">" and the first "</objects>". Example: "<objects><object
	 * id=\"1\">a</object></objects>" gives "<object id=\"1\">a</object>"; leading whitespace
	 * leaves the text as it is. A null argument throws.
	 */
	private static String unwrapObjects(String content){
		if(content.toLowerCase().startsWith("<objects")){
			if(content.toLowerCase().contains("</objects>")){
				content = content.substring(content.toLowerCase().indexOf(">")+1, content.toLowerCase().indexOf("</objects>"));
			}
		}
		return content;
	}
	
	/**
	 * Walks the text with a cursor, taking the next "<object" and the next "</object>" at or after
	 * it and reading one MediaObject from each pair. Indexes found in the lowercased copy are used
	 * on the original, so results keep their case.
	 */
	public static ArrayList<MediaObject> parseObjectList(String content) {
		ArrayList<MediaObject> minfo = new ArrayList<MediaObject>();
		content = unwrapObjects(content);
		String lowcaseContent = content.toLowerCase();
		int start = 0;
		int end = 0;
		int cursor = 0;
		while (true) {
			start = lowcaseContent.indexOf("<object", cursor);
			end = lowcaseContent.indexOf("</object>", cursor);
			// Text after the last complete pair is ignored, and input with no pair gives an empty
			// list.
			if (start == -1 || end == -1) {
				break;
			}
			MediaObject minf = new MediaObject();
			// A closing tag found before the next opening tag yields an empty object
			if (start < end) {
				// Covers the opening tag, the content and the closing tag, so attribute lookups
				// and the content cut below look only inside this one object.
				String temp = content.substring(start, end  + "</object>".length());
				String temL = temp.toLowerCase();
				minf.setType(findAttributeValue(temp, "type"));
				minf.setId(findAttributeValue(temp, "id"));
				minf.setName(findAttributeValue(temp, "name"));
				minf.setBitrate(findAttributeValue(temp, "bitrate"));
				minf.setSize(findAttributeValue(temp, "size"));
				minf.setTime(findAttributeValue(temp, "time"));
				minf.setUrl(findAttributeValue(temp, "url"));
				minf.setThumb(findAttributeValue(temp, "thumb"));
				minf.setDesc(findAttributeValue(temp, "desc"));
				minf.setCreateTime(findAttributeValue(temp, "createtime"));
				minf.setPicUrl(findAttributeValue(temp, "picurl"));
				minf.setSender(findAttributeValue(temp, "sender"));
				minf.setSid(findAttributeValue(temp, "sid"));
				minf.setIduri(findAttributeValue(temp, "iduri"));
				minf.setPhone(findAttributeValue(temp, "phone"));
				minf.setSource(findAttributeValue(temp, "source"));
				
				// Content runs from just after the first ">" to the closing tag; for <object
				// type="1" id="7">hi</object> this gives type "1", id "7" and content "hi".
				minf.setContent(temp.substring(temL.indexOf(">") + 1,
						temL.indexOf("</object>")));
			}
			minfo.add(minf);
			
			// Example: in <object id="1">a</object><object id="2">b</object> the first closing tag
			// starts at 16, so the cursor moves to 25, where the second object begins.
			cursor = end + "</object>".length();
			if(cursor >= content.length())
			{
				break;
			}
		}
		return minfo;
	}

	/**
	 * Searches a lowercased copy for a space, the attribute name and =", so attr must be lowercase
	 * and the attribute must follow a space; the value is cut from the original up to the next
	 * quote. With <object Name="Ab">, attr "name" gives "Ab", and name="" gives the empty string.
	 * The leading space keeps " id=\"" from matching sid or fileid; an absent attribute gives
	 * null.
	 */
	public static String findAttributeValue(String content, String attr) {
		String attribute = attr + "=\"";
		attribute = " " + attribute;
		String temp = content.toLowerCase();
		int start = temp.indexOf(attribute);
		int end = temp.indexOf("\"", start + attribute.length());
		if (start == -1 || end == -1 || start >= end) {
			return null;
		}
		return content.substring(start + attribute.length(), end);
	}

	
	/**
	 * Returns a CaiyunFileInfo built from the last object start tag, because each one overwrites
	 * the fields. Attribute names are matched exactly, so linkUrl needs that casing. The info is
	 * made on the START_DOCUMENT event, so a parse error after that returns the fields read so
	 * far, and an error before it returns null.
	 */
	public static CaiyunFileInfo parseObjectElement(String xml)
	{
		CaiyunFileInfo info = null;
		try {
			// Escapes every ampersand so bare ones parse. An existing entity such as "&lt;"
			// therefore comes back as the literal text "&lt;".
			xml = xml.replaceAll("&", "&amp;");
			StringBuffer fileXmlBuff = new StringBuffer();
			fileXmlBuff.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append(xml);
			InputStream inputStream = new ByteArrayInputStream(fileXmlBuff.toString().getBytes());
			XmlPullParser xmlPullParser = android.util.Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					info = new CaiyunFileInfo();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("object")) {
						info.fileId = xmlPullParser.getAttributeValue(null, "fileid");
						info.linkUrl = xmlPullParser.getAttributeValue(null, "linkUrl");
						info.fileName = xmlPullParser.getAttributeValue(null, "filename");
						info.fileSize = xmlPullParser.getAttributeValue(null, "filesize");
						info.fileType = (xmlPullParser.getAttributeValue(null, "filetype"));
						info.desc = (xmlPullParser.getAttributeValue(null, "desc"));
						info.source = (xmlPullParser.getAttributeValue(null, "source"));
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	
	/**
	 * Reads fileid, filename, filesize and desc from file start tags, leaving linkUrl, fileType
	 * and source null. The escaping runs outside the try, so a null xml throws to the caller
	 * instead of being caught.
	 */
	public static CaiyunFileInfo parseFileElement(String xml)
	{
		CaiyunFileInfo info = null;
		xml = xml.replaceAll("&", "&amp;");
		StringBuffer fileXmlBuff = new StringBuffer();
		fileXmlBuff.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append(xml);
		try {
			InputStream inputStream = new ByteArrayInputStream(fileXmlBuff.toString().getBytes());
			XmlPullParser xmlPullParser = android.util.Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					info = new CaiyunFileInfo();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("file")) {
						info.fileId = xmlPullParser.getAttributeValue(null, "fileid");
						info.fileName = xmlPullParser.getAttributeValue(null, "filename");
						info.fileSize = xmlPullParser.getAttributeValue(null, "filesize");
						info.desc = (xmlPullParser.getAttributeValue(null, "desc"));
					}
					break;
				case XmlPullParser.END_TAG:
	                break;
				}
				eventType = xmlPullParser.next();
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	
	/**
	 * Attribute order is fixed and null fields are omitted. In filename the ampersand is escaped
	 * first, so the entities added after it are not escaped again; for example a&"b becomes
	 * a&amp;&quot;b. desc goes through HtmlUrlUtils.escapeHtml, and the other values and content
	 * go in as given.
	 */
	public static String buildObjectsXml(CaiyunFileInfo info, String content)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<objects>");
		builder.append("<object");
		if (info.fileId != null) {
			builder.append(" ").append("fileid").append("=\"").append(info.fileId).append("\"");
		}
		if (info.linkUrl != null) {
			builder.append(" ").append("linkUrl").append("=\"").append(info.linkUrl).append("\"");
		}
		if (info.fileName != null) {
			String filename = info.fileName.replaceAll("&", "&amp;").replaceAll("\"","&quot;").replaceAll(">", "&gt;").replaceAll("'", "&apos;").replaceAll("<", "&lt;");
			builder.append(" ").append("filename").append("=\"").append(filename).append("\"");
		}
		if (info.fileSize != null) {
			builder.append(" ").append("filesize").append("=\"").append(info.fileSize).append("\"");
		}
		if (info.fileType != null) {
			builder.append(" ").append("filetype").append("=\"").append(info.fileType).append("\"");
		}
		if (info.desc != null) {
			builder.append(" ").append("desc").append("=\"").append(HtmlUrlUtils.escapeHtml(info.desc)).append("\"");
		}
		if (info.source != null) {
			builder.append(" ").append("source").append("=\"").append(info.source).append("\"");
		}
		builder.append(">").append(content).append("</object>");
		builder.append("</objects>");
		return builder.toString();
	}
	/**
	 * Unlike parseFileElement, fileId comes from the id attribute, and only filename, id and
	 * filesize are read.
	 */
	public static CaiyunFileInfo parseFileElementById(String xml)
	{
		CaiyunFileInfo info = null;
		xml = xml.replaceAll("&", "&amp;");
		StringBuffer fileXmlBuff = new StringBuffer();
		fileXmlBuff.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append(xml);
		try {
			InputStream inputStream = new ByteArrayInputStream(fileXmlBuff.toString().getBytes());
			XmlPullParser xmlPullParser = android.util.Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName returns null on START_DOCUMENT, so the comparison below is written with
				// the literal first.
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					info = new CaiyunFileInfo();
					break;
				case XmlPullParser.START_TAG:
					if ("file".equals(nodeName)) {
						info.fileName = xmlPullParser.getAttributeValue(null, "filename");
						info.fileId = xmlPullParser.getAttributeValue(null, "id");
						info.fileSize = xmlPullParser.getAttributeValue(null, "filesize");
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}


}
