package com.iflytek.speech;

/**
 * Stand-in for the iFlytek speech SDK's result: a piece of recognised text.
 */
public class RecognizerResult {

	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
