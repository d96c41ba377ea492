/*
 * Callbacks through which a player reports preparation, start, pause, stop, finish, errors and
 * progress.
 */
package cn.com.prinofen.util.media.play;

/**
 * Hears what the player does.
 */
public interface PlayListener {

	void onPlayPre(int duration);

	void onPlayError(Exception e);

	void onPlayStart();

	void onPlayPause();

	void onPlayStop();

	void onPlayFinish();

	void onPlaying(int position);
}
