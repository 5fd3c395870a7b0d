// Stand-in for the AMap location SDK's result: a fix (error code 0) or an error.
package com.amap.api.location;

public class AMapLocation {

	private final int mErrorCode;
	private final String mErrorInfo;
	private final String mLocationDetail;
	private final double mLatitude;
	private final double mLongitude;

	AMapLocation(double latitude, double longitude) {
		this(0, "success", "", latitude, longitude);
	}

	AMapLocation(int errorCode, String errorInfo, String locationDetail) {
		this(errorCode, errorInfo, locationDetail, 0, 0);
	}

	private AMapLocation(int errorCode, String errorInfo, String locationDetail, double latitude, double longitude) {
		mErrorCode = errorCode;
		mErrorInfo = errorInfo;
		mLocationDetail = locationDetail;
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	public String getLocationDetail() {
		return mLocationDetail;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** Known only to AMap's server. */
	public String getProvince() {
		return null;
	}

	/** Known only to AMap's server. */
	public String getCity() {
		return null;
	}
}
