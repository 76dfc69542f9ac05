/*
 * Builds a ClipView off a bare application on the main thread through OnMain.get, sets ratio 1,
 * then measures, lays it out and draws it at 300 by 500 before reading getClipRect, so the
 * rectangle is read only after a full draw pass.
 */
package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crop frame: the clip rectangle is the centred square whose side is the ratio of the view's
 * width.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipViewTest {

    @Test
    public void aSquareAsWideAsTheViewIsTheClipRectangle() {
        RectF clip = OnMain.get(() -> {
            Application app = RuntimeEnvironment.getApplication();
            ClipView view = new ClipView(app);
            view.setRatio(1);
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 500);
            view.draw(new Canvas(Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888)));
            return view.getClipRect();
        });
        // With ratio 1 the square's side is 1 × 300 = 300. Centring it in the 500 height leaves
        // (500 − 300) / 2 = 100 above and below, so the top is 100 and the bottom is 400.
        assertEquals(new RectF(0, 100, 300, 400), clip);
    }
}
