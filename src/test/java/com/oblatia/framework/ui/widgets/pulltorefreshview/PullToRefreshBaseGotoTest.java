/*
 * Subclasses PullToRefreshBaseGoto with a plain View as the refreshable list. The view's touch
 * listener records each action, and the scroll hooks describe a list at its top with one child.
 * After a fixed 480x800 measure and layout and a call to startRefreshing(false), the test
 * dispatches one ACTION_DOWN to the frame. It passes only if the inner view records exactly that
 * one action.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pull-to-refresh frame: while it refreshes with scrolling allowed (the default), a touch
 * still reaches the list inside it.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshBaseGotoTest {

    @Test
    public void aTouchWhileRefreshingReachesTheListWhenScrollingIsAllowed() {
        List<Integer> touches = new ArrayList<>();
        OnMain.run(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PullToRefreshBaseGoto<View> frame = new PullToRefreshBaseGoto<View>(activity) {
                @Override
                protected View createRefreshableView(Context context, AttributeSet attrs) {
                    View list = new View(context);
                    // The listener returns the result of add, which is true, so the inner view
                    // consumes the event. The recorded action codes are what the assertion
                    // compares.
                    list.setOnTouchListener((v, event) -> touches.add(event.getAction()));
                    return list;
                }

                // Together with the hooks below, this describes a list ready to pull from its
                // start but not from its end, with first visible item 0, scroll state 0 and one
                // child.
                @Override
                protected boolean isReadyForPullStart() {
                    return true;
                }

                @Override
                protected boolean isReadyForPullEnd() {
                    return false;
                }

                @Override
                protected int getFirstVisibleItem2() {
                    return 0;
                }

                @Override
                protected int getScrollState() {
                    return 0;
                }

                @Override
                protected int getListChildCount() {
                    return 1;
                }

                @Override
                protected boolean isAtTop() {
                    return true;
                }
            };
            activity.setContentView(frame);
            // Measure and layout are run by hand with exact 480x800 specs, so the down point (200,
            // 400) lies inside the frame and the inner view has a size that can receive it.
            frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            frame.layout(0, 0, 480, 800);
            // The frame enters its refreshing state before the touch, and scrolling while
            // refreshing is left at its default.
            frame.startRefreshing(false);
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 400, 0);
            frame.dispatchTouchEvent(down);
            // Only getAction, an int, is kept from the event, so recycling it right after dispatch
            // leaves the recorded list intact.
            down.recycle();
        });
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN), touches);
    }
}
