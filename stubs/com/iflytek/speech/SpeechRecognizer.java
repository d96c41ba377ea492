package com.iflytek.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * Stand-in for the iFlytek cloud speech recogniser. Listening to the microphone is handed on to
 * the platform's speech recogniser (android.speech.SpeechRecognizer), in Mandarin, its callbacks
 * turned into the iFlytek ones; where the device has none, onEnd reports
 * SpeechError.ERROR_NO_RECOGNIZER. Recognising a stream of written audio needs the iFlytek
 * service, which cannot be had: the audio is taken, and onEnd reports ERROR_NO_RECOGNIZER.
 */
public class SpeechRecognizer {

	private static SpeechRecognizer instance;

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private android.speech.SpeechRecognizer platform;

	private RecognizerListener listener;

	private boolean streaming;

	private SpeechRecognizer(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Makes the recogniser that getRecognizer returns; params (the app id) are not needed. */
	public static synchronized SpeechRecognizer createRecognizer(Context context, String params) {
		if (instance == null) {
			instance = new SpeechRecognizer(context);
		}
		return instance;
	}

	public static synchronized SpeechRecognizer getRecognizer() {
		return instance;
	}

	/** The platform recogniser records at its own rate, and written audio is not recognised. */
	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void startListening(final RecognizerListener listener, String grammarType, String params, String grammar) {
		this.listener = listener;
		streaming = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!android.speech.SpeechRecognizer.isRecognitionAvailable(context)) {
					listener.onEnd(new SpeechError(SpeechError.ERROR_NO_RECOGNIZER, "no speech recogniser on this device"));
					return;
				}
				if (platform == null) {
					platform = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
				}
				platform.setRecognitionListener(new Bridge(listener));
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
				platform.startListening(intent);
			}
		});
	}

	public void recognizeStream(RecognizerListener listener, String grammarType, String params, String grammar) {
		this.listener = listener;
		streaming = true;
	}

	public void writeAudio(byte[] data, int offset, int length) {
	}

	public void stopListening() {
		final RecognizerListener target = listener;
		if (streaming) {
			streaming = false;
			if (target != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						target.onEnd(new SpeechError(SpeechError.ERROR_NO_RECOGNIZER, "no recogniser for written audio"));
					}
				});
			}
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (platform != null) {
					platform.stopListening();
				}
			}
		});
	}

	public void cancel() {
		final RecognizerListener target = listener;
		listener = null;
		streaming = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (platform != null) {
					platform.cancel();
				}
				if (target != null) {
					target.onCancel();
				}
			}
		});
	}

	/** Turns the platform's callbacks into the iFlytek ones. */
	private class Bridge implements RecognitionListener {

		private final RecognizerListener target;

		Bridge(RecognizerListener target) {
			this.target = target;
		}

		private boolean current() {
			return listener == target;
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
		}

		@Override
		public void onBeginningOfSpeech() {
			if (current()) {
				target.onBeginOfSpeech();
			}
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			if (current()) {
				target.onVolumeChanged(Math.max(0, Math.min(30, Math.round(rmsdB * 3))));
			}
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
			if (current()) {
				target.onEndOfSpeech();
			}
		}

		@Override
		public void onError(int error) {
			if (current()) {
				target.onEnd(new SpeechError(error, "speech recognition failed"));
			}
		}

		@Override
		public void onResults(Bundle results) {
			if (!current()) {
				return;
			}
			ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
			ArrayList<RecognizerResult> list = new ArrayList<RecognizerResult>();
			if (texts != null && !texts.isEmpty()) {
				list.add(new RecognizerResult(texts.get(0)));
			}
			target.onResults(list, true);
			target.onEnd(null);
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	}
}
