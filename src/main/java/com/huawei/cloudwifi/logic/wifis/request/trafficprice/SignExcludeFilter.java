/*
 * Fastjson property filter that leaves out the property named "sign" when serializing and keeps
 * every other property, whatever its value.
 */
package com.huawei.cloudwifi.logic.wifis.request.trafficprice;

import com.alibaba.fastjson.serializer.PropertyFilter;

class SignExcludeFilter implements PropertyFilter {
    final TrafficPriceParams params;

    SignExcludeFilter(TrafficPriceParams params) {
        this.params = params;
    }

    @Override
    public boolean apply(final Object object, final String name, final Object value) {
        return !"sign".equals(name);
    }
}
