/*
 * Shows participants as inline chip images inside an editable field and deletes a chip when it is
 * tapped. It can also collapse the chips into a single line of joined names. Names are turned into
 * spans that render an inflated item layout as a bitmap, and they accumulate in
 * mTempSpannableStringBuilder. The ids, names and uris lists are parallel: a tap deletes the chip
 * and the entry at the same index from each list, then notifies the count listener. Call
 * clearSpannable before setUserName to avoid appending duplicates, and call setItemScalHeight
 * before expand so the height limit is set.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Annotation;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.pad.R;

import java.util.ArrayList;

public class ParticipantEditText extends EditText {
	/**
	 * Static, so it is shared by every instance and set to true on each construction; tap deletion
	 * runs only while it is true.
	 */
	private static boolean mExraMode;
	private static final String KEY = "userid";
	private int mItemHeightScale;
	private SpannableStringBuilder mTempSpannableStringBuilder;
	private final Context mContext;
	private static String mExtra_string = "";
	private final String fEllipsis = "\u2026";
	/**
	 * Entries are matched to chips by index, so these lists must stay in the same order as the
	 * spans in the text.
	 */
	private ArrayList<Integer> mTargets = new ArrayList<Integer>();
	private ArrayList<String> mTargetNames = new ArrayList<String>();
	private ArrayList<String> mTargetUris;
	// 最大的字符串
	private static final int MAX_NAME_LENGTH = 20;
	private ParticipantCountChangeListener mParticipantCountChangeListener;
	private float mLastMotionY;
	private final int mTouchSlop;
	/**
	 * Set by a deleting tap so that the next onScrollChanged undoes any scroll caused by the text
	 * change.
	 */
	private boolean mActionUp;

	public ParticipantEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTempSpannableStringBuilder = new SpannableStringBuilder();
		mContext = context;
		// 进入编辑状态
		mExraMode = true;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setItemScalHeight(int itemHeight) {
		// The limit is 2.6 times the height of a measured sample chip; a 40 px chip gives 104 px.
		mItemHeightScale = (int) (getItemHeight() * 2.6);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the rest of the gesture in this view whatever super decides.
		super.onTouchEvent(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			mLastMotionY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int diff = (int) Math.abs(y - mLastMotionY);
			// Only a release within the touch slop vertically counts as a tap; a vertical drag
			// scrolls without deleting.
			if (diff < mTouchSlop && mExraMode) {
				isTouchDelete((int) event.getX(), (int) event.getY());
				mActionUp = true;
			}
			break;
		}

		return true;
	}

	public void expand() {
		this.setMaxHeight(mItemHeightScale);
		// Restores the full chip text, as last built by setUserName or changed by a deletion.
		setText(mTempSpannableStringBuilder);
	}

	@Override
	protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
		// Scrolls back to the previous offset once, then clears the flag.
		if (mActionUp) {
			mActionUp = false;
			scrollTo(oldHoriz, oldVert);
		}
	}

	public void clearSpannable() {
		mTempSpannableStringBuilder.clear();
	}

	public void oneLineView() {
		// With no names the current text is left unchanged.
		if (mTargetNames.size() > 0) {
			setMaxLines(1);
			String name = mTargetNames.get(0);
			mExtra_string = "";
			for (int i = 1; i < mTargetNames.size(); i++) {
				if (mTargetNames.get(i) != null) {
					// An empty first name is replaced by a placeholder, but only when a later
					// non-null name follows.
					if (name.equals("")) {
						name = "未命名";
					}
					name = name + ";" + mTargetNames.get(i);

				}
			}
			if (PrinofenLog.enabled) {
				PrinofenLog.debug("ParticipantEditText", "name.length()==" + name.length());
			}
			// Three 8-character names join to 26 characters, so the first 20 are kept, followed by
			// the ellipsis and the total count of 3.
			if (name.length() > MAX_NAME_LENGTH) {
				mExtra_string = mExtra_string + fEllipsis + "等" + mTargetNames.size()
						+ "人";
				setText(name.subSequence(0, 20) + mExtra_string);
			} else {
				setText(name);
			}
		}

	}

	private void isTouchDelete(int x, int y) {
		// Converts the tap into a position along one long strip in which each text line is laid
		// end to end.
		int n = getAbsoluteX(x - getCompoundPaddingLeft() + getScrollX(), y);
		SpannableStringBuilder current = (SpannableStringBuilder) getText();
		if (current.getSpans(0, length(), ParticipantSpan.class).length == 0) {
			return;
		}
		mTempSpannableStringBuilder = current;
		ParticipantSpan[] spannables = mTempSpannableStringBuilder.getSpans(0, length(),
				ParticipantSpan.class);
		int right = 0;
		int needRemove = -1;
		for (int i = 0; i < spannables.length; i++) {
			int width = spannables[i].getDrawable().getIntrinsicWidth();
			right = getRight(width, right + width);
			// The bounds are strict, so a tap exactly on a chip edge, or the -1 returned without a
			// layout, hits nothing.
			if ((right - width) < n && n < right) {
				needRemove = i;
				int strat = mTempSpannableStringBuilder.getSpanStart(spannables[i]);
				int end = mTempSpannableStringBuilder.getSpanEnd(spannables[i]);
				getText().delete(strat, end);
				break;
			}

		}
		// The same index is removed from every parallel list, which relies on span order matching
		// list order.
		if (needRemove != -1) {
			mTargets.get(needRemove).intValue();
			mTargets.remove(needRemove);
			mTargetNames.remove(needRemove);
			if (mTargetUris != null) {
				mTargetUris.remove(needRemove);
			}
			mTempSpannableStringBuilder.removeSpan(spannables[needRemove]);
			if (mParticipantCountChangeListener != null) {
				mParticipantCountChangeListener.onCountChanged();
			}
		}

	}

	private int getAbsoluteX(int x, int y) {
		int order = 0;
		order = y - getExtendedPaddingTop() + getScrollY();
		Layout layout = getLayout();
		if (layout == null) {
			return -1;
		}
		int line = layout.getLineForVertical(order);
		order = layout.getWidth() * line;
		order += x;
		return order;
	}

	/**
	 * Places the next chip, moving it to the start of the next line when it would overflow. With
	 * width 300 and 120 px chips, the right edges are 120 and 240. The third chip's right edge
	 * would be 360, which is past 300, so it becomes 300 + 120 = 420.
	 */
	private int getRight(int temp, int next_left) {
		int maxWidth = getLine(temp, next_left) * getLayout().getWidth();
		if (next_left > maxWidth) {
			return temp + maxWidth;
		} else {
			return next_left;
		}
	}

	/**
	 * Returns the 1-based line that holds the previous right edge, i.e. the smallest line for
	 * which that edge is at most line × width.
	 */
	private int getLine(int temp, int next_left) {
		int line = 1;
		int width = getLayout().getWidth();
		int a = next_left - temp;
		while (a > width * line) {
			line++;
		}
		return line;
	}

	/**
	 * The annotation marks the text with the userid key and an empty value, while the
	 * ParticipantSpan over the same range draws the characters as a chip.
	 */
	private CharSequence toDrawableSpan(CharSequence source, String key, String val) {
		SpannableString spannable = new SpannableString(source);
		Annotation note = new Annotation(key, val);
		spannable.setSpan(note, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String text = spannable.toString();
		spannable.setSpan(new ParticipantSpan(mContext, text), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	private int getItemHeight() {
		// Builds a throwaway chip with sample text just to measure a row height.
		ParticipantSpan participantSpan = new ParticipantSpan(mContext, "abc");
		Drawable drawable = participantSpan.getDrawable();
		return drawable.getIntrinsicHeight();
	}

	public void updateTargets(ArrayList<Integer> targets) {
		// Keeps the caller's list itself, so deletions also remove entries from it.
		mTargets = targets;
	}

	public void setUserName(ArrayList<String> names) {
		// Keeps the caller's list, which taps later shorten. Chips are appended to the existing
		// builder.
		mTargetNames = names;
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			mTempSpannableStringBuilder.append(toDrawableSpan(name, KEY, ""));
		}
		setText(mTempSpannableStringBuilder);
	}

	public void setUserUri(ArrayList<String> uri) {
		mTargetUris = uri;
	}

	public ArrayList<Integer> getTargetContacts() {
		return mTargets;
	}

	/**
	 * Span that draws a participant item view as a bitmap.
	 */
	private class ParticipantSpan extends DynamicDrawableSpan {
		private final Resources resources;
		private final LinearLayout itemView;

		public ParticipantSpan(Context context, String string) {
			resources = context.getResources();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			itemView = (LinearLayout) layoutInflater.inflate(R.layout.participant_item, null);
			TextView textView = (TextView) itemView.findViewById(R.id.capsule_left);
			textView.setText(string);
			// Without the drawing cache, getDrawingCache in getDrawable would have no bitmap to
			// wrap.
			itemView.setDrawingCacheEnabled(true);
		}

		@Override
		public Drawable getDrawable() {
			// Measures with no constraints so the item takes its natural size, then lays it out at
			// that size before taking the bitmap; a new drawable is built on each call.
			int unspecified = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			itemView.measure(unspecified, unspecified);
			int width = itemView.getMeasuredWidth();
			int height = itemView.getMeasuredHeight();
			itemView.layout(0, 0, width, height);
			Bitmap bitmap = itemView.getDrawingCache();
			BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
			bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable
					.getIntrinsicHeight());
			return bitmapDrawable;
		}

	}

	public void setParticipantCountChangeListener(ParticipantCountChangeListener l) {
		mParticipantCountChangeListener = l;
	}

	public interface ParticipantCountChangeListener {
		void onCountChanged();
	}
}
