/*
 * Collects one request's query, form, JSON and header values in maps whose iteration order is
 * chosen at construction, then turns them into an HttpParams. Parameter handlers write into it
 * through the add and set methods, and HttpCall reads the result with toRequestBody and
 * getQueryMap. The encoded flag decides whether fields land in the form map or in the JSON body.
 */
package com.oblatia.framework.requester;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.TextBodyParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class ParamBuilder {
    /**
     * Filled only when encoded is false; any content here makes toRequestBody send it as a text
     * body.
     */
    JSONObject jsonBody = new JSONObject();
    /**
     * Stays null when encoded is false; every use of it sits behind an encoded check.
     */
    Map<String, String> formMap;
    Map<String, String> headerMap;
    Map<String, String> queryMap;
    boolean encoded;
    Object body = null;
    int mapType;
    int headerMapType;


    /**
     * Example: headerMapType 1 and mapType 2 give a LinkedHashMap for headers and TreeMaps for
     * query and form, so query keys come out sorted.
     */
    ParamBuilder(int headerMapType,int mapType, boolean encoded) {
        this.encoded = encoded;
        this.headerMapType = headerMapType;
        this.mapType = mapType;
        initMaps(headerMapType,mapType, encoded);
    }

    // 0: HashMap, 1: LinkedHashMap (insertion order), 2: TreeMap (sorted)
    private void initMaps(int headerMapType, int mapType, boolean encoded) {
        // Any value other than 0, 1 or 2 falls back to HashMap, the same as 0.
        switch (mapType) {
            case 0:
                if (encoded) {
                    formMap = new HashMap<>();
                }
                queryMap = new HashMap<>();
                break;
            case 1:
                if (encoded) {
                    formMap = new LinkedHashMap<>();
                }
                queryMap = new LinkedHashMap<>();
                break;
            case 2:
                if (encoded) {
                    formMap = new TreeMap<>();
                }
                queryMap = new TreeMap<>();
                break;
            default:
                if (encoded) {
                    formMap = new HashMap<>();
                }
                queryMap = new HashMap<>();
                break;
        }
        switch (headerMapType) {
            case 0:
                headerMap = new HashMap<>();
                break;
            case 1:
                headerMap = new LinkedHashMap<>();
                break;
            case 2:
                headerMap = new TreeMap<>();
                break;
            default:
                headerMap = new HashMap<>();
                break;
        }
    }


    private void addJson(String name, Object value, Type type) throws Exception {
        jsonBody.put(name, value);
    }

    public void addQuery(String name, String value) {
        queryMap.put(name, value);
    }


    /**
     * addField, addPart and addEncodedField behave the same. With encoded set, the value is stored
     * as String.valueOf, so null becomes the text "null"; otherwise it goes into the JSON body
     * unchanged. A repeated name overwrites the earlier value.
     */
    public void addField(String name, Object value, Type type) throws Exception {
        if (encoded) {
            formMap.put(name, String.valueOf(value));
        } else {
            addJson(name, value, type);
        }
    }

    /**
     * A non-null body takes precedence over every field in toRequestBody and is serialised with
     * JSON.toJSONString.
     */
    public void setBody(Object value, Type type) throws Exception {
        this.body = value;
    }

    public void addPart(String name, Object value, Type type) throws Exception {
        if (encoded) {
            formMap.put(name, String.valueOf(value));
        } else {
            addJson(name, value, type);
        }
    }

    public void addEncodedField(String name, Object value, Type type) throws Exception {
        if (encoded) {
            formMap.put(name, String.valueOf(value));
        } else {
            addJson(name, value, type);
        }
    }


    public void addHeader(String name, String value) throws Exception {
        headerMap.put(name, value);
    }

    /**
     * Returns headerMap; HttpCall.getParamMap reads it and merges the entries into its params
     * provider.
     */
    public Map<String, String> getQueryMap() {
        return headerMap;
    }

    /**
     * Precedence is body, then JSON fields, then form fields, then the query map alone. Example:
     * with encoded false, addField("id", 5) and addQuery("p", "1") give a text body {"id":5}, with
     * the query map carried alongside. Form fields are used only when nothing went to the body or
     * the JSON.
     */
    public HttpParams toRequestBody() {
        if (body != null) {
            return new TextBodyParams(JSON.toJSONString(body), queryMap);
        } else if (jsonBody.size() > 0) {
            return new TextBodyParams(jsonBody.toString(), queryMap);
        } else if (encoded && formMap.size() > 0) {
            return new HttpParams(formMap);
        } else {
            return new HttpParams(queryMap);
        }
    }
}
