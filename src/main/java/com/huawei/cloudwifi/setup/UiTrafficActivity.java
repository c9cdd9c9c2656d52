/*
 * Shows a week of usage records and four navigation rows. onCreate builds the views and starts a
 * worker thread that runs requestTrafficByWeek. Its result goes in a MSG_TRAFFIC message to the
 * handler on the main thread, where showTraffic turns a null, empty or filled list into text. The
 * same handler receives the update checker's alert codes and opens its dialog unless the screen is
 * closing.
 */
package com.huawei.cloudwifi.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.setup.about.UiAboutActivity;
import com.huawei.cloudwifi.setup.faq.UiFAQActivity;
import com.huawei.cloudwifi.setup.feedback.UiFeedBackActivity;
import com.huawei.cloudwifi.setup.update.UiUpdateManager;
import com.huawei.cloudwifi.ui.more.detail.GetTrafficByWeekReq;
import com.huawei.cloudwifi.ui.more.detail.TrafficDetailByWeekData;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.opengw.android.NSPException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Traffic screen opened from the main screen: the account's time and traffic of the last week,
 * fetched with getStatCdrsByWeek, and the ways to About, FAQ, Feedback and the update check.
 */
public class UiTrafficActivity extends UiBaseActivity implements OnClickListener
{
    private static final String TAG = "TrafficActivity";
    
    /** Record type of a day's online time in minutes; any other type is traffic in KB. */
    static final int TYPE_TIME = 1;
    
    /**
     * Shares the handler's switch with UiUpdateManager's alert codes, so the values must stay
     * distinct.
     */
    private static final int MSG_TRAFFIC = 1;
    
    private TextView trafficText;
    
    /**
     * Built during construction on the main thread, so handleMessage runs there and can update
     * views.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_TRAFFIC:
                    // obj is the list returned by requestTrafficByWeek, which may be null.
                    showTraffic((List)msg.obj);
                    break;
                case UiUpdateManager.FORCE_ALERT:
                case UiUpdateManager.UNFORCE_ALERT:
                    // A dialog needs a live window, so an alert that arrives after finish is
                    // dropped.
                    if (!isFinishing())
                    {
                        UiUpdateManager.getInstance().getDialog(UiTrafficActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LogUtil.printInfoLog(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_traffic);
        ((LinearLayout)findViewById(R.id.back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText(R.string.traffic_title);
        trafficText = (TextView)findViewById(R.id.traffic_week);
        findViewById(R.id.traffic_about).setOnClickListener(this);
        findViewById(R.id.traffic_faq).setOnClickListener(this);
        findViewById(R.id.traffic_feedback).setOnClickListener(this);
        findViewById(R.id.traffic_update).setOnClickListener(this);
        // The network call runs off the main thread, and its result is posted back instead of
        // being shown here.
        new Thread()
        {
            @Override
            public void run()
            {
                // The returned list, even when null, is stored as obj of a MSG_TRAFFIC message.
                Message msg = mHandler.obtainMessage(MSG_TRAFFIC, requestTrafficByWeek());
                msg.sendToTarget();
            }
        }.start();
    }
    
    @Override
    public void onClick(View v)
    {
        // Taps that arrive while the activity is finishing are ignored, so a quick second tap does
        // not open another screen after it closes.
        if (isFinishing())
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.traffic_about:
                startActivity(new Intent(this, UiAboutActivity.class));
                break;
            case R.id.traffic_faq:
                startActivity(new Intent(this, UiFAQActivity.class));
                break;
            case R.id.traffic_feedback:
                startActivity(new Intent(this, UiFeedBackActivity.class));
                break;
            case R.id.traffic_update:
                // A newer version answers with 10000/20000, which open the update dialog here.
                UiUpdateManager.getInstance().checkVersion(mHandler);
                break;
            default:
                break;
        }
    }
    
    /**
     * Runs on a worker thread. Returns the week's records sorted by date, or null when the
     * request or its answer failed.
     */
    final List requestTrafficByWeek()
    {
        GetTrafficByWeekReq req = new GetTrafficByWeekReq();
        req.setBase(GAFRequestMgr.getInst().createBaseInfo());
        req.setaID(AccountInfo.getAid());
        Map params = new HashMap();
        params.put("getTrafficByWeekReq", req);
        try
        {
            String resp = GAFRequestMgr.getInst().callGAF(Urls.GETSTATCDRSBYWEEK_URL, params, 10000, 10000);
            LogUtil.printInfoLog(TAG, "resp: " + resp);
            JSONObject json = new JSONObject(resp);
            // Any resultCode other than "000000", including a missing one, returns null, which
            // showTraffic shows as a network error.
            if (!"000000".equals(JsonTool.getString(json, "resultCode", null)))
            {
                return null;
            }
            List list = new ArrayList();
            // A missing statCdrs array leaves the list empty, which is shown as no traffic. A
            // record without date, type or value throws JSONException and discards the whole list.
            JSONArray cdrs = json.optJSONArray("statCdrs");
            for (int i = 0; cdrs != null && i < cdrs.length(); i++)
            {
                JSONObject cdr = cdrs.getJSONObject(i);
                // date is read as epoch milliseconds for Date; type and value are kept as read.
                list.add(new TrafficDetailByWeekData(new Date(cdr.getLong("date")), cdr.getInt("type"), cdr.getInt("value")));
            }
            // The order is the natural ordering of TrafficDetailByWeekData, which must be
            // Comparable.
            Collections.sort(list);
            return list;
        }
        catch (NSPException e)
        {
            LogUtil.printErrorLog(TAG, "NSPException: " + e.getMessage());
        }
        catch (JSONException e)
        {
            LogUtil.printErrorLog(TAG, "JSONException: " + e.getMessage());
        }
        catch (NullPointerException e)
        {
            LogUtil.printErrorLog(TAG, "NullPointerException: " + e.getMessage());
        }
        // Reached only after one of the three caught exceptions.
        return null;
    }
    
    final void showTraffic(List list)
    {
        // null means the request failed and an empty list means it succeeded with no records, so
        // each gets its own message.
        if (list == null)
        {
            trafficText.setText(R.string.network_error);
            return;
        }
        if (list.isEmpty())
        {
            trafficText.setText(R.string.traffic_none);
            return;
        }
        // Locale.US keeps the date digits in ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        StringBuilder sb = new StringBuilder();
        for (Object o : list)
        {
            TrafficDetailByWeekData data = (TrafficDetailByWeekData)o;
            // For example, a record of type 1 with value 90 fills traffic_row_time with its date
            // and 90; a record of any other type uses traffic_row_traffic.
            int res = data.getType() == TYPE_TIME ? R.string.traffic_row_time : R.string.traffic_row_traffic;
            sb.append(getString(res, format.format(data.getDate()), data.getValue())).append('\n');
        }
        // trim removes the newline left after the last row.
        trafficText.setText(sb.toString().trim());
    }
}
