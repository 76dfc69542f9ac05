package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A message's text: the web address in it can be tapped, and the tap opens the address in the
 * app's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomUrlTextViewTest {

    @Test
    public void anAddressInTheTextOpensInTheAppsWebPage() {
        Intent opened = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CustomUrlTextView view = new CustomUrlTextView(activity);
            activity.setContentView(view);
            view.setUrlText("see www.example.com/a today");

            Spanned text = (Spanned) view.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(1, links.length);
            assertEquals("www.example.com/a", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
            links[0].onClick(view);
            return shadowOf(activity).getNextStartedActivity();
        });
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.example.com/a", opened.getStringExtra("url"));
    }

    /** A tap on the address of a view that takes no taps itself doesn't eat its later clicks. */
    @Test
    public void anAddressTapLeavesALaterClickOfTheViewAlone() {
        CustomUrlTextView view = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CustomUrlTextView text = new CustomUrlTextView(activity);
            activity.setContentView(text);
            text.setUrlText("www.example.com");
            return text;
        });
        shadowOf(Looper.getMainLooper()).idle();
        List<View> clicks = new ArrayList<>();
        OnMain.run(() -> {
            float x = view.getTotalPaddingLeft() + 2;
            float y = view.getTotalPaddingTop() + 2;
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
                view.dispatchTouchEvent(event);
                event.recycle();
            }
            view.setOnClickListener(clicks::add);
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebViewActivity.class.getName(), OnMain.get(() -> shadowOf((Activity) view.getContext())
                .getNextStartedActivity().getComponent().getClassName()));

        OnMain.run(view::performClick);
        assertEquals(1, clicks.size());
    }
}
