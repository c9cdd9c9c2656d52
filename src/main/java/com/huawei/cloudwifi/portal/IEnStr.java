/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.huawei.cloudwifi.portal;

public interface IEnStr {
}
