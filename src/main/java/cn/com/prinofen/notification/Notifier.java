/*
 * Base for status-bar notifiers: each instance owns one notification id, type, which show posts
 * under and cancel removes, so a later show replaces the earlier notification of that kind. show
 * builds through newBuilder, which on Android O and later first registers the app's channel, and
 * adds a pending intent that launches the app. The stored context is the application context, so a
 * long-lived notifier does not keep an Activity alive.
 */
package cn.com.prinofen.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.com.prinofen.pad.R;

/**
 * Shows the app's notifications of one kind in the status bar.
 */
public abstract class Notifier {

	private static final String CHANNEL_ID = "prinofen";

	protected final Context context;
	protected final int type;

	protected Notifier(Context context, int type) {
		this.context = context.getApplicationContext();
		this.type = type;
	}

	protected NotificationManager getManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Shows the notification of this kind; a tap opens the app.
	 */
	protected void show(String title, String text) {
		NotificationManager manager = getManager();
		if (manager == null) {
			return;
		}
		Notification.Builder builder = newBuilder(context);
		// getLaunchIntentForPackage returns null when the package has no launcher activity; an
		// empty Intent then keeps the notification buildable.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			intent = new Intent();
		}
		// The activity is started from outside any task, so FLAG_ACTIVITY_NEW_TASK is required.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// type also serves as the request code, so notifiers of different kinds keep separate
		// pending intents; FLAG_UPDATE_CURRENT refreshes an existing one, and apps targeting
		// Android 12 and later must state mutability, here FLAG_IMMUTABLE.
		PendingIntent pending = PendingIntent.getActivity(context, type, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text).setContentIntent(pending)
				.setAutoCancel(true).setWhen(System.currentTimeMillis());
		// Posted under the same id that cancel uses, so this replaces any notification of this
		// kind already shown.
		manager.notify(type, builder.build());
	}

	/**
	 * A builder on the app's notification channel, which is made on first use.
	 */
	public static Notification.Builder newBuilder(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel whose id already exists does not reset settings the user changed,
			// such as importance, so making it on each build leaves earlier choices in place.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			return new Notification.Builder(context, CHANNEL_ID);
		}
		return new Notification.Builder(context);
	}

	public void cancel() {
		NotificationManager manager = getManager();
		if (manager != null) {
			manager.cancel(type);
		}
	}
}
