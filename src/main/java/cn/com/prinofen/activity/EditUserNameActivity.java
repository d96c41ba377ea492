/*
 * Lets the user edit one name in one of two modes, chosen by the starting intent's action. With
 * ACTION_SHOW_NAME it edits a contact's local name, prefilled from LOCAL_NAME. Otherwise it edits
 * the user's own name, prefilled from USER_NAME. onCreate builds the views, a submit button and a
 * cancelable progress dialog, and both submit buttons call saveValue, which formats the text and
 * sends an action intent through sendAction. The callback reaches showHint only if the dialog was
 * not cancelled meanwhile, and showHint closes the screen with RESULT_OK on HTTP 200 or shows a
 * failure toast.
 */
package cn.com.prinofen.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpStatus;

import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.logic.UserLogic;

/**
 * 用户修改昵称界面
 */
public class EditUserNameActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate: USER_NAME and LOCAL_NAME prefill the field for the two
     * modes, and EXTRA_TITLE, when nonempty, replaces the tip text.
     */
    public static final String USER_NAME = "username";
	public static final String LOCAL_NAME = "localname";
    public static final String EXTRA_TITLE = "cn.com.prinofen.activity.EditUserNameActivity.EXTRA_TITLE";

    /**
     * 输入昵称的输入框
     */
    private EditText mUserNameContent;
    /**
     * 自定义的标题右半部分的确认按钮
     */
    private Button mButtonSubmitView;
    /**
     * 昵称修改的进度提示框
     */
    private ProgressDialogF mProgressDialog;
    private String mTitle;
	/**
	 * Set when the progress dialog is cancelled or a key is pressed while it shows, so a save
	 * result arriving afterwards is ignored instead of closing the screen; saveValue resets it for
	 * each new save.
	 */
	private boolean isCancelProgress = false;
	/**
	 * Action of the starting intent, null when there is none; equality with ACTION_SHOW_NAME
	 * selects local-name mode in onCreate and saveValue.
	 */
	private String intentaction = "";
	/**
	 * Assigned at the end of onCreate, after the text watcher that enables and disables it is
	 * installed.
	 */
	private Button saveCommit;
	/**
	 * Serves both as the intent action selecting local-name mode and as the result extra key under
	 * which showHint returns the saved text.
	 */
	public static final String ACTION_SHOW_NAME = "ACTION_SHOW_NAME";
	/**
	 * Formatted text of the latest save, kept so showHint can put it into the returned result.
	 */
	private String iShowNameText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editusername);
        /** 设置无网络提示不显示 */
        mViewNetworkStatus.setVisibility(View.GONE);
        mTextViewNetworkStatus.setVisibility(View.GONE);
        /** 设置右边按钮的状态不显示 */
        mViewArrowRight.setVisibility(View.GONE);
        
        // The field first gets USER_NAME if nonempty; in local-name mode a nonempty LOCAL_NAME
        // then overrides it, while in user-name mode USER_NAME is set again even when empty.
        String locName = getIntent().getStringExtra(LOCAL_NAME);
        String name = getIntent().getStringExtra(USER_NAME);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE); 
        
        mUserNameContent = (EditText) findViewById(R.id.edittext_id_username);
        if (!TextUtils.isEmpty(name)) {
            mUserNameContent.setText(name);
        }
        
        TextView smstip = (TextView)findViewById(R.id.smstip);
        
        intentaction = getIntent().getAction();
       
        if(intentaction!=null && intentaction.equals(ACTION_SHOW_NAME)){
        	mTitleTextView.setText(R.string.activity_contact_info_local_name);
        	smstip.setText(R.string.activity_contact_info_local_name);
        	if (!TextUtils.isEmpty(locName)) {
        		mUserNameContent.setText(locName);
            }
        }else{
        	mTitleTextView.setText(R.string.activity_editusername_title);
        	smstip.setText(R.string.activity_editusername_title);
        	mUserNameContent.setText(name);
        }
        
        // Applies to either mode but only to the tip text, not to the window title set above.
        if (!TextUtils.isEmpty(mTitle)) {
            smstip.setText(mTitle);
        }
        
        /** 标题右半部分的"确定"按钮 */
        mButtonSubmitView = new Button(this);
        mButtonSubmitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_title_text_view_size));
        mButtonSubmitView.setTextColor(getResources().getColor(R.color.white));
        mButtonSubmitView.setSingleLine(true);
        mButtonSubmitView.setBackgroundResource(R.drawable.title_right_btn_selector);
        mButtonSubmitView.setTextColor(getResources().getColor(R.color.white));
        mButtonSubmitView.setText(R.string.activity_editusername_submit);
        // Runs the same saveValue as the ok button assigned at the end of onCreate.
        mButtonSubmitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                saveValue();
            }
        });
        /** 设置标题部分布局不显示 */
        requestWindowNoTitle(true);
        
        // Only user-name mode installs the watcher, so in local-name mode the buttons are never
        // disabled and an empty local name can be submitted.
        if(intentaction!=null && intentaction.equals(ACTION_SHOW_NAME))
        {
        
        }
        else
        {
	        mUserNameContent.addTextChangedListener(new TextWatcher() {
	            
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            }
	            
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }
	            
	            @Override
	            public void afterTextChanged(Editable s) {
	                // For example, deleting the last character gives length 0, which disables both
	                // buttons and greys the ok text, and typing one character enables them again;
	                // the watcher reacts only to edits made after this point.
	                if (s.length() >= 1) {
	                    mButtonSubmitView.setEnabled(true);
	                    saveCommit.setEnabled(true);
	                    saveCommit.setTextColor(getResources().getColor(R.color.white));
	                } else {
	                    mButtonSubmitView.setEnabled(false);
	                    saveCommit.setEnabled(false);
	                    saveCommit.setTextColor(getResources().getColor(R.color.button_disable_text_color));
	                }
	            }
	        });
        }
         
        /**显示输入法*/
        NetworkUtil.showInput(mUserNameContent);
        /** 实例化保存后用来提示的进度提示框 */
        mProgressDialog = new ProgressDialogF(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        // Cancelling only sets the flag; nothing here stops the sent action, and its callback
        // simply checks isCancelProgress.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                isCancelProgress = true;
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Leaves without setting a result, after hiding the keyboard and logging an event.
            	NetworkUtil.hideInput((Activity) EditUserNameActivity.this, (View) null);
            	StatisticsLogger.logEvent(1110070017);
            	finish();
            }
        });
        
        saveCommit = (Button)findViewById(R.id.ok_btn);
        saveCommit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	saveValue();
            }
        });
    }
    
    
    /**
     * In user-name mode an empty field shows a toast and returns before any dialog, and otherwise
     * the text is trimmed and then formatted. Local-name mode skips both the empty check and the
     * trim and only formats.
     */
    private void saveValue()
    { 
    	StatisticsLogger.logEvent(1110040023);
    	
    	String iShowName = mUserNameContent.getText().toString();
        if(intentaction!=null && intentaction.equals(ACTION_SHOW_NAME)){
            NetworkUtil.hideInput((Activity) EditUserNameActivity.this, (View) null);
            iShowName = TextFormatter.format(iShowName);
        }else{
            if (TextUtils.isEmpty(iShowName)) {
            	
                mUserNameContent.setText("");
                ToastHelper.makeText(EditUserNameActivity.this, R.string.activity_editusername_toast_null, Toast.LENGTH_SHORT).show();
                return;
            }
            iShowName = iShowName.trim();
            NetworkUtil.hideInput((Activity) EditUserNameActivity.this, (View) null);
            iShowName = TextFormatter.format(iShowName);
        }
        /**点击菜单"完成"之后，显示进度提示框*/
        mProgressDialog.setMessage(EditUserNameActivity.this.getString(R.string.activity_editusername_progress_dialog_body));
        mProgressDialog.show();
        // Reset after the dialog is shown so that a cancel from an earlier save does not suppress
        // this request's result.
        isCancelProgress = false;
        iShowNameText = iShowName;
        if(intentaction!=null && intentaction.equals(ACTION_SHOW_NAME)){
            
        	// The contact's user id is forwarded unchanged from the starting intent, together with
        	// the formatted local name.
        	String userId = getIntent().getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
    		Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_CONTACTINFO");
    		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", userId);
    		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_LOCALNAME", iShowName);
    		StatisticsLogger.logEvent(1110070015);
    		sendAction(intent, new ActionCallback() {
    			
    			@Override
    			public void callback(Intent data) {
    				if(!isCancelProgress){
    					showHint(data);
    				}
    			}
    		});
        }else{
            // Input such as three spaces passes the earlier emptiness check, trims to an empty
            // string and reaches here, so no request is sent.
            if (!TextUtils.isEmpty(iShowName)) {
                Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
                intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", iShowName);
                intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", UserLogic.EXTRA_SET_USERINFO_TYPE_NAME);
                sendAction(intent, new ActionCallback() {
                    
                    @Override
                    public void callback(Intent data) {
                        if(!isCancelProgress){
                            showHint(data);
                        }
                    }
                    
                });
            }
        }
    }
    
    /**
     * Dismisses the dialog, then branches on the status code, which is -1 when the extra is
     * missing and so falls to the generic failure toast. On 200 the starting intent is returned
     * with the text under ACTION_SHOW_NAME; on 500 or any other code the screen stays open after
     * its toast.
     */
    private void showHint(Intent data){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        
        int code = data.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
        switch (code) {
            case HttpStatus.SC_OK:
            	/** 设置保存结果 */
            	Intent result = getIntent();
            	result.putExtra(ACTION_SHOW_NAME, iShowNameText);
            	setResult(RESULT_OK, result);
				finish();
                break;
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                ToastHelper.makeText(EditUserNameActivity.this, R.string.activity_editusername_toast_fail_500, Toast.LENGTH_SHORT).show();
                break;
            default:
                ToastHelper.makeText(EditUserNameActivity.this, R.string.activity_editusername_toast_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the dialog shows, any key marks the request cancelled and is consumed. Otherwise
        // the back key is consumed and does nothing, and all other keys go to the superclass.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            isCancelProgress = true;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
	protected void onTitleBackPressed() {
	    super.onTitleBackPressed();
	}
}
