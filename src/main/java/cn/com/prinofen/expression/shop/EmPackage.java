/*
 * Immutable, serializable record of an installed expression package, with all five fields fixed in
 * the constructor.
 */
package cn.com.prinofen.expression.shop;

/**
 * 已安装的表情包：ID、名称、类型和彩色、灰色图标路径。
 */
public class EmPackage implements java.io.Serializable
{
    private final String mId;

    private final String mName;

    private final String mType;

    private final String mIconColor;

    private final String mIconGray;

    public EmPackage(String id, String name, String type, String iconColor, String iconGray)
    {
        this.mId = id;
        this.mName = name;
        this.mType = type;
        this.mIconColor = iconColor;
        this.mIconGray = iconGray;
    }

    /**
     * The id is the only value this class hands out; the other four fields stay inside the object.
     */
    public String getmId()
    {
        return mId;
    }
}
