/*
 * Response to setting a scheduled reminder: a status code, the list version, the new reminder id
 * and version, an error reason and an optional verification result. Fields are stored and returned
 * unchanged, so interpreting NA or empty values is left to the caller.
 */
package cn.com.prinofen.protobuf.schedulesms;

import cn.com.prinofen.protobuf.account.CertificationRspArgs;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * 设置定时提醒的返回消息
 * 
 */
public class SSSetScheduleSmsV5RspArgs extends ProtoEntity {

    /**
     * 200 代表成功 别的值（可查看相关的返回码） 代表不成功
     */
    @ProtoMember(1)
    private int statusCode;

    /**
     * 向服务器请求返回的定时提醒 列表的版本，手机存入本地，下次请求的时候带上 空=没有 NA = 后台特殊标识
     */
    @ProtoMember(2)
    private String scheduleSmsListVersion;

    /**
     * 向服务器请求返回的添加的定时提醒ID，在设置定时提醒返回成功时使用 NA 不成功的情况下
     * 更新该字段，如果成功则后台提示所设置的定时提醒不存在
     */
    @ProtoMember(3)
    private String scheduleSmsId;

    /**
     * NA = 不成功 ASDSDDV = 成功
     */
    @ProtoMember(4)
    private String scheduleSmsVersion;

    /**
     * 结束定时提醒的错标识
     */
    @ProtoMember(5)
    private String errorReason;

    /**
     * 服务器要求短信验证的返回结果，有些服务器不需要短信验证的返回结果为空
     */
    @ProtoMember(6)
    private CertificationRspArgs verificationResult;

    /**
     * Prints all six fields, with verificationResult rendered through its own toString or as null.
     * Status 200, list version v1, id 5, reminder version s1 and nothing else set give
     * SSSetScheduleSmsV5RspArgs [statusCode=200, scheduleSmsListVersion=v1, scheduleSmsId=5,
     * scheduleSmsVersion=s1, errorReason=null, verificationResult=null].
     */
    @Override
    public String toString() {
        return "SSSetScheduleSmsV5RspArgs [statusCode=" + statusCode + ", scheduleSmsListVersion=" + scheduleSmsListVersion + ", scheduleSmsId="
                + scheduleSmsId + ", scheduleSmsVersion=" + scheduleSmsVersion + ", errorReason=" + errorReason + ", verificationResult="
                + verificationResult + "]";
    }

    /**
     * An unset statusCode reads 0, which is not 200 and so counts as failure under the rule on the
     * field.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getScheduleSmsListVersion() {
        return scheduleSmsListVersion;
    }

    public void setScheduleSmsListVersion(String scheduleSmsListVersion) {
        this.scheduleSmsListVersion = scheduleSmsListVersion;
    }

    public String getScheduleSmsId() {
        return scheduleSmsId;
    }

    public void setScheduleSmsId(String scheduleSmsId) {
        this.scheduleSmsId = scheduleSmsId;
    }

    public String getScheduleSmsVersion() {
        return scheduleSmsVersion;
    }

    public void setScheduleSmsVersion(String scheduleSmsVersion) {
        this.scheduleSmsVersion = scheduleSmsVersion;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public CertificationRspArgs getVerificationResult() {
        return verificationResult;
    }

    public void setVerificationResult(CertificationRspArgs verificationResult) {
        this.verificationResult = verificationResult;
    }

}
