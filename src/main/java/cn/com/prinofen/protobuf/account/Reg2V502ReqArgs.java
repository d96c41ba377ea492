/*
 * Holds a login request as a ProtoEntity with sixteen members numbered 1 to 16, plus static
 * helpers for filling them. The CAP_*, CAPEX_* and EVENTS_* constants are single-bit flags for the
 * caps, capsex and events fields, and several combine with bitwise OR. STATUS_* and
 * ISOLATE_ONLINE_* are fixed codes for status and isolateOnline. formatParam joins several strings
 * into one semicolon-separated string. Fields keep Java defaults until set, so an unset int reads
 * 0 and an unset String or nested object reads null.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class Reg2V502ReqArgs extends ProtoEntity {
    /**
     * 登录的手机号
     */
    @ProtoMember(1)
    private long mobile;
    /**
     * 登录类型：0无密码登录，1密码登录
     */
    @ProtoMember(2)
    private int regType;
    /**
     * response类型：0none，1单响应，2双响应
     */
    @ProtoMember(3)
    private int resType;
    /**
     * 二阶段校验响应头
     */
    @ProtoMember(4)
    private String response;

    /**
     * 登录认证参数，格式：授权码 密码 图片验证码 随机数 图片id 预登摘要，用空格分割，这些参数都可为无
     */
    @ProtoMember(5)
    private CertificationReqArgs certification;

    /**
     * 用户在线状态，0隐身或400在线
     */
    @ProtoMember(6)
    private int status;

    /**
     * Takes ISOLATE_ONLINE_TRUE (0) or ISOLATE_ONLINE_FALSE (1). Because the TRUE constant is 0, a
     * request that never sets this field carries ISOLATE_ONLINE_TRUE.
     */
    @ProtoMember(7)
    private int isolateOnline;

    @ProtoMember(8)
    private String platform;

    @ProtoMember(9)
    private String version;

    /**
     * 机器码：由IMSI+设备型号编码组成
     */
    @ProtoMember(10)
    private String machineCode;
    /**
     * 终端支持的Capability的编码，各位含义见CAP_*常量
     */
    @ProtoMember(11)
    private String caps;

    /**
     * 终端支持的CapabilityEx的编码，各位含义见CAPEX_*常量
     */
    @ProtoMember(12)
    private String capsex;

    /**
     * 接收的多端事件类型，每一位对应一类事件，各位含义见EVENTS_*常量
     */
    @ProtoMember(13)
    private String events;

    @ProtoMember(14)
    private String oem;

    @ProtoMember(15)
    private String statistics;

    /**
     * 请求证书域列表
     */
    @ProtoMember(16)
    private String credentialDomains;

    /**
     * Prints every member, including the nested certification. Unset Strings appear as "null" and
     * unset ints as 0.
     */
    public String toString() {
        return "Reg2V502ReqArgs [mobile=" + mobile + ", regType=" + regType + ", resType=" + resType + ", response="
                + response + ", certification=" + certification + ", status=" + status + ", isolateOnline="
                + isolateOnline + ", platform=" + platform + ", version=" + version + ", machineCode=" + machineCode
                + ", caps=" + caps + ", capsex=" + capsex + ", events=" + events + ", oem=" + oem + ", statistics="
                + statistics + ", credentialDomains=" + credentialDomains + "]";
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public int getRegType() {
        return regType;
    }

    /**
     * Stored without a range check, so values other than the 0 and 1 described on the field pass
     * through unchanged.
     */
    public void setRegType(int regType) {
        this.regType = regType;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public CertificationReqArgs getCertification() {
        return certification;
    }

    public void setCertification(CertificationReqArgs certification) {
        this.certification = certification;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsolateOnline() {
        return isolateOnline;
    }

    public void setIsolateOnline(int isolateOnline) {
        this.isolateOnline = isolateOnline;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getCaps() {
        return caps;
    }

    public void setCaps(String caps) {
        this.caps = caps;
    }

    public String getCapsex() {
        return capsex;
    }

    public void setCapsex(String capsex) {
        this.capsex = capsex;
    }

    public String getEvents() {
        return events;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public String getOem() {
        return oem;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public String getCredentialDomains() {
        return credentialDomains;
    }

    public void setCredentialDomains(String credentialDomains) {
        this.credentialDomains = credentialDomains;
    }

    /**
     * 格式化用户参数
     */
    public static String formatParam(String... param) {
        // Stays null when param is null or has no elements, so formatParam() returns null rather
        // than an empty string.
        String p = null;
        // 将多个参数拼接成一个参数字符串
        if (null != param && param.length > 0) {
            // A single element is returned as-is without a separator: formatParam("x") gives "x",
            // and a lone null element gives null.
            if (param.length == 1) {
                p = param[0];
            }
            else {
                StringBuffer sb = new StringBuffer();
                int len = param.length;
                for (int i = 0; i < len; ++i) {
                    // StringBuffer.append turns a null element into the text "null", so ("a",
                    // null) yields "a;null".
                    sb.append(param[i]);
                    // The separator goes only between elements, never after the last:
                    // ("a","b","c") gives "a;b;c". Elements already containing ';' are not
                    // escaped, so such a result cannot be split back into the same parts.
                    if (i != len - 1) sb.append(';');
                }
                p = sb.toString();
            }
        }
        return p;
    }

    // 用户所有可用能力
    public static final String USER_PARAM_ALL = "v4default";

    // capex 定义
    // user param for sub cap ability
    public static final int CAPEX_NC                      = 0x001;       // 网真能力
    /**
     * Each CAPEX_ value is a distinct single bit, but they are declared out of numeric order, so
     * check the hex values rather than the neighbouring lines before picking a bit for a new flag.
     */
    public static final int CAPEX_DISCUSSION_GROUP_PIC    = 0x8000;      // 讨论组图片传输能力设置
    public static final int CAPEX_DISCUSSION_GROUP_FILE   = 0x10000;     // 讨论组文件传输能力设置
    public static final int CAPEX_MULTI_VIDEO             = 0x40000;     // 讨论组视频传输能力设置
    public static final int CAPEX_RTMP                    = 0x20000;     // RTMP能力设置
    public static final int CAPEX_OFFLINE_NUDGE           = 0x4000;      // 离线抖动
    public static final int CAPEX_CCFROM_MSG              = 0x80000;     // 飞信号抄送
    public static final int CAPEX_DG_GROUP_MULTIMEDIA     = 0x200000;    // 隐私圈多媒体
    public static final int CAPEX_GROUP_MULTIMEDIA        = 0x100000;    // 群多媒体
    public static final int CAPEX_IMSVoip                 = 0x1000000;   // IMS语音
    /**
     * The two CAPES_ constants use bits 25 and 27 of the same bit space as CAPEX_, so a new CAPEX_
     * flag must avoid those bits too.
     */
    public static final int CAPES_MESSAGE_SLIENT          = 0x2000000;   // Event: 1<<25 消息免打扰
    public static final int CAPES_CCPGMULITI_NOTIFY       = 0x8000000;   //Event: 1<<27 语音会Notify
    /**
     * As an int literal, 0x80000000 is Integer.MIN_VALUE (bit 31, negative). Widening it to long
     * sign-extends it to 0xFFFFFFFF80000000L, which also sets bits 32 to 63, including the bit of
     * CAPEX_DFF.
     */
    public static final int CAPEX_MYDEVICE                = 0x80000000;// 我的设备(MAX_VALU)
    public static final int CAPEX_ROAMING                 = 0x10000000;  // 免漫游
    /**
     * Declared long because bit 33 (0x200000000) lies beyond the 32 bits of an int, so any mask
     * that includes it must be a long.
     */
    public static final long CAPEX_DFF						= 0x200000000L; // 超大文件能力

    // user param for cap ability
    public static final int CAP_NONE              = 0x00000000;
    /**
     * CAP_SIMPLE_IM through CAP_ACITVITY_SYSTEM_MSG are distinct single bits from bit 0 up to bit
     * 30. Bit 9 (0x200) has no constant.
     */
    public static final int CAP_SIMPLE_IM         = 0x00000001;
    public static final int CAP_IM_SESSION        = 0x00000002;
    public static final int CAP_TEMP_GROUP        = 0x00000004;
    public static final int CAP_POC               = 0x00000008;
    public static final int CAP_PERSONAL_GROUP    = 0x00000010;
    public static final int CAP_XENO_IM           = 0x00000020;
    public static final int CAP_DIRECT_SMS        = 0x00000040;
    public static final int CAP_SMS_TO_PRINOFEN     = 0x00000080;
    public static final int CAP_IM_RELAY          = 0x00000100;
    public static final int CAP_MULTI_CLIENT      = 0x00000400;  // 去掉显示
    public static final int CAP_ROBOT_AGENT       = 0x00000800;
    public static final int CAP_SMS_TO_PRINOFEN_V2  = 0x00001000;
    public static final int CAP_NOT_ACCEPT_MESSAGE = 0x00002000;
    public static final int CAP_NOT_ACCEPT_CONTACTS = 0x00004000;
    public static final int CAP_CC_FROM_SMS       = 0x00008000;
    public static final int CAP_OFFLINE_FILE      = 0x00010000;
    public static final int CAP_SEF_MO            = 0x00020000;
    public static final int CAP_SMS_GROUP_MSG     = 0x00040000;
    public static final int CAP_OFFLINE_MSG_PIC   = 0x00080000;
    public static final int CAP_AL_INFO           = 0x00100000;
    public static final int CAP_HARWORD_TIPS      = 0x00200000;
    public static final int CAP_AUDIO_TRANS       = 0x00400000;
    public static final int CAP_AGE_HIDE_TIPS     = 0x00800000;
    public static final int CAP_UT_CLIENT         = 0x01000000;
    public static final int CAP_OBJECT_HANDLE 	  = 0x02000000;
    public static final int CAP_MARKETING         = 0x04000000;          // 屏蔽NPS消息
    public static final int CAP_SHARE_CONTENT     = 0x08000000; // 屏蔽分享推送消息
    public static final int CAP_NICK_NAME_USER    = 0x10000000;  // 昵称用户登录AppEasterEgg
    public static final int CAP_DISCUSSION_GROUP  = 0x20000000;  // 讨论组
    public static final int CAP_ACITVITY_SYSTEM_MSG = 0x40000000; // 屏蔽系统活动推送消息
    /**
     * 0x1f7 is the OR of CAP_SIMPLE_IM, CAP_IM_SESSION, CAP_TEMP_GROUP, CAP_PERSONAL_GROUP,
     * CAP_XENO_IM, CAP_DIRECT_SMS, CAP_SMS_TO_PRINOFEN and CAP_IM_RELAY
     * (0x1|0x2|0x4|0x10|0x20|0x40|0x80|0x100). Bit 3, CAP_POC (0x8), is left clear.
     */
    public static final int CAP_V4_DEFAULT        = 0x000001f7; // 每个能力终端V4默认带参数

    /**
     * EVENTS_ flags fill bits 0 to 6 in order, so all seven together give the mask 0x7f.
     */
    public static final int EVENTS_CONTACT        = 0x00000001;  // contact
    public static final int EVENTS_PERMISSION     = 0x00000002;
    public static final int EVENTS_SYSTEM_MESSAGE = 0x00000004;
    public static final int EVENTS_PERSONAL_GROUP = 0x00000008;
    public static final int EVENTS_FEEDS          = 0x00000010;
    public static final int EVENTS_COMPACT        = 0x00000020;
    public static final int EVENTS_SYSTEM_NOTIFY  = 0x00000040;

    /**
     * STATUS_HIDE equals the int default, so a request whose status is never set carries
     * STATUS_HIDE.
     */
    public static final int STATUS_HIDE = 0;
    public static final int STATUS_ONLINE = 400;

    /**
     * This is the int form used by the isolateOnline member here. Reg2V5ReqArgs keeps the same
     * pair as the Strings "0" and "1".
     */
    public static final int ISOLATE_ONLINE_TRUE = 0; // 都不能多端
    public static final int ISOLATE_ONLINE_FALSE = 1;


}
