/*
 * Starts the whole app from its launcher against the AppServerRule backend and opens a one-picture
 * preview through PickerDialogUtils. It then feeds synthetic touch sequences to the drag container
 * to check how far a drag must go to finish the screen. Every controller built is kept in started,
 * so teardown can close them newest first before ending the process. ShadowChoreographer is
 * paused, and the test moves time on through OnMain.passTime after each step.
 */
package com.oblatia.seeyoubaby.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.helper.PickerDialogUtils;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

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

import server.AppServerRule;

/**
 * The shell's drag-to-close picture preview as its caller opens it (PickerDialogUtils.showPreviewImage,
 * one picture): after the app's start it shows the picture with no counter and no delete bar; a short
 * downward drag springs back and leaves the counter hidden, a drag over a fifth of the screen closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class DragClosePreviewTest {
    /**
     * Controllers in start order; teardown reverses this list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** A fresh animation handler for this test's screen (see PreviewImageWithDragCloseTest). */
    @Before
    public void freshAnimationHandler() {
        // sAnimatorHandler holds a per-thread handler. Removing it makes the next animation create
        // a new one for this test.
        OnMain.run(AnimationHandler.sAnimatorHandler::remove);
    }

    @After
    public void endTheProcess() throws Exception {
        // Reversing makes the preview close before the launcher screen that opened it.
        Collections.reverse(started);
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    @Test
    public void onePictureOpensWithoutCounterAndALongDownwardDragClosesIt() throws Exception {
        // Paused before any screen starts, so the launch and every later drag run with the frame
        // callbacks held back.
        ShadowChoreographer.setPaused(true);
        ActivityController<?> start = OnMain.startFromLauncher();
        started.add(start);
        // Two seconds let the launch run on before the preview is opened.
        OnMain.passTime(2000);
        OnMain.run(() -> PickerDialogUtils.showPreviewImage(start.get(), "https://img.example/first-step.png"));
        // The preview screen that showPreviewImage started is taken up as a controller here, so
        // its views can be read.
        ActivityController<PreviewImageWithDragCloseActivity> controller =
                OnMain.buildStarted(PreviewImageWithDragCloseActivity.class);
        started.add(controller);
        PreviewImageWithDragCloseActivity screen = controller.get();
        // A single URL gives a pager with exactly one page.
        assertEquals(1, (int) OnMain.get(() -> ((ViewPager) screen.findViewById(R.id.pager_dragclose)).getAdapter().getCount()));
        View indicator = OnMain.get(() -> screen.findViewById(R.id.indicator_dragclose));
        assertEquals(View.GONE, (int) OnMain.get(indicator::getVisibility));
        assertEquals(View.GONE, (int) OnMain.get(() -> screen.findViewById(R.id.fl_preview_titlebar).getVisibility()));
        View container = OnMain.get(() -> screen.findViewById(R.id.container_dragclose));
        // The height is read only once layout has given the container a size, because the drag
        // distances below are fractions of it.
        OnMain.await(() -> container.getHeight() > 0);
        int height = OnMain.get(container::getHeight);

        // A tenth of the container height is under the fifth that closes the screen, so half a
        // second later the screen must still be open.
        drag(container, height / 10);
        OnMain.passTime(500);
        assertFalse(OnMain.get(screen::isFinishing));
        assertEquals("a spring-back leaves a single picture's counter hidden",
                View.GONE, (int) OnMain.get(indicator::getVisibility));

        // Half the height is well over a fifth, so after the same half second the screen must be
        // finishing.
        drag(container, height / 2);
        OnMain.passTime(500);
        assertTrue(OnMain.get(screen::isFinishing));
    }

    /** One finger down in the middle of the container, moved straight down by dy, and lifted. */
    private static void drag(View container, int dy) throws InterruptedException {
        // All events share one downTime. The gesture starts a quarter of the way down, so even a
        // half-height drag ends inside the container, at three quarters.
        OnMain.run(() -> {
            long time = SystemClock.uptimeMillis();
            float x = container.getWidth() / 2f;
            float y = container.getHeight() / 4f;
            send(container, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            // Four moves 10 ms apart split dy into equal quarters: dy 100 moves to y+25, y+50,
            // y+75 and y+100, a steady downward motion. ACTION_UP at 50 ms then ends on the full
            // distance.
            for (int step = 1; step <= 4; step++) {
                send(container, MotionEvent.obtain(time, time + 10 * step, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
            }
            send(container, MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        });
        // Advances time by the gesture's 50 ms span after the events are dispatched.
        OnMain.passTime(50);
    }

    /**
     * Events from MotionEvent.obtain come from a pool, so each is recycled once dispatched and
     * must not be touched afterwards.
     */
    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
