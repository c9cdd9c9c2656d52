/*
 * Runs on the main thread after logout finishes and closes the fragment's close-service dialog, if
 * one is open.
 */
package com.huawei.cloudwifi.account;

final class DismissDialogRunnable implements Runnable {

    final CloseServiceCallback closeServiceCallback;

    DismissDialogRunnable(CloseServiceCallback closeservicecallback) {
        closeServiceCallback = closeservicecallback;
    }

    @Override
    public final void run() {
        if(closeServiceCallback.fragment.closeServiceDialog != null) {
            closeServiceCallback.fragment.closeServiceDialog.dismiss();
            // Clearing the field makes RejectClickListener build a fresh dialog next time, and a
            // repeated run does nothing.
            closeServiceCallback.fragment.closeServiceDialog = null;
        }
    }
}
