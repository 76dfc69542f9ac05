package com.oblatia.ecobase.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The goods cells' countdown (CountDownTimerView) in a plain activity: a countdown that has run to zero
 * hides itself and reports that it is over.
 */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerViewTest {

    @Test
    public void aCountdownThatRanToZeroIsOver() throws Exception {
        CountDownTimerView timer = OnMain.get(() -> {
            CountDownTimerView view = new CountDownTimerView(Robolectric.buildActivity(Activity.class).setup().get(), null);
            view.setTime(0, 0, 1);
            return view;
        });
        OnMain.await(() -> timer.getVisibility() == View.GONE);
        assertTrue(OnMain.get(timer::isOver));
    }
}
