package com.chinamobile.icloud.im.sync.util;

/**
 * Told by ConnObservable when the running requests are to be dropped.
 */
public interface ConnObserver {
	void connChange();
}
