/*
 * Receives progress from the circular progress bar set up in onViewCreated. While connected, and
 * once leftTimeText exists, it writes the value as zero-padded minutes and seconds.
 */
package com.huawei.cloudwifi.connect.ui;

import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.util.log.VersionLog;

final class LeftTimeProgressListener implements com.huawei.cloudwifi.circledialprogress.ProgressListener
{
    final ConnectStateFragment fragment;

    LeftTimeProgressListener(ConnectStateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(long progressTime)
    {
        if (WifiPrefs.isConnected() && this.fragment.leftTimeText != null)
        {
            VersionLog.logInfo(fragment.getLogTag(),
                            this.fragment.getLogTag() + " process onProgressUpdate:" + progressTime);
            // The progress value is a count of seconds. For example, 125 gives minute 2 and second
            // 5, shown as 02:05. %02d sets only a minimum width, so 6000 seconds shows as 100:00.
            int minute = (int)(progressTime / 60L);
            int second = (int)(progressTime % 60L);
            this.fragment.leftTimeText.setText(String.format("%02d:%02d", new Object[] { Integer.valueOf(minute), Integer.valueOf(second) }));
        }
    }
}
