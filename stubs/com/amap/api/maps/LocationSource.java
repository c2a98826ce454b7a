package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap's "my location" source (the AMap SDK is not served here): the map activates
 * the source when "my location" is turned on, and the source hands its fixes to the map through
 * the listener it was given.
 */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
