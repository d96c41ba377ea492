package com.founder.BinaryLib;

/**
 * Stand-in for the Founder native binarisation library. It turns the luma plane of a frame into
 * black and white in place, with a global threshold chosen by Otsu's method, so a second decoding
 * attempt sees a clean image.
 */
public class BinaryByFounderInterface {

	public static int BinaryByFounder(byte[] data, int width, int height) {
		int size = width * height;
		if (data == null || size <= 0 || data.length < size) {
			return -1;
		}
		int[] histogram = new int[256];
		long sum = 0;
		for (int i = 0; i < size; i++) {
			int y = data[i] & 0xFF;
			histogram[y]++;
			sum += y;
		}
		long sumBelow = 0;
		int countBelow = 0;
		double best = -1;
		int threshold = 128;
		for (int t = 0; t < 256; t++) {
			countBelow += histogram[t];
			if (countBelow == 0) {
				continue;
			}
			int countAbove = size - countBelow;
			if (countAbove == 0) {
				break;
			}
			sumBelow += (long) t * histogram[t];
			double meanBelow = (double) sumBelow / countBelow;
			double meanAbove = (double) (sum - sumBelow) / countAbove;
			double between = (double) countBelow * countAbove * (meanBelow - meanAbove) * (meanBelow - meanAbove);
			if (between > best) {
				best = between;
				threshold = t;
			}
		}
		for (int i = 0; i < size; i++) {
			data[i] = (byte) ((data[i] & 0xFF) <= threshold ? 0 : 255);
		}
		return threshold;
	}
}
