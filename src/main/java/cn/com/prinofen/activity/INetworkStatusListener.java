package cn.com.prinofen.activity;

/**
 * 网络状态变化监听
 */
public interface INetworkStatusListener {

    /**
     * 网络连接正常
     */
    static final public int NETWORK_STATUS_NETWORK_CONNECTED = 0;

    /**
     * 网络连接失败
     */
    static final public int NETWORK_STATUS_NETWORK_DISCONNECTED = 1;

    /**
     * 登录中
     */
    static final public int NETWORK_STATUS_LOGING = 2;

    /**
     * 登录成功
     */
    static final public int NETWORK_STATUS_LOGING_SUCCEED = 3;

    /**
     * 登录失败
     */
    static final public int NETWORK_STATUS_LOGING_FAILED = 4;

    /**
     * 设置网络状态，在中间栏内显示提示
     * 
     * @param title
     *            提示内容
     * @param status
     *            网络状态
     * @param visivleForeverly
     *            是否一直显示，不自动隐藏
     */
    public void setNetworkStatus(String title, int status, boolean visivleForeverly);

}
