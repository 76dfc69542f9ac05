package com.oblatia.framework.ui.widgets.switchbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The switch: a tap flips it and tells its listener, and the thumb glides to its end on the
 * spring; once the spring rests, a change set without notify applies at once and tells no one.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchNewButtonTest {

    @Test
    public void aTapTurnsItOnAndTellsTheListener() {
        // The app's frame monitor (APM) posts a frame callback on every frame: frames run only as
        // the clock is moved, so that idling returns.
        ShadowChoreographer.setPaused(true);
        List<Boolean> changes = new ArrayList<>();
        SwitchNewButton button = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            SwitchNewButton b = new SwitchNewButton(activity, null);
            activity.setContentView(b, new ViewGroup.LayoutParams(120, 60));
            b.setOnCheckListener((v, isChecked) -> changes.add(isChecked));
            return b;
        });
        passTime(Duration.ofMillis(100));

        OnMain.run(() -> {
            long t = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        });
        assertEquals(Collections.singletonList(true), changes);
        assertTrue(OnMain.get(button::isChecked));

        passTime(Duration.ofSeconds(2));
        OnMain.run(() -> button.setChecked(false));
        assertFalse(OnMain.get(button::isChecked));
        assertEquals(Collections.singletonList(true), changes);
    }

    /**
     * Moves the clock on in 10 ms steps, letting the main thread run what falls due after each
     * (its frames included, the choreographer being paused).
     */
    private static void passTime(Duration time) {
        for (long ms = 0; ms < time.toMillis(); ms += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            OnMain.run(() -> { });
        }
    }
}
