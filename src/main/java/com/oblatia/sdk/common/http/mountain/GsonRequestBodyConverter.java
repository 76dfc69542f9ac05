/*
 * Serializes a value to JSON with a Gson TypeAdapter and wraps the bytes as an OkHttp request body
 * typed application/json in UTF-8.
 */
package com.oblatia.sdk.common.http.mountain;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Convert objects to JSON
 */
final class GsonRequestBodyConverter<T> implements Converter {
    /**
     * Content type attached to every body this converter creates.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody write(T t,BodyHolder holder) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, t);
        // Closing flushes the UTF-8 writer into the buffer. That must happen before
        // readByteString, or trailing bytes would be missing. Gson's settings apply through
        // newJsonWriter.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    @Override
    public Object convert(Object value,BodyHolder holder) throws IOException {
        return this.write((T)value,holder);
    }
}
