/*
 * Region categories returned by PositionUtil.getRegion, each holding a numeric string code.
 */
package com.huawei.cloudwifi.state;

public enum PlmnRegion
{
  CN_IN("0"),
  CN_OUT("1"),
  UNKNOWN("2"),
  NOSIM("3");

  private String code;

  PlmnRegion(String code)
  {
    this.code = code;
  }
}
