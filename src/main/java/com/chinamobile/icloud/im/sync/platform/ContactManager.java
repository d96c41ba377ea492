/*
 * Synchronizes the device's contacts with a remote JSON-RPC sync service, and adds helpers for
 * counting, querying and file logging. A sync starts in syncContacts, which creates one
 * SyncThread. Its run method takes these steps in order: check the session with a sync-check
 * request, build a contact/sync request from local contacts (contact bodies go to a cache file),
 * post it, apply the parsed reply through ContactAccessor, send an ACK for automatic sync, and
 * delete groups the sync emptied. The shared flags isRunning and mCanceled and the
 * mVCardReadThread reference block a second sync, carry cancellation, and route progress,
 * exception and HTTP-text callbacks to the current listener. init must run before getInstance
 * returns anything but null.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录管理器包括通讯录上传下载管理, 联系人读取, 写入等
 */
public class ContactManager {
	LogUtils log = new LogUtils(ContactManager.class.getSimpleName());

	private Context mContext;
	/**
	 * The active sync worker, cleared in SyncThread.run's finally block; onProgress,
	 * onThrowException, httpResponseText and getFrom reach the current listener through it and do
	 * nothing while it is null.
	 */
	private SyncThread mVCardReadThread = null;

	/**
	 * Written on the worker thread and read from caller threads, hence volatile; it is set as soon
	 * as a SyncThread is constructed, before start.
	 */
	private volatile boolean isRunning;
	/**
	 * Set by cancel() from any thread and polled by the worker between steps; reset when a thread
	 * initialises and again in its finally block.
	 */
	private volatile boolean mCanceled;
	/**
	 * Action codes: the listener's getAction value picks the sync_mode sent in
	 * createJsonContentParam and decides whether the server mapping is cleared before upload.
	 */
	public static final int FIRST = 1;
	public static final int CONTACT_SYNC1 = 2;// 双向合并同步
	public static final int CONTACT_SYNC2 = 3;// 自动同步
	public static final int CONTACT_UPLOAD = 4;// 上传通讯录
	public static final int CONTACT_DOWNLOAD = 5;// 下载通讯录
	public static final int CONTACT_QUERY = 11;// 查询联系人
	public static final int CONTACT_ADD = 13;// 增加联系人
	public static final int CONTACT_DEL = 14;// del
	public static final int CONTACT_REP = 15;// replace
	public static final int READ_CONTACT = 16;// 读取联系人
	public static final int ADD_CONTACT = 17;// /添加联系人
	public static final int REP_CONTACT = 18;// /替换联系人
	public static final int DEL_CONTACT = 19;// /删除联系人
	public static final int ACK_STATE = 20;// ACK
	public static final int CONTACT_FASTSYNC_VALIDATE = 21;// 快速通讯录和应答验证
	public static final int CONTACT_QUERY_COUNTS = 22;// 通讯录统计
	public static final int CONTACT_UPLOAD_APPEND = 23;// 只上传
	public static final int CONTACT_DOWNLOAD_APPEND = 24;// 只下载
	public static final int CONTACT_DOWNLOAD_FORCE = 25;// 备份通讯录（强制恢复通讯录）

	/**
	 * Replaced in the constructor by the app's versionName and sent as "version" in sync and count
	 * requests; being static, the value stays for later callers of getSdkVersion.
	 */
	private static String sdk_version = "2.5.0";

	private TelephonyManager tm;
	/**
	 * When true, SyncThread builds a fresh Auth from the listener's token, and getVersion and
	 * getFrom return fixed strings.
	 */
	private static boolean isThirdParty = false;
	/**
	 * Lazy singleton: only the first call creates the instance, so later calls with another
	 * context are ignored.
	 */
	public static void init(Context context) {
		if (sInstance == null) {
			sInstance = new ContactManager(context);
		}
	}
	public static ContactManager getInstance() {
		return sInstance;
	}
	public ContactManager(Context context) {
		this.mContext = context;
		tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		sdk_version = getVersionName(this.mContext);
		// ContactAccessor fills SIM_SELECTION_ARGS here; the loop below joins them with commas and
		// stores the result as the contact filter, e.g. args {"a","b"} give "a,b" and an empty
		// array gives "".
		ContactAccessor.getFilterArgs(context);
		StringBuffer selection = new StringBuffer();
		for (int i = 0; i < ContactAccessor.SIM_SELECTION_ARGS.length; i++) {
			selection.append(ContactAccessor.SIM_SELECTION_ARGS[i]);
			if (i!=ContactAccessor.SIM_SELECTION_ARGS.length-1) {
				selection.append(",");
			}
		}
		setContactFilter(mContext, selection.toString());

	}
	/**
	 * Callbacks and inputs for one sync run; getAction is read once when the thread starts, and
	 * setAction receives CONTACT_FASTSYNC_VALIDATE after each ACK attempt and after run ends.
	 */
	public interface SyncListener {
		public String getAuthToken();

		public void onAck(Auth auth, String response);
		
		public int getAction();
		
		public void setAction(int action);

		public String getUser_2();

		public String getFrom();

		public void onSync(Auth auth, int action, boolean needUpdateDeviceInfo);

		public void onPreExecuteAuthSession(Auth auth);

		public void onAuthSession(Auth auth, boolean success);

		public void onThrowException(Auth auth, int action, Exception exception);

		public void onExecuting(Auth auth, int action);

		public void onProgress(Auth auth, int taskId, int progress, int total);

		public void onPreAck(Auth auth);

		public void isRuning(Auth auth);
		
		public void httpResponseText(String url, String response) ;

		public Auth getAuth();
	}

	/**
	 * Only stored and returned by the accessors below; no sync step reads it.
	 */
	private boolean hasLoseTask = false;

	public boolean hasloseTask() {
		return hasLoseTask;
	}
	public void setWriteFileLog(boolean writeFileLog){
		this.isWriteFile = writeFileLog;
	}
	public void setHasLoseTask(boolean hasLoseTask) {
		this.hasLoseTask = hasLoseTask;
	}

	/**
	 * Timestamp prefix for every log line; the hh pattern gives a 12-hour hour field.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm:ss");
	/**
	 * When false, writeToLogJson returns at once, so no log file is created or written.
	 */
	private boolean isWriteFile = true;
	/**
	 * Opened lazily by getPrintWriter and closed at the end of every writeToLogJson call, so each
	 * log write reopens the file in append mode.
	 */
	private PrintWriter outputStream = null;

	/**
	 * Passed to every HTTP call the sync makes; cancel() calls notifyObservers on this instance.
	 */
	private ConnObservable observable = new ConnObservable();

	public ConnObservable getObservable() {
		return observable;
	}

	/**
	 * 通讯录云端保存
	 * 
	 * @param listener
	 *            同步回调
	 */
	public void syncContacts(SyncListener listener) {
		// A running sync is reported to the new listener through isRuning and no second thread is
		// started.
		if (isRunning) {
			listener.isRuning(listener.getAuth());
			return;
		}
		// The thread's constructor sets isRunning, so a second call arriving before run begins is
		// already turned away by the check above.
		if (mVCardReadThread == null) {
			mVCardReadThread = new SyncThread(mContext, listener);
			mVCardReadThread.start();
		}
	}

	/**
	 * One sync pass: run calls checkUserData, commitUserData, updateUserData, updateUserState and
	 * dealWithGroupChange in that order, and each step checks auth's result code or mCanceled
	 * before doing work.
	 */
	private class SyncThread extends Thread {
		private static final String LOG_TAG = "SyncThread";
		private Context context;
		private SyncListener listener;
		private Pattern authPattern;
		private ContentResolver resolver;
		private int syncAction;
		/**
		 * Passed to VCardParser.parse: 2 when the server reported enable_sync, 1 for auto sync or
		 * validation without it, 0 for the other actions.
		 */
		private int SYNC_MODE = 0;
		private Auth auth;

		public SyncThread(Context context, SyncListener listener) {
			init(context, listener);
		}

		private void init(Context context, SyncListener listener) {
			isRunning = true;
			this.context = context;
			this.listener = listener;
			this.resolver = this.context.getContentResolver();
			mCanceled = false;
			// With third-party mode a new Auth carries the listener's token as mContact_session;
			// otherwise the listener's own Auth object is used, so every setter below changes the
			// caller's object.
			if (isThirdParty) {
				auth = new Auth();
				auth.setmContact_session(listener.getAuthToken());
			} else {
				auth = listener.getAuth();
			}
			auth.setApkVersion(getVersion());
			SharedPreferences settingPreference = mContext
					.getSharedPreferences("token_setting",
							Context.MODE_PRIVATE);
			// The per-user sync token saved by earlier auto syncs, keyed by user id; null when
			// none was stored.
			auth.setToken(settingPreference.getString(auth.getUserId(), null));
			auth.setImei(tm.getDeviceId());
			// Captured once; checkUserData may switch it to CONTACT_SYNC2 after the server
			// answers.
			syncAction = listener.getAction();
			auth.setChannelId(listener.getAuth().getChannelId());
			auth.setThirdPart(listener.getAuth().getThirdPart());
			auth.setSession(listener.getAuth().getSession());
			auth.setDeviceId(listener.getAuth().getDeviceId());

			// Group 1 is the AUTH body; the optional INFO block gives uuid in group 3, enable_sync
			// in group 4 and an optional token in group 6; (?ms) lets the lazy .*? span lines and
			// stop at the first terminator.
			authPattern = Pattern
					.compile("(?ms)BEGIN:AUTH\n(.*?)\nEND:AUTH\n(BEGIN:INFO\nuuid=(.*?)\nenable_sync=(.*?)\n(token=(.*?)\n)?END:INFO)?");
		}

		@Override
		public void run() {
			isRunning = true;
			try {
				checkUserData();// 检测用户权限
				// Only a successful check leads on; the group snapshot is taken before anything is
				// written so dealWithGroupChange can compare member counts before and after.
				if (auth.getResult_code() == 1) {
					// getBeforeGroupList returns null for actions other than validation and auto
					// sync, and groupListToHashtable turns that into an empty table, so group
					// cleanup is skipped for them.
					Hashtable<Long, GroupKind> oldGroups = groupListToHashtable(getBeforeGroupList(syncAction));
					VCardProperty cardProperty = updateUserData(commitUserData());// 提交用户数据
					updateUserState(cardProperty);// 更新用户数据
					if (cardProperty != null) {
						cardProperty.clear();
					}
					dealWithGroupChange(oldGroups);// group处理

				}

			} catch (IOException e) {
				e.printStackTrace();
				ContactManager.this.writeToLogJson(e, 0);
				// An IOException is reported only when the sync was not canceled, so a canceled
				// transfer ends without a callback; any other Exception is always reported.
				if (!mCanceled) {
					onThrowException(e);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ContactManager.this.writeToLogJson(e, 0);
				onThrowException(e);
			} finally {
				// Clearing the thread reference lets the next syncContacts call start a fresh
				// SyncThread.
				mCanceled = false;
				isRunning = false;
				mVCardReadThread = null;
				isRunning = false;
				System.gc();
			}
			// After every pass that no Error escapes, the listener's action becomes
			// CONTACT_FASTSYNC_VALIDATE, so reusing the listener validates next time unless the
			// caller sets another action.
			listener.setAction(CONTACT_FASTSYNC_VALIDATE);
		}

		/**
		 * 检测用户权限.
		 */
		private void checkUserData() throws Exception {
			// For auto sync with local intent and auto sync on, no contacts with a pending state
			// means result code 0 and a return before any request, so run skips all later steps
			// and no onAuthSession is sent.
			if (syncAction == CONTACT_SYNC2) {
				if (auth.isLocalIntent() && auth.isAutoSync()) {
					List<RawContact> contacts = ContactAccessor.getInstance()
							.loadContactIdsByState(this.resolver, auth);
					if (contacts.size() == 0) {
						auth.setResult_code(0);
						return;
					}
				}
			}
			SyncContactJsonProducer producer = null;
			listener.onPreExecuteAuthSession(auth);
			JSONObjectFactory factory = JSONObjectFactory.getInstance();
			JSONObject json = factory.create(auth, JSONObjectFactory.JSON_RPC_SYNC_CHECK);
			ContactManager.this.writeToLogJson(json, 0);
			producer = new SyncContactJsonProducer(
					auth, syncAction, false, json);
			String response = HttpUtils.HttpPost(mContext, HttpUtils.SYNC_URI,
					observable, producer);
			log.e(response);

			// Cancellation outranks the reply: error code -3 is set and the result code keeps its
			// previous value.
			if (mCanceled) {
				auth.setError_code(-3);
				listener.onAuthSession(auth, false);
			} else if (response != null) {

				JSONObject jsonRespone = new JSONObject(response);
				ContactManager.this.writeToLogJson(jsonRespone, 0);
				JSONObject result = VCardParser.getJSONObject("result",
						jsonRespone);
				// A "result" object marks success; an "error" object or no reply sets result code
				// 0 and reports failure.
				if (result != null) {
					auth.setResult_code(1);

					// getString throws JSONException when enable_sync is missing, and run's catch
					// reports it; "1" means the server keeps sync state for this user.
					if (syncAction == ContactManager.CONTACT_FASTSYNC_VALIDATE
							|| syncAction == ContactManager.CONTACT_SYNC2) {
						listener.onAuthSession(auth, true);
						String er = jsonRespone.getJSONObject("result")
								.getString("enable_sync");
						boolean enable_sync = er.equals("1");
						auth.setEnableSync(enable_sync);
						// Validation with sync enabled turns into an auto sync; auto sync then
						// deletes the cache file so the append-mode writes start empty.
						if (enable_sync) {
							if(listener.getAction() == CONTACT_FASTSYNC_VALIDATE){
								syncAction = ContactManager.CONTACT_SYNC2;
							}
							if (syncAction == ContactManager.CONTACT_SYNC2) {
								ContactManager.this.setRetry(false);
							}
						} else {
							// Without server state the pass is forced to auto sync and the local
							// mapping and token are cleared, so commitUserData loads all contacts
							// and sends sync_mode "di".
							syncAction = ContactManager.CONTACT_SYNC2;
							ContactManager.this.setRetry(false);
							ContactManager.clearAutoSyncRelationMap(mContext,
									auth.getUserId());
						}
					} else {
						auth.setResult_code(1);
					}

				} else {
					JSONObject error = VCardParser
							.getJSONObject("error",jsonRespone);
					// A non-numeric code is only printed, leaving the previous error code and
					// message on auth.
					if (error != null) {
						int error_code;
						String error_message;
						try {
							error_code = Integer.parseInt(error
									.getString("code"));
							error_message = error.getString("message");
							auth.setError_code(error_code);
							auth.setError_message(error_message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					auth.setResult_code(0);
					listener.onAuthSession(auth, false);
				}
			} else {
				auth.setResult_code(0);
				listener.onAuthSession(auth, false);
			}
		}
		/**
		 * 提交用户数据
		 */
		private String commitUserData() throws Exception {
			String response = null;
			// Runs only after a successful, uncanceled check; otherwise null reaches
			// updateUserData, which hands it to VCardParser.parse.
			if (!mCanceled && auth.getResult_code() == 1) {
				log.e("action:" + syncAction
						+ ":"
						+ ContactManager.getActionMap(syncAction));
				// createJsonContentParam appends contact bodies to this file in append mode;
				// setRetry(false) deletes it.
				File cacheFile = new File(mContext.getCacheDir() + "/"
						+ "cache_data.txt");
				// Deleting any leftover file first keeps bodies from an earlier run out of this
				// request.
				if (auth.getEnableSync()) {
					ContactManager.this.setRetry(false);// 检查重试
				}
				// 清除映射表
				if (syncAction == ContactManager.CONTACT_DOWNLOAD
						|| syncAction == ContactManager.CONTACT_UPLOAD
						|| syncAction == ContactManager.CONTACT_SYNC1 || syncAction ==CONTACT_UPLOAD_APPEND || syncAction==CONTACT_DOWNLOAD_APPEND
						|| syncAction==CONTACT_DOWNLOAD_FORCE) {
					// Full-mode actions drop the server mapping and the token, so
					// createJsonContentParam leaves out sync_token.
					log.e("清除映射关系");
					ContactManager.this.writeToLogJson("清除映射关系", 0);
					synchronized (this) {
						clearAutoSyncRelationMap(mContext, auth.getUserId());
						auth.setToken("");
						ContactManager.this.setRetry(false);// 检查重试
					}
				}

				JSONObject paramJson = new JSONObject();
				List<RawContact> contacts = null;
				log.e("cache file not exists! create ag!");
				// With server state, ContactAccessor loads contacts for this action (SYNC_MODE 2);
				// otherwise every contact is loaded, e.g. an auto sync with enable_sync "0" gives
				// SYNC_MODE 1 and sync_mode "di".
				if (auth.getEnableSync()) {
					contacts = ContactAccessor.getInstance().loadContacts(
							this.resolver, syncAction, auth);
					SYNC_MODE = 2;
				} else {
					// 初始化条数
					contacts = ContactAccessor.getInstance()
							.loadInitContactsDatas(this.resolver, null);
					if (syncAction == CONTACT_FASTSYNC_VALIDATE) {
						SYNC_MODE = 1;
					} else if (syncAction == CONTACT_SYNC2) {
						SYNC_MODE = 1;
					} else {
						SYNC_MODE = 0;
					}
				}
				createJsonContentHeader(paramJson, auth);
				JSONObject json = new JSONObject();
				createJsonContentParam(json, contacts, auth, syncAction,
						cacheFile);
				// The contact list is no longer needed: ids are in params and bodies are in the
				// cache file.
				contacts.clear();
				paramJson.put("params", json);
				// A cancel during building deletes the partial cache file and sends nothing.
				if (mCanceled) {
					ContactManager.this.setRetry(false);
					return null;
				}
				// attempts run with i = 0 and i = 2; the last one rethrows
				for (int i = 0; i < 3; i += 2) {
					listener.onExecuting(auth, listener.getAction());
					try {
						log.i("commitUserData Submit:");
						// The producer is given both the params JSON and the cache file holding
						// the contact bodies.
						response = HttpUtils.syncContacts(mContext,HttpUtils.SYNC_URI,observable,
								new SyncContactJsonProducer(auth, syncAction, true,paramJson, cacheFile)
										.setContactManager(ContactManager.this));
						ContactManager.this.writeToLogJson(response, 0);
						// Replies of 10240 characters or more are logged by length only.
						if (response.length() < 10240) {
							log.e("commitUserData Resp:" + response);
						} else {
							log.e("commitUserData Resp:" + response.length()
									+ "超大数据量");
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(i==2){
							throw e;
						}
					}
					// A non-empty reply ends the loop; an empty one gets the second attempt, and
					// if that is also empty the empty string is returned.
					if (!TextUtils.isEmpty(response)) {
						break;
					}
				}
				return response;
			}
			return null;
		}
		/**
		 * 更新用户数据
		 * 
		 */
		private VCardProperty updateUserData(String response) throws Exception {
			// Parsing runs even after a cancel, but the check below returns before any local
			// contact is changed.
			VCardProperty result = VCardParser.parse(mContext, response, auth,
					SYNC_MODE);

			if (mCanceled) {
				return result;
			}
			if (result == null) {
				// A null parse result reports failure and leaves local contacts untouched.
				listener.onSync(auth, listener.getAction(), false);
			} else {
				// The token is saved only for auto sync or validation; full modes cleared it
				// earlier, so the preferences keep "".
				if (syncAction == CONTACT_SYNC2|| syncAction ==CONTACT_FASTSYNC_VALIDATE) {
					// 设置sessionToken
					SharedPreferences settings = mContext
							.getSharedPreferences("token_setting",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = settings.edit();
					edit.putString(auth.getUserId(), auth.getToken());
					edit.commit();
				}
				// Applies the server's additions, updates and deletions to the device contacts.
				ContactAccessor.getInstance().updateContacts(mContext, result);
			}
			return result;
		}
		/**
		 * 获取同步前的分组列表.
		 */
		private GroupList getBeforeGroupList(int act) {
			// Only validation and auto sync take a group snapshot; other actions get null.
			if (act == CONTACT_FASTSYNC_VALIDATE || act == CONTACT_SYNC2) {
				return ContactAccessor.getInstance().getGroupList(
						context.getContentResolver(), false);
			}
			return null;
		}
		/**
		 * 处理group分组.
		 * 
		 * @param oldGroups
		 */
		private void dealWithGroupChange(Hashtable<Long, GroupKind> oldGroups) {
			// A group is deleted when it now has no members but had some before; e.g. a group
			// holding 3 contacts before and 0 after is deleted, while a group that was already
			// empty is absent from the table and kept.
			if (oldGroups.size() > 0) {
				GroupList newGroups = ContactAccessor.getInstance()
						.getGroupList(context.getContentResolver(), false);// 获取上传完毕之后的分组
				if (newGroups != null && newGroups.size() > 0) {
					List<Long> delGroupIds = new ArrayList<Long>();
					// 如果此分组没有联系人
					for (int i = 0; i < newGroups.size(); i++) {
						GroupKind newGroup = newGroups.get(i);
						if (newGroup.getCount() == 0) {
							GroupKind oldGroup = oldGroups.get(newGroup
									.getGroupId());
							if (oldGroup != null && oldGroup.getCount() > 0) {// 如果之前分组有联系人
								log.e("add del group id:"
										+ oldGroup.getGroupId());
								delGroupIds.add(oldGroup.getGroupId());
							}
						}
					}
					log.e("start to delete group.");
					// Called even when the id list is empty.
					ContactAccessor.getInstance().deleteGroupByIds(context,
							context.getContentResolver(), delGroupIds);
					oldGroups.clear();
					newGroups.clear();
					delGroupIds.clear();
				}
			}
		}

		/**
		 * 获取组列表哈希集.
		 */
		private Hashtable<Long, GroupKind> groupListToHashtable(
				GroupList oldGroups) {
			// Only groups with a positive count are stored, keyed by group id, so a later id with
			// the same key replaces the earlier one; null input yields an empty table.
			Hashtable<Long, GroupKind> hash = new Hashtable<Long, GroupKind>();
			if (oldGroups != null) {
				log.e("auto sync. lookup group list convert to hash.");
				for (int i = 0; i < oldGroups.size(); i++) {
					if (oldGroups.get(i).getCount() > 0) {
						hash.put(oldGroups.get(i).getGroupId(),
								oldGroups.get(i));
					}
				}
				return hash;
			}
			return hash;
		}

		/**
		 * 更新状态
		 * 
		 * @param cardProperty
		 */
		private void updateUserState(VCardProperty cardProperty)
				throws Exception {
			// A cancel returns without any onSync callback; for a null result updateUserData has
			// already reported failure. Both paths delete the cache file.
			if (mCanceled || cardProperty == null) {
				ContactManager.this.setRetry(false);
				return;
			}
			// Only auto sync updates local sync states and acknowledges the applied ids to the
			// server.
			if (syncAction == CONTACT_SYNC2) {
				ContactAccessor.getInstance().updateStates(resolver,
						cardProperty, auth);
				// ACK REQUEST
				JSONObject cJson = JSONObjectFactory.getInstance().create(
						auth, JSONObjectFactory.JSON_RPC_SYNC_ACK);
				createACKJson(cJson, cardProperty);
				ContactManager.this.writeToLogJson(cJson, 0);
				String response = null;
				log.i("ACK Request:");
				getListener().onPreAck(auth);
				// Up to three ACK posts; each empty reply is followed by a 2000 ms pause, the last
				// one included, so three failures add about six seconds.
				for (int i = 0; i < 3; i++) {
					response = HttpUtils.HttpPost(mContext, HttpUtils.SYNC_URI,
							observable, new SyncContactJsonProducer(auth,
									syncAction, false, cJson));
					this.listener.setAction(CONTACT_FASTSYNC_VALIDATE);
					if (!TextUtils.isEmpty(response)) {
						break;
					} else {
						Thread.sleep(2000);
					}
				}
				ContactManager.this.writeToLogJson(response, 0);
				// The listener receives the reply even when it is null.
				getListener().onAck(auth, response);
				if (response != null) {
					if (response.length() < 10240) {
						log.e("ACK Resp:" + response);
					} else {
						log.e("ACK Resp:" + response.length() + "超大数据量");
					}
					JSONObject responseJson = new JSONObject(response);
					String result = VCardParser.getJSONString("result",
							responseJson);
					// Only a "result" string equal to "1" counts as an acknowledged ACK.
					if (result != null && result.equals("1")) {
						listener.onSync(auth, listener.getAction(), true);
					} else {
						listener.onSync(auth, listener.getAction(), false);
					}
				} else {
					listener.onSync(auth, listener.getAction(), false);
				}
			} else {
				// Non-auto actions report success without an ACK.
				listener.onSync(auth, listener.getAction(), true);
			}

			cardProperty.clear();
			// Deletes the cache file once the pass is finished.
			ContactManager.this.setRetry(false);
		}

		public SyncListener getListener() {
			return listener;
		}
	}

	/**
	 * Fills params.add_ids, update_ids and delete_ids from each contact's getJsonMapItem key and
	 * value, e.g. a new contact with key "12" and value "900" gives add_ids {"12":"900"}; null
	 * lists give empty objects, repeated keys keep the last value, and a result without a "params"
	 * object throws JSONException.
	 */
	public static void createACKJson(JSONObject result, VCardProperty props)
			throws Exception {
		JSONObject add_ids = new JSONObject();
		JSONObject update_ids = new JSONObject();
		JSONObject delete_ids = new JSONObject();
		if (props.getNewContacts() != null) {
			for (RawContact cc : props.getNewContacts()) {
				JSONObject jo = cc.getJsonMapItem();
				String k = jo.getString("key");
				String v = jo.getString("value");
				add_ids.put(k, v);
			}
		}
		if (props.getUpdateContacts() != null) {
			for (RawContact cc : props.getUpdateContacts()) {
				JSONObject jo = cc.getJsonMapItem();
				String k = jo.getString("key");
				String v = jo.getString("value");
				update_ids.put(k, v);
			}
		}
		if (props.getDeleteContacts() != null) {
			for (RawContact cc : props.getDeleteContacts()) {
				JSONObject jo = cc.getJsonMapItem();
				String k = jo.getString("key");
				String v = jo.getString("value");
				delete_ids.put(k, v);
			}
		}

		JSONObject params = result.getJSONObject("params");
		params.put("add_ids", add_ids);
		params.put("update_ids", update_ids);
		params.put("delete_ids", delete_ids);
	}
	public void initAuth(Auth auth, String result, boolean auth_state) {
		HashMap<String, String> userMap = VCardParser.getLoginMap(result);
		// The login reply counts as successful only when it has no "code" entry.
		if (null == userMap.get("code")) {
			auth.setResult_code(1);
		} else {
			auth.setResult_code(0);
		}

		if (auth.getResult_code() == 0) {
			// A non-numeric code or upgrade_status makes parseInt throw NumberFormatException to
			// the caller.
			int errorCode = Integer.parseInt(userMap.get("code") == null ? "0"
					: userMap.get("code").toString());
			auth.setError_code(errorCode);
		}
		Object isUpgrade = userMap.get("upgrade_status");
		auth.setUpgrade_status(Integer.parseInt(isUpgrade == null ? "0"
				: isUpgrade.toString()));
		auth.setError_message(userMap.get("message"));
		auth.setUpgrade_title(userMap.get("title"));
		auth.setUpgrade_content(userMap.get("content"));
		auth.setUpgrade_url(userMap.get("upgrade_url"));
		// The session is overwritten only when auth_state is true.
		if (auth_state) {
			auth.setSession(userMap.get("session"));
		}
		auth.isAutoSync();
		auth.setSession_key(userMap.get("session_key"));
		auth.setUser_id_139(userMap.get("user_id"));
		// user_id_139 is always set, possibly to null, while userId changes only for a non-empty
		// user_id.
		if (!TextUtils.isEmpty(userMap.get("user_id"))) {
			auth.setUserId(userMap.get("user_id"));
		}
		auth.setCcid(userMap.get("ccid"));
		auth.setmContact_session(userMap.get("mcontact_session"));
		if (userMap.get("password") != null) {
			auth.setPasswordState(Integer.parseInt(userMap.get("password")
					.toString()));
		}
		auth.setUsername(userMap.get("mobile"));
		auth.setContactUserId(userMap.get("contact_user_id"));
		userMap.clear();
	}

	public String getVersion() {
		// Third-party mode keeps this default; otherwise the package's versionName replaces it,
		// and a failed lookup keeps the default.
		String appVersionName = "2.5.0";
		if (isThirdParty) {
			appVersionName = "2.5.0";
		} else {
			PackageManager pm = mContext.getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(
						mContext.getPackageName(), 0);
				appVersionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appVersionName;
	}

	public static String getSdkVersion() {
		return sdk_version;
	}

	/**
	 * Overwrites the file and returns the character count of the JSON text; the length is taken
	 * before the file opens, so a failed write still returns it.
	 */
	private int wirteToCacheJsonFile(File cacheFile, JSONObject paramsJson) {
		PrintWriter writer = null;
		int length = 0;

		try {
			String str = paramsJson.toString();
			length = str.length();
			writer = new PrintWriter(new FileWriter(cacheFile));
			writer.write(str);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		}
		return length;
	}

	/**
	 * Opens, appends and closes on each call; a failed write is only printed, so a missing
	 * fragment goes unreported.
	 */
	private void wirteToCacheJsonItemFile(File cacheFile, String jsonValue) {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(cacheFile, true));
			writer.write(jsonValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		}
	}
	/**
	 * Reuses the open writer; otherwise opens sync_contact.log in the files directory, first
	 * deleting and recreating it when larger than 12 * 1024 * 1024 = 12,582,912 bytes; an
	 * IOException leaves the result null.
	 */
	private PrintWriter getPrintWriter() {
		PrintWriter result = null;
		if (outputStream != null) {
			result = outputStream;
		} else {
			try {
				File cf = new File(mContext.getFilesDir(), "sync_contact.log");
				String path = cf.getAbsolutePath();
				long len = cf.length();
				if (len > 12 * 1024 * 1024) {
					cf.delete();
					log.i("delete file size:" + path);
					cf.createNewFile();
				}
				outputStream = new PrintWriter(new FileWriter(cf, true));
			} catch (IOException e) {
				e.printStackTrace();
			}
			result = outputStream;
		}
		return result;
	}

	public void writeToLogJson(Object text, int closeO) {
		if(!isWriteFile){
			return;
		}
		// A null argument closes the writer without writing anything.
		if (text == null) {
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			return;
		}
		try {

			// getPrintWriter stores the writer in outputStream, which the branches below use
			// directly.
			if (getPrintWriter() != null) {
				// An Exception writes its message line and then one timestamped line per stack
				// frame.
				if (text instanceof Exception) {
					Exception e = (Exception) text;
					outputStream.write("\r\n" + mDateFormat.format(new Date())
							+ " " + e.getMessage());
					for (StackTraceElement s : e.getStackTrace()) {
						outputStream.write(mDateFormat.format(new Date())
								+ " " + s.toString() + "\r\n");
					}
				} else if (text instanceof byte[]) {
					// Byte arrays are decoded with the platform default charset and written with
					// no timestamp or line break.
					outputStream.write(new String((byte[]) text));
				} else {
					outputStream.write("\r\n" + mDateFormat.format(new Date())
							+ " " + text.toString());
				}
				outputStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The writer is closed after every call, so the next call reopens the file.
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
		}
	}
	private void createJsonContentParam(JSONObject paramsJson,
			List<RawContact> contacts, Auth auth, int action, File cacheFile) throws Exception {
		paramsJson.put("session", auth.getSession());
		paramsJson.put("push_sn", auth.getSyncSn());
		paramsJson.put("client_id", "4");
		// The local contact count is sent as a string.
		paramsJson.put("contact_count", ""+ContactAccessor.getInstance().getLocalContactsCount(mContext));
		paramsJson.put("device_id", auth.getDeviceId());

		// Auto sync sends "d" with server state and "di" without; upload "i", download "o", merge
		// "m", upload-append "id", download-append "od", forced restore "or"; any other action
		// leaves sync_mode unset.
		switch (action) {
		case CONTACT_SYNC2:
			if (auth.getEnableSync()) {
				paramsJson.put("sync_mode", "d");// 差异
			} else {
				paramsJson.put("sync_mode", "di");
			}
			break;
		case CONTACT_UPLOAD:
			paramsJson.put("sync_mode", "i");
			break;
		case CONTACT_DOWNLOAD:
			paramsJson.put("sync_mode", "o");
			break;
		case CONTACT_SYNC1:
			paramsJson.put("sync_mode", "m");// 合并
			break;
		case CONTACT_UPLOAD_APPEND:// 只上传

			paramsJson.put("sync_mode", "id");
			break;
		case CONTACT_DOWNLOAD_APPEND:// 只下载

			paramsJson.put("sync_mode", "od");
			break;
		case CONTACT_DOWNLOAD_FORCE:// 强制恢复通讯录
			paramsJson.put("sync_mode", "or");
			break;
		}
		paramsJson.put("from", auth.getChannelId());
		writeToLogJson("current channel:" + auth.getChannelId(), 0);
		paramsJson.put("format", "json");
		// The token is sent only when non-empty; full modes cleared it, so they send none.
		if (!TextUtils.isEmpty(auth.getToken())) {
			paramsJson.put("sync_token", auth.getToken());
		}
		paramsJson.put("version", ContactManager.sdk_version);

		JSONArray addIdsJson = new JSONArray();
		JSONObject deleteIds = new JSONObject();
		JSONObject updateIds = new JSONObject();
		JSONObject newIds = new JSONObject();
		log.i("start write file:");
		boolean writeFileFB = false;
		// Each contact is filed by state under its local id mapped to its server id: DEL in
		// delete_id_map, REP in update_id_map, EQUAL in equal_id_map, any other state in add_ids;
		// only REP and added contacts write a "key":json fragment to the cache file.
		for (int i = 0; i < contacts.size(); i++) {
			RawContact rawContact = contacts.get(i);
			String key = Long.toString(rawContact.getContactId());
			String value = Long.toString(rawContact.getServerContactId());
			if (rawContact.getState() == SyncAction.DEL) {
				deleteIds.put(key, value);
			} else if (rawContact.getState() == SyncAction.REP) {
				updateIds.put(key, value);
				// writeFileFB puts commas only between fragments, so new contact 5 then replaced
				// contact 8 give "5":{...},"8":{...} with no enclosing braces.
				if (writeFileFB) {
					wirteToCacheJsonItemFile(cacheFile, ","+"\"" + key + "\":"
							+ rawContact.toJSONObject().toString());
				} else {
					writeFileFB = true;
					wirteToCacheJsonItemFile(cacheFile, "\"" + key + "\":"
							+ rawContact.toJSONObject().toString());
				}
			} else if (rawContact.getState() == SyncAction.EQUAL) {
				newIds.put(key, value);
			} else {
				addIdsJson.put(key);
				if (writeFileFB) {
					wirteToCacheJsonItemFile(cacheFile, ","+"\"" + key + "\":"
							+ rawContact.toJSONObject().toString());
				} else {
					writeFileFB = true;
					wirteToCacheJsonItemFile(cacheFile, "\"" + key + "\":"
							+ rawContact.toJSONObject().toString());
				}
			}
		}
		log.i("write file over:");
		paramsJson.put("add_ids", addIdsJson);
		paramsJson.put("delete_id_map", deleteIds);
		paramsJson.put("update_id_map", updateIds);
		paramsJson.put("equal_id_map", newIds);
	}

	private void createJsonContentHeader(JSONObject jsonContent, Auth auth)
			throws Exception {
		jsonContent.put("jsonrpc", "2.0");
		jsonContent.put("method", "contact/sync");
		// The request id comes from HttpUtils.generateString(2).
		jsonContent.put("id", "" + HttpUtils.generateString(2));
	}
	
	/**
	 * Overwrites the file with each non-deleted contact's toString; for auto sync or validation it
	 * also adds a MAP block holding every contact's map item, deleted ones included, and it reads
	 * the action from the current worker thread.
	 */
	private void writeToCacheFile(File cacheFile, List<RawContact> contacts) {
		PrintWriter writer = null;
		StringBuilder sb=null;
		try {
			if(mVCardReadThread.getListener().getAction() == CONTACT_SYNC2|| mVCardReadThread.getListener().getAction() ==CONTACT_FASTSYNC_VALIDATE){
				sb = new StringBuilder();
				sb.append("BEGIN:MAP\n");
			}
			if (contacts != null) {
				writer = new PrintWriter(new FileWriter(cacheFile));
				int size = contacts.size();
				for (int i = 0; i < size; i++) {
					if(contacts.get(i).getState()!= SyncAction.DEL){
						writer.write(contacts.get(i).toString());
						log.i(contacts.get(i).toString());
					}
					if(sb!=null){
						sb.append(contacts.get(i).getMApItem());
						log.i(contacts.get(i).getMApItem());
					}
				}
			}
			if(sb!=null){
				sb.append("END:MAP\n");
				log.i(sb.toString());
				writer.write(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		}
	}
	/**
	 * Posts a query for the start-to-end range and returns the raw reply, or null on failure.
	 */
	public String getContactList(Auth auth, int start, int end) {
		String respone = HttpUtils.HttpPost(mContext, HttpUtils.BASE_URL_MCLOUD,
				observable, new SyncContactJsonProducer(auth,
						ContactManager.CONTACT_QUERY, false, start, end));
		return respone;
	}
	@Deprecated
	public int getContactListcount(String mcontact_session) {
		Auth auth = new Auth();
		auth.setmContact_session(URLEncoder.encode(mcontact_session));
		String session;
		String session_value;
		session = TextUtils.isEmpty(auth.getSession())?"mcontact_session":"session";
		session_value = TextUtils.isEmpty(auth.getSession())?(auth.getmContact_session()):(auth.getSession());
		String url =  String.format("http://203.0.113.1/mcontact_api.php?from=%s&platform=mcontact&client_id=4&version=%s&action=%s&%s=%s",
				getFrom(), getInstance().getVersion(), "queryContactCount",session, session_value);
		// Returns the count only when the reply's result is 1; an empty contact_count gives 0, and
		// any other outcome or exception gives -1.
		int count = -1;
		try {
			String result = HttpUtils.HttpGet(mContext, url, observable);
			if (!TextUtils.isEmpty(result)) {
				JSONObject responseJson = VCardParser.getJsonObj(result);
				Object res = responseJson.optString("result");
				boolean isContact = (res == null ? 0 : Integer.parseInt(responseJson.getString("result"))) == 1;
				if (isContact) {
					Object contuct_count = responseJson.optString("contact_count");
					count = Integer.valueOf(TextUtils.isEmpty((String) contuct_count) ? "0": contuct_count.toString());
				} else {
					count = -1;
				}
			} else {
				count = -1;
			}

		} catch (Exception e) {
			count = -1;
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Sends a contact/count JSON-RPC call with its own ConnObservable, so cancel() does not reach
	 * it; a "result" reply returns its count, an "error" reply returns the error code itself, and
	 * a missing value or exception returns -1.
	 */
	public int getContactListcount(Auth auth) {
		int count = -1;
		JSONObject params = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("session", auth.getSession());
			json.put("from", auth.getChannelId());
			json.put("version", getSdkVersion());
			params.put("id", HttpUtils.generateString(2)).put("jsonrpc", "2.0")
					.put("params", json).put("method", "contact/count");
			SyncContactJsonProducer producer = new SyncContactJsonProducer(
					auth, CONTACT_QUERY_COUNTS, false, params);
			this.log.e("getContactListcount:" + params.toString());
			byte[] response = HttpUtils.doRequest(mContext, HttpUtils.BASE_URL
					+ "mcloud/jsonrpc_api.php", new ConnObservable(), producer,
					false);
			String eResult = new String(response);
			this.log.e("getContactListcount:" + eResult);
			JSONObject jsonRespone = VCardParser.getJsonObj(eResult.toString());
			if (jsonRespone.has("result")) {
				JSONObject result = jsonRespone.getJSONObject("result");
				Object contuct_count = result.optString("count");
				count = Integer
						.valueOf(TextUtils.isEmpty((String) contuct_count) ? "-1"
								: contuct_count.toString());
			} else if (jsonRespone.has("error")) {
				JSONObject error = jsonRespone.getJSONObject("error");
				Object e_code = error.optString("code");
				count = Integer.valueOf(TextUtils.isEmpty((String) e_code) ? "-1"
						: (String) e_code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Returns 1 when the reply holds "auth:ok" followed by an AUTH block, 0 for any other reply,
	 * and -1 for no reply.
	 */
	private int addContactList(String token, String data) {
		Auth auth = new Auth();
		auth.setmContact_session(token);
		String response = HttpUtils.HttpPost(mContext, HttpUtils.BASE_URL_MCLOUD,
				observable, new SyncContentProducer(
						ContactManager.CONTACT_ADD, auth, data));
		log.e(response);
		if (response != null) {
			Matcher authM = Pattern.compile(
					"auth:ok\n\nBEGIN:AUTH\n(.*?)\nEND:AUTH\n").matcher(
					response);
			if (authM.find()) {
				return 1;
			} else {
				return 0;
			}
		}
		return -1;
	}

	public String getUserIdBySession(Auth auth) {
		String userId = null;
		// A login request built from the session, device id and channel id, with client id 4 and
		// an empty second argument.
		JSONObject json = JSONObjectFactory.getInstance().createLoginJSONObject(4,
				auth.getSession(), "", auth.getDeviceId(),
				auth.getChannelId(), getSdkVersion());
		SyncContactJsonProducer producer = new SyncContactJsonProducer(auth, 0,
				false, json);// 认证通信方式
		this.log.i(json.toString());
		String result = HttpUtils.HttpPost(mContext, HttpUtils.SYNC_URI,
				observable, producer);
		if (result == null) {
			userId = null;
		} else {
			log.e("result:" + result);
			try {
				JSONObject jsonRespone = new JSONObject(result);
				if (jsonRespone != null) {
					JSONObject resJson = VCardParser.getJSONObject("result",
							jsonRespone);
					// Success stores user_id and sets result code 0; an error reply copies its
					// code and message, a reply with neither sets -1 plus the raw text, and both
					// failure paths set result code -1.
					if (resJson != null) {
						userId = VCardParser.getJSONString("user_id", resJson);
						auth.setUserId(userId);
						auth.setResult_code(0);
					} else {
						JSONObject errorJson = VCardParser.getJSONObject("error",
								jsonRespone);
						if (errorJson != null) {
							auth.setError_code(Integer.valueOf(errorJson
									.getString("code")));
							auth.setError_message(errorJson.getString("message"));
						} else {
							auth.setError_code(-1);
							auth.setError_message("未知错误  返回串:" + result);
						}
						auth.setResult_code(-1);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null on network failure, on unparsable JSON, or when the reply had no result.
		return userId;
	}
	private int updateContacts(String token, String mergeResult) {
		Auth auth = new Auth();
		auth.setmContact_session(token);
		String response = HttpUtils.HttpPost(mContext, HttpUtils.SYNC_URI,observable, new SyncContentProducer(
						ContactManager.CONTACT_REP, auth, mergeResult));
		int result = -1;
		if (response != null) {
			boolean flag = false;
			// Without DOTALL, . does not match line breaks, so the AUTH body and the JSON must
			// each sit on one line.
			Matcher authM = Pattern.compile(
					"BEGIN:AUTH\n(.*?)\nEND:AUTH\nBEGIN:JSON\n(.*?)\nEND:JSON")
					.matcher(response);
			if (authM.find()) {
				flag = true;
			}

			if (flag) {
				try {
					JSONObject resultJson = new JSONObject(authM.group(2));
					// Success needs a non-zero result, failcount 0 and a non-zero successcount; a
					// missing key throws and counts as failure. The method returns 1 or 0 when a
					// reply came, -1 when none did.
					if (resultJson == null || resultJson.getInt("result") == 0
							|| resultJson.getInt("failcount") != 0
							|| resultJson.getInt("successcount") == 0) {
						flag = false;
					} else {
						flag = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					flag = false;
				}
			}
			if (flag) {
				result = 1;
			} else {
				result = 0;
			}
		}
		return result;
	}

	/**
	 * 取消当前同步
	 */
	public boolean cancel() {
		// Notifies the singleton's shared observable and deletes the cache file; the return value
		// is always true.
		mCanceled = true;
		ContactManager.getInstance().getObservable().notifyObservers();
		setRetry(false);
		return mCanceled;
	}

	public boolean isCancel() {
		return mCanceled;
	}

	public void onThrowException(Exception exception) {
		// Callbacks from the HTTP layer are dropped when no sync thread exists.
		if (null != mVCardReadThread) {
			SyncListener listener = mVCardReadThread.getListener();
			listener.onThrowException(listener.getAuth(),
					listener.getAction(), exception);
		}
	}

	public void onProgress(int taskId, int progress, int total) {
		if (null != mVCardReadThread) {
			SyncListener listener = mVCardReadThread.getListener();
			listener.onProgress(listener.getAuth(), taskId, progress, total);
		}
	}
	public void httpResponseText(String url , String response) {
		if (null != mVCardReadThread) {
			SyncListener listener = mVCardReadThread.getListener();
			listener.httpResponseText(url, response);
		}
	}
	public boolean isRunning() {
		return isRunning;
	}

	public String getFrom() {
		// Third-party mode or no running sync gives the fixed value; otherwise the listener's from
		// value, with "mcontact_www" when it is empty.
		String f = "mcontact_sdk_huawei";
		if (isThirdParty) {
			f = "mcontact_sdk_huawei";
		} else {
			if (mVCardReadThread != null) {
				SyncListener listener = mVCardReadThread.getListener();
				f = listener.getFrom();
				if (TextUtils.isEmpty(f)) {
					f = "mcontact_www";
				}
			} else {
				f = "mcontact_sdk_huawei";
			}
		}

		return f;
	}
	/**
	 * 设置断点续传标记
	 * 
	 * @param enable
	 */
	public void setRetry(boolean enable) {
		// Only false has an effect: it deletes cache_data.txt; true leaves the file as it is.
		String cachePath = mContext.getCacheDir() + "/" + "cache_data.txt";
		File f = new File(cachePath);
		if (!enable && f.exists()) {
			f.delete();
		}
	}
	public static HashMap<String, String> parseVerify(
			String result) {
		HashMap<String, String> args = new HashMap<String, String>();
		int indexEnd = 0;
		int indexBegin = 0;
		// Reads a quoted value: the start skips the opening quote after "result": and the end is
		// the next quote, so "result":"1" yields 1.
		if (result.contains("\"result\":")) {
			indexBegin = result.indexOf("\"result\":");
			if (indexBegin != -1) {
				indexEnd = result.indexOf("\"", indexBegin
						+ "\"result\":".length() + 1);
				args.put("result", result.substring(indexBegin
						+ "\"result\":".length() + 1, indexEnd));
			}
		}

		// The enable_sync search starts where the result value ended, and the value runs to the
		// next newline.
		indexBegin = result.indexOf("enable_sync=", indexEnd);
		if (indexBegin != -1) {
			indexEnd = result.indexOf("\n", indexBegin);
			args.put("enable_sync", result.substring(indexBegin
					+ "enable_sync=".length(), indexEnd));
		}

		// "result:" never matches the quoted key, which has a quote before the colon, so
		// sync_result comes only from an unquoted result: line.
		indexBegin = result.indexOf("result:");
		if (indexBegin != -1) {
			indexEnd = result.indexOf("\n", indexBegin);
			args.put("sync_result", result.substring(indexBegin
					+ "result:".length(), indexEnd));
		}
		return args;
	}
	public static HashMap<String, String> parseResultStatus(
			String result) {
		HashMap<String, String> args = new HashMap<String, String>();
		// Each line splits at its first colon, so "a:b:c" gives key "a" and value "b:c"; lines
		// without a colon are skipped and a repeated key keeps its last value.
		StringTokenizer st = new StringTokenizer(result, "\n");
		while (st.hasMoreTokens()) {
			String p = st.nextToken();
			int i = p.indexOf(":");
			if (i != -1) {
				args.put(p.substring(0, i), p.substring(i + 1));
			}
		}
		return args;
	}

	private static HashMap<Integer, String> actionMap = new HashMap<Integer, String>();

	public static String getActionMap(int act) {
		// Filled on first use; an action with no entry returns null.
		if (actionMap.size() == 0) {
			actionMap.put(CONTACT_SYNC1, "合并联系人");
			actionMap.put(CONTACT_SYNC2, "自动同步");
			actionMap.put(CONTACT_UPLOAD, "上传通讯录");
			actionMap.put(CONTACT_DOWNLOAD, "下载通讯录");
			actionMap.put(CONTACT_UPLOAD, "上传通讯录");
			actionMap.put(CONTACT_UPLOAD_APPEND, "通讯录增量上传");
			actionMap.put(CONTACT_DOWNLOAD_APPEND, "通讯录增量下载");
			actionMap.put(CONTACT_DOWNLOAD_FORCE, "通讯录还原下载");
			actionMap.put(CONTACT_FASTSYNC_VALIDATE, "验证");

		}
		return actionMap.get(act);
	}

	private int getContectChanged(final Auth auth) {
		int count = -1;
		if (mContext == null) {
			return count;
		}
		try {
			Cursor syncStateCursor = mContext.getContentResolver().query(
					SyncStateContract.SyncState.CONTENT_URI, null,
					"userid=?", new String[] { auth.getUserId() }, null);
			try {
				// An empty cursor fails moveToLast and gives -1, so -1 also means no sync state is
				// stored for this user; otherwise the changed-contact count from ContactAccessor
				// is returned.
				if (syncStateCursor != null && syncStateCursor.moveToLast()) {
					count = syncStateCursor.getCount();
					if (count > 0) {
						count = (ContactAccessor.getInstance()
								.loadContactIdsByChangedState(mContext
										.getContentResolver(), auth));
					}
				}
			} finally {
				if (syncStateCursor != null) {
					syncStateCursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	public int getContactChanged(Auth auth) {
		return getContectChanged(auth);
	}
	private static ContactManager sInstance;

	public static void clearAutoSyncRelationMap(Context context, String telephone) {
		// Deletes this user's mapping rows and stores an empty token, so the next SyncThread reads
		// "" and its request carries no sync_token.
		context.getContentResolver().delete(SyncStateContract.SyncState.CONTENT_URI, "userid = ? ",
				new String[] {telephone});
		if(sInstance!=null){
			sInstance.writeToLogJson("删除映射关系完成", 0);
		}
		SharedPreferences settingPreference = context
				.getSharedPreferences("token_setting", Context.MODE_PRIVATE);
		settingPreference.edit().putString(telephone, "").commit();
	}
	public Context getContext(){
		return mContext;
	}
	public static boolean getisThirdParty(){
		return isThirdParty;
	}
	/**
	 * Called by the constructor to set sdk_version; a failed package lookup keeps the default.
	 */
	private static String getVersionName(Context context){
		String appVersionName = "2.5.0";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);
			appVersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersionName;
	}
	private static boolean setContactFilter(Context context,String filter){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"setting_contact_sync", Context.MODE_PRIVATE);
		mSharedPreferences.edit().putString("load_contact_filter", filter).commit();
		return true;
	}
	/**
	 * Null until a ContactManager has been constructed, because only the constructor writes this
	 * value.
	 */
	public static String getContactFilter(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"setting_contact_sync", Context.MODE_PRIVATE);
		return mSharedPreferences.getString("load_contact_filter", null);
	}
}
