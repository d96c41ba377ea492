/*
 * Turns the unread state of Beside's notice table into the host's tips: it reads new dynamics and
 * notices through BesideUtils and sends a visibility for each through BesideInitUtil.
 */
package com.obvalin.beside.manager;

import android.app.Service;
import android.content.Context;
import android.view.View;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.utils.BesideUtils;
import com.obvalin.beside.utils.log.LogSystem;

/**
 * 处理Beside的后台消息: 根据通知表里未读的新动态和新通知更新飞信中的提示, 结束后台服务.
 */
public class BroadCastHandlerManager {

	private static final String TAG = "BroadCastHandlerManager";

	/** changeTipVisibile的提示类别: 新动态 */
	public static final int TIP_NEW_DYNAMIC = 1;

	/** changeTipVisibile的提示类别: 新通知 */
	public static final int TIP_NEW_NOTICE = 2;

	private Context mContext;

	public BroadCastHandlerManager(Context context) {
		mContext = context;
	}

	/**
	 * 有未读的新动态或新通知时显示对应提示, 否则隐藏.
	 */
	public void getNewDynamicOrAboutNotice(Context context) {
		// A null context falls back to the one given at construction.
		Context ctx = context != null ? context : mContext;
		// Any non-null result from hasNewDynamic counts as a new dynamic.
		boolean newDynamic = BesideUtils.hasNewDynamic(ctx) != null;
		boolean newNotice = BesideUtils.hasNewNotification(ctx);
		LogSystem.d(TAG, "getNewDynamicOrAboutNotice newDynamic = " + newDynamic + ", newNotice = " + newNotice);
		BesideInitUtil util = BesideInitUtil.getBesideInitUtilInstance();
		util.changeTipVisibile(TIP_NEW_DYNAMIC, newDynamic ? View.VISIBLE : View.INVISIBLE);
		// Hidden tips are set to INVISIBLE, not GONE.
		util.changeTipVisibile(TIP_NEW_NOTICE, newNotice ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 后台没有要发送的内容时结束服务(只在startId是最近一次启动时结束).
	 */
	public static void finishStartingService(Service service, int startId) {
		service.stopSelf(startId);
	}
}
