package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's map utilities (the AMap SDK is not served here): the distance between two
 * points, in metres, on the WGS84 ellipsoid (the platform's Location.distanceBetween).
 */
public class AMapUtils {

	public static float calculateLineDistance(LatLng from, LatLng to) {
		float[] results = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
		return results[0];
	}
}
