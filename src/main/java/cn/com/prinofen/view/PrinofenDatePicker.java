package cn.com.prinofen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker for a birthday, read and set as "yyyy-MM-dd". A date after today is no birthday:
 * getDate() then gives "".
 */
public class PrinofenDatePicker extends DatePicker {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	public PrinofenDatePicker(Context context) {
		super(context);
	}

	public PrinofenDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrinofenDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the given date; a value that does not parse leaves the picker as it is.
	 */
	public void setDate(String date) {
		try {
			Date parsed = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(parsed);
			updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
			// keep the date shown
		}
	}

	public String getDate() {
		clearFocus();
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(getYear(), getMonth(), getDayOfMonth());
		if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
			return "";
		}
		return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(calendar.getTime());
	}
}
