/*
 * Headless fragment that ties a logout to the activity's lifetime. When it is destroyed, it
 * releases the SDK and cancels any logout still pending, which gives result 2.
 */
package com.huawei.cloudwifi.logic.account.sdk;

import android.app.Fragment;
import android.os.Bundle;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudwifi.logger.CloudLogger;

public final class LogoutFragment extends Fragment {

	 @Override
	 public final void onCreate(Bundle paramBundle)
	  {
	    super.onCreate(paramBundle);
	  }

	 @Override
	 @SuppressWarnings("deprecation")
	public final void onDestroy()
	  {
	    Bundle localBundle = new Bundle();
	    localBundle.putBoolean("LogoutBroadcastReceiver", true);
	    CloudAccount.release(getActivity(), localBundle);
	    HwAccountSdkManager.getInstance().cancelLogout();
	    CloudLogger.debug("LibV1.0.1", "LogoutFragment", "logout activity destroyed");
	    super.onDestroy();
	  }
}
