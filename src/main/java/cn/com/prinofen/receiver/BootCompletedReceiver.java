/*
 * Starts the app's background service once the device finishes booting. Every received intent is
 * logged first when logging is enabled, and intents with other actions are only logged.
 */
package cn.com.prinofen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.prinofen.App;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.util.NetworkUtil;

public class BootCompletedReceiver extends BroadcastReceiver {
	
	private final String tag = "BootCompletedReceiver";
	
	private App app;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The cast throws ClassCastException unless the application object is an App.
		app = (App) context.getApplicationContext();
				
		if (PrinofenLog.enabled) {
			PrinofenLog.log(tag, "onReceive.intent = "
					+ NetworkUtil.intentToString(intent));
		}
		
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			app.startAppService(intent);
		}
	}

}
