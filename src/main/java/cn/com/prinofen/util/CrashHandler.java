package cn.com.prinofen.util;

import android.os.Looper;

import cn.com.prinofen.PrinofenLog;

/**
 * Catches the exceptions no thread caught: the callback hears of the crash at once, and of the
 * end of the process after the given delay, which leaves the crash handling time to finish.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * What a process does on a crash; each implements the steps it needs.
	 */
	public interface Callback {
		default void onUncaughtException(Thread thread, Throwable ex) {
		}

		default void onCrash(Thread thread, Throwable ex) {
		}

		default void onCrashExit(Thread thread, Throwable ex) {
		}

		default void onTerminate(Thread thread, Throwable ex) {
		}
	}

	private final String tag;
	private long delay;
	private Callback callback;
	private volatile boolean crashed;

	public CrashHandler(String tag) {
		this.tag = tag;
	}

	/**
	 * Becomes the default handler of uncaught exceptions.
	 */
	public void install(long delayMillis, Callback callback) {
		this.delay = delayMillis;
		this.callback = callback;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void startWatchdog(long delayMillis, Callback callback) {
		install(delayMillis, callback);
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		PrinofenLog.error(tag, "uncaught exception in " + thread.getName(), ex);
		if (crashed) {
			return;
		}
		crashed = true;
		// The callbacks run on a thread of their own with a Looper, so that they can show a toast
		// whichever thread crashed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					callback.onUncaughtException(thread, ex);
					callback.onCrash(thread, ex);
				} catch (Throwable t) {
					PrinofenLog.error(tag, "crash handling failed", t);
				}
				PrinofenLog.flush();
				exitLater(thread, ex);
				Looper.loop();
			}
		}, tag + "-crash").start();
	}

	private void exitLater(final Thread thread, final Throwable ex) {
		Thread exit = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
				}
				callback.onCrashExit(thread, ex);
				callback.onTerminate(thread, ex);
			}
		}, tag + "-exit");
		exit.start();
	}
}
