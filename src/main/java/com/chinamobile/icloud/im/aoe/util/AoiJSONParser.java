package com.chinamobile.icloud.im.aoe.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer to a device registration.
 */
public class AoiJSONParser {
	private int resultCode;

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * The numeric "result" of a JSON-RPC answer; 0 for an error answer or one that can't be read.
	 */
	public static AoiJSONParser parserResult(String result) {
		AoiJSONParser parser = new AoiJSONParser();
		try {
			parser.resultCode = new JSONObject(result).optInt("result", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parser;
	}
}
