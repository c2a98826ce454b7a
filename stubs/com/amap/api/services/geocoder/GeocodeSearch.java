package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's geocoding service (the AMap SDK is not served here). The app implements
 * its result listener only and starts no search, so only the listener is here.
 */
public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		/** rCode 0 is success. */
		void onGeocodeSearched(GeocodeResult result, int rCode);

		/** rCode 0 is success. */
		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}
}
