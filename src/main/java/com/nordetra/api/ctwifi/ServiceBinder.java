/*
 * Binder returned from CtWifiService.onBind that forwards each IService call to the service's
 * current CtWifiApi. While api is null it returns fixed defaults: -1 for times, null for messages,
 * false for isLogined and -2 for login, while logout does nothing.
 */
package com.nordetra.api.ctwifi;

import android.os.Binder;

final class ServiceBinder extends Binder
  implements CtWifiService.IService
{
  private CtWifiService service;

  ServiceBinder(CtWifiService service)
  {
    this.service = service;
  }

  @Override
  public final CtWifiApi getApi() {
    return this.service.api;
  }

  @Override
  public final int getLoginTime() {
	return this.service.api == null ? -1:this.service.api.getLoginTime(); 
  }

  @Override
  public final String getStatusMsg(int paramInt) {
	return this.service.api == null ? null:this.service.api.getStatusMsg(paramInt); 
  }

  @Override
  public final int getTimeLeft() {
	return this.service.api == null ? -1:this.service.api.getTimeLeft(); 
  }

  @Override
  public final boolean isLogined() {
	return this.service.api == null ? false:this.service.api.isLogined(); 
  }

  @Override
  public final int login(String paramString1, String paramString2, String paramString3) {
	// -2 matches the code CtWifiApi.login returns for a rejected account, so callers see one
	// failure value either way.
	int result = this.service.api == null ? -2:this.service.api.login(paramString1, paramString2, paramString3);
	return result;
  }

  @Override
  public final void logout() {
	if(this.service.api != null)
	  this.service.api.logout();
  }
}
