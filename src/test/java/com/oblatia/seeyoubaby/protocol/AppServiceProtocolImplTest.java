package com.oblatia.seeyoubaby.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;
import server.UploadStore;

/**
 * The main app's service as the modules reach it over the protocol bus (ModuleManager.getApp()):
 * the newest flash news for the message tab's banner, and the user's task actions sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AppServiceProtocolImplTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void latestNewsAndTaskActionsGoThroughTheBus() throws Exception {
        // The requests carry the device info, which the app reads only after the splash's consent.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        AtomicReference<String> news = new AtomicReference<>();
        CountDownLatch answered = new CountDownLatch(1);
        OnMain.run(() -> ModuleManager.getApp().getLatestNews(json -> {
            news.set(json);
            answered.countDown();
        }));
        assertTrue("the news answer arrives", answered.await(10, TimeUnit.SECONDS));
        JSONObject item = new JSONObject(news.get());
        assertEquals(103, item.getInt("id"));
        assertEquals("Sleeping on the left side, explained", item.getString("title"));

        OnMain.run(() -> ModuleManager.getApp().postTaskAction("go_evaluate"));
        List<UploadStore.Upload> actions = backend.server().uploads().await("/action", 1, 10_000);
        assertEquals("go_evaluate", actions.get(0).params.get("act"));
        assertTrue(ModuleManager.getApp().getBbjWebHost().startsWith(System.getProperty("oblatia.http.host")));
    }
}
