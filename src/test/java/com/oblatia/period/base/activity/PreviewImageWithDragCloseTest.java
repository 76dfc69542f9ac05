package com.oblatia.period.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.period.base.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.view.detail.DetailX5WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The period library's picture preview with drag close, as the news article opens it: the article
 * page's script asks for its pictures' gallery, and the preview opens on the picture tapped; a short
 * downward drag of the picture springs back and the preview stays, a drag over a fifth of the
 * screen closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PreviewImageWithDragCloseTest {
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * The main thread's animation handler is a thread static of the main looper's thread, which the
     * host keeps from test to test (Robolectric's reset clears only the test thread's): an animation
     * an earlier test left running keeps it from asking for frames. This test's screen gets a fresh one.
     */
    @Before
    public void freshAnimationHandler() {
        OnMain.run(AnimationHandler.sAnimatorHandler::remove);
    }

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        Collections.reverse(started);
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    @Test
    public void theArticlesGalleryOpensThePreviewWhichALongDownwardDragCloses() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        started.add(OnMain.startFromLauncher());
        OnMain.passTime(2000);
        String params = Base64.encodeToString(("{\"news_id\":5101,\"url\":"
                + "\"https://news.app.example/news/detail.html?news_id=5101\"}").getBytes(), Base64.NO_WRAP);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///news/text?params=" + params)));
        ActivityController<NewsDetailH5Activity> article = OnMain.buildStarted(NewsDetailH5Activity.class);
        started.add(article);
        DetailX5WebView web = OnMain.get(() -> (DetailX5WebView) article.get()
                .findViewById(com.quavolix.news.R.id.layout_news_detail_h5_webview));
        // The page's script asks for the gallery of its pictures, on the second one, as the web
        // view's bridge hands its calls on to the method registered under their name.
        JSONObject gallery = new JSONObject().put("params", new JSONObject().put("index", 1).put("images",
                new JSONArray().put("https://img.example/scan-1.png").put("https://img.example/scan-2.png")));
        OnMain.run(() -> web.getJsBridge().getJsMethodCallBack("/gallery").onResult(gallery));
        ActivityController<PreviewImageWithDragCloseActivity> controller =
                OnMain.buildStarted(PreviewImageWithDragCloseActivity.class);
        started.add(controller);
        PreviewImageWithDragCloseActivity screen = controller.get();
        assertEquals(1, (int) OnMain.get(() -> ((ViewPager) screen.findViewById(R.id.news_image_preview_vp)).getCurrentItem()));
        View container = OnMain.get(() -> screen.findViewById(R.id.layout_news_image_preview_drag_layout));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> screen.findViewById(R.id.news_image_preview_indicator_tv).getVisibility()));
        // Frames come as the app's clock moves: the first lays the preview out.
        OnMain.await(() -> container.getHeight() > 0);
        int height = OnMain.get(container::getHeight);

        drag(container, height / 10);
        OnMain.passTime(500);
        assertFalse(OnMain.get(screen::isFinishing));

        drag(container, height / 2);
        OnMain.passTime(500);
        assertTrue(OnMain.get(screen::isFinishing));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** One finger down in the middle of the container, moved straight down by dy, and lifted. */
    private static void drag(View container, int dy) throws InterruptedException {
        OnMain.run(() -> {
            long time = SystemClock.uptimeMillis();
            float x = container.getWidth() / 2f;
            float y = container.getHeight() / 4f;
            send(container, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 4; step++) {
                send(container, MotionEvent.obtain(time, time + 10 * step, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
            }
            send(container, MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        });
        OnMain.passTime(50);
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
