package com.chinamobile.icloud.im.sync.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open connections of a sync: each request attaches an observer while it runs, and
 * notifyObservers (on cancel) has them all disconnect.
 */
public class ConnObservable {
	private final List<ConnObserver> observers = new CopyOnWriteArrayList<ConnObserver>();

	public void attach(ConnObserver observer) {
		observers.add(observer);
	}

	public void detach(ConnObserver observer) {
		observers.remove(observer);
	}

	public void notifyObservers() {
		for (ConnObserver observer : observers) {
			observer.connChange();
		}
	}
}
