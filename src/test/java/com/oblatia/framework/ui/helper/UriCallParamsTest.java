package com.oblatia.framework.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.oblatia.dilutions.navigation.RouteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A route interceptor adds params to a route before it starts (the message list marks its
 * routes "isFromMsg"): they join the route's own params in uri-call-param, where the target page
 * reads them, a key given again takes the new value, and each comes as a typed extra too.
 */
@RunWith(RobolectricTestRunner.class)
public class UriCallParamsTest {

    @Test
    public void mergedParamsJoinTheRoutesOwnAndComeAsTypedExtras() throws Exception {
        Intent intent = new Intent();
        // As the router writes a route's params.
        intent.putExtra("uri-call-param", "{\"params\":{\"topicID\":5,\"from\":\"list\"}}");
        RouteInfo<Object> route = new RouteInfo<>();
        route.setIntent(intent);
        Map<String, Object> params = new HashMap<>();
        params.put("isFromMsg", true);
        params.put("from", "msg");

        UriCallParams.mergeUriCallParams(route, params);

        Bundle extras = intent.getExtras();
        assertEquals("true", UriCallParams.getUriCallParamValue("isFromMsg", extras));
        assertEquals("msg", UriCallParams.getUriCallParamValue("from", extras));
        assertEquals("5", UriCallParams.getUriCallParamValue("topicID", extras));
        assertTrue(intent.getBooleanExtra("isFromMsg", false));
    }
}
