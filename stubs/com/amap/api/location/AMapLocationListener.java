package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's location listener (the AMap SDK is not served here): a platform location
 * listener that also receives AMap's located fix.
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
