/*
 * Asks the user for an SMS verification code and reports the outcome through VerifyCodeListener.
 * The constructor wires up the views, registers a broadcast receiver and starts a 60-second
 * countdown on the get-code button. OK accepts the entry only when it is exactly six characters;
 * it then hides the keyboard, dismisses the dialog and passes the code on. Cancel and the back key
 * take the same route, ending in onVerifyCodeDialogCancel. The context is cast to Activity for
 * hiding the keyboard, so it must be an Activity. mReceiver being null means no receiver is
 * registered; onStart and onStop use this to register and unregister it in turn.
 */
package cn.com.prinofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;

import com.obvalin.xml.StringUtils;

/**
 * 短信验证对话框
 *
 */
public class SmsVerifyDialog extends Dialog implements View.OnClickListener {
    /**
     * 验证码输入框
     */
    private final EditText verifyCodeEditText;
    /**
     * 监听器
     */
    private final VerifyCodeListener mListener;
    /**
     * 上下文
     */
    private final Context mContext;

    /**
     * 取消按钮
     */
    private final Button mBtnCancel;
    /**
     * 确定按钮
     */
    private final Button mBtnOk;
    /**
     * 用来验证码提示
     */
    private final TextView smsTips;
    /**
     * 获取短信验证码
     */
    private final Button getSmsCode;

    /**
     * True while a countdown runs; countDownTimer checks it so a second timer never starts.
     */
    private boolean mIsCountDown;
    /**
     * 倒计时
     */
    private final int COUNT_DOWN_TIMER = 60000;

    /**
     * 获取验证码广播接收器
     */
    private BroadcastReceiver mReceiver;

    public SmsVerifyDialog(Context context, VerifyCodeListener listener, String sms) {
        super(context, R.style.prinofen_dialog_alert);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sms_verify);
        // A touch outside the dialog does not close it, so it closes only through the buttons or
        // the back key.
        setCanceledOnTouchOutside(false);

        mListener = listener;
        verifyCodeEditText = (EditText) findViewById(R.id.edittext_verify_code_input);

        smsTips = (TextView) findViewById(R.id.textview_verifycode_tips);
        smsTips.setText(sms);

        getSmsCode = (Button) findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);

        mBtnOk = (Button) findViewById(R.id.verify_ok);
        mBtnCancel = (Button) findViewById(R.id.verify_cancel);

        mBtnOk.setText(context.getResources().getString(R.string.open_cloud_next));
        // Uses the platform's own cancel label.
        mBtnCancel.setText(android.R.string.cancel);

        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mContext = context;
        // Registering here means mReceiver is already set when onStart runs, so onStart does not
        // register a second time.
        registerReceiver();
        countDownTimer();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // The receiver only gets broadcasts sent with this exact action string.
        filter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_GET_VERIFYCODE");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers again after onStop cleared the field, for example when the dialog is shown
        // again.
        if (mReceiver == null) {
            registerReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mReceiver != null) {
            // The field is cleared after unregistering so a repeated onStop does not unregister
            // twice, which would throw IllegalArgumentException.
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private boolean sendSmsCode() {
        boolean result = false;
        String smsCode = verifyCodeEditText.getText().toString();
        // An empty entry shows the verify_error toast and leaves the dialog open.
        if (StringUtils.isEmpty(smsCode)) {
            ToastHelper.makeText(mContext,
                    mContext.getResources().getString(R.string.verify_error),
                    Toast.LENGTH_LONG).show();
        } else {
            // Only the length is checked: "12345" shows password_verify_error, while any six
            // characters pass.
            if (smsCode.length() != 6) {
                ToastHelper.makeText(mContext,
                        mContext.getResources().getString(R.string.password_verify_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                NetworkUtil.hideKeyboard((Activity) mContext, verifyCodeEditText);
                // The dialog closes before the listener gets the code, so the listener sees it
                // already dismissed.
                dismiss();
                if (null != mListener) {
                    mListener.onVerifyCodeDialogOK(smsCode);
                }
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_ok: {
                sendSmsCode();
            }
            break;
            case R.id.verify_cancel: {
                NetworkUtil.hideKeyboard((Activity) mContext, verifyCodeEditText);
                dismiss();
                if (null != mListener) {
                    mListener.onVerifyCodeDialogCancel();
                }

            }
            break;

            case R.id.getSmsCode: {
                if (null != mListener) {
                    // The listener is told first, then the countdown restarts; the button is
                    // disabled while a countdown ticks, so this path runs only after the previous
                    // one finished.
                    mListener.onGetCodeAgain();
                }
                countDownTimer();
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like Cancel and consumed by returning true, so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NetworkUtil.hideKeyboard((Activity) mContext, verifyCodeEditText);
            dismiss();
            if (null != mListener) {
                mListener.onVerifyCodeDialogCancel();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    public interface VerifyCodeListener {

        /**
         * @param code
         */
        void onVerifyCodeDialogOK(String code);

        void onVerifyCodeDialogCancel();

        void onGetCodeAgain();
    }

    /**
     * 用来创建计时器显示对象
     */
    private void countDownTimer() {
        // Starts a timer only when none is running, ticking once per second.
        if (!mIsCountDown) {

            new CountDownTimer(COUNT_DOWN_TIMER, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getSmsCode.setTextColor(0xFF0076D3);
                    getSmsCode.setEnabled(false);
                    // Integer division shows whole seconds; for example, 45000 ms left shows "45".
                    getSmsCode.setText(millisUntilFinished / 1000 + "");

                }

                @Override
                public void onFinish() {
                    getSmsCode.setTextColor(0xFF0076D3);
                    getSmsCode.setEnabled(true);
                    getSmsCode.setText(R.string.activity_register_get_smscode);
                    // Clears the flag so the next get-code click can start a new countdown.
                    mIsCountDown = false;
                }
            }.start();
            // Set right after start so calls made during the countdown are ignored.
            mIsCountDown = true;
        }

    }
}
