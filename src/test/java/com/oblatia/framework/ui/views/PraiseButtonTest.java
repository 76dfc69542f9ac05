package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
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
}
