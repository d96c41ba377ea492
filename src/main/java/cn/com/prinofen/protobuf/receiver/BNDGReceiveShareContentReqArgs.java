/*
 * Holds a received share: the fromGroupUri string, a nested DGShareContent payload, and the
 * require and supported pair, at @ProtoMember tags 1 to 4.
 */
package cn.com.prinofen.protobuf.receiver;

import cn.com.prinofen.protobuf.group.DGShareContent;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * 
 * @description: 接收到讨论组分享内容
 *
 */
@Deprecated
public class BNDGReceiveShareContentReqArgs extends ProtoEntity {
    public static final String HISTORYMSG = "historymsg";
    public BNDGReceiveShareContentReqArgs() {
        super();
    }
    
    @ProtoMember(1)
    private String fromGroupUri;
    @ProtoMember(2)
    private DGShareContent shareContent;
    @ProtoMember(3)
    private long Require;
    @ProtoMember(4)
    private String supported;

    public String getFromGroupUri() {
        return fromGroupUri;
    }

    public void setFromGroupUri(String fromGroupUri) {
        this.fromGroupUri = fromGroupUri;
    }

    /**
     * Returns the nested DGShareContent object itself, not a copy, so changes to it show in this
     * message.
     */
    public DGShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(DGShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public long getRequire() {
        return Require;
    }

    /**
     * No this. is needed here: the parameter require and the field Require differ in case, so they
     * are separate names.
     */
    public void setRequire(long require) {
        Require = require;
    }

    public String getSupported() {
        return supported;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }
}
