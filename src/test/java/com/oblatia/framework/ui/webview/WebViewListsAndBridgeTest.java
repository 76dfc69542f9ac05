/*
 * Covers the door-driven web lists and the js-method registry. WebViewManager parses the
 * "WebBlackList" and "OpenAppUrlWhiteList" JSON saved through DoorPreference and answers
 * membership for a url. Each list test saves the JSON first and then calls handleParseBlackList,
 * because the manager answers from the last parse. JsSdkHelper stores handlers by method name;
 * registering, replacing, looking up and unregistering all work whether or not the name has a
 * leading slash.
 */
package com.oblatia.framework.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.app.common.door.DoorPreference;
import com.oblatia.framework.ui.webview.jssdk.IJsMethodCallBack;
import com.oblatia.framework.ui.webview.jssdk.JsSdkHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The door's web black lists that the page obeys, and the page's js-method registry.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewListsAndBridgeTest {

    @Test
    public void doorBlackListBlocksPagesUntilItsSwitchIsOff() {
        Context context = RuntimeEnvironment.getApplication();
        // status turns the list on, and data.list holds the domain entries to match.
        DoorPreference.saveString("WebBlackList",
                "{\"status\":true,\"data\":{\"list\":[\"bad.example\"]}}", context);
        WebViewManager manager = new WebViewManager(context);
        manager.handleParseBlackList();
        assertTrue(manager.isInBlackList("https://www.bad.example/a"));
        assertFalse(manager.isInBlackList("https://good.example/a"));

        // status false with no data switches the list off.
        DoorPreference.saveString("WebBlackList", "{\"status\":false}", context);
        // The same manager is parsed again, and the url no longer matches. The new parse replaces
        // the earlier list instead of adding to it.
        manager.handleParseBlackList();
        assertFalse(manager.isInBlackList("https://www.bad.example/a"));
    }

    @Test
    public void openAppWhiteListGoesByThePagesHostAndPathNotByItsQuery() {
        Context context = RuntimeEnvironment.getApplication();
        DoorPreference.saveString("OpenAppUrlWhiteList",
                "{\"status\":true,\"data\":{\"list\":[\"trusted.example\",\"shop.example/pay\"]}}", context);
        WebViewManager manager = new WebViewManager(context);
        manager.handleParseBlackList();
        assertTrue(manager.isInOpenAppWhiteList("https://m.trusted.example/a"));
        assertTrue(manager.isInOpenAppWhiteList("https://shop.example/pay/1"));
        // The listed host appears only inside the back query parameter. The match is made on the
        // page's host and path, so this url is refused.
        assertFalse(manager.isInOpenAppWhiteList("https://other.example/a?back=https://m.trusted.example/a"));
    }

    @Test
    public void jsMethodsAreFoundWithOrWithoutTheirLeadingSlashAndReplacedOnReRegistration() {
        JsSdkHelper helper = new JsSdkHelper();
        IJsMethodCallBack first = new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject params) {
                return null;
            }
        };
        IJsMethodCallBack second = new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject params) {
                return params;
            }
        };
        // Registered with a leading slash and found without one: both spellings resolve to one
        // key.
        helper.registerMethodHandler("/share/do", first);
        assertSame(first, helper.getJsMethodCallBack("share/do"));
        // Registering under the other spelling replaces the first handler instead of keeping both.
        helper.registerMethodHandler("share/do", second);
        assertSame(second, helper.getJsMethodCallBack("/share/do"));
        assertNotNull(helper.getJssdkModelByMethodName("share/do"));

        // The model looked up by name holds the callback id. Setting 7 on it is read back under
        // the slashed spelling too.
        helper.getJssdkModelByMethodName("share/do").setCallbackId(7);
        assertEquals(7, helper.getJssdkCallbackId("/share/do"));

        // Unregistering with the slash removes the handler for both spellings.
        helper.unRegisterMethodHandler("/share/do");
        assertNull(helper.getJsMethodCallBack("share/do"));
    }
}
