/*
 * Attaches tracking data to views as tags: a trace string, a parameter map and optionally a
 * position. A parameter map is either passed in ready-made or parsed from a string. In that
 * string, the text after "params=" is base64-decoded, parsed as JSON and stripped of several URL
 * and nested-params keys. Every setter does nothing when the trace data or the params are null.
 */
package com.quavolix.wukong;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.dilutions.uri.UriParams;

import java.util.HashMap;
import java.util.Map;

@AntiAnna
public class TraceTagUtils {

    public static HashMap<String,Object> parseParams(String params) throws Exception{
        // Takes the segment after the first "params=", up to any second one. Without the marker,
        // value stays null when it is passed to base64Decode.
        String[] arrParams = params.split("params=");
        String value = null;
        if(arrParams != null && arrParams.length > 1){
            value = arrParams[1];
        }
        value = UriParams.base64Decode(value);
        //返回一个 JSONObject对象
        JSONObject object = JSONObject.parseObject(value);
        object.remove("pageParams");
        object.remove("topParams");
        object.remove("url");
        object.remove("apiurl");
        object.remove("h5_player_url");
        // Returns the JSON object's own inner map rather than a new map.
        HashMap<String,Object> map = (HashMap<String,Object>) object.getInnerMap();
        return map;
    }

    public static void setTraceData(View view, String traceData ,String params) throws Exception{
        if (traceData == null || params == null) {
            return;
        }
        // Parsing runs before any tag is set, so a parse failure leaves the view's tags unchanged.
        view.setTag(R.id.trace_data_map, parseParams(params));
        view.setTag(R.id.trace_data, traceData);
    }


    public static void setTraceData(View view, String traceData ,String params, int dataPosition ) throws Exception{
        if (traceData == null || params == null) {
            return;
        }
        view.setTag(R.id.trace_data_map, parseParams(params));
        view.setTag(R.id.trace_data, traceData);
        view.setTag(R.id.trace_data_pos, dataPosition);
    }

    public static void setTraceData(View view, String traceData , Map<String, Object> params) {
        if (traceData == null || params == null) {
            return;
        }
        // Stores the caller's map itself, so later changes to it show through the tag.
        view.setTag(R.id.trace_data_map, params);
        view.setTag(R.id.trace_data, traceData);
    }

    public static void setTraceData(View view, String traceData , Map<String, Object> params, int pos) {
        if (traceData == null || params == null) {
            return;
        }
        view.setTag(R.id.trace_data_map, params);
        view.setTag(R.id.trace_data, traceData);
        view.setTag(R.id.trace_data_pos, pos);
    }
}
