package cn.com.prinofen.common;

import android.content.Context;

/**
 * Tells which carrier a mainland China mobile number belongs to from its first three digits
 * (the number segment). A leading country code 86 is ignored; anything that is not an 11-digit
 * number starting with 1 belongs to no carrier.
 */
public final class CarrierChecker {

	private static final int[] CMCC_SEGMENTS = { 134, 135, 136, 137, 138, 139, 147, 148, 150, 151, 152, 157, 158, 159,
			172, 178, 182, 183, 184, 187, 188, 195, 197, 198 };
	private static final int[] CUCC_SEGMENTS = { 130, 131, 132, 145, 146, 155, 156, 166, 167, 171, 175, 176, 185, 186, 196 };
	private static final int[] CT_SEGMENTS = { 133, 149, 153, 162, 173, 174, 177, 180, 181, 189, 190, 191, 193, 199 };

	private CarrierChecker() {
	}

	public static boolean isCmccNumber(Context context, long number) {
		return inSegments(number, CMCC_SEGMENTS);
	}

	public static boolean isCmccSubscriber(Context context, long number) {
		return inSegments(number, CMCC_SEGMENTS);
	}

	public static boolean isChinaMobile(Context context, long number) {
		return inSegments(number, CMCC_SEGMENTS);
	}

	public static boolean isMobileCarrier(Context context, long number) {
		return inSegments(number, CMCC_SEGMENTS);
	}

	public static boolean isCuccSubscriber(Context context, long number) {
		return inSegments(number, CUCC_SEGMENTS);
	}

	public static boolean isCtSubscriber(Context context, long number) {
		return inSegments(number, CT_SEGMENTS);
	}

	private static boolean inSegments(long number, int[] segments) {
		if (number >= 8610000000000L && number < 8620000000000L) {
			number -= 8600000000000L;
		}
		if (number < 10000000000L || number >= 20000000000L) {
			return false;
		}
		int segment = (int) (number / 100000000L);
		for (int s : segments) {
			if (s == segment) {
				return true;
			}
		}
		return false;
	}
}
