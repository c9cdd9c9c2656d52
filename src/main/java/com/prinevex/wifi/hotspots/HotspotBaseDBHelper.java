/*
 * Queries an existing hotspot SQLite file at a caller-given path and turns its rows into Hotspot
 * lists. Every query first gets the database from getDBInstance, which rejects a missing file and
 * reuses one static open connection until closeDb clears it. Because the path and connection are
 * static, the last constructed instance decides the file for all instances. The coordinate queries
 * filter a square box around a centre, measure each hotspot's distance from the saved location or
 * the centre, then sort ascending by that distance. Query errors are printed and the rows read so
 * far are returned.
 */
package com.prinevex.wifi.hotspots;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prinevex.wifi.hotspots.util.PreferenceUtils;
import com.prinevex.wifi.hotspots.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotspotBaseDBHelper extends SQLiteOpenHelper {

	/**
	 * Shared by every instance and overwritten by each constructor with sdcardPath + dbName, so
	 * sdcardPath must end with a separator: "/mnt/data/" + "hotspots.db" gives
	 * "/mnt/data/hotspots.db", while "/mnt/data" would give "/mnt/datahotspots.db".
	 */
	private static String path = null;

	private Context mContext;

	/**
	 * One connection shared by all instances, opened lazily by getDBInstance and released only by
	 * closeDb.
	 */
	private static SQLiteDatabase mDb;

	public HotspotBaseDBHelper(Context context, String sdcardPath, String dbName) {
		// Version 1 with an empty onCreate and onUpgrade; the queries below open the file by path
		// through getDBInstance, not through the helper's own database accessors.
		super(context, dbName, null, 1);
		// 构造方法主要获得数据库路径
		path = sdcardPath + dbName;
		Log.i("==", "path===" + sdcardPath);

		this.mContext = context;
	}

	/**
	 * 开启或创建数据库 	 
	 */
	private SQLiteDatabase getDBInstance(String path) throws FileNotFoundException {
		File dbFile = new File(path);
		// The existence check comes first, so openOrCreateDatabase never makes a new empty file
		// here; callers get FileNotFoundException instead.
		if (!dbFile.exists()) {
			throw new FileNotFoundException();
		}
		
		boolean toOpenNewDb = false;
		if (mDb == null) {
			toOpenNewDb = true;
		} else {
			if (!mDb.isOpen()) {
				toOpenNewDb = true;
			}
		}
		// Reopens when no connection exists yet or the previous one was closed, for example after
		// closeDb.
		if (toOpenNewDb) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			mDb = db;
			return db;
		}
		return mDb;
	}

	/**
	 * 关闭数据库
	 */
	public static void closeDb() {
		try {
			if (mDb != null) {
				if (mDb.isOpen()) {
					mDb.close();
				}
			}
			
			// Nulls the field even when the connection was already closed, so the next
			// getDBInstance opens a fresh one; any exception from close is printed and swallowed.
			mDb = null;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************************** 操作HotspList的查询 **********************************************************************************/
	public List<Hotspot> queryHotspotByCityName(String cityName) throws FileNotFoundException {

		SQLiteDatabase db = getDBInstance(path);

		List<Hotspot> hotspList = new ArrayList<Hotspot>();

		Cursor cursor = null;
		// Keeps only hotspots whose AdmDivPub entry at Level 4 matches the name by prefix; the
		// join condition sits in the WHERE clause.
		String sql = "select h.Id,h.ssid,h.name,h.Lng,h.Lat,h.address from HotspList h Left join AdmDivPub a "
				+ "where h.AdmDivIdOfCity=a.Id and a.Level=4 and a.Name like ? ";

		try {
			// A cityName of "Shen" binds as "Shen%", matching every name that starts with it; the
			// value is bound as an argument, not spliced into the SQL.
			cursor = db.rawQuery(sql, new String[] { cityName + "%" });
			while (cursor.moveToNext()) {

				Hotspot hotspotData = new Hotspot();

				// 列顺序：Id,ssid,name,Lng,Lat,address
				hotspotData.setId(cursor.getInt(0));
				hotspotData.setSsid(cursor.getString(1));
				hotspotData.setName(cursor.getString(2));
				hotspotData.setLng(cursor.getDouble(3));
				hotspotData.setLat(cursor.getDouble(4));
				hotspotData.setAddress(cursor.getString(5));

				hotspList.add(hotspotData);

			}
		} catch (Exception e) {
			// On any exception, the rows added before it are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 最后返回数据
		return hotspList;
	}

	/**
	 * 根据查询范围查询Hotspot
	 * 
	 * @param lng
	 *            中心点Lng
	 * @param lat
	 *            中心点的Lat 
	 * @param distance
	 *            查询范围
	 * @param address
	 *            地址关键字，可为空
	 * @return 按距离排序的热点列表
	 * @throws FileNotFoundException 
	 */
	public List<Hotspot> queryHotspotsByLatLngDis(Double lng, Double lat, float distance, String address) throws FileNotFoundException {

		// Saved location from preferences; the loop uses it for distances only when both values
		// are nonzero.
		Double myLat = PreferenceUtils.getLati(mContext);
		Double myLng = PreferenceUtils.getLng(mContext);

		SQLiteDatabase db = getDBInstance(path);

		List<Hotspot> hotspList = new ArrayList<Hotspot>();

		// Half-width of the search box, in the same units as the Lat and Lng columns: a distance
		// of 5 gives 0.05, so rows need Lat within lat±0.05 and Lng within lng±0.05.
		Float l = distance / 100;
		Cursor cursor = null;
		String sql = "select Id,ssid,name,Lng,Lat,address from HotspList where  "
				+ "Lat<= (?+?) and Lat>= (?-?) and Lng<=(?+?) and Lng>=(?-?)";
		
		// The eight arguments fill the eight placeholders in order: lat and l for each Lat bound,
		// then lng and l for each Lng bound.
		String[] selectionArgs = new String[]{ lat.toString(), l.toString(),
				lat.toString(), l.toString(),
				lng.toString(), l.toString(), 
				lng.toString(), l.toString() };

		// A null, empty or whitespace-only address skips this filter; otherwise a ninth argument
		// "%address%" matches the text anywhere in the column.
		if (address != null && !address.trim().equals("")) {
			sql += "and address like ?";
			selectionArgs = new String[]{ lat.toString(), l.toString(),
					lat.toString(), l.toString(),
					lng.toString(), l.toString(), 
					lng.toString(), l.toString(),
					"%"+address+"%" };
		}

		try {
			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {

				Hotspot htsData = new Hotspot();

				htsData.setId(cursor.getInt(0));
				htsData.setId(cursor.getInt(0));
				htsData.setSsid(cursor.getString(1));
				htsData.setName(cursor.getString(2));
				// 经度
				double h_Lng = cursor.getDouble(3);
				// 纬度
				double h_Lat = cursor.getDouble(4);

				htsData.setLng(h_Lng);
				htsData.setLat(h_Lat);
				
				// A saved location such as (0.0, 116.4) fails this test, so the distance is
				// measured from the query centre instead.
				if (myLat != 0.0 && myLng != 0.0) {
					htsData.setDistance(Tools.getDistatce(myLat, h_Lat, myLng, h_Lng));
				} else {
					htsData.setDistance(Tools.getDistatce(lat, h_Lat, lng, h_Lng));
				}

				htsData.setAddress(cursor.getString(5));

				hotspList.add(htsData);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Sorting runs after the cursor is closed, and every element received a distance above,
		// which the comparator reads.
		sortList(hotspList);
		return hotspList;
	}
	
	public List<Hotspot> queryHotspotsByLatLngDisOfBaidu(Double lng, Double lat, float distance, String address) throws FileNotFoundException {

		Double myLat = PreferenceUtils.getLati(mContext);
		Double myLng = PreferenceUtils.getLng(mContext);

		SQLiteDatabase db = getDBInstance(path);

		List<Hotspot> hotspList = new ArrayList<Hotspot>();

		// A divisor of 111 here: a distance of 5 gives a half-width of about 0.045.
		Float l = distance / 111;
		Cursor cursor = null;
		// The box filters on HotspList_baidu coordinates, while the id, ssid, name and address
		// come from the HotspList row with the same Id.
		String sql = "select h.id,h.ssid,h.name,h.Lng,h.Lat,h.address,"
				+ "b.Lng,b.Lat from HotspList_baidu b "
				+ "Left JOIN HotspList h where b.Id=h.Id "
				+ "and b.Lat<= (?+?) and b.Lat>= (?-?) and b.Lng<=(?+?) "
				+ "and b.Lng>=(?-?)";
		
		String[] selectionArgs = new String[]{ lat.toString(), l.toString(),
				lat.toString(), l.toString(),
				lng.toString(), l.toString(), 
				lng.toString(), l.toString() };

		if (address != null && !address.trim().equals("")) {
			sql += "and address like ?";
			selectionArgs = new String[]{ lat.toString(), l.toString(),
					lat.toString(), l.toString(),
					lng.toString(), l.toString(), 
					lng.toString(), l.toString(),
					"%"+address+"%" };
		}

		try {
			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {

				Hotspot htsData = new Hotspot();

				htsData.setId(cursor.getInt(0));
				htsData.setId(cursor.getInt(0));
				htsData.setSsid(cursor.getString(1));
				htsData.setName(cursor.getString(2));
				double h_Lng = cursor.getDouble(3);
				double h_Lat = cursor.getDouble(4);

				// 使用百度坐标
				h_Lng = cursor.getDouble(6);
				h_Lat = cursor.getDouble(7);

				htsData.setLng(h_Lng);
				htsData.setLat(h_Lat);

				if (myLat != 0.0 && myLng != 0.0) {
					htsData.setDistance(Tools.getDistatce(myLat, h_Lat, myLng, h_Lng));
				} else {
					htsData.setDistance(Tools.getDistatce(lat, h_Lat, lng, h_Lng));
				}

				htsData.setAddress(cursor.getString(5));
				hotspList.add(htsData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		sortList(hotspList);

		return hotspList;

	}

	// 根据经纬度计算的距离对List重新排序
	private void sortList(List<Hotspot> hotspotsDisList) {

		// Ascending by distance; Collections.sort is stable, so hotspots at equal distance keep
		// their query order.
		Collections.sort(hotspotsDisList, new Comparator<Hotspot>() {

			@Override
			public int compare(Hotspot a, Hotspot b) {
				int ret = 0;
				ret = a.getDistance().compareTo(b.getDistance());
				return ret;
			}

		});
	}

	/**
	 * Nothing is created or migrated here, so the hotspot file must already exist at path.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
