/*
 * Builds router links with UriBuilder.buildUri and reads them back with UriParams. The JSON params
 * travel base64-encoded in the "params" query parameter and decode to the same values. Null or
 * empty params leave a bare trailing "?". Both classes' blank checks agree on the null-like words,
 * and the decoder takes either base64 alphabet.
 */
package com.oblatia.dilutions.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriBuilderTest {

    @Test
    public void builtRouteCarriesItsParamsBackThroughTheDecoder() {
        JSONObject params = new JSONObject();
        params.put("tab", 2);
        // Non-ASCII text with a space checks that the encoding survives UTF-8 and the query's
        // escaping.
        params.put("title", "孕期 week");
        String built = UriBuilder.buildUri("oblatia://", "/app/home", params);

        Uri uri = Uri.parse(built);
        assertEquals("oblatia", uri.getScheme());
        assertEquals("/app/home", uri.getPath());
        // The query parameter comes back still base64; only UriParams.base64Decode turns it into
        // the JSON text.
        JSONObject back = JSONObject.parseObject(UriParams.base64Decode(uri.getQueryParameter("params")));
        assertEquals(2, back.getIntValue("tab"));
        assertEquals("孕期 week", back.getString("title"));
    }

    @Test
    public void emptyParamsLeaveOnlyTheQuestionMark() {
        assertEquals("oblatia:///app/home?", UriBuilder.buildUri("oblatia", "app/home", (JSONObject) null));
        assertEquals("oblatia:///app/home?", UriBuilder.buildUri("oblatia", "/app/home", ""));
    }

    @Test
    public void blankRulesTreatNullWordsAndWhitespaceAsEmpty() {
        // " null " passes, so both checks trim before comparing with the null-like words.
        for (String blank : new String[]{null, "", "null", "[]", "  ", " null "}) {
            assertTrue(blank, UriBuilder.isEmpty(blank));
            assertTrue(blank, UriParams.isBlank(blank));
        }
        assertFalse(UriBuilder.isEmpty("x"));
        // An empty JSON object is not blank for UriParams; only "[]" is.
        assertFalse(UriParams.isBlank("{}"));
    }

    @Test
    public void decoderAcceptsStandardAndUrlSafeAlphabets() {
        // "??>" encodes to "Pz8+" in the standard alphabet and "Pz8-" in the URL-safe one.
        assertEquals("??>", UriParams.base64Decode("Pz8+"));
        assertEquals("??>", UriParams.base64Decode("Pz8-"));
    }
}
