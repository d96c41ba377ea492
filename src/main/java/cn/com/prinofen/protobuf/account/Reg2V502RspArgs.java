/*
 * Holds a login response as a ProtoEntity with ten members numbered 1 to 10: status code, server
 * time, certification, heartbeat period, PC activation flag, epid, credential data, client and
 * quota. The SC_* constants name values that statusCode can be compared against. Each accessor
 * stores or returns the field reference directly. The credentials getter hands out the stored List
 * itself, so changing that list changes this object.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class Reg2V502RspArgs extends ProtoEntity {
    // 500 系统状态
    public static final int SC_SERVICE_ERROR        = 500;        // 服务端登录服务状态错误，可能故障
    public static final int SC_SERVICE_BUSY         = 515;
    public static final int SC_PASSWORD_ERROR       = 401;        // 用户名或密码错误
    public static final int SC_PASSWORD_TIMEOUT     = 402;        // 密码输入超时次数
    public static final int SC_NOCE_REPEATED        = 403;        // Nonce 过期
    public static final int SC_USER_NOT_EXIST       = 404;        // 用户不存在
    public static final int SC_IS_SYSTEM_BLACKLIST  = 405;        // 用户被管理员封杀
    public static final int SC_SAVE_PASSWORD_EXPIRATION  = 407;
    public static final int SC_CLIENT_VERSION_TOO_LOW    = 409;
    public static final int SC_NOT_IN_SERVICE_AREA = 410;
    public static final int SC_SECURITY_CODE_ERROR =      420;        // 图像验证码错误
    public static final int SC_LOGIN_FREQUENT      =      424;
    public static final int SC_SERVICE_MAINTAINING =      530;        // 系统维护中
    public static final int SC_PASSWORD_ERROR_TOP_TIMES = 421;
    public static final int SC_USER_LOCKED              = 494;
    public static final int SC_USER_NOT_REGISTER      = 553;        // 用户未注册
    public static final int SC_SMS_LOGIN_TIMEOUT      = 571;        // 短信验证码接收超时
    public static final int SC_SMS_LOGIN_VERIFYCODE_ERROR = 573;    // 短信验证码错误
    public static final int SC_SMS_LOGIN_PASSWORD_ERROR       = 575;
    public static final int SC_SMS_LOGIN_MUCH                  = 574;//短信超过次数
    public static final int SC_DONT_ALLOW_MULTIPLE_SIGN_ON     = 436;  //不允许多端登录
    public static final int SC_IS_LOGGED_IN_MULTIPLE_CLIENTS   = 437;  //已登录多端用户，可以
    public static final int SC_IS_LOGGED_IN_NOT_SUPPORT_MULTIPLE_CLIENTS = 438;//已登录多端用户，但不支持多端用户
    public static final int SC_UNSUBSCRIBE_USER_NOT_BINDING_EMAIL        = 435; //未绑定邮箱的预销号用户
    public static final int SC_USER_IDENTITY_CHANGED                     = 430; //用户身份变化
    /**
     * 状态码
     */
    @ProtoMember(1)
    private int statusCode;
    /**
     * 服务器时间
     */
    @ProtoMember(2)
    private String serverTime;

    /**
     * 认证信息
     */
    @ProtoMember(3)
    private CertificationRspArgs certification;

    /**
     * 用于设定客户端心跳周期
     */
    @ProtoMember(4)
    private int timeOut;
    /**
     * PC 是否激活
     */
    @ProtoMember(5)
    private int pcActive;
    /**
     * epid
     */
    @ProtoMember(6)
    private String epid;
    /**
     * 暂时用不到
     */
    @ProtoMember(7)
    private String credentialKernel;

    /**
     * 拓展的证书列表信息
     */
    @ProtoMember(8)
    private List<Reg2RspCredential> credentials;
    
    @ProtoMember(9)
    private Reg2V5RspClient client;
    
    /** 额度信息 **/
    @ProtoMember(10)
    private Reg2V5RspQuota quota;
    
    /**
     * Leaves out certification and credentials, so neither appears in this text. Client and quota
     * are rendered through their own toString, or as "null" when unset.
     */
    public String toString() {
        return "Reg2V502RspArgs [statusCode=" + statusCode + ", serverTime =" + serverTime + ", timeOut =" + timeOut
                + ", pcActive =" + pcActive + ", epid =" + epid + ", credentialKernel =" + credentialKernel
                + ", client =" + client + ",quota  = "+quota+"]";
    }

    public CertificationRspArgs getCertification() {
        return certification;
    }

    public void setCertification(CertificationRspArgs certification) {
        this.certification = certification;
    }

    /**
     * Returns the stored list itself, which is null rather than empty when the member was never
     * set.
     */
    public List<Reg2RspCredential> getCredentials() {
        return credentials;
    }

    public void setCredentials(List<Reg2RspCredential> credentials) {
        this.credentials = credentials;
    }

    /**
     * Defaults to 0 until set, and 0 matches none of the SC_* constants.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setClient(Reg2V5RspClient client) {
        this.client = client;
    }

    public String getCredentialKernel() {
        return credentialKernel;
    }

    public void setCredentialKernel(String credentialKernel) {
        this.credentialKernel = credentialKernel;
    }

    public String getEpid() {
        return epid;
    }

    public void setEpid(String epid) {
        this.epid = epid;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public int getPcActive() {
        return pcActive;
    }

    public void setPcActive(int pcActive) {
        this.pcActive = pcActive;
    }

    public Reg2V5RspQuota getQuota() {
        return quota;
    }

    public void setQuota(Reg2V5RspQuota quota) {
        this.quota = quota;
    }
}
