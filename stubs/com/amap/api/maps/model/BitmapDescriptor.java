package com.amap.api.maps.model;

/**
 * Stand-in for AMap's marker image (the AMap SDK is not served here): the drawable resource it
 * comes from. Nothing is drawn with it.
 */
public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
