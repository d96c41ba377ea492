/*
 * Groups three strings, version, url and description, under tags 1 to 3 as a ProtoEntity message,
 * each read and replaced through a plain getter and setter.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Reg2V5RspClient extends ProtoEntity {
    @ProtoMember(1)
    private String version;
    @ProtoMember(2)
    private String url;
    @ProtoMember(3)
    private String description;

    /**
     * Prints every field verbatim, including the full url and description, and prints null for any
     * field left unset.
     */
    public String toString() {
        return "Reg2V5RspClient [version=" + version + ", url=" + url + ", description=" + description + "]";
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
