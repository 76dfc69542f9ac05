/*
 * Runs a CommonButton through every stage in one pass on the main thread: attached to a real
 * Robolectric activity, background cleared, pressed, then measured, laid out and drawn at 200 by
 * 80. The test passes only if none of these steps throws and the width read back is the 200 it was
 * given.
 */
package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The button that draws its own background: with the background cleared it is still shown, pressed
 * and attached, drawing only its text.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonButtonTest {

    @Test
    public void aButtonWithItsBackgroundClearedStillDrawsAndAttaches() {
        int width = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CommonButton button = new CommonButton(activity);
            button.setText("OK");
            // Resource id 0 removes the background drawable, so the draw below runs with no
            // background at all.
            button.setBackgroundResource(0);
            // Setting it as the activity's content puts the button in a window before it is
            // pressed and drawn, which is the attached case the test names.
            activity.setContentView(button);
            button.setPressed(true);
            button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
            button.layout(0, 0, 200, 80);
            button.draw(new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)));
            return button.getWidth();
        });
        // layout(0, 0, 200, 80) makes getWidth 200; the assertion mostly proves that the whole
        // sequence above finished.
        assertEquals(200, width);
    }
}
