package cn.com.prinofen.message.text;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.com.prinofen.util.TextFormatter;

/**
 * The text and times of messages as the conversation shows them.
 */
public final class MessageTextUtils {

	/**
	 * A time is shown above a message when five minutes or more passed since the one before.
	 */
	private static final long TIME_GAP = 5 * 60 * 1000L;

	private MessageTextUtils() {
	}

	public static String formatText(String text) {
		return TextFormatter.unescape(text);
	}

	/**
	 * The time to show above a message sent at sendTime, after one sent at lastSendTime (0 for
	 * none): "" within five minutes, else "HH:mm" for today and "yyyy-MM-dd HH:mm" before.
	 */
	public static String formatDisplayTime(long sendTime, long lastSendTime) {
		if (lastSendTime > 0 && Math.abs(sendTime - lastSendTime) < TIME_GAP) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(sendTime);
		boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(sendTime));
	}
}
