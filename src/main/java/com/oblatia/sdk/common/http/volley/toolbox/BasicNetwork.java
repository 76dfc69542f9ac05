/*
 * Sends a request through the HttpStack and converts the raw Apache HttpResponse into a
 * NetworkResponse. Before sending, the request's cache entry (attached by RequestExecutor)
 * supplies conditional headers. After receiving, headers are copied into a case-insensitive map
 * and the whole body is buffered in memory. Exceptions are mapped by type: socket timeouts become
 * TimeoutError, other IOExceptions become NoConnectionError, and AuthFailureError passes through.
 * The measured time covers both sending and reading the body.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.AuthFailureError;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.http.volley.HeaderKeys;
import com.oblatia.sdk.common.http.volley.Network;
import com.oblatia.sdk.common.http.volley.NetworkResponse;
import com.oblatia.sdk.common.http.volley.NoConnectionError;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.common.http.volley.ServerError;
import com.oblatia.sdk.common.http.volley.TimeoutError;
import com.oblatia.sdk.common.http.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Network over an HttpStack: adds the revalidation headers of the cached answer, reads the body
 * and turns failures into VolleyErrors (status outside 2xx and 304 is a ServerError carrying the
 * answer).
 */
public class BasicNetwork implements Network {

    private final HttpStack stack;

    public BasicNetwork(HttpStack stack) {
        this.stack = stack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long start = System.currentTimeMillis();
        Map<String, String> extra = new HashMap<String, String>();
        Cache.Entry entry = request.getCacheEntry();
        if (entry != null) {
            if (entry.etag != null) {
                extra.put(HeaderKeys.IF_NONE_MATCH, entry.etag);
            }
            // A zero lastModified, which HttpHeaderParser returns for a missing or unparsable
            // date, adds no If-Modified-Since.
            if (entry.lastModified > 0) {
                extra.put(HeaderKeys.IF_MODIFIED_SINCE, HttpHeaderParser.formatDate(entry.lastModified));
            }
        }
        HttpResponse response;
        try {
            response = stack.performRequest(request, extra);
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e);
        } catch (AuthFailureError e) {
            throw e;
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
        int status = response.getStatusLine().getStatusCode();
        // Case-insensitive ordering lets HttpHeaderParser look up "ETag" or "Content-Type"
        // whatever case the server used; a repeated header keeps its last value.
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header h : response.getAllHeaders()) {
            headers.put(h.getName(), h.getValue());
        }
        byte[] data;
        try {
            data = read(response.getEntity());
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e);
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
        long time = System.currentTimeMillis() - start;
        // Checked before the 2xx test, which would otherwise throw for 304. The stored body
        // replaces the answer's bytes so callers get full data; without a cache entry, the
        // answer's own bytes are kept.
        if (status == 304) {
            return new NetworkResponse(304, entry == null ? data : entry.data, headers, true, time);
        }
        NetworkResponse networkResponse = new NetworkResponse(status, data, headers, false, time);
        if (status < 200 || status > 299) {
            // For example, a 403 answer is thrown as AuthFailureError with its body, while a 404
            // or 500 becomes ServerError.
            if (status == 401 || status == 403) {
                throw new AuthFailureError(networkResponse);
            }
            throw new ServerError(networkResponse);
        }
        return networkResponse;
    }

    private static byte[] read(HttpEntity entity) throws IOException {
        // An answer without an entity yields an empty array, never null.
        if (entity == null) {
            return new byte[0];
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
    }
}
