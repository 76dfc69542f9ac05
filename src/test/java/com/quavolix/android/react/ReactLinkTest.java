package com.quavolix.android.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;
import com.quavolix.android.react.ui.ReactActivity;
import com.quavolix.android.react.util.CacheKeyUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import server.AppServerRule;

/**
 * The door's React links: a web page that the door's "rn_links" entry links to a bundle opens as a
 * React page when the app's web route is asked for it (QuavolixReactProtocolImp through
 * WebViewActivity), while a page the door doesn't link stays a web page; a link marked prefetch=1
 * has its bundle downloaded into the cache as soon as the door's links arrive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ReactLinkTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    private static Intent opened(String url) throws Exception {
        JSONObject params = new JSONObject();
        params.put("url", url);
        OnMain.get(() -> UiInterpreter.getInstance().open(UriBuilder.buildUri("oblatia", "/web", params)));
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            OnMain.passTime(100);
            intent = OnMain.get(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        return intent;
    }

    private static File cachedBundle(String source) {
        Application app = RuntimeEnvironment.getApplication();
        File root = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        return new File(CacheKeyUtils.getCachePath(root.getAbsolutePath(), source.split("\\?")[0]),
                "index.android.bundle");
    }

    @Test
    public void aPageTheDoorLinksToABundleOpensAsAReactPageAndAPrefetchedBundleIsCachedFirst() throws Exception {
        String page = "https://tools.app.example/hcg";
        String bundle = backend.server().baseUrl() + "/react/demo.zip?moduleName=demo&title=Hcg";
        String prefetched = backend.server().baseUrl() + "/react/demo.zip?moduleName=demo&prefetch=1";
        backend.server().door().put("rn_links", true, new org.json.JSONObject().put("list", new JSONArray()
                .put(new org.json.JSONObject().put("h5_url", page).put("rn_url", bundle))
                .put(new org.json.JSONObject().put("h5_url", "https://tools.app.example/bscan")
                        .put("rn_url", prefetched))));
        assertFalse(cachedBundle(prefetched).exists());
        // As the system does on the downloader's bindService: its service is created and bound.
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService.SeparateProcessService downloads = OnMain.get(() ->
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get());
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = OnMain.get(() -> downloads.onBind(bind));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        OnMain.startFromLauncher();
        // the door's links reach the app's registry after the start's door fetch, and the prefetch
        // link's bundle is downloaded and unzipped before anyone opens it
        OnMain.await(() -> UiInterpreter.getInstance() != null && ReactLinkRegistry.getInstance().getLinks().size() == 2);
        OnMain.await(() -> cachedBundle(prefetched).exists());
        // the start screen hands on to the home screen, from which the user opens the pages
        OnMain.await(() -> OnMain.started(HomeActivity.class) != null);

        Intent react = opened(page + "?from=card");
        assertNotNull("the linked page opened", react);
        assertEquals(ReactActivity.class.getName(), react.getComponent().getClassName());
        Intent web = opened("https://tools.app.example/other");
        assertNotNull("the other page opened", web);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void aLinkWhoseBottomLineValueIsNoNumberStillOpensAsAReactPage() throws Exception {
        String page = "https://tools.app.example/hcg";
        String bundle = backend.server().baseUrl() + "/react/demo.zip?moduleName=demo&hideNavBarBottomLine=none";
        backend.server().door().put("rn_links", true, new org.json.JSONObject().put("list", new JSONArray()
                .put(new org.json.JSONObject().put("h5_url", page).put("rn_url", bundle))));
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null && ReactLinkRegistry.getInstance().getLinks().size() == 1);
        OnMain.await(() -> OnMain.started(HomeActivity.class) != null);

        Intent react = opened(page);
        assertNotNull("the linked page opened", react);
        assertEquals(ReactActivity.class.getName(), react.getComponent().getClassName());
    }
}
