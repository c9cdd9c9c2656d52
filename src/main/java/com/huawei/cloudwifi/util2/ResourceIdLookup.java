/*
 * Resolves a resource ID from its type and name, such as "string" and a string's name, within the
 * context's own package, returning 0 when it cannot be found.
 */
package com.huawei.cloudwifi.util2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;

final class ResourceIdLookup {
    static int getResourceId(Context ctx, String resourceType, String resourceName) {
        int resId = 0;
        // Empty arguments, a null context, missing resources or an empty package name skip the
        // lookup and return 0 without logging.
        if (!TextUtils.isEmpty(resourceType) && !TextUtils.isEmpty(resourceName) && ctx != null) {
            Resources resources = ctx.getResources();
            if (resources != null) {
                String ns = ctx.getPackageName();
                if (!TextUtils.isEmpty(ns)) {
                    try {
                        // getIdentifier returns 0 when nothing matches, which triggers the
                        // reflection fallback below.
                        resId = resources.getIdentifier(resourceName, resourceType, ns);
                        if (resId == 0) {
                            // Fall back to reading the generated R class by reflection
                            Class<?> cls = Class.forName(String.format("%1$s.R$%2$s", new Object[]{ns, resourceType}));
                            if (cls != null) {
                                Field field = cls.getField(resourceName);
                                if (field != null) {
                                    // The field is static, so the argument to get is ignored; its
                                    // value is turned into text and parsed back to an int.
                                    resId = Integer.parseInt(field.get(field.getName()).toString());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // A missing class or field lands here and leaves resId at 0.
                        LogUtils2.e(ex);
                    }
                    // Failed lookups are logged with the type and name so that missing resources
                    // can be traced.
                    if (resId == 0) {
                        LogUtils2.i("LogResUtils", "Error-resourceType=" + resourceType + " resourceName=" + resourceName + " resourceId =" + resId);
                    }
                }
            }
        }
        return resId;
    }
}
