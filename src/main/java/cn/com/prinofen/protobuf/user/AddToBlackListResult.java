/*
 * Describes one blacklisted contact: uri, sipUri, localName and an int userId, tagged 1 to 4 on a
 * ProtoEntity. AddToBlacklistV5RspArgs holds a list of these; the fields are independent stored
 * values with no check that uri and sipUri agree.
 */
package cn.com.prinofen.protobuf.user;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class AddToBlackListResult extends ProtoEntity {
    @ProtoMember(1)
    private String uri;
    @ProtoMember(2)
    private String sipUri;
    @ProtoMember(3)
    private String localName;
    /**
     * An int userId, matching the int in AddToBlacklistV5BlackedReq.
     */
    @ProtoMember(4)
    private int userId;

    public String toString() {
        return "AddToBlackListResult [uri=" + uri + ", sipUri=" + sipUri + ", localName=" + localName
                + ", userId=" + userId + "]";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSipUri() {
        return sipUri;
    }

    public void setSipUri(String sipUri) {
        this.sipUri = sipUri;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
