package com.amap.api.services.geocoder;

import java.util.List;

/**
 * Stand-in for the result of AMap's geocoding (the AMap SDK is not served here): the addresses
 * found.
 */
public class GeocodeResult {

	private final List<GeocodeAddress> geocodeAddressList;

	public GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
		this.geocodeAddressList = geocodeAddressList;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return geocodeAddressList;
	}
}
