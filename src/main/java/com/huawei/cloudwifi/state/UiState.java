/*
 * Base for WifiUiStateMachine's states: each keeps its owning machine, logs entry and exit under
 * the machine's log tag, and resets running to false on both.
 */
package com.huawei.cloudwifi.state;

import com.huawei.cloudwifi.core.statemachine.BaseState;
import com.huawei.cloudwifi.util.log.VersionLog;

abstract class UiState extends BaseState
{
  final WifiUiStateMachine owner;
  protected boolean running = false;

  UiState(WifiUiStateMachine owner)
  {
    this.owner = owner;
  }

  @Override
  public void enter()
  {
    VersionLog.logDebug(this.owner.getLogTag(), getName() + " b");
    super.enter();
    this.running = false;
  }

  @Override
  public void exit()
  {
    VersionLog.logDebug(this.owner.getLogTag(), getName() + " e");
    super.exit();
    this.running = false;
  }
}
