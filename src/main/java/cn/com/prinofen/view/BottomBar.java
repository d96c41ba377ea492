/*
 * A horizontal bar inflated from common_video_bottom that holds a mute checkbox and a hang-up
 * button and passes their events to listeners set by its owner. Both constructors run initialize,
 * which inflates the layout into this view, registers the bar as click and checked-change
 * listener, and fetches the AudioManager. Clicks on the mute box stop here, other clicks go to the
 * listener from setOnClickListener, and check changes go to the one from
 * setOnCheckedChangeListener. Both listeners must be set before the user touches the bar, because
 * they are called without null checks.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.prinofen.pad.R;

public class BottomBar extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private OnClickListener clickListener;
	private RelativeLayout tabLayoutBottom;
	private RelativeLayout tabLayoutTop;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private CheckBox cbMute;
	public AudioManager audioManager;
	private LayoutInflater mInflater;
	private Context mContext;

	public BottomBar(Context ctx, AttributeSet attrs) {

		super(ctx, attrs);
		initialize(ctx);
	}

	public BottomBar(Context ctx) {
		// Calls initialize, so the child views are inflated and audioManager is set.
		super(ctx, null);
		initialize(ctx);
	}

	private void initialize(Context ctx) {
		mContext = ctx;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children directly to the bar, which is
		// why findViewById on this finds them next.
		this.mInflater.inflate(R.layout.common_video_bottom, this);
		this.tabLayoutBottom = ((RelativeLayout) findViewById(R.id.tab_bottom));
		// 静音
		cbMute = ((CheckBox) findViewById(R.id.mute_checkbox));
		findViewById(R.id.mute_checkbox).setOnClickListener(this);
		// 挂断
		findViewById(R.id.hangup_bt).setOnClickListener(this);
		cbMute.setOnCheckedChangeListener(this);
		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

	}

	/**
	 * The listener is stored rather than set on the bar itself, so it only receives clicks that
	 * onClick forwards from the child buttons.
	 */
	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedchangedListener) {
		this.checkedChangeListener = checkedchangedListener;
	}

	/**
	 * GONE, not INVISIBLE, so the hidden tab area also gives up its space in the layout.
	 */
	public void setEndButtonVisibility(boolean showTabButton) {
		if (showTabButton)
			this.tabLayoutBottom.setVisibility(View.VISIBLE);
		else {
			this.tabLayoutBottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.mute_checkbox:
			break;

		default:
			break;
		}
		// Runs for every check change whatever the switch above matched, and throws
		// NullPointerException if no listener was set.
		checkedChangeListener.onCheckedChanged(buttonView, isChecked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicks on the mute box are not forwarded; the owner learns about it only through the
		// checked-change callback.
		case R.id.mute_checkbox:
			if (cbMute.isChecked()) {
			}

			break;
		default:
			// The hang-up button is the click that lands here.
			clickListener.onClick(v);
			break;
		}

	}

}
