package com.oblatia.seeyoubaby.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page-state view: a tap asks for another load only in a failed or no-network state. */
@RunWith(RobolectricTestRunner.class)
public class BabyLoadingViewTest {

    @Test
    public void tapRetriesOnlyAfterAFailure() throws Exception {
        BabyLoadingView view = OnMain.get(() -> new BabyLoadingView(RuntimeEnvironment.getApplication()));
        int[] retries = {0};
        view.setOnRetryListener(() -> retries[0]++);

        OnMain.run(view::performClick);
        assertEquals("no retry while loading", 0, retries[0]);

        // The click guard lets one tap through in 300 ms of the wall clock: the next tap comes later.
        Thread.sleep(400);
        OnMain.run(() -> {
            view.showNoNetwork();
            view.performClick();
        });
        assertEquals(1, retries[0]);
        assertEquals(BabyLoadingView.STATUS_NO_NETWORK, view.getStatus());

        OnMain.run(view::hideLoading);
        assertEquals(View.GONE, view.getVisibility());
        OnMain.run(() -> view.showEmpty("nothing", 0));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("nothing", view.getResultTextView().getText().toString());
    }
}
