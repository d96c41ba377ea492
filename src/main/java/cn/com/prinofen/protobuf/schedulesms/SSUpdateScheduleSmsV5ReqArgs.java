/*
 * Request to edit an existing scheduled reminder: the reminder id, recipient URIs, send time,
 * repeat type, message, receipt flag and names, optional verification data and an int sv. It holds
 * the same fields as SSSetScheduleSmsV5ReqArgs plus the id, with each shared field's tag one
 * higher, so values must be copied between the two through getters and setters rather than by tag
 * number.
 */
package cn.com.prinofen.protobuf.schedulesms;

import cn.com.prinofen.protobuf.account.CertificationReqArgs;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

/**
 * 
 * 修改定时提醒 的请求消息
 * 
 */
public class SSUpdateScheduleSmsV5ReqArgs extends ProtoEntity {

    /**
     * 传 ID 过来掉此接口，N 代表不是 CMCC
     */
    @ProtoMember(1)
    private String id;

    /**
     * 设置定时提醒的发送时间
     */
    @ProtoMember(3)
    private String sendTime;

    /**
     * 定时提醒循环类型 0： 在发送时间以后，不再提醒 1 每天在发送时间后提醒 ； 2 每周几在发送时间后提醒（即每周的某个星期几的发送时间后提醒 ）
     * 3 每个月几号在发送时间后提醒（即每个月的某天的发送时间后提醒） 4 每年某个月某天在发送时间后提醒（即每年 某个月的某天的发送时间后提醒）
     * 5 每周发送时间后提醒 6 每月发送时间后提醒 7 每年发送时间后提醒
     */
    @ProtoMember(4)
    private int type;

    /**
     * 定时提醒内容，最大值为500
     */
    @ProtoMember(5)
    private String message;

    /**
     * 是否需要在提醒内容后面加上（@所有人）
     */
    @ProtoMember(6)
    private int receipt;

    /**
     * 格式为名称+空格，多个成员之间以空格分隔。 为空表示不查阅用户
     */
    @ProtoMember(7)
    private String receiptNames;

    /**
     * 验证信息 没有则不带TLV字段（开启短信验证功能以后） TLV:03 00 验证码 短信验证码
     */
    @ProtoMember(8)
    private CertificationReqArgs verificationInfo;

    /**
     * URI 列表
     */
    @ProtoMember(2)
    private List<String> receiverUris;

    /**
     * Tag 9 here matches tag 8 in the create request; receiverUris, declared just above, takes tag
     * 2, right after id.
     */
    @ProtoMember(9)
    private int sv;

    /**
     * The id is passed through untouched; the N value named in its comment gets no special
     * handling here.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
     * Returns the stored list reference itself, so changes made to it after setting show through
     * here.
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

}
