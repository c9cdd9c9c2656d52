/*
 * Defines the operation names used for service requests. Most are built by appending an operation
 * to one of two private prefixes; the account operations at the top are written out in full.
 */
package com.huawei.cloudwifi.logic;

public class Urls {

	public static final String	CHECKACCOUNT_URL				= "tmodule.service.chs.common.checkAccount";
	private static final String	DOMAIL							= "tmodule.service.res.";
	private static final String	DOMAIL_CHS						= "tmodule.service.chs.charge.";
	public static final String	GETACCOUNTINFO_URL				= "tmodule.service.chs.common.getAccountInfo";
	public static final String	GETSTATCDRSBYWEEK_URL			= "tmodule.service.chs.common.getStatCdrsByWeek";

	/**
	 * These values are fixed when the class loads. DOMAIL is a compile-time constant, so
	 * getDomail() returns the full prefix whatever the field order is.
	 */
	public static final String	APLIST_URL						= getDomail() + "getSsIDList"; //获取ap列表
	public static final String	WIFIGRADE_URL					= getDomail() + "wifiGrade"; //上报ap打分
	public static final String	SEND_LOCATION_URL				= getDomail() + "sendLocation"; //上报用户位置
	public static final String	PING_URL						= getDomail() + "ping"; //上报ping测试结果
	public static final String	GETWIFI_URL						= getDomail() + "getWifiAccount"; //一键连获取ssid,pwd
	/**
	 * Only this operation uses the charge prefix from getChsDomail(); every other built name uses
	 * getDomail().
	 */
	public static final String	TRAFFICPRICE_URL				= getChsDomail() + "trafficPrice"; //获取套餐列表
	public static final String	EXCHANGE_URL					= getDomail() + "presentByType"; //兑换
	public static final String	GET_EFFECT_ACTIVITIES			= getDomail() + "getEffectiveActivities"; //获取活动列表
	public static final String	FEEDBACK_URL					= getDomail() + "feedBack"; //反馈信息接口
	public static final String	WLANLIST_URL					= getDomail() + "getWLanList"; //获取WLAN列表
	public static final String	QUERYSHAREINFO_URL				= getDomail() + "queryShareInfo"; //宣传信息接口

	/**
	 * Both helpers just return their constant; changing a prefix renames every operation built
	 * from it.
	 */
	private static String getChsDomail() {
		return DOMAIL_CHS;
	}

	private static String getDomail() {
		return DOMAIL;
	}
}
