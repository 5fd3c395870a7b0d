// Stand-in for the AMap location SDK's distance helper: the great-circle (haversine) distance on
// a sphere of the Earth's mean radius.
package com.amap.api.location;

public class CoordinateConverter {

	private static final double EARTH_RADIUS_METRES = 6371008.8;

	public static float calculateLineDistance(DPoint from, DPoint to) {
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double sinLat = Math.sin((lat2 - lat1) / 2);
		double sinLon = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
		double a = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
		return (float) (2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a)));
	}
}
