package com.amap.api.maps;

/**
 * Stand-in for AMap's map controls settings (the AMap SDK is not served here): it keeps what is
 * set; no controls are drawn.
 */
public class UiSettings {

	/**
	 * AMap's UiSettings has getters such as isZoomControlsEnabled; here nothing that is set can be
	 * read back.
	 */
	private boolean myLocationButtonEnabled;
	private boolean zoomControlsEnabled = true;
	private boolean compassEnabled;
	private boolean scaleControlsEnabled;
	private boolean tiltGesturesEnabled = true;
	private boolean rotateGesturesEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
