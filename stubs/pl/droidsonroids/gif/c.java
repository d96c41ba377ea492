package pl.droidsonroids.gif;

/**
 * Stand-in for the frame inspector of android-gif-drawable's obfuscated build: GifDrawable calls
 * a(currentLoop, numLoops) each time a loop ends and more follow, and b(currentLoop, numLoops)
 * when the last loop ends.
 */
public abstract class c {

	public abstract void a(int currentLoop, int numLoops);

	public abstract void b(int currentLoop, int numLoops);
}
