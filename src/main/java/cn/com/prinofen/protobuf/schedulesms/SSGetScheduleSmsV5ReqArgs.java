/*
 * Same shape as SSDeleteScheduleSmsV5ReqArgs: a list of string ids under @ProtoMember(1), stored
 * and returned by reference with no null or duplicate checks.
 */
package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class SSGetScheduleSmsV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<String> id;

    public String toString() {
        return "SSGetScheduleSmsV5ReqArgs [id=" + id + "]";
    }

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }
}
