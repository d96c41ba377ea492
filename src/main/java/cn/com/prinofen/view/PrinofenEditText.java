/*
 * An EditText that steps in only when paste is chosen from its text menu, re-parsing the whole
 * text into emotion image spans. After setLimitExpression, a paste that leaves more image spans
 * than the limit is undone and the tip is shown as a toast.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.prinofen.view.gif.EmotionParserV5;

public class PrinofenEditText extends EditText {

	private boolean isLimitExpression = false;

	private String mTip = "";

	private int mLimit = 0;

	private View mAnimationParentView;

	public PrinofenEditText(Context context) {
		super(context);

	}

	public PrinofenEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PrinofenEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Once set, the limit stays on for this view's lifetime; nothing shown clears it.
	 */
	public void setLimitExpression(int limit, String tip) {
		isLimitExpression = true;
		mTip = tip;
		mLimit = limit;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {// 粘贴
			// Saved before the paste so an over-limit paste can be reverted to it.
			String oldText = getText().toString();
			boolean result = super.onTextContextMenuItem(id);
			SpannableString ss = new SpannableString(getText().toString());
			if (isLimitExpression) { // 限制表情个数
				// Spans are counted on a copy parsed into a throwaway EditText, leaving this
				// view's text untouched during the check.
				SpannableString countStr = new SpannableString(getText().toString());
				EditText countEt = new EditText(this.getContext());
				EmotionParserV5
						.getInstance(this.getContext())
						.addSmiley(countStr, 2);
				countEt.setText(countStr);
				ImageSpan span[] = countEt.getEditableText().getSpans(0, countEt.getEditableText().length() - 1, ImageSpan.class);
				// For example, with a limit of 3, pasted text that parses to 5 image spans gives 5
				// > 3, so it is reverted.
				if (span.length > mLimit) { // 当前字符串中表情多于最大值
					ss = new SpannableString(oldText); // 变回粘贴前的文字
					EmotionParserV5.getInstance(this.getContext()).addSmiley(ss, 2);
					setText(ss);
					Toast.makeText(this.getContext(), mTip, Toast.LENGTH_SHORT).show();

				}
			}
			// This runs on both paths, so reverted text is parsed and set a second time.
			EmotionParserV5.getInstance(this.getContext()).addSmiley(ss, 2);
			setText(ss);
			setSelection(ss.length());

			// The superclass's paste result is returned even when the paste was reverted.
			return result;
		}
		return super.onTextContextMenuItem(id);

	}
}
