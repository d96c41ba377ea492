package cn.com.prinofen.notification;

import android.content.Context;
import android.util.SparseArray;

/**
 * One notifier for each kind of notification; TYPE_MESSAGE is that of the messages.
 */
public final class NotifierFactory {

	public static final int TYPE_MESSAGE = 4097;

	private static final SparseArray<Notifier> notifiers = new SparseArray<Notifier>();

	private NotifierFactory() {
	}

	public static synchronized Notifier getNotifier(int type, Context context) {
		Notifier notifier = notifiers.get(type);
		if (notifier == null) {
			notifier = new MessageNotifier(context, type);
			notifiers.put(type, notifier);
		}
		return notifier;
	}
}
