/*
 * Carries a login request and is marked @Deprecated. It has twenty-one members numbered 1 to 21,
 * plain accessors, a formatParam helper, and flag constants with the same values as those in
 * Reg2V502ReqArgs. Beyond the fields both classes share, it adds userVer, userParam, clientIpAddr,
 * apn, contactListVersion, smsPwd and mobileno. It holds isolateOnline as a String, with
 * ISOLATE_ONLINE_TRUE and ISOLATE_ONLINE_FALSE defined as "0" and "1" to match. Its constant set
 * has no CAPEX_MYDEVICE or CAPEX_DFF.
 */
package cn.com.prinofen.protobuf.account;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * The annotation only makes the compiler warn at places that use this class; behaviour at run time
 * is unchanged.
 */
@Deprecated
public class Reg2V5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private String oem;
    @ProtoMember(2)
    private String response;
    @ProtoMember(3)
    private String caps;
    @ProtoMember(4)
    private String events;
    @ProtoMember(5)
    private String userVer;
    @ProtoMember(6)
    private String userParam;
    /**
     * An unset status reads 0, which equals STATUS_HIDE below.
     */
    @ProtoMember(7)
    private int status;
    @ProtoMember(8)
    private String clientIpAddr;
    @ProtoMember(9)
    private String platform;
    @ProtoMember(10)
    private String version;
    @ProtoMember(11)
    private String credentialDomains;
    @ProtoMember(12)
    private int apn;
    @ProtoMember(13)
    private String statistics;
    /**
     * Unlike the int member in Reg2V502ReqArgs, this one is a String, meant to hold
     * ISOLATE_ONLINE_TRUE ("0") or ISOLATE_ONLINE_FALSE ("1"). If never set it is null, which
     * matches neither.
     */
    @ProtoMember(14)
    private String isolateOnline;
    @ProtoMember(15)
    private String contactListVersion;
    @ProtoMember(16)
    private String capsex;    // 终端支持的CapabilityEx的编码，各位含义见CAPEX_*常量
    @ProtoMember(17)
    private String machineCode; //机器码：由IMSI+设备型号编码组成
    @ProtoMember(18)
    private CertificationReqArgs certification;
    /**
     * An unset regType reads 0, the first of the two login types in the note.
     */
    @ProtoMember(19)
    private int regType; //登录类型：0无密码登录，1密码登录
    @ProtoMember(20)
    private String smsPwd;
    @ProtoMember(21)
    private long mobileno;


    /**
     * Output stops at machineCode, so certification, regType, smsPwd and mobileno never appear in
     * this text.
     */
    public String toString() {
        return "Reg2V5ReqArgs [oem=" + oem + ", response=" + response + ", caps=" + caps + ", events=" + events
                + ", userVer=" + userVer + ", userParam=" + userParam + ", status=" + status + ", clientIpAddr="
                + clientIpAddr + ", platform=" + platform + ", version=" + version + ", credentialDomains="
                + credentialDomains + ", apn=" + apn + ", statistics=" + statistics + ", isolateOnline="
                + isolateOnline + ", contactListVersion=" + contactListVersion + ", capsex=" + capsex + ", machineCode="
                + machineCode + "]";
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getSmsPwd() {
        return smsPwd;
    }

    public void setSmsPwd(String smsPwd) {
        this.smsPwd = smsPwd;
    }

    public long getMobileno() {
        return mobileno;
    }

    public void setMobileno(long mobileno) {
        this.mobileno = mobileno;
    }

    public CertificationReqArgs getCertification() {
        return certification;
    }

    public void setCertification(CertificationReqArgs certification) {
        this.certification = certification;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getCapsex() {
        return capsex;
    }

    public void setCapsex(String capsex) {
        this.capsex = capsex;
    }

    public String getIsolateOnline() {
        return isolateOnline;
    }

    public void setIsolateOnline(String isolateOnline) {
        this.isolateOnline = isolateOnline;
    }

    public String getContactListVersion() {
        return contactListVersion;
    }

    public void setContactListVersion(String contactListVersion) {
        this.contactListVersion = contactListVersion;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public String getOem() {
        return oem;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getCaps() {
        return caps;
    }

    public void setCaps(String caps) {
        this.caps = caps;
    }

    public String getEvents() {
        return events;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public String getUserVer() {
        return userVer;
    }

    public void setUserVer(String userVer) {
        this.userVer = userVer;
    }

    public String getUserParam() {
        return userParam;
    }

    public void setUserParam(String userParam) {
        this.userParam = userParam;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getClientIpAddr() {
        return clientIpAddr;
    }

    public void setClientIpAddr(String clientIpAddr) {
        this.clientIpAddr = clientIpAddr;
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

    public String getCredentialDomains() {
        return credentialDomains;
    }

    public void setCredentialDomains(String credentialDomains) {
        this.credentialDomains = credentialDomains;
    }

    public int getApn() {
        return apn;
    }

    public void setApn(int apn) {
        this.apn = apn;
    }

    /**
     * 格式化用户参数
     */
    public static String formatParam(String... param) {
        // A null or zero-length param array leaves the result null. Callers passing nothing, or an
        // untyped null, get null back.
        String p = null;
        // 将多个参数拼接成一个参数字符串
        if (null != param && param.length > 0) {
            // With one element no joining happens and that element is returned as is, so
            // formatParam(USER_PARAM_ALL) returns "v4default" unchanged.
            if (param.length == 1) {
                p = param[0];
            }
            else {
                // Joins two or more elements; a null element is appended as the text "null".
                StringBuffer sb = new StringBuffer();
                int len = param.length;
                for (int i = 0; i < len; ++i) {
                    sb.append(param[i]);
                    // The ';' is skipped only after the final index len - 1: ("x","y") yields
                    // "x;y", with no trailing separator.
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
    public static final int CAPEX_NC = 0x001; // 网真能力
    /**
     * Each CAPEX_ value is a distinct single bit, declared out of numeric order (0x8000 comes
     * before 0x4000), so check the hex values before choosing a bit for a new flag.
     */
    public static final int CAPEX_DISCUSSION_GROUP_PIC = 0x8000;// 讨论组图片传输能力设置
    public static final int CAPEX_DISCUSSION_GROUP_FILE = 0x10000;// 讨论组文件传输能力设置
    public static final int CAPEX_MULTI_VIDEO = 0x40000;// 讨论组视频传输能力设置
    public static final int CAPEX_RTMP = 0x20000; // RTMP能力设置
    public static final int CAPEX_OFFLINE_NUDGE = 0x4000; //离线抖动
    public static final int CAPEX_CCFROM_MSG = 0x80000;	//飞信号抄送
    public static final int CAPEX_DG_GROUP_MULTIMEDIA = 0x200000;//隐私圈多媒体
    public static final int CAPEX_GROUP_MULTIMEDIA = 0x100000;//群多媒体
    public static final int CAPEX_IMSVoip = 0x1000000;//IMS语音
    /**
     * The CAPES_ entries take bits 25 and 27 of the CAPEX_ bit space, as their notes say.
     */
    public static final int CAPES_MESSAGE_SLIENT = 0x2000000;// Event: 1<<25 消息免打扰
    public static final int CAPES_CCPGMULITI_NOTIFY = 0x8000000;//Event: 1<<27 语音会Notify
    /**
     * Bit 28 is the highest CAPEX_ bit in this class, so the OR of every CAPEX_ and CAPES_
     * constant here stays a non-negative int.
     */
    public static final int CAPEX_ROAMING = 0x10000000;	//免漫游
    // user param for cap ability
    public static final int CAP_NONE = 0x00000000;
    /**
     * CAP_SIMPLE_IM through CAP_ACITVITY_SYSTEM_MSG are distinct single bits from bit 0 to bit 30,
     * with no constant for bit 9 (0x200).
     */
    public static final int CAP_SIMPLE_IM = 0x00000001;
    public static final int CAP_IM_SESSION = 0x00000002;
    public static final int CAP_TEMP_GROUP = 0x00000004;
    public static final int CAP_POC = 0x00000008;          // 公网POC
    public static final int CAP_PERSONAL_GROUP = 0x00000010;
    public static final int CAP_XENO_IM = 0x00000020;
    public static final int CAP_DIRECT_SMS = 0x00000040;
    public static final int CAP_SMS_TO_PRINOFEN = 0x00000080;
    public static final int CAP_IM_RELAY = 0x00000100;
    public static final int CAP_MULTI_CLIENT = 0x00000400; // 去掉显示
    public static final int CAP_ROBOT_AGENT = 0x00000800;
    public static final int CAP_SMS_TO_PRINOFEN_V2 = 0x00001000;
    public static final int CAP_NOT_ACCEPT_MESSAGE = 0x00002000;  // 拒收消息
    public static final int CAP_NOT_ACCEPT_CONTACTS = 0x00004000; // 不接受主动联系人
    public static final int CAP_CC_FROM_SMS = 0x00008000;
    public static final int CAP_OFFLINE_FILE = 0x00010000;
    public static final int CAP_SEF_MO = 0x00020000;
    public static final int CAP_SMS_GROUP_MSG = 0x00040000;       // 用户是否支持短信群（群组分类不接收短信通知）
    public static final int CAP_OFFLINE_MSG_PIC = 0x00080000;     // 支持对方离线传图片
    public static final int CAP_AL_INFO                 = 0x00100000;      // 是否需要广播AL信息
    public static final int CAP_HARWORD_TIPS            = 0x00200000;      // 凌波微步(flag in user param ability) 0:关闭 1:开启
    public static final int CAP_AUDIO_TRANS             = 0x00400000;      // 音频转码
    public static final int CAP_AGE_HIDE_TIPS           = 0x00800000;      // 未满比例提示
    public static final int CAP_UT_CLIENT               = 0x01000000;      // 用户是否使用UT版本登陆
    public static final int CAP_OBJECT_HANDLE = 0x02000000;				   // 支持消息对象化
    public static final int CAP_MARKETING				= 0x04000000;      // 屏蔽NPS消息
    public static final int CAP_SHARE_CONTENT	= 0x08000000;		   // 屏蔽分享推送消息
    public static final int CAP_NICK_NAME_USER          = 0x10000000; // 昵称用户登录AppEasterEgg
    public static final int CAP_DISCUSSION_GROUP        = 0x20000000;  //讨论组
    public static final int CAP_ACITVITY_SYSTEM_MSG     = 0x40000000; // 屏蔽系统活动推送消息
    /**
     * Bits 0 to 2 and 4 to 8 are set, and bit 3 is clear. So CAP_V4_DEFAULT & CAP_POC is 0, while
     * CAP_V4_DEFAULT & CAP_IM_RELAY is 0x100.
     */
    public static final int CAP_V4_DEFAULT        = 0x000001f7; // 每个能力终端V4默认带参数

    /**
     * Bits 0 to 6 in order. For example, EVENTS_CONTACT | EVENTS_FEEDS gives 0x11, and all seven
     * together give 0x7f.
     */
    public static final int EVENTS_CONTACT        = 0x00000001;  // contact
    public static final int EVENTS_PERMISSION     = 0x00000002;
    public static final int EVENTS_SYSTEM_MESSAGE = 0x00000004;
    public static final int EVENTS_PERSONAL_GROUP = 0x00000008;
    public static final int EVENTS_FEEDS          = 0x00000010;
    public static final int EVENTS_COMPACT        = 0x00000020;
    public static final int EVENTS_SYSTEM_NOTIFY  = 0x00000040;

    /**
     * STATUS_HIDE matches the int default of the status member.
     */
    public static final int STATUS_HIDE = 0;
    public static final int STATUS_ONLINE = 400;

    /**
     * String versions of the pair, matching the String type of isolateOnline in this class. The
     * constant named TRUE holds "0".
     */
    public static final String ISOLATE_ONLINE_TRUE = "0"; // 都不能多端
    public static final String ISOLATE_ONLINE_FALSE = "1";


}
