/*
 * Stand-in for the framework's JsonUtil: JSON on com.alibaba.fastjson (honours @JSONField).
 * toJson leaves null values out; the *SerializerNull variants write them as null.
 */
package com.evtetec.utils.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.NameFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

public class JsonUtil {

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    public static String toJsonSerializerNull(Object value) {
        return JSON.toJSONString(value, SerializerFeature.WriteMapNullValue);
    }

    /**
     * Like toJsonSerializerNull; with upper true every key is rewritten from lowerCamel to
     * UPPER_SNAKE (the column name, e.g. loginName to LOGIN_NAME), which the table client sends
     * back as the sort column.
     */
    public static String toJsonKeyLowerUpperSerializerNull(Object value, boolean upper) {
        NameFilter keys = (object, name, v) -> upper ? name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase() : name;
        return JSON.toJSONString(value, keys, SerializerFeature.WriteMapNullValue);
    }

    /** Parses text; Map.class gives a mutable map. */
    public static <T> T fromJson(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }

    public static <T> List<T> fromJsonArray(String text, Class<T> type) {
        return JSON.parseArray(text, type);
    }
}
