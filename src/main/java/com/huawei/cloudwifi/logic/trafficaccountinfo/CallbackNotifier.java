/*
 * Delivers one outcome on its own thread, started by notifyCallbacks. It logs the result, then
 * passes either the DayConsume or the error code to the first queued callback and removes that
 * callback under the owner's lock. Last, it clears callbackRunning so notifyCallbacks can start
 * another notifier.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo;

import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.logic.ResultCallback;

import java.util.Iterator;

final class CallbackNotifier implements Runnable {
    final DayConsume dayConsume;
    final String errorCode;
    final String inter;
    final TrafficAccountManager outer;
    final Boolean success;

    CallbackNotifier(TrafficAccountManager outer, String inter, Boolean success, DayConsume dayConsume, String errorCode) {
        this.outer = outer;
        this.inter = inter;
        this.success = success;
        this.dayConsume = dayConsume;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        TrafficLog.log("TRAAIL", "callBack:b inter:" + this.inter);
        if (this.success.booleanValue()) {
            TrafficLog.log("TRAAIL", "dc:" + this.dayConsume);
        } else {
            TrafficLog.log("TRAAIL", "errCd:" + this.errorCode);
        }
        Iterator it = this.outer.callbacks.iterator();
        // Only the head of the list is served per run. Callbacks behind it stay queued until a
        // later notification.
        if (it.hasNext()) {
            ResultCallback<DayConsume> item = (ResultCallback) it.next();
            if (this.success.booleanValue()) {
                item.onResult(this.dayConsume);
            } else {
                item.onError(this.errorCode);
            }
            synchronized (this.outer.lock) {
                this.outer.callbacks.remove(item);
            }
        }
        this.outer.callbackRunning.set(false);
    }
}
