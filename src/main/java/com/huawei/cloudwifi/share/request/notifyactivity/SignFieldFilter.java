/*
 * fastjson property filter that keeps every property except the one named sign.
 */
package com.huawei.cloudwifi.share.request.notifyactivity;

import com.alibaba.fastjson.serializer.PropertyFilter;

final class SignFieldFilter implements PropertyFilter
{
    final NotifyActivityParams params;

    SignFieldFilter(NotifyActivityParams params)
    {
        this.params = params;
    }
    
    public final boolean apply(Object object, String name, Object value)
    {
        // Returning false leaves the property out of the JSON output.
        return !"sign".equals(name);
    }
}
