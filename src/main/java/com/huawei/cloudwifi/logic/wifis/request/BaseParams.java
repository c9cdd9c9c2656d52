/*
 * Abstract parameter holder whose subclasses decide whether their fields are ready.
 */
package com.huawei.cloudwifi.logic.wifis.request;

import com.huawei.cloudwifi.proguard.INonObfuscateable;

public abstract class BaseParams implements INonObfuscateable {
    public abstract boolean paramsIsOk();
}
