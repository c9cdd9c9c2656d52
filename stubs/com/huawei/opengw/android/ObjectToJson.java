// Stand-in for the OpenGW gateway client's ObjectToJson (com.huawei.opengw.android; the SDK is not in the tree).
package com.huawei.opengw.android;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Writes an object as JSON from its fields (names as declared, superclass fields included);
 * fields that are null are left out, so an unset optional parameter is absent, not "".
 */
public class ObjectToJson {
    public static String pojo2Json(Object obj) {
        StringBuilder sb = new StringBuilder();
        write(sb, obj);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object obj) {
        if (obj == null) {
            sb.append("null");
        } else if (obj instanceof Number || obj instanceof Boolean) {
            sb.append(obj);
        } else if (obj instanceof CharSequence || obj instanceof Character || obj instanceof Enum) {
            quote(sb, obj.toString());
        } else if (obj instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Object o : ((Map<?, ?>) obj).entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                if (e.getValue() == null) {
                    continue;
                }
                first = member(sb, first, String.valueOf(e.getKey()));
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (obj instanceof Collection) {
            write(sb, ((Collection<?>) obj).toArray());
        } else if (obj.getClass().isArray()) {
            sb.append('[');
            for (int i = 0; i < Array.getLength(obj); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(sb, Array.get(obj, i));
            }
            sb.append(']');
        } else {
            sb.append('{');
            boolean first = true;
            for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                        continue;
                    }
                    Object value;
                    try {
                        f.setAccessible(true);
                        value = f.get(obj);
                    } catch (Exception e) {
                        continue;
                    }
                    if (value != null) {
                        first = member(sb, first, f.getName());
                        write(sb, value);
                    }
                }
            }
            sb.append('}');
        }
    }

    private static boolean member(StringBuilder sb, boolean first, String name) {
        if (!first) {
            sb.append(',');
        }
        quote(sb, name);
        sb.append(':');
        return false;
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        sb.append('"');
    }
}
