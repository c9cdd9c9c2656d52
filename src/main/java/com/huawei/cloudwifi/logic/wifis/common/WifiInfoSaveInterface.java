/*
 * String key-value store behind WifiInfoMgr's encrypted reads, writes and deletes.
 */
package com.huawei.cloudwifi.logic.wifis.common;

/**
 * 支持修改保存的实现（xml文件，数据库管理类等）
 */
public interface WifiInfoSaveInterface {
	void setValue(String key, String value);

	String getValue(String key);

	void deleteValueByKey(String key);
}
