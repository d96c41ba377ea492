package cn.com.prinofen.expression.shop;

/**
 * 表情商城回调接口 IFeixinCallback.java
 */
public interface IFeixinCallback {
    /**
     * 开始下载相应表情包
     * @param packId 表情包id
     */
    public void onStartDownloadEmPackage(String packId);

    /**
     * 下载进度变化回调
     * @param packId 表情包ID
     * @param percent 已下载百分比
     */
    public void onDownloadProgressEmPackage(String packId, int percent);

    /**
     * 下载完成的回调
     * @param packId 表情包ID
     */
    public void onDownloadCompleteEmPackage(String packId);

    /**
     * 下载表情包出现错误的回调
     * @param packId 相应表情包ID
     * @param errortype 出错类型
     * @param err 报错信息
     */
    public void onDownloadEmPackageError(String packId, int errortype, String err);

    /**
     * 安装完成的回调
     * @param packId 表情包ID
     */
    public void onInstallCompleteEmPackage(String packId);

    /**
     * 安装表情包出现错误时的回调
     * @param packId 表情包ID
     * @param errortype 错误原因
     * @param err 报错信息
     */
    public void onInstallEmPackageError(String packId, int errortype, String err);

    /**
     * Button功能对应的高级功能回调
     * @param uri  功能指向的链接
     */
    public void onLaunchOuterLink(String uri);
    
    /**
     * 关闭WebView窗口
     */
    public void onFinishView(String url);
    
    /**
     * 切换WebView窗口
     * @param viewType 切换窗口类型
     */
    public void onWebViewChanged(int viewType);
    
    /**
     * 显示提示文字回调
     */
    public void OnShowMsg(String title, String msg, int dlgType, String cmd, String value);
}
