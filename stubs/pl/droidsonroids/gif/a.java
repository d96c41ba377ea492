package pl.droidsonroids.gif;

/**
 * Stand-in for the listener of android-gif-drawable's obfuscated build, as NativeGifImageView
 * hands it to the controller b: told when an animation starts, finishes a loop and stops.
 */
public interface a {

	/** The animation started. */
	void a();

	/** One loop finished; loop counts the loops played so far. */
	void a(int loop);

	/** The animation stopped or played all its loops. */
	void b();
}
