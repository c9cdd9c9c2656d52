/*
 * Lazily created singleton that wraps a Baidu LocationClient and fans each fix out to registered
 * LocationNotify listeners. startLocationService builds the client once, registers this object as
 * its listener, applies the options and starts it. Each received fix stops the client, writes
 * latitude and longitude into the GPS object from Utils.getGpsInfo(), and passes that object to
 * every listener. unRegisteLocationNotify removes a listener and, once none remain, stops and
 * drops the client, so the next start builds a new one. Only getInstance is synchronized;
 * notifyList is a plain ArrayList.
 */
package com.huawei.cloudwifi.util.gps;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyLocationUtils implements BDLocationListener
{
  private static final String TAG = "MyLocationUtils";
	
	private static MyLocationUtils mInstance = null;

	private LocationClient mLocationClient = null;
	private List notifyList = null;

	private MyLocationUtils()
	{
		this.notifyList = new ArrayList();
	}

	public static synchronized MyLocationUtils getInstance()
	{
		// The synchronized check-then-create keeps a single instance even when several threads
		// call this at once.
		if (mInstance == null)
		{
			mInstance = new MyLocationUtils();
		}
		return mInstance;
	}

	private void notifyLocation(GPS gps)
	{
		LogUtil.printInfoLog(TAG, " notifyLocation ");
		// A copy is iterated, so a listener may register or unregister from inside its callback.
		Iterator iterator = new ArrayList(this.notifyList).iterator();
		while (iterator.hasNext())
		{
			LocationNotify locationNotify = (LocationNotify) iterator.next();
			locationNotify.onReceiveLocation(gps);
		}
	}

	private void setLocationOption()
	{
		LogUtil.printInfoLog(TAG, "setLocationOption");
		LocationClientOption option = new LocationClientOption();
		// bd09ll asks for latitude and longitude in Baidu's own coordinate system, and these are
		// the values copied into the GPS object.
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setOpenGps(false);
		option.setPriority(2);
		option.setPoiNumber(10);
		option.disableCache(true);
		this.mLocationClient.setLocOption(option);
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		LogUtil.printInfoLog(TAG, "onReceiveLocation");
		if (this.mLocationClient != null)
		{
			// Stopping on every callback makes each start a single request. A null location still
			// stops the client and notifies no one.
			this.mLocationClient.stop();
		}
		if (location == null)
		{
			LogUtil.printErrorLog(TAG, "onReceiveLocation location is null");
			return;
		}
		// The fix is written into the shared object returned by Utils.getGpsInfo(), and that same
		// object, not a copy, is handed to the listeners.
		Utils.getGpsInfo().setLatitude(String.valueOf(location.getLatitude()));
		Utils.getGpsInfo().setLongitude(String.valueOf(location.getLongitude()));
		LogUtil.printInfoLog(TAG, "onReceiveLocation Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude() + " pro: " + location.getProvince());
		notifyLocation(Utils.getGpsInfo());
	}

	@Override
	public void onReceivePoi(BDLocation location)
	{
	}

	public void registeLocationNotify(LocationNotify notify)
	{
		LogUtil.printInfoLog(TAG, "registeLocationNotify locationNotifyt : " + notify);
		if (notify != null)
		{
			this.notifyList.add(notify);
		}
	}

	public void startLocationService(Context context)
	{
	  LogUtil.printInfoLog(TAG, "MyBroadcastReceiver startLocationService");
		// The client is created only while none exists, so repeated calls just call start on the
		// existing client.
		if (this.mLocationClient == null)
		{
			this.mLocationClient = new LocationClient(context);
			this.mLocationClient.registerLocationListener(this);
			setLocationOption();
		}
		this.mLocationClient.start();
	}

	public void unRegisteLocationNotify(LocationNotify notify)
	{
		if ((notify != null) && (this.notifyList.size() > 0))
		{
			// Removing a listener that was never registered leaves the list unchanged. The check
			// below still stops the client whenever the list is empty, even for a null argument.
			this.notifyList.remove(notify);
		}
		// The client is stopped and dropped once no listener remains registered.
		if (this.mLocationClient != null && this.notifyList.isEmpty())
		{
			this.mLocationClient.stop();
			this.mLocationClient = null;
		}
		LogUtil.printInfoLog(TAG, "unRegisteLocationNotify size : " + this.notifyList.size());
	}
}
