/*
 * Decodes a GIF into a Movie, reading the path as a file if one exists there and otherwise as an
 * asset, then draws the frame for the time since start() scaled to its bounds. start() posts this
 * Runnable to a main-looper Handler; each run() invalidates every registered view and reposts
 * itself until stop() clears mRunning and the pending post. Views join through addAnimationView,
 * and removing the last one stops the loop. mOnStarted is only stored and returned here.
 */
package cn.com.prinofen.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import cn.com.prinofen.view.AnimationTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Animated expression: a GIF read from a file (a downloaded expression) or, failing that, from
 * the assets. One drawable is shared by every view that shows the same expression; while it runs,
 * each added view is redrawn for every frame.
 */
public class GifDrawable extends Drawable implements Runnable {

	/**
	 * Milliseconds between redraw requests. Frames are chosen by elapsed time, so this sets how
	 * often views refresh, not how fast the GIF plays.
	 */
	private static final long FRAME_DELAY = 100;

	private final Movie mMovie;
	private final List<View> mAnimationViews = new ArrayList<View>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mStartTime;
	private boolean mOnStarted;
	private boolean mRunning;

	public GifDrawable(Context context, String emotionCode, String emotionFilePath) throws IOException {
		InputStream is = new File(emotionFilePath).exists() ? new FileInputStream(emotionFilePath)
				: context.getAssets().open(emotionFilePath);
		try {
			// decoded from bytes: Movie.decodeStream needs a stream that can be reset
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			mMovie = Movie.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
		} finally {
			is.close();
		}
		// decodeByteArray returns null for bytes it cannot parse; throwing here lets every other
		// method use mMovie without a null check.
		if (mMovie == null) {
			throw new IOException("not a gif: " + emotionFilePath);
		}
	}

	/**
	 * The views this drawable redraws while it runs.
	 */
	public List<View> getAnimationView() {
		return mAnimationViews;
	}

	public void addAnimationView(View view) {
		if (!mAnimationViews.contains(view)) {
			mAnimationViews.add(view);
		}
		if (view instanceof AnimationTextView) {
			((AnimationTextView) view).setGifDrawable(this);
		}
	}

	public void removeAnimationView(View view) {
		mAnimationViews.remove(view);
		// With no views left there is nothing to redraw, so the repeating post is cancelled.
		if (mAnimationViews.isEmpty()) {
			stop();
		}
	}

	public boolean isOnStarted() {
		return mOnStarted;
	}

	public void setOnStarted(boolean onStarted) {
		mOnStarted = onStarted;
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			// The clock restarts on each start, so playback begins at the first frame; a second
			// start while running changes nothing.
			mStartTime = SystemClock.uptimeMillis();
			mHandler.post(this);
		}
	}

	public void stop() {
		mRunning = false;
		// Removing the callback drops the pending post; the mRunning check in run covers one that
		// has already been dequeued.
		mHandler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (!mRunning) {
			return;
		}
		// Iterates over a copy so a view added or removed during invalidate does not disturb the
		// loop.
		for (View view : new ArrayList<View>(mAnimationViews)) {
			view.invalidate();
		}
		mHandler.postDelayed(this, FRAME_DELAY);
	}

	@Override
	public void draw(Canvas canvas) {
		int duration = mMovie.duration();
		// Example: duration 800 ms and 1900 ms since start gives time 1900 % 800 = 300. A duration
		// of 0 always shows time 0.
		mMovie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - mStartTime) % duration) : 0);
		Rect bounds = getBounds();
		if (mMovie.width() <= 0 || mMovie.height() <= 0 || bounds.isEmpty()) {
			return;
		}
		canvas.save();
		canvas.translate(bounds.left, bounds.top);
		// Each axis is scaled on its own: a 40x20 movie in 80x80 bounds is scaled 2x and 4x, so
		// the aspect ratio follows the bounds.
		canvas.scale((float) bounds.width() / mMovie.width(), (float) bounds.height() / mMovie.height());
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		return mMovie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return mMovie.height();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
