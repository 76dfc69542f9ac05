package com.quavolix.android.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.quavolix.android.react.ui.ReactActivity;
import com.quavolix.android.react.util.CacheKeyUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;
import server.AppServer;
import server.AppServerRule;

/**
 * A React page as a user reaches it: after the start, the route "/reactnative" opens ReactActivity,
 * whose bundle comes from the backend stand-in (stubs/server/react/demo), zipped; the page downloads
 * and unzips it into its cache and starts its engine with the page's root view, and a second opening
 * takes the bundle from the cache with the server gone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class ReactPageTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private ActivityController<ReactActivity> open(String source) throws Exception {
        JSONObject params = new JSONObject();
        params.put("source", source);
        params.put("moduleName", "demo");
        params.put("title", "Demo");
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(UriBuilder.buildUri("oblatia", "/reactnative", params))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(ReactActivity.class);
        assertNotNull("the route started the React page", intent);
        return OnMain.get(() -> Robolectric.buildActivity(ReactActivity.class, intent).setup());
    }

    @Test
    public void routeDownloadsUnzipsAndCachesTheBundleThenOpensFromTheCache() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);

        // As the system does on the downloader's bindService: its service is created and bound.
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService.SeparateProcessService downloads = OnMain.get(() ->
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get());
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = OnMain.get(() -> downloads.onBind(bind));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);

        // A device gives the app a folder of native libraries; the host has none, so the engine's
        // library loader gets an empty one.
        File nativeLibraries = new File(app.getFilesDir(), "lib");
        nativeLibraries.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = nativeLibraries.getAbsolutePath();

        String source = backend.server().baseUrl() + "/react/demo.zip";
        File root = RuntimeEnvironment.getApplication().getExternalCacheDir() != null
                ? RuntimeEnvironment.getApplication().getExternalCacheDir() : RuntimeEnvironment.getApplication().getCacheDir();
        File bundle = new File(CacheKeyUtils.getCachePath(root.getAbsolutePath(), source), "index.android.bundle");
        ActivityController<ReactActivity> first = open(source);
        OnMain.await(bundle::exists);
        assertTrue(new String(Files.readAllBytes(bundle.toPath()), "UTF-8").contains("registerComponent('demo'"));
        // the page started its engine on the bundle: an instance manager and the page's root view
        OnMain.await(() -> first.get().hasInstance() && first.get().getReactViews().size() == 1);
        OnMain.run(() -> first.pause().stop().destroy());

        // with the server gone (after the app's door fetch), the page opens from its cache
        OnMain.await(() -> door.events.get() > 0);
        AppServer.stop();
        long cached = bundle.lastModified();
        ActivityController<ReactActivity> second = open(source);
        OnMain.await(() -> second.get().hasInstance());
        assertEquals(cached, bundle.lastModified());
        OnMain.run(() -> second.pause().stop().destroy());
    }
}
