/*
 * Keeps the Beside module's process-wide state in one lazily made instance. initBeside runs once:
 * it records the application, sets up Account and the broadcast manager and, when hosted, hands
 * Beside's interface to the host channel and registers a receiver that passes group notices on to
 * it. The user, tip and cache methods check mApplication, so before initBeside they return null or
 * -1 or do nothing. Screens enter and leave mActivities through resumeActivity and
 * destroyActivity, and finishAllActivity closes whatever is left.
 */
package com.obvalin.beside.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.com.prinofen.logic.ReceiverLogic;

import com.baidu.mapapi.BMapManager;
import com.obvalin.beside.manager.BroadCastHandlerManager;
import com.obvalin.beside.model.NoticeData;
import com.obvalin.beside.prinofen.Beside2PrinofenChannel;
import com.obvalin.beside.prinofen.BesideInterfaceImple;
import com.obvalin.beside.prinofen.IUserBehaviorCounter;
import com.obvalin.beside.prinofen.NoticeUIState;
import com.obvalin.beside.prinofen.PrinofenBesideChannel;
import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.utils.cache.ImageFetcher;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.beside.utils.sql.HappySQL;

import java.util.ArrayList;
import java.util.List;

/**
 * Beside模块的初始化与全局状态: 由宿主(App)启动时调用initBeside. 保存打开的Beside界面、
 * 地图管理器和最近一次定位, 并经Beside2PrinofenChannel读取飞信的当前用户信息.
 */
public class BesideInitUtil {

	private static final String TAG = "BesideInitUtil";

	/** Beside缓存文件所在的子目录名 */
	public static final String SUBDIRNAME = "beside";

	/** 百度地图管理器, 由第一个附近页面创建 */
	public static BMapManager mBMapManager;

	/**
	 * Created under the class lock by getBesideInitUtilInstance, then kept for the life of the
	 * process.
	 */
	private static BesideInitUtil sInstance;

	/**
	 * Null until initBeside runs; the host-facing methods below check it and return null, -1 or do
	 * nothing before then.
	 */
	private Application mApplication;

	public BroadCastHandlerManager mBroadCastHandlerManager;

	/** 最近一次定位 */
	public double mLongitude;
	public double mLatitude;

	/**
	 * Open Beside screens, guarded by this object's lock; resumeActivity keeps it free of
	 * duplicates.
	 */
	private final List<Activity> mActivities = new ArrayList<Activity>();

	private BesideInitUtil() {
	}

	public static synchronized BesideInitUtil getBesideInitUtilInstance() {
		if (sInstance == null) {
			sInstance = new BesideInitUtil();
		}
		return sInstance;
	}

	/**
	 * 只在第一次调用时初始化: 监听飞信的账号广播, 把Beside的接口交给飞信侧的通道并连接Beside的服务,
	 * 并接收飞信转来的群通知.
	 *
	 * @param inPrinofen 是否运行在飞信中(否则为独立的Beside应用, 没有飞信侧的通道)
	 */
	public synchronized void initBeside(Application application, boolean inPrinofen) {
		// Later calls return here whatever their arguments, so the first call's application and
		// inPrinofen stay in force.
		if (mApplication != null) {
			return;
		}
		LogSystem.d(TAG, "initBeside inPrinofen = " + inPrinofen);
		mApplication = application;
		Account.init(application);
		mBroadCastHandlerManager = new BroadCastHandlerManager(application);
		if (inPrinofen) {
			// Only the hosted case sets up the channel: it gets the application and
			// BesideInterfaceImple before its own initBeside runs.
			final PrinofenBesideChannel channel = PrinofenBesideChannel.getChannelInstance();
			channel.initApplication(application);
			channel.setBesideInterface(new BesideInterfaceImple());
			channel.initBeside();
			// 飞信收到的Beside群通知(ReceiverLogic发出)交给Beside
			BroadcastReceiver groupNotifyReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Event type and content are read from extras under these keys as spelled; a
					// missing extra is passed on as null.
					channel.informBesideBN(intent.getStringExtra("evnetType"), intent.getStringExtra("eventCotentValue"));
				}
			};
			IntentFilter filter = new IntentFilter(ReceiverLogic.BESIDE_GROUP_NOTIFY);
			// 只有本应用发出此通知; API 33起其他应用发不进来, 更早的系统没有RECEIVER_NOT_EXPORTED
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// Registered on the application rather than a screen, so the receiver lasts as
				// long as the process.
				application.registerReceiver(groupNotifyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				application.registerReceiver(groupNotifyReceiver, filter);
			}
		}
	}

	/**
	 * 当前用户的凭证.
	 */
	public static String getCKEY() {
		return Account.getCredential();
	}

	/**
	 * 统计用户行为; 飞信没有设置计数器时只记日志.
	 */
	public static void reportWrapper(long behaviorId) {
		// The counter is looked up on every call, so one the host sets later is still used.
		IUserBehaviorCounter counter = PrinofenBesideChannel.getChannelInstance().getUserBehaviorCounter();
		LogSystem.d(TAG, "reportWrapper " + behaviorId + ", counter = " + counter);
		if (counter != null) {
			counter.report(behaviorId);
		}
	}

	/**
	 * 把飞信转来的通知存入通知表.
	 */
	public static void saveNofityToDB(Context context, NoticeData noticeData) {
		if (context != null && noticeData != null) {
			// Inserts one row into the notice table through the content resolver.
			HappySQL.addVO(context.getContentResolver(), BesideContract.NoticeDB.CONTENT_URI, noticeData);
		}
	}

	/**
	 * 飞信的当前用户属性(id, ckey, loginname, nickname等), 通道未连接时为null.
	 */
	public String getUserProties(String key) {
		if (mApplication == null) {
			return null;
		}
		return Beside2PrinofenChannel.getInstance(mApplication).getUserProties(key);
	}

	public long getUserId() {
		if (mApplication == null) {
			// -1 stands for no user id, returned while initBeside has not run.
			return -1;
		}
		return Beside2PrinofenChannel.getInstance(mApplication).getUserId();
	}

	public List<NoticeUIState> getNoticeUIStates() {
		// Not guarded by mApplication; it asks the channel singleton directly.
		return PrinofenBesideChannel.getChannelInstance().getNoticeUIStates();
	}

	/**
	 * 改变飞信中Beside入口的提示.
	 *
	 * @param tipType 提示的类别
	 * @param visibility View.VISIBLE等
	 */
	public void changeTipVisibile(int tipType, int visibility) {
		LogSystem.d(TAG, "changeTipVisibile type = " + tipType + ", visibility = " + visibility);
		if (mApplication != null) {
			// Only visibility reaches the channel; tipType is used for the log alone.
			Beside2PrinofenChannel.getInstance(mApplication).changeTipVisibile(visibility);
		}
	}

	public void updateNewBroadcastCount(String srcUrl, int newCount) {
		if (mApplication != null) {
			Beside2PrinofenChannel.getInstance(mApplication).updateNewBroadcastCount(srcUrl, newCount);
		}
	}

	public synchronized void resumeActivity(Activity activity) {
		if (!mActivities.contains(activity)) {
			mActivities.add(activity);
		}
	}

	public synchronized void destroyActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * 退出或注销时关闭所有Beside界面.
	 */
	public synchronized void finishAllActivity() {
		// Loops over a copy, so changes to mActivities while screens finish cannot disturb the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared afterwards, so screens already finishing are dropped before destroyActivity
		// reaches them.
		mActivities.clear();
	}

	/**
	 * 注销时清除上一个用户的附近列表缓存和内存中的图片.
	 */
	public void clearBesideCache() {
		if (mApplication == null) {
			return;
		}
		// Null selection arguments delete every row of the person and group tables.
		mApplication.getContentResolver().delete(BesideContract.PersonDB.CONTENT_URI, null, null);
		mApplication.getContentResolver().delete(BesideContract.GroupDB.CONTENT_URI, null, null);
		closeImageCache();
	}

	public void closeImageCache() {
		if (mApplication != null) {
			// Only the in-memory image cache is cleared.
			ImageFetcher.getFetcherInstance(mApplication).clearMemoryCache();
		}
	}
}
