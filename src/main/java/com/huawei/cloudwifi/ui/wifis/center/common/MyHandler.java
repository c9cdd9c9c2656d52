/*
 * Forwards each message to CommonHandleFragment.handleMessage through a weak reference, so queued
 * or delayed messages, such as the timer tick, do not keep the fragment reachable.
 */
package com.huawei.cloudwifi.ui.wifis.center.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds the fragment only weakly and forwards messages to it.
 */
class MyHandler extends Handler {
    private final WeakReference weakReference;
    
    MyHandler(
            CommonHandleFragment handleFragment)
    {
        weakReference = new WeakReference(handleFragment);
    }

    /** {@inheritDoc} */
    @Override
    public void handleMessage(Message msg)
    {
        // Once the fragment has been collected, get returns null and the message is dropped.
        CommonHandleFragment handleFragment = (CommonHandleFragment) weakReference.get();
        if (handleFragment != null)
        {
            handleFragment.handleMessage(msg);
        }
    }            
}
