/*
 * A plain holder for a video channel's id, codec, bitrate cap, frame rate, render target and size.
 */
package cn.com.prinofen.avlib;

public class VideoChannelInfo {
	public int id;
	public int codec;
	public int maxbitrate;
	public int framerate;
	public Object render;
	public int width;
	public int height;
}
