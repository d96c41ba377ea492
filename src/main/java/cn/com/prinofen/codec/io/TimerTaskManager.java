/*
 * Runs each Runnable once after a delay on a lazily created timer, keyed by the Runnable, so
 * scheduling the same one again cancels its pending run. The pending map and the timer are guarded
 * by the instance lock; cancel() discards the timer, and the next schedule builds a new one.
 */
package cn.com.prinofen.codec.io;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs tasks after a delay on one named timer thread. A task scheduled again replaces its
 * earlier run; cancel() drops every pending task.
 */
public class TimerTaskManager {

	private final String name;
	private Timer timer;
	private final Map<Runnable, TimerTask> tasks = new HashMap<Runnable, TimerTask>();

	public TimerTaskManager(String name) {
		this.name = name;
	}

	public synchronized void schedule(final Runnable runnable, long delayMillis) {
		removeTask(runnable);
		if (timer == null) {
			// A daemon thread, so pending tasks do not keep the process alive.
			timer = new Timer(name, true);
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				synchronized (TimerTaskManager.this) {
					// Removes the entry only if it still maps to this task, so a newer schedule
					// stays pending.
					if (tasks.get(runnable) == this) {
						tasks.remove(runnable);
					}
				}
				// Runs outside the lock, so a slow task does not block scheduling.
				runnable.run();
			}
		};
		tasks.put(runnable, task);
		// Negative delays become zero, since Timer.schedule rejects them.
		timer.schedule(task, Math.max(0, delayMillis));
	}

	public void scheduleTask(Runnable runnable, long delayMillis) {
		schedule(runnable, delayMillis);
	}

	public synchronized void removeTask(Runnable runnable) {
		TimerTask task = tasks.remove(runnable);
		if (task != null) {
			task.cancel();
		}
	}

	public synchronized void cancel() {
		tasks.clear();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
