/*
 * Logout modes; LOGOUT_JUST_CLOSESERVICE is the only one that never sends the app exit broadcast.
 */
package com.huawei.cloudwifi.logout;

public enum LogoutType
{
  LOGOUT_IMEDIATELY,  LOGOUT_WAIT_CLOSESERVICE,  LOGOUT_JUST_CLOSESERVICE;
}
