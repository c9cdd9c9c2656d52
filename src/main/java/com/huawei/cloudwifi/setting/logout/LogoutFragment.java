/*
 * Starts an automatic update check as soon as the fragment is created. It passes the current top
 * activity and a LogoutHandler on the main looper to SdkUiLogicManager.autoUpdate, and that
 * handler receives the resulting messages.
 */
package com.huawei.cloudwifi.setting.logout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.update.logic.SdkUiLogicManager;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class LogoutFragment extends Fragment {
	
    /**
     * The handler is created at field initialization, before onAttach, and is bound to the main
     * looper. Any messages sent to it are therefore handled on the UI thread.
     */
    private Handler handler = new LogoutHandler(this, Looper.getMainLooper());
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	VersionLog.logInfo("LogoutFragment", "fragment onAttach");
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionLog.logInfo("LogoutFragment", "fragment onCreate");
		SdkUiLogicManager.getInstance().autoUpdate(UiUtils.getTopActivity(),null, handler, false, true);		
    }
}
