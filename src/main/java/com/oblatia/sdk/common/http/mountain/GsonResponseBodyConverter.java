/*
 * Decodes a response body to T with Gson after reading it fully as text. The raw text is handed
 * back through an optional BodyHolder. An envelope whose "data" is an empty string is rewritten to
 * data null before decoding.
 */
package com.oblatia.sdk.common.http.mountain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

/**
 * Convert the content of an HTTP response to a Java object.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value,BodyHolder holder) throws IOException {
        try {

            String content= value.string();



            // The holder receives the original text, before any rewrite below.
            if(holder!=null) {
                holder.body=content;
            }
            //data字段为空字符串时替换为null
            if(StringUtils.isEmpty(content)) {
                // An empty body yields null without calling Gson.
                return null;
            }else {
                try {
                    JSONObject json = JSON.parseObject(content);
                    Object object = json.get("data");

                    // Example: {"code":0,"data":""} becomes {"code":0,"data":null}, so an
                    // object-typed data field decodes as null instead of failing on a string.
                    if(object != null && object instanceof String) {
                        String data = (String)object;
                        if(StringUtils.isEmpty(data)) {
                            json.put("data", null);
                            content = json.toJSONString();
                        }
                    }
                }catch (Exception e)
                {
                    // A body that is not a JSON object, such as an array or invalid text, is
                    // printed here and passed to Gson unchanged.
                    e.printStackTrace();
                }
            }

            JsonReader jsonReader = gson.newJsonReader(new StringReader(content));

            return adapter.read(jsonReader);
        } finally {
            // Closed in every case, including when Gson throws.
            value.close();
        }
    }
}
