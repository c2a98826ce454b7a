package com.amap.api.services.geocoder;

/**
 * Stand-in for the address found by AMap's reverse geocoding (the AMap SDK is not served here):
 * the whole address and its city.
 */
public class RegeocodeAddress {

	private final String formatAddress;
	private final String city;

	public RegeocodeAddress(String formatAddress, String city) {
		this.formatAddress = formatAddress;
		this.city = city;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}
}
