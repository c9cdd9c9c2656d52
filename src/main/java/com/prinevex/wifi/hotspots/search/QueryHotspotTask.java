/*
 * Runs a nearby-hotspot search off the main thread for the first MapLatLng passed to execute,
 * using its lng, lat and distance. Results and the missing-database failure go to the
 * SearchCallBack directly from the background thread. Cancellation reports SEARCH_FAIL from
 * onCancelled.
 */
package com.prinevex.wifi.hotspots.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.prinevex.wifi.hotspots.Hotspot;
import com.prinevex.wifi.hotspots.MapLatLng;

import java.io.FileNotFoundException;
import java.util.List;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class QueryHotspotTask extends AsyncTask<MapLatLng, Integer, List<Hotspot>>{

	private Context mContext;
	private SearchCallBack mCallBack;
	private SearchHotspot searchHotspot;
	
	private List<Hotspot> hotspotsList;
	
	public QueryHotspotTask(Context mContext, SearchHotspot searchHotspot, SearchCallBack mCallBack){
		this.mContext = mContext;
		this.mCallBack = mCallBack;
		this.searchHotspot = searchHotspot;
	}
	
	@Override
	protected List<Hotspot> doInBackground(MapLatLng... latlng) {
		
		// Only the first argument is read; any further MapLatLng values are ignored.
		MapLatLng mll = latlng[0];
		try {
			this.hotspotsList = searchHotspot.queryHotspotsByLatLngDis(mll.getLng(), mll.getLat(), mll.getDistance());
			// Runs on the worker thread, so any UI work in searchSuccess must be posted to the
			// main thread.
			mCallBack.searchSuccess(hotspotsList);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mCallBack.searchFail(SearchHotspot.NO_HOTSPOTS_DB);
		}

		// Null when the hotspot file is missing, because the assignment above never ran.
		return hotspotsList;
		
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		mCallBack.searchFail(SearchHotspot.SEARCH_FAIL);
	}

	@Override
	protected void onPostExecute(List<Hotspot> result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
