/*
 * Carries three string fields, algorithm, type and text, tagged 1 to 3 as a ProtoEntity message
 * and reached through plain getters and setters.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class CertificationRspArgs extends ProtoEntity {
    @ProtoMember(1)
    private String algorithm;
    @ProtoMember(2)
    private String type;
    @ProtoMember(3)
    private String text;

    /**
     * Unset fields print as the text null, because Java string concatenation renders a null
     * reference that way.
     */
    public String toString() {
        return "CertificationRspArgs [algorithm=" + algorithm + ", type=" + type + ", text=" + text + "]";
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
