/*
 * Resolves a resource id from a type and a name for the context's package. It tries
 * Resources.getIdentifier first, then reads the static field of the package's generated R$type
 * class by reflection. It logs and returns 0 when inputs are missing or neither path finds the
 * resource.
 */
package com.huawei.cloudwifi.share.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;

import java.lang.reflect.Field;

final class ResourceLookup {
    static int getResourceId(Context context, String str, String str2) {
        int i = 0;
        // str is the resource type (for example "integer") and str2 the name; either being empty,
        // or a null context, gives 0.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            try {
                i = resources.getIdentifier(str2, str, packageName);
                if (i == 0) {
                    // Fall back to reading the generated R class field
                    Class cls = Class.forName(String.format("%1$s.R$%2$s", new Object[]{packageName, str}));
                    if (cls != null) {
                        Field field = cls.getField(str2);
                        if (field != null) {
                            // For a static field, get ignores its argument, and the value is
                            // turned into an int through its string form.
                            i = Integer.parseInt(field.get(field.getName()).toString());
                        }
                    }
                }
            } catch (Exception e) {
                CloudLogger.error("ShareV1.0.1", "LogResUtils", e.getMessage());
            }
            if (i == 0) {
                CloudLogger.error("ShareV1.0.1", "LogResUtils", "Error-resourceType=" + str + " resourceName=" + str2 + " resourceId =" + i);
            }
        }
        return i;
    }
}
