/*
 * Message body with a conversation id and two int counts, packageCount and length, at @ProtoMember
 * tags 1 to 3, plus a toString that prints all three.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

@Deprecated
public class BNMMSendFinishReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String convId;
    @ProtoMember(2)
    private int packageCount;
    @ProtoMember(3)
    private int length;

    public BNMMSendFinishReqArgs() {
        super();
    }

    /**
     * Labels the output BNMMSendFinishArgs, not the class name; all three fields appear.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BNMMSendFinishArgs [convId=");
        builder.append(convId);
        builder.append(", packageCount=");
        builder.append(packageCount);
        builder.append(", length=");
        builder.append(length);
        builder.append("]");
        return builder.toString();
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    /**
     * length is an int, so it cannot express sizes above Integer.MAX_VALUE, and no check ties it
     * to packageCount.
     */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
