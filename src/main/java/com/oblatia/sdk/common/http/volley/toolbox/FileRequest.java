/*
 * Download request that writes the fully buffered answer body to the given file during parsing and
 * returns the file's absolute path. Caching is switched off in the constructor, so RequestExecutor
 * neither looks up nor stores an entry for it. A 304 therefore reaches parsing only if the server
 * sends one anyway.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.NetworkResponse;
import com.oblatia.sdk.common.http.volley.ParseError;
import com.oblatia.sdk.common.http.volley.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A download: params go like MapParamsRequest's, the answer's bytes are written to the file and the
 * result is its path; a 304 answer writes nothing and gives null.
 */
public class FileRequest extends MapParamsRequest {

    private final File file;

    public FileRequest(int method, String url, Map<String, String> headers, Map<String, String> params, File file, String bottomHost) {
        super(method, url, headers, params, bottomHost);
        this.file = file;
        setShouldCache(false);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (response.notModified) {
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            // Missing parent directories are created; if mkdirs fails, opening the stream then
            // throws the IOException handled below.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file, so a repeated download overwrites
            // rather than appends.
            out = new FileOutputStream(file);
            // A null body leaves an empty file.
            if (response.data != null) {
                out.write(response.data);
            }
            out.flush();
            return Response.success(file.getAbsolutePath(), HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // Failures while writing the file are reported as a ParseError.
            return Response.error(new ParseError(e));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
