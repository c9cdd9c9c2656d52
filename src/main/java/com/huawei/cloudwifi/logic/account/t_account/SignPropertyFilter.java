/*
 * A fastjson property filter that excludes any property named "sign" during serialization and
 * keeps all other properties.
 */
package com.huawei.cloudwifi.logic.account.t_account;

import com.alibaba.fastjson.serializer.PropertyFilter;

final class SignPropertyFilter implements PropertyFilter {
    final CheckAccountReq request;

    SignPropertyFilter(CheckAccountReq paramCheckAccountReq) {
        this.request = paramCheckAccountReq;
    }

    public final boolean apply(Object object, String name, Object other) {
        return !"sign".equals(name);
    }
}
