package cn.com.prinofen.dialog;

/**
 * Listeners that screens hand to the dialogs of this package.
 */
public final class DialogListeners {

	private DialogListeners() {
	}

	/**
	 * Hears how a VerifyCodeDialog was closed. On OK it gets the code the user typed, with the
	 * login arguments the dialog was opened with, so the login can be sent again.
	 */
	public interface VerifyCodeDialogListener {
		void onVerifyCodeDialogOK(int mode, String securityCode, String securityCodeText,
				String securityAlgorithm, String securityType, int userid, String password,
				int apntype, int loginType, String phone, String smsLoginKa);

		void onVerifyCodeDialogCancel(int mode);
	}
}
