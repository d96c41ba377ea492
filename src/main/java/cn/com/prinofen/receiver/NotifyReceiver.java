/*
 * Routes app-wide broadcasts to UI actions or to requests for the background service. It is
 * registered with the filter built in the instance initializer, and onReceive matches each action
 * string and calls a handler or forwards an Intent through app.startAppService. Fields carry state
 * between broadcasts: the latest context and foreground flag, the update, multi-login and video
 * invite dialogs, the invite timeout timer, the caller nickname and call ids already rejected by
 * the SDP check. For a video invite, the SDP is checked first, then the contact status, then an
 * overlay dialog is shown whose buttons either reply to the service with a status code or open the
 * chat screen, and a 60-second timer closes it if nobody answers. Cancel and state-change
 * broadcasts from the other side stop that timer and close the dialog.
 */
package cn.com.prinofen.receiver;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.App;
import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.activity.LoginActivity;
import cn.com.prinofen.activity.VideoChatActivity;
import cn.com.prinofen.avlib.SdpData;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.MediaInviteDialog;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.http.SendStatusChecker;
import cn.com.prinofen.logic.AVLogic;
import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.notification.MessageNotifier;
import cn.com.prinofen.notification.Notifier;
import cn.com.prinofen.notification.NotifierFactory;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.receiver.BNRegistrationReqArgs;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.ActionLogger;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import com.obvalin.xml.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog, timer and call-id bookkeeping below carry over only while this same instance
 * receives the later broadcasts, because all of it lives in instance fields.
 */
public class NotifyReceiver extends BroadcastReceiver
{
    /**
     * Both are overwritten at the start of every onReceive, so handlers and dialog listeners
     * created later read the values from the most recent broadcast.
     */
    private App app;
    private Context context;
    private final String logTag = "NotifyReceiver";

    /**
     * Recomputed on each broadcast. It decides toast versus status-bar notification for add-buddy
     * results, and whether update, login and multi-login dialogs appear at all.
     */
    private boolean isAppOnForeground;
    
    /**
     * At most one update prompt is shown. A new one is built only when this is null or not
     * showing, and a login-for-cache result dismisses it.
     */
    private Dialog updateDialog;
    
    /**
     * Replaced on each multi-login broadcast. It is dismissed when the account is kicked or a
     * login-for-cache result arrives in the foreground.
     */
    private Dialog multiLoginDialog;

    /**
     * While this dialog is showing, a second invite gets the busy reply (444) instead of a second
     * dialog.
     */
    private MediaInviteDialog mediaInviteDialog;
    
    /**
     * Read from the contacts table when an invite dialog is built. The accept path and the timeout
     * tip read this field at the time they run, so the next invite overwrites it.
     */
    private String callerNickName = null;
    /**
     * Holds the 60-second timeout for the current invite. Each path that ends the invite cancels
     * it and sets it to null, so the timeout task does not fire after the invite has been
     * answered.
     */
    private Timer timeoutTimer = null;
    
    /**
     * Only actions added here reach onReceive when the receiver is registered with
     * getIntentFilter(). An action added here with no matching branch in onReceive is received and
     * ignored.
     */
    private final IntentFilter intentFilter = new IntentFilter();
    {
        // The instance initializer runs for every new receiver, so each instance gets the full
        // action list before its constructor body runs.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络连接状态改变   
        intentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_LOGOUT");//注销帐号   
        intentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_EXIT");//退出程序   
        intentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_REGISTRATION");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);//手机屏幕变暗
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);//手机屏幕变亮
        intentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE");
        intentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_UPDATE");//版本更新
        intentFilter.addAction("cn.com.prinofen.service.PrinofenService.ACTION_SERVICE_CRASH");//服务发生未捕获的异常
        intentFilter.addAction("cn.com.prinofen.ACTION_KEEP_ALIVE");
        
        intentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_LOGIN");//多设备登陆
        intentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_ADD_BUDDY");  //添加好友成功
        intentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_DELETE");  //删除部落
        intentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
        intentFilter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY");
        intentFilter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY_FINISH");
        
        intentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_BNAVINVITE");	  //收到视频邀请
        intentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION");	// 主叫取消会话
        intentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_AV_OPT_NOTIFY");
        
        intentFilter.addAction("cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_NEW");//收到推荐好友
        intentFilter.addAction("ReceiverLogic.ACTION_CONTACTGROUPINFO_CHANGED");//分组信息发生变化
        intentFilter.addAction("cn.com.prinofen.logic.ACTION_DO_NOT_MAIN_MODULE");
        intentFilter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO_FINISH"); // 通知去获取群、部落和公众平台信息
        
        intentFilter.addAction("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_NOTIFICATION_HANDLE");
        intentFilter.addAction("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_BN_SYS_PUBLICPLATFORMMSG_VERSION");
        
        intentFilter.addAction("ReceiverLogic.ACTION_CONTACTLISTINFO_CHANGED");//联系人版本号变更
    }
    
    /**
     * Returns the same filter object each time, so whoever registers the receiver uses exactly the
     * actions listed above.
     */
    public IntentFilter getIntentFilter()
    {
        return this.intentFilter;
    }
    
    /**
     * Call ids already answered by checkVideoSdp with a 420 reply. A later callee-cancel for such
     * an id only removes it and skips the teardown. An id stays here until a cancel with the same
     * id arrives.
     */
    private final List<String> handledCallIds = new ArrayList<String>();
    
	/**
	 * Sets app, foreground state and context first, because every handler and listener reads those
	 * fields. It then compares the action with each known string in order and runs the first
	 * branch that matches. Any exception thrown by a branch, including an interrupted sleep or a
	 * failed cast, is caught below and only logged.
	 */
	@Override
    public void onReceive(Context context, Intent intent)
    {
        if (PrinofenLog.enabled)
        {
            PrinofenLog.log(logTag, "onReceive.intent = " + NetworkUtil.describeIntent(intent));
        }

        try
        {
            // Assumes the application object is an App. A different class would throw here and end
            // in the catch block without handling the broadcast.
            this.app = (App) context.getApplicationContext();
            this.isAppOnForeground = NetworkUtil.isAppInForeground(context);        
            this.context = context;
            if (PrinofenLog.enabled)
            {
                PrinofenLog.log(logTag, "onReceive.mContext = " + this.context.getClass().getName() + ", mIsAppOnForeground = " + isAppOnForeground);
            }
            // 解析行为
            String _action = intent.getAction();
            // 注销
            if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGOUT".equals(_action))
            {
                app.logout();
            }
            // 退出程序
            else if ("cn.com.prinofen.logic.AccountLogic.ACTION_EXIT".equals(_action))
            {
                app.exitApp();
            }
            // 屏幕关闭
            else if (Intent.ACTION_SCREEN_OFF.equals(_action))
            {
            	// Only while online: the app is told it went to the background, then the same
            	// screen intent is forwarded so the service sees the screen state too.
            	if (AccountLogic.accountIsOnLine())
				{
            		app.onEnterBackground();
            		app.startAppService(intent);
				}
            }
            // 屏幕点亮
            else if (Intent.ACTION_SCREEN_ON.equals(_action))
            {
            	// Mirrors the screen-off branch: the foreground switch and the forward happen only
            	// while the account is online.
            	if (AccountLogic.accountIsOnLine())
				{
            		app.onEnterForeground();
            		app.startAppService(intent);
				}
            }
            // 后台托管唤醒
            else if ("cn.com.prinofen.ACTION_KEEP_ALIVE".equals(_action))
            {
                // putExtra changes the received intent and returns it, so the trace log travels
                // with the original keep-alive action to the service.
                app.startAppService(intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_TRACE_LOG", StatisticsLogger.getTraceLog()));
            }
            // 服务发生异常
            else if ("cn.com.prinofen.service.PrinofenService.ACTION_SERVICE_CRASH".equals(_action))
            {
                handleServiceCrash();
            }
            // 登入后过滤
            else if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE".equals(_action))
            {
                handleLoginForCache(intent);
            }
            // 版本升级处理
            else if ("cn.com.prinofen.logic.AccountLogic.ACTION_UPDATE".equals(_action))
            {
                handleVersionUpdate(intent);
            }
            // 添加好友结果码处理
            else if ("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY".equals(_action) || "cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY_FINISH".equals(_action))
            {
                handleAddBuddyStatus(intent);
            }
            else if ("cn.com.prinofen.logic.AccountLogic.ACTION_REGISTRATION".equals(_action))
            {
            	// Logs the registration statistics event and removes the status-bar notification
            	// posted with id 1 before the registration result is handled.
            	StatisticsLogger.logEvent(1110020005);
            	NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(1);

                handleRegistration(intent);
            }
            else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY".equals(_action))
            {
                handleNewMessage(intent);
            }
            else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_LOGIN".equals(_action))
            {
            	StatisticsLogger.logEvent(1110020019);
                showMultiLoginDialog(intent);
            }
            // 删除部落，通知部落消息列表关闭
            else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_DELETE".equals(_action))
            {
                // setAction changes the received intent in place. The group-removed dialog
                // therefore receives the same extras under the finish action, together with the
                // group name.
                app.showGroupRemovedDialog(intent.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_NAME"), intent.setAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ACTIVITYS_FINISH"));
            }
            else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_ADD_BUDDY".equals(_action))
            {
        		ToastHelper.makeText(context, R.string.toast_add_buddy_sucess, Toast.LENGTH_LONG).show();
            }
            else if ("cn.com.prinofen.logic.AVLogic.ACTION_BNAVINVITE".equals(_action))
            {
            	// The invite is handled only when the phone call state is idle. In the ringing or
            	// off-hook states the switch matches nothing, and no dialog or reply comes from
            	// here.
            	TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            	switch (telManager.getCallState())
            	{
            	case TelephonyManager.CALL_STATE_IDLE :
            		// 弹出接收邀请对话框或收到邀请发出音频
            		handleVideoInvite(intent);
            		if (ActionLogger.enabled)
            		{
            			ActionLogger.logVideo("接收到视频邀请");
            		}
            		break;
            	}
            }
            else if ("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION".equals(_action))
            {
            	// If this call was already rejected by checkVideoSdp, the id is only removed.
            	// Otherwise the timeout stops, one tip is written, the dialog and ring are closed,
            	// the cancel is passed to the service, and screens are notified. A null callId
            	// matches only a null id recorded by checkVideoSdp.
            	String callId = intent.getStringExtra("callId");
				if (handledCallIds.contains(callId))
				{
					handledCallIds.remove(callId);
				}
				else
				{
					if (timeoutTimer != null)
					{
						timeoutTimer.cancel();
						timeoutTimer = null;
					}
					
	        		String _offlineTxt = context.getString(R.string.cancel_session_toast);
	        		// A missing fromUserId extra defaults to -1, so the tip target becomes the
	        		// string "-1".
	        		String _userId = "" + intent.getIntExtra("fromUserId", -1);
					sendOfflineVideoTip(_offlineTxt, _userId);
					
					dismissInviteDialog();
					
					// The sequence number defaults to -1 when the extra is missing.
					sendCalleeCancelSession(intent.getIntExtra("seq", -1));
					
					// Blocks the receiving thread for one second between the service request and
					// the audio reset. An interrupt ends up in the catch block of onReceive.
					Thread.sleep(1000);
					
					NetworkUtil.resetAudioMode();
					
					// This action is not in this receiver's filter, so the rebroadcast reaches
					// screens without coming back into this branch.
					Intent nIntent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION_ACTIVITY");
					nIntent.putExtra("fromUserId", intent.getIntExtra("fromUserId", -1));
					app.sendBroadcast(nIntent);
				}
            }
            else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_AV_OPT_NOTIFY".equals(_action))
			{
				handleAvOptNotify(intent, context);
			}
            // 收到推荐的好友
            else if("cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_NEW".equals(_action)){
                String recommendFriendCount = intent.getStringExtra("cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_NEW_COUNT");
                // A missing or empty count becomes "0" before it is forwarded to the service.
                recommendFriendCount = TextUtils.isEmpty(recommendFriendCount) ? "0" : recommendFriendCount;
                Intent _intent = new Intent("cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS");
                _intent.putExtra("cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_NEW_COUNT",recommendFriendCount);
                app.startAppService(_intent);
            }
            else if("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO_FINISH".equals(_action)){
            	// A finished contact-list update fans out into four service requests: group list,
            	// DG group list, public platform list and group categories. Each version extra
            	// defaults to -1 when absent. The group-list version is sent as a string under the
            	// EXTRA_CREATE_GROUP_NAME key, with end type 1.
            	PrinofenLog.log(logTag, "--NotifyReceiver--ACTION_UPDATE_CONTACTLISTINFO_FINISH--");
            	// 获取群列表
            	app.startAppService(new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_LIST")
					.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_NAME", String.valueOf(intent.getLongExtra("EXTRA_PGGROUPLISTINFOVERSION", -1L))) // 版本号
					.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_LIST_END_TYPE", 1));
            	
            	// 开始去获取部落最新数据
            	Intent _dgGoupListIntent = new Intent("cn.com.prinofen.logic.GroupLogic.ACTION_DG_GET_GROUP_LIST");
            	// Unlike the group list above, this version stays a long. The offline-notify flag
            	// is always true for this request.
            	_dgGoupListIntent.putExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_LONG_DG_SERVER_VERSION", intent.getLongExtra("EXTRA_DGGROUPLISTINFOVERSION", -1L))
            	.putExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_BOOLEAN_DG_IS_GET_OFFLINE_NOTIFY", true);
            	app.startAppService(_dgGoupListIntent);
            	
            	// 获取公众平台列表
            	app.startAppService(new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_PUBPLATFORM").putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_VERSION", intent.getLongExtra("EXTRA_PUBLICPLATFORMLISTVERSION", -1L)).
            			putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_BROADCAST_TYPE", 1));
            	// 获取群分类
            	app.startAppService(new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_CATEGORY"));
            }
            else if("cn.com.prinofen.logic.ACTION_DO_NOT_MAIN_MODULE".equals(_action)){
            	PrinofenLog.log(logTag, "--NotifyReceiver--ACTION_DO_NOT_MAIN_MODULE--");
            	// The AMS request is sent first. The system contact upload follows with its redo
            	// flag set to true.
            	app.startAppService(new Intent("cn.com.prinofen.logic.AMSLogic.ACTION_GETAMS"));
            	// 通讯录上传
            	app.startAppService(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_UPLOAD_SYSTEM_CONTACT").putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_NEED_REDO", true));
            }
            // 通知消息处理回调
            else if("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_NOTIFICATION_HANDLE".equals(_action)){
            	// Forwarded to the service unchanged, with the same action and extras.
            	app.startAppService(intent);
            }
            else if("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_BN_SYS_PUBLICPLATFORMMSG_VERSION".equals(_action)){
            	app.startAppService(intent);
            }else if("ReceiverLogic.ACTION_CONTACTGROUPINFO_CHANGED".equals(_action)){//分组信息发生变化
            	PrinofenLog.log(logTag, "--onReceive--ACTION_CONTACTGROUPINFO_CHANGED--");
            	// The version defaults to 0 when absent, here and in the contact-list branch
            	// below, unlike the -1 defaults in the branch above.
            	long newVstion = intent.getLongExtra("contact_group_info_version", 0L);
            	app.startAppService(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO")
					.putExtra("contact_group_info_version", newVstion)); // 版本号
            }else if("ReceiverLogic.ACTION_CONTACTLISTINFO_CHANGED".equals(_action)){//联系人版本号变更
            	long newVstion = intent.getLongExtra("contact_list_info_version", 0L);
            	app.startAppService(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO")
					.putExtra("contact_list_info_version", newVstion)); // 版本号
            }
            
        }
        catch (Exception e)
        {
            // The error is only written when logging is enabled. Otherwise it is dropped, and the
            // broadcast counts as handled.
            if (PrinofenLog.enabled)
            {
                PrinofenLog.error(logTag, "onReceive.Exception : " + e.getMessage());
            }
        }
    }
	
	/**
	 * Reuses the callee-cancel action but sends it to the service through startAppService instead
	 * of broadcasting it, carrying only the sequence number.
	 */
	private void sendCalleeCancelSession(int callSeq) {
    	Intent intent = new Intent();
		intent.putExtra("seq", callSeq);
		intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION");
		app.startAppService(intent);
	}
	
	/**
	 * Can run on the timer thread as well as the receiving thread. The dialog field is kept after
	 * dismissal, so a later isShowing() check returns false. Ring and audio mode are reset even
	 * when no dialog exists.
	 */
	private void dismissInviteDialog() {
		if (mediaInviteDialog != null)
		{
			mediaInviteDialog.dismiss();
		}
		NetworkUtil.stopAudio();
		NetworkUtil.resetAudioMode();
    }

	/**
	 * 处理主被叫双方状态改变
	 */
	private void handleAvOptNotify(Intent intent, Context context) {
		// Cancels the timeout first, so that the task cannot close the dialog or write a timeout
		// tip after the other side has answered.
		if (timeoutTimer != null)
		{
			timeoutTimer.cancel();
			timeoutTimer = null;
		}

		String type = intent.getStringExtra("cn.com.prinofen.logic.AVLogic.EXTRA_AV_OPT_TYPE");
		if (PrinofenLog.enabled)
		{
			PrinofenLog.log("第三方登录type：", type);
		}

		// Only AgreeVideo and RefuseVideo write a tip. Any other type, including null, only closes
		// the dialog and rebroadcasts.
		if ("AgreeVideo".equals(type))
		{
			sendOfflineVideoTip(this.context.getString(R.string.notifyAgreeVideo), intent.getStringExtra("cn.com.prinofen.logic.AVLogic.EXTRA_INVITE_USER"));
		}
		else if ("RefuseVideo".equals(type))
		{
			sendOfflineVideoTip(this.context.getString(R.string.notifyRefuseVideo), intent.getStringExtra("cn.com.prinofen.logic.AVLogic.EXTRA_INVITE_USER"));
		}

		dismissInviteDialog();

		// Reuses the received intent under a new action, so every extra reaches the activity
		// listeners unchanged.
		intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_OPT_NOTIFY_ACTIVITY");
		app.sendBroadcast(intent);
	}
    

    /**
     * Returns true when the offer text contains "m=video". For a null offer, or one with only
     * "m=audio", it sends a 420 reply carrying this side's SDP and records the call id so the
     * matching callee-cancel is ignored, then returns false.
     */
    private boolean checkVideoSdp(Intent intent)
    {
    	String _sdpStr = intent.getStringExtra("sdpStr");
    	
    	if ((_sdpStr == null) || !_sdpStr.contains("m=video"))
    	{
    		Intent _intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_REPLY");
    		_intent.putExtra("sdpBody", SdpData.getInstance().generateInviteSDPBody(true));
    		_intent.putExtra("AVAnswer_statuscode", 420);
    		String callId = intent.getStringExtra("callID");
    		_intent.putExtra("callID", callId);
    		_intent.putExtra("callSeq", intent.getIntExtra("callSeq", 0));
    		_intent.putExtra("toUserID", intent.getIntExtra("toUserID", 0));
    		_intent.putExtra("messageID", intent.getStringExtra("messageID"));
    		
    		app.startAppService(_intent);
    		
    		// Recorded after the reply is sent. The callee-cancel branch looks up this id to skip
    		// its teardown.
    		handledCallIds.add(callId);
    		
    		return false;
    	}
    	
    	return true;
    }
    
	/**
	 * Synchronized on the receiver, so two invites cannot build dialogs at the same time. Order:
	 * SDP check, contact status, busy reply or ring, contact details, dialog with four actions,
	 * overlay show, 60-second timer.
	 */
	private synchronized void handleVideoInvite(final Intent intent)
	{
		if (checkVideoSdp(intent))
		{
			// A missing user id extra defaults to 0, and that is then looked up in the contacts
			// table as "0".
			String userIdStr = String.valueOf(intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", 0));
			Cursor cursor  = app.getContentResolver().query(PrinofenProviderUris.contactUri, null, "user_id = ? ", new String[] { userIdStr }, null);
	        int status = 0;
			try
			{
				if(cursor != null){
					if(cursor.moveToFirst()){
						status = cursor.getInt(cursor.getColumnIndex("contact_status"));
					}
				}
			}finally
			{
				if(cursor != null){
					cursor.close();
				}
			}
	        
	        // Only a contact whose status is 1 gets a dialog. No row, or any other status, leaves
	        // status at 0 or that value, and the invite is dropped without a reply.
	        if(status == 1)
	        {
	        	// If a session is already live or an invite dialog is showing, this side answers
	        	// 444 with its own SDP and returns before ringing.
	        	if (SdpData.getInstance().isLiving() || (mediaInviteDialog != null && mediaInviteDialog.isShowing()))
	        	{
	        		Intent _intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_REPLY");
	        		_intent.putExtra("sdpBody", SdpData.getInstance().generateInviteSDPBody(true));
	        		_intent.putExtra("AVAnswer_statuscode", 444);
	        		_intent.putExtra("callID", intent.getStringExtra("callID"));
	        		_intent.putExtra("callSeq", intent.getIntExtra("callSeq", 0));
	        		_intent.putExtra("toUserID", intent.getIntExtra("toUserID", 0));
	        		_intent.putExtra("messageID", intent.getStringExtra("messageID"));
	        		
	        		app.startAppService(_intent);
	        		
					return;
				}
	        	
	        	// Resetting the flag allows exactly one tip for this invite: sendOfflineVideoTip
	        	// sets it on the first call, and later calls skip. For example, refusing and then
	        	// timing out writes only the refusal tip.
	        	AVLogic.isWriteTip = false;
	        	// The audio is prepared before the raw ringtone starts. Every closing path then
	        	// calls stopAudio or resetAudioMode.
	        	NetworkUtil.prepareAudio(context);
	        	
	        	NetworkUtil.playRaw(context, R.raw.audio);
	        	
	        	final String userId =String.valueOf(intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", 0));
	        	String nickName ="";
	        	String sid = "";
	        	String portrait_crc = "";
	        	String query = "user_id = ? ";
	        	String[] wheres = new String[] {userId};
	        	// Queries the same contact row again, this time for display fields. If reading
	        	// fails, nickName falls back to "", while sid and portrait_crc keep whatever was
	        	// read before the failure.
	        	Cursor c_ = context.getContentResolver().query(PrinofenProviderUris.contactUri, null, query, wheres, null);
	        	try
	        	{
	        		if (c_ != null && c_.moveToFirst())
		        	{
	        			nickName = c_.getString(c_.getColumnIndex("nick_name"));
	        			sid = c_.getString(c_.getColumnIndex("sid"));
	        			portrait_crc = c_.getString(c_.getColumnIndex("portrait_crc"));
		        	}
				}
	        	catch (Exception e)
	        	{
					nickName= "";
				}
				finally
				{
					if (c_ != null)
					{
						c_.close();
					}
				}
	        	
	        	// Stored in a field so the accept path and the timeout task can read it after this
	        	// method returns.
	        	this.callerNickName = nickName;
				
				mediaInviteDialog = new MediaInviteDialog(context);
				mediaInviteDialog.setInviteInfo(context, nickName);
				//显示人的头像
				loadTitlePortrait(sid,portrait_crc);
				// Runs only when cancel() is called, which the refuse button does, because back
				// and outside touch are disabled below. It stops the timer, writes the refusal
				// tip, replies 603 and stops audio.
				mediaInviteDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0)
					{
						if (timeoutTimer != null)
						{
							timeoutTimer.cancel();
							timeoutTimer = null;
						}
						
						sendOfflineVideoTip(context.getString(R.string.has_refuse_videochat), userId);
						
						// 发送回应
						Intent _intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_REPLY");
						_intent.putExtra("sdpBody", SdpData.getInstance().generateInviteSDPBody(true));
						_intent.putExtra("AVAnswer_statuscode", 603);
												
						_intent.putExtra("callID", intent.getStringExtra("callID"));
						_intent.putExtra("callSeq", intent.getIntExtra("callSeq", 0));
						_intent.putExtra("toUserID", intent.getIntExtra("toUserID", 0));
						_intent.putExtra("messageID", intent.getStringExtra("messageID"));

						app.startAppService(_intent);
						
						NetworkUtil.stopAudio();
	        			NetworkUtil.resetAudioMode();
					}
				});
				// 接受
				mediaInviteDialog.setAcceptListener(context.getResources().getString(R.string.receive),new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (!NetworkUtil.isWifiConnected(context))
						{
							// The confirmation dialog is a separate window, so it stays on screen
							// after the invite dialog below is dismissed.
							Dialog not_in_wifi_dialog = new AlertDialogF.Builder(context)
							.setTitle(R.string.tips_title)
							.setMessage(R.string.tips_video_not_in_wifi)
							.setPositiveButton(R.string.dialog_ok,
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											if (timeoutTimer != null)
											{
												timeoutTimer.cancel();
												timeoutTimer = null;
											}
											
											 NetworkUtil.resetAudioMode();
											 
											 dialog.dismiss();
											 
											 // 进入VideoChat
											 String sdpStr = intent.getStringExtra("sdpStr");
											 // The shared SDP state is marked as accepted before
											 // the chat screen is started with the caller's offer
											 // and call identifiers.
											 SdpData.getInstance().setAcceptInvite(true);
											 Intent chatIntent = new Intent(context, VideoChatActivity.class);
											 chatIntent.putExtra("sdpStr", sdpStr);
											 chatIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", userId);
											 chatIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", callerNickName);
											 // NEW_TASK is required because the context here is
											 // not an activity.
											 chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											 chatIntent.putExtra("callID", intent.getStringExtra("callID"));
											 chatIntent.putExtra("callSeq", intent.getIntExtra("callSeq", 0));
											 chatIntent.putExtra("toUserID", intent.getIntExtra("toUserID", 0));
											 chatIntent.putExtra("messageID", intent.getStringExtra("messageID"));
											 context.startActivity(chatIntent);
										}
									}
							).setNegativeButton(
									R.string.dialog_cantel,
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog, int which)
										{
											if (timeoutTimer != null)
											{
												timeoutTimer.cancel();
												timeoutTimer = null;
											}
											
											sendOfflineVideoTip(context.getString(R.string.has_refuse_videochat), userId);
											
											// 发送回应
											Intent _intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_REPLY");
											// Same 603 reply as the invite dialog's cancel
											// listener, here sent after declining the non-Wi-Fi
											// warning.
											_intent.putExtra("sdpBody", SdpData.getInstance().generateInviteSDPBody(true));
											_intent.putExtra("AVAnswer_statuscode", 603);
													
											_intent.putExtra("callID", intent.getStringExtra("callID"));
											_intent.putExtra("callSeq", intent.getIntExtra("callSeq", 0));
											_intent.putExtra("toUserID", intent.getIntExtra("toUserID", 0));
											_intent.putExtra("messageID", intent.getStringExtra("messageID"));

											app.startAppService(_intent);
											
											NetworkUtil.resetAudioMode();
											 dialog.dismiss();
										}
									}
							).setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								@Override
								public void onCancel(DialogInterface dialog)
								{
						            
								}
							}).create();
								
							if (not_in_wifi_dialog != null)
				        	{
				        		// An outside touch cannot dismiss the warning, so it has to be
				        		// closed with a button or the back key.
				        		not_in_wifi_dialog.setCanceledOnTouchOutside(false);
				        	}
							// Uses the overlay window type, so the warning can appear over other
							// apps.
							applyOverlayWindow(not_in_wifi_dialog);
					    	not_in_wifi_dialog.show();
						}
						else
						{
							if (timeoutTimer != null)
							{
								timeoutTimer.cancel();
								timeoutTimer = null;
							}
							
							 NetworkUtil.resetAudioMode();
							// 进入VideoChat
							String sdpStr = intent.getStringExtra("sdpStr");
							SdpData.getInstance().setAcceptInvite(true);
							Intent chatIntent = new Intent(context, VideoChatActivity.class);
							chatIntent.putExtra("sdpStr", sdpStr);
							chatIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", userId);
							chatIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", callerNickName);
							chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							chatIntent.putExtra("callID", intent.getStringExtra("callID"));
							chatIntent.putExtra("callSeq", intent.getIntExtra("callSeq", 0));
							chatIntent.putExtra("toUserID", intent.getIntExtra("toUserID", 0));
							chatIntent.putExtra("messageID", intent.getStringExtra("messageID"));
							context.startActivity(chatIntent);
						}
						// dismiss() does not call the cancel listener, so accepting never sends
						// the 603 refusal.
						mediaInviteDialog.dismiss();
					}
				});
				// 拒绝
				mediaInviteDialog.setRefuseListener(context.getResources().getString(R.string.refuse),new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// cancel() sends the refusal through the single cancel listener above
						// instead of repeating that logic here.
						mediaInviteDialog.cancel();
					}
				});
				// 忽略
				mediaInviteDialog.setIgnoreListener(context.getResources().getString(R.string.ignore),new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Ignoring stops the timer, the dialog and the ring, but sends no reply
						// and writes no tip.
						if (timeoutTimer != null)
						{
							timeoutTimer.cancel();
							timeoutTimer = null;
						}
						mediaInviteDialog.dismiss();
						NetworkUtil.stopAudio();
						NetworkUtil.resetAudioMode();
					}
				});
				// With both flags false, the back key and outside touches cannot reach the cancel
				// listener. Only the refuse button sends a refusal.
				if (mediaInviteDialog != null)
				{
					mediaInviteDialog.setCanceledOnTouchOutside(false);
					mediaInviteDialog.setCancelable(false);
				}
				// The invite window leaves out NOT_TOUCH_MODAL, so touches outside it do not pass
				// to windows behind.
				applyInviteWindow(mediaInviteDialog);
				mediaInviteDialog.show();
				
				// 60 * 1000 = 60000 ms. The task runs on the Timer's own thread: it closes the
				// dialog and writes "nickname + timeout text" as a tip, if no tip has been written
				// yet. No reply is sent to the caller.
				timeoutTimer = new Timer();
				timeoutTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						dismissInviteDialog();
						
						sendOfflineVideoTip(callerNickName + context.getString(R.string.notify_invite_timeout), userId);
					}
				}, 60 * 1000);
				
	        }
		}
	}
	
	/**
	 * The first call per invite sends the tip as a "text/video_online" message to the given user
	 * through the service. Later calls return early until handleVideoInvite clears the static flag
	 * again.
	 */
	private void sendOfflineVideoTip(String offlineTxt, String userId) {
		if (!AVLogic.isWriteTip)
		{
			AVLogic.isWriteTip = true;
			Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", offlineTxt);
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", userId);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/video_online");
			intent.putExtra("SEND_FLAG", "1");
			app.startAppService(intent);
		}
	}
    
    /**
     * 加载标题头像
     */
    private void loadTitlePortrait(String sid, String portrait_crc)
    {
		// Requires mediaInviteDialog to be set already. The image URL joins the configured
		// portrait base and path with the encoded sid and the portrait checksum. The same checksum
		// is passed as the image version, so a changed portrait is not served from the stale cache
		// file. The default contact icon shows until loading ends.
		ImageView titleImg = mediaInviteDialog.getTitleImg();
		
		String portraitURL = ServerConfig.getString(context, AccountInfo.getUserId(), "portrait-url", null) + "hds/GetPortrait.aspx?";
		File basePath=StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		sid = NetworkUtil.encodeSid(sid);
		String _url = StoreConfig.buildImageUrl(portraitURL, sid, portrait_crc);
		LoadOption loadOption=new LoadOption();
		loadOption.diskCachePath=basePath.getAbsolutePath();
		loadOption.fileName=portraitURL+sid;
		loadOption.uri=sid;
		loadOption.imageVersion=portrait_crc;
		loadOption.delayed=800;
		ImageLoader.display(context, _url,
				titleImg, loadOption, R.drawable.default_icon_contact);
	}
    
    /**
     * 把一个dialog注入到窗口
     */
    private void applyOverlayWindow(Dialog dialog)
    {
        // Assigns flags with = instead of |=, so any flags set earlier on the window are replaced.
        // API 26 and newer need TYPE_APPLICATION_OVERLAY, and older versions use
        // TYPE_SYSTEM_ALERT. Both types need the overlay permission. NOT_TOUCH_MODAL lets touches
        // outside reach the windows behind.
        if (dialog != null)
        {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND // 窗口以外部分可以变暗
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 窗口以外的触摸传递到后面的组件去
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM; // 反转与输入法的焦点关系
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            window.setAttributes(params);
        }
    }

    /**
     * 把一个dialog注入到窗口
     */
    private void applyInviteWindow(Dialog dialog)
    {
        // Same as applyOverlayWindow but without NOT_TOUCH_MODAL, so touches outside the invite
        // dialog are not passed through.
        if (dialog != null)
        {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND // 窗口以外部分可以变暗
            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;  // 反转与输入法的焦点关系
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            window.setAttributes(params);
        }
    }

    private void handleRegistration(Intent intent)
    {
    	// Any pending invite dialog is closed first, because a registration result ends the
    	// session it belongs to.
    	if (mediaInviteDialog != null && mediaInviteDialog.isShowing())
		{
			mediaInviteDialog.dismiss();
		}
    	
    	 // 注册行为回调
        String type = intent.getStringExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_REGISTRATION_EVENT_TYPE");
        // "disconnect" does nothing more. Any other type, including null, goes to the login
        // screen. The received intent is reused, so its extras reach LoginActivity.
        if (!"disconnect".equals(type)){
        	// 转入登录界面
	        intent.setClass(context, LoginActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        // 被踢下线
	        if (BNRegistrationReqArgs.isKicked(type))
	        {
	        	if (multiLoginDialog != null && multiLoginDialog.isShowing())
	    		{
	    			multiLoginDialog.dismiss();
	    		}
	        	app.showKickedDialog(intent);
	        }
	        else 
	        {
	            context.startActivity(intent);
	            app.finishAllActivity(false);
	        }
        }
    }

    /**
     * 添加好友状态处理
     */
    private void handleAddBuddyStatus(Intent intent)
    {
        // A missing code defaults to -1 and reaches the default toast. In the foreground every
        // result is a toast, except 520, which opens a dialog. In the background, 404, 406, 486,
        // 500 and 520 become status-bar notifications, while 200, 521 and any other code remain
        // toasts. 495 has its own toast only in the foreground.
        int statusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
        if (isAppOnForeground)
        {
            switch (statusCode)
            {
               // 返回成功
                case 200 :
                	// In the foreground, the action tells a sent request apart from a completed
                	// add. The background branch below does not check the action.
                	if (intent.getAction().equals("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY"))
					{
						 // A value of 1, or a missing extra, selects the request toast. Any other
						 // value selects the invite toast.
						 if (1 == intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_CONTACT_ADDBUDDY", 1))
						 {
							 ToastHelper.makeText(context, R.string.toast_add_buddy_request_sucess, Toast.LENGTH_SHORT).show();
						 }
						 else
						 {
							 ToastHelper.makeText(context, R.string.toast_add_buddy_invite_sucess, Toast.LENGTH_SHORT).show();
						 }
					}
                	else if (intent.getAction().equals("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY_FINISH"))
                	{
                		ToastHelper.makeText(context, R.string.toast_add_buddy_sucess, Toast.LENGTH_SHORT).show();
                	}
                    break;
                case 404 :
                    ToastHelper.makeText(context, R.string.toast_add_buddy_error_404, Toast.LENGTH_SHORT).show();
                    break;
                case 406 :
                    ToastHelper.makeText(context, R.string.toast_add_buddy_error_406, Toast.LENGTH_SHORT).show();
                    break;
                case 486 :
                    ToastHelper.makeText(context, R.string.toast_add_buddy_error_486, Toast.LENGTH_SHORT).show();
                    break;
                case 495:
                	ToastHelper.makeText(context, R.string.toast_buddy_capacity_blocked, Toast.LENGTH_SHORT).show();
                	break;
                case 500:
                	ToastHelper.makeText(context, R.string.toast_addbuddy_error_500, Toast.LENGTH_SHORT).show();
                	break;
                case 520 :
                    app.showAddBuddyErrorDialog();
                    break;
                case 521:
                	ToastHelper.makeText(context, R.string.toast_buddy_already, Toast.LENGTH_SHORT).show();
                	break;
                default :
                    ToastHelper.makeText(context, R.string.nativecode_error_toast_request_send_failed, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // app不在前台展示
        else
        {
            switch (statusCode)
            {
               // 返回成功
                case 200 :
                	if (1 == intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_CONTACT_ADDBUDDY", 1))
                    {
                        ToastHelper.makeText(context, R.string.toast_add_buddy_request_sucess, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        ToastHelper.makeText(context, R.string.toast_add_buddy_invite_sucess, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 404 :
                    // The string resource id is also used as the notification id, so a repeat of
                    // the same error replaces the earlier notification instead of adding a new
                    // one.
                    showNotification(R.string.toast_add_buddy_error_404,
                            R.drawable.ic_launcher,
                            context.getString(R.string.app_name),
                            context.getString(R.string.app_name),
                            context.getString(R.string.toast_add_buddy_error_404),
                            null);
                    break;
                case 406 :
                    showNotification(R.string.toast_add_buddy_error_406,
                            R.drawable.ic_launcher,
                            context.getString(R.string.app_name),
                            context.getString(R.string.app_name),
                            context.getString(R.string.toast_add_buddy_error_406),
                            null);
                    break;
                case 486 :
                    showNotification(R.string.toast_add_buddy_error_486,
                            R.drawable.ic_launcher,
                            context.getString(R.string.app_name),
                            context.getString(R.string.app_name),
                            context.getString(R.string.toast_add_buddy_error_486),
                            null);
                    break;
                case 500:
                	showNotification(R.string.toast_addbuddy_error_500,
                			R.drawable.ic_launcher,
                			context.getString(R.string.app_name),
                			context.getString(R.string.app_name),
                			context.getString(R.string.toast_addbuddy_error_500),
                			null);
                	break;
                case 520 :
                    showNotification(R.string.toast_add_buddy_error_520,
                            R.drawable.ic_launcher,
                            context.getString(R.string.app_name),
                            context.getString(R.string.app_name),
                            context.getString(R.string.toast_add_buddy_error_520),
                            null);
                    break;
                case 521 :
                	ToastHelper.makeText(context, R.string.toast_buddy_already, Toast.LENGTH_SHORT).show();
                	break;
                default :
                    ToastHelper.makeText(context, R.string.nativecode_error_toast_request_send_failed, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    private void handleVersionUpdate(Intent intent)
    {
        // Everything after this is read only in the foreground. The forced path has priority over
        // the optional path, and the optional path also respects the opt-out setting.
        String highestVersion = intent.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_HIGHEST");   //更新版本号
        String compatibleVersion = intent.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_COMPATIBLE");  //兼容版本号
        final boolean alwaysShow = intent.getBooleanExtra("cn.com.prinofen.Account.EXTRA_UPDATE_ALWAYS_SHOW", false);  //是否总是显示的标志
        final String installUrl = intent.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_INSTALL_URL");   //下载地址
        String description =  intent.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_DESCRIPTION");   //版本描述
        
        // 处理换行
        if (description != null)
        {
        	// The pattern matches a backslash followed by n, and the replacement produces a
        	// newline. For example, "a\nb" with a literal backslash becomes "a", a line break,
        	// then "b".
        	description = description.replaceAll("\\\\n", "\\\n");
        }
        //提示升级
        if (isAppOnForeground)
        {
        	// A negative compareVersion(current, compatible) makes the update mandatory. Both
        	// buttons then lead to the exit dialog, and the dialog cannot be cancelled. A null
        	// compatible version skips this path.
        	if (null != compatibleVersion && ClientInfo.compareVersion(ClientInfo.getVersion(context), compatibleVersion) < 0)
            {
            		
            		if (updateDialog == null || !updateDialog.isShowing())
            		{
            			updateDialog = new AlertDialogF.Builder(context).setTitle(R.string.dialog_updateinfo_title)
    		            .setMessage(description)
    		            .setPositiveButton(R.string.dialog_updateinfo_button_ok, new DialogInterface.OnClickListener(){
    		                @Override
                            public void onClick(DialogInterface _in, int _r) {
    		                    NetworkUtil.openDownloadUrl(context, installUrl);
    		                    app.showExitDialog(false);
    		                }
    		            })
    		            .setNegativeButton(R.string.activity_base_menu_exit, new DialogInterface.OnClickListener() {
    		                @Override
                            public void onClick(DialogInterface _in, int _r) {
    		                    app.showExitDialog(false);
    		                }
    		            }).create();
            		       
            			updateDialog.setCancelable(false);
    					applyOverlayWindow(updateDialog);
    					updateDialog.show();
            		}
            		
            }
            else if ((null != highestVersion && ClientInfo.compareVersion(ClientInfo.getVersion(context), highestVersion) < 0) 
                		&& (StoreConfig.UserConfig.getBoolean3("IS_NOT_PROMPT_UPDATEINFO", false) == false || alwaysShow == true)
                		&& (updateDialog == null || !updateDialog.isShowing()))
            {
            			// Optional path: the current version is below the highest one, the user
            			// has not opted out (or alwaysShow is set), and no update dialog is
            			// showing.
            			View view = LayoutInflater.from(context).inflate(R.layout.dialog_optional_upgrade, null);
                		TextView textview = (TextView) view.findViewById(R.id.textview_description);
                		TextView checkboxDes = (TextView) view.findViewById(R.id.checkboxDes);
                		final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                		textview.setText(description);
                		checkbox.setButtonDrawable(R.drawable.checkbox_multiselect);
                		// With alwaysShow the checkbox is hidden and the opt-out is never written.
                		// Otherwise either button saves the checkbox as IS_NOT_PROMPT_UPDATEINFO,
                		// and a saved true stops later optional prompts.
                		if (alwaysShow == true)
                		{
                			checkbox.setVisibility(View.GONE);
                			checkboxDes.setVisibility(View.GONE);
                		}
                		else
                		{
                			checkbox.setVisibility(View.VISIBLE);
                			checkboxDes.setVisibility(View.VISIBLE);
                		}
                		// 点击整个视图切换勾选状态
                		view.setOnClickListener(new View.OnClickListener()
                		{
                			@Override
                			public void onClick(View v)
                			{
                				checkbox.toggle();
                			}
                		});
                		updateDialog = new AlertDialogF.Builder(context).setTitle(R.string.dialog_updateinfo_title)
    		            .setView(view)
    		            .setPositiveButton(R.string.dialog_updateinfo_button_ok, new DialogInterface.OnClickListener()
                		{
    		                @Override
                            public void onClick(DialogInterface _in, int _r)
                            {
    		                	NetworkUtil.openDownloadUrl(context, installUrl);
    		                	if (alwaysShow == false)
    		                	{
    		                		StoreConfig.UserConfig.putBoolean("IS_NOT_PROMPT_UPDATEINFO", checkbox.isChecked());
    		                	}
    		                	// Closes the dialog explicitly after opening the download link and
    		                	// saving the preference.
    		                	updateDialog.dismiss();
    		                }
    		            })
    		            .setNegativeButton(R.string.dialog_updateinfo_button_cancel, new DialogInterface.OnClickListener(){
    		                @Override
                            public void onClick(DialogInterface _in, int _r) {
    		                	if (alwaysShow == false)
    		                	{
    		                		StoreConfig.UserConfig.putBoolean("IS_NOT_PROMPT_UPDATEINFO", checkbox.isChecked());
    		                	}
    		                	updateDialog.dismiss();
    		                }
    		            }).create();
    					applyOverlayWindow(updateDialog);
    					updateDialog.show();
            }
		}
    }
    
    /**
     * 登录缓存
     */
    private void handleLoginForCache(Intent intent)
    {
        if (PrinofenLog.enabled)
        {
            PrinofenLog.log(logTag, "doLoginForCache.ACTION_LOGIN.EXTRA_STATUS_CODE = " + intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1));
        }
        // 交给界面处理
        if (isAppOnForeground)
        {
        	// Both dialogs are closed before the status check, even when the login succeeded.
        	if (updateDialog != null && updateDialog.isShowing())
        	{
        		updateDialog.dismiss();
        	}
        	if (multiLoginDialog != null && multiLoginDialog.isShowing())
        	{
        		multiLoginDialog.dismiss();
        	}
        	int status_code = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
            // Status 200 or a status the checker ignores ends here. A missing extra gives -1,
            // which goes to login unless the checker ignores it.
            if (200 == status_code
                    || SendStatusChecker.isIgnoredStatus(status_code))
            {
                return;
            }
            // 转入登录界面
            intent.setClass(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 服务永久性异常
     */
    private void handleServiceCrash()
    {
    	// A toast needs a thread with a Looper, so a new thread prepares one, shows the toast and
    	// loops. The receiving thread sleeps 3000 ms so the toast is visible before the app exits.
    	new Thread()
    	{
			@Override
			public void run()
			{
				Looper.prepare();
				ToastHelper.makeText(context, R.string.hint_service_crash_exit, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
    	}.start();
    	SystemClock.sleep(3000);
    	app.exitApp();
    }

    /**
     * 多设备登陆，以对话框形式提示
     */
    private void showMultiLoginDialog(Intent intent)
    {
        // Shown only in the foreground and when the stored login status is not KICKED, because a
        // kick has its own dialog. An existing dialog is closed and replaced, and the device name
        // from the extra is formatted into the message.
        if (isAppOnForeground && AccountLogic.loadCurrentLoginStatus() != AccountLogic.LOGIN_STATUS_KICKED)
        {
        	if (multiLoginDialog != null && multiLoginDialog.isShowing())
    		{
    			multiLoginDialog.dismiss();
    		}
            multiLoginDialog = new AlertDialogF.Builder(context)
            .setTitle(R.string.notification_multi_login_tip)
            .setMessage(context.getString(R.string.notification_multi_login, intent.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MUTIL_LOGIN_DEVICE")))
            .setNegativeButton(R.string.notification_multi_neutral_button, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface _d, int _w)
                {
                }
            })
            .setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                // Only the HOME key is consumed: the dialog closes and the home screen starts.
                // Every other key returns false and keeps its default handling.
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    boolean result = false;
                    if(keyCode == KeyEvent.KEYCODE_HOME){
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        context.startActivity(intent);
                        result = true;
                    }
                    return result;
                }
            }).create();
            // Overlay attributes are set before show(). The window type is then changed to
            // TYPE_KEYGUARD_DIALOG after the dialog is shown.
            applyOverlayWindow(multiLoginDialog);
            multiLoginDialog.show();
            multiLoginDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
            StatisticsLogger.logEvent(1110020023);
        }
    }

    /**
     * 处理新消息，通知处理，数据状态变更
     */
    private void handleNewMessage(Intent intent)
    {
        // Categories 4 and 5 first check the global notify switch, then a per-sender setting. A
        // row whose value is not "1" stops processing, and a missing row continues. Then the
        // unread count of the open conversation may be cleared, and the status-bar update runs
        // only if every condition below holds.
        String message_user = intent.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID"); // 消息发送者
        String message_al = intent.getStringExtra("message_al");
        int message_category = intent.getIntExtra("message_category", -1); // 消息类型
        
        boolean ISNOTIFY = StoreConfig.UserConfig.getBoolean3("IS_ALL_MESSAGE_NOTIFY", true);
        
        // Category 4 is checked against msg_receive_policy in the pgGroupUri row whose uri equals
        // the sender.
        if (message_category == 4)
        {
        	if (!ISNOTIFY)
        	{
        		return;
        	}
        	
        	// 检查是否设置了消息免打扰
        	Cursor cursor = null;

			try
			{
				App _app = (App) context.getApplicationContext();

				cursor = _app.getContentResolver().query(
						PrinofenProviderUris.pgGroupUri, new String[] {
							"msg_receive_policy" },
							"uri=?",
							new String[] { message_user }, null);

				if (cursor != null && cursor.moveToFirst())
				{
					if (!"1".equals(cursor.getString(0)))
					{
						return;
					}
				}
			} 
			finally
			{
				if (cursor != null)
				{
					cursor.close();
					cursor = null;
				}
			}
        }
        
		// Category 5 is checked against is_receive in the publicPlatformUri row whose user_id
		// equals the sender.
		if (message_category == 5)
		{
			if (!ISNOTIFY)
			{
				return;
			}
			
			// 检查公众账号是否设置了消息免打扰
			Cursor cursor = null;
			try
			{
				App _app = (App) context.getApplicationContext();
				cursor = _app
						.getContentResolver()
						.query(PrinofenProviderUris.publicPlatformUri,
								new String[] { "is_receive" },
								"user_id=?",
								new String[] { message_user }, null);

				if (cursor != null && cursor.moveToFirst())
				{
					if (!"1".equals(cursor.getString(0)))
					{
						return;
					}
				}
			} 
			finally
			{
				if (cursor != null)
				{
					cursor.close();
					cursor = null;
				}
			}
		}

        App app = (App) context.getApplicationContext();
        // A sender of "-1" with a non-null target, or a sender equal to the target, clears
        // unread_count for the target. For example, target "123" and sender "123" reset the count
        // to 0, and the notification below is skipped.
        String target = app.getStatusText();
        boolean isUpdate = false;
        //当目标值为全局通知值，而且目标值也存在的情况
        if ((message_user.equals("-1") && target != null) || TextUtils.equals(target, message_user)){
            // 清空数据库中未读信息
            ContentValues _values = new ContentValues();
            _values.put("unread_count", 0);
            app.getContentResolver().update(PrinofenProviderUris.recentConversationUri, _values, "target=?", new String[]{target});
            // Once the count has been cleared, !isUpdate below blocks the notification, including
            // the "-1" case where the sender differs from the target.
            isUpdate = true;
        }

        /**
         * 状态栏notification消息提示
         */
        if (!StringUtils.isEmpty(message_user)
                && !"cc".equalsIgnoreCase(message_al)
                // app不在前台，或app在前台但是接收到的消息不是当前会话，则更新未读信息
                && (!isAppOnForeground || !TextUtils.equals(target, message_user))
                && !isUpdate
                && message_category != 6
                && ISNOTIFY)
        {
            ((MessageNotifier) (NotifierFactory.getNotifier(NotifierFactory.TYPE_MESSAGE, app))).updateUnreadNotification(true);
        }
    }
    
    /**
     * A content intent is attached only when one is given, with request code 0, UPDATE_CURRENT and
     * IMMUTABLE. IMMUTABLE is required on newer Android versions. The notification cancels itself
     * when tapped, and reusing an id replaces the earlier notification.
     */
    private void showNotification(int notificationId, int iconId, String tickerText, String title, String text, Intent intent)
    {
        PendingIntent pendingIntent = null;
        if (intent != null)
        {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        Notification notification = Notifier.newBuilder(context).setSmallIcon(iconId).setTicker(text).setWhen(System.currentTimeMillis())
                .setContentTitle(title).setContentText(text).setContentIntent(pendingIntent).setAutoCancel(true).build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }
}
