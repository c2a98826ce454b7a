package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's map view (the AMap SDK is not served here): a plain FrameLayout, light grey,
 * that holds its AMap and draws no map. It reports the map loaded after onCreate, keeps the camera
 * across onSaveInstanceState/onCreate, turns taps into map taps, and on onDestroy stops the map's
 * camera move and "my location".
 */
public class MapView extends FrameLayout {

	private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

	private final AMap map = new AMap();
	private float downX;
	private float downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getBackground() == null) {
			setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE8));
		}
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			double[] saved = savedInstanceState.getDoubleArray(KEY_CAMERA);
			if (saved != null) {
				map.restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]));
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				map.loaded();
			}
		});
	}

	public void onResume() {
		// no renderer to resume
	}

	public void onPause() {
		// no renderer to pause
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = map.getCameraPosition();
		outState.putDoubleArray(KEY_CAMERA,
				new double[] { camera.target.latitude, camera.target.longitude, camera.zoom });
	}

	public void onDestroy() {
		map.destroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Unlike AMap's view, drags and pinches never move the camera here. Only a press released
		// within the touch slop counts, and it counts as a tap.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
				map.tap(event.getX(), event.getY(), getWidth(), getHeight(),
						getResources().getDisplayMetrics().density);
			}
			return true;
		default:
			return true;
		}
	}
}
