// Stand-in for the AMap location SDK's coordinate pair, in degrees.
package com.amap.api.location;

public class DPoint {

	final double latitude;
	final double longitude;

	public DPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
