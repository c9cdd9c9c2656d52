/*
 * Outcome of TaskGate's activity check, each value holding a string code.
 */
package com.huawei.cloudwifi.state;

public enum TaskResult
{
  UPDATE_TIME_OUT("0"),
  OK("1"),
  NO("2");

  private String value;

  TaskResult(String value)
  {
    this.value = value;
  }
}
