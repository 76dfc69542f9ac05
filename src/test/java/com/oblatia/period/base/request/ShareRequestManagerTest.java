package com.oblatia.period.base.request;

import static org.junit.Assert.assertEquals;

import com.oblatia.sdk.common.http.mountain.CallbackConfig;
import com.oblatia.sdk.common.http.mountain.HttpInterceptorManager;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.HttpResponse2;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The report after a share: one request per key for the same share while the first is under way. */
@RunWith(RobolectricTestRunner.class)
public class ShareRequestManagerTest {

    @Test
    public void theSameShareReportedTwiceUnderOneKeyIsSentOnce() throws Exception {
        final AtomicInteger sent = new AtomicInteger();
        CallbackConfig counter = new CallbackConfig() {
            @Override
            public HttpRequest onRequest(HttpRequest request) {
                if (request.url().encodedPath().endsWith("user_share")) {
                    sent.incrementAndGet();
                }
                return request;
            }

            @Override
            public HttpResponse2 onResponse(HttpResponse2 response) {
                return response;
            }
        };
        HttpInterceptorManager.getInstance().addInterceptor(counter);
        RequestManager.RequestKey key = RequestManager.createKey(0, "share");
        try {
            // Both on the main thread, before the first one's answer can come back there.
            OnMain.run(() -> {
                ShareRequestManager.getInstance().sendAfterShare(key, 1, 42, 2);
                ShareRequestManager.getInstance().sendAfterShare(key, 1, 42, 2);
            });
            long end = System.currentTimeMillis() + 10000;
            while (sent.get() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // Time for a second request to go out, were there one.
            Thread.sleep(1000);
            assertEquals(1, sent.get());
        } finally {
            HttpInterceptorManager.getInstance().removeInterceptor(counter);
            OnMain.run(() -> ShareRequestManager.getInstance().cancelRequest(key));
        }
    }
}
