/*
 * Account authenticator whose only working path is adding an account. addAccount hands
 * AccountManager an intent that opens LoginActivity with the response attached. Token requests get
 * an unsupported-operation error and feature checks get false. confirmCredentials and
 * updateCredentials return null, and editProperties throws.
 */
package cn.com.prinofen.accountsync.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The account is made by LoginActivity when a login succeeds and holds no credentials: adding
 * one from the system settings opens the login; there are no tokens to hand out.
 */
public class Authenticator extends AbstractAccountAuthenticator {
	/**
	 * The context that addAccount resolves the LoginActivity class name against.
	 */
	private final Context mContext;

	public Authenticator(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
			String authTokenType, String[] requiredFeatures, Bundle options) {
		// The activity is named by a string through setClassName, so this class does not reference
		// it at compile time.
		Intent intent = new Intent().setClassName(mContext, "cn.com.prinofen.activity.LoginActivity");
		// The response travels with the intent so the login screen receives the
		// AccountAuthenticatorResponse for this request.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) {
		Bundle result = new Bundle();
		// The error code and message go back to the AccountManager caller in place of a token,
		// whatever token type was asked for.
		result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		result.putString(AccountManager.KEY_ERROR_MESSAGE, "no auth tokens");
		return result;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		Bundle result = new Bundle();
		// Reports that the account lacks the features, whichever ones are asked for.
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) {
		return null;
	}
}
