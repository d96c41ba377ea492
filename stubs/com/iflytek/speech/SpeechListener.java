package com.iflytek.speech;

import android.os.Bundle;

/**
 * Stand-in for the iFlytek speech SDK's listener of login and upload requests.
 */
public interface SpeechListener {

	void onEvent(int eventType, Bundle params);

	void onData(byte[] data);

	void onEnd(SpeechError error);
}
