package cn.com.prinofen.parse.xml;

import java.io.Serializable;

/**
 * Serializable token record filled by TokenParser from one data element.
 */
public class TokenInfo implements Serializable
{
    private String clientId;
    
    /**
     * Kept as the raw text of expires_in; it is not converted to a number.
     */
    private String expiresIn;
    
    private String token;
    
    private String scopes;

    private String icon;

    private String appName;
    
    /**
     * Setter method
     *
     * @param clientId the clientId to set
     */
    
    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    
    /**
     * Setter method
     *
     * @param expiresIn the expiresIn to set
     */
    
    public void setExpiresIn(String expiresIn)
    {
        this.expiresIn = expiresIn;
    }

    
    /**
     * Setter method
     *
     * @param token the token to set
     */
    
    public void setToken(String token)
    {
        this.token = token;
    }

    
    /**
     * Setter method
     *
     * @param scopes the scopes to set
     */
    
    public void setScopes(String scopes)
    {
        this.scopes = scopes;
    }

    
    /**
     * Setter method
     *
     * @param icon the icon to set
     */
    
    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    
    /**
     * Setter method
     *
     * @param appName the appName to set
     */
    
    public void setAppName(String appName)
    {
        this.appName = appName;
    }
      
}
