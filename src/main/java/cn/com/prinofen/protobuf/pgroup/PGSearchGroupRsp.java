/*
 * Describes one group entry with five string fields and two int fields, marked @ProtoMember 1 to
 * 7, each read and written by a plain getter and setter. It is the element type of groupList in
 * PGSearchGroupV5RspArgs, whose toString prints each entry through this class's toString.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGSearchGroupRsp extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private String name;
    @ProtoMember(3)
    private String introduce;
    /**
     * currentMemberCount and validType are ints and read 0 when unset, while the string fields
     * stay null.
     */
    @ProtoMember(4)
    private int currentMemberCount;
    /**
     * The field name begins with get, so its accessors are getGetGroupPortraitHds and
     * setGetGroupPortraitHds. Renaming the field means renaming both accessors and the toString
     * label.
     */
    @ProtoMember(5)
    private String getGroupPortraitHds;
    @ProtoMember(6)
    private String category;
    @ProtoMember(7)
    private int validType;

    public String toString() {
        return "PGSearchGroupRsp [uri=" + uri + ", name=" + name + ", introduce=" + introduce
                + ", currentMemberCount=" + currentMemberCount + ", getGroupPortraitHds="
                + getGroupPortraitHds + ", category=" + category + ", validType=" + validType + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getCurrentMemberCount() {
        return currentMemberCount;
    }

    public void setCurrentMemberCount(int currentMemberCount) {
        this.currentMemberCount = currentMemberCount;
    }

    public String getGetGroupPortraitHds() {
        return getGroupPortraitHds;
    }

    public void setGetGroupPortraitHds(String getGroupPortraitHds) {
        this.getGroupPortraitHds = getGroupPortraitHds;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getValidType() {
        return validType;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }
}
