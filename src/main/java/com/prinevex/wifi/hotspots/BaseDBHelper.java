/*
 * Reads name lists from a SQLite file that is opened read-only for each query and closed again.
 * Results reach the SearchCallBack from a background thread, never the caller's. A missing file
 * becomes NO_CITY_DB and any other exception SEARCH_FAIL, except that the city lookup also reports
 * NO_FOUND_HOTSPOTS_DATA and NO_HOTSPOTS_DB.
 */
package com.prinevex.wifi.hotspots;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Context;

import com.prinevex.wifi.hotspots.search.SearchCallBack;
import com.prinevex.wifi.hotspots.search.SearchHotspot;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The city database (copied from assets by SearchHotspot): table AdmDivPub(Id, ParentId, Level,
 * Name), Level 1 = country and 4 = city, as in the hotspot database. Each query runs on a new
 * thread and answers through the callback there.
 */
public class BaseDBHelper {
	private final String path;

	public BaseDBHelper(Context context, String dbPath, String dbName) {
		// Plain concatenation, so dbPath must end with a separator; the context is not kept.
		this.path = dbPath + dbName;
	}

	private List<String> names(String sql, String... args) throws FileNotFoundException {
		// The existence check makes a missing file surface as FileNotFoundException, which the
		// callers map to NO_CITY_DB.
		if (!new File(path).exists()) {
			throw new FileNotFoundException(path);
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		List<String> result = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				// Only the first column of each row is read, so each query selects the name first.
				result.add(cursor.getString(0));
			}
		} finally {
			// Cursor and database are closed even when the query throws, and the exception still
			// reaches the caller.
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return result;
	}

	private void answer(final SearchCallBack callBack, final String sql, final String... args) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					callBack.searchSuccess(names(sql, args));
				} catch (FileNotFoundException e) {
					callBack.searchFail(SearchHotspot.NO_CITY_DB);
				} catch (Exception e) {
					callBack.searchFail(SearchHotspot.SEARCH_FAIL);
				}
			}
		}).start();
	}

	public void queryCountries(SearchCallBack callBack) {
		answer(callBack, "select Name from AdmDivPub where Level=1 order by Name");
	}

	public void queryCitiesByCountryName(String countryName, SearchCallBack callBack) {
		// The recursive CTE collects the named country's Id and every descendant's Id through
		// ParentId, then keeps only Level 4 rows. Several countries with that name are all
		// included.
		answer(callBack, "with recursive sub(Id) as (select Id from AdmDivPub where Level=1 and Name=?"
				+ " union all select a.Id from AdmDivPub a join sub on a.ParentId=sub.Id)"
				+ " select a.Name from AdmDivPub a join sub on a.Id=sub.Id where a.Level=4 order by a.Name", countryName);
	}

	/**
	 * Looks the city up in the city database, then returns the hotspots of the first match.
	 */
	public void queryCityInfoByCityName(final SearchHotspot searchHotspot, final String cityName, final SearchCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Prefix match: 'Guang' finds every Level 4 name starting with it, and only
					// the first returned row is used.
					List<String> cities = names("select Name from AdmDivPub where Level=4 and Name like ?", cityName + "%");
					if (cities.isEmpty()) {
						callBack.searchFail(SearchHotspot.NO_FOUND_HOTSPOTS_DATA);
						return;
					}
					// The inner catch tells a missing hotspot database (NO_HOTSPOTS_DB) apart from
					// a missing city database, which the outer catch reports.
					try {
						callBack.searchSuccess(searchHotspot.queryHotspotByCityName(cities.get(0)));
					} catch (FileNotFoundException e) {
						callBack.searchFail(SearchHotspot.NO_HOTSPOTS_DB);
					}
				} catch (FileNotFoundException e) {
					callBack.searchFail(SearchHotspot.NO_CITY_DB);
				} catch (Exception e) {
					callBack.searchFail(SearchHotspot.SEARCH_FAIL);
				}
			}
		}).start();
	}
}
