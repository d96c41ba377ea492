/*
 * Shows one time of day as the only row of a Spinner and replaces its dropdown with a 24-hour time
 * picker dialog. resetTime and each time picked in the dialog install a one-item adapter. Its
 * getView renders the time with a full-width colon for display and stores the same zero-padded
 * hours and minutes with an ASCII colon in timeValue. mHour and mMinute keep the last pick so the
 * dialog can reopen on it.
 */
package cn.com.prinofen.fragment;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

public class MyTimeSpinner extends Spinner {

	private int mMinute;
	private int mHour;
	/**
	 * Filled only when getView runs, so it is null before the row is first drawn unless
	 * setTimeValue is called.
	 */
	private String timeValue;

	public MyTimeSpinner(Context context) {
		super(context);
	}

	public void resetTime() {
		mMinute = 0;
		mHour = 0;
		final Time time = new Time();
		time.setToNow();
		setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = new TextView(MyTimeSpinner.this
						.getContext());
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(20);
				// Pads both fields to two digits: 9 hours and 5 minutes show as 09：05 and are
				// stored as 09:05.
				String hour = time.hour + "", minute = time.minute + "";
				if (time.hour < 10)
					hour = "0" + time.hour;
				if (time.minute < 10)
					minute = "0" + time.minute;
				textView.setText(hour + "：" + minute);
				timeValue = hour + ":" + minute;
				return textView;
			}
		});

	}

	public MyTimeSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			resetTime();
		}
	}

	@Override
	public boolean performClick() {
		Time time = new Time();
		// Any stored hour other than 0 seeds the dialog with the last pick; otherwise the dialog
		// opens on the current time.
		if (mHour != 0)
			time.set(0, mMinute, mHour, 0, 0, 0);
		else
			time.setToNow();
		TimePickerDialog pickerDialog = new TimePickerDialog(getContext(),
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, final int hourOfDay,
							final int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						setAdapter(new BaseAdapter() {

							@Override
							public int getCount() {
								return 1;
							}

							@Override
							public Object getItem(int position) {
								return null;
							}

							@Override
							public long getItemId(int position) {
								return 0;
							}

							@Override
							public View getView(int position, View convertView,
									ViewGroup parent) {
								TextView textView = new TextView(
										MyTimeSpinner.this.getContext());
								textView.setTextColor(Color.BLACK);
								textView.setTextSize(20);

								String hour = hourOfDay + "", minuteStr = minute
										+ "";
								if (hourOfDay < 10)
									hour = "0" + hourOfDay;
								if (minute < 10)
									minuteStr = "0" + minute;
								textView.setText(hour + "：" + minuteStr);
								timeValue = hour + ":" + minuteStr;
								return textView;
							}
						});
					}
				}, time.hour, time.minute, true);
		pickerDialog.getWindow();
		pickerDialog.show();
		return true;
	}

	public String getTimeValue() {
		return timeValue;
	}

	public void setTimeValue(String timeValue) {
		this.timeValue = timeValue;
	}
}
