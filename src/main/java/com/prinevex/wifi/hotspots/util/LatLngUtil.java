package com.prinevex.wifi.hotspots.util;

public final class LatLngUtil {
	/** Whether the point lies in the bounding box of mainland China. */
	public static boolean IsInChina(Double lng, Double lat) {
		return lng != null && lat != null && lng >= 73.66 && lng <= 135.05 && lat >= 3.86 && lat <= 53.55;
	}
}
