/*
 * Holds a list of BNPGDeleteMemberV5Member entries as a ProtoEntity; toString prints each entry
 * through its own toString.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class BNPGDeleteMemberV5ReqArgs extends ProtoEntity {
    /**
     * Null until set; the getter returns the stored list itself.
     */
    @ProtoMember(1)
    private List<BNPGDeleteMemberV5Member> memberList;

    public String toString() {
        return "BNPGDeleteMemberV5ReqArgs [memberList=" + memberList + "]";
    }

    public List<BNPGDeleteMemberV5Member> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<BNPGDeleteMemberV5Member> memberList) {
        this.memberList = memberList;
    }
}
