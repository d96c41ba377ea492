/*
 * Edits the user's impresa text and submits it through an action intent. onCreate fills the field
 * from the "impresa" extra and wires a submit button built in code, the layout's OK and cancel
 * buttons, and a cancellable progress dialog. saveValue formats the trimmed text and sends it with
 * sendAction. Its callback either returns the new text with RESULT_OK or shows a failure toast,
 * chosen by status code. The shared isCancelProgress flag lets a cancelled dialog keep a later
 * success from closing the screen, and ImpresaTextWatcher holds the input to 128 characters.
 */
package cn.com.prinofen.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.logic.UserLogic;

public class EditImpresaActivity extends BaseActivity {
	
	public static final String IMPRESA="impresa";
	/**
	 * Set when the progress dialog is cancelled or a key arrives while it shows. saveValue clears
	 * it before each send, and a 200 reply closes the screen only while it is false.
	 */
	private boolean isCancelProgress = false;
	private ProgressDialogF mProgressDialog;
	private EditText mImpresaContent;
	private Button saveCommit;
	private Button mButtonSubmitView;
	
	public static final String ACTIVITY_RESULT_EDIT_IMPRESA = "ACTIVITY_RESULT_EDIT_IMPRESA";
	
	private final int MAX_FEEDBACK_FONTNUMBER = 128;
	
	
	private String impresaText;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editimpresa);
        // 隐藏状态栏部分控件
		mViewNetworkStatus.setVisibility(View.GONE);
		mTextViewNetworkStatus.setVisibility(View.GONE);
		mViewArrowRight.setVisibility(View.GONE);
		mTitleTextView.setText(R.string.activity_editimpresa_title);
		// Styled to match the title bar, this button calls the same saveValue as the layout's OK
		// button.
		mButtonSubmitView = new Button(this);
		mButtonSubmitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
		    R.dimen.home_title_text_view_size));
		mButtonSubmitView.setTextColor(getResources().getColor(R.color.white));
		mButtonSubmitView.setSingleLine(true);
		mButtonSubmitView.setBackgroundResource(R.drawable.title_right_btn_selector);
		mButtonSubmitView.setTextColor(getResources().getColor(
		    R.color.white));
		mButtonSubmitView.setText(R.string.activity_editusername_submit);
		mButtonSubmitView.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				saveValue();
			}
		});
		requestWindowNoTitle(true);
		mImpresaContent=(EditText)findViewById(R.id.edittext_id_impresa);
		mImpresaContent.setText(getIntent().getStringExtra(IMPRESA));
		mImpresaContent.addTextChangedListener(new ImpresaTextWatcher());
		
		String impresa = getIntent().getStringExtra(EditImpresaActivity.IMPRESA);
		// Puts the cursor after the prefilled text, so a 10-character extra leaves it at 10.
		if (impresa!=null&&!impresa.equals(""))
			mImpresaContent.setSelection(impresa.length());
		
		// 初始化progressDialog，显示提示信息
        mProgressDialog = new ProgressDialogF(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog does not stop the request; it only sets isCancelProgress, so a
        // success leaves the screen open.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isCancelProgress = true;
			}
		});
		
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Hides the soft keyboard, then closes without setting a result.
			    NetworkUtil.hideSoftInput((Activity) EditImpresaActivity.this, (View) null);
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
    
    private void saveValue(){
    	isCancelProgress = false;
		mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
        mProgressDialog.show();
		// trim() never yields null, so the send always happens, even for empty input.
		impresaText = mImpresaContent.getText().toString().trim();
		if (impresaText!=null)
		{
			impresaText = TextFormatter.format(impresaText);
            // The callback reads the reply's status from the BaseLogic EXTRA_STATUE_CODE extra.
            Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", impresaText);
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", UserLogic.EXTRA_SET_USERINFO_TYPE_IMPRESA);
            StatisticsLogger.logEvent(1110070019);
            sendAction(intent, new ActionCallback() {				
				@Override
				public void callback(Intent intent) {
					// A missing status reads as -1 and falls to the generic failure toast. On 200
					// the caller's own intent is returned with the new text under
					// ACTIVITY_RESULT_EDIT_IMPRESA.
					if (intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1) == 200) {
						// If the dialog was cancelled, a success is silent: the screen stays open
						// and no result is set.
						if (!isCancelProgress) {
						    if (mProgressDialog != null && mProgressDialog.isShowing()) {
	                            mProgressDialog.dismiss();
	                        }
		                    Intent resultRedirectIntent = getIntent();
		                    resultRedirectIntent.putExtra(ACTIVITY_RESULT_EDIT_IMPRESA, impresaText);
		                    setResult(RESULT_OK, resultRedirectIntent);
							finish();
						}
					}else if(intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1) == 500)
					{
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
						ToastHelper.makeText(
		            	           EditImpresaActivity.this, 
		            	           R.string.activity_editusername_toast_fail_500, 
		            	           Toast.LENGTH_SHORT
		            	       	).show();
					}
					else
					{
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
						ToastHelper.makeText(
		            	           EditImpresaActivity.this, 
		            	           R.string.activity_editusername_toast_fail, 
		            	           Toast.LENGTH_SHORT
		            	       	).show();
					}
				}
			});	
		}
    }
     
    class ImpresaTextWatcher implements TextWatcher {
    	 
        private CharSequence mCharSequence;
        private int selectionStart;
        private int selectionEnd;
        
        public void onTextChanged(CharSequence s, int start, int before, int count) {
               mCharSequence = s;
        }
        
        public void afterTextChanged(Editable s) {
        	int mSurplusnumber = MAX_FEEDBACK_FONTNUMBER-(s.length());	//剩余字数
            selectionStart = mImpresaContent.getSelectionStart();
            selectionEnd = mImpresaContent.getSelectionEnd();
            // Past 128 characters, the character before the cursor is deleted, along with any
            // selection. Typing a 129th character at index 50 gives a start of 51, deletes index
            // 50 and sets the cursor to 51. setText fires this watcher again, so the check repeats
            // on the shortened text.
            if (mCharSequence.length() > MAX_FEEDBACK_FONTNUMBER) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;  
                mImpresaContent.setText(s);  
                mImpresaContent.setSelection(tempSelection);
            }
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// While the dialog shows, any key reaching the activity is consumed and only marks the
    	// request as cancelled. Otherwise Back is logged and also consumed, so it never closes the
    	// screen, and other keys get default handling.
    	if (mProgressDialog != null && mProgressDialog.isShowing()) {
    		isCancelProgress = true;
    	}else {
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			StatisticsLogger.logEvent(1110070021);
    		}else {
    			return super.onKeyDown(keyCode, event);
    		}
    	}
    	return true;
    }
}
