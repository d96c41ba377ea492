/*
 * Plays a media file through a MediaPlayer drawn onto the given SurfaceHolder, and reports each
 * stage to an optional PlayListener. Callers run prepare with a path, then start. The player field
 * and the isPlaying flag together block a second prepare or start. Stop and completion release the
 * player, so prepare must run again before the next start.
 */
package cn.com.prinofen.util.media.play;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * SurfaceView的播放器
 * */
public class SurfacePlayer implements MediaPlayer.OnCompletionListener {
	
	private Handler handler;
	private boolean isPlaying = false;
	private MediaPlayer player;
	private PlayListener listener;
	private SurfaceHolder surfaceHolder;
	
	public SurfacePlayer(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
		// The Handler binds to the constructing thread's looper, so progress callbacks run on that
		// thread.
		this.handler = new Handler();
	}
	
	public void setListener(PlayListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns at once while a player exists. On any failure it releases the player, deletes the
	 * file at path if it exists, and passes the exception to the listener instead of throwing it.
	 */
	public void prepare(String path) {
		if (isPlaying || player != null) {
			return;
		}
		try {
			player = new MediaPlayer();
			player.setDisplay(surfaceHolder);
			player.setOnCompletionListener(this);
			player.setDataSource(path);		
			player.prepare();
			player.seekTo(0);
			if (listener != null) {
				listener.onPlayPre(player.getDuration());
			}
		} catch (Exception e) {
			if (player != null) {
				player.release();
				player = null;
			}
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			if (listener != null) {
				listener.onPlayError(e);
			}
		}
	}
	
	public void start() {
		if (isPlaying || player == null) {
			return;
		}
		player.start();
		isPlaying = true;
		if (listener != null) {
			listener.onPlayStart();
		}
		// Removing before posting keeps one progress loop when start follows a pause while an
		// earlier callback is still queued.
		handler.removeCallbacks(progressRunnable);
		handler.post(progressRunnable);
	}
	
	/**
	 * The listener hears onPlayPause even when nothing was playing.
	 */
	public void pause() {
		if (isPlaying && player != null) {
			player.pause();
			isPlaying = false;
		}
		if (listener != null) {
			listener.onPlayPause();
		}
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			isPlaying = false;
			if (listener != null) {
				listener.onPlayStop();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Does nothing unless playback was marked as running, so it reports completion at most
		// once per prepared player.
		if (isPlaying && this.player != null) {
			this.player.stop();
			this.player.release();
			this.player = null;
			isPlaying = false;
			if (listener != null) {
				listener.onPlayFinish();
			}
		}
	}
	
	/**
	 * Reposts itself every 1000 ms with the current position. Once isPlaying is false, or no
	 * listener is set, it stops rescheduling.
	 */
	private final Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {
			if (isPlaying && listener != null) {
				listener.onPlaying(player.getCurrentPosition());
				handler.postDelayed(this, 1000);
			} else {
				handler.removeCallbacks(this);
			}
		}
	};
}
