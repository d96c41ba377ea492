package cn.com.prinofen.accountsync.syncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import cn.com.prinofen.PrinofenLog;

import java.util.Date;

import org.apache.http.ParseException;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContext = context;
        mAccountManager = AccountManager.get(context);
    }
    private Date mLastSyncTime;
    private final AccountManager mAccountManager;
    private final Context mContext;
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        try {
            mLastSyncTime = new Date();
            if(PrinofenLog.DEBUG){
            	PrinofenLog.debug("SyncAdapter", "Calling contactManager's sync contacts");
            }
        } catch (final ParseException e) {
            // A nonzero parse count in syncResult.stats makes the sync framework treat this run as
            // a hard error.
            syncResult.stats.numParseExceptions++;
            if(PrinofenLog.DEBUG){
           	 PrinofenLog.error("SyncAdapter","ParseException", e);
           }
        }
    }
}
