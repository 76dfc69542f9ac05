/*
 * Checks how a page's launch intent becomes page params and a UI A/B test. A JSON string under the
 * router's extra key is parsed into a map, and the map's abtest object is turned into a UiABTest.
 * Each test builds a bare Activity around such an intent.
 */
package com.oblatia.framework.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.oblatia.framework.ui.abtest.ui.UiABTest;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UiABTestHelperTest {

    /**
     * Wraps the given JSON as the value of params inside the router extra, so callers pass only
     * the inner object.
     */
    private static Activity openedWith(String paramsJson) {
        Intent intent = new Intent();
        // what the router puts on a page it opens (dilutions RouteRequest)
        intent.putExtra("uri-call-param", "{\"params\":" + paramsJson + "}");
        return OnMain.get(() -> Robolectric.buildActivity(Activity.class, intent).get());
    }

    @Test
    public void pageParamsCarryTheUiTest() {
        Activity page = openedWith("{\"from\":\"home\",\"abtest\":{\"exp_key\":\"e1\",\"params\":{\"slot\":2}}}");
        HashMap<String, Object> params = OnMain.get(() -> PageParamUtil.parsePageParams(page));
        assertEquals("home", params.get("from"));

        UiABTest test = OnMain.get(() -> UiABTestHelper.fetchUiABTest(page));
        assertEquals("e1", test.exp_key);
        assertNull(test.time_key);
        // The assertion boxes the literal 2 as an Integer and compares with equals, so it passes
        // only if the nested number comes back as an Integer 2.
        assertEquals(2, test.params.get("slot"));
    }

    @Test
    public void pageWithoutATestHasNone() {
        Activity page = openedWith("{\"from\":\"home\"}");
        assertNull(OnMain.get(() -> UiABTestHelper.fetchUiABTest(page)));
        // An activity with no extra at all still yields a non-null map, and that map has no from
        // key.
        assertFalse(OnMain.get(() -> PageParamUtil.parsePageParams(Robolectric.buildActivity(Activity.class).get()))
                .containsKey("from"));
    }
}
