/*
 * Date picker dialog whose title shows the selected date as year-month-day and is refreshed on
 * each change. Only the first constructor also sets the title initially.
 */
package cn.com.prinofen.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class MyDatePickerDialog extends DatePickerDialog{

	public MyDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		setTitle(year,monthOfYear,dayOfMonth);
	}

	public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, listener, year, monthOfYear, dayOfMonth);
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int month,
			int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		setTitle(year, month, dayOfMonth);
	}
	
	public void setTitle(int year,int month,int dayOfMonth){
		// DatePicker months are zero-based, so 1 is added; the fields are not zero-padded.
		setTitle(year+"-"+(month+1)+"-"+dayOfMonth);
	}
}
