package com.prinevex.wifi.hotspots;

/**
 * A search centre and the radius (km) to search around it.
 */
public class MapLatLng {
	private Double lng;
	private Double lat;
	private float distance;

	public MapLatLng(double lng, double lat) {
		this.lng = Double.valueOf(lng);
		this.lat = Double.valueOf(lat);
	}

	public Double getLng() {
		return lng;
	}

	public Double getLat() {
		return lat;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}
}
