/*
 * Holds one parsed category: its id, its display value, the version it came with and an optional
 * list of child id/value pairs.
 */
package cn.com.prinofen.parse.xml;

import java.util.ArrayList;

public class Category
{
    private String version;
    
    private String id;
    
    private String value;
    
    private ArrayList<KeyValuePair> subItems;
    
    /**
     * Returns "" in place of null, so callers can call equals on the result without a null check.
     */
    public String getVersion()
    {
        if (this.version != null)
            return this.version;
        else
            return "";
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getValue()
    {
        return value;
    }
    
    public void setValue(String value)
    {
        this.value = value;
    }
    
    /**
     * Stays null when no child pairs were ever set.
     */
    public ArrayList<KeyValuePair> getSubItems()
    {
        return subItems;
    }
    
    public void setSubItems(ArrayList<KeyValuePair> subItems)
    {
        this.subItems = subItems;
    }
   
}
