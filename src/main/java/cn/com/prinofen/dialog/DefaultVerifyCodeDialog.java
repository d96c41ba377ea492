/*
 * Shows a verification-code image fetched through an app service and hands the typed answer to a
 * listener inside a CertificationReqArgs object. The constructor registers a broadcast receiver
 * and then sends the fetch request; the receiver's reply decodes the Base64 image, shows it and
 * records its id. On OK, verify checks the input before the dialog dismisses and calls the
 * listener; cancel and the back key dismiss and report cancellation. The receiver is unregistered
 * in onStop and registered again in onStart, and the context must be an Activity because it is
 * cast for hiding the keyboard.
 */
package cn.com.prinofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.prinofen.App;
import cn.com.prinofen.activity.SecurityCode;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.account.CertificationReqArgs;
import cn.com.prinofen.util.NetworkUtil;

import it.sauronsoftware.base64.Base64;

/**
 * 验证码对话框
 */
public class DefaultVerifyCodeDialog extends Dialog implements
        android.view.View.OnClickListener {

    private final ImageButton changeCode;
    private final TextView errorMsg;
    private final EditText verifyCodeEditText;
    private final Button mBtnOk;
    private final ProgressBar loadingBar;
    private final ImageView verifyCodeImageView;
    private final View imageviewverifycodelayout;
    private final TextView contentMsg;
    private final TextView verifyTitle;
    private final Button mBtnCancel;
    /**
     * Used to register and unregister the receiver and cast to Activity when hiding the soft
     * keyboard, so it must be an Activity.
     */
    private final Context mContext;
    private final VerifyCodeListener mListener;
    /**
     * One object per dialog gathers algorithm, type, the code id (chid) and the typed response,
     * and the same instance is passed to the listener.
     */
    private final CertificationReqArgs mCertificationReqArgs;
    private BroadcastReceiver mReceiver;
    /**
     * True only after a successful reply and until the next request or failure; verify rejects
     * input while it is false.
     */
    private boolean isCodeLoaded;
    private final int VERIFY_MAX_LENGTH = 6;

    /**
     * 验证框回调
     */
    public interface VerifyCodeListener {
        /**
         * 取消
         */
        void onVerifyCodeDialogCancel();

        /**
         * 确定
         * 
         * @param certificationReqArgs 验证信息
         */
        void onVerifyCodeDialogOK(CertificationReqArgs certificationReqArgs);
    }

    /**
     * Constructor
     * 
     * @param context 上下文
     * @param listener 回调
     */
    public DefaultVerifyCodeDialog(Context context, VerifyCodeListener listener, String algorithm) {
        super(context, R.style.prinofen_dialog_alert);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_default_verify_code);
        mListener = listener;

        verifyCodeEditText = (EditText) findViewById(R.id.edittext_verify_code_input);
        verifyCodeImageView = (ImageView) findViewById(R.id.imageview_verify_code);
        loadingBar = (ProgressBar) findViewById(R.id.progressbar_verify_code_loding);
        errorMsg = (TextView) findViewById(R.id.textview_verify_code_errors);
        verifyTitle = (TextView) findViewById(R.id.textview_verify_title);
        changeCode = (ImageButton) findViewById(R.id.textview_change_code);
        imageviewverifycodelayout = findViewById(R.id.imageview_verify_code_layout);
        contentMsg = (TextView) findViewById(R.id.textview_verifycode_tips);
        mBtnOk = (Button) findViewById(R.id.verify_ok);
        mBtnCancel = (Button) findViewById(R.id.verify_cancel);

        verifyTitle.setText(R.string.verify_title);
        mBtnOk.setText(android.R.string.ok);
        mBtnCancel.setText(android.R.string.cancel);

        verifyCodeImageView.setOnClickListener(this);
        changeCode.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mContext = context;
        mCertificationReqArgs = new CertificationReqArgs();
        mCertificationReqArgs.setAlgorithm(CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM);
        mCertificationReqArgs
                .setType(CertificationReqArgs.DEFAULT_SECURITY_TYPE);
        // The receiver is registered before the request goes out so the reply broadcast is caught.
        registerReceiver();
        getCode();
    }

    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_GET_VERIFYCODE");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("cn.com.prinofen.logic.AccountLogic.ACTION_GET_VERIFYCODE".equals(action)) {
                    boolean responseCode = intent.getBooleanExtra("responseCode", false);
                    String id = intent.getStringExtra("id");
                    String pic = intent.getStringExtra("pic");
                    // Success needs the flag and both extras; anything else shows the load-failed
                    // error.
                    if (responseCode && id != null && pic != null) {
                        SecurityCode securityCode = new SecurityCode();
                        securityCode.setCodeID(id);
                        // The pic extra holds the image bytes in Base64 and is decoded before
                        // being shown.
                        byte[] value = Base64.decode(pic.getBytes());
                        securityCode.setValue(value);
                        showVerifyCode(securityCode);
                        // Every newly received code overwrites chid, so the id sent on OK matches
                        // the image shown last.
                        mCertificationReqArgs.setChid(id);
                    } else {
                        verifyCodeLoadFailed();
                    }
                }
            }
        };
        // From API 33 a runtime receiver must declare whether it is exported; not exported means
        // broadcasts from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Clears isCodeLoaded so OK is refused until the new image arrives; the request carries the
     * security algorithm to the service.
     */
    private void getCode() {
        showLoadingBar();
        isCodeLoaded = false;
        Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_GET_VERIFYCODE");
        intent.putExtra("EXTRA_LOGIN_ARGS_SECURITYALGORITHM",
                mCertificationReqArgs.getAlgorithm());
        App.getInstance().startAppService(intent);
    }

    private void hideLoadingBar() {
        loadingBar.setVisibility(View.GONE);
        verifyCodeImageView.setVisibility(View.VISIBLE);
        imageviewverifycodelayout.setVisibility(View.VISIBLE);
    }

    private void showLoadingBar() {
        loadingBar.setVisibility(View.VISIBLE);
        verifyCodeImageView.setVisibility(View.GONE);
        imageviewverifycodelayout.setVisibility(View.GONE);
    }

    private void initImage(SecurityCode security) {
        byte[] byteArray = security.getValue();
        final Bitmap bitmap = BitmapFactory
                .decodeByteArray(byteArray, 0, byteArray.length);
        verifyCodeImageView.setImageBitmap(bitmap);
    }

    /**
     * showError
     * 
     * @param errorTip 错误信息
     */
    private void showError(int errorTip) {
        errorMsg.setText(errorTip);
        errorMsg.setVisibility(View.VISIBLE);

    }

    private void hideError() {
        if (View.GONE != errorMsg.getVisibility()) {
            errorMsg.setVisibility(View.GONE);
        }
    }

    private void showVerifyCode(SecurityCode code) {
        isCodeLoaded = true;
        initImage(code);
        hideLoadingBar();
        hideError();
    }

    /**
     * verifyCodeLoadFailed
     */
    public void verifyCodeLoadFailed() {
        isCodeLoaded = false;
        showError(R.string.verify_get_verity_failed);
        hideLoadingBar();
    }

    /**
     * 验证
     * 
     * @return 结果
     */
    private boolean verify() {
        // Input is trimmed, then checked in this order: over six characters gives login_reg2_420
        // (e.g. "1234567"), empty gives verify_error, and a code not yet loaded gives verify_get.
        // Only then is the response stored.
        String response = verifyCodeEditText.getText().toString().trim();
        if (response.length() > VERIFY_MAX_LENGTH) {
            showError(R.string.login_reg2_420);
            return false;
        }
        if (TextUtils.isEmpty(response)) {
            showError(R.string.verify_error);
            return false;
        }

        if (!isCodeLoaded) {
            showError(R.string.verify_get);
            return false;
        }
        mCertificationReqArgs.setResponse(response);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the image and tapping the change button both request a new code.
        case R.id.imageview_verify_code:
        case R.id.textview_change_code:
            getCode();
            break;
        case R.id.verify_ok:
            if (verify()) {
                NetworkUtil.hideSoftInput((Activity) mContext, verifyCodeEditText);
                // The dialog closes before the listener receives the filled arguments.
                dismiss();
                if (mListener != null) {
                    mListener.onVerifyCodeDialogOK(mCertificationReqArgs);
                }
            }
            break;
        case R.id.verify_cancel:
            NetworkUtil.hideSoftInput((Activity) mContext, verifyCodeEditText);
            dismiss();
            if (mListener != null) {
                mListener.onVerifyCodeDialogCancel();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like cancel and consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NetworkUtil.hideSoftInput((Activity) mContext, verifyCodeEditText);
            dismiss();
            if (mListener != null) {
                mListener.onVerifyCodeDialogCancel();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After construction the receiver already exists; it is registered again only after onStop
        // removed it.
        if (mReceiver == null) {
            registerReceiver();
        }
    }

    @Override
    protected void onStop() {
        if (mReceiver != null) {
            // Setting the field to null is what lets onStart know it must register again.
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onStop();
    }

}
