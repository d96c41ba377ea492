/*
 * Runs one contact sync each time the Android sync framework calls onPerformSync. It logs in over
 * HTTP with the stored user name and encrypted password, then starts ContactManager's sync with a
 * Listener that carries that login. It then blocks, polling until the manager stops running. The
 * Listener is the way results come back: it records the auth outcome and any exception in volatile
 * fields, and onPerformSync reads them after the wait. Those fields, plus login and parse
 * failures, become SyncResult counters.
 */
package cn.com.prinofen.accountsync.syncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.util.Date;

import org.apache.http.ParseException;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    /** auth/feixin: the sync server's login with the app's own account */
    private static final int LOGIN_TYPE = 3;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContext = context;
        mAccountManager = AccountManager.get(context);
    }
    /**
     * Time the latest sync attempt began, set before login.
     */
    private Date mLastSyncTime;
    private final AccountManager mAccountManager;
    private final Context mContext;

    /**
     * Logs into the sync server with the logged-in user's name and password and runs an
     * automatic sync of the phone book (ContactManager.CONTACT_SYNC2), returning when it is over.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        try {
            mLastSyncTime = new Date();
            // A fresh login happens on every sync; its session is the token the Listener later
            // hands to ContactManager.
            Auth auth = HttpUtils.authenticate(mContext, LOGIN_TYPE, AccountInfo.getUserName(),
                    AccountInfo.getEncryptedPassword(), new ConnObservable());
            // With no session nothing is synced; an auth count marks the sync as a hard error in
            // SyncResult instead of a success.
            if (auth.getSession() == null) {
                syncResult.stats.numAuthExceptions++;
                return;
            }
            if(PrinofenLog.DEBUG){
            	PrinofenLog.debug("SyncAdapter", "Calling contactManager's sync contacts");
            }
            ContactManager.init(mContext);
            ContactManager manager = ContactManager.getInstance();
            // The loop below waits until isRunning turns false, checking every 200 ms, so this
            // sync thread stays busy for the whole contact sync.
            Listener listener = new Listener(auth);
            manager.syncContacts(listener);
            while (manager.isRunning()) {
                Thread.sleep(200);
            }
            // Failure is checked first, so a sync that both threw and reported a failed login
            // counts once, as an I/O error (a soft error), not as an auth error.
            if (listener.failure != null) {
                syncResult.stats.numIoExceptions++;
            } else if (!listener.authorized) {
                syncResult.stats.numAuthExceptions++;
            }
        } catch (InterruptedException e) {
            // Cancelling a sync interrupts this thread and ends the sleep; the running contact
            // sync is then stopped, and no counter is raised.
            ContactManager.getInstance().cancel();
        } catch (final ParseException e) {
            // Parse errors count as hard errors for the framework.
            syncResult.stats.numParseExceptions++;
            if(PrinofenLog.DEBUG){
           	 PrinofenLog.error("SyncAdapter","ParseException", e);
           }
        }
    }

    /**
     * Hands ContactManager the login and notes how the sync ended.
     */
    private static class Listener implements ContactManager.SyncListener {
        /**
         * Its session is non-null, since a null session returns before the Listener is built.
         */
        private final Auth auth;
        /**
         * Starts as the automatic sync type; setAction can replace it.
         */
        private int action = ContactManager.CONTACT_SYNC2;
        /**
         * Starts true, so the sync counts as authorized if onAuthSession is never called. Both
         * fields are volatile so that values written by callbacks are seen by the polling thread.
         */
        volatile boolean authorized = true;
        volatile Exception failure;

        Listener(Auth auth) {
            this.auth = auth;
        }

        public Auth getAuth() {
            return auth;
        }

        public String getAuthToken() {
            return auth.getSession();
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getUser_2() {
            return auth.getUsername();
        }

        public String getFrom() {
            return auth.getChannelId();
        }

        /**
         * A later call overwrites an earlier one, so only the last reported result counts.
         */
        public void onAuthSession(Auth auth, boolean success) {
            authorized = success;
        }

        public void onThrowException(Auth auth, int action, Exception exception) {
            failure = exception;
            if (PrinofenLog.DEBUG) {
                PrinofenLog.error("SyncAdapter", "sync failed", exception);
            }
        }

        /**
         * The remaining callbacks are ignored; progress and acks have no effect on SyncResult.
         */
        public void onSync(Auth auth, int action, boolean needUpdateDeviceInfo) {
        }

        public void onAck(Auth auth, String response) {
        }

        public void onPreExecuteAuthSession(Auth auth) {
        }

        public void onExecuting(Auth auth, int action) {
        }

        public void onProgress(Auth auth, int taskId, int progress, int total) {
        }

        public void onPreAck(Auth auth) {
        }

        public void isRuning(Auth auth) {
        }

        public void httpResponseText(String url, String response) {
        }
    }
}
