/*
 * Parses an app list XML from a stored byte stream into an AppList, but only when its version
 * differs from the one the caller passes in. setData must be called before parse, and because
 * parse reads the stream through, each setData supports one parse. The version found and whether
 * an update was needed are kept in fields for the caller to read afterwards.
 */
package cn.com.prinofen.parse.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import cn.com.prinofen.store.StoreConfig;

/**
 * 开放平台，应用包集合
 * <p>
 * Class: OpenPlatformParser
 * </p>
 * 
 */
public class OpenPlatformParser
{
    /**
     * 应用包集合流
     */
    private InputStream stream;
    /**
     * 应用包的版本
     */
    private String version = "";
    /**
     * 是否更新
     */
    private boolean updateNeeded = true;
    
    /**
     * 设置应用包集合流
     * 
     * @param data
     *            应用包集合流
     * @return void
     */
    public void setData(byte[] data)
    {
        // Wraps the whole array, replacing any earlier stream.
        stream = new ByteArrayInputStream(data, 0, data.length);
    }
    
    /**
     * 返回应用包集合流
     * 
     * @return InputStream 应用包集合流
     */
    public InputStream getStream()
    {
        return stream;
    }
    
    /**
     * 是否需要更新
     * 
     * @return boolean 更新
     */
    public boolean isUpdateNeeded()
    {
        // Reflects the last openPlatform version check. It is true before any parse, and it stays
        // true when the document has no openPlatform element.
        return updateNeeded;
    }
    
    /**
     * 应用包集合xml解析
     * 
     * @param versionStr
     *            当前版本
     * @return AppList 应用包集合实体
     */
    public AppList parse(String versionStr)
    {
        // 返回值
        AppList list = new AppList();
        try
        {
            // pull解析器
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // 设置输入流 并指明编码方式
            parser.setInput(stream, "UTF-8");
            // One pass drives the outer loop, and the apps section is then consumed by the nested
            // loop below.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        
                        break;
                    
                    case XmlPullParser.START_TAG:
                        // 比较版本号
                        if ("openPlatform".equals(parser.getName()))
                        {
                            // The version is read by attribute name from the openPlatform element
                            // and kept in a field even when no update follows.
                            version = parser.getAttributeValue("", "version");
                            // If the versions match, updateNeeded becomes false and the apps
                            // section below is skipped, so the returned list is empty. For
                            // example, version 5 with versionStr 5 gives no entries.
                            if (version.equals(versionStr))
                            {
                                updateNeeded = false;
                            }
                            else
                            {
                                updateNeeded = true;
                            }
                        }
                        // 添加实体信息
                        if (updateNeeded
                                && "apps".equals(parser.getName()))
                        {
                            // The inner loop starts on the <apps> tag itself and runs until
                            // </apps>, or the end of a list cut short, consuming every event in
                            // between.
                            boolean isParaments = true;
                            // 应用包实体
                            AppList.AppEntry app = null;
                            while (isParaments && eventType != XmlPullParser.END_DOCUMENT)
                            {
                                switch (eventType)
                                {
                                    case XmlPullParser.START_TAG:
                                        // An app tag begins a new entry, and the child tags that
                                        // follow fill that entry.
                                        if ("app".equals(parser.getName()))
                                            app = list.new AppEntry();
                                        if ("appName".equals(parser.getName()))
                                            app.setAppName(parser.nextText());
                                        if ("appId".equals(parser.getName()))
                                            app.setAppId(parser.nextText());
                                        if ("officialWebsite".equals(parser
                                                .getName()))
                                        {
                                            app.setOfficialWebsite(parser.nextText());
                                        }
                                        if ("mainIcon".equals(parser.getName()))
                                        {
                                            app.setMainIcon(parser.nextText());
                                        }
                                        if ("suffixIcon".equals(parser.getName()))
                                        {
                                            app.setSuffixIcon(parser.nextText());
                                        }
                                        if ("downloadUrl"
                                                .equals(parser.getName()))
                                        {
                                            app.setDownloadUrl(parser.nextText());
                                        }
                                        if ("androidPackage"
                                                .equals(parser.getName()))
                                        {
                                            app.setAndroidPackage(parser.nextText());
                                        }
                                        if ("androidSign".equals(parser.getName()))
                                        {
                                            app.setAndroidSign(parser.nextText());
                                        }
                                        if ("desc".equals(parser.getName()))
                                        {
                                            app.setDesc(parser.nextText());
                                        }
                                        if ("createTime".equals(parser.getName()))
                                        {
                                            app.setCreateTime(parser.nextText());
                                        }
                                        break;
                                    
                                    case XmlPullParser.END_TAG:
                                        if ("app".equals(parser.getName()))
                                        {
                                            if (null != app)
                                            {
                                                // An entry is added only at its end tag and then
                                                // cleared, so each app is added once.
                                                list.addApp(app);
                                                app = null;
                                            }
                                        }
                                        if ("apps".equals(parser.getName()))
                                        {
                                            // Stored only once the whole list is read, so a list
                                            // that fails or is cut short is fetched again.
                                            StoreConfig.AppConfig.putString("GET_APP_LIST_VERSION", version);
                                            // Ends the inner loop, and control goes back to the
                                            // outer loop.
                                            isParaments = false;
                                        }
                                        break;
                                        
                                    default:
                                        break;
                                }
                                
                                eventType = parser.next();
                            }
                        }
                        break;
                    
                    // Do nothing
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
            // After an exception the list holds the apps completed before it, and the version is
            // not stored.
            e.printStackTrace();
        }
        return list;
    }
}
