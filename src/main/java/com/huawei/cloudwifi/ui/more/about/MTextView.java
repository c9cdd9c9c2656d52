/*
 * TextView whose touch handling catches any exception thrown by the base class and logs it instead
 * of crashing.
 */
package com.huawei.cloudwifi.ui.more.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.huawei.cloudwifi.util.log.LibLog;

public class MTextView extends TextView {
    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false if the base handler throws, so the event is reported as not consumed.
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (Exception e) {
            LibLog.logWithError("MTextView", "onTouchEvent: " + e.toString(), null);
        }
        return result;
    }
}
