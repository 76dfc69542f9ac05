/*
 * Static helpers over fastjson that read arrays, objects and strings out of a JSONObject and
 * convert between JSON text and typed objects. The readers accept a null root and return an empty
 * container or an empty string for it. The typed parsers turn their input back into text before
 * they hand it to JSON.parseArray or JSON.parseObject.
 */
package com.quavolix.news.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FastJsonUtils
{
    public static <T> List getListFromObject(String arrayKey, JSONObject root, Class<T> clazz)
    {
        // fastjson's getJSONArray gives null for an absent key, so a missing array falls back to
        // an empty one and the caller gets an empty list instead of null.
        JSONArray array = getJsonArray(arrayKey, root);
        if (array == null)
        {
            array = newJsonArray();
        }
        return parseArray(array, clazz);
    }

    public static <T> List parseArray(JSONArray array, Class<T> clazz)
    {
        // The array goes through text here, so each element is built as an instance of clazz
        // rather than kept as the generic nodes the array holds.
        return JSON.parseArray(array.toString(), clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz)
    {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T parseJsonObject(JSONObject json, Class<T> clazz)
    {
        return parseObject(json.toString(), clazz);
    }

    public static <T> T getObjectField(String objKey, JSONObject root, Class<T> clazz)
    {
        return parseJsonObject(getJsonObject(objKey, root), clazz);
    }

    public static String toJsonString(Object obj)
    {
        return JSON.toJSONString(obj);
    }

    public static <T> JSONArray toJsonArray(List<T> list)
    {
        JSONArray jsonArray = new JSONArray();
        for (T obj : list)
        {
            // Elements are added as they are and are not converted into JSON nodes first.
            jsonArray.add(obj);
        }
        return jsonArray;
    }

    public static JSONArray newJsonArray()
    {
        return new JSONArray();
    }

    public static JSONArray getJsonArray(String key, JSONObject json)
    {
        JSONArray jsonArray = new JSONArray();
        if (json == null)
        {
            return jsonArray;
        }
        return json.getJSONArray(key);
    }

    public static JSONObject getJsonObject(String key, JSONObject json)
    {
        JSONObject jsonObject = new JSONObject();
        if (json == null)
        {
            return jsonObject;
        }
        return json.getJSONObject(key);
    }

    public static String getString(String key, JSONObject root)
    {
        if (root == null)
        {
            return "";
        }
        String value = root.getString(key);
        // A null root and a missing key both give "", and a present value loses its surrounding
        // whitespace, so " abc " becomes "abc".
        return value == null ? "" : value.trim();
    }
}
