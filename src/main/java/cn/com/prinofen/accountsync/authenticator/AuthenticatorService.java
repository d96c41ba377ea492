/*
 * Bound service that makes one Authenticator per service instance in onCreate. It returns that
 * authenticator's binder only for the authenticator intent action; any other bind gets null.
 */
package cn.com.prinofen.accountsync.authenticator;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the authenticator of the account type cn.com.prinofen.accountsync.
 */
public class AuthenticatorService extends Service {
	private Authenticator mAuthenticator;

	@Override
	public void onCreate() {
		mAuthenticator = new Authenticator(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
			return mAuthenticator.getIBinder();
		}
		return null;
	}
}
