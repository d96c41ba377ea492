/*
 * Progress dialog styled by PrinofenTheme_Dialog_Progress, whose layout holds one message text
 * view. The constructor inflates that layout and caches the view, and both setMessage overloads
 * write into it, taking either text or a string resource id.
 */
package com.obvalin.beside.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.com.prinofen.resource.ResourceIds;

/**
 * 进度框
 * 
 */
public class ProgressDialogF extends Dialog {
	private final TextView mMessage;

	public ProgressDialogF(Context context) {
		super(context, ResourceIds.Style.PrinofenTheme_Dialog_Progress);
		setContentView(ResourceIds.LayoutResource.beside_dialog_progress);
		mMessage = (TextView) findViewById(ResourceIds.Id.textview_message);
	}

	public void setIndeterminate(boolean indeterminate) {
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	public void setMessage(int resId) {
		mMessage.setText(resId);
	}

}
