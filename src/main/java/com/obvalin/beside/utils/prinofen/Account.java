/*
 * Keeps the logged-in account's state in static fields (online flag, credential, login name, user
 * id, nickname and photo uri) and keeps it current from broadcasts and content observers. init
 * must run first. It stores the application context and registers a receiver for login, logout,
 * keep-alive and connectivity broadcasts. It also registers two observers: one on the external
 * user table that refreshes the photo uri and nickname, and one on the notice table that asks for
 * new notices. Login broadcasts re-register the observers and set the online flag and credential,
 * while logout or exit broadcasts clear the caches, finish activities and reset every field
 * through clearStatus. getUserId, getCredential, getLoginName and getUserName prefer values held
 * by BesideInitUtil and fall back to the cached fields, and getLoginUserPhotoUri builds a portrait
 * URL from several of them.
 */
package com.obvalin.beside.utils.prinofen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.manager.BroadCastHandlerManager;
import com.obvalin.beside.model.Vest;
import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.sql.HappySQL;

import java.net.URLEncoder;
import java.util.List;

/**
 * 提供了对账户信息的使用接口. <p>账户信息包括账户是否已登录是否在线, 用户名, 头像地址, 凭证等.
 * 注册广播接收器, 监听飞信的广播; 查询NavInfo, 获得头像地址; 接收最新动态&我的动态的新通知消息.
 */
public class Account {
    static final String TAG = Account.class.getSimpleName();

    public static final String ACTION_PRINOFEN_EXIT = "cn.com.prinofen.exit";
    public static final String ACTION_EXIT = "cn.com.prinofen.logic.AccountLogic.ACTION_EXIT";
    public static final String ACTION_LOGOUT = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGOUT";
    public static final String ACTION_LOGIN = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN";
    public static final String ACTION_LOGIN_FOR_CACHE = "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE";
    public static final String ACTION_GET_NAV_INFO = "cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO";
    public static final String ACTION_CANCEL_LOGIN = "cn.com.prinofen.logic.AccountLogic.ACTION_CANCEL_LOGIN";
    /** 设置账号信息缓存. */
    public static final String ACTION_SET_ACCOUNT_CACHE = "cn.com.prinofen.Account.ACTION_SET_ACCOUNT_CACHE";

    public static final String ACTION_KEEP_ALIVE = "cn.com.prinofen.ACTION_KEEP_ALIVE";
    public static final String ACTION_KEEP_ALIVE_RESPONSE = "cn.com.prinofen.ACTION_KEEP_ALIVE_RESPONSE";

    /**
     * Extra keys for the intents; of these the receiver only reads EXTRA_USER_ID,
     * EXTRA_LOGIN_NAME, EXTRA_IS_ONLINE and EXTRA_CREDENTIAL.
     */
    public static final String EXTRA_VERSION_HIGHEST = "cn.com.prinofen.Account.EXTRA_VERSION_HIGHEST";
    public static final String EXTRA_VERSION_COMPATIBLE = "cn.com.prinofen.Account.EXTRA_VERSION_COMPATIBLE";
    public static final String EXTRA_MOBILE_NUMBER = "cn.com.prinofen.Account.EXTRA_MOBILE_NUMBER";
    public static final String EXTRA_LOGIN_NAME = "cn.com.prinofen.Account.EXTRA_LOGIN_NAME";
    public static final String EXTRA_ENCRYPTED_PASSWORD = "cn.com.prinofen.Account.EXTRA_ENCRYPTED_PASSWORD";
    public static final String EXTRA_INSTALL_URL = "cn.com.prinofen.Account.EXTRA_VERSION_INSTALL_URL";
    public static final String EXTRA_DESCRIPTION = "cn.com.prinofen.Account.EXTRA_VERSION_DESCRIPTION";
    public static final String EXTRA_EPID = "cn.com.prinofen.Account.EXTRA_EPID";
    public static final String EXTRA_USER_ID = "cn.com.prinofen.Account.EXTRA_USER_ID";
    public static final String EXTRA_SID = "cn.com.prinofen.Account.EXTRA_SID";
    public static final String EXTRA_IS_ONLINE = "cn.com.prinofen.Account.EXTRA_IS_ONLINE";
    public static final String EXTRA_CREDENTIAL = "cn.com.prinofen.Account.EXTRA_CREDENTIAL";
    public static final String EXTRA_PORTRAIT = "cn.com.prinofen.Account.EXTRA_PORTRAIT";

    /**
     * Application context set by init; every member that touches the receiver or the content
     * resolver dereferences it, so they fail with a null reference if called before init.
     */
    static Context sContext;
    /**
     * Created once in init; clearStatus unregisters the two observers but keeps these references,
     * so registerObservers can register the same objects again on the next login.
     */
    private static BroadcastReceiver sReceiver;
    private static ContentObserver sObserver;
    private static NewDynamicNoticeObserver mNewDynamicNoticeObserver;
    public static final String BESIDE_PERFERENCE = "beside_perference";
    //----------------beside 缓存参数--------------------------
    //游戏入口的type
    public static final String BESIDE_DISCOVER_TYPE = "beside_discover_type";
    //游戏开启的次数
    public static final String BESIDE_GAME_COUNT = "beside_game_count";

    /**
     * Cached account values, all reset by clearStatus; getUserId, getCredential, getLoginName and
     * getUserName overwrite them from BesideInitUtil whenever it has a usable value, while
     * isOnline returns its flag as is.
     */
    private static boolean sIsOnline;
    private static String sCredential;
    private static String sLoginName;
    private static String sUri;
    private static String sUserName;
    private static long mUserId;

    // 外层调用时需要调用一次这个函数。
    public static void init(Context context) {
        // The application context is kept instead of the caller's, so the stored reference stays
        // valid beyond any one activity.
        sContext = context.getApplicationContext();

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GET_NAV_INFO);
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_LOGIN_FOR_CACHE);
        filter.addAction(ACTION_CANCEL_LOGIN);
        filter.addAction(ACTION_KEEP_ALIVE_RESPONSE);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_PRINOFEN_EXIT);
        // Dispatches on the intent action; each branch updates the cached fields, and the logout
        // branch also tears down the observers.
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (ACTION_GET_NAV_INFO.equals(action)) {// 返回登录用户基本信息
                    // -1 is the default when the extra is absent, and it leaves the cached id
                    // untouched.
                    final int userId = intent.getIntExtra(EXTRA_USER_ID, -1);
                    LogSystem.d(TAG, ">>>>>>>>>>beside login>>>>>userid=" + userId);
                    if (userId != -1) {
                        setUserId(userId);
                    }

                    final String loginName = intent.getStringExtra(EXTRA_LOGIN_NAME);
                    LogSystem.d(TAG, ">>>>>>>>>>beside login>>>>>name=" + loginName);
                    // An absent or empty login name is ignored, so the previous name stays cached.
                    if (!TextUtils.isEmpty(loginName)) {
                        setLoginName(loginName);
                    }
                } else if (ACTION_LOGIN.equals(action) || ACTION_LOGIN_FOR_CACHE.equals(action)) { // 缓存登录和登录
                    // Observers are registered again here because a logout's clearStatus
                    // unregistered them; since registerObservers unregisters first, repeated login
                    // broadcasts do not stack registrations.
                    registerObservers();
                    // A missing EXTRA_IS_ONLINE counts as offline.
                    setOnline(intent.getBooleanExtra(EXTRA_IS_ONLINE, false));
                    String ckey = intent.getStringExtra(EXTRA_CREDENTIAL);
                    LogSystem.d(TAG, ">>>>>>>>>>beside get prinofen ckey login broadcast >>>>>hasCkey=" + !TextUtils.isEmpty(ckey));

                    // An empty credential keeps the old one rather than wiping it.
                    if (!TextUtils.isEmpty(ckey)) {
                        setCredential(ckey);
                    }
                    // 延迟刷新通知
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogSystem.d(TAG, "-----Account handler post delayed refresh notice...");
                            BroadCastHandlerManager broadCastHandle = new BroadCastHandlerManager(sContext);
                            broadCastHandle.getNewDynamicOrAboutNotice(sContext);
                        }
                    }, 3000);

                } else if (ACTION_LOGOUT.equals(action) || ACTION_EXIT.equals(action) || ACTION_PRINOFEN_EXIT.equals(action)) { // 登出
                    if (ACTION_LOGOUT.equals(intent.getAction())) {

                    }
                    LogSystem.d(TAG, ">>>>>>>>>>beside action exit,clear cache,finish all activity >>>>>=" + action);
                    // Caches are cleared and every activity finished before clearStatus
                    // unregisters the observers and resets the fields; the receiver stays
                    // registered so a later login can restore state.
                    BesideInitUtil.getBesideInitUtilInstance().clearBesideCache();
                    BesideInitUtil.getBesideInitUtilInstance().finishAllActivity();
                    clearStatus();
                } else if (ACTION_KEEP_ALIVE_RESPONSE.equals(action)) { // 心跳返回
                    // The keep-alive reply follows the same rules as a login for the online flag
                    // and credential, but neither re-registers the observers nor schedules a
                    // notice refresh.
                    setOnline(intent.getBooleanExtra(EXTRA_IS_ONLINE, false));
                    String ckey = intent.getStringExtra(Account.EXTRA_CREDENTIAL);
                    LogSystem.d(TAG, ">>>>>>>>>>beside get prinofen ckey keep alive broadcast >>>>>hasCkey=" + !TextUtils.isEmpty(ckey));
                    if (!TextUtils.isEmpty(ckey)) {
                        setCredential(ckey);
                    }
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // Only a disconnect is acted on: a null NetworkInfo or a connected network
                    // leaves the flag as is, so going back online waits for a login or keep-alive
                    // broadcast.
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && !networkInfo.isConnected()) setOnline(false);
                }
            }
        };
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Apps targeting 34 must say whether the receiver is exported; the actions come from this app.
            sContext.registerReceiver(sReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            sContext.registerReceiver(sReceiver, filter);
        }

        // With a null handler onChange runs on a binder thread; it reads the user row whose _id
        // equals getUserId() and copies its uri and nick_name into the cache, and no matching row
        // leaves both unchanged.
        sObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                final Cursor cursor = sContext.getContentResolver().query(
                        Uri.withAppendedPath(Uri.parse("content://cn.com.prinofen.apad.provider"), "user"),
                        new String[] {"uri", "nick_name"}, "_id = ?",
                        new String[] {String.valueOf(getUserId())}, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        setLoginUserPhotoUri(cursor.getString(cursor.getColumnIndex("uri")));
                        setUserName(cursor.getString(cursor.getColumnIndex("nick_name")));
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        };

        // This observer's Handler binds to the thread calling init, so its onChange is delivered
        // there.
        mNewDynamicNoticeObserver = new NewDynamicNoticeObserver(new Handler());
        LogSystem.d(TAG, "regiest NewDynamicNoticeObserver");
        registerObservers();

    }

    /**
     * Only the receiver is unregistered here; the observers remain until clearStatus runs. A
     * non-null sReceiver implies init already set sContext.
     */
    public static void destroy() {
        if (sReceiver != null) {
            sContext.unregisterReceiver(sReceiver);
        }
    }

    /**
     * A positive id from BesideInitUtil wins and is cached; otherwise the last cached id is
     * returned, which is 0 after clearStatus. E.g. BesideInitUtil gives 0 and a nav-info broadcast
     * earlier set 42, so 42 is returned.
     */
    public static long getUserId() {
        long userId = BesideInitUtil.getBesideInitUtilInstance().getUserId();
        if (userId > 0) {
            mUserId = userId;
        }
        LogSystem.d(TAG, ">>>>getUserId======" + userId + ",mUserid = " + mUserId);
        return mUserId;
    }

    public static void setUserId(long userId) {
        LogSystem.d(TAG, ">>>>setUserId======" + mUserId + "===userId==" + userId);
        mUserId = userId;
    }

    public static boolean isOnline() {
        return sIsOnline;
    }

    public static void setOnline(boolean online) {
        sIsOnline = online;
    }

    /**
     * A non-empty "ckey" from BesideInitUtil replaces the cache; otherwise the cached credential
     * is returned, which is null after clearStatus or before any login.
     */
    public static String getCredential() {
        String cKey = BesideInitUtil.getBesideInitUtilInstance().getUserProties("ckey");
        if (!TextUtils.isEmpty(cKey)) {
            sCredential = cKey;
        }
        LogSystem.d(TAG, "beside has ssic=" + !TextUtils.isEmpty(sCredential) + ",getCredential found = " + !TextUtils.isEmpty(cKey));
        return sCredential;
    }

    /**
     * Same effect as setCredential without the log line.
     */
    public static void setCkey(String ckey) {
        sCredential = ckey;
    }

    public static void setCredential(String credential) {
        LogSystem.d(TAG, " setCredential,empty = " + TextUtils.isEmpty(credential));
        sCredential = credential;
    }

    /**
     * The observers are unregistered before the fields are reset, so a change arriving afterwards
     * cannot refill the cleared uri and nickname.
     */
    public static void clearStatus() {
        if (sObserver != null) {
            sContext.getContentResolver().unregisterContentObserver(sObserver);
        }
        if (mNewDynamicNoticeObserver != null) {
            sContext.getContentResolver().unregisterContentObserver(mNewDynamicNoticeObserver);
        }
        sIsOnline = false;
        sCredential = null;
        sUri = null;
        sUserName = null;
        sLoginName = null;
        mUserId = 0;
    }

    /** Registers both observers, after unregistering them, so that each is registered once. */
    private static void registerObservers() {
        // Both observers are null until init creates them, so calling this earlier does nothing.
        if (sObserver != null) {
            sContext.getContentResolver().unregisterContentObserver(sObserver);
            sContext.getContentResolver().registerContentObserver(
                    Uri.withAppendedPath(Uri.parse("content://cn.com.prinofen.apad.provider"), "user"), false, sObserver);
        }
        if (mNewDynamicNoticeObserver != null) {
            sContext.getContentResolver().unregisterContentObserver(mNewDynamicNoticeObserver);
            // notifyForDescendants is true so a change to any row under the notice URI fires,
            // whereas the user observer above only watches the exact user URI.
            sContext.getContentResolver().registerContentObserver(BesideContract.NoticeDB.CONTENT_URI, true,
                    mNewDynamicNoticeObserver);
        }
    }

    /**
     * Same pattern as getCredential: a non-empty "loginname" from BesideInitUtil is cached and
     * returned, otherwise the cached name, possibly null.
     */
    public static String getLoginName() {
        String loginName = BesideInitUtil.getBesideInitUtilInstance().getUserProties("loginname");
        if (!TextUtils.isEmpty(loginName)) {
            sLoginName = loginName;
        }
        LogSystem.d(TAG, ">>>>getLoginName() >>sLoginName==========" + sLoginName);
        return sLoginName;
    }

    public static void setLoginName(String loginName) {
        sLoginName = loginName;
    }

    /**
     * Returns the full portrait URL built by getUserPhotoUrl, not the raw uri stored by
     * setLoginUserPhotoUri.
     */
    public static String getLoginUserPhotoUri() {
        return getUserPhotoUrl();
    }

    private static void setLoginUserPhotoUri(String uri) {
        LogSystem.d(TAG, ">>>>setLoginUserPhotoUri() uri==========" + uri);
        sUri = uri;
    }

    public static String getUserName() {
        String nickname = BesideInitUtil.getBesideInitUtilInstance().getUserProties("nickname");
        // Unlike the other getters this checks only for null, so an empty nickname from
        // BesideInitUtil replaces the cached name.
        if (nickname != null) {
            sUserName = nickname;
        }
        LogSystem.d(TAG, ">>>>getUserName() >>sUserName==========" + sUserName);
        return sUserName;
    }

    public static void setUserName(String name) {
        LogSystem.d(TAG, ">>>>>setUserName() >>name=" + name);
        sUserName = name;
    }

    /**
     * Reads one nav_value from the external nav_info table by account name and key. An empty
     * account name skips the query, and a missing row or null value yields defaultValue.
     */
    public static String getValue(Context context, String accountName, String key, String defaultValue) {
        String value = null;
        Cursor cursor = null;
        try {
            if (!TextUtils.isEmpty(accountName)) {
                cursor = context.getContentResolver().query(
                        Uri.withAppendedPath(Uri.parse("content://cn.com.prinofen.apad.provider"), "nav_info"), new String[] {"nav_value"},
                        "account_name=? AND nav_key =?",
                        new String[] {accountName, key}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        LogSystem.d(TAG, ">>>>getValue() >>value=======" + value);
        return value != null ? value : defaultValue;
    }

    /*头像地址*/
    private static String getUserPhotoUrl() {
        // Stays empty unless the account has a "portrait-url" base and the user row exists. E.g.
        // base "B", uri "U", online with credential "c d" gives
        // "Bhds/GetPortrait.aspx?Uri=U&Size=96&c=c+d&isdownload=false&generator_key=<userId>.png".
        String photoUrl = "";

        Cursor cursor = null;

        try {
            final String portraitUrl = Account.getValue(sContext, Account.getLoginName(), "portrait-url", null);
            cursor = sContext.getContentResolver().query(
                    ContentUris.withAppendedId(Uri.withAppendedPath(Uri.parse("content://cn.com.prinofen.apad.provider"), "user"), getUserId()),
                    new String[] {"uri"}, null, null, null);
            if (portraitUrl != null && cursor != null && cursor.moveToFirst()) {
                String url = portraitUrl + "hds/GetPortrait.aspx?Uri=%1$s&Size=%2$s&c=%3$s";
                // The uri cached by the user observer takes precedence over the column just
                // queried.
                final String uri = sUri != null ? sUri : cursor.getString(cursor.getColumnIndex("uri"));
                // The credential goes into the c parameter only when online and non-empty;
                // otherwise c is left blank.
                if (Account.isOnline() && !TextUtils.isEmpty(uri) && !TextUtils.isEmpty(Account.getCredential())) {
                    photoUrl = String.format(url, uri, 96, URLEncoder.encode(Account.getCredential()));
                } else {
                    photoUrl = String.format(url, uri, 96, "");
                }
                photoUrl += "&isdownload=false&generator_key=" + Account.getUserId() + ".png";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogSystem.d(TAG, ">>>>getUserPhotoUrl() >>photourl=" + photoUrl);
        return photoUrl;
    }

    /**
     * 根据 用户的id获取该用户是否使用vest
     * @param mAcivity
     * @param id   用户的id
     */
    public static int getIsUseVest(Activity mAcivity, long id) {
        // 根据用户id查询数据库，判断是否使用vest
        final List vests = HappySQL.sql2VOList(mAcivity.getContentResolver(), BesideContract.VestDB.CONTENT_URI, Vest.class, null, "login_user_id=? ",
                new String[] {String.valueOf(id)}, null);
        // Uses the first Vest row for that login_user_id; no rows, or a null result, gives 0.
        Vest vest = null;
        if (vests != null && vests.size() > 0) {
            vest = (Vest) vests.get(0);
        }
        return vest != null ? vest.is_use : 0;
    }

    /**
     * 设置用户是否使用Vest  tag
     * @param mActivity
     * @param v
     */
    public static void setIsUseVest(Activity mActivity, Vest v) {

        // If updateVO reports no rows changed, the Vest is inserted as a new row instead.
        if (HappySQL.updateVO(mActivity.getContentResolver(), BesideContract.VestDB.CONTENT_URI, v, null, null) <= 0) {
            HappySQL.addVO(mActivity.getContentResolver(), BesideContract.VestDB.CONTENT_URI, v);
        }
    }

    /**
     * Notice-table observer; each change calls the shared BroadCastHandlerManager held by
     * BesideInitUtil, unlike the delayed login refresh, which builds its own.
     */
    private static class NewDynamicNoticeObserver extends ContentObserver {

        public NewDynamicNoticeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogSystem.d(TAG, ">>>>NewDynamicNoticeObserver===selfChange===" + selfChange);
            BesideInitUtil.getBesideInitUtilInstance().mBroadCastHandlerManager.getNewDynamicOrAboutNotice(sContext);
        }
    }

}
