package cn.com.prinofen.util.audio;

import android.os.CountDownTimer;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.common.util.ByteUtil;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.codec.io.TimeUtils;
import cn.com.prinofen.store.StoreConfig;

import com.bambuser.broadcaster.AmrEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Records microphone audio into <recordId>.amr. A 62-second CountDownTimer reports elapsed seconds
 * and signals the timeout.
 */
public class AudioRecordThread extends Thread {
	private static final byte[] AMR_HEADER = { '#', '!', 'A', 'M', 'R', '\n' };

	private static final int STATE_RECORDING = 1;
	private static final int STATE_STOPPED = 3;
	/**
	 * 320 bytes hold 160 16-bit samples, which is 20 ms at 8 kHz and makes one encoder frame.
	 */
	private static final int PCM_FRAME_SIZE = 320;
	/**
	 * Encoded frames are packed into 1600-byte blocks before being queued in frames.
	 */
	private static final int FRAME_BUFFER_SIZE = 1600;

	public interface RecordListener {
		void onStart();//开始录音

		void onFinish2(long attachLength, String attachPath);//录音结束

		void onError(int code);//录音错误

		void onLevel(byte level);//声音电平

		void onTick2(long seconds);//每一秒调用一次

		void onRecordEnd(boolean isEnd);//true表示录音不成功

		void onSaveDecision(boolean giveUp);//是否放弃录音：false表示保存

		void onTimeout();//录音时间到

		void onFileReady(File file, long fileSize, long timeLength, String path);//录音文件准备好
	}

	private final String TAG = "AudioRecordThread";

	private final RecordListener listener;

	private int state = STATE_RECORDING;

	/**
	 * Encoded AMR data blocks waiting to be written to the file.
	 */
	private final Vector<byte[]> frames = new Vector<byte[]>(5);

	private final long recordId;
	private String filePath;
	private AudioInputStream input;
	private static AmrEncoder encoder = null;
	public static boolean encoderAvailable = true;

	private final Object lock = new Object();

	private byte[] encodeBuffer = new byte[FRAME_BUFFER_SIZE];

	public boolean readEnded = false;

	private File recordFile;
	private boolean recordedEnough;
	private final CountDownTimer timer;
	private boolean timerCancelled;
	private long remainingSeconds;
	private long recordedSeconds;

	static {
		try {
			encoder = new AmrEncoder();
		} catch (Exception e) {
			encoderAvailable = false;
		}
	}

	public AudioRecordThread(RecordListener listener, long recordId) {
		this.listener = listener;
		this.recordId = recordId;
		filePath = StoreConfig.getPublicDir(StoreConfig.messageAudioDirPath).getAbsolutePath() + "/" + recordId + ".amr";
		timer = new CountDownTimer(62000, 1000) {
			@Override
			public void onFinish() {
				AudioRecordThread.this.listener.onTimeout();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// The ceiling makes, for example, 61400 ms left count as 62 seconds remaining,
				// which is 0 elapsed.
				remainingSeconds = (long) Math.ceil(millisUntilFinished / (double) 1000);
				PrinofenLog.debug(TAG, "mMillisUntilFinished==" + remainingSeconds);
				long tempSeconds = getRecordedSeconds();
				if (tempSeconds >= 0) {
					AudioRecordThread.this.listener.onTick2(tempSeconds);
				}
				long elapsedSeconds = 62 - AudioRecordThread.this.remainingSeconds;
				// recordedEnough turns true once one second has elapsed. While it is false,
				// stopping deletes the file and writeFile skips onFileReady.
				if (!recordedEnough) {
					if (elapsedSeconds >= 1) {
						recordedEnough = true;
					}
				}
			}
		};
	}

	@Override
	public void run() {
		// Setup runs under the same lock as stopRecording, so input cannot be released
		// mid-creation. A stop that arrived earlier ends the run with error -1.
		synchronized (lock) {
			if (input == null) {
				try {
					input = new AudioInputStream();
				} catch (IllegalArgumentException e) {
					PrinofenLog.error("audio_msg", e.toString());
					notifyError(1);
					return;
				} catch (IllegalStateException e) {
					PrinofenLog.error("audio_msg", e.toString());
					notifyError(1);
					return;
				} catch (Exception e) {
					PrinofenLog.error("audio_msg", e.toString());
					notifyError(-1);
					return;
				}
			}
			recordFile = new File(filePath);
			FileUtil.createFile(recordFile);
			filePath = recordFile.getAbsolutePath();
			if (state == STATE_STOPPED) {
				notifyError(-1);
				return;
			}
			try {
				input.start();
			} catch (IllegalStateException e) {
				try {
					notifyError(1);
					input.reset();
				} catch (Exception e2) {
					notifyError(-1);
					PrinofenLog.error("audio_msg", e2.toString());
				}
				return;
			} catch (Exception e) {
				notifyError(-1);
				PrinofenLog.error("audio_msg", e.toString());
				e.printStackTrace();
				return;
			}
		}
		// The timer has its own monitor, so a cancel() that happens before this point keeps it
		// from ever starting.
		synchronized (timer) {
			if (!timerCancelled) {
				timer.start();
			}
		}

		listener.onStart();

		byte[] frame = new byte[PCM_FRAME_SIZE];
		byte[] encodedBuffer = new byte[FRAME_BUFFER_SIZE];

		int encodedSize = 0;
		int readSize = 0;
		int remainder = 0;
		AudioFrameReader audioFrameReader = null;
		// Without an encoder, frames come from AudioFrameReader and encodeFallback passes the raw
		// PCM through.
		if (encoder == null) {
			audioFrameReader = new AudioFrameReader(input);
		}
		int readCount = 0;
		// The loop keeps reading after a stop until a read returns nothing. After release, reads
		// return -1 and the loop exits. A non-positive read while still recording just retries.
		while (state == STATE_RECORDING || state == STATE_STOPPED) {
			readCount++;
			if (encoder != null) {
				readSize = input.read(frame, remainder, PCM_FRAME_SIZE - remainder);
			} else {
				try {
					readSize = audioFrameReader.readFrame(frame, remainder, PCM_FRAME_SIZE - remainder);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			PrinofenLog.debug("prinofen", "AudioRecordThread readSize:" + readSize + ",index:" + readCount);

			if (readSize > 0) {
				remainder += readSize;

				// Analyze and notify sound level.
				int level = computeLevel(readSize, frame);
				listener.onLevel((byte) level);

				// Partial reads accumulate in remainder, and encoding happens only once a full
				// 320-byte frame is collected.
				if (remainder == PCM_FRAME_SIZE) {
					int encoded;
					if (encoder != null) {
						encoded = encoder.encode(frame, 0, remainder, encodeBuffer, 4);
					} else {
						encoded = encodeFallback(frame, 0, remainder, encodeBuffer, 4);
					}

					System.arraycopy(encodeBuffer, 0, encodedBuffer, encodedSize, encoded);
					encodedSize = encoded + encodedSize;

					// A full block is queued by reference, so a fresh array must replace it rather
					// than be overwritten.
					if (encodedSize >= FRAME_BUFFER_SIZE) {
						frames.add(encodedBuffer);
						encodedBuffer = new byte[FRAME_BUFFER_SIZE];
						encodedSize = 0;
					}
					frame = new byte[PCM_FRAME_SIZE];
					encodeBuffer = null;
					encodeBuffer = new byte[FRAME_BUFFER_SIZE];
					remainder = 0;
				}
			} else if (readSize == 0 && readCount < 2) {
				this.readEnded = true;
				listener.onRecordEnd(true);
				break;
			} else {
				if (state == STATE_STOPPED) {
					break;
				}
			}
		}
		if (audioFrameReader != null) {
			try {
				audioFrameReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A trailing partial frame is encoded only by the real encoder.
		if (remainder > 0 && encoder != null) {
			int encoded = encoder.encode(frame, 0, remainder, encodeBuffer, 4);

			if (encoded != 0) {
				System.arraycopy(encodeBuffer, 0, encodedBuffer, encodedSize, encoded);
				encodedSize += encoded;
			}
		}

		// The partly filled last block is queued trimmed to its used length.
		if (encodedSize > 0) {
			byte[] leftover = new byte[encodedSize];
			System.arraycopy(encodedBuffer, 0, leftover, 0, leftover.length);
			frames.add(leftover);
		}

		// The listener hears about the finish before the file is written.
		listener.onFinish2(getRecordedSeconds(), filePath);
		writeFile();
	}

	private void notifyError(int code) {
		listener.onError(code);
	}

	/**
	 * The file holds AMR_HEADER followed by every queued block in order.
	 */
	private void writeFile() {
		if (state == STATE_STOPPED && !recordedEnough) {
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(recordFile);
			if (fos != null) {
				fos.write(AMR_HEADER);
				int size = frames.size();
				for (int i = 0; i < size; i++) {
					fos.write(frames.elementAt(i));
				}
				PrinofenLog.debug(TAG, "SendAudioMsg: 录音文件<" + filePath + ">已写入sd卡");
				if (recordedEnough) {
					this.listener.onFileReady(recordFile, recordFile.length(), recordedSeconds, filePath);
				}
			}

		} catch (FileNotFoundException e) {
			PrinofenLog.error(TAG, "writDataToFile FileNotFoundException" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			PrinofenLog.error(TAG, "writDataToFile IOException" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Get sound level in a audio buffer. */
	private byte computeLevel(int remainder, byte[] frame) {
		// The parameter is a byte count. Two bytes make one sample, so 320 bytes give 160 samples,
		// and an odd trailing byte is ignored.
		int length = remainder / 2;
		short shortFrame[] = new short[length];
		int index = 0;
		int i = 0;
		do {
			if (i >= shortFrame.length)
				break;
			byte src[] = new byte[2];
			src[0] = frame[index];
			src[1] = frame[index + 1];
			shortFrame[i] = ByteUtil.bytesToShort(src, 0);
			index += 2;
			i++;
		} while (true);
		int level = TimeUtils.calculateVolume(shortFrame, shortFrame.length);
		return (byte) level;
	}

	public void cancel() {
		synchronized (timer) {
			timer.cancel();
			timerCancelled = true;
		}
	}

	/**
	 * 获得实际录制的时间
	 */
	private long getRecordedSeconds() {
		long byteAllSize = FRAME_BUFFER_SIZE * frames.size();
		double time = byteAllSize / 148L / 8.0 + 0.15;
		// Elapsed time is 62 minus the seconds remaining, so 50 remaining gives 12. The result is
		// also kept for onFileReady.
		long timeValue = 62 - remainingSeconds;
		recordedSeconds = timeValue;
		PrinofenLog.debug(TAG, "STATE_AUDIO_RECORD_FINISH =========byteAllSize =" + byteAllSize);
		PrinofenLog.debug(TAG, "STATE_AUDIO_RECORD_FINISH =========mTime =" + recordedSeconds + " --- time = " + time + " -- timeValue = " + timeValue);
		return recordedSeconds;
	}

	/**
	 * Releasing input makes pending reads return -1, which ends the loop. onSaveDecision(true)
	 * means give up: under a second was recorded and the first read had not already ended the
	 * recording.
	 */
	public void stopRecording() {
		synchronized (lock) {
			state = STATE_STOPPED;
			if (input != null) {
				input.release();
			}
			if (input != null) {
				listener.onSaveDecision(!recordedEnough && !readEnded);
			}
			if (!recordedEnough && recordFile != null && recordFile.exists()) {
				recordFile.delete();
			}
		}
	}

	/**
	 * Same as stopRecording, except the listener is not asked whether to save and the recording is
	 * dropped whatever its length, so no file is written or reported ready.
	 */
	public void discardRecording() {
		synchronized (lock) {
			state = STATE_STOPPED;
			recordedEnough = false;
			if (input != null) {
				input.release();
			}
			if (!recordedEnough && recordFile != null && recordFile.exists()) {
				recordFile.delete();
			}
		}
	}

	/**
	 * Copies the PCM unchanged from index 0, ignoring both offsets. The returned length is taken
	 * by the caller as the encoded size.
	 */
	public final int encodeFallback(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) {
		System.arraycopy(input, 0, output, 0, inputLength);
		return inputLength;
	}
}
