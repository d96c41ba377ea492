package pl.droidsonroids.gif;

/**
 * Hears of the loop ends of a GifDrawable: GifDrawable calls onLoopEnd(currentLoop, numLoops)
 * each time a loop ends and more follow, and onLastLoopEnd(currentLoop, numLoops) when the last
 * loop ends.
 */
public abstract class GifInspector {

	public abstract void onLoopEnd(int currentLoop, int numLoops);

	public abstract void onLastLoopEnd(int currentLoop, int numLoops);
}
