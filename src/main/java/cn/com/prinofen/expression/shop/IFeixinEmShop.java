package cn.com.prinofen.expression.shop;

import java.util.List;

/**
 * 飞信表情商城入口 IFeixinEmShop.java
 */
public interface IFeixinEmShop {

    /**
     * 初始化成功
     */
    public final static int IEC_OK = 0;
    /**
     * 没有外置SD卡
     */
    public final static int IEC_NO_EXTERNAL_STORAGE = 1;

    /**
     * 外置SD卡空间不足
     */
    public final static int IEC_LESS_EXTERNAL_STORAGE = 2;

    /**
     * 其他原因初始化失败
     */
    public final static int IEC_FAILED = 3;

    /**
     * 空事件，没什么可以做的
     */
    public final static int EVT_NONE = 0;
    /**
     * 表情商店事件
     */
    public final static int EVT_EMSHOP = 1;
    /**
     * 表情商店明细事件
     */
    public final static int EVT_EMDETAIL = 3;
    /**
     * 表情领取明细事件
     */
    public final static int EVT_EMRECORD = 2;
    /**
     * 飞信明星事件
     */
    public final static int EVT_REDVIP = 4;
    /**
     * 会员特权事件
     */
    public final static int EVT_MEMBER = 5;
    /**
     * 表情付费事件
     */
    public final static int EVT_EMPAY = 6;
    /**
     * 会员充值事件
     */
    public final static int EVT_CHARGE = 7;
    /**
     * 外链事件
     */
    public final static int EVT_OUTLINK = 9999; // a event other than standard
                                                // shop event

    /**
     * 初始化错误信息
     */
    public final static String[] InitErrorMessage = new String[] { "初始化成功", "没有SD卡",
            "SD卡空间不足", "未知原因初始化失败", };

    /**
     * 初始化表情商城
     * @param context 上下文
     * @param cb 回调
     */
    public abstract int init(String usertoken, String server_ipport, String myNo,
            FxEmContext context, IFeixinCallback cb);
    
    /**
     * 设置表情商城WebView
     * @param context 上下文
     * @param webViewType WebView类型
     */
    public abstract int setEmShopView(FxEmContext context, int webViewType);
    
    /**
     * 设置用户登录飞信后的VIP等级
     * @param uVipLv 用户VIP等级
     */
    public abstract void  SetVipLv(int uVipLv);

    /**
     * 获取飞信明星等级
     * @return 飞信明星等级
     */
    public abstract int GetRedVipLv();
    
    /**
     * 切换WebView到表情商城或其他
     * @param viewType 切换WebView类型
     */
    public abstract void changeWebView(FxEmContext fxemContext,int viewType);
    
    /**
     * 卸载表情商城，释放相关的资源
     */
    public abstract void uninit();

    /**
     * 获取本地所有表情包
     * @return 表情包
     */
    public abstract List<EmPackage> getLocalEmPkgs();

    /**
     * 获取本地相应表情包
     */
    public abstract EmPackage getLocalEmPkg(String packId);
    
    /**
     * 获取本地表情包中的表情
     * @param packId 表情包ID
     * @return 表情
     */
    public abstract List<Em> getLocalEms(String packId);

    /**
     * 获取本地表情路径
     * @param emId 相应表情ID
     * @return 表情路径
     */
    public abstract String getLocalEmPathById(String emId);

    /**
     * 移除本地某个表情包
     * @param packId  表情包ID
     * @return   是否移除成功
     */
    public abstract boolean removeLocalEmPkgs(String packId);

    /**
     * 某个本地表情包中调换两个表情的位置
     * @param packId 表情包ID
     * @param p1 位置1
     * @param p2 位置2
     * @return 是否调换成功
     */
    public abstract boolean swapEm(String packId, int p1, int p2);

    /**
     * 调换两个本地表情包位置
     * @param p1 位置1
     * @param p2 位置2
     * @return 是否调换成功
     */
    public abstract boolean swapEmPacks(int p1, int p2);

    /**
     * 退出飞信表情商场
     */
    public void leave();

    /**
     * 用户点击返回键
     */
    public void goBack();
}
