package com.iflytek.speech;

/**
 * Stand-in for the iFlytek speech SDK's error: a code and a description.
 */
public class SpeechError extends Exception {

	/** No recogniser that can take the request is available on this device. */
	public static final int ERROR_NO_RECOGNIZER = 20001;

	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return getMessage() + " (" + errorCode + ")";
	}
}
