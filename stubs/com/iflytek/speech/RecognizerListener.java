package com.iflytek.speech;

import java.util.ArrayList;

/**
 * Stand-in for the iFlytek speech SDK's recognition listener. onEnd(null) ends a success.
 */
public interface RecognizerListener {

	void onBeginOfSpeech();

	void onVolumeChanged(int volume);

	void onEndOfSpeech();

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);

	void onCancel();
}
