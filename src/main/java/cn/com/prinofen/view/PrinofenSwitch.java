package cn.com.prinofen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * On/off switch of the settings screens. A tap toggles it and reports the new state to its
 * OnCheckedChangeListener; {@link #setChecked(boolean, boolean)} sets the state quietly, so a
 * screen can put the switch back to the state its server or helper holds without reporting it.
 */
public class PrinofenSwitch extends Switch {

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

	public PrinofenSwitch(Context context) {
		super(context);
	}

	public PrinofenSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrinofenSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	/**
	 * Sets the state; with quiet set, the OnCheckedChangeListener is not told.
	 */
	public void setChecked(boolean checked, boolean quiet) {
		if (!quiet) {
			setChecked(checked);
			return;
		}
		super.setOnCheckedChangeListener(null);
		setChecked(checked);
		super.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}
}
