/*
 * A mutable bean filled field by field through setters. equals is not overridden, so two hotspots
 * are equal only when they are the same object.
 */
package com.prinevex.wifi.hotspots;

/**
 * One hotspot row; distance (km) is filled by the nearby queries.
 */
public class Hotspot {
	private int id;
	private String ssid;
	private String name;
	private double lng;
	private double lat;
	private String address;
	/**
	 * Starting at 0 rather than null means getDistance never returns null; a hotspot no distance
	 * query has touched reads as 0 km away.
	 */
	private Double distance = Double.valueOf(0);

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getDistance() {
		return distance;
	}

	/**
	 * Takes a primitive and boxes it, so null can never be stored here.
	 */
	public void setDistance(double distance) {
		this.distance = Double.valueOf(distance);
	}
}
