package cn.com.prinofen.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.prinofen.view.gif.EmotionParserV5;

/**
 * TextView for a signature or notice: the expression codes in its text are shown as their
 * images, as in the edit field (PrinofenEditText). getText().toString() gives the codes back.
 */
public class PrinofenCompositionTextView extends TextView {

	public PrinofenCompositionTextView(Context context) {
		super(context);
	}

	public PrinofenCompositionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrinofenCompositionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (TextUtils.isEmpty(text) || isInEditMode()) {
			super.setText(text, type);
			return;
		}
		SpannableString composed = new SpannableString(text);
		EmotionParserV5.getInstance(getContext()).addSmiley(composed, EmotionParserV5.POSITION_IN_FETIONEDITTEXT);
		super.setText(composed, BufferType.SPANNABLE);
	}
}
