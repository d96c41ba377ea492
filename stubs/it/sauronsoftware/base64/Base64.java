package it.sauronsoftware.base64;

/**
 * Stand-in for the sauronsoftware Base64 library: decoding is handed on to android.util.Base64.
 */
public class Base64 {

	public static byte[] decode(byte[] bytes) {
		return android.util.Base64.decode(bytes, android.util.Base64.DEFAULT);
	}
}
