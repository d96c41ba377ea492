/*
 * Bound service whose instances share one static SyncAdapter, created under a static lock on the
 * first onCreate. It returns that adapter's binder on every bind.
 */
package cn.com.prinofen.accountsync.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the contacts sync adapter of the account type cn.com.prinofen.accountsync.
 */
public class SyncService extends Service {
	private static final Object sSyncAdapterLock = new Object();
	private static SyncAdapter sSyncAdapter = null;

	@Override
	public void onCreate() {
		// The lock keeps two onCreate calls from building two adapters. onBind runs after
		// onCreate, so the field is set by then.
		synchronized (sSyncAdapterLock) {
			if (sSyncAdapter == null) {
				sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return sSyncAdapter.getSyncAdapterBinder();
	}
}
