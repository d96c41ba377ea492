/*
 * Transcribes an AMR audio file to text through the iFlytek SpeechRecognizer by streaming the
 * file's bytes on a background thread while a listener collects the results. Files longer than 30
 * seconds are split into segment files by AmrFileUtils. After each segment succeeds, onEnd calls
 * recognizeFile again with a null path to stream the next one. Text from all segments accumulates
 * in resultBuffer and is delivered once through ResultCallback, after which reset clears the
 * shared state. getInstance keeps one shared instance and swaps in the newest callback on every
 * call.
 */
package cn.com.prinofen.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.prinofen.PrinofenLog;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 音频文件转文字
 *
 */
public class AudioFileToText {

	

	private final SpeechRecognizer recognizer;

	/**
	 * Static so getInstance can refresh it; recognizeFile needs it when splitting a long file.
	 */
	private static Context appContext;

	private ResultCallback callback;
	private int retryCount;
	/**
	 * Index into audioFiles of the segment being streamed; onEnd advances it after a success.
	 */
	private int segmentIndex;
	/**
	 * Null when the file was not split; the listener treats non-null as segmented mode.
	 */
	private String[] audioFiles;

	/**
	 * Collects text across every segment until notifyResult delivers it.
	 */
	private final StringBuilder resultBuffer = new StringBuilder();

	private final RecognizerListener listener = new RecognizerListener() {
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
			for (int i = 0; i < results.size(); i++) {
				RecognizerResult result = results.get(i);
				resultBuffer.append(result.text);
			}

			if (isLast) {
				if (audioFiles != null) {
					// Only the last segment's final result reports; with 3 segments that happens
					// when index 2 finishes.
					if (segmentIndex >= audioFiles.length - 1) {
						notifyResult();
					}
				} else {
					notifyResult();
				}
			}
		}

		private void notifyResult() {
			// 200 when any text was collected, 201 when the buffer is empty.
			int resultCode = !TextUtils.isEmpty(resultBuffer) ? 200 : 201;
			callback.onResult(resultBuffer.toString(), resultCode);

			// Clears the index, retry count, buffer and segment list so the next file starts
			// fresh.
			reset();
		}

		// With segments, a failed segment is retried once, and a second error reports the code and
		// resets. Without segments, the error is reported and state is reset. On success, onEnd
		// starts the next segment.
		public void onEnd(SpeechError error) {
			if (error != null) {
				if (audioFiles != null) {
					if (retryCount > 0) {
						callback.onResult(null, error.getErrorCode());
						reset();
					} else {
						retryCount += 1;
						// A null path makes recognizeFile reopen audioFiles[segmentIndex] rather
						// than split again.
						recognizeFile(null, segmentIndex);
					}
				} else {
					callback.onResult(null, error.getErrorCode());
					reset();
				}
			} else {
				if (audioFiles != null) {
					// When the index reaches the segment count, nothing more is started and
					// onResults has already reported.
					segmentIndex += 1;
					retryCount = 0;
					if (segmentIndex < audioFiles.length) {
						recognizeFile(null, segmentIndex);
					}
				}
			}
		}

		public void onBeginOfSpeech() {
		}

		public void onVolumeChanged(int volume) {
		}

		public void onEndOfSpeech() {
		}

		public void onCancel() {
		}
	};

	public AudioFileToText(Context context, ResultCallback callback) {
		appContext = context;
		StringBuilder param = new StringBuilder();
		param.append("appid=YOUR_APP_ID");
		recognizer = SpeechRecognizer.createRecognizer(context, param.toString());
		this.callback = callback;
	}

	private static AudioFileToText instance;

	public static AudioFileToText getInstance(Context context, ResultCallback callback) {
		appContext = context;
		if (instance == null) 
			instance = new AudioFileToText(context, callback);
		else
			instance.setCallback(callback);
		return instance;
	}

	private void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public interface ResultCallback {
		/**
		 * amr 编码
		 * 
		 * @param text
		 *            文本
		 * @param responseCode
		 *            结果码，SpeechError ，both negative error and HttpStatus
		 */
		void onResult(String text, int responseCode);

	}

	public void cancel() {
		recognizer.cancel();
	}

	/**
	 * Pass a path to start a new file, or null with an index to continue the current segments.
	 */
	public void recognizeFile(final String audioFile, final int segmentIndex) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream io = null;
				try {
					StringBuilder audioType = new StringBuilder();
					audioType.append("aue=amr;-1");
					recognizer.recognizeStream(listener, "sms", audioType.toString(), null);

					recognizer.setSampleRate(SpeechConfig.RATE.rate8k);
					if (audioFile == null) {
						if (audioFiles != null) {
							io = new FileInputStream(new File(audioFiles[segmentIndex]));
						}
					} else {
						// Integer division truncates, so 30999 gives 30 and that file is streamed
						// whole.
						int durationSeconds = AmrFileUtils.getAmrDuration(1,audioFile) / 1000;
						if (durationSeconds > 30) {
							// Assigning audioFiles here switches the listener into segmented mode.
							audioFiles = AmrFileUtils.splitAmrFile(appContext, audioFile, durationSeconds, segmentLength(durationSeconds));
							io = new FileInputStream(new File(audioFiles[segmentIndex]));
						} else {
							io = new FileInputStream(new File(audioFile));
						}
					}

					if (io == null) {
						PrinofenLog.warn("AudioFileToTextUtil", "recognizeVoice error: io=null");
						return;
					}
					byte[] buffer = new byte[1024];
					// Audio is fed in 1024-byte chunks with a 64 ms pause after each; the last
					// chunk of up to 1024 bytes is written below.
					while (io.available() > 1024) {
						int size = io.read(buffer, 0, 1024);
						recognizer.writeAudio(buffer, 0, size);
						Thread.sleep(64);
					}

					if (io.available() > 0) {
						if (1024 >= io.available()) {
							int size = io.read(buffer, 0, io.available());
							recognizer.writeAudio(buffer, 0, size);
						}
					}
					recognizer.stopListening();
				} catch (Exception e) {
					PrinofenLog.error("AudioFileToTextUtil", "Exception", e);
				} finally {
					if (io != null) {
						try {
							io.close();
						} catch (IOException e) {
							PrinofenLog.error("AudioFileToTextUtil", "IOException", e);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 31 to 59 gives half the duration (45 gives 22); otherwise a remainder mod 30 above 20 gives
	 * 30 (85 gives 30), else 25 (70 or 60 give 25).
	 */
	private int segmentLength(int durationSeconds) {
		int length;
		if (durationSeconds > 30 && durationSeconds < 60) {
			length = durationSeconds / 2;
		} else if (durationSeconds % 30 > 20) {
			length = 30;
		} else {
			length = 25;
		}
		return length;
	}

	private void reset() {
		retryCount = 0;
		segmentIndex = 0;
		if (resultBuffer.length() > 0) resultBuffer.replace(0, resultBuffer.length(), "");
		audioFiles = null;
	}
}
