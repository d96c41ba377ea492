/*
 * Holds a received share: fromGroupUri, a PGShareContent payload, and the require and supported
 * pair at @ProtoMember tags 1 to 4, with a toString for logs. The fields are declared after the
 * constructor and toString; their tags, not their place in the file, identify them in serialized
 * form.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

@Deprecated
public class BNPGReceiveShareContentRequest extends ProtoEntity{
    public static final String HISTORYMSG = "historymsg";
    public BNPGReceiveShareContentRequest() {
        super();
    }
    
    /**
     * Shows only fromGroupUri and shareContent; Require and supported are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BNPGReceiveShareContentRequest [fromGroupUri=");
        builder.append(fromGroupUri);
        builder.append(", shareContent=");
        builder.append(shareContent);
        builder.append("]");
        return builder.toString();
    }

    @ProtoMember(1)
    private String fromGroupUri;
    @ProtoMember(2)
    private PGShareContent shareContent;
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

    public PGShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(PGShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public long getRequire() {
        return Require;
    }

    /**
     * The bare assignment reaches the field because Require and the parameter require differ in
     * case.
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
