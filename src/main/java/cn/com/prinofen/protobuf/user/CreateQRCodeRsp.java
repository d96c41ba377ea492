/*
 * Carries an int status code under ProtoMember 1 and a picUri string under 2.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CreateQRCodeRsp extends ProtoEntity {
    @ProtoMember(1)
    private int statusCode;
    /**
     * picUri stays null until it is set, and toString then prints picUri=null.
     */
    @ProtoMember(2)
    private String picUri;

    public String toString() {
        return "CreateQRCodeRsp [statusCode=" + statusCode + ", picUri=" + picUri + "]";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getPicUri() {
        return picUri;
    }

    public void setPicUri(String picUri) {
        this.picUri = picUri;
    }
}
