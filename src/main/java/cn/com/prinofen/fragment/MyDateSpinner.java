/*
 * Shows one selected date as the only row of a Spinner and replaces its dropdown with a date
 * picker dialog. resetDate and each date picked in the dialog install a fresh one-item adapter
 * whose getView draws the date as black 20sp text and also writes the zero-padded year-month-day
 * string that getSpinnerValue returns. mYear, mMonth and mDay keep the last pick so the next
 * dialog opens on it, and resetDate zeroes them so the dialog opens on today again.
 */
package cn.com.prinofen.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * 自定义Spinner控件, 当有新日期被设置时, 此Spinner将显示新日期
 */
public class MyDateSpinner extends Spinner {
	/** 年 **/
	private int mYear;
	/** 月 **/
	private int mMonth;
	/** 日 **/
	private int mDay;
	/**
	 * Written only inside the adapters' getView, so it stays null until the spinner has drawn its
	 * row, unless setSpinnerValue sets it first.
	 */
	private String spinnerValue;

	/**
	 * 重置日期
	 */
	public void resetDate() {
		// A zero year means no date has been picked yet, which performClick checks to choose
		// between today and the remembered date.
		mYear = 0;
		mMonth = 0;
		mDay = 0;
		Time time = new Time();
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
				TextView textView = new TextView(getContext());
				textView.setText(time.year + " - " + (time.month + 1) + " - "
						+ time.monthDay);
				// Time.month is zero-based, hence the +1: month index 8 and day 3 become 09 and
				// 03, so the stored value ends in -09-03 while the visible text stays unpadded as
				// - 9 - 3.
				String myMonth = "" + (time.month + 1);
				String myDay = "" + time.monthDay;
				if ((time.month + 1) < 10) {
					myMonth = "0" + (time.month + 1);
				}
				if (time.monthDay < 10) {
					myDay = "0" + time.monthDay;
				}
				spinnerValue = time.year + "-" + myMonth + "-" + myDay;

				textView.setTextColor(Color.BLACK);
				textView.setTextSize(20);
				return textView;
			}
		});
	}

	public MyDateSpinner(Context context) {
		super(context);
	}

	public MyDateSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			resetDate();
		}
	}

	/**
	 * 弹出日期选择对话框, 未选择过日期时以当前日期为初值
	 */
	@Override
	public boolean performClick() {
		Time time = new Time();
		// Returning true without calling super keeps the Spinner's own dropdown closed; the picker
		// starts on the stored date when there is one.
		if (mYear != 0) {
			time.set(mDay, mMonth, mYear);
		} else {
			time.setToNow();
		}
		MyDatePickerDialog pickerDialog = new MyDatePickerDialog(getContext(),
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, final int year,
							final int month, final int day) {
						mYear = year;
						mMonth = month;
						mDay = day;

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
								TextView textView = new TextView(getContext());
								textView.setText(year + " - " + (month + 1)
										+ " - " + day);
								textView.setTextColor(Color.BLACK);
								textView.setTextSize(20);
								
								String myMonth = "" + (month + 1);
								String myDay = "" + day;
								if((month + 1) < 10){
									// Adding the int 0 to a String concatenates, so month index 2
									// gives "3" and then "03".
									myMonth = 0 + myMonth;
								}
								if(day < 10){
									myDay = 0 + myDay;
								}
								spinnerValue = year + "-" + myMonth + "-" + myDay;
								return textView;
							}
						});
					}
				}, time.year, time.month, time.monthDay);
		pickerDialog.getWindow();
		pickerDialog.show();
		return true;
	}

	public String getSpinnerValue() {
		return spinnerValue;
	}

	public void setSpinnerValue(String spinnerValue) {
		this.spinnerValue = spinnerValue;
	}
}
