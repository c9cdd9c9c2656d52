/*
 * Runnable that cancels the download progress notification with id 1302; dismissNotify posts it
 * after a 100 ms delay.
 */
package com.huawei.cloudwifi.update.logic;

import com.huawei.cloudwifi.update.logic.notification.Notifier;

final class DismissNotifyTask implements Runnable
{
    final SdkUiLogicManager owner;
    
    DismissNotifyTask(final SdkUiLogicManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        Notifier.getInstance().cancelNotification(1302);
    }
}
