package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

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
 * The like button: a tap asks the listener, and a granted like counts up once its animation has
 * played; a liked button can't be unliked by tapping again.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseButtonTest {

    private static PraiseButton button(List<Boolean> requests, boolean grant) {
        // The app's frame monitor (APM) posts a frame callback on every frame: frames run only as
        // the clock is moved, so that idling returns.
        ShadowChoreographer.setPaused(true);
        return OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PraiseButton button = new PraiseButton(activity);
            activity.setContentView(button);
            button.setPraiseCount(5);
            button.setListener(praise -> {
                requests.add(praise);
                return grant;
            });
            return button;
        });
    }

    /**
     * Lets the main looper run 3 s of its work (the count changes 200 ms after the tap, the like
     * animation ends after ~0.7 s), and reads the count.
     */
    private static int countAfterAnimation(PraiseButton button) {
        passTime(Duration.ofSeconds(3));
        return OnMain.get(button::getPraiseCount);
    }

    @Test
    public void aGrantedLikeCountsUpAndStays() throws Exception {
        List<Boolean> requests = new ArrayList<>();
        PraiseButton button = button(requests, true);
        OnMain.tap(button);
        assertEquals(1, requests.size());
        assertEquals(Boolean.TRUE, requests.get(0));
        assertEquals(6, countAfterAnimation(button));
        assertEquals("6", OnMain.get(() -> button.getCountText().getText().toString()));

        OnMain.tap(button);
        assertEquals(1, requests.size());
        assertEquals(6, countAfterAnimation(button));
    }

    @Test
    public void aRefusedLikeLeavesTheCount() throws Exception {
        List<Boolean> requests = new ArrayList<>();
        PraiseButton button = button(requests, false);
        OnMain.tap(button);
        assertEquals(1, requests.size());
        assertEquals(5, countAfterAnimation(button));
    }

    /**
     * A like's popup plays for about half a second; a button taken off the screen in that time
     * takes its popup along.
     */
    @Test
    public void aLikeLeftAtOnceTakesItsPopupAlong() throws Exception {
        PraiseButton button = button(new ArrayList<>(), true);
        OnMain.tap(button);
        passTime(Duration.ofMillis(100));
        PopupWindow popup = OnMain.get(() ->
                shadowOf(((Activity) button.getContext()).getApplication()).getLatestPopupWindow());
        assertTrue(OnMain.get(popup::isShowing));

        OnMain.run(() -> ((ViewGroup) button.getParent()).removeView(button));
        assertFalse(OnMain.get(popup::isShowing));
        // The like's animations end before the test does, as in the cases above.
        passTime(Duration.ofSeconds(3));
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
