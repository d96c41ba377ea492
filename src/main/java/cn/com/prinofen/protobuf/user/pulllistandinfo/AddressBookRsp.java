/*
 * One result entry in UploadAddressBookRspArgs describing a looked-up number: an int userId and
 * sid, a long mobile, and strings for isCMCC, subPrinofen, carrier and region.
 */
package cn.com.prinofen.protobuf.user.pulllistandinfo;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AddressBookRsp extends ProtoEntity {
    @ProtoMember(1)
    private int userId;
    /**
     * A String, not a boolean, so its value must be compared as text, and it is null when absent.
     */
    @ProtoMember(2)
    private String isCMCC;
    @ProtoMember(3)
    private int sid;
    @ProtoMember(4)
    private String subPrinofen;
    @ProtoMember(5)
    private String carrier;
    @ProtoMember(6)
    private String region;
    /**
     * Primitive long, unlike the boxed Long in AddressBookReq, so a number that was never set
     * reads as 0 and cannot be told apart from a real 0.
     */
    @ProtoMember(7)
    private long mobile;

    public String toString() {
        return "AddressBookRsp [userId=" + userId + ", isCMCC=" + isCMCC + ", sid=" + sid + ", subPrinofen="
                + subPrinofen + ", carrier=" + carrier + ", region=" + region + ", mobile=" + mobile + "]";
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getIsCMCC() {
        return isCMCC;
    }

    public void setIsCMCC(String isCMCC) {
        this.isCMCC = isCMCC;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getSubPrinofen() {
        return subPrinofen;
    }

    public void setSubPrinofen(String subPrinofen) {
        this.subPrinofen = subPrinofen;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }
}
