/*
 * Reads a home configuration XML string into one HomeConfig with a pull parser. Top-level elements
 * set the configuration's own fields, and each app element builds a FileInfo from its children,
 * which is added when the app closes. Child tags go to FileInfo setters with different names, such
 * as owner to setUrl and icon to setCover, so changes to the mapping must keep both sides in step.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

import com.obvalin.xml.StringUtils;

public class HomeConfigParser
{
    public HomeConfig parse(String result)
    {
        // Always returned, filled only as far as parsing got.
        HomeConfig hc = new HomeConfig();
        try
        {
            XmlPullParser parser = null;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            // Holds the app being built between its start and end tags.
            FileInfo app = null;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // The name is read before the switch for every event, but it is only used for
                // start and end tags, where it is the element name.
                String tag = parser.getName();
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        
                        if (tag.equals("vientiane"))
                        {
                            // The vientiane and sign elements both take their value from their
                            // first attribute, by position.
                            hc.setVientiane(parser.getAttributeValue(0));
                        }
                        else if (tag.equals(("home")))
                        {
                            hc.setHome(parser.nextText());
                        }
                        else if (tag.equals(("sign")))
                        {
                            hc.setSign(parser.getAttributeValue(0));
                        }
                        else if (tag.equals(("apps")))
                        {
                            // Attributes are read by position, so the apps element must list id,
                            // url, icon and desc in that order.
                            hc.setAppsId(parser.getAttributeValue(0));
                            hc.setAppsUrl(parser.getAttributeValue(1));
                            hc.setAppsIcon(parser.getAttributeValue(2));
                            hc.setAppsDesc(parser.getAttributeValue(3));
                        }
                        else if (tag.equals("app"))
                        {
                            app = new FileInfo();
                        }
                        else if (tag.equals("name"))
                        {
                            app.setName(parser.nextText());
                        }
                        else if (tag.equals("type"))
                        {
                            // The type text becomes the FileInfo count as an integer: "3" gives 3,
                            // and empty text gives -1.
                            String typeStr = parser.nextText();
                            if(StringUtils.isEmpty(typeStr) || typeStr.length() < 1)
                            {
                                typeStr = "-1";
                            }
                            // Non-numeric text throws here, which ends parsing and returns the
                            // config with the apps finished so far.
                            app.setCount(Integer.valueOf(typeStr).intValue());
                        }
                        else if (tag.equals("owner"))
                        {
                            app.setUrl(parser.nextText());
                        }
                        else if (tag.equals("icon"))
                        {
                            app.setCover(parser.nextText());
                        }
                        else if (tag.equals("middleIcon"))
                        {
                            app.setAuthor(parser.nextText());
                        }
                        else if (tag.equals("hightIcon"))
                        {
                            app.setSummary(parser.nextText());
                        }
                        else if (tag.equals("url"))
                        {
                            app.setCategory(parser.nextText());
                        }
                        else if (tag.equals("version"))
                        {
                            app.setDate(parser.nextText());
                        }
                        else if (tag.equals("launch"))
                        {
                            app.setTime(parser.nextText());
                        }
                        else if (tag.equals("desc"))
                        {
                            app.setTags(parser.nextText());
                        }
                        else if (tag.equals("appId"))
                        {
                            app.setOwner(parser.nextText());
                        }
                        break;
                    
                    case XmlPullParser.END_TAG:
                        if (tag.equals("app"))
                        {
                            // An app is stored only at its closing tag, after all of its children
                            // have been read.
                            hc.addApp(app);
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
        return hc;
    }
}
