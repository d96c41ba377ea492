/*
 * Plain holder for one expression as the shop code uses it, with text fields set by the
 * six-argument constructor or one at a time through the setters.
 */
package cn.com.prinofen.expression.shop;

/**
 * 表情：名称、ID、类型、提示文字、缩略图路径和表情文件路径。
 */
public class Em
{
    public String mName;

    public String mImage;

    private String mId;

    private String mType;

    private String mTip;

    private String mIcon;

    /**
     * Leaves every field null; callers fill them through the setters or by writing the public
     * mName and mImage directly.
     */
    public Em()
    {
    }

    /**
     * Arguments come as name, id, type, tip, icon, image, which is not the order the fields are
     * declared in, and all are strings, so swapped arguments still compile.
     */
    public Em(String name, String id, String type, String tip, String icon, String image)
    {
        this.mName = name;
        this.mId = id;
        this.mType = type;
        this.mTip = tip;
        this.mIcon = icon;
        this.mImage = image;
    }

    public String getmName()
    {
        return mName;
    }

    public void setmName(String mName)
    {
        this.mName = mName;
    }

    public String getmImage()
    {
        return mImage;
    }

    public void setmImage(String mImage)
    {
        this.mImage = mImage;
    }

    public String getmId()
    {
        return mId;
    }

    public void setmId(String mId)
    {
        this.mId = mId;
    }

    public String getmTip()
    {
        return mTip;
    }

    public void setmTip(String mTip)
    {
        this.mTip = mTip;
    }

    public String getmIcon()
    {
        return mIcon;
    }

    public void setmIcon(String mIcon)
    {
        this.mIcon = mIcon;
    }
}
