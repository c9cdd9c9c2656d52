/*
 * Singleton that keeps one LinearLayout filled with rows built from EffectActivitiesManager.
 * initEffectiveViews hands it the container and subscribes to EffectActivityDB, notifyDataChanged
 * moves each change onto the main thread, and refreshViews rebuilds every row. Clicking an
 * exchange row calls getTraffic, which totals donated time from DonateTimeDB, sends it with the
 * current number from SeqNumberDB, and reports the result by toast on the main thread.
 */
package com.huawei.cloudwifi.effectactivities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.been.EffectActivityInfo;
import com.huawei.cloudwifi.db.DataBaseNotifyImpl;
import com.huawei.cloudwifi.db.DonateTimeDB;
import com.huawei.cloudwifi.db.EffectActivityDB;
import com.huawei.cloudwifi.db.SeqNumberDB;
import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.activities.EffectActivitiesManager;
import com.huawei.cloudwifi.logic.wifis.request.ExchangeManager;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.ResUtils;
import com.huawei.cloudwifi.util.ToastUtils;

import java.util.List;

/**
 * Shows the effective activities stored in EffectActivityDB on the main screen, one row each, and
 * redraws them when the database changes. The exchange activity ("2") trades the time donated to
 * it for service time through ExchangeManager.
 */
public class UiEffectiveViews implements DataBaseNotifyImpl {
    private static final String TAG = "UiEffectiveViews";

    /**
     * The first caller's context fixes it; contexts passed to later getInstance calls are ignored.
     */
    private static UiEffectiveViews instance;

    private Context mContext;

    /**
     * Null while no container is attached; refreshViews then does nothing.
     */
    private LinearLayout mContainer;

    // Database changes arrive on the request thread; the rows are rebuilt on the main thread.
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * One Runnable is reused; every notification posts it again and each run rebuilds all rows.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            refreshViews();
        }
    };

    private UiEffectiveViews(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UiEffectiveViews getInstance(Context context) {
        if (instance == null) {
            instance = new UiEffectiveViews(context);
        }
        return instance;
    }

    public void initEffectiveViews(LinearLayout container) {
        mContainer = container;
        // The container that last attached becomes the target, and a detach clears the field only
        // for that same view, so an older container detaching does not blank a newer one.
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                mContainer = (LinearLayout) v;
                refreshViews();
            }

            public void onViewDetachedFromWindow(View v) {
                if (mContainer == v) {
                    mContainer = null;
                }
            }
        });
        EffectActivityDB.getInstance(mContext).registerNotify(this);
        refreshViews();
    }

    @Override
    public void notifyDataChanged(int what) {
        mMainHandler.post(refreshRunnable);
    }

    private void refreshViews() {
        if (mContainer == null) {
            return;
        }
        // Rows are rebuilt from scratch each time, read from the database on the main thread.
        mContainer.removeAllViews();
        List list = new EffectActivitiesManager(mContext).getEffectActivities();
        for (Object item : list) {
            EffectActivityInfo info = (EffectActivityInfo) item;
            TextView row = new TextView(mContainer.getContext());
            // A title A with desc B shows A, a line break and B; a null title with an empty desc
            // shows an empty row.
            String text = info.getTitle() == null ? "" : info.getTitle();
            if (!TextUtils.isEmpty(info.getDesc())) {
                text += "\n" + info.getDesc();
            }
            row.setText(text);
            // Comparing from the constant means a null type simply gives a row without a click
            // handler.
            if (ExchangeManager.ACTION_TYPE.equals(info.getType())) {
                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getTraffic();
                    }
                });
            }
            mContainer.addView(row);
        }
    }

    /**
     * Exchanges all time donated to the exchange activity for service time, under today's sequence
     * number; a success moves the sequence number on so the same exchange is not sent twice.
     */
    public void getTraffic() {
        int allTime = DonateTimeDB.getInstance(mContext).getTotalDonateTime(ExchangeManager.ACTION_TYPE);
        LogUtil.printInfoLog(TAG, "getTraffic allTime: " + allTime);
        // A zero or negative total only shows a toast; no request is sent.
        if (allTime <= 0) {
            ToastUtils.toastMsgInMainThread(R.string.effect_no_time_to_exchange);
            return;
        }
        // The one-element array lets the handler, which must exist before ExchangeManager is built
        // around it, read that manager once the result arrives.
        final ExchangeManager[] exchange = new ExchangeManager[1];
        Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 0 is success; any other code is the server's or -100001 for a failed call.
                if (msg.what == 0) {
                    // Only a success moves the sequence number on; a failure keeps it, so a retry
                    // reuses the same number.
                    SeqNumberDB.getInstance(mContext).updateSeqNumber();
                    ToastUtils.toastMsgInMainThread(ResUtils.getString(R.string.effect_exchange_ok, exchange[0].getPresentTime()));
                } else {
                    LogUtil.printErrorLog(TAG, "exchange failed: " + msg.what);
                    ToastUtils.toastMsgInMainThread(R.string.effect_exchange_failed);
                }
            }
        };
        exchange[0] = new ExchangeManager(resultHandler);
        // Read at send time, so it is the number before any update caused by this exchange.
        String seqNumber = SeqNumberDB.getInstance(mContext).getSeqNumber();
        exchange[0].sendRequest(mContext, AccountInfo.getAid(), seqNumber, allTime, ExchangeManager.ACTION_TYPE);
    }
}
