package pl.droidsonroids.gif;

/**
 * Playback controller of a NativeGifImageView: it holds the playing state, the auto-play flag and
 * the loop count, and tells the GifAnimationListener what happens.
 */
public class GifController {

	private boolean autoPlay = true;

	private boolean playing;

	private boolean attached;

	private int maxLoop;

	private int loops;

	private GifAnimationListener listener;

	/** Sets whether an animation starts by itself. */
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	/** Sets the number of loops to play, 0 for endless. */
	public void setMaxLoop(int maxLoop) {
		this.maxLoop = maxLoop;
	}

	/** The number of loops to play, handed to the drawable. */
	public int getMaxLoop() {
		return maxLoop;
	}

	public void setListener(GifAnimationListener listener) {
		this.listener = listener;
	}

	/** The view was attached to or detached from its window; detaching ends playback. */
	public void setAttached(boolean attached) {
		this.attached = attached;
		if (!attached) {
			setPlaying(false);
		}
	}

	/** Sets the playing state without telling the listener. */
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isPlaying() {
		return playing && attached;
	}

	/** Playback starts. */
	public void onPlaybackStarted() {
		playing = true;
		loops = 0;
		if (listener != null) {
			listener.onAnimationStarted();
		}
	}

	/** A loop ended. */
	public void countLoop() {
		loops++;
	}

	/** Tells the listener of the loop counted by countLoop(). */
	public void notifyLoop() {
		if (listener != null) {
			listener.onLoopFinished(loops);
		}
	}

	/** The last loop ended. */
	public void onLastLoopEnded() {
		countLoop();
		notifyLoop();
		onPlaybackStopped();
	}

	/** Playback stopped. */
	public void onPlaybackStopped() {
		boolean wasPlaying = playing;
		playing = false;
		if (wasPlaying && listener != null) {
			listener.onAnimationStopped();
		}
	}
}
