/*
 * Distinguishes the two client builds; AccountConfig maps each one to its package name and uses
 * FUSE_CLIENT to enable login channel 3.
 */
package com.huawei.cloudwifi.logic.account.config;

public enum ClientType {
	T_CLIENT, FUSE_CLIENT;
}
