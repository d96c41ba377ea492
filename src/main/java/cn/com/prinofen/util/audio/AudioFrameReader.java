package cn.com.prinofen.util.audio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads frames of recorded PCM from the recorder's stream.
 */
public class AudioFrameReader {

	private final InputStream input;

	public AudioFrameReader(InputStream input) {
		this.input = input;
	}

	/**
	 * Reads up to length bytes into frame from offset; the count read, -1 at the end.
	 */
	public int readFrame(byte[] frame, int offset, int length) throws IOException {
		return input.read(frame, offset, length);
	}

	public void close() throws IOException {
		input.close();
	}
}
