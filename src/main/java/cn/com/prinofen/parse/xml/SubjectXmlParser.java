/*
 * Turns an XML string into an ItemGroup with a pull parser. Group-level tags set the group's
 * label, title and note, and each subject element becomes a Subject whose child tags fill its
 * fields. The group is added to when a subject closes, and on any error the group is returned as
 * far as it got.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class SubjectXmlParser {
	/**
	 * Whatever exception occurs is printed and swallowed, so callers always get a group back,
	 * which may be empty or partly filled.
	 */
	public ItemGroup parse(String xml){
		ItemGroup group  = new ItemGroup();
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			int type = parser.getEventType();
			Subject subject = null;
			while(type != XmlPullParser.END_DOCUMENT){
				// The name is null for text events, but it is only read in the tag cases.
				String name = parser.getName();
				switch (type) {
				case XmlPullParser.START_TAG:			
					if(name.equals("vientiane")){
						// The first attribute is taken by position whatever its name, and a tag
						// with no attributes throws, which ends parsing.
						group.setLabel(parser.getAttributeValue(0));
					}else if(name.equals("sign")){
						group.setTitle(parser.getAttributeValue(0));
					}else if(name.equals("home")){
						group.setNote(parser.nextText());
					}else if(name.equals("subject")){
						// A fresh Subject is made for each subject tag, so items already added are
						// never changed afterwards.
						subject = new Subject();
					}else if(name.equals("title")){
						// Field tags assume an open subject, and one seen before any subject tag
						// throws a NullPointerException that stops parsing.
						subject.setTitle(parser.nextText());
					}else if(name.equals("image")){
						subject.setImage(parser.nextText());
					}else if(name.equals("depPosition")){
						subject.setDepPosition(parser.nextText());
					}else if(name.equals("targetUrl")){
						subject.setTargetUrl(parser.nextText());
					}else if(name.equals("position")){
						subject.setPosition(parser.nextText());
					}else if(name.equals("launch")){
						subject.setLaunch(parser.nextText());
					}else if(name.equals("redirectType")){
						subject.setRedirectType(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// The item is added only at the closing tag, so a subject whose element never
					// closes is left out of the group.
					if(name.equals("subject")){
						group.addItem(subject);
					}
					
					break;
					
				default:
					break;
				}
				// After nextText() the parser sits on the field's end tag, so this step moves past
				// it and the switch never sees that tag.
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return group;
	}
}
