/*
 * Forwards handler messages to TService.handleMessage through a weak reference, so queued messages
 * do not keep the service reachable. Messages that arrive after the service has been collected are
 * dropped.
 */
package com.huawei.cloudwifi.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * serviceHandler.
 */
class ServiceHandler extends Handler {
    
    private final WeakReference weakReference;
    
    ServiceHandler(TService service) {
        // The no-argument Handler constructor binds to the Looper of the thread that builds this
        // object.
        super();
        weakReference = new WeakReference(service);
    }
    
    @Override
    public void handleMessage(Message msg) {
        TService outerService = (TService) weakReference.get();
        if(null != outerService)
        {
        outerService.handleMessage(msg);
        }
    }
}
