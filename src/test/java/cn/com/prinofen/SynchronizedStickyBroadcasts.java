package cn.com.prinofen;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Test harness (robolectric.properties): Android takes sticky broadcasts from any thread, as the
 * service's network threads send them, while Robolectric keeps them in a plain map that a receiver
 * registered on the main thread at the same time reads (ConcurrentModificationException). Sending
 * and registering take one lock here.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class SynchronizedStickyBroadcasts extends ShadowContextImpl {
	private static final Object LOCK = new Object();

	@Implementation
	@Override
	protected void sendStickyBroadcast(Intent intent) {
		synchronized (LOCK) {
			super.sendStickyBroadcast(intent);
		}
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		synchronized (LOCK) {
			return super.registerReceiver(receiver, filter);
		}
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
		synchronized (LOCK) {
			return super.registerReceiver(receiver, filter, flags);
		}
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler) {
		synchronized (LOCK) {
			return super.registerReceiver(receiver, filter, permission, scheduler);
		}
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler, int flags) {
		synchronized (LOCK) {
			return super.registerReceiver(receiver, filter, permission, scheduler, flags);
		}
	}
}
