package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's located fix (the AMap SDK is not served here): a platform Location with the
 * address parts the platform's geocoder found for it (province, city), and an error state. The
 * platform's geocoder gives no city (telephone area) code, so that stays null.
 */
public class AMapLocation extends Location {

	private final AMapException exception;
	private String province;
	private String city;

	/** A fix from the platform. */
	public AMapLocation(Location fix, String province, String city) {
		super(fix);
		this.exception = new AMapException(AMapException.NO_ERROR, "success");
		this.province = province;
		this.city = city;
	}

	/** A failed attempt. */
	public AMapLocation(String provider, int errorCode, String errorMessage) {
		super(provider);
		this.exception = new AMapException(errorCode, errorMessage);
	}

	public AMapException getAMapException() {
		return exception;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return null;
	}
}
