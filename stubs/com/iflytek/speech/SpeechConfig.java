package com.iflytek.speech;

/**
 * Stand-in for the iFlytek speech SDK's settings: the audio sample rates.
 */
public class SpeechConfig {

	public static enum RATE {
		rate8k, rate16k
	}
}
