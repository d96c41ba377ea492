/*
 * Carries search request parameters, marked @ProtoMember 1 to 5, behind plain accessors: three
 * strings (resultAttributes, sid, keywords) and two ints used for paging.
 */
package cn.com.prinofen.protobuf.pgroup;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class PGSearchGroupV5ReqArgs extends ProtoEntity {
    /**
     * resultAttributes is a single string, not a list. Any format inside it is left to the code
     * that fills it.
     */
    @ProtoMember(1)
    private String resultAttributes;
    @ProtoMember(2)
    private String sid;
    @ProtoMember(3)
    private String keywords;
    /**
     * pageSize and pageNo are stored exactly as given. No range check stops zero or negative
     * values, and an unset value reads 0.
     */
    @ProtoMember(4)
    private int pageSize;
    @ProtoMember(5)
    private int pageNo;

    public String toString() {
        return "PGSearchGroupV5ReqArgs [resultAttributes=" + resultAttributes + ", sid=" + sid + ", keywords="
                + keywords + ", pageSize=" + pageSize + ", pageNo=" + pageNo + "]";
    }

    public String getResultAttributes() {
        return resultAttributes;
    }

    public void setResultAttributes(String resultAttributes) {
        this.resultAttributes = resultAttributes;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
