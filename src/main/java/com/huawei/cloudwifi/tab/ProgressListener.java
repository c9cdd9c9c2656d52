/*
 * Callback for a progress control being enabled or disabled.
 */
package com.huawei.cloudwifi.tab;

public abstract interface ProgressListener
{
  public abstract void onEnabledChanged(boolean enabled);
}
