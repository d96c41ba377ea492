package cn.com.prinofen.activity;

import java.io.IOException;

/**
 * 安全码
 * 
 */
public class SecurityCode {
    /**
     * 单独验证短信的安全码。
     */
    public static final String SMS = "Sms";

    /**
     * 图片和短信同时的安全码。
     */
    public static final String PICSMS = "";

    /**
     * 用户的验证码。
     */
    public static final String USERPIC = "";

    /**
     * 订阅服务图片验证码。
     */
    public static final String PICC_SUBSCRIBESERVICE = "picc-SubscribeService";

    /**
     * 登录图片验证码。
     */
    public static final String PICC_LOGIN = "picc-Login";

    /**
     * 发送短信图片验证码。
     */
    public static final String PICC_SENDDIRECTSMS = "picc-SendDirectSMS";

    /**
     * 修改密码图片验证码。
     */
    public static final String PICC_SETPASSWORD = "picc-SetPassword";

    /**
     * 添加好友图片验证码。
     */
    public static final String PICC_ADDBUDDY = "picc-AddBuddy";

    /**
     * 通用短信验证类型。
     */
    public static final String GENERALSMS = "GeneralSms";

    /**
     * 通用图片验证类型。
     */
    public static final String GENERALPIC = "GeneralPic";

    /**
     * 初始化个数
     */
    private static int initNumber = 0;

    /**
     * security code的id
     */
    private final String m_id;

    /**
     * security code的用途
     */
    private String m_use = "";

    /**
     * type : 图片，短信或者同时验证
     */
    private final String m_type = "";

    /**
     * the picture url
     */
    private String m_url = "";

    /**
     * Codeid
     */
    private String m_codeID = "";

    private byte[] m_value;

    /**
     * 验证码提示信息。
     */
    private String m_text = "";

    /**
     * 验证码错误情况下的提示信息。
     */
    private String m_tips = "";

    /**
     * 确认后的验证信息。
     */
    private String m_comfirmedValue = "";

    /**
     * Constructs
     */
    public SecurityCode() {
        ++initNumber;
        m_id = String.valueOf(initNumber);
    }

    /**
     * 获得id
     * 
     * @return id
     */
    public String getId() {
        return m_id;
    }

    /**
     * 获得use
     * 
     * @return use
     */
    public String getUse() {
        return m_use;
    }

    /**
     * 设定use
     * 
     * @param use to set
     */
    public void setUse(String use) {
        m_use = use;
    }

    /**
     * 获得url
     * 
     * @return url
     */
    public String getUrl() {
        return m_url;
    }

    /**
     * 设定url
     * 
     * @param url to set
     */
    public void setUrl(String url) {
        m_url = url;
    }

    /**
     * 获得CodeID
     * 
     * @return CodeID
     */
    public String getCodeID() {
        return m_codeID;
    }

    /**
     * 设定CodeID
     * 
     * @param CodeID to set
     */
    public void setCodeID(String CodeID) {
        m_codeID = CodeID;
    }

    /**
     * 获得value
     * 
     * @return security code value
     */
    public byte[] getValue() {
        return m_value;
    }

    /**
     * 设定value
     * 
     * @param value to set
     */
    public void setValue(byte[] value) {
        m_value = value;
    }

    /**
     * get the value comfirmed by the user
     * 
     * @return the value writtin by user
     */
    public String getComfirmedValue() {
        return m_comfirmedValue;
    }

    /**
     * set the value comfirmed by the user
     * 
     * @param value the value to be set
     */
    public void setComfirmedValue(String value) {
        m_comfirmedValue = value;
    }

    /**
     * 获得提示信息。
     * 
     * @return 提示信息
     */
    public String getText() {
        return m_text;
    }

    /**
     * 设定提示信息。
     * 
     * @param value 提示信息，用变量 value 设定。
     */
    public void setText(String value) {
        m_text = value;
    }

    /**
     * 获得错误提示信息。
     * 
     * @return 如果验证码错误，提示信息。
     */
    public String getTips() {
        return m_tips;
    }

    /**
     * 设定错误提示信息。
     * 
     * @param value 错误提示信息，用变量 value 设定。
     */
    public void setTips(String value) {
        m_tips = value;
    }

    /**
     * encapsulates the current object as a bytes sequence.
     * 
     * @return always null
     * @throws IOException the exception of IO
     */
    public byte[] externalize() throws IOException {
        return null;
    }
}
