/*
 * Checks UrlUtils.getParamsMap on several inputs. A base64 JSON "params" is unpacked into its keys
 * beside plain query values, and text that is not JSON is kept under "params". Input with no
 * query, and null, give an empty map.
 */
package com.oblatia.ecobase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The shop pages read their link's parameters: the router's base64 JSON "params", and plain ones. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void routerParamsAreUnpackedAndPlainOnesKept() {
        String json = "{\"keyword\":\"Bottles\",\"mall\":3}";
        // Uses the standard alphabet, unlike the router tests' URL-safe one.
        String params = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Map<String, String> map = UrlUtils.getParamsMap("oblatia:///sale/searchResults?params=" + params + "&from=classify");
        assertEquals("Bottles", map.get("keyword"));
        // The JSON number 3 comes back as the string "3", since the map holds only strings.
        assertEquals("3", map.get("mall"));
        assertEquals("classify", map.get("from"));

        assertEquals("not-json", UrlUtils.getParamsMap("oblatia:///sale/classifyList?params=not-json").get("params"));
        // Text with no query yields no entries rather than an error.
        assertTrue(UrlUtils.getParamsMap("from clazz protocol").isEmpty());
        assertTrue(UrlUtils.getParamsMap(null).isEmpty());
    }
}
