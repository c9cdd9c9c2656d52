package com.prinevex.wifi.hotspots.util;

public final class MapConstants {
	/** City database, shipped in assets. */
	public static final String tbName = "city.db";
	/** Hotspot database, downloaded to the path given to SearchHotspot. */
	public static final String DATABASE_NAME = "hotspot.db";
}
