// Stand-in for the AMap location SDK's request options; the stand-in client reads none of them.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
	private boolean mOnceLocationLatest = false;

	public void setLocationMode(AMapLocationMode mode) {
		mLocationMode = mode;
	}

	public void setOnceLocationLatest(boolean onceLatest) {
		mOnceLocationLatest = onceLatest;
	}
}
