/*
 * Mutable record of one package entry from the local package list file, with public fields that
 * callers read and write directly.
 */
package cn.com.prinofen.expression.shop;

/**
 * 表情包在本地表情包列表文件中的完整信息。
 */
public class EmPackagef
{
    public String mId;

    public String mName;

    public String mType;

    public String mIconColor;

    public String mIconGray;

    public String mVip;

    public String mExpired;

    public String mCopyright;

    /**
     * Arguments map one to one onto the fields in declaration order; nothing is checked, so null
     * values are kept as they are.
     */
    public EmPackagef(String id, String name, String type, String iconColor, String iconGray,
            String vip, String expired, String copyright)
    {
        this.mId = id;
        this.mName = name;
        this.mType = type;
        this.mIconColor = iconColor;
        this.mIconGray = iconGray;
        this.mVip = vip;
        this.mExpired = expired;
        this.mCopyright = copyright;
    }
}
