/*
 * fastjson property filter that leaves out the "sign" property during serialization and keeps
 * every other property.
 */
package com.huawei.cloudwifi.logic.wifis.request.getwifi;

import com.alibaba.fastjson.serializer.PropertyFilter;

final class SignFieldFilter implements PropertyFilter {
    final GetWifiParams params;

    SignFieldFilter(GetWifiParams getWifiParams) {
        this.params = getWifiParams;
    }

    public final boolean apply(Object object, String name, Object value) {
        // The match is exact and case-sensitive, and a null name keeps the property.
        return "sign".equals(name) ? false : true;
    }
}
