/*
 * Hosts the app's logic objects in a single Android service, routes Intents to them by action and
 * owns the shared HTTP and socket client. onCreate builds a single-thread executor, two
 * action-to-listener maps, the logic registry, the network client, a handler thread and a contacts
 * observer. Intents from onStartCommand run on the executor and Intents from postIntent run on the
 * handler thread, and both end in dispatchAction, which calls every listener registered for the
 * action. sendBroadcast also forwards account actions to account listeners, among them
 * ActionHandler, which reconnects, logs in again or stops the service. onDestroy and the crash
 * callback release everything, and onDestroy and onTerminate kill the process.
 */
package cn.com.prinofen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.ActionListener;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.BoundedExecutor;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.codec.io.ListenerMultiMap;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.logic.AMSLogic;
import cn.com.prinofen.logic.AVLogic;
import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.logic.BaseLogic;
import cn.com.prinofen.logic.CaiyunLogic;
import cn.com.prinofen.logic.ConferenceLogic;
import cn.com.prinofen.logic.ContactLogic;
import cn.com.prinofen.logic.DGroupLogic;
import cn.com.prinofen.logic.FeedBackLogic;
import cn.com.prinofen.logic.GameLogic;
import cn.com.prinofen.logic.HomeNetWorkLogic;
import cn.com.prinofen.logic.MessageLogic;
import cn.com.prinofen.logic.MessageReceiverLogic;
import cn.com.prinofen.logic.MultimediaLogic;
import cn.com.prinofen.logic.OpenApiAppLogic;
import cn.com.prinofen.logic.OpenCloudChatRecordLogic;
import cn.com.prinofen.logic.PGroupLogic;
import cn.com.prinofen.logic.PhotoAlbumLogic;
import cn.com.prinofen.logic.PublicPlatformLogic;
import cn.com.prinofen.logic.ReceiverLogic;
import cn.com.prinofen.logic.RecommendFriendsLogic;
import cn.com.prinofen.logic.RegisterLogic;
import cn.com.prinofen.logic.RoamingLogic;
import cn.com.prinofen.logic.RomLogic;
import cn.com.prinofen.logic.ScheduleSmsLogic;
import cn.com.prinofen.logic.SmsBibleLogic;
import cn.com.prinofen.logic.SmsLogic;
import cn.com.prinofen.logic.SmsPasswordLogic;
import cn.com.prinofen.logic.UserLogic;
import cn.com.prinofen.logic.VoipLogic;
import cn.com.prinofen.protobuf.ClientInfoMap;
import cn.com.prinofen.protobuf.receiver.BNRegistrationReqArgs;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.CrashHandler;
import cn.com.prinofen.util.NamedThreadFactory;
import cn.com.prinofen.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PrinofenService extends Service {

	/**
	 * Used as the log tag, as the crash handler's tag, and as the name passed to the executor's
	 * thread factory and the HandlerThread.
	 */
	private final String serviceTag = "PrinofenService";
	
	/**
	 * Runs the Intents handed over by onStartCommand and the contact uploads queued by the
	 * contacts observer; the rejection handler cancels a rejected FutureTask, so a caller blocked
	 * in get() gets a CancellationException instead of waiting forever.
	 */
	private BoundedExecutor accountExecutor;

	/**
	 * Action string to listeners that dispatchAction calls; filled through registerAction and
	 * registerLogic, and locked while dispatching and unregistering.
	 */
	private ListenerMultiMap<String, ActionListener> actionListeners;
	/**
	 * Account action to listeners that notifyAccountListeners calls; sendBroadcast feeds it only
	 * the actions accepted by isAccountAction.
	 */
	private ListenerMultiMap<String, ActionListener> accountNotifyListeners;

	private AccountLogic accountLogic;
	private DGroupLogic dGroupLogic;
	private PGroupLogic pGroupLogic;
	private MessageLogic messageLogic;
	private MultimediaLogic multimediaLogic;
	private UserLogic userLogic;
	private ReceiverLogic receiverLogic;
	private AMSLogic amsLogic;
	private RegisterLogic registerLogic;
	private SmsBibleLogic smsBibleLogic;
	private FeedBackLogic feedBackLogic;
	private PublicPlatformLogic publicPlatformLogic;
	private SmsPasswordLogic smsPasswordLogic;
	private ScheduleSmsLogic scheduleSmsLogic;	
	private VoipLogic voipLogic;
	private CaiyunLogic caiyunLogic;
	private ConferenceLogic conferenceLogic;
	private PhotoAlbumLogic photoAlbumLogic;
	private RecommendFriendsLogic recommendFriendsLogic;
	private AVLogic avLogic;
	private ContactLogic contactLogic;

	private RoamingLogic roamingLogic;
	private HomeNetWorkLogic homeNetWorkLogic = null;
	private MessageReceiverLogic messageReceiverLogic;
	private RomLogic romLogic;
	private OpenCloudChatRecordLogic openCloudChatRecordLogic;

	/**
	 * Wraps RomLogic's handler; its binder is what onBind hands out, so bound clients talk to
	 * RomLogic directly.
	 */
	private Messenger messenger;
	private HttpClient3 networkManager;
	/**
	 * Every live logic object, passed to HttpClient3 and walked by releaseResources to destroy
	 * each one; all keys are the logic's own hashCode except ReceiverLogic, which sits under three
	 * fixed keys.
	 */
	private Map<Integer, BaseLogic> logics;
	/**
	 * Looper of the HandlerThread started in onCreate; quitting it in releaseResources stops that
	 * thread.
	 */
	private Looper handlerLooper;
	private Handler handler;
	private ConnectivityReceiver connectivityReceiver;
	private OpenApiAppLogic openApiAppLogic;
	private GameLogic gameLogic;
	private SmsLogic smsLogic;

	public PrinofenService() {

	}

	/**
	 * Builds all state in an order the later steps rely on: crash handler first, then executor and
	 * listener maps, logics, listeners, network client, handler thread, contacts observer, login
	 * status, and finally the Messenger used by onBind.
	 */
	@Override
	public void onCreate() {
		// Installed before anything else so that a failure anywhere later in setup reaches
		// CrashListener.
		new CrashHandler(serviceTag).install(1000 * 2 /* 两秒 */, new CrashListener());
		PrinofenLog.debug(serviceTag, "onCreate.processName = " + NetworkUtil.getProcessName(this) + ", processId = " + android.os.Process.myPid() + ", isTest = " + isTestMode());
		accountExecutor = new BoundedExecutor(0, 1, 10 * 1000, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(serviceTag), new RejectedExecutionHandler() {
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
				if (r instanceof FutureTask) {
					((FutureTask<?>) r).cancel(true);
				}
				PrinofenLog.debug(serviceTag, "mExecutorAccount.rejectedExecution.r = " + r);
			}
		});
		actionListeners = new ListenerMultiMap<String, ActionListener>(8);
		accountNotifyListeners = new ListenerMultiMap<String, ActionListener>(8);
		// A concurrent map because updateFeedBackLogic adds and removes entries while other
		// threads may be reading it.
		logics = new ConcurrentHashMap<Integer, BaseLogic>();
		accountLogic = new AccountLogic(this);
		logics.put(accountLogic.hashCode(), accountLogic);
		dGroupLogic = new DGroupLogic(this);
		logics.put(dGroupLogic.hashCode(), dGroupLogic);
		pGroupLogic = new PGroupLogic(this);
		logics.put(pGroupLogic.hashCode(), pGroupLogic);
		messageLogic = new MessageLogic(this);
		logics.put(messageLogic.hashCode(), messageLogic);
		multimediaLogic = new MultimediaLogic(this);
		logics.put(multimediaLogic.hashCode(), multimediaLogic);
		userLogic = new UserLogic(this);
		logics.put(userLogic.hashCode(), userLogic);
		receiverLogic = new ReceiverLogic(this);
		// These three keys are the only entries not derived from hashCode; releaseResources still
		// reaches the object through each of them.
		logics.put(9, receiverLogic);
		logics.put(5, receiverLogic);
		logics.put(3, receiverLogic);
		amsLogic = new AMSLogic(this);
		logics.put(amsLogic.hashCode(), amsLogic);
		openApiAppLogic = new OpenApiAppLogic(this);
		logics.put(openApiAppLogic.hashCode(), openApiAppLogic);
		registerLogic = new RegisterLogic(this);
		logics.put(registerLogic.hashCode(), registerLogic);
		smsBibleLogic = new SmsBibleLogic(this);
		logics.put(smsBibleLogic.hashCode(), smsBibleLogic);
		publicPlatformLogic = new PublicPlatformLogic(this);
		logics.put(publicPlatformLogic.hashCode(), publicPlatformLogic);
		smsPasswordLogic = new SmsPasswordLogic(this);
		logics.put(smsPasswordLogic.hashCode(), smsPasswordLogic);
		scheduleSmsLogic = new ScheduleSmsLogic(this);
		logics.put(scheduleSmsLogic.hashCode(), scheduleSmsLogic);
		voipLogic = new VoipLogic(this);
		logics.put(voipLogic.hashCode(), voipLogic);
		caiyunLogic = new CaiyunLogic(this);
		logics.put(caiyunLogic.hashCode(), caiyunLogic);
		conferenceLogic = new ConferenceLogic(this);
		logics.put(conferenceLogic.hashCode(), conferenceLogic);
		photoAlbumLogic = new PhotoAlbumLogic(this);
		logics.put(photoAlbumLogic.hashCode(), photoAlbumLogic);
		recommendFriendsLogic = new RecommendFriendsLogic(this);
		logics.put(recommendFriendsLogic.hashCode(), recommendFriendsLogic);
		connectivityReceiver = new ConnectivityReceiver();
		// onReceive runs on the main thread, which stays busy in onCreate, so no connectivity
		// event is handled before networkManager exists below.
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		avLogic = new AVLogic(this);
		logics.put(avLogic.hashCode(), avLogic);
		roamingLogic = new RoamingLogic(this);
		logics.put(roamingLogic.hashCode(), roamingLogic);
		
		homeNetWorkLogic = new HomeNetWorkLogic(this);
		logics.put(homeNetWorkLogic.hashCode(), homeNetWorkLogic);
		
		messageReceiverLogic = new MessageReceiverLogic(this);
		logics.put(messageReceiverLogic.hashCode(), messageReceiverLogic);
		openCloudChatRecordLogic = new OpenCloudChatRecordLogic(this);
		logics.put(openCloudChatRecordLogic.hashCode(), openCloudChatRecordLogic);
		smsLogic = new SmsLogic(this);
		logics.put(smsLogic.hashCode(), smsLogic);
		contactLogic=new ContactLogic(this);
		logics.put(contactLogic.hashCode(), contactLogic);
		gameLogic = new GameLogic(this);
		logics.put(gameLogic.hashCode(), gameLogic);
		// One ActionHandler serves both maps. Every account action listed below must also appear
		// in isAccountAction, or sendBroadcast never forwards it to the handler.
		ActionHandler actionHandler = new ActionHandler();
		List<String> actions;
		actions = new ArrayList<String>();
		actions.add(ConnectivityManager.CONNECTIVITY_ACTION);
		registerAction(actionHandler, actions);
		actions = new ArrayList<String>();
		actions.add("cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO");
		actions.add("cn.com.prinofen.logic.AccountLogic.ACTION_CANCEL_LOGIN");
		actions.add("cn.com.prinofen.logic.AccountLogic.ACTION_LOGOUT");
		actions.add("cn.com.prinofen.logic.AccountLogic.ACTION_REGISTRATION");
		actions.add("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN");
		actions.add("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE");
		actions.add("cn.com.prinofen.ACTION_KEEP_ALIVE_RESPONSE");		
		registerAccountNotify(actionHandler, actions);
		messageLogic.updateAllSendingMessage();
		// HttpClient3 calls this proxy when it wants a new login; the stored status is reset to
		// UNLOGIN unless it is KICKED, so a kicked state is kept while AccountLogic.tryLogin runs.
		networkManager = new HttpClient3(this, logics, ClientInfo.getCredentialCipher(this), new HttpClient3.TryLoginProxy() {
			@Override
			public void tryLogin() {
				PrinofenLog.debug(serviceTag, "TryLoginProxy.tryLogin");
				if(AccountLogic.loadCurrentLoginStatus() != AccountLogic.LOGIN_STATUS_KICKED){
					PrinofenLog.debug(serviceTag, "onCreate() mNetworkManager.tryLogin() change login status");
					AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
				}
				accountLogic.tryLogin();
			}
		});
		// User id and server address are set before init, so the client starts with them;
		// getUserId ignores its argument, so -1 changes nothing.
		setAccountInfo(getUserId(-1), ServerConfig.getServerAddress(this, AccountInfo.getAccount(), "smartphone-adapter-v5", null));
		networkManager.init(NetworkUtil.isNetworkAvailable(this), ClientInfo.getTraceLogEncoder(this));
		
		// Separate looper for postIntent, postIntentDelayed and the contacts observer, so their
		// work stays off the main thread.
		HandlerThread thread = new HandlerThread(serviceTag, 3);
		thread.start();
		handlerLooper = thread.getLooper();
		handler = new Handler(handlerLooper) {
			@Override
			public void handleMessage(Message message) {
				Intent intent = (Intent) message.obj;
				dispatchAction(intent);
			}
		};
		// 监听系统通讯录的变化
		ContentObserver contentObserver = new ContentObserver(handler) {
			// Called on the handler thread, but the upload is queued on accountExecutor so it runs
			// in order with onStartCommand work; every change asks for a full upload with the redo
			// flag set.
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				accountExecutor.execute(new Runnable() {
					@Override
					public void run() {
						PrinofenLog.debug("TAG","监听到通讯录数据变化");
						dispatchAction(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_UPLOAD_SYSTEM_CONTACT").putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_NEED_REDO", true));
					}
				});
			}
		};
		// true also reports changes to URIs below the contacts URI.
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
		//初始化登录状态
		PrinofenLog.debug(serviceTag, "onCreate() change login status");
		// Each service start begins logged out; the sticky broadcast lets receivers that register
		// later still read the current status.
		AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
		sendStickyBroadcast(new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_STATUS").putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_LOGIN_STATUS", AccountLogic.LOGIN_STATUS_UNLOGIN));
		
		//创建rom定制逻辑
		romLogic = new RomLogic(this);
		// Created last, and onBind relies on it being set.
		messenger = new Messenger(romLogic.getRomHanlder());
	}
	
	
	/**
	 * <p>Title:dispatchRomIntent </p>
	 * <p>Description:分发rom定制消息到不同逻辑处理 </p>
	 * @param intent
	 */
	public void dispatchRomIntent(Intent intent){
		// An intent with no EXTRA_ROM_WHAT gives getInt 0, which matches no case, so it is dropped
		// by the default branch.
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT")) {
			case 120:
				//登录
				accountLogic.login4Rom(intent);
				break;
			case 121:
				accountLogic.getSecurityCode4Rom(intent);
				break;
			case 122:
				registerLogic.getOrderStatus4Rom(intent);
				break;
			case 123:
				registerLogic.getSMSCode4Rom(intent);
				break;
			case 124:
				registerLogic.checkSMSCode4Rom(intent);
				break;
			case 125:
				//注册
				registerLogic.register4Rom(intent);
				break;

			case 126:
				userLogic.getPersonalInfo4Rom(intent);
				break;
			case 127:
				// Answered here and not by a logic: when a ssic is stored, statuscode "200" and
				// the ssic are added; otherwise the intent goes back to RomLogic unchanged.
				String ssic = AccountInfo.getSsic();
				if(!TextUtils.isEmpty(ssic)){
					intent.putExtra("statuscode", "200");
					intent.putExtra("ssic", ssic);
				}
				romLogic.dispatchMsg(intent);
				break;
			case 128:
				userLogic.getContactStatus4Rom(intent);
				break;
			case 129:
				userLogic.getContactInfo4Rom(intent);
				break;
			case 130:
				userLogic.doAddBuddy4Rom(intent);
				break;
			case 131:
				messageLogic.sendRomTextMessage(intent);
				break;
			case 134:
				//注销
				accountLogic.doUnReg4Rom(intent);
				break;

		// Codes 132, 133 and any code not listed are ignored.
		default:
			break;
		}
	}
	
	/**
	 * Shared teardown for onDestroy and CrashListener.onCrash: stop the handler thread, destroy
	 * and drop every logic, empty both listener maps, shut down the network client, close the log.
	 */
	private void releaseResources() {
		PrinofenLog.debug(serviceTag, "destroy");
		try {
			// Looper.quit drops queued messages, so posted Intents are not dispatched into logics
			// that are being destroyed.
			handlerLooper.quit();
			if (!logics.isEmpty()) {
				for (Map.Entry<Integer, BaseLogic> entry : logics.entrySet()) {
					entry.getValue().destroy();
				}
				logics.clear();
			}
			actionListeners.clear();
			accountNotifyListeners.clear();
			networkManager.destroy();
			PrinofenLog.close();
		} catch (Exception e) {

		}
	}

	@Override
	public int onStartCommand(final Intent intent, int flag, int startId) {
		if (intent != null) {
			intent.setComponent(null);
			// Runs on the calling thread before queuing, so a FeedBackLogic created here is
			// already registered when the same Intent is dispatched.
			updateFeedBackLogic(intent.getAction());
		}
		// A null Intent is queued too; dispatchAction ignores it. Throwable is caught so a failing
		// listener is only logged and does not leave the worker thread.
		accountExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					dispatchAction(intent);
				} catch (Throwable t) {
					Log.e(serviceTag, t.toString());
					t.printStackTrace();
				}
			}
		});
		// Service's default result lets the system restart the service with a null Intent, which
		// is why null is accepted above.
		return super.onStartCommand(intent, flag, startId);
	}

	/**
	 * Action names are matched ignoring case. A second Add while one exists does nothing, and Del
	 * removes under the same hashCode key used on insert, after unRegisterBasicLogic.
	 */
	private void updateFeedBackLogic(String strAction) {
		if (strAction != null) {
			if (strAction.equalsIgnoreCase("cn.com.prinofen.logic.FeedBackLogicAdd")) {
				if (feedBackLogic == null) {
					feedBackLogic = new FeedBackLogic(this);
					logics.put(feedBackLogic.hashCode(), feedBackLogic);
				}
			} else if (strAction.equalsIgnoreCase("cn.com.prinofen.logic.FeedBackLogicDel")) {
				if (feedBackLogic != null) {
					feedBackLogic.unRegisterBasicLogic();
					logics.remove(feedBackLogic.hashCode());
					feedBackLogic = null;
				}
			}
		}
	}

	/*
	 * 发送广播后，将账号相关的广播转给账号监听者
	 * @see android.content.ContextWrapper#sendBroadcast(android.content.Intent)
	 */
	@Override
	public void sendBroadcast(Intent intent) {
		if (PrinofenLog.isDebugEnabled()) {
			PrinofenLog.debug(serviceTag, "sendBroadcast.intent = " + NetworkUtil.toLogString(intent));
		}
		super.sendBroadcast(intent);
		// Forwarding runs on the sender's thread after the system broadcast, so ActionHandler may
		// call stopSelf or reconnect inside this call; the crash action is not forwarded.
		if (isAccountAction(intent.getAction())) {
			notifyAccountListeners(intent);
		}
	}

	/**
	 * A null or unknown action gives false. Listeners registered through registerAccountNotify for
	 * an action not in this list are never called.
	 */
	private boolean isAccountAction(String action) {
		return "cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO".equals(action) || "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN".equals(action) || "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE".equals(action) || 
				"cn.com.prinofen.logic.AccountLogic.ACTION_CANCEL_LOGIN".equals(action) || "cn.com.prinofen.ACTION_KEEP_ALIVE_RESPONSE".equals(action) || "cn.com.prinofen.logic.AccountLogic.ACTION_LOGOUT".equals(action) || 
				"cn.com.prinofen.logic.AccountLogic.ACTION_EXIT".equals(action) || "cn.com.prinofen.logic.AccountLogic.ACTION_REGISTRATION".equals(action) || "cn.com.prinofen.logic.UserLogic.ACTION_CHANGE_PROFILEINFO".equals(action) || 
				"cn.com.prinofen.logic.MessageLogic.ACTION_CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY".equals(action);
	}

	/**
	 * Runs on whichever thread calls it (executor, handler thread or a logic). The lock is held
	 * while every listener runs, so unregisterAction from another thread waits until they all
	 * return. An empty or unknown action only logs a warning.
	 */
	public void dispatchAction(Intent intent) {
		PrinofenLog.debug(serviceTag, "onHandleAction.intent = " + NetworkUtil.toLogString(intent));
		if (intent != null) {
			// Clears any explicit component before the Intent is handed to listeners.
			intent.setComponent(null);
			String action = intent.getAction();
			synchronized (actionListeners) {
				if (!TextUtils.isEmpty(action) && actionListeners.containsKey(action)) {
					List<ActionListener> list = actionListeners.get(action);
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							PrinofenLog.debug(serviceTag, "onHandleAction.listener = " + list.get(i).getClass().getName() + ", action = " + action);
							list.get(i).onHandleAction(intent);
						}
					}
				} else {
					PrinofenLog.warn(serviceTag, "resolveAction.action = " + action + " is unregister !");
				}
			}
		}
	}

    public void registerAction(ActionListener actionListener, List<String> actions) {
        PrinofenLog.debug(serviceTag, "registerAction.listener = " + (actionListener == null ? null : actionListener.getClass().getName()) + ", actions.size() = " + (actions == null ? 0 : actions.size()));
        // A null listener or list is ignored, and null action entries are skipped.
        if (actionListener == null || actions == null) {
            return;
        }
        for (String action : actions) {
            if (action != null) {
            	actionListeners.put(action, actionListener);
            }
        }
    }

    /**
     * Takes out one listener by rebuilding the entry: copy the list, remove the key, re-add every
     * other listener compared by identity; for [A, B, A], removing A leaves [B], and an action
     * with no list simply ends up absent.
     */
    public void unregisterAction(ActionListener actionListener, List<String> actions) {
        if (actionListener == null || actions == null) {
            return;
        }
        for (String action : actions) {
            if (action != null && actionListeners != null) {
            	synchronized (actionListeners) {
            		List<ActionListener> list = actionListeners.get(action);
            		List<ActionListener> others = list == null ? new ArrayList<ActionListener>() : new ArrayList<ActionListener>(list);
            		actionListeners.remove(action);
            		for (ActionListener other : others) {
            			if (other != actionListener) {
            				actionListeners.put(action, other);
            			}
            		}
            	}
            }
        }
    }

	/**
	 * Same rules as registerAction, but fills the map read by notifyAccountListeners.
	 */
	public void registerAccountNotify(ActionListener actionListener, List<String> actions) {
		PrinofenLog.debug(serviceTag, "registerAccountNotify.listener = " + (actionListener == null ? null : actionListener.getClass().getName()) + ", actions.size() = " + (actions == null ? 0 : actions.size()));
		if (actionListener == null || actions == null) {
			return;
		}
		for (String action : actions) {
			if (action != null) {
				accountNotifyListeners.put(action, actionListener);
			}
		}
	}

	/**
	 * Same pattern as dispatchAction under the accountNotifyListeners lock; listeners run
	 * synchronously on the caller's thread.
	 */
	public void notifyAccountListeners(Intent intent) {
		PrinofenLog.debug(serviceTag, "accountNotify.intent = " + NetworkUtil.toLogString(intent));
		if (intent != null) {
			String action = intent.getAction();
			synchronized (accountNotifyListeners) {
				if (!TextUtils.isEmpty(action) && accountNotifyListeners.containsKey(action)) {
					List<ActionListener> list = accountNotifyListeners.get(action);
					for (int i = 0; i < list.size(); i++) {
						PrinofenLog.debug(serviceTag, "accountNotify.listener = " + list.get(i).getClass().getName() + ", action = " + action);
						list.get(i).onHandleAction(intent);
					}
				} else {
					PrinofenLog.warn(serviceTag, "accountNotify.action = " + action + " is unregister !");
				}
			}
		}
	}

	public void sendRequest(SocketRequest<?, ?> request) {
		networkManager.send(request);
	}

	/**
	 * Only commands that ClientInfoMap marks as needing a socket get a server name filled in, and
	 * only when the current one is null or empty; needResponse, cmd and timeout go to the client
	 * unchanged.
	 */
	public void sendRequestWithConnect(SocketRequest<?, ?> request, boolean needResponse, int cmd, int timeout) {
		//命令需要连接server而server地址还为空时，先设置server地址
		if(ClientInfoMap.isNeedSocketConnectCmd(cmd)){
			if("".equals(networkManager.getServerName()) || networkManager.getServerName() == null){
				networkManager.setServerName(ServerConfig.getServerAddress(this, AccountInfo.getAccount(), "smartphone-adapter-v5", null));
			}	
		}		
		networkManager.send(request, needResponse, cmd, timeout);
	}

	public void postHttpRequest(HttpRequest2 httpRequest) {
		networkManager.post(httpRequest);
	}

	/**
	 * Blocks the caller until the request completes. An IOException becomes an HttpResponse2 built
	 * with -102 instead of being thrown; other exceptions propagate.
	 */
	public HttpResponse2 getHttpResult(HttpRequest2 httpRequest) {
		PrinofenLog.debug(serviceTag, "getHttpResult.httpRequest = " + httpRequest);
		HttpResponse2 httpResponse = null;
		try {
			httpResponse = networkManager.execute(httpRequest);
		} catch (IOException e) {
			e.printStackTrace();
			httpResponse = new HttpResponse2(null, -102, null);
		}
		return httpResponse;
	}

	/**
	 * Same as getHttpResult but through the client's download path, with progress reported to the
	 * callback and an IOException turned into a -102 response.
	 */
	public HttpResponse2 getDownloadResult(HttpRequest2 httpRequest, UpDownloader.DownloadCallback downloadCallback) {
		PrinofenLog.debug(serviceTag, "getHttpResult.httpRequest = " + httpRequest);
		HttpResponse2 httpResponse = null;
		try {
			httpResponse = networkManager.download(httpRequest, downloadCallback);
		} catch (IOException e) {
			e.printStackTrace();
			httpResponse = new HttpResponse2(null, -102, null);
		}
		return httpResponse;
	}

	/**
	 * Upload version of getHttpResult; an IOException likewise becomes a -102 response.
	 */
	public HttpResponse2 getUploadResult(HttpRequest2 httpRequest, UpDownloader.UploadCallback uploadCallback) {
		PrinofenLog.debug(serviceTag, "getHttpResult.httpRequest = " + httpRequest);
		HttpResponse2 httpResponse = null;
		try {
			httpResponse = networkManager.upload(httpRequest, uploadCallback);
		} catch (IOException e) {
			e.printStackTrace();
			httpResponse = new HttpResponse2(null, -102, null);
		}
		return httpResponse;
	}

	/**
	 * Every bind, whatever the Intent, gets the same Messenger binder, so messages go to
	 * RomLogic's handler.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return messenger.getBinder();
	}

	/**
	 * Order matters: stop connectivity events, let RomLogic log out, release everything, then kill
	 * the own process so that executor, handler and client threads end with the service.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		//通知rom退出
		romLogic.romLogout();
		
		releaseResources();
		int pid = android.os.Process.myPid();
		PrinofenLog.debug(serviceTag, "onDestroy.myPid = " + pid);
		android.os.Process.killProcess(pid);
	}

	/**
	 * Both values go to the network client only; nothing is stored in the service.
	 */
	public void setAccountInfo(int userId, String serverName) {
		networkManager.setUserId(userId);
		networkManager.setServerName(serverName);
	}

	public void setAccountId(int userId) {
		networkManager.setUserId(userId);
	}

	/**
	 * Availability is true when the broadcast's network is connected or NetworkUtil still finds a
	 * network, so losing one network while another stays up does not count as offline. The network
	 * client is told before AccountLogic.
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			PrinofenLog.debug(serviceTag, "ConnectivityReceiver.onReceive.intent = " + NetworkUtil.toLogString(intent));
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				boolean isAvailable = ((info != null && info.isConnected()) || NetworkUtil.isNetworkAvailable(context));
				int networkType = ClientInfo.getNetworkType(info);
				networkManager.onNetworkChanged(isAvailable, networkType);
				accountLogic.onNetworkChanged(isAvailable, networkType);
			}
		}
	}

	/**
	 * Reacts to account results: logout or cancel stops the service, registration events reset the
	 * login and reconnect, a failed login reconnects, a failed keep-alive starts a full new login.
	 * A successful keep-alive, connectivity intents and other actions change nothing.
	 */
	private class ActionHandler implements ActionListener {
		@Override
		public void onHandleAction(Intent intent) {
			PrinofenLog.debug(serviceTag, "CommonAction.onHandleAction.intent = " + NetworkUtil.toLogString(intent));
			if (intent != null) {
				String action = intent.getAction();
				// stopSelf leads to onDestroy, which kills the process.
				if ("cn.com.prinofen.logic.AccountLogic.ACTION_CANCEL_LOGIN".equals(action) || "cn.com.prinofen.logic.AccountLogic.ACTION_LOGOUT".equals(action)) {
					//取消登录或登出时直接停止服务
					stopSelf();
				} else if ("cn.com.prinofen.logic.AccountLogic.ACTION_REGISTRATION".equals(action)) {
					
					
					// When kicked, stopSelf only schedules the stop, so the reconnect below still
					// runs first. For "unsubscribed" or "password-changed" the current account's
					// stored config is cleared.
					String eventType = intent.getStringExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_REGISTRATION_EVENT_TYPE");
					if (BNRegistrationReqArgs.isKicked(eventType)) {
						PrinofenLog.debug("loginforcache", "PrinofenService.onHandleAction() USER_CAN_LOGIN_FOR_CACHE: false");
						stopSelf();
					} else if ("unsubscribed".equals(eventType) || "password-changed".equals(eventType)) {
						StoreConfig.AppConfig.clearUserConfig(AccountInfo.getAccount());
					}
					if(!BNRegistrationReqArgs.isKicked(eventType)){
						PrinofenLog.debug(serviceTag, "onHandleAction() ACTION_REGISTRATION not kicked change login status");
						AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
					}
					//不管是否被踢都要重新建立socket长连接
					networkManager.reconnect();
				} else if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN".equals(action) || "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE".equals(action)) {
					// A missing status code reads as -1 and counts as a failure, so the client
					// reconnects; on 200 the reconnect state is reset and keep-alive starts.
					if (200 == intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1)) {
						networkManager.resetReconnect();
						networkManager.startKeepAlive();
					} else {
						networkManager.reconnect();
					}
				} else if ("cn.com.prinofen.ACTION_KEEP_ALIVE_RESPONSE".equals(action) && 200 != intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1)) {
					PrinofenLog.debug(serviceTag, "onHandleAction() ACTION_KEEP_ALIVE_RESPONSE change login status");
					AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
					networkManager.disconnect();
					networkManager.reconnect();
					accountLogic.tryLogin();
					
				}
			}
		}
	}
	
	/**
	 * Callbacks for CrashHandler. onCrash writes the stack trace to a file named "crash-service-"
	 * plus a yyyyMMdd-HHmmss-SSS timestamp when external storage exists, reports it if a network
	 * is up and a user id above 0 is stored, then releases resources. onTerminate kills the
	 * process.
	 */
	private class CrashListener implements CrashHandler.Callback {

		@Override
		public void onCrash(final Thread thread, final Throwable t) {
			// A plain broadcast only; this action is not an account action, so no listener in this
			// service gets it.
			sendBroadcast(new Intent("cn.com.prinofen.service.PrinofenService.ACTION_SERVICE_CRASH"));
			if (NetworkUtil.hasExternalStorage()) {
				File fileErrorLog = new File(StoreConfig.getPublicDir(StoreConfig.crashDirName), "crash-service-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + StoreConfig.logSuffix);
				String strErrorLog = null;
				StringWriter writer = new StringWriter();
				PrintWriter pw = new PrintWriter(writer);
				t.printStackTrace(pw);
				strErrorLog = writer.toString();
				if (NetworkUtil.isNetworkAvailable(PrinofenService.this.getApplicationContext()) && AccountInfo.getUserId() > 0) {
					ClientInfo.ErrorReporter errorReporter = new ClientInfo.ErrorReporter();
					errorReporter.report(PrinofenService.this.getApplicationContext(), strErrorLog, AccountInfo.getUserId(), ServerConfig.getServerAddress(PrinofenService.this, AccountInfo.getAccount(), "mobile-error-url", null));
				}
				FileUtil.write(fileErrorLog, strErrorLog, false);
			}
			releaseResources();
		}

		@Override
		public void onTerminate(final Thread thread, final Throwable t) {
			int pid = android.os.Process.myPid();
			PrinofenLog.debug(serviceTag, "onTerminate.myPid = " + pid);
			android.os.Process.killProcess(pid);
		}
	}


	/**
	 * Returns the sid of the first contact row whose user_id matches, or null when the cursor is
	 * null or empty; the cursor is closed in finally even if reading throws.
	 */
	public String getSidByUserId(int userId) {
		Cursor cursor = null;
		String sid = null;
		try {
			cursor = getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "sid" }, "user_id = ?", new String[] { String.valueOf(userId) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					sid = cursor.getString(0);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sid;
	}

	public String getSid(String userId) {
		// A null or empty id gives null; text that is not a number makes parseInt throw
		// NumberFormatException.
		return TextUtils.isEmpty(userId) ? null : getSidByUserId(Integer.parseInt(userId));
	}

	/**
	 * logLevel is not used; the value always comes from AccountInfo.
	 */
	public int getUserId(int logLevel) {
		return AccountInfo.getUserId();
	}

	public int getCurrentUserId(int logLevel) {
		return getUserId(logLevel);
	}

	/**
	 * 登记逻辑处理的 action，同 registerAction
	 */
	public void registerLogic(ActionListener actionListener, List<String> actions) {
		registerAction(actionListener, actions);
	}

	public HttpResponse2 executeHttpRequest(HttpRequest2 httpRequest) {
		return getHttpResult(httpRequest);
	}

	public HttpResponse2 executeHttpRequest(HttpRequest2 httpRequest, UpDownloader.DownloadCallback downloadCallback) {
		return getDownloadResult(httpRequest, downloadCallback);
	}
	
	public boolean isTestMode(){
		return StoreConfig.isTestMode();
	}
	
	public void postIntent(Intent intent) {
		postIntentDelayed(intent, 0);
	}
	
	/**
	 * Null intents are ignored; a delay of 0 or less posts at once. After releaseResources has
	 * quit the looper, the handler no longer accepts messages, so the Intent is never dispatched.
	 */
	public void postIntentDelayed(Intent intent, long millis) {
		if (intent != null) {
			Message message = handler.obtainMessage();
			message.obj = intent;
			if (millis > 0) {
				handler.sendMessageDelayed(message, millis);
			} else {
				handler.sendMessage(message);
			}
		}
	}

	public MessageReceiverLogic getMessageReceiverLogic() {
		return messageReceiverLogic;
	}

	public CaiyunLogic getCaiyunLogic() {
		return caiyunLogic;
	}
}
