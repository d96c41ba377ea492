/*
 * Request to create a scheduled reminder: recipient URIs, send time, repeat type, message text,
 * the receipt flag and names, optional SMS verification data and an int sv. Values are stored as
 * given; none of the limits in the field comments, such as the 500 maximum for message or the
 * repeat types 0 to 7, are checked here.
 */
package cn.com.prinofen.protobuf.schedulesms;

import cn.com.prinofen.protobuf.account.CertificationReqArgs;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

/**
 * 设置定时提醒TLV消息
 * 
 */
public class SSSetScheduleSmsV5ReqArgs extends ProtoEntity {

    /**
     * 发送时间（发送特性以发送时间为准）
     * 
     * 10 个字节 用Long 存放 该条用户设置的定时提醒发送时间
     */
    @ProtoMember(2)
    private String sendTime;

    /**
     * 定时提醒循环类型
     * 
     * 0： 在发送时间以后，不再提醒 <br/>
     * 1：每天在发送时间后提醒 <br/>
     * 2：每周几在发送时间后提醒（即每周的某个星期几的发送时间后提醒 ） <br/>
     * 3：每个月几号在发送时间后提醒（即每个月的某天的发送时间后提醒） <br/>
     * 4：每年某个月某天在发送时间后提醒（即每年 某个月的某天的发送时间后提醒） <br/>
     * 5：每周发送时间后提醒 <br/>
     * 6：每月发送时间后提醒 <br/>
     * 7：每年发送时间后提醒<br/>
     */
    @ProtoMember(3)
    private int type;

    /**
     * 定时提醒内容，最大值为500</br>
     * TLV： 20 00 内容长度 定时提醒内容
     */
    @ProtoMember(4)
    private String message;

    /**
     * 是否需要在提醒内容后面加上（@所有人）
     */
    @ProtoMember(5)
    private int receipt;

    /**
     * 格式为名称+空格，多个成员之间以空格分隔。 为空表示不查阅用户
     * 
     * TLV:21 00 成员名单长度 成员名单
     */
    @ProtoMember(6)
    private String receiptNames;

    /**
     * 验证信息没有则不带TLV字段（开启短信验证功能以后） TLV:03 00 验证码 短信验证码
     */
    @ProtoMember(7)
    private CertificationReqArgs verificationInfo;

    /** URI 列表 */
    @ProtoMember(1)
    private List<String> receiverUris;

    /**
     * Tags run 1 to 8, with receiverUris at tag 1 even though it is declared just above this
     * field.
     */
    @ProtoMember(8)
    private int sv;

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReceipt() {
        return receipt;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public String getReceiptNames() {
        return receiptNames;
    }

    public void setReceiptNames(String receiptNames) {
        this.receiptNames = receiptNames;
    }

    public CertificationReqArgs getVerificationInfo() {
        return verificationInfo;
    }

    public void setVerificationInfo(CertificationReqArgs verificationInfo) {
        this.verificationInfo = verificationInfo;
    }

    /**
     * Returns the caller's list reference as stored, so toString reflects any later change to that
     * list.
     */
    public List<String> getReceiverUris() {
        return receiverUris;
    }

    public void setReceiverUris(List<String> receiverUris) {
        this.receiverUris = receiverUris;
    }

    public int getSv() {
        return sv;
    }

    public void setSv(int sv) {
        this.sv = sv;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The null check keeps the for-each loop from throwing NullPointerException when no URIs
        // were set; the URI part is then left out entirely.
        if (receiverUris != null) {
            sb.append("receiverUris:");
            for (String uri : receiverUris) {
                sb.append(uri).append("|");
            }
        }
        // Each URI is followed by a bar, and the labels after sendTime have no colon: URIs a and
        // b, sendTime t, type 1, message m, receipt 0 give
        // receiverUris:a|b|;sendTime:t;type1;messagem;receipt0. receiptNames, verificationInfo and
        // sv are not printed.
        sb.append(";sendTime:" + sendTime).append(";type" + type).append(";message" + message).append(";receipt" + receipt);
        return sb.toString();
    }

}
