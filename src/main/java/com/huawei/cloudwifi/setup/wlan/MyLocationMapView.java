/*
 * A Baidu MapView that hides its attached popup overlay on a touch-up the map itself does not
 * consume, and always reports the touch as handled.
 */
package com.huawei.cloudwifi.setup.wlan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.huawei.cloudwifi.util.LogUtil;

public class MyLocationMapView extends MapView 
{

    private static final String TAG = "MyLocationMapView";

    /**
     * Set by callers through setPop. It stays null until then, and while it is null touches never
     * hide anything.
     */
    private PopupOverlay pop = null;
    
    public MyLocationMapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PopupOverlay getPop()
    {
        return pop;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        
        if (!super.onTouchEvent(event)) {
            if (getPop() != null) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    LogUtil.printInfoLog(TAG, "onTouchEvent hidePop");
                    getPop().hidePop();
                }
            }
        }
        // True is returned even when the map declined the touch, so the event never passes back to
        // parent views.
        return true;

    }

    public void setPop(PopupOverlay pop)
    {
        this.pop = pop;
    }

}
