/*
 * Result codes for GAF request responses: zero means success, six-digit positive codes mark
 * server, parameter, activity and AID errors, and a negative code covers everything else.
 */
package com.huawei.cloudwifi.util.gaftask;

public class GafReqCommonField
{
  // 返回代码，成功
  public static final int RES_SUCCESS = 0;
  // 错误码，服务器内部错误
  public static final int RES_SERVER_INNER_ERROR = 100001;
  // 错误码，请求参数为NULL
  public static final int RES_NULL_PARAM = 100002;
  // 错误码，请求参数无效
  public static final int RES_INVALID_PARAM = 100003;
  // 错误码，活动不存在
  public static final int ACTIVITY_IS_NOT_EXIST = 404002;
  // 错误码，AID不存在
  public static final int RES_AID_IS_NOT_EXIST = 302003;
  // 其他错误
  public static final int OTHER_ERROR = -100001;
}
