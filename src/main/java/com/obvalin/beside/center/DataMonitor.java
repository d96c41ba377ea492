/*
 * Fans data-change events out to registered listeners: the list lives under this object's lock,
 * and notifyDataListener copies it and delivers each event on the main thread.
 */
package com.obvalin.beside.center;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据变化的分发中心: 界面注册为DataListener, 后台任务用notifyDataListener通知它们.
 * 通知在主线程上送达.
 */
public class DataMonitor {

	private static DataMonitor sInstance;

	private final List<DataListener> mListeners = new ArrayList<DataListener>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized DataMonitor getInstance() {
		if (sInstance == null) {
			sInstance = new DataMonitor();
		}
		return sInstance;
	}

	public synchronized void registerDataListener(DataListener listener) {
		// Null and already registered listeners are ignored, so each listener gets one callback
		// per event.
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public synchronized void unregisterListener(DataListener listener) {
		// onReleaseListener runs only when the listener really was registered.
		if (mListeners.remove(listener)) {
			listener.onReleaseListener();
		}
	}

	public void notifyDataListener(final int dataId, final int resultCode, final Object data) {
		final List<DataListener> listeners;
		synchronized (this) {
			// A listener removed after this copy still gets the event now in flight.
			listeners = new ArrayList<DataListener>(mListeners);
		}
		Runnable notify = new Runnable() {
			@Override
			public void run() {
				for (DataListener listener : listeners) {
					listener.onUpdateData(dataId, resultCode, data);
				}
			}
		};
		// On the main thread listeners run before this returns; from other threads they run later
		// through the handler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			notify.run();
		} else {
			mHandler.post(notify);
		}
	}
}
