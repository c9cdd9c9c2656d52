/*
 * Holds one resource entry in memory: an id, a key, a type and a map of values. It has plain
 * getters and setters and a toString that flattens all of it into one line.
 */
package com.huawei.cloudwifi.db.res;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 资源对象
 */
public final class ResRecord {
    /**
     * 资源id
     */
    private String id;

    /**
     * 资源标识
     */
    private String key;

    /**
     * 资源类型
     */
    private String type;

    /**
     * 资源值集合
     */
    private Map<String, String> values = new HashMap<String, String>();

    /**
     * 默认构造方法
     */
    public ResRecord() {

    }

    /**
     * 获取资源id
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * 设置资源id
     * @param id 资源id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置资源值集合
     * @param values 资源值集合
     */
    public void setValues(Map<String, String> values) {
        // Stores the given map by reference, replacing the default empty HashMap. Passing null
        // leaves values null, which toString tolerates.
        this.values = values;
    }

    /**
     * 获取资源标识
     * @return key
     */
    public String getKey() {
        return key;
    }

    /**
     * 设置资源标识
     * @param key 资源标识
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 获取资源类型
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * 设置资源类型
     * @param type 资源类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取资源值集合
     * 
     * @return values
     */
    public Map<String, String> getValues() {
        // Returns the live map, so changes the caller makes to it show up in this record.
        return values;
    }

    @Override
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(" id:" + id);
        buffer.append(" key:" + key);
        buffer.append(" type:" + type);
        buffer.append(" values:");
        // This null check is needed because setValues can set the map to null; in that case only
        // the label " values:" is printed.
        if (values != null) {

            // Entries appear in HashMap iteration order, not insertion order. For example, values
            // {zh=A} gives " values:[key:zh value:A]".
            Iterator<String> iter = values.keySet().iterator();
            while (iter.hasNext()) {
                String valueKey = iter.next();
                buffer.append("[key:" + valueKey + " value:" + values.get(valueKey) + "]");
            }
        }

        return buffer.toString();
    }

}
