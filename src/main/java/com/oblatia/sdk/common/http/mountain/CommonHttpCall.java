/*
 * Base for calls that build an OkHttp request lazily from a builder the subclass supplies, execute
 * it synchronously through AspectJ advice, and turn the raw Response into an HttpResponse2.
 * getRawRequest creates and caches the okhttp3.Call under the object lock, and keeps any creation
 * failure so later calls rethrow it instead of rebuilding. executeCall runs a call, then
 * parseResponse separates error, empty and success cases. An optional RequestBuilderExecutor may
 * replace the builder before the request is built and the response after parsing. Cancellation
 * sets a volatile flag and forwards to the cached raw call.
 */
package com.oblatia.sdk.common.http.mountain;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.LogUtils;

import java.io.IOException;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

abstract class CommonHttpCall<T> implements IBaseCall<T> {
    @Nullable
    protected Object[] args;
    protected RequestBuilderExecutor<T> executor;
    protected final String callId = getClass().getSimpleName() + Math.random();
    @Nullable
    @GuardedBy("this")
    protected okhttp3.Call rawCall;
    @Nullable
    @GuardedBy("this")
    protected Throwable creationFailure; // Either a RuntimeException or IOException.
    /**
     * This class only reads it, through isExecuted.
     */
    @GuardedBy("this")
    protected boolean executed;
    /**
     * Volatile so cancel can set it and isCanceled can read it without taking the lock.
     */
    protected volatile boolean canceled;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning goes through toCall, which returns null in this class.
        return toCall();
    }

    @Override
    public synchronized Request getRawRequest() {
        // Reuse the cached raw call, so repeated calls return the same Request.
        okhttp3.Call call = rawCall;
        if (call != null) {
            return call.request();
        }
        // A stored failure is rethrown rather than retried; an IOException is wrapped because this
        // method declares no checked exceptions.
        if (creationFailure != null) {
            if (creationFailure instanceof IOException) {
                throw new RuntimeException("Unable to create request.", creationFailure);
            } else {
                throw (RuntimeException) creationFailure;
            }
        }
        try {
            return (rawCall = createRawCall()).request();
        } catch (RuntimeException e) {
            // Record the failure before rethrowing, so the next call fails the same way without
            // building again.
            creationFailure = e;
            throw e;
        } catch (IOException e) {
            creationFailure = e;
            throw new RuntimeException("Unable to create request.", e);
        }
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    protected okhttp3.Call createRawCall() throws IOException {
        okhttp3.Call call;
        RecentClickClosure requestBuilder = getRequestBuilder();
        // Exceptions from preparing, building or getCall are printed and leave call null, so they
        // surface as the NullPointerException below.
        try {
            call = getCall((executor != null ? executor.prepareRequest(requestBuilder) : requestBuilder).newRequestBuilder().build());
        } catch (Exception e) {
            call = null;
            e.printStackTrace();
        }
        if (call == null) {
            throw new NullPointerException("Call.Factory returned null.");
        }
        return call;
    }

    /**
     * Called by {@link #executeCall} after the raw call is executed.
     */
    protected HttpResponse2<T> parseResponse(Response response) throws IOException {
        // Reads use the original body; the response passed on gets a placeholder body that keeps
        // only type and length.
        ResponseBody rawBody = response.body();

        // Remove the body's source (the only stateful object) so we can pass the response along.
        response = response.newBuilder()
                .body(new ConvertedResponseBody(rawBody.contentType(), rawBody.contentLength()))
                .build();

        int code = response.code();
        // Any status outside 200..299, such as 404 or 500, is fully buffered and returned as an
        // error with its text; the raw body is closed either way.
        if (code < 200 || code >= 300) {
            try {
                ResponseBody originResponseBody = HttpUtils.bufferBody(rawBody);
                // Buffer the entire body to avoid future I/O.
                return HttpResponse2.error(originResponseBody, response, originResponseBody.string());
            } finally {
                rawBody.close();
            }
        }

        // 204 and 205 carry no body, so success is returned with a null value and empty text.
        if (code == 204 || code == 205) {
            rawBody.close();
            return HttpResponse2.success(null, response, "");
        }

        // The wrapper records any IOException thrown while reading, so a RuntimeException from the
        // subclass's conversion can be replaced by the real I/O cause.
        ExceptionCatchingBody catchingBody = new ExceptionCatchingBody(rawBody);
        try {
            return getRespnse(catchingBody, response);
        } catch (RuntimeException e) {
            // If the underlying source threw an exception, propagate that rather than indicating it was
            // a runtime exception.
            catchingBody.throwIfCaught();
            throw e;
        }
    }

    protected abstract RecentClickClosure getRequestBuilder() throws IOException;

    protected abstract HttpResponse2<T> getRespnse(ExceptionCatchingBody catchingBody, Response response) throws IOException;

    protected abstract okhttp3.Call getCall(Request request);

    protected HttpResponse2<T> executeCall(okhttp3.Call call) throws Exception {
        Response rawResponse;
        LogUtils.log("mountain executeCall", "start Url:" + call.request().url());

        // The raw call's synchronous execute is handed to AspectjUtil.handleOkHttp with this
        // object, the call and a join point built from executeJoinPoint; its result is the raw
        // Response.
        rawResponse = (Response) AspectjUtil.aspectOf().handleOkHttp(new OnItemClickClosure(new Object[]{this, call, Factory.makeJP(executeJoinPoint, this, call)}).linkClosureAndJoinPoint(4112));

        LogUtils.log("mountain executeCall", "end Url:" + call.request().url());
        LogUtils.log("mountain executeCall", "parseResponse start:" + call.request().url());

        HttpResponse2<T> response = parseResponse(rawResponse);
        LogUtils.log("mountain executeCall", "parseResponse end:" + call.request().url());
        try {
            // Attaching request data and running the executor's response hook are best effort: a
            // failure is printed and the parsed response is still returned.
            response.setRequestData(getRequestBuilder().getRequestData());
            if (executor != null) {
                response = executor.processResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void cancel() {
        // The flag is set first, so isCanceled reports true even before any raw call exists; only
        // the field read is locked, and OkHttp's cancel runs outside the lock.
        canceled = true;
        okhttp3.Call call;
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        // Beyond the flag, the raw call's own state counts, which also catches cancels made
        // directly on the OkHttp call.
        if (canceled) {
            return true;
        }
        synchronized (this) {
            return rawCall != null && rawCall.isCanceled();
        }
    }

    /**
     * Wraps a body so IOExceptions thrown during reads are remembered for throwIfCaught while
     * still propagating to the reader.
     */
    static final class ExceptionCatchingBody extends ResponseBody {
        private final ResponseBody delegate;
        IOException exception;

        ExceptionCatchingBody(ResponseBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            return Okio.buffer(new ForwardingSource(delegate.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    try {
                        return super.read(sink, byteCount);
                    } catch (IOException e) {
                        exception = e;
                        throw e;
                    }
                }
            });
        }

        @Override
        public void close() {
            delegate.close();
        }

        void throwIfCaught() throws IOException {
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * Placeholder for a body read elsewhere: it reports type and length but rejects any read.
     */
    static final class ConvertedResponseBody extends ResponseBody {
        private final MediaType contentType;
        private final long contentLength;

        ConvertedResponseBody(MediaType contentType, long contentLength) {
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return contentLength;
        }

        @Override
        public BufferedSource source() {
            throw new IllegalStateException("Cannot read raw response body of a converted body.");
        }
    }

    @Override
    public Call<T> toCall() {
        return null;
    }

    private static final JoinPoint.StaticPart executeJoinPoint;

    /**
     * Join point of the okhttp3.Call#execute call handled by AspectjUtil.
     */
    static {
        Factory factory = new Factory("CommonHttpCall.java", CommonHttpCall.class);
        executeJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "execute", "okhttp3.Call", "", "", "java.io.IOException", "okhttp3.Response"), 151);
    }

    /**
     * Runs the call directly; any Throwable, including a checked IOException, is rethrown
     * unchanged through sneakyThrow.
     */
    static final Response executeAround(CommonHttpCall commonHttpCall, okhttp3.Call call, JoinPoint thisJoinPoint) {
        Response execute = null;
        try {
            execute = call.execute();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return execute;
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased, so the original throwable escapes as is; the RuntimeException
        // return type only lets callers write throw.
        throw (E) thrown;
    }
}
