package cn.com.prinofen.parse.xml;

import java.io.Serializable;
import java.util.List;

/**
 * Groups users under the gamerId taken from the first attribute of a gamer tag.
 */
public class Gamer implements Serializable
{
    private String gamerId;
    
    private List<GamerUser> users;
    
    /**
     * Getter method
     *
     * @return the gamerId
     */
    
    public String getGamerId()
    {
        return gamerId;
    }
    
    /**
     * Setter method
     *
     * @param gamerId the gamerId to set
     */
    
    public void setGamerId(String gamerId)
    {
        this.gamerId = gamerId;
    }
    
    /**
     * Getter method
     *
     * @return the users
     */
    
    public List<GamerUser> getUsers()
    {
        return users;
    }
    
    /**
     * Setter method
     *
     * @param users the users to set
     */
    
    public void setUsers(List<GamerUser> users)
    {
        // Stores the list passed in, not a copy.
        this.users = users;
    }
   
}
