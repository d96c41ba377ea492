/*
 * Collects free-text feedback and submits it through the fragment's action channel. An add action
 * is sent in onCreate and a matching delete action in onDestroy. A text watcher keeps the
 * remaining-character counter, the clear icon and the title-bar submit button in step with the
 * text. A submit sends the trimmed text plus a device title and shows a progress dialog until the
 * callback reports a status code.
 */
package cn.com.prinofen.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;

public class FeedbackFragment extends BaseFragment implements OnClickListener {
	private EditText mFeedBackContent;
	private ProgressDialogF mProgressDialog;
	private TextView mFontNumberTextView;
	private final int MAX_FEEDBACK_FONTNUMBER = 1000;
	private ImageView mDeleteContentImageView;
	private Button mButtonSubmitView;

	public FeedbackFragment() {
	}

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_feedback, container, false);
		setBackgroundResource(R.drawable.activity_information_bg);
		setTitle(R.string.activity_feedback_title);
		init(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sendAction(new Intent("cn.com.prinofen.logic.FeedBackLogicAdd"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sendAction(new Intent("cn.com.prinofen.logic.FeedBackLogicDel"));
	}

	private void init(View view) {
		// The submit button sits in the title bar and starts disabled and grey; only
		// TextLimitWatcher enables it.
		mButtonSubmitView = showTitleBarRightBtn(false);
		mButtonSubmitView.setText(R.string.activity_feedback_submit);
		mButtonSubmitView.setTextColor(getResources().getColor(R.color.white));
		mButtonSubmitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mFeedBackContent.getText().toString().trim();
				// The trimmed text is checked again here, so whitespace-only input is never sent.
				if (content != null && content != null
						&& !"".equals(content)) {
					mProgressDialog.show();
					Intent intent = new Intent("cn.com.prinofen.logic.FeedBackLogic.ACTION_SUBMIT");
					intent.putExtra("cn.com.prinofen.logic.FeedBackLogic.EXTRA_CONTENT", content);
					intent.putExtra("cn.com.prinofen.logic.FeedBackLogic.EXTRA_CONTENT_TITLE",
							getFeedbackTitle());
					sendAction(intent, new ActionCallback() {
						@Override
						public void onResult(Intent data) {
							showFeedBackResult(data);
						}
					});
				}
			}
		});
		mButtonSubmitView.setTextColor(getResources().getColor(R.color.btn_enable_false_color));
		mButtonSubmitView.setEnabled(false);

		mFeedBackContent = (EditText) view.findViewById(R.id.edittext_id_feedback);
		mFontNumberTextView = (TextView) view.findViewById(R.id.textview_id_fontnumber);
		mFontNumberTextView.setText(MAX_FEEDBACK_FONTNUMBER + "");
		mFeedBackContent.addTextChangedListener(new TextLimitWatcher());
		mDeleteContentImageView = (ImageView) view.findViewById(R.id.imageview_audio_search);
		mDeleteContentImageView.setOnClickListener(this);
		// The dialog is built here but first used in the submit listener above, which only runs on
		// a later click.
		mProgressDialog = new ProgressDialogF(getActivity());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_audio_search:
			// Clearing the text fires the watcher, which hides this icon, resets the counter to
			// 1000 and disables submit.
			mFeedBackContent.setText(null);
			break;

		default:
			break;
		}

	}

	/**
	 * Enforces the 1000-character cap and drives the counter, the clear icon and the submit button
	 * from the current text.
	 */
	class TextLimitWatcher implements TextWatcher {

		private CharSequence lastText;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lastText = s;
			if (s.length() == 0) {
				mDeleteContentImageView.setVisibility(View.INVISIBLE);
			} else {
				mDeleteContentImageView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// The counter shows the remaining count, for example 993 after seven characters.
			int number = MAX_FEEDBACK_FONTNUMBER - s.length();
			mFontNumberTextView.setText(number + "");
			selectionStart = mFeedBackContent.getSelectionStart();
			selectionEnd = mFeedBackContent.getSelectionEnd();
			// Over the cap, the character just before the cursor is cut. Typing one character at
			// cursor 500 into 1000 characters gives selectionStart 501 and delete(500, 501).
			// setText re-enters this watcher with the shortened text before the cursor is
			// restored.
			if (lastText.length() > MAX_FEEDBACK_FONTNUMBER) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				mFeedBackContent.setText(s);
				mFeedBackContent.setSelection(tempSelection);// 恢复光标位置
			}

			// Five trimmed characters are needed, so "  abcd  " still leaves submit disabled.
			if (mFeedBackContent.getText().toString().trim().length() >= 5) {
				mButtonSubmitView.setTextColor(getResources().getColor(R.color.white));
				mButtonSubmitView.setEnabled(true);

			} else {
				mButtonSubmitView.setEnabled(false);
				mButtonSubmitView.setTextColor(getResources().getColor( R.color.btn_enable_false_color));
			}
		}
	}

	/**
	 * Builds "Android_<versionName>_sdk:<SDK>" plus "_Phone Model:<model>" and cuts the result to
	 * 40 characters. With a five-character version name and a two-digit SDK, the text before the
	 * model is 33 characters, so only 7 model characters survive. A failed package lookup leaves
	 * the version empty.
	 */
	private String getFeedbackTitle() {
		String appVersion = null;

		try {
			appVersion = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			appVersion = "";
		}

		StringBuffer s = new StringBuffer();

		s.append("Android_");

		s.append(appVersion);

		s.append("_");

		s.append("sdk:");

		s.append(android.os.Build.VERSION.SDK);

		if (android.os.Build.MODEL != null) {

			s.append("_");
			s.append("Phone Model:");
			s.append(android.os.Build.MODEL);
		}
		if (s != null && s.length() > 40) {
			return s.substring(0, 40);
		} else {
			return s.toString();
		}
	}

	/**
	 * 处理提交反馈的结果
	 */
	private void showFeedBackResult(Intent intent) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// A missing status reads as -1. Like any code other than 200, it shows the failure toast
		// and keeps the text for another try.
		int statueCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		if (statueCode == 200) {
			ToastHelper.makeText(getActivity(),R.string.activity_feedback_successful_toast, Toast.LENGTH_SHORT).show();
			mFeedBackContent.setText(null);
			mButtonSubmitView.setTextColor(getResources().getColor(R.color.btn_enable_false_color));
			mButtonSubmitView.setEnabled(false);
		} else {
			ToastHelper.makeText(getActivity(), R.string.activity_feedback_fail_toast, Toast.LENGTH_SHORT).show();
		}
	}
}
