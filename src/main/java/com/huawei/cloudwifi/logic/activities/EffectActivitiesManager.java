/*
 * Fetches the currently effective activities from the server and caches them in a local database
 * for later reads. sendRequest starts a background thread that builds a request with shared base
 * info and calls the GAF endpoint. Only when resultCode parses to 0 does it hand the JSON to
 * setDataFromJson and set a registration tag. setDataFromJson turns each activity into
 * ContentValues, downloading and saving its picture when no stored path exists, then inserts the
 * whole list in one call. getEffectActivities reads back whatever the database holds, so it
 * returns cached data until a request has succeeded.
 */
package com.huawei.cloudwifi.logic.activities;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.cloudwifi.db.EffectActivityDB;
import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.activities.request.EffectActivitesReq;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.ImageUtils;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.Utils;
import com.huawei.opengw.android.NSPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectActivitiesManager {
    private static final String TAG = "EffectActivitiesManager";

    /**
     * Used for database access and for the registration tag; the picture save uses FusionField's
     * context instead.
     */
    public Context mContext = null;

    public EffectActivitiesManager(Context context) {
        mContext = context;
    }

    /**
     * Reads only the local cache and starts no network request, so callers wanting fresh data call
     * sendRequest first.
     */
    public List getEffectActivities () {
        List list = EffectActivityDB.getInstance(mContext).query();

        return list;
    }

    /**
     * Request the effective activities.
     */
    public void sendRequest () {
        // The network call and any image downloads run on this thread. Nothing is posted back to
        // the caller, which sees new data only by reading the database afterwards.
        new Thread() {
            @Override
            public void run() {
                LogUtil.printDebugLog(TAG, "start effect activity request");
                EffectActivitesReq req = new EffectActivitesReq();
                req.setBase(GAFRequestMgr.getInst().createBaseInfo());

                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("getEffectiveActivitiesReq", req);

                try {
                    String result = GAFRequestMgr.getInst().callGAF(Urls.GET_EFFECT_ACTIVITIES, paramsMap);
                    if (result != null) {
                        JSONObject json = new JSONObject(result);

                        String resultCode = JsonTool.getString(json, "resultCode", null);
                        LogUtil.printDebugLog(TAG, "effect activity result: " + result);
                        // A missing resultCode gives null here, and parseInt then throws
                        // NumberFormatException, which is caught below and logged, so neither the
                        // cache nor the tag changes; any non-zero code is ignored without a log.
                        int resultCodeInt = Integer.parseInt(resultCode);
                        if (resultCodeInt == 0) {
                            setDataFromJson(json);
                            // setDataFromJson catches its own JSONException, so this tag is set
                            // after any resultCode 0 response, even when no rows were inserted.
                            Utils.setEffectActivitiesRegTag(mContext);
                        }
                    }

                } catch (NSPException e){
                    LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
                } catch (JSONException e){
                    LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
                } catch (NumberFormatException e){
                    LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Builds one ContentValues row per element of activityList and inserts them together.
     * activityID, beginTime, endTime, type and status are read with getString, so a missing one
     * throws JSONException, which ends the loop before insert and leaves the database unchanged.
     * title, url, desc, rule, presentType and minTimeExchange are copied only when present. A null
     * json does nothing.
     */
    protected void setDataFromJson(JSONObject json) {
        JSONArray activityArray = null;
        JSONObject activityJson = null;

        try {
            if(null != json) {
                activityArray = json.getJSONArray("activityList");
                List<ContentValues> list = new ArrayList<ContentValues>();
                for (int i = 0; i < activityArray.length(); i++) {
                    activityJson = (JSONObject)activityArray.get(i);
                    ContentValues valus = new ContentValues();
                    String id = activityJson.getString("activityID");
                    valus.put("activityID", id);
                    String beginTime = activityJson.getString("beginTime");
                    valus.put("beginTime", beginTime);
                    String endTime = activityJson.getString("endTime");
                    valus.put("endTime", endTime);
                    String type = activityJson.getString("type");
                    valus.put("type", type);
                    String status = activityJson.getString("status");
                    valus.put("status", status);
                    if (activityJson.has("title")) {
                        String title = activityJson.getString("title");
                        valus.put("title", title);
                    }
                    if (activityJson.has("pic")) {
                        String picUrl = activityJson.getString("pic");
                        if (!TextUtils.isEmpty(picUrl)) {
                            // Reuses the path already stored for this id and picture URL, so a
                            // picture is downloaded only when no path is recorded.
                            String picPath = EffectActivityDB.getInstance(mContext).getPicUrl(id, picUrl);
                            if (TextUtils.isEmpty(picPath)) {
                                Bitmap mBitmap = ImageUtils.getBitmapByUrl(picUrl);
                                if (mBitmap != null) {
                                    // The file is named after the current millisecond count, so
                                    // the stored path is that number followed by the jpeg
                                    // extension.
                                    String name = (System.currentTimeMillis() + "");
                                    ImageUtils.saveBitmapToData(FusionField.getmContext(), mBitmap, name, ImageUtils.Extension.jpeg);
                                    picPath = name + "." + ImageUtils.Extension.jpeg;
                                    mBitmap.recycle();
                                }
                            }
                            // If the download returned null, picPath keeps the empty lookup
                            // result, and the row is still stored with the picture URL and an
                            // empty or null pic_path.
                            valus.put("pic", picUrl);
                            valus.put("pic_path", picPath);
                        }
                    }
                    if (activityJson.has("url")) {
                        String url = activityJson.getString("url");
                        valus.put("url", url);
                    }
                    if (activityJson.has("desc")) {
                        String desc = activityJson.getString("desc");
                        valus.put("desc", desc);
                    }
                    if (activityJson.has("rule")) {
                        String rule = activityJson.getString("rule");
                        valus.put("rule", rule);
                    }
                    if (activityJson.has("presentType")) {
                        String presentType = activityJson.getString("presentType");
                        valus.put("presentType", presentType);
                    }
                    if (activityJson.has("minTimeExchange")) {
                        String minTimeExchange = activityJson.getString("minTimeExchange");
                        valus.put("minTimeExchange", minTimeExchange);
                    }
                    list.add(valus);
                }
                // The full list goes to the database in a single insert call; how existing rows
                // are treated is up to EffectActivityDB.
                EffectActivityDB.getInstance(mContext).insert(list);
            }
        } catch (JSONException e) {
            LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
        }
    }
}
