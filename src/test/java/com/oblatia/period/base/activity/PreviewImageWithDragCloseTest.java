package com.oblatia.period.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.period.base.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The period library's picture preview with drag close (as the news pages' picture preview opens it):
 * a short downward drag of the picture springs back and the preview stays; a drag over a fifth of
 * the screen closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageWithDragCloseTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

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
    public void close() {
        OnMain.closeAll(started);
    }

    @Test
    public void aLongDownwardDragClosesThePreviewAShortOneDoesNot() throws Exception {
        PreviewUiConfig config = PreviewUiConfig.create(Arrays.asList("https://img.example/scan-1.png",
                "https://img.example/scan-2.png"));
        OnMain.run(() -> PreviewImageWithDragCloseActivity.enterActivity(RuntimeEnvironment.getApplication(), config));
        Intent intent = OnMain.started(PreviewImageWithDragCloseActivity.class);
        assertNotNull(intent);
        ActivityController<PreviewImageWithDragCloseActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(PreviewImageWithDragCloseActivity.class, intent).setup());
        started.add(controller);
        PreviewImageWithDragCloseActivity screen = controller.get();
        View container = OnMain.get(() -> screen.findViewById(R.id.layout_news_image_preview_drag_layout));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> screen.findViewById(R.id.news_image_preview_indicator_tv).getVisibility()));
        int height = OnMain.get(container::getHeight);
        assertTrue("the preview is laid out", height > 0);

        drag(container, height / 10);
        OnMain.passTime(500);
        assertFalse(OnMain.get(screen::isFinishing));

        drag(container, height / 2);
        OnMain.passTime(500);
        assertTrue(OnMain.get(screen::isFinishing));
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
