/*
 * Re-broadcasts every received intent as a fresh cn.com.prinofen.toexit broadcast, dropping the
 * incoming action and extras.
 */
package cn.com.prinofen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.sendBroadcast(new Intent(
				"cn.com.prinofen.toexit"));
	}

}
