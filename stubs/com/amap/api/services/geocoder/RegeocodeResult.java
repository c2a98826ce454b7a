package com.amap.api.services.geocoder;

/**
 * Stand-in for the result of AMap's reverse geocoding (the AMap SDK is not served here).
 */
public class RegeocodeResult {

	private final RegeocodeAddress regeocodeAddress;

	public RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
