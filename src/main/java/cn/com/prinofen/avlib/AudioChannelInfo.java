/*
 * A plain holder for an audio channel's id and codec, passed to the audio channel calls.
 */
package cn.com.prinofen.avlib;

public class AudioChannelInfo {
	public int id;
	public int codec;
}
