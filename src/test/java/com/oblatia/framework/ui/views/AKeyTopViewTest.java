/*
 * Builds the view tree that AKeyTopView binds by id inside a real activity, then checks visibility
 * and taps. The base starts gone and showBase makes it visible. A tap on the circular layout runs
 * the callback once and hides the hint image. Every view access runs through OnMain.
 */
package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The "back to top" button a list page shows: it appears when the page asks, and a tap on it
 * tells the page to scroll to the top and drops the hint.
 */
@RunWith(RobolectricTestRunner.class)
public class AKeyTopViewTest {

    /**
     * Gives view its id, adds it to parent and returns it with its own type, so one line both
     * places a child and keeps a reference to it.
     */
    private static <T extends View> T child(RelativeLayout parent, T view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    @Test
    public void aTapOnTheShownButtonScrollsThePageToTheTop() throws Exception {
        AtomicInteger triggered = new AtomicInteger();
        AKeyTopView keyTop = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // the host page's views that the button binds (its layout includes them)
            RelativeLayout root = new RelativeLayout(activity);
            // The tree is root, then rl_base_akeytop holding the circular layout with its label,
            // the deformation layout and the hint image. bindViews is handed root to find these
            // ids.
            RelativeLayout base = child(root, new RelativeLayout(activity), R.id.rl_base_akeytop);
            LinearLayout circular = new LinearLayout(activity);
            circular.setId(R.id.llCircularAKeyTop);
            base.addView(circular);
            TextView label = new TextView(activity);
            label.setId(R.id.tvAkeyTop);
            circular.addView(label);
            child(base, new RelativeLayout(activity), R.id.rlDeformationAKeyTop);
            child(base, new ImageView(activity), R.id.ivHint);
            activity.setContentView(root);

            // The two extra RelativeLayouts are fresh and unattached; only the views bound from
            // root are checked below.
            AKeyTopView view = new AKeyTopView(activity, new RelativeLayout(activity), new RelativeLayout(activity));
            view.bindViews(root);
            // Each run of the callback adds one to triggered, so the count shows how many times
            // the tap fired it.
            view.setCallback(triggered::incrementAndGet);
            return view;
        });
        // Before showBase, the base layout reads GONE.
        assertEquals(View.GONE, (int) OnMain.get(() -> keyTop.baseLayout.getVisibility()));
        OnMain.run(keyTop::showBase);
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> keyTop.baseLayout.getVisibility()));

        OnMain.tap(keyTop.circularLayout);
        assertEquals(1, triggered.get());
        // The hint is looked up under baseLayout, where the ivHint child was added above.
        assertEquals(View.GONE, (int) OnMain.get(() ->
                keyTop.baseLayout.findViewById(R.id.ivHint).getVisibility()));
    }
}
