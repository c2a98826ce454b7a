package com.amap.api.location;

/**
 * Stand-in for AMap's provider names (the AMap SDK is not served here). "lbs" is network location;
 * LocationManagerProxy hands it to the platform's network provider.
 */
public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";
}
