package cn.com.prinofen.parse.xml;

import java.io.Serializable;

/**
 * Serializable details of one app, filled by AppDetailParser. Without a serialVersionUID, adding
 * or removing fields changes the default serialized form.
 */
public class AppDetail implements Serializable
{
    private String name;
    
    /**
     * May hold several values joined by "##": two icon elements with texts "a" and "b" give
     * "a##b".
     */
    private String icon;
    
    /**
     * Joined with "##" in the same way as icon, in document order.
     */
    private String image;
    
    private String type;
    
    private String launch;
    
    private String owner;
    
    private String url;
    
    private String desc;
    
    private String sign;
    
    private String id;

    
    /**
     * Getter method
     *
     * @return the name
     */
    
    public String getName()
    {
        return name;
    }

    
    /**
     * Setter method
     *
     * @param name the name to set
     */
    
    public void setName(String name)
    {
        this.name = name;
    }

    
    /**
     * Getter method
     *
     * @return the type
     */
    
    public String getType()
    {
        return type;
    }

    
    /**
     * Setter method
     *
     * @param type the type to set
     */
    
    public void setType(String type)
    {
        this.type = type;
    }

    
    /**
     * Getter method
     *
     * @return the owner
     */
    
    public String getOwner()
    {
        return owner;
    }

    
    /**
     * Setter method
     *
     * @param owner the owner to set
     */
    
    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    
    /**
     * Getter method
     *
     * @return the icon
     */
    
    public String getIcon()
    {
        return icon;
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
     * Getter method
     *
     * @return the image
     */
    
    public String getImage()
    {
        return image;
    }

    
    /**
     * Setter method
     *
     * @param image the image to set
     */
    
    public void setImage(String image)
    {
        this.image = image;
    }

    
    /**
     * Getter method
     *
     * @return the url
     */
    
    public String getUrl()
    {
        return url;
    }

    
    /**
     * Setter method
     *
     * @param url the url to set
     */
    
    public void setUrl(String url)
    {
        this.url = url;
    }

    
    /**
     * Getter method
     *
     * @return the launch
     */
    
    public String getLaunch()
    {
        return launch;
    }

    
    /**
     * Setter method
     *
     * @param launch the launch to set
     */
    
    public void setLaunch(String launch)
    {
        this.launch = launch;
    }

    
    /**
     * Getter method
     *
     * @return the desc
     */
    
    public String getDesc()
    {
        return desc;
    }

    
    /**
     * Setter method
     *
     * @param desc the desc to set
     */
    
    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    
    /**
     * Getter method
     *
     * @return the sign
     */
    
    public String getSign()
    {
        return sign;
    }

    
    /**
     * Setter method
     *
     * @param sign the sign to set
     */
    
    public void setSign(String sign)
    {
        this.sign = sign;
    }

    
    /**
     * Setter method
     *
     * @param id the id to set
     */
    
    public void setId(String id)
    {
        this.id = id;
    }
}
