/*
 * Escapes and unescapes XML and HTML special characters by sequential regex replacement over
 * index-paired arrays, and adds a credential parameter "c" to URLs whose host falls under the
 * app's own domains. appendCredential uses hostOf to pull the lower-cased host out of a URL string
 * and matchesDomain to test it against a domain and its subdomains; credentials are read from
 * StoreConfig.UserConfig and URL-encoded.
 */
package cn.com.prinofen.util;

import cn.com.prinofen.store.StoreConfig;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * HTML URL编码和解码
 */
public class HtmlUrlUtils
{
	private static final SimpleDateFormat DATE_FORMAT_MD_HM = new SimpleDateFormat("MM月dd日  HH:mm");
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	
	/**
	 * XML_CHARS and XML_ENTITIES are paired by index and must stay the same length, with "&"
	 * first.
	 */
	public static String[] XML_CHARS =
        new String[] { "&", "<", ">", "\"", "'", "\n", "\r" };

	public static String[] XML_ENTITIES =
	        new String[] { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;",
	                       "&#xa;", "&#xd;" };

	/**
	 * 用于HTML编码和解码
	 */
	public static String[] HTML_CHARS =
		new String[] { "&", "<", ">", "\"", "'" } ;
	
	/**
	 * 用于HTML编码和解码
	 */
	public static String[] HTML_ENTITIES =
		new String[] { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" } ;
	
    public static String escapeXml(String str)
    {
        if (str != null)
        {
            // "&" is replaced first so the ampersands inside entities added later are not escaped
            // again; "<" becomes "&lt;", not "&amp;lt;".
            for (int i = 0; i < XML_CHARS.length; ++i)
            {
                str = str.replaceAll(XML_CHARS[i], XML_ENTITIES[i]);
            }
        }
        return str;
    }
	
	public static String escapeHtml(String str)
	{
		if (str != null)
        {
            for (int i = 0; i < HTML_CHARS.length; ++i)
            {
                str = str.replaceAll(HTML_CHARS[i], HTML_ENTITIES[i]);
            }
        }
        return str;
	}
    
    public static String unescapeHtml(String str)
    {
        if (str != null)
        {
            // Walks the entities in reverse so "&amp;" is restored last; "&amp;lt;" then yields
            // "&lt;" rather than being decoded twice into "<".
            for (int i = HTML_ENTITIES.length-1; i >= 0; --i)
            {
                str = str.replaceAll(HTML_ENTITIES[i], HTML_CHARS[i]);
            }
        }
        return str;
    }
    
    public static String unescapeXml(String str)
    {
        if (str != null)
        {
            for (int i = XML_ENTITIES.length-1; i >= 0; --i)
            {
                str = str.replaceAll(XML_ENTITIES[i], XML_CHARS[i]);
            }
        }
        return str;
    }
    
    /**
     * 给飞信域名的url追加c值
     */
    public static String appendCredential(String url)
    {
    	String newUrl = url;
    	
    	// Cases are tried in order: null stays null, hosts outside the app's domains and the fixed
    	// download page are returned as is, then placeholders are filled, URLs already carrying c
    	// are kept, and remaining app-domain URLs get a credential appended.
    	if(url == null)
    	{
    		newUrl = null;
    	}else if(!isPrinofenHost(hostOf(url)))
    	{
    		//非飞信域名
    		newUrl = url;
    	}else if(url.equals("http://m.carrier.example/d/dxdown.jsp"))
    	{
    		//直接返回原来的url
    		newUrl = url;
    	}else if(url.contains("c=[c:"))
    	{
    		// A placeholder "c=[c:domain]" is replaced with "c=" plus the encoded credential for
    		// that domain; "...?c=[c:im.example]" takes the text after the five-character "c=[c:"
    		// up to "]", giving "im.example", and uses ENCRYPT_CREDENTIAL. An unrecognised domain,
    		// or no closing bracket, leaves the URL unchanged.
    		int ccredentialStartIndex = url.indexOf("c=[c:") ;
    		int ccredentialEndIndex = url.indexOf("]", ccredentialStartIndex) ;
    		//找到了c值，跟新替换
    		if(ccredentialStartIndex >= 0 && ccredentialEndIndex > ccredentialStartIndex)
    		{
    			String cDomain = url.substring(ccredentialStartIndex+5, ccredentialEndIndex) ;
    			if(cDomain.equals("im.example"))
    			{
    				// A missing credential reads as the empty string, so the placeholder becomes a
    				// bare "c=".
    				newUrl = url.replace("c=[c:im.example]", "c=" + URLEncoder.encode(StoreConfig.UserConfig.getString("ENCRYPT_CREDENTIAL", ""))) ;
    			}else if(cDomain.equals("turn.im.example"))
    			{
    				newUrl = url.replace("c=[c:turn.im.example]", "c=" + URLEncoder.encode(StoreConfig.UserConfig.getString("TURN_CREDENTIAL", ""))) ;
    			}else if(cDomain.equals("pay.messenger.carrier.example"))
    			{
    				newUrl = url.replace("c=[c:pay.messenger.carrier.example]", "c=" + URLEncoder.encode(StoreConfig.UserConfig.getString("EPAY_CREDENTIAL", ""))) ;
    			}else if(cDomain.equals("127.0.0.3"))
    			{
    				newUrl = url.replace("c=[c:127.0.0.3]", "c=" + URLEncoder.encode(StoreConfig.UserConfig.getString("MCLOUD_CREDENTIAL", ""))) ;
    			}else if(cDomain.equals("community.carrier.example"))
    			{
    				newUrl = url.replace("c=[c:community.carrier.example]", "c=" + URLEncoder.encode(StoreConfig.UserConfig.getString("MICROBLOG_CREDENTIAL", ""))) ;
    			}else if(cDomain.equals("tones.example"))
    			{
    				newUrl = url.replace("c=[c:tones.example]", "c=" + URLEncoder.encode(StoreConfig.UserConfig.getString("TONGCHUANG_CREDENTIAL", ""))) ;
    			}else if(cDomain.equals("www.stickers.example"))
    			{
    				//表情商店的域名
    				newUrl = url.replace("c=[c:www.stickers.example]", "c=" + URLEncoder.encode(StoreConfig.UserConfig.getString("EMTION_SHOP", ""))) ;
    			}
    			else if(cDomain.equals("cloud.carrier.example"))
    			{
    				newUrl = url.replace("c=[c:cloud.carrier.example]", "c=" + URLEncoder.encode(StoreConfig.UserConfig.getString("CAIYUN_CREDENTIAL", ""))) ;
    			}
    		}
    	}else if(url.contains("?c=")||url.contains("&c="))
    	{
    		//url中已经包含了c值，且不是[c:]格式，已经是正确的url，直接返回
    		newUrl = url;
    	}else if(matchesDomain(hostOf(url), "cloud.messenger.carrier.example")){
    		//已经是caiyun域名，直接添加mcloud的证书作为c
    		if(url.contains("?"))
    		{
    			// Hosts under cloud.messenger.carrier.example also pass isPrinofenHost, so this
    			// branch must precede the general one to get MCLOUD_CREDENTIAL instead of
    			// TONGCHUANG_CREDENTIAL; "?" starts the query when none exists, "&" extends it
    			// otherwise.
    			newUrl = url+"&c="+URLEncoder.encode(StoreConfig.UserConfig.getString("MCLOUD_CREDENTIAL", ""));
    		}else
    		{
    			newUrl = url+"?c="+URLEncoder.encode(StoreConfig.UserConfig.getString("MCLOUD_CREDENTIAL", ""));
    		}
    	}else
    	{
    		//url不是[c:]格式
    		if(isPrinofenHost(hostOf(url)))
    		{
    			//追加并返回正确url
    			if(url.contains("?"))
    			{
    				newUrl = url+"&c="+URLEncoder.encode(StoreConfig.UserConfig.getString("TONGCHUANG_CREDENTIAL", ""));
    			}else
    			{
    				newUrl = url+"?c="+URLEncoder.encode(StoreConfig.UserConfig.getString("TONGCHUANG_CREDENTIAL", ""));
    			}
    		}
    	}
    	
    	
    	return newUrl;
    }

    private static boolean isPrinofenHost(String host)
    {
    	return matchesDomain(host, "messenger.carrier.example")
    			|| matchesDomain(host, "m.carrier.example")
    			|| matchesDomain(host, "short.example");
    }

    private static boolean matchesDomain(String host, String domain)
    {
    	// Requires an exact match or a dot before the domain, so "a.short.example" matches
    	// "short.example" but "ashort.example" does not; a null host never matches.
    	return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    private static String hostOf(String url)
    {
    	String s = url.trim();
    	int colon = s.indexOf(':');
    	if (colon > 0 && s.startsWith("//", colon + 1)
    			&& s.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*"))
    	{
    		s = s.substring(colon + 3);
    	}
    	else if (s.startsWith("//"))
    	{
    		s = s.substring(2);
    	}
    	int end = s.length();
    	for (int i = 0; i < s.length(); i++)
    	{
    		char c = s.charAt(i);
    		if (c == '/' || c == '\\' || c == '?' || c == '#')
    		{
    			end = i;
    			break;
    		}
    	}
    	s = s.substring(0, end);
    	// lastIndexOf keeps only what follows the final "@", so user info that itself contains "@"
    	// is fully removed.
    	int at = s.lastIndexOf('@');
    	if (at >= 0)
    	{
    		s = s.substring(at + 1);
    	}
    	int port = s.indexOf(':');
    	if (port >= 0)
    	{
    		s = s.substring(0, port);
    	}
    	return s.toLowerCase(Locale.US);
    }

    
}
