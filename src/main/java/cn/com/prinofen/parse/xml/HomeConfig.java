package cn.com.prinofen.parse.xml;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable home-page configuration. appList holds FileInfo objects whose fields
 * HomeConfigParser fills from differently named tags.
 */
public class HomeConfig implements Serializable
{
    private String vientiane;
    
    private String home;
    
    private String sign;
    
    /**
     * Final and created with the object, so getAppList never returns null and the check in addApp
     * always passes.
     */
    private final ArrayList<FileInfo> appList = new ArrayList<FileInfo>();
    
    private String appsId;
    
    private String appsUrl;
    
    private String appsIcon;
    
    private String appsDesc;
    
    /**
     * Stays false until setHasApps is called.
     */
    private boolean hasApps = false;
    
   
    public void setSign(String sign)
    {
        this.sign = sign;
    }
    
    /**
     * Setter method
     *
     * @param home the home to set
     */
    
    public void setHome(String home)
    {
        this.home = home;
    }
    
    /**
     * Getter method
     *
     * @return the vientiane
     */
    
    public String getVientiane()
    {
        return vientiane;
    }
    
    /**
     * Setter method
     *
     * @param vientiane the vientiane to set
     */
    
    public void setVientiane(String vientiane)
    {
        this.vientiane = vientiane;
    }

    
    /**
     * Getter method
     *
     * @return the appList
     */
    
    public ArrayList<FileInfo> getAppList()
    {
        // Returns the live list, not a copy, so changes made by callers show here.
        return appList;
    }
    
    /**
     * Add app
     *
     * @param app
     */
    public void addApp(FileInfo app){
        if(this.appList != null){
            // A null app is added as is.
            appList.add(app);
        }
    }

    
    /**
     * Getter method
     *
     * @return the appsUrl
     */
    
    public String getAppsUrl()
    {
        return appsUrl;
    }

    
    /**
     * Getter method
     *
     * @return the appsDesc
     */
    
    public String getAppsDesc()
    {
        return appsDesc;
    }

    
    /**
     * Setter method
     *
     * @param appsId the appsId to set
     */
    
    public void setAppsId(String appsId)
    {
        this.appsId = appsId;
    }

    
    /**
     * Setter method
     *
     * @param appsUrl the appsUrl to set
     */
    
    public void setAppsUrl(String appsUrl)
    {
        this.appsUrl = appsUrl;
    }

    
    /**
     * Setter method
     *
     * @param appsIcon the appsIcon to set
     */
    
    public void setAppsIcon(String appsIcon)
    {
        this.appsIcon = appsIcon;
    }

    
    /**
     * Setter method
     *
     * @param appsDesc the appsDesc to set
     */
    
    public void setAppsDesc(String appsDesc)
    {
        this.appsDesc = appsDesc;
    }
    
    /**
     * Setter method
     *
     * @param hasApps the hasApps to set
     */
    
    public void setHasApps(boolean hasApps)
    {
        this.hasApps = hasApps;
    }


}
