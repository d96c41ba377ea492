package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one position fix, made by LocationClient.
 */
public class BDLocation {

	private final double latitude;

	private final double longitude;

	private final float radius;

	private final float derect;

	public BDLocation(double latitude, double longitude, float radius, float derect) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.derect = derect;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** Direction of travel in degrees. */
	public float getDerect() {
		return derect;
	}
}
