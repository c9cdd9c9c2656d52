/*
 * Exposes several tables through one Android content provider, with each request routed to the
 * first registered Table whose matches accepts the URI. onCreate must run first, since it sets up
 * the resolver and the database helper that every other method uses. Single-row calls take a
 * database from the helper, hand it to the chosen Table and then notify observers on the resolver.
 * bulkInsert turns the value rows into TableOperation statements for DbUtils.executeBatch, and
 * applyBatch runs ContentProviderOperations inside one transaction.
 */
package com.huawei.cloudwifi.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.cloudwifi.db.base.Table;
import com.huawei.cloudwifi.db.advpic.AdvInfoTable;
import com.huawei.cloudwifi.db.advpic.AdvPicMapTable;
import com.huawei.cloudwifi.db.advpic2.AdvPicProvider;
import com.huawei.cloudwifi.db.util.DbUtils;
import com.huawei.cloudwifi.db.util.TableOperationBuilder;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

public class SkyToneWlanProvider extends ContentProvider{
	
	/**
	 * Shared by every instance of the provider; findHandler scans it in insertion order, so when
	 * two tables match the same URI the earlier one wins.
	 */
	static List<Table> handlers = new ArrayList<Table>();
	
	static {  
		handlers.add(new AdvInfoTable());  
		handlers.add(new AdvPicMapTable()); 
		handlers.add(new AdvPicProvider());
		
	} 
	
	private ContentResolver resolver = null;
	private MessageDbHelper dbHelper;

	
	@Override
	public boolean onCreate() {
		CloudLogger.info("LibV1.0.1", "MessageDBProvider","onC");
		final Context context = getContext();
		resolver = context.getContentResolver();
		dbHelper = new MessageDbHelper(context, "skytonewlan.db");
		return true;
	}
	
	@Override
	public String getType(Uri uri) {
		// The same empty string is returned for every URI, whether or not any table matches it.
		return "";
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Table handler = findHandler(uri);
		if (handler == null) {
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri insertUri = handler.insert(uri, values, db);
		// Observers are notified on the URI returned by the table, not on the request URI.
		resolver.notifyChange(insertUri, null);
		return insertUri;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Table handler = findHandler(uri);
		if (handler == null) {
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor result = handler.query(uri, projection,
				selection, selectionArgs, sortOrder, db);
		if (result != null) {
			// Ties the cursor to the request URI so that later notifyChange calls on that URI
			// reach its observers.
			result.setNotificationUri(resolver, uri);
		}
		return result;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Table handler = findHandler(uri);
		if (handler == null) {
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The table's delete gets no URI, so its rows are chosen only by selection and
		// selectionArgs. Observers are notified below even when no rows are removed.
		int result = handler.delete(selection, selectionArgs, db);
		resolver.notifyChange(uri, null);
		return result;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Table handler = findHandler(uri);
		if (handler == null) {
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int result = handler.update(uri, values, selection, selectionArgs, db);
		resolver.notifyChange(uri, null);
		return result;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db != null) {
        	// A null URI, or null or empty values, is logged and returns 0 without a handler
        	// lookup; an unmatched URI still throws.
        	if(uri != null && values != null && values.length != 0) {
        		Table handler = findHandler(uri);
        		if (handler == null) {
        			throw new IllegalArgumentException("Error Uri: " + uri);
        		}
    			String tableName = handler.getTableName();
    			if(TextUtils.isEmpty(tableName)){
    	    		LibLog.logWithError( "MessageDBProvider", "bulkInsert tableName is null!", null);
    	    		db.close();
    	    		return result;
    	    	}
        		List<TableOperation> tableOperationList = TableOperationBuilder.buildOperations(tableName, values);
        		try {
        			// If the batch throws, the error is logged and 0 is returned, so callers can't
        			// tell a failure from an empty insert.
        			result = DbUtils.executeBatch(db, tableOperationList);
        		} catch (Exception e) {
        			LibLog.logWithError( "MessageDBProvider", "MessageDBProvider", e);
        		}
        	} else {
        		LibLog.logWithError( "MessageDBProvider", "bulkInsert param is null!", null);
        	}
		}
        return result;
	}
	
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db == null) {
            return null;
        }
        ContentProviderResult[] results = null;
        try{
            db.beginTransaction();
            int numOperations = operations.size();
            results = new ContentProviderResult[numOperations];
            for(int i = 0; i < numOperations; i++) {
                // Each operation calls back into this provider's insert, update or delete and gets
                // the results built so far, so a later step can refer back to an earlier one.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
        }catch(Exception e) {
            // If any step throws, the success mark is never set, so endTransaction rolls the
            // transaction back. With three operations and a failing second one, the whole call
            // returns null.
            return null;
        }finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            	CloudLogger.info("LibV1.0.1", "MessageDBProvider","MessageDB ab er.");
            }
        }
        return results;
	}
	
	/**
	 * Linear scan that returns the first matching table, or null when none match; callers turn
	 * null into IllegalArgumentException.
	 */
	private static Table findHandler(Uri uri) {
		Table result = null;
		for (Table handler : handlers) {
			if (handler.matches(uri)) {
				result = handler;
				break;
			}
		}
		return result;
	}
	
}
