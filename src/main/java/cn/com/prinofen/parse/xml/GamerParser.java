/*
 * Builds a list of Gamer objects from an XML string with a pull parser, using the start and end
 * tags as the points where objects are created and stored. A gamer tag starts a new Gamer and user
 * list, user tags start GamerUser objects filled from their child elements, and closing tags
 * attach each finished object to its parent. The parser's current gamer, user list and user are
 * shared across events.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GamerParser
{
    
    /**
     * Static and stateless: each call has its own parser and list. For example, a gamer element
     * whose id attribute is g1 and that holds one user with userid 7 gives one Gamer with one
     * user.
     */
    public static List<Gamer> parse(String result)
    {
        List<Gamer> list = new ArrayList<Gamer>();
        try
        {
            XmlPullParser parser = null;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            // These three hold the objects under construction between events, since a Gamer is
            // only complete at its end tag.
            Gamer gamer = null;
            List<GamerUser> users = null;
            GamerUser user = null;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        
                        break;
                    
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("gamer"))
                        {
                            gamer = new Gamer();
                            users = new ArrayList<GamerUser>();
                           
                            // Reads the first attribute by position, whatever its name, so the id
                            // must be the gamer element's first attribute.
                            gamer.setGamerId(parser.getAttributeValue(0));
                        }
                        else if (tag.equals("user"))
                        {
                            user = new GamerUser();
                        }
                        else if (tag.equals("userid"))
                        {
                            user.setUserId(parser.nextText());
                        }
                        else if (tag.equals(("nickname")))
                        {
                            user.setNickname(parser.nextText());
                        }
                        else if (tag.equals(("localname")))
                        {
                            user.setLocalName(parser.nextText());
                        }
                        
                        break;
                    
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("user"))
                        {
                            // A user is added only when its end tag is reached, after all of its
                            // fields have been set.
                            users.add(user);
                        }
                        else if (parser.getName().equals("gamer"))
                        {
                            gamer.setUsers(users);
                            // Gamers go into the result in document order, and each one only once
                            // its end tag is seen.
                            list.add(gamer);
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
            // On failure, the list holds the gamers completed before the error.
            e.printStackTrace();
        }
        return list;
    }
}
