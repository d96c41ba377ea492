package com.bambuser.broadcaster;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the Bambuser native AMR-NB encoder; the encoding is handed on to the platform's
 * AMR-NB encoder (MediaCodec "audio/3gpp", 8 kHz mono). Frames come out in the AMR file format,
 * each with its one-byte header, ready to follow the "#!AMR\n" file header. The constructor throws
 * when the device has no such encoder.
 */
public class AmrEncoder {

	/** Bit rates of the eight AMR-NB modes, MR475 to MR122. */
	private static final int[] MODE_BIT_RATES = { 4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200 };

	private static final long TIMEOUT_US = 10000;

	private MediaCodec codec;

	private int mode = -1;

	private long presentationUs;

	public AmrEncoder() throws IOException {
		codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
		configure(4);
	}

	private void configure(int newMode) {
		if (mode >= 0) {
			codec.stop();
		}
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
		format.setInteger(MediaFormat.KEY_BIT_RATE, MODE_BIT_RATES[newMode]);
		codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		codec.start();
		mode = newMode;
	}

	/**
	 * Encodes 16-bit little-endian PCM and copies the AMR frames ready so far into out.
	 * @return the number of bytes written to out
	 */
	public synchronized int encode(byte[] pcm, int offset, int length, byte[] out, int amrMode) {
		int newMode = Math.max(0, Math.min(7, amrMode));
		if (newMode != mode) {
			configure(newMode);
		}
		int index = codec.dequeueInputBuffer(TIMEOUT_US);
		if (index >= 0) {
			ByteBuffer input = codec.getInputBuffer(index);
			input.clear();
			int size = Math.min(length, input.remaining());
			input.put(pcm, offset, size);
			codec.queueInputBuffer(index, 0, size, presentationUs, 0);
			presentationUs += size * 1000000L / 16000;
		}
		int written = 0;
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		for (int polls = 0; polls < 16; polls++) {
			int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
			if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
				break;
			}
			if (outIndex < 0) {
				continue; // format or buffers changed
			}
			ByteBuffer output = codec.getOutputBuffer(outIndex);
			int size = Math.min(info.size, out.length - written);
			if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && size > 0) {
				output.position(info.offset);
				output.get(out, written, size);
				written += size;
			}
			codec.releaseOutputBuffer(outIndex, false);
		}
		return written;
	}
}
