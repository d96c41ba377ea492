/*
 * Playback time advances only through draw(), which asks position() for the frame time. position()
 * counts finished loops, and once maxLoop is reached it ends playback and tells the inspector.
 * While running, draw() calls invalidateSelf() so it is called again. stop() saves the position so
 * that start() resumes from it, although start() also sets the loop count back to zero.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's GifDrawable (a native decoder in the published library).
 * The GIF is decoded by the platform's android.graphics.Movie and played frame by frame on each
 * draw, scaled to the bounds. setLoopCount(int) sets the number of loops (0 endless),
 * setInspector(GifInspector) the inspector that hears of loop ends, recycle() releases the decoded
 * GIF.
 */
public class GifDrawable extends Drawable implements Animatable {

	private Movie movie;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private boolean running;

	private long startTime;

	/** Play position in ms while stopped. */
	private int stoppedAt;

	private int loop;

	private int maxLoop;

	private GifInspector inspector;

	public GifDrawable(AssetManager assets, String name) throws IOException {
		this(assets.open(name));
	}

	public GifDrawable(Resources res, int id) throws IOException {
		this(res.openRawResource(id));
	}

	public GifDrawable(String filePath) throws IOException {
		this(new FileInputStream(filePath));
	}

	public GifDrawable(File file) throws IOException {
		this(new FileInputStream(file));
	}

	public GifDrawable(FileDescriptor fd) throws IOException {
		this(new FileInputStream(fd));
	}

	public GifDrawable(InputStream in) throws IOException {
		this(readAll(in));
	}

	public GifDrawable(byte[] bytes) throws IOException {
		if (bytes == null || bytes.length == 0) {
			throw new IOException("no GIF data");
		}
		movie = Movie.decodeByteArray(bytes, 0, bytes.length);
		if (movie == null) {
			throw new IOException("not a GIF");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Sets how many times the animation plays, 0 for endless. */
	public void setLoopCount(int maxLoop) {
		this.maxLoop = maxLoop;
	}

	public void setInspector(GifInspector inspector) {
		this.inspector = inspector;
	}

	/** Stops and releases the decoded GIF; the drawable draws nothing afterwards. */
	public void recycle() {
		stop();
		movie = null;
	}

	@Override
	public void start() {
		if (running || movie == null) {
			return;
		}
		running = true;
		loop = 0;
		startTime = SystemClock.uptimeMillis() - stoppedAt;
		invalidateSelf();
	}

	@Override
	public void stop() {
		if (running) {
			stoppedAt = position();
			running = false;
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	private int position() {
		int duration = movie == null ? 0 : movie.duration();
		if (duration <= 0) {
			return 0;
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		int played = (int) (elapsed / duration);
		if (played > loop) {
			loop = played;
			if (maxLoop > 0 && loop >= maxLoop) {
				running = false;
				stoppedAt = duration - 1;
				if (inspector != null) {
					inspector.onLastLoopEnd(loop, maxLoop);
				}
				return stoppedAt;
			}
			if (inspector != null) {
				inspector.onLoopEnd(loop, maxLoop);
			}
		}
		return (int) (elapsed % duration);
	}

	@Override
	public void draw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		movie.setTime(running ? position() : stoppedAt);
		Rect bounds = getBounds();
		float sx = bounds.width() > 0 ? (float) bounds.width() / movie.width() : 1f;
		float sy = bounds.height() > 0 ? (float) bounds.height() / movie.height() : 1f;
		int count = canvas.save();
		canvas.translate(bounds.left, bounds.top);
		canvas.scale(sx, sy);
		movie.draw(canvas, 0, 0, paint);
		canvas.restoreToCount(count);
		if (running) {
			invalidateSelf();
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return movie == null ? -1 : movie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return movie == null ? -1 : movie.height();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
