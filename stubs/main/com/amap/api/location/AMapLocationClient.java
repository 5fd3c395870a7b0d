// Stand-in for the AMap location SDK's client (a device and its server): startLocation reads the
// device's last fix from Android's LocationManager (GPS, then network) and hands one AMapLocation
// to the listener on the main looper. Province and city need AMap's server and stay unknown.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener = null;

	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			if (mListener != null)
				mListener.onLocationChanged(readFix());
		}
	};

	public AMapLocationClient(Context context) {
		mContext = context;
	}

	/** The device gives its one latest fix whatever the option asks, so the option changes nothing. */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void startLocation() {
		mHandler.post(mDeliver);
	}

	public void stopLocation() {
		mHandler.removeCallbacks(mDeliver);
	}

	public void onDestroy() {
		stopLocation();
		mListener = null;
	}

	private AMapLocation readFix() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null)
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (fix == null)
			return new AMapLocation(1, "no location fix", "neither GPS nor network has a last known location");
		return new AMapLocation(fix.getLatitude(), fix.getLongitude());
	}
}
