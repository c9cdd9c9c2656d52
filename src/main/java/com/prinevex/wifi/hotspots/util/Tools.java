/*
 * Haversine formula on a sphere of radius 6371 km; note that both latitudes come before both
 * longitudes in the parameters.
 */
package com.prinevex.wifi.hotspots.util;

public final class Tools {
	/** Great-circle distance in km between (lat1, lng1) and (lat2, lng2). */
	public static double getDistatce(double lat1, double lat2, double lng1, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// atan2 of sqrt(a) and sqrt(1-a) gives half the central angle; two points one degree of
		// latitude apart yield about 111.2 km.
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
