/*
 * Entry point for hotspot searches that combines a city database and a hotspot database.
 * Construction copies the city database from assets into the app's databases directory if it is
 * absent. It then builds a BaseDBHelper for that file and a HotspotBaseDBHelper for the hotspot
 * file under the caller's path. Country and city lookups go to the city helper. Coordinate
 * searches choose the HotspList_baidu query or the plain one based on LatLngUtil.IsInChina, and
 * searchNearbyHotspot runs that choice on a QueryHotspotTask. The location saved by
 * setLnglatOfLocation is what HotspotBaseDBHelper prefers when it measures distances.
 */
package com.prinevex.wifi.hotspots.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.prinevex.wifi.hotspots.BaseDBHelper;
import com.prinevex.wifi.hotspots.Hotspot;
import com.prinevex.wifi.hotspots.HotspotBaseDBHelper;
import com.prinevex.wifi.hotspots.MapLatLng;
import com.prinevex.wifi.hotspots.util.CommonUtils;
import com.prinevex.wifi.hotspots.util.LatLngUtil;
import com.prinevex.wifi.hotspots.util.MapConstants;
import com.prinevex.wifi.hotspots.util.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 热点搜索入口
 * 
 * 注意：
 * 1,城市数据库在构造时从assets复制到应用数据库目录
 * 2,热点数据库需事先放在构造时传入的路径下
 */
public class SearchHotspot {
	/** right **/
	// 找到热点数据 
	public static final int FOUND_HOTSPOTS_DATA = 0;
	// 无找热点数据
	public static final int NO_FOUND_HOTSPOTS_DATA = 1;
	// 没有热点数据库
	public static final int NO_HOTSPOTS_DB = 6;
	// 没有城市数据库
	public static final int NO_CITY_DB = 9;
	
	/** error **/
	// 服务器连接异常
	public static final int SERVER_EXCEPTION = 5;
	// 请求服务服务器失败
	public static final int REQUEST_FAIL = 4;
	// 搜索失败
	public static final int SEARCH_FAIL = 7;
	
	/** success **/
	// 搜索成功 
	public static final int SEARCH_SUCCESS = 8;
	
	protected String param;
	
	protected int dataVersionOfServer;
	protected String dataDownloadUrl;
	
	private Context mContext;
	private String dbPath;
	
	/**
	 * Helper for the city database, the file named MapConstants.tbName under DB_PATH.
	 */
	private BaseDBHelper cityDbhelper;
	/**
	 * Helper for the hotspot database, the file dbPath + MapConstants.DATABASE_NAME.
	 */
	private HotspotBaseDBHelper hotspotDbhelper;
	
	// APP的包名  
	private static String PACKAGE_NAME;
	// 数据库在手机里的路径  
	private static String DB_PATH;
	
	public SearchHotspot(Context context, String dbPath) {
		this.mContext = context;
		
		SearchHotspot.PACKAGE_NAME = context.getPackageName();
		// When getDataDirectory returns "/data", this gives "/data/data/<package>/databases/".
		SearchHotspot.DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + SearchHotspot.PACKAGE_NAME + "/databases/";

		// Copy failures are only printed, so construction continues even without a city database.
		this.openDatabase(context, SearchHotspot.DB_PATH, MapConstants.tbName);
		Log.e("SQL", SearchHotspot.DB_PATH);
		this.cityDbhelper = new BaseDBHelper(context, SearchHotspot.DB_PATH, MapConstants.tbName);
		CommonUtils.isZh(mContext);
		
		this.dbPath = dbPath;
		// dbPath is joined directly with the file name, so it needs a trailing separator; a
		// missing file only shows up as FileNotFoundException on the first hotspot query.
		this.hotspotDbhelper = new HotspotBaseDBHelper(context, dbPath, MapConstants.DATABASE_NAME);

	}

	/**
	 * 首次使用数据库
	 * @param context 
	 * @param dbPath 数据库放置的根目录
	 * @param dbName 数据库文件名
	 */
	private void openDatabase(Context context, String dbPath, String dbName) {
		try {   
	        File f = new File(dbPath);   
	        // mkdir creates only the last directory level; if a parent is missing, the directory
	        // stays absent and the copy below fails into the outer catch.
	        if (!f.exists()) {   
	            // 目录不存在的情况下，创建目录；
	        	// 存在的情况下不进行创建
	            f.mkdir();   
	        }  
	        
	        // 组装数据的完整路径
	        String fullPath = dbPath + dbName;   
	        File dbFile=new File(fullPath);
	        // The copy runs only when the file is absent, so an existing database is never
	        // overwritten.
	        if(!dbFile.exists()){
		        // 把数据库复制到指定目录
		        InputStream inS = CommonUtils.readAssets(context, dbName);   
		        FileOutputStream fos = null;
		        boolean copied = false;
		        try {
		        fos = new FileOutputStream(fullPath);

		        byte[] buffer = new byte[4096];   
		        int count = 0;
		        // read returns -1 at the end of the stream; each positive count writes that chunk
		        // of up to 4096 bytes.
		        while ((count = inS.read(buffer)) > 0) {   
		            fos.write(buffer, 0, count);   
		        }   
		        
		        fos.close();   
		        // Nulling fos keeps the finally block from closing it a second time; copied
		        // becomes true only after the whole stream is written.
		        fos = null;
		        copied = true;
		        } finally {
		            if (fos != null) {
		                try { fos.close(); } catch (IOException ignored) { }
		            }
		            if (inS != null) {
		                try { inS.close(); } catch (IOException ignored) { }
		            }
		            // A partial copy is deleted so the next construction tries again; the
		            // exception still reaches the outer catch, which skips the open below.
		            if (!copied) {
		                dbFile.delete();
		            }
		        }
	        }
	      
	        // Reached only when the file already existed or was fully copied; opening and closing
	        // it here means an unreadable file fails inside this try, where the error is printed.
	        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(fullPath, null);
	        database.close();   
	     
	    } catch (Exception e) {
	        e.printStackTrace();   
	    } 
	}
	
	/*********************************** 关于城市数据库的查询 **********************************************************************/
	
	/**
	 * 根据城市名称查询该城市的热点
	 * @param cityName
	 * 			zh 中文
	 * 			en 英文
	 * @param callBack
	 */
	private void queryCityInfoByCityName(String cityName, SearchCallBack callBack) {
		// Passes this so the city helper can call back into the search object.
		this.cityDbhelper.queryCityInfoByCityName(this, cityName, callBack);
	}
	
	/**
	 * Each call returns a new instance with its own Handler, so call it on a thread that has a
	 * Looper.
	 */
	public DownloadHotspots getDownloadHotspots(GetDownloadUrlCallBack callBack){
		return new DownloadHotspots(this.mContext, callBack);
	}
	
	/**
	 * 查询所有的国家
	 * @param callBack
	 */
	public void queryAllCountries(SearchCallBack callBack) {

		this.cityDbhelper.queryCountries(callBack);
	};
	
	/**
	 * 根据国家名称查询该国家下面的所有城市
	 * @param countryName
	 * @param callBack
	 */
	public void queryCitiesByCountryName(String countryName, SearchCallBack callBack) {

		this.cityDbhelper.queryCitiesByCountryName(countryName, callBack);
	};
	
	/*********************************** 关于热点数据库的查询 **********************************************************************/
	/**
	 * 根据城市查询该城市的热点
	 * @param cityName
	 * 			zh 中文
	 * 			en 英文
	 * @return 热点信息列表
	 * @throws FileNotFoundException 
	 */
	public List<Hotspot> queryHotspotByCityName(String cityName) throws FileNotFoundException {
		// 直接从热点数据库中查询该城市的热点信息
		return this.hotspotDbhelper.queryHotspotByCityName(cityName);
	}
	
	/**
	 * 根据经纬度点 
	 * 查询指定范围内的热点
	 * @param lng
	 * 		 经度
	 * @param lat
	 * 		纬度
	 * @param distance
	 * 		查询半径范围
	 * @return 热点信息列表
	 * @throws FileNotFoundException 
	 */
	public List<Hotspot> queryHotspotsByLatLngDis(Double lng, Double lat, float distance) throws FileNotFoundException {
		// 根据当前经纬度判断是否在中国境内，境内使用百度坐标表
		if (LatLngUtil.IsInChina(lng, lat)) {
			// Passing a null address means no address filter is applied.
			return hotspotDbhelper.queryHotspotsByLatLngDisOfBaidu(lng, lat, distance, null);
		} else {
			return hotspotDbhelper.queryHotspotsByLatLngDis(lng, lat, distance, null);
		}
	}
	
	/**
	 * 查询城市热点
	 * @param cityName
	 * @param callBack
	 */
	public void queryHotspotsOfCity(String cityName, SearchCallBack callBack) {
		// Public route to the private city-name lookup.
		this.queryCityInfoByCityName(cityName, callBack);
	}
	
	/********************************************* 其他 ****************************************************************************************************************/
	/**
	 * 清除定位经纬度
	 */
	public void removeLnglatOfLocation(){
		// Clears the saved location that HotspotBaseDBHelper prefers when it measures distances.
		PreferenceUtils.removeLngLatOfLocation(mContext);
	}
	
	/**
	 * 保存经纬度方法
	 * 
	 * @param lng_Lon
	 * @param lng_Lat
	 */
	public void setLnglatOfLocation(double lng_Lon, double lng_Lat) {

		// lng_Lon is the longitude and lng_Lat the latitude; when both are nonzero, later searches
		// measure distance from this point.
		PreferenceUtils.saveLng(mContext, lng_Lon);
		PreferenceUtils.saveLati(mContext, lng_Lat);
	}
	
	/**
	 * 
	 * @param mapLatLng
	 * @param distance
	 * @param callBack
	 */
	public void searchNearbyHotspot(MapLatLng mapLatLng, float distance, SearchCallBack callBack){
		// The distance is stored on the MapLatLng because the task receives only that object.
		mapLatLng.setDistance(distance);
		// AsyncTask must be created and executed on the main thread; results arrive through
		// callBack from the worker thread.
		new QueryHotspotTask(mContext, this, callBack).execute(mapLatLng);
	}
	
}
