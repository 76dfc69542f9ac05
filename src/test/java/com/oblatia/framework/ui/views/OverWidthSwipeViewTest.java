package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A message row that swipes open to show its delete button: a tap on a closed row opens the
 * message, a swipe to the left opens the row, and a tap on an open row only closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class OverWidthSwipeViewTest {

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aSwipeOpensTheRowAndATapThenOnlyClosesIt() throws Exception {
        List<String> events = new ArrayList<>();
        // The app's frame monitor (APM) posts a frame callback on every frame: frames run only as
        // the clock is moved, so that idling returns.
        ShadowChoreographer.setPaused(true);
        OverWidthSwipeView row = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OverWidthSwipeView view = new OverWidthSwipeView(activity);
            view.addView(new TextView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            view.addView(new TextView(activity), new ViewGroup.LayoutParams(160, 100));
            view.onFinishInflate();
            view.setOnContentClickListener(v -> events.add("open message"));
            view.setOnSwipeChangeListener(open -> events.add(open ? "row opened" : "row closed"));
            activity.setContentView(view);
            return view;
        });
        // Moves the clock on in 10 ms steps, letting the main thread run its frames after each.
        for (int ms = 0; ms < 50; ms += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            OnMain.run(() -> { });
        }
        View content = OnMain.get(() -> row.getChildAt(0));

        OnMain.tap(content);
        assertEquals("open message", events.remove(0));

        OnMain.run(() -> {
            touch(row, MotionEvent.ACTION_DOWN, 300);
            touch(row, MotionEvent.ACTION_MOVE, 250);
            touch(row, MotionEvent.ACTION_MOVE, 150);
            touch(row, MotionEvent.ACTION_UP, 150);
        });
        assertTrue(OnMain.get(row::isOpened));
        assertEquals("row opened", events.remove(0));

        OnMain.tap(content);
        assertFalse(OnMain.get(row::isOpened));
        assertEquals("[row closed]", events.toString());
    }
}
