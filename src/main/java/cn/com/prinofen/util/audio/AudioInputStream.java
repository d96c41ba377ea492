package cn.com.prinofen.util.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.InputStream;

/**
 * use AudioRecord to read audio as a input stream.
 *
 */
public class AudioInputStream extends InputStream {

	public AudioRecord recorder;

	/**
	 * Opens the microphone at 8 kHz, mono, 16-bit PCM, with a buffer twice the minimum size.
	 * Throws IllegalStateException if the recorder does not reach STATE_INITIALIZED.
	 */
	public AudioInputStream() {
		int recBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, recBufSize * 2);
		if ((recorder == null) || (AudioRecord.STATE_INITIALIZED != recorder.getState())) {
			if (recorder != null)
				recorder.release();
			throw new IllegalStateException("startRecording() called on an uninitialized AudioRecord.");
		}
	}

	@Override
	public int read() throws IOException {
		assert false : "read() not designed, call read(byte[], int, int) instead!";
		return -1;
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) {
		synchronized (this) {
			int status = -1;
			if (recorder != null)
				status = recorder.read(buffer, byteOffset, byteCount);
			return status;
		}
	}

	public void start() {
		if (recorder != null)
			recorder.startRecording();
	}

	/**
	 * stop() throws if recording never started, but release still runs. recorder is set to null so
	 * that later reads return -1.
	 */
	public synchronized void release() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (IllegalStateException e) {
			} finally {
				recorder.release();
			}
		}
		recorder = null;
	}
}
