package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for AMap's location manager (the AMap SDK is not served here). It hands requests on
 * to Android's LocationManager: "lbs" is the network provider, with GPS added when GPS is enabled
 * here. Each fix is reverse-geocoded with the platform's Geocoder (province and city, when it
 * has any) and reported as an AMapLocation on the main thread. A minimum time of -1 asks for one
 * fix: the last known one if there is any, else the next, else a timeout error after 30 s. With
 * no usable provider, or without permission, an error fix is reported. Each getInstance gives the
 * caller its own proxy, so destroy() ends only that caller's requests.
 */
public class LocationManagerProxy {

	private static final long SINGLE_FIX_TIMEOUT = 30000;

	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		removeUpdates(listener);
		Request request = new Request(listener, minTime == -1);
		requests.put(listener, request);
		request.start(provider, Math.max(minTime, 0), minDistance);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = requests.remove(listener);
		if (request != null) {
			request.stop();
		}
	}

	public void destroy() {
		for (Request request : new ArrayList<Request>(requests.values())) {
			request.stop();
		}
		requests.clear();
	}

	private List<String> platformProviders(String provider) {
		List<String> names = new ArrayList<String>();
		if (LocationProviderProxy.AMapNetwork.equals(provider)) {
			names.add(LocationManager.NETWORK_PROVIDER);
			if (gpsEnable) {
				names.add(LocationManager.GPS_PROVIDER);
			}
		} else {
			names.add(provider);
		}
		List<String> usable = new ArrayList<String>();
		for (String name : names) {
			if (manager != null && manager.getAllProviders().contains(name)
					&& manager.isProviderEnabled(name)) {
				usable.add(name);
			}
		}
		return usable;
	}

	private AMapLocation locate(Location fix) {
		String province = null;
		String city = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(
						fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					province = found.get(0).getAdminArea();
					city = found.get(0).getLocality();
				}
			} catch (Exception e) {
				// no address for this fix: it is still a good fix
			}
		}
		return new AMapLocation(fix, province, city);
	}

	/** One listener's request: the platform listener it holds and, for a single fix, the timeout. */
	private class Request implements LocationListener, Runnable {

		private final AMapLocationListener listener;
		private final boolean single;
		private boolean active;

		Request(AMapLocationListener listener, boolean single) {
			this.listener = listener;
			this.single = single;
		}

		void start(String provider, long minTime, float minDistance) {
			List<String> providers = platformProviders(provider);
			active = true;
			try {
				if (providers.isEmpty()) {
					fail(provider, AMapException.NO_PROVIDER, "no location provider enabled");
					return;
				}
				if (single) {
					for (String name : providers) {
						final Location last = manager.getLastKnownLocation(name);
						if (last != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									onLocationChanged(last);
								}
							});
							return;
						}
					}
					handler.postDelayed(this, SINGLE_FIX_TIMEOUT);
				}
				for (String name : providers) {
					manager.requestLocationUpdates(name, minTime, minDistance, this, Looper.getMainLooper());
				}
			} catch (SecurityException e) {
				handler.removeCallbacks(this);
				manager.removeUpdates(this);
				fail(provider, AMapException.NO_PROVIDER, "no permission for location");
			}
		}

		void stop() {
			active = false;
			handler.removeCallbacks(this);
			if (manager != null) {
				manager.removeUpdates(this);
			}
		}

		private void fail(String provider, final int code, final String message) {
			final AMapLocation error = new AMapLocation(provider, code, message);
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver(error);
				}
			});
		}

		private void deliver(AMapLocation location) {
			if (!active) {
				return;
			}
			if (single) {
				stop();
				if (requests.get(listener) == this) {
					requests.remove(listener);
				}
			}
			listener.onLocationChanged(location);
		}

		/** The single fix did not come in time. */
		@Override
		public void run() {
			deliver(new AMapLocation(LocationProviderProxy.AMapNetwork, AMapException.TIMEOUT,
					"location timed out"));
		}

		@Override
		public void onLocationChanged(Location location) {
			if (active) {
				deliver(locate(location));
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
