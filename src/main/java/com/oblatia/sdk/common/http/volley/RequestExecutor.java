/*
 * Runs one request synchronously and folds every outcome into a RequestResult instead of throwing:
 * cancellation, parse failures, VolleyErrors and runtime exceptions all end up in its error field.
 * The cache is used only when it is present and the request allows caching. Its entry is attached
 * to the request before the network call, and the freshly parsed entry takes its place afterwards.
 * The current field lets cancel(), called from another thread, reach the request in flight.
 */
package com.oblatia.sdk.common.http.volley;

import com.oblatia.sdk.core.Cancelable;

/**
 * Runs a request on the calling thread: revalidates against the cached answer, performs it on
 * the network and parses it. A 304 answer is served from the cached body.
 */
public class RequestExecutor implements Cancelable {

    private final Network network;
    private final Cache cache;
    /**
     * Volatile so that cancel() on another thread sees the request set by execute(); it is null
     * whenever no execute() is running.
     */
    private volatile Request<?> current;

    public RequestExecutor(Network network, Cache cache) {
        this.network = network;
        this.cache = cache;
    }

    @SuppressWarnings("unchecked")
    public <T> RequestResult<T> execute(Request<?> request) {
        RequestResult<T> result = new RequestResult<T>();
        current = request;
        try {
            // Checked before any cache or network work, so a request canceled in advance costs
            // nothing.
            if (request.isCanceled()) {
                result.error = new VolleyError("canceled");
                return result;
            }
            Cache.Entry cached = cache != null && request.shouldCache() ? cache.get(request.getCacheKey()) : null;
            // The entry is attached even when null; BasicNetwork reads it to decide whether to add
            // revalidation headers.
            request.setCacheEntry(cached);
            NetworkResponse response = network.performRequest(request);
            // A 304 becomes a 200 with the cached body only when a cached entry exists; the
            // notModified flag stays true, so the cache write below is skipped.
            if (response.notModified && cached != null) {
                response = new NetworkResponse(200, cached.data, cached.responseHeaders, true, response.networkTimeMs);
            }
            // A second check catches a cancel() that arrived during the network call; the answer
            // is then dropped unparsed.
            if (request.isCanceled()) {
                result.error = new VolleyError("canceled");
                return result;
            }
            Response<?> parsed = request.parseNetworkResponse(response);
            if (!parsed.isSuccess()) {
                result.error = parsed.error;
                result.statusCode = response.statusCode;
                return result;
            }
            // A revalidated answer is not written back, since its body is already the cached one.
            if (cache != null && request.shouldCache() && parsed.cacheEntry != null && !response.notModified) {
                cache.put(request.getCacheKey(), parsed.cacheEntry);
            }
            result.statusCode = response.statusCode;
            // Falls back to the looked-up entry when the parser produced none.
            result.entry = parsed.cacheEntry != null ? parsed.cacheEntry : cached;
            result.result = (T) parsed.result;
            return result;
        } catch (VolleyError e) {
            result.error = e;
            if (e.networkResponse != null) {
                result.statusCode = e.networkResponse.statusCode;
            }
            return result;
        } catch (RuntimeException e) {
            result.error = new VolleyError(e);
            return result;
        } finally {
            // Cleared on every return path, including the early cancel returns.
            current = null;
        }
    }

    @Override
    public boolean cancel() {
        Request<?> request = current;
        if (request != null) {
            request.cancel();
        }
        // Returns true even when no request was running.
        return true;
    }
}
