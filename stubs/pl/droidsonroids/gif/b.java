package pl.droidsonroids.gif;

/**
 * Stand-in for the playback controller of android-gif-drawable's obfuscated build: it holds the
 * playing state, the auto-play flag and the loop count of a NativeGifImageView, and tells the
 * listener a what happens.
 */
public class b {

	private boolean autoPlay = true;

	private boolean playing;

	private boolean attached;

	private int maxLoop;

	private int loops;

	private a listener;

	/** Sets whether an animation starts by itself. */
	public void a(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public boolean d() {
		return autoPlay;
	}

	/** Sets the number of loops to play, 0 for endless. */
	public void a(int maxLoop) {
		this.maxLoop = maxLoop;
	}

	/** The number of loops to play, handed to the drawable. */
	public int f() {
		return maxLoop;
	}

	public void a(a listener) {
		this.listener = listener;
	}

	/** The view was attached to or detached from its window; detaching ends playback. */
	public void c(boolean attached) {
		this.attached = attached;
		if (!attached) {
			b(false);
		}
	}

	/** Sets the playing state without telling the listener. */
	public void b(boolean playing) {
		this.playing = playing;
	}

	public boolean e() {
		return playing && attached;
	}

	/** Playback starts. */
	public void h() {
		playing = true;
		loops = 0;
		if (listener != null) {
			listener.a();
		}
	}

	/** A loop ended. */
	public void g() {
		loops++;
	}

	/** Tells the listener of the loop counted by g(). */
	public void a() {
		if (listener != null) {
			listener.a(loops);
		}
	}

	/** The last loop ended. */
	public void b() {
		g();
		a();
		c();
	}

	/** Playback stopped. */
	public void c() {
		boolean wasPlaying = playing;
		playing = false;
		if (wasPlaying && listener != null) {
			listener.b();
		}
	}
}
