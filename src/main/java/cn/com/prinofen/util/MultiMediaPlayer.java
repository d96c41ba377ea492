package cn.com.prinofen.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import cn.com.prinofen.PrinofenLog;

import java.io.IOException;

/**
 * Plays one audio source at a time. The lock serializes play, stop, startPlayer and the
 * background PlayThread, so the player field is replaced by only one of them at once.
 */
public class MultiMediaPlayer {
	private MediaPlayer player;
	public final int state;
	private PlayerCallback callback;
	private String source;
	private Runnable hintTask;
	private final Handler handler;
	private final Object lock;
	private View view;
	private String path;

	private long playId = -1;

	public interface PlayerCallback {
		public void showHint();

		public void changeView(View changeView, boolean isStop);
	}

	private class HintRunnable implements Runnable {
		private final PlayerCallback callback;

		public HintRunnable(PlayerCallback callback) {
			super();
			this.callback = callback;
		}

		public void run() {
			if (callback != null) {
				callback.showHint();
			}
		}
	}

	public MultiMediaPlayer() {
		this.state = -1;
		source = null;
		this.handler = new Handler();
		this.lock = new Object();
	}

	/**
	 * A second call with the id already playing acts as a toggle: the view is told to show stopped
	 * and all tracking is cleared. A different id first tells the previous view it stopped, then
	 * prepares the new path on a background thread.
	 */
	public void play(View view, long playId, String path, PlayerCallback callback) {
		synchronized (lock) {
			// This runs before the id check so that both the toggle branch and the switch branch
			// end the current playback.
			releasePlayer();
			if (this.playId == playId) {
				if (this.callback != null) {
					this.callback.changeView(view, true);
				}
				reset();
			} else {
				if (this.callback != null && this.view != null) {
					this.callback.changeView(this.view, false);
				}
				this.path = path;
				this.playId = playId;
				this.view = view;
				this.callback = callback;
				PlayThread playThread = new PlayThread(path, callback);
				source = path;
				playThread.start();
			}
		}
	}

	/**
	 * Called from PlayThread when prepare or start fails. The hint is posted through the handler,
	 * so showHint runs on the thread that constructed this object.
	 */
	private void postHint(PlayerCallback callback) {
		try {
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			}
		} catch (Exception e) {
		}
		hintTask = new HintRunnable(callback);
		handler.post(hintTask);
	}

	/**
	 * A playId of -1 means nothing is tracked. This matches the initial value, so the next play
	 * with a real id takes the switch branch.
	 */
	public void reset() {
		this.callback = null;
		this.view = null;
		this.source = null;
		this.playId = -1;
		if (hintTask != null) {
			handler.removeCallbacks(hintTask);
		}
	}

	public void releasePlayer() {
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			player = null;
		}
	}

	public boolean isPlaying() {
		boolean result = false;
		if (player != null) {
			try {
				result = player.isPlaying();
			} catch (Exception e) {
				PrinofenLog.error("", e.toString());
			}
		}
		return result;
	}

	public void stop() {
		synchronized (lock) {
			releasePlayer();
			reset();
		}
	}

	/**
	 * Restarts the current source on the speaker (music stream) or the earpiece (voice-call
	 * stream). The old position is read before the release; with no existing player, playback
	 * starts at 0.
	 */
	public void startPlayer(boolean isSpeaker) {
		synchronized (lock) {
			int playPosition = 0;

			if (player != null) {
				try {
					playPosition = player.getCurrentPosition();
				} catch (Exception e) {
					PrinofenLog.error("MultiMediaPlayer", "exception by getCurrentPosition");
				}
				releasePlayer();
			}

			player = new MediaPlayer();
			try {
				if (isSpeaker) {
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				} else {
					player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				}
				player.setDataSource(source);
				player.setLooping(false);
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// This reads the outer fields when playback completes, not when the
						// listener was set.
						if (callback != null) {
							callback.changeView(view, true);
						}
						reset();
					}
				});
				player.prepare();
				player.start();

				// The seek happens after start. It uses the millisecond position captured from the
				// previous player.
				player.seekTo(playPosition);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class PlayThread extends Thread {
		private final PlayerCallback callback;
		private final String path;

		public PlayThread(String path, PlayerCallback callback) {
			super();
			this.callback = callback;
			this.path = path;
		}

		@Override
		public void run() {
			synchronized (lock) {
				try {
					releasePlayer();
					player = new MediaPlayer();
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setDataSource(path);
					player.setLooping(false);
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// This uses the outer callback, which reset() may already have
							// cleared, rather than the thread's own copy.
							if (MultiMediaPlayer.this.callback != null) {
								MultiMediaPlayer.this.callback.changeView(view, true);
							}
							reset();
						}
					});
					player.prepare();
					player.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					postHint(callback);
				} catch (SecurityException e) {
					e.printStackTrace();
					postHint(callback);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					postHint(callback);
				} catch (IOException e) {
					e.printStackTrace();
					postHint(callback);
				} catch (Exception e) {
					e.printStackTrace();
					postHint(callback);
				}
			}
		}
	}
}
