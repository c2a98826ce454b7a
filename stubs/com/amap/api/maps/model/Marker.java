package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for AMap's marker (the AMap SDK is not served here). It sits in its map's marker list,
 * whose order is the drawing order (last on top), and carries its position, image and the object
 * the app attaches. Nothing is drawn.
 */
public class Marker {

	private final List<Marker> mapMarkers;
	private final LatLng position;
	private final boolean draggable;
	private BitmapDescriptor icon;
	private Object object;

	/** Made by AMap.addMarker, which passes its marker list. */
	public Marker(List<Marker> mapMarkers, MarkerOptions options) {
		this.mapMarkers = mapMarkers;
		this.position = options.position;
		this.icon = options.icon;
		this.draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void setToTop() {
		if (mapMarkers.remove(this)) {
			mapMarkers.add(this);
		}
	}

	public void remove() {
		mapMarkers.remove(this);
	}
}
