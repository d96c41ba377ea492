/*
 * Runs as a started service that queues each start intent onto a background HandlerThread, where
 * ServiceHandler processes them one by one. A new-send intent builds a SendRequest, shows it in
 * the lists through DataMonitor and stores it in the send queue table. When the row id is positive
 * it also writes a cache entry and attachment rows, then sends the request or marks it waiting
 * when offline. A one-failed intent resends or re-marks a single request, and an all-failed intent
 * runs GetSendFailedBroadcast to resend queued requests still within MAX_SEND_TIME. When
 * mSendManager notifies observers, the observer hands the latest start id to
 * BroadCastHandlerManager.finishStartingService.
 */
package com.obvalin.beside.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.obvalin.beside.center.DataMonitor;
import com.obvalin.beside.manager.BroadCastHandlerManager;
import com.obvalin.beside.manager.BroadCastSendManager;
import com.obvalin.beside.model.Attachment;
import com.obvalin.beside.model.BroadCastNews;
import com.obvalin.beside.model.SendRequest;
import com.obvalin.beside.model.Topic;
import com.obvalin.beside.provider.BesideContract.AttachmentDB;
import com.obvalin.beside.provider.BesideContract.DynamicDB;
import com.obvalin.beside.provider.BesideContract.SendQueueDB;
import com.obvalin.beside.utils.BesideUtils;
import com.obvalin.beside.utils.cache.DynamicCache;
import com.obvalin.beside.utils.cache.TopicCache;
import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.network.NetworkHelpers;
import com.obvalin.beside.utils.sql.HappySQL;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *
 * 发送离线队列
 *
 */
public class PadSendQueueService extends Service {

	public static final String SEND_TYPE = "type";
	public static final String SEND_CONTENT = "content";
	public static final String SEND_ATTACHMENT = "attachments";
	public static final String SEND_BELONG = "belong";
	public static final String SEND_FROM_PERSON_OR_GROUP = "from_person_or_group";
	public static final String SEND_GROUP_ID = "group_id";
	public static final String SEND_GROUP_URI = "group_uri";
	public static final String SEND_MARKER_ID = "marker_id";
	public static final String SEND_MARKER_NAME = "marker_name";
	public static final String SEND_PERMISSION = "permission";
	public static final String SEND_TOPIC_TITLE = "topic_title";
	public static final String SEND_TOPIC_TYPE_ID = "topic_type_id";
	public static final String SEND_TOPIC_VEST = "topic_vest";
	public static final String SEND_BROADCAST_TYPE = "send_broadcast_request";
	public static final String SEND_BROADCAST_SENDREQUEST = "send_broadcast_sendrequest";
	public static final String SEND_BROADCAST_GROUPS = "send_broadcast_groups";
	public static final String SEND_BROADCAST_FRIEND_GROUPS = "send_broadcast_friend_groups";
	public static final String SEND_BROADCAST_SYNC_FRIEND = "send_broadcast_sync_friend";
	public static final String SEND_BROADCAST_SIGN_IN_TYPE = "send_broadcast_sign_in_type";
	/**
	 * These are the values of the SEND_BROADCAST_TYPE extra that choose the branch in
	 * ServiceHandler; an intent without that extra is treated as NEW.
	 */
	public static final int SEND_BROADCAST_TYPE_NEW = 0;
	public static final int SEND_BROADCAST_TYPE_ALL_FAILED = 1;
	public static final int SEND_BROADCAST_TYPE_ONE_FAILED = 2;
	/**
	 * Resend window in milliseconds: 1 * 30 * 60 * 1000 = 1,800,000, which is 30 minutes.
	 */
	public static final long MAX_SEND_TIME = 1 * 30 * 60 * 1000;
	private Observer observer;


	/**
	 * Walks the whole send queue oldest first. It resends requests created within MAX_SEND_TIME
	 * and sets send_notice to 1 on older ones, returning true only when nothing was resent.
	 */
	class GetSendFailedBroadcast extends AsyncTask<Long, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Long... params) {
			List<SendRequest> list = HappySQL.querySendQueueData(mContext.getContentResolver(),
					SendQueueDB.CONTENT_URI, null, null, null, "time asc");
			boolean sendFlag = true;
			// An empty or missing queue counts as nothing resent, so onPostExecute still lets the
			// service finish.
			if (list==null||list.isEmpty())
				return true;
			for (SendRequest sendRequest : list) {
				boolean check = judgeTimeInThrityMinutes(sendRequest.time);
				if (check) {
					// Each recent request is reset to the state value that new requests are
					// created with, and saved before it is handed to mSendManager.
					sendRequest.state = 1048581;
					sendRequest.send_notice = 0;
					HappySQL.updateVO(mContext.getContentResolver(),
							SendQueueDB.CONTENT_URI, sendRequest, "uuid = ?",
							new String[] { String.valueOf(sendRequest.uuid) });
					mSendManager.sendRequest(sendRequest);
					sendFlag = false;
				} else {
					// Older requests are flagged but stay in the queue and are not sent again.
					sendRequest.send_notice = 1;
					HappySQL.updateVO(mContext.getContentResolver(),
							SendQueueDB.CONTENT_URI, sendRequest, "uuid = ?",
							new String[] { String.valueOf(sendRequest.uuid) });
				}
			}
			return sendFlag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Notifying with null reaches the observer set up in onCreate, which finishes this
			// start of the service; when something was resent, this call is skipped.
			if (result)
				mSendManager.notifyObservers(null);
		}
	}
	/**
	 * Returns true when the request time is at most MAX_SEND_TIME before now. A time 10 minutes
	 * ago gives 600,000 ≤ 1,800,000 and true, while 45 minutes ago gives 2,700,000 and false; a
	 * future time gives a negative gap and true.
	 */
	private boolean judgeTimeInThrityMinutes(long time) {
		// 判断该广播是否可以自动发出
		long currenttime = System.currentTimeMillis();
		Log.i("GetData","==judgeTimeInThrityMinutes=createTime="+time+"===currenttime==="+currenttime);
		if((currenttime - time) <= MAX_SEND_TIME) {
			return true;
		} else {
			return false;
		}
	}

	private static final String TAG = PadSendQueueService.class.getSimpleName();

	/**
	 * Start id of the most recently handled message; it is set on the handler thread and passed to
	 * finishStartingService when the observer fires.
	 */
	private int mServiceId = 0;

	private Context mContext;

	private Looper mServiceLooper;
	private ServiceHandler mServiceHandler; // Handle service message

	private BroadCastSendManager mSendManager; // Send manager
	private TopicCache mTopicCache;
	private DynamicCache mDynamicCache;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		LogSystem.d(TAG, "SendService onCreate");

		mContext = this;
		// All queue work runs on this background thread, so database and send work stays off the
		// main thread.
		HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		mSendManager = new BroadCastSendManager(PadSendQueueService.this);
		// Runs when mSendManager notifies its observers, and finishes this service's start using
		// the current mServiceId.
		observer = new Observer(){
			@Override
			public void update(Observable observable, Object data) {
				LogSystem.e(TAG, "无发送失败动态 准备关闭Service ");
				BroadCastHandlerManager.finishStartingService(PadSendQueueService.this, mServiceId);
			}
		};
		mSendManager.addObserver(observer);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogSystem.d(TAG, "SendService onStartCommand");
		// Every time we are called we put onStart() in the queue
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);

		// With START_NOT_STICKY, the system does not recreate the service after its process is
		// killed unless start intents are still pending.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogSystem.e(TAG, "SendService onDestroy");
		// The observer is removed before the looper quits; quit drops any messages still queued,
		// so their intents are never handled.
		mSendManager.deleteObserver(observer);
		mServiceLooper.quit();
	}

	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// The id is recorded before the null check, so even an empty intent updates the id
			// that will be finished.
			mServiceId = msg.arg1;
			LogSystem.e(TAG, "mServiceId : " + mServiceId);
			Intent intent = (Intent) msg.obj;
			if (intent == null) {
				// Nothing to do
				return;
			}
			int sendBroadcastRequest = intent.getIntExtra(SEND_BROADCAST_TYPE,
					SEND_BROADCAST_TYPE_NEW);
			if (sendBroadcastRequest == SEND_BROADCAST_TYPE_ONE_FAILED) {
				// A missing request extra leaves both branches below untaken, so nothing is saved
				// or sent.
				SendRequest sendRequest = (SendRequest) intent.getSerializableExtra(SEND_BROADCAST_SENDREQUEST);
				// With a network, the request gets a fresh time and the sending state, is saved,
				// then resent; without one, it is saved as waiting and observers are told.
				if (sendRequest != null && NetworkHelpers.isNetworkAvailable(mContext)) {
					sendRequest.time = System.currentTimeMillis();
					sendRequest.state = 1048581;
					sendRequest.send_notice = 0;
					HappySQL.updateVO(mContext.getContentResolver(),
							SendQueueDB.CONTENT_URI, sendRequest, "uuid = ?",
							new String[] { String.valueOf(sendRequest.uuid) });
					mSendManager.sendRequest(sendRequest);
				} else if (sendRequest != null) {
					sendRequest.time = System.currentTimeMillis();
					sendRequest.send_notice = 1;
					// 设置发送方式
					sendRequest.send_event_type = 1;
					sendRequest.state = 1048585;
					HappySQL.updateVO(mContext.getContentResolver(),
							SendQueueDB.CONTENT_URI, sendRequest, "uuid = ?",
							new String[] { String.valueOf(sendRequest.uuid) });
					// 通知动态界面修改
					mSendManager.notifyObservers(sendRequest);
				}
			} else if (sendBroadcastRequest == SEND_BROADCAST_TYPE_ALL_FAILED) {
				// The queue scan runs on an AsyncTask, so this handler returns without waiting for
				// it.
				new GetSendFailedBroadcast().execute(Account.getUserId());
			} else if (sendBroadcastRequest == SEND_BROADCAST_TYPE_NEW) {
				int fromPersonOrGroup = intent.getIntExtra(SEND_FROM_PERSON_OR_GROUP, 0);
				long groupId = intent.getLongExtra(SEND_GROUP_ID, 0);
				String groupURI = intent.getStringExtra(SEND_GROUP_URI);
				// Missing extras default to 0, except the marker id and the type, which default to
				// 1.
				long markerId = intent.getLongExtra(SEND_MARKER_ID, 1);
				String markerName = intent.getStringExtra(SEND_MARKER_NAME);
				int permission = intent.getIntExtra(SEND_PERMISSION, 0);
				int type = intent.getIntExtra(SEND_TYPE, 1);
				String content = intent.getStringExtra(SEND_CONTENT);
				int belong = intent.getIntExtra(SEND_BELONG, 0);
				String topic_title = intent.getStringExtra(SEND_TOPIC_TITLE);
				int topic_type_id = intent.getIntExtra(SEND_TOPIC_TYPE_ID, 0);
				int topic_vest = intent.getIntExtra(SEND_TOPIC_VEST, 0);

				@SuppressWarnings("unchecked")
				ArrayList<Attachment> fileUri = (ArrayList<Attachment>) intent.getSerializableExtra(SEND_ATTACHMENT);
				long[] groupIds = intent.getLongArrayExtra(SEND_BROADCAST_GROUPS);
				long[] friendIds = intent.getLongArrayExtra(SEND_BROADCAST_FRIEND_GROUPS);
				int syncFavs = intent.getIntExtra(SEND_BROADCAST_SYNC_FRIEND, 0);
				int signInType = intent.getIntExtra(SEND_BROADCAST_SIGN_IN_TYPE, 0);
                // The group id array is turned into JSON as userIds and the friend id array as
                // userNames, and the request stores both.
                String userIds = BesideUtils.toJson(groupIds);
                String userNames = BesideUtils.toJson(friendIds);
				// Every new request starts in state 1048581, the same state set before any resend;
				// the uuid and time read below come from the built request.
				SendRequest sendRequest = new SendRequest(fromPersonOrGroup,
						1048581, markerId, groupId, groupURI, markerName, permission, type,
						content, 1, topic_title, topic_type_id,
						topic_vest, belong, fileUri, userIds, userNames, syncFavs,
						signInType);
				BroadCastNews broadcastNews = null;
				Topic topic = null;

				// Value 2 builds a Topic for the topic cache, and any other value builds a
				// BroadCastNews, so one of the two stays null.
				if (sendRequest.from_person_or_group == 2) {
					topic = new Topic();
					topic.topicUuid = sendRequest.uuid;
					topic.title = sendRequest.topic_title;
					topic.vest = sendRequest.topic_vest;
					topic.typeid = sendRequest.topic_type_id;
					topic.content = sendRequest.content;

					topic.markerid = sendRequest.marker_id;
					topic.markername = sendRequest.marker_name;
					topic.attachment = sendRequest.attachments;
					topic.time = sendRequest.time;
					topic.isown = 1;
					topic.userid = Account.getUserId();

					topic.username = Account.getUserName();
					topic.portraituri = Account.getLoginUserPhotoUri();
					topic.state = sendRequest.state;
					topic.categroy = sendRequest.categroy;
				} else {
					broadcastNews = new BroadCastNews();
					broadcastNews.broadcastUuid = sendRequest.uuid;
					broadcastNews.groupid = groupId;
					broadcastNews.groupuri = groupURI;
					broadcastNews.markerid = markerId;

					broadcastNews.markername = markerName;
					broadcastNews.content = content;
					broadcastNews.attachment = fileUri;
					broadcastNews.time = sendRequest.time;
					broadcastNews.isown = 1;
					broadcastNews.userid = Account.getUserId();

					broadcastNews.username = Account.getUserName();
					broadcastNews.portraituri = Account.getLoginUserPhotoUri();
					broadcastNews.length = sendRequest.length;
					broadcastNews.bitrate = sendRequest.bitrate;
				}

				// 发送前修改动态列表
				if (sendRequest.from_person_or_group == 0) {
					DataMonitor.getInstance().notifyDataListener(
							23,
							1048581, broadcastNews);
				} else if (sendRequest.from_person_or_group == 1) {
					DataMonitor.getInstance().notifyDataListener(
							38,
							1048581, broadcastNews);
				} else if (sendRequest.from_person_or_group == 2) {
					DataMonitor.getInstance().notifyDataListener(
							41,
							1048581, topic);
				}

				// 将发送请求写入发送离线队列中
				String str = HappySQL.addVO(mContext.getContentResolver(),
						SendQueueDB.CONTENT_URI, sendRequest);
				// The string returned by addVO is parsed as the new row id; only a positive id
				// leads to the cache and attachment writes below.
				long rowId=Long.parseLong(str);
				Log.i("GetData","==SendQueueService.java==rowIdStr="+str+"===rowId=="+rowId);

				// 将发送请求写入特定表中
				if (rowId > 0) {
					if (sendRequest.from_person_or_group == 2) {
						// Caches are created lazily on first use and then reused for later
						// messages.
						if (mTopicCache == null) {
							mTopicCache = new TopicCache(mContext);
						}
						mTopicCache.addOrDeleteOneFalseTopicNews(topic, true);

					} else {
						if (mDynamicCache == null)
							mDynamicCache = new DynamicCache(mContext);
						// Values 1 and 3 file the news under the group list; any other value
						// files it under the friend list.
						if (sendRequest.from_person_or_group == 1
								|| sendRequest.from_person_or_group == 3) {
							broadcastNews.broadcastBelong = DynamicDB.DYNAMIC_BELONG_GROUP;
							mDynamicCache.addOrDeleteOneFalseBroadcastNews(
									broadcastNews, true);
						} else {
							broadcastNews.broadcastBelong = DynamicDB.DYNAMIC_BELONG_LIST_FRIEND;
							mDynamicCache.addOrDeleteOneFalseBroadcastNews(
									broadcastNews, true);
							// The same object is re-tagged and added again, so it ends with
							// broadcastBelong DYNAMIC_BELONG_LIST_NEAR.
							if (belong == DynamicDB.DYNAMIC_BELONG_LIST_NEAR) {
								broadcastNews.broadcastBelong = DynamicDB.DYNAMIC_BELONG_LIST_NEAR;
								mDynamicCache.addOrDeleteOneFalseBroadcastNews(
										broadcastNews, true);
							}
						}
					}
					// Each attachment is tagged with the request uuid before its own row is added,
					// which ties it to this request.
					if (sendRequest.attachments != null) {
						if (sendRequest.attachments.size() > 0) {
							for (Attachment item : sendRequest.attachments) {
								item.broadcastUuid = sendRequest.uuid;
								HappySQL.addVO(mContext.getContentResolver(),
										AttachmentDB.CONTENT_URI, item);
							}
						}
					}
				}

				// 没网络则标记为等待发送
				if (NetworkHelpers.isNetworkAvailable(mContext)) {
					mSendManager.sendRequest(sendRequest);
				} else {
					// Offline handling matches the one-failed branch: send_notice 1,
					// send_event_type 1 and state 1048585 are saved, then observers are told with
					// the request.
					sendRequest.send_notice = 1;
					// 设置发送方式
					sendRequest.send_event_type = 1;
					sendRequest.state = 1048585;
					HappySQL.updateVO(mContext.getContentResolver(),
							SendQueueDB.CONTENT_URI, sendRequest, "uuid = ?",
							new String[] { String.valueOf(sendRequest.uuid) });
					// 通知动态界面修改
					mSendManager.notifyObservers(sendRequest);
				}
			}
		}
	}
}
