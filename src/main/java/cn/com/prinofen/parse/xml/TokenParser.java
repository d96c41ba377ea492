/*
 * Turns an XML string into a list of TokenInfo objects with a pull parser: each data element
 * starts one object, its child elements fill the fields, and its closing tag adds it to the list.
 * Elements outside data are ignored unless they share a child tag's name.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TokenParser
{
    /**
     * Each call builds its own parser and list, and the method always returns a list, which is
     * empty if nothing parsed.
     */
    public List<TokenInfo> parse(String result)
    {
        List<TokenInfo> tokenList = new ArrayList<TokenInfo>();
        try
        {
            XmlPullParser parser = null;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            // Holds the entry being built across events until its data end tag.
            TokenInfo tokenInfo = null;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // A new data element starts a fresh object, so fields never carry over
                        // from the previous entry.
                        if (tag.equals("data"))
                        {
                            tokenInfo = new TokenInfo();
                        }
                        else if (tag.equals("client_id"))
                        {
                            tokenInfo.setClientId(parser.nextText());
                        }
                        else if (tag.equals("expires_in"))
                        {
                            tokenInfo.setExpiresIn(parser.nextText());
                        }
                        else if (tag.equals("token"))
                        {
                            tokenInfo.setToken(parser.nextText());
                        }
                        else if (tag.equals("scopes"))
                        {
                            tokenInfo.setScopes(parser.nextText());
                        }
                        else if (tag.equals("icon"))
                        {
                            tokenInfo.setIcon(parser.nextText());
                        }
                        else if (tag.equals("appname"))
                        {
                            tokenInfo.setAppName(parser.nextText());
                        }
                        
                        break;
                    
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("data"))
                        {
                            // Entries are added in document order, each at its end tag.
                            tokenList.add(tokenInfo);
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
            // On failure, the returned list holds only the entries completed before the error.
            e.printStackTrace();
        }
        return tokenList;
    }
}
