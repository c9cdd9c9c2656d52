/*
 * Constant service method name strings kept in one place; the class is abstract, so it is never
 * instantiated.
 */
package com.huawei.cloudwifi.logic.wifis.request;

public abstract class ServiceMethods {
    public static final String pingMethod = "tmodule.service.res.ping";
    public static final String sendLocationMethod = "tmodule.service.res.sendLocation";
    public static final String ssIdListMethod = "tmodule.service.res.getSsIDList";
    public static final String wifiGradeMethod = "tmodule.service.res.wifiGrade";
}
