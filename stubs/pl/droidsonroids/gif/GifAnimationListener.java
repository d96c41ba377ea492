package pl.droidsonroids.gif;

/**
 * Listener that NativeGifImageView hands to its GifController: told when an animation starts,
 * finishes a loop and stops.
 */
public interface GifAnimationListener {

	/** The animation started. */
	void onAnimationStarted();

	/** One loop finished; loop counts the loops played so far. */
	void onLoopFinished(int loop);

	/** The animation stopped or played all its loops. */
	void onAnimationStopped();
}
