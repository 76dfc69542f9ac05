/*
 * Reads a named array from an org.json object as text and parses it with fastjson into a typed
 * list. It returns null when the key is absent or its string value is empty.
 */
package com.quavolix.news.util;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class JsonListParser
{
    public static <T> List<T> parseJsonList(JSONObject jsonObject, String arrayName, Class<T> t)
    {
        if(jsonObject.has(arrayName)){
            String jsonString = jsonObject.optString(arrayName);
            if(!StringUtils.isEmpty(jsonString)){
                return JSON.parseArray(jsonString, t);
            }
        }
        return null;
    }
}
