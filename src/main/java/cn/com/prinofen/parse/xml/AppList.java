/*
 * Holds a growing list of app entries, each an inner AppEntry with string fields for one app.
 * Because AppEntry is a non-static inner class, callers create entries through an existing list
 * (list.new AppEntry()), fill them through setters and then add them with addApp.
 */
package cn.com.prinofen.parse.xml;

import java.util.ArrayList;

/**
 * 应用包实体
 * <p>
 * Class: AppList
 * </p>
 * 
 */
public class AppList
{
    /**
     * Final and created at construction, so the list is never null; it starts empty.
     */
    private final ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
    
    /**
     * 添加应用包
     * 
     * @param app
     *            应用实体
     */
    public void addApp(AppEntry app)
    {
        // Entries are appended in call order, and duplicates or null are not filtered.
        apps.add(app);
    }
    
    /**
     * 返回应用实体集合
     * 
     * @return ArrayList<AppEntry> 应用实体集合
     */
    public ArrayList<AppEntry> getApps()
    {
        // Returns the live internal list, not a copy, so changes made by the caller are seen by
        // this AppList.
        return apps;
    }
    
    /**
     * Each instance is tied to the AppList that created it, but it is not added to that list until
     * addApp is called.
     */
    public class AppEntry
    {
        private String appId;
        
        private String appName;
        
        private String mainIcon;
        
        private String downloadUrl;
        
        private String androidPackage;
        
        private String createTime;
        
        private String androidSign;
        
        private String officialWebsite;
        
        /**
         * Stored as given; nothing here checks or converts the values of this or any other field.
         */
        private String suffixIcon;
        
        private String desc;
        
        public String getAppName()
        {
            return appName;
        }
        
        public void setAppName(String appName)
        {
            this.appName = appName;
        }
        
        public String getMainIcon()
        {
            return mainIcon;
        }
        
        public void setMainIcon(String mainIcon)
        {
            this.mainIcon = mainIcon;
        }
        
        public String getDownloadUrl()
        {
            return downloadUrl;
        }
        
        public void setDownloadUrl(String downloadUrl)
        {
            this.downloadUrl = downloadUrl;
        }
        
        public String getAndroidPackage()
        {
            return androidPackage;
        }
        
        public void setAndroidPackage(String androidPackage)
        {
            this.androidPackage = androidPackage;
        }
        
        public String getDesc()
        {
            return desc;
        }
        
        public void setDesc(String desc)
        {
            this.desc = desc;
        }
        
        public String getAppId()
        {
            return appId;
        }
        
        public void setAppId(String appId)
        {
            this.appId = appId;
        }
        
        public String getOfficialWebsite()
        {
            return officialWebsite;
        }
        
        public void setOfficialWebsite(String officialWebsite)
        {
            this.officialWebsite = officialWebsite;
        }
        
        public String getSuffixIcon()
        {
            return suffixIcon;
        }
        
        public void setSuffixIcon(String suffixIcon)
        {
            this.suffixIcon = suffixIcon;
        }
        
        public String getAndroidSign()
        {
            return androidSign;
        }
        
        public void setAndroidSign(String androidSign)
        {
            this.androidSign = androidSign;
        }
        
        public String getCreateTime()
        {
            return createTime;
        }
        
        public void setCreateTime(String createTime)
        {
            this.createTime = createTime;
        }
    }
    
}
