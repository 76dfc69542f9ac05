/*
 * Checks how HttpParamsEncoder signs requests against a ProtocolParams built from the application.
 * buildParams combines a url and HttpParams into the parameters to send. buildProtocol returns a
 * ProtocolParams signed for given params and request type. The tests compare the signatures that
 * come out for different ids, request types and the encode flag.
 */
package com.oblatia.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.sdk.common.http.HttpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpParamsEncoderTest {

    /**
     * Wraps one key and value as HttpParams through a fresh HashMap.
     */
    private static HttpParams params(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return new HttpParams(map);
    }

    /** FrameworkManager.request: each request gets its own signed copy of the shared protocol. */
    @Test
    public void requestsAreSignedOnACopyOfTheSharedProtocol() {
        ProtocolParams shared = new ProtocolParams(RuntimeEnvironment.getApplication());
        // The sent params are built once and reused for the GET and POST signatures below, so only
        // the type differs between them.
        HttpParams sent = HttpParamsEncoder.buildParams("https://users.seeyouyima.com/v2/me", params("id", "1"), shared);
        ProtocolParams signed = (ProtocolParams) HttpParamsEncoder.buildProtocol(sent, shared, HttpParams.TYPE_GET);

        assertNotSame(shared, signed);
        // The shared protocol still has no sign after signing, so the next request starts
        // unsigned.
        assertNull(shared.obtainSign());
        assertTrue(signed.obtainSign().matches("[0-9a-f]{40}"));
        ProtocolParams other = (ProtocolParams) HttpParamsEncoder.buildProtocol(params("id", "2"), shared, HttpParams.TYPE_GET);
        // Only the id value differs, 1 against 2, and the signature changes with it.
        assertNotEquals(signed.obtainSign(), other.obtainSign());
        ProtocolParams post = (ProtocolParams) HttpParamsEncoder.buildProtocol(sent, shared, HttpParams.TYPE_POST);
        assertNotEquals(signed.obtainSign(), post.obtainSign());
    }

    @Test
    public void paramsMarkedNotToEncodeAreNotSignedAndMissingParamsAreEmpty() {
        ProtocolParams shared = new ProtocolParams(RuntimeEnvironment.getApplication());
        // setEncode returns the params, so the flag can be chained onto the helper.
        HttpParams plain = params("id", "1").setEncode(false);
        assertNull(((ProtocolParams) HttpParamsEncoder.buildProtocol(plain, shared, HttpParams.TYPE_GET)).obtainSign());
        // A null HttpParams gives an empty parameter map rather than an exception.
        assertEquals(0, HttpParamsEncoder.buildParams("https://x.example", null, shared).getParams().size());
    }
}
