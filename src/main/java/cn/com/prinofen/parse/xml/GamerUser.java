package cn.com.prinofen.parse.xml;

import java.io.Serializable;

/**
 * Serializable user entry of a Gamer, filled by GamerParser from the userid, nickname and
 * localname tags.
 */
public class GamerUser implements Serializable
{
    private String userId;
    
    private String localName;
    
    private String nickname;
    
    /**
     * Getter method
     *
     * @return the userId
     */
    
    public String getUserId()
    {
        return userId;
    }
    
    /**
     * Setter method
     *
     * @param userId the userId to set
     */
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    /**
     * Getter method
     *
     * @return the localName
     */
    
    public String getLocalName()
    {
        return localName;
    }
    
    /**
     * Setter method
     *
     * @param localName the localName to set
     */
    
    public void setLocalName(String localName)
    {
        this.localName = localName;
    }
    
    /**
     * Getter method
     *
     * @return the nickname
     */
    
    public String getNickname()
    {
        return nickname;
    }
    
    /**
     * Setter method
     *
     * @param nickname the nickname to set
     */
    
    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }
   
}
