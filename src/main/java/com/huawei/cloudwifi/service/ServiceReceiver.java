/*
 * Passes each intent that matches the filter TService registers in onCreate to
 * TService.handleBroadCast, which dispatches on the action.
 */
package com.huawei.cloudwifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ServiceReceiver.
 */
class ServiceReceiver extends BroadcastReceiver {
    
    final TService outerService;
    
    ServiceReceiver(TService service) {
        outerService = service;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        outerService.handleBroadCast(intent);
    }

}
