/*
 * Reads a small config XML into one ParsedData.Item, taking its index from the result element and
 * its label from the ssosid element. The item is only created when a config start tag is seen, so
 * the method returns null if that tag never appears or parsing fails before it.
 */
package cn.com.prinofen.parse.xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 配置解析
 * <p>Class: ConfigParser</p>
 */
public class ConfigParser
{
    /**
     * 解析
     * 
     * @param data
     *            数据内容
     * @return item 条目信息
     */
    public static ParsedData.Item parse(byte[] data)
    {
        // Stays null until a config element opens, and it is returned as is after an exception.
        ParsedData.Item item = null;
        try
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // 设置输入流 并指明编码方式
            parser.setInput(new ByteArrayInputStream(data, 0, data.length), "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        if ("config".equals(parser.getName()))
                        {
                            ParsedData data1 = new ParsedData();
                            // Item is an inner class of ParsedData, so a throwaway ParsedData is
                            // made only to create it.
                            item = data1.new Item();
                        }
                        else if ("result".equals(parser.getName()))
                        {
                            // The text must be a decimal integer; otherwise the exception ends
                            // parsing and the item is returned with only the fields set so far.
                            item.setIndex(Integer.parseInt(parser.nextText()));
                        }
                        else if ("ssosid".equals(parser.getName()))
                        {
                            item.setLabel(parser.nextText());
                        }
                        break;
                    
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return item;
    }
}
