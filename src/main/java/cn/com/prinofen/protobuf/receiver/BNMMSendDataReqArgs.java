/*
 * One numbered packet of binary data for a conversation: a sender id, a conversation id, a packet
 * number and raw bytes. compareTo orders packets by packageNumber alone, so a list of them sorts
 * into ascending packet-number order.
 */
package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.Arrays;

@Deprecated
public class BNMMSendDataReqArgs extends ProtoEntity implements Comparable<BNMMSendDataReqArgs>{
    @ProtoMember(1)
    private int senderUserid;
    @ProtoMember(2)
    private String convId;
    @ProtoMember(3)
    private int packageNumber;
    @ProtoMember(4)
    private byte[] data;

    public BNMMSendDataReqArgs() {
        super();
    }

    /**
     * Arrays.toString prints every byte as a decimal, so a large payload makes a long log line;
     * null data prints as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BNMMSendDataArgs [senderUserid=");
        builder.append(senderUserid);
        builder.append(", convId=");
        builder.append(convId);
        builder.append(", packageNumber=");
        builder.append(packageNumber);
        builder.append(", data=");
        builder.append(Arrays.toString(data));
        builder.append("]");
        return builder.toString();
    }

    public int getSenderUserid() {
        return senderUserid;
    }

    public void setSenderUserid(int senderUserid) {
        this.senderUserid = senderUserid;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Uses explicit comparisons rather than subtraction, which avoids int overflow: 3 against 5
     * gives -1, 5 against 3 gives 1, and equal numbers give 0. Only packageNumber counts, so in a
     * sorted set two packets with the same number collide, and a null argument throws
     * NullPointerException.
     */
    @Override
    public int compareTo(BNMMSendDataReqArgs another) {
        return packageNumber == another.getPackageNumber() ? 0 : (packageNumber > another
                .getPackageNumber()) ? 1 : -1;
    }
}
