/*
 * Holds a received multimedia share: fromGroupUri, a nested DGShareMultimediaFile, and the require
 * and supported fields at @ProtoMember tags 1 to 4, with a toString for logging.
 */
package cn.com.prinofen.protobuf.receiver;

import cn.com.prinofen.protobuf.group.DGShareMultimediaFile;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

@Deprecated
public class BNDGReceiveShareMultimediaRequest extends ProtoEntity{
    public static final String HISTORYMSG = "historymsg";
    public BNDGReceiveShareMultimediaRequest() {
        super();
    }
    
    @ProtoMember(1)
    private String fromGroupUri;
    @ProtoMember(2)
    private DGShareMultimediaFile shareMultimediaFile;
    @ProtoMember(3)
    private long Require;
    @ProtoMember(4)
    private String supported;
    
    /**
     * The output begins with the label PGReceiveShareMultimediaReqArgs rather than this class name
     * and shows only fromGroupUri and shareMultimediaFile. Require and supported are omitted, and
     * the nested file prints through its own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PGReceiveShareMultimediaReqArgs [fromGroupUri=");
        builder.append(fromGroupUri);
        builder.append(", shareMultimediaFile=");
        builder.append(shareMultimediaFile);
        builder.append("]");
        return builder.toString();
    }

    public String getFromGroupUri() {
        return fromGroupUri;
    }

    public void setFromGroupUri(String fromGroupUri) {
        this.fromGroupUri = fromGroupUri;
    }

    public DGShareMultimediaFile getShareMultimediaFile() {
        return shareMultimediaFile;
    }

    public void setShareMultimediaFile(DGShareMultimediaFile shareMultimediaFile) {
        this.shareMultimediaFile = shareMultimediaFile;
    }

    public long getRequire() {
        return Require;
    }

    /**
     * Writes the capitalized field Require; the lowercase parameter is a distinct name, so the
     * bare assignment does not shadow it.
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
