package com.oblatia.framework.ui.interceptor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.framework.http.HttpConfigUtil;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.util.NetworkTypeUtil;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The rules FrameworkInit's http interceptors rest on: signing, silent codes, the app's servers. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @After
    public void reset() {
        HostConfig.hosts.clear();
    }

    private static BaseInterceptor.InterceptorRequest request(boolean encode) {
        Map<String, String> map = new HashMap<>();
        map.put("id", "1");
        HttpParams params = new HttpParams(map).setEncode(encode);
        return new BaseInterceptor.InterceptorRequest("https://users.apihub.example/v2/me", HttpParams.TYPE_GET, null, params);
    }

    /**
     * The app's start (FrameworkInit.initEncryptIntercept, run by the Application Robolectric
     * creates) installs the signer: encoded requests carry a signature, plain ones none; without
     * the signer requests pass unchanged.
     */
    @Test
    public void theStartInstallsTheSignerForEncodedRequests() {
        BaseInterceptor.InterceptorRequest signed = InterceptorManager.getInstance().interceptVolleyRequest(request(true));
        assertTrue(signed.protocolParams.get(ProtocolParams.KEY_SIGN).matches("[0-9a-f]{40}"));
        BaseInterceptor.InterceptorRequest plain = InterceptorManager.getInstance().interceptVolleyRequest(request(false));
        assertNull(plain.protocolParams);

        InterceptorManager.getInstance().setDelegate(null);
        assertNull(InterceptorManager.getInstance().interceptVolleyRequest(request(true)).protocolParams);
    }

    /**
     * The start (FrameworkInit.initHttp) turns the response checks on; codes a module registers as
     * its own show no toast; no check is made in MODE_OFF or for non-http urls.
     */
    @Test
    public void theStartTurnsChecksOnAndRegisteredCodesAreSilent() {
        BaseInterceptor.InterceptorRequest req = request(true);
        assertTrue(HttpConfigUtil.shouldHandle(req));
        assertFalse(HttpConfigUtil.shouldHandle(new BaseInterceptor.InterceptorRequest("file:///a.json", 0, null, null)));
        HttpConfigUtil.setMode(HttpConfigUtil.MODE_OFF);
        assertFalse(HttpConfigUtil.shouldHandle(req));

        assertFalse(HttpConfigUtil.isSilentErrorCode(12340001));
        HttpConfigUtil.prefetch(12340001);
        HttpConfigUtil.setAppCode(12340002);
        assertTrue(HttpConfigUtil.isSilentErrorCode(12340001));
        assertTrue(HttpConfigUtil.isIgnoredCode(12340002));
    }

    /** Only the app's own servers (HostConfig) answer with code/message; the pay server is told apart. */
    @Test
    public void urlsAreClassifiedByTheLoadedHosts() {
        HostConfig.hosts.put("SERVER_FRIEND", "https://users.apihub.example");
        HostConfig.hosts.put("https://pay.seeyouyima.com", "https://pay.apihub.example");

        assertTrue(NetworkTypeUtil.isWifi("https://users.apihub.example/v2/me"));
        assertFalse(NetworkTypeUtil.isMobile("https://users.apihub.example/v2/me"));
        assertTrue(NetworkTypeUtil.isMobile("https://pay.apihub.example/order"));
        assertFalse(NetworkTypeUtil.isWifi("https://pay.apihub.example/order"));
        assertFalse(NetworkTypeUtil.isSpecialUrl("https://other.example/page"));
        assertFalse(NetworkTypeUtil.isWifi(null));
    }
}
