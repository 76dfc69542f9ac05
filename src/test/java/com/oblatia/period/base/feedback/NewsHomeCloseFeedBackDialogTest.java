/*
 * Builds three reasons on a bare activity and opens the dialog with a listener that copies each
 * submitted reason's text. It then taps grid items by position and presses OK. Taps on 0, 2 and 0
 * leave only position 2 selected, so the submitted list must hold just "Too many ads". After a
 * second of app time the dialog must no longer be showing.
 */
package com.oblatia.period.base.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.oblatia.period.base.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The "not interested" feedback dialog: a tap on a reason selects it, a second tap drops it again,
 * and OK hands on just the reasons still selected and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeCloseFeedBackDialogTest {

    @Test
    public void okHandsOnTheSelectedReasons() throws Exception {
        Activity host = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        List<NewsCloseFeedBackModel> reasons = new ArrayList<>();
        for (String text : new String[]{"Seen it", "Not my stage", "Too many ads"}) {
            NewsCloseFeedBackModel reason = new NewsCloseFeedBackModel();
            reason.val = text;
            reasons.add(reason);
        }
        List<String> submitted = new ArrayList<>();
        NewsHomeCloseFeedBackDialog dialog = OnMain.get(() -> {
            // A plain view, built only because the dialog's constructor takes one as its trigger.
            View trigger = new View(host);
            NewsHomeCloseFeedBackDialog d = new NewsHomeCloseFeedBackDialog(host, trigger, reasons);
            d.setOnSubmitListener(selected -> {
                for (NewsCloseFeedBackModel model : selected) {
                    submitted.add(model.val);
                }
            });
            d.show();
            return d;
        });
        GridView grid = OnMain.get(() -> (GridView) dialog.findViewById(R.id.gvCloseList));
        OnMain.run(() -> {
            // With a null view, performItemClick passes position and id to the grid's item click
            // listener: 0 selects, 2 selects, and 0 again drops the first.
            grid.performItemClick(null, 0, 0);
            grid.performItemClick(null, 2, 2);
            grid.performItemClick(null, 0, 0);
        });
        OnMain.run(() -> dialog.findViewById(R.id.tv_ok).performClick());

        List<String> expected = new ArrayList<>();
        expected.add("Too many ads");
        assertEquals(expected, submitted);
        // The check comes after time is passed, so a dismissal the dialog posts to the main looper
        // has had time to run.
        OnMain.passTime(1000);
        assertFalse(OnMain.get(dialog::isShowing));
    }
}
