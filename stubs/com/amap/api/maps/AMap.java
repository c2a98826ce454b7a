package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map controller (the AMap SDK is not served here). It keeps the camera, the
 * markers, the "my location" state and the listeners the app sets, and draws nothing. A camera
 * move reports onCameraChange when it starts and, after its duration on the main thread,
 * takes the new position and reports onCameraChangeFinish; a new move cancels one still running.
 * With "my location" on, the location source is activated and its fixes are kept. Taps on the
 * MapView reach the marker under them or, failing that, the map click listener, with the point
 * found by the Web Mercator projection around the camera.
 */
public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;

	private static final long DEFAULT_DURATION = 250;
	/** The camera a new map starts with: Beijing, at city zoom. */
	private static final CameraPosition START = new CameraPosition(new LatLng(39.9042, 116.4074), 10f);
	/** How near to a marker's point (in dp) a tap selects it. */
	private static final float MARKER_TOUCH_DP = 24f;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = START;
	private CameraMove move;

	private MyLocationStyle myLocationStyle;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private Location myLocation;
	private final LocationSource.OnLocationChangedListener myLocationListener =
			new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					if (myLocationEnabled) {
						myLocation = location;
					}
				}
			};

	private OnMapClickListener mapClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapLoadedListener mapLoadedListener;

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (myLocationEnabled && locationSource != null) {
			locationSource.activate(myLocationListener);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
				myLocation = null;
			}
		}
	}

	/**
	 * Kept but never read. AMap's locate type moves the camera to the first fix; here the camera
	 * stays where it is.
	 */
	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, DEFAULT_DURATION, null);
	}

	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		if (move != null) {
			move.cancel();
		}
		move = new CameraMove(update.position, callback);
		if (cameraChangeListener != null) {
			// Called once, with the old position. AMap reports onCameraChange repeatedly while the
			// camera moves, but here the position only jumps at the end.
			cameraChangeListener.onCameraChange(camera);
		}
		handler.postDelayed(move, durationMs);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	void restoreCamera(CameraPosition position) {
		camera = position;
	}

	void loaded() {
		if (mapLoadedListener != null) {
			mapLoadedListener.onMapLoaded();
		}
	}

	/** A tap at (x, y) px on a map view of the given size. */
	void tap(float x, float y, int width, int height, float density) {
		double worldSize = 256 * density * Math.pow(2, camera.zoom);
		double[] centre = project(camera.target, worldSize);
		double limit = MARKER_TOUCH_DP * density;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			if (marker.getPosition() == null) {
				continue;
			}
			double[] p = project(marker.getPosition(), worldSize);
			double dx = p[0] - centre[0] + width / 2.0 - x;
			double dy = p[1] - centre[1] + height / 2.0 - y;
			if (Math.hypot(dx, dy) <= limit) {
				if (markerClickListener != null) {
					// The listener's result is ignored. In AMap, returning false lets the map
					// centre on the marker and open its info window.
					markerClickListener.onMarkerClick(marker);
				}
				return;
			}
		}
		if (mapClickListener != null) {
			double px = centre[0] + x - width / 2.0;
			double py = centre[1] + y - height / 2.0;
			double lng = px / worldSize * 360 - 180;
			double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / worldSize))));
			mapClickListener.onMapClick(new LatLng(lat, lng));
		}
	}

	private static double[] project(LatLng point, double worldSize) {
		double sin = Math.sin(Math.toRadians(point.latitude));
		double x = (point.longitude + 180) / 360 * worldSize;
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
		return new double[] { x, y };
	}

	void destroy() {
		if (move != null) {
			move.cancel();
			move = null;
		}
		setMyLocationEnabled(false);
	}

	/** One running camera move. */
	private class CameraMove implements Runnable {

		private final CameraPosition target;
		private final CancelableCallback callback;

		CameraMove(CameraPosition target, CancelableCallback callback) {
			this.target = target;
			this.callback = callback;
		}

		void cancel() {
			handler.removeCallbacks(this);
			if (callback != null) {
				callback.onCancel();
			}
		}

		@Override
		public void run() {
			move = null;
			camera = target;
			if (cameraChangeListener != null) {
				cameraChangeListener.onCameraChangeFinish(camera);
			}
			if (callback != null) {
				callback.onFinish();
			}
		}
	}
}
