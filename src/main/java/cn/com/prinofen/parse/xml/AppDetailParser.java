/*
 * Turns an XML string into one AppDetail by walking it with an Android pull parser and copying the
 * text of known elements into the matching setter. Elements are matched by tag name alone, at any
 * depth, and unknown tags are skipped. The method always returns an AppDetail, filled only as far
 * as parsing got before any exception.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

import com.obvalin.xml.StringUtils;

public class AppDetailParser
{
    /**
     * If the same tag appears twice, a later single-valued tag such as name overwrites the earlier
     * one. A null result throws inside the try, so the caller gets an empty AppDetail.
     */
    public AppDetail parse(String result)
    {
        AppDetail ad = new AppDetail();
        try
        {
            XmlPullParser parser = null;
            // The string is encoded to UTF-8 bytes, and the parser is told the same encoding so
            // the bytes decode back to the same text.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("name"))
                        {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() at the loop's end moves past it.
                            ad.setName(parser.nextText());
                        }
                        else if (tag.equals("type"))
                        {
                            ad.setType(parser.nextText());
                        }
                        else if (tag.equals("owner"))
                        {
                            ad.setOwner(parser.nextText());
                        }
                        else if (tag.equals("url"))
                        {
                            ad.setUrl(parser.nextText());
                        }
                        else if (tag.equals("launch"))
                        {
                            ad.setLaunch(parser.nextText());
                        }
                        else if (tag.equals("sign"))
                        {
                            // sign is ignored
                        }
                        else if (tag.equals("icon"))
                        {
                            // Repeated icon elements are joined with "##" rather than overwritten:
                            // icons "a.png" then "b.png" give "a.png##b.png".
                            String temp = ad.getIcon();
                            if(StringUtils.isEmpty(temp))
                            {
                                ad.setIcon(parser.nextText());
                            }else
                            {
                                ad.setIcon(temp + "##" + parser.nextText());
                            }
                        }
                        else if (tag.equals("image"))
                        {
                            // Images are collected the same way as icons. Three image elements
                            // give "x##y##z".
                            String temp = ad.getImage();
                            if(StringUtils.isEmpty(temp))
                            {
                                ad.setImage(parser.nextText());
                            }else
                            {
                                ad.setImage(temp + "##" + parser.nextText());
                            }
                        }
                        else if (tag.equals("desc"))
                        {
                            ad.setDesc(parser.nextText());
                        }
                        break;
                    
                    case XmlPullParser.END_TAG:
                        break;
                    
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
           // An exception stops parsing, and the partly filled detail is still returned below.
           e.printStackTrace();
        }
        return ad;
    }
}
