/*
 * Shows a small always-on-top overlay with this app's live memory use while the service runs.
 * onCreate adds a red 300 by 25 pixel TextView at the top left of the screen. It looks up the pid
 * of the process named like the package and starts a background HandlerThread. Each onStart
 * ensures a Timer sends a message to that thread every updateInterval milliseconds. The handler
 * then reads the process memory info and posts the summary text back to the overlay's thread.
 * onDestroy stops the thread and the timer and removes the overlay.
 */
package cn.com.prinofen.util.memoryusage;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.prinofen.PrinofenLog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryUsageService extends Service {

	TextView overlayView = null;
	WindowManager windowManager = null;
	Context context = null;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private MemoryHandler handler = null;
	private Looper looper = null;
	private String memoryText = "";
	/**
	 * Period in milliseconds, used both as the first delay and as the repeat interval of the
	 * timer.
	 */
	private static int updateInterval = 1000;
	RectF rect = null;
	Paint paint = null;
	private final Method cachedMethod = null;
	/**
	 * Holds a single pid once a matching process is found; the memory query reads entry 0 of its
	 * result.
	 */
	private int[] pids = null;
	ActivityManager activityManager = null;
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void start(Context context) {
	}

	public static void stop(Context context) {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startTimer();
	}

	/**
	 * The null check means repeated onStart calls never schedule a second timer. The task only
	 * queues a message, so the memory query runs on the handler thread, not the timer thread.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					handler.sendMessage(handler.obtainMessage());
				}
			};
			timer.schedule(timerTask, updateInterval, updateInterval);
		}
	}

	/**
	 * Compares each running process name with the package name; if several match, the last one
	 * wins. If none match, or the lookup throws, pids keeps its earlier value and the exception is
	 * only logged in debug builds.
	 */
	private void findProcessPid() {
		try {
			activityManager = (ActivityManager) getApplicationContext()
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
					.getRunningAppProcesses();
			for (int i = 0; i < appProcessList.size(); i++) {
				ActivityManager.RunningAppProcessInfo pinfo = appProcessList
						.get(i);
				if (pinfo.processName.equals(getPackageName())) {
					pids = new int[] { pinfo.pid };
				}
			}
		} catch (Exception e) {
			if (PrinofenLog.DEBUG) {
				Log.i("test", "--" + e.getMessage());
			}
		}
	}

	private Debug.MemoryInfo getMemoryInfo() {
		return activityManager.getProcessMemoryInfo(pids)[0];
	}

	private final class MemoryHandler extends Handler {
		public MemoryHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Debug.MemoryInfo memoryInfo = getMemoryInfo();
			if (memoryInfo == null) {
				return;
			}
			// Sums the three heaps per figure. For example, dalvikPss 10, nativePss 5 and otherPss
			// 3 give T18 in the text.
			int totalPss = memoryInfo.dalvikPss + memoryInfo.nativePss
					+ memoryInfo.otherPss;
			int totalShare = memoryInfo.dalvikSharedDirty
					+ memoryInfo.nativeSharedDirty + memoryInfo.otherSharedDirty;
			int totalPrivate = memoryInfo.dalvikPrivateDirty
					+ memoryInfo.nativePrivateDirty
					+ memoryInfo.otherPrivateDirty;
			memoryText = "T" + totalPss + ",S" + totalShare + ",P"
					+ totalPrivate;
			// The view is changed only through its own post, because this method runs on the
			// background looper.
			overlayView.post(new Runnable() {
				@Override
				public void run() {
					overlayView.setText(memoryText);
				}
			});
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplication();
		createOverlay();
		findProcessPid();
		// Runs the memory handler off the main thread at background priority. Its looper is kept
		// so onDestroy can quit it.
		HandlerThread handlerThread = new HandlerThread("MemoryUsageService",
				Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		looper = handlerThread.getLooper();
		handler = new MemoryHandler(looper);
		rect = new RectF();
		paint = new Paint();
		paint.setColor(Color.RED);
		findProcessPid();
	}

	private void createOverlay() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		overlayView = new TextView(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				// Fills the view's bounds with the red paint before super.onDraw, so the text is
				// drawn on top of the red box.
				int top = getTop();
				int left = getLeft();
				int bottom = getBottom();
				int right = getRight();
				rect.top = top;
				rect.left = left;
				rect.right = right;
				rect.bottom = bottom;
				canvas.drawRect(rect, paint);
				super.onDraw(canvas);
			}
		};
		// TYPE_PHONE makes a floating system-level window. FLAG_NOT_FOCUSABLE leaves key input to
		// the windows below it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		params.y = 0;
		params.width = 300;
		params.height = 25;

		overlayView.setText("");
		windowManager.addView(overlayView, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the worker thread and the timer before the view that they update is removed from
		// the window manager.
		looper.quit();
		timerTask.cancel();
		timer.cancel();
		windowManager.removeView(overlayView);
	}
}
