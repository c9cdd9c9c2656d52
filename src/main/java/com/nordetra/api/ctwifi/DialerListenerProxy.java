/*
 * Wraps the app's dialer listener and updates CtWifiApi's shared state before anything is
 * forwarded. Connection loss clears the login timestamps, and a successful login sets them,
 * records the traffic baseline and starts monitoring. Every callback except the licence message is
 * forwarded only while the licence is valid, and a null app listener is tolerated.
 */
package com.nordetra.api.ctwifi;

import com.nordetra.android.common.Licence;

final class DialerListenerProxy
  implements CtWifiApi.IDialerListener
{
  CtWifiApi api;
  private CtWifiApi.IDialerListener listener;

  public DialerListenerProxy(CtWifiApi api, CtWifiApi.IDialerListener listener)
  {
    this.api = api;
    this.listener = listener;
  }

	@Override
	public final void onConnectionLost() {
		// Resetting loginTimestamp makes isLogined false even when the app listener is null or the
		// licence has become invalid.
		this.api.loginTimestamp = -1L;
		this.api.timeLeftStart = -1L;
		if((listener != null) && (api.licence.isValid())){
			listener.onConnectionLost();
		}
	}

	@Override
	public final void onLicenceStateMessage(int paramInt) {
		if(listener != null){
			listener.onLicenceStateMessage(paramInt);
		}
	}

	@Override
	public final void onLoginResult(int paramInt) {
		if(api.licence.isValid()){
			// Only code 0 counts as success; a failed login is still forwarded but changes no
			// state.
			if(paramInt == 0){
				api.loginTimestamp = System.currentTimeMillis();
				api.flowAtLogin = Licence.getTotalFlux();
				CtWifiApi.OnNetworkReady(api.context);
				if(api.connectionMonitorEnabled){
					if(api.connectionTask != null)
						api.connectionTask.cancel();
					api.connectionTask = new ConnectionCheckTask(api);
					// First probe after 500 ms, then every 60,000 ms; any earlier task is
					// cancelled so only one monitor runs.
					api.timer.schedule(api.connectionTask, 500L, 60000L);
				}
				new LoginStatusThread(this).start();
			}
			
			if(listener != null){
				listener.onLoginResult(paramInt);
			}
		}
	}

	@Override
	public final void onLoginStatusMessage(int paramInt1, int paramInt2,
			int paramInt3) {
		if(listener != null && api.licence.isValid()){
			listener.onLoginStatusMessage(paramInt1, paramInt2, paramInt3);
		}
	}
}
