/*
 * Two checks of CustomUrlTextView, each run inside OnMain.get. First, setUrlText turns a bare
 * address into one ClickableSpan, and clicking it starts WebViewActivity with the address in the
 * "url" extra. Second, a real down/up tap on the address does not stop the view's own click
 * listener from firing later. The started intent is read through the activity's Robolectric
 * shadow.
 */
package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
            // Calling onClick directly skips touch handling and goes straight to the code that
            // starts the page.
            links[0].onClick(view);
            return shadowOf(activity).getNextStartedActivity();
        });
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.example.com/a", opened.getStringExtra("url"));
    }

    /** A tap on the address of a view that takes no taps itself doesn't eat its later clicks. */
    @Test
    public void anAddressTapLeavesALaterClickOfTheViewAlone() {
        // Kept outside the lambda so the listener's calls can be counted after OnMain.get returns.
        List<View> clicks = new ArrayList<>();
        Intent opened = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CustomUrlTextView view = new CustomUrlTextView(activity);
            view.setUrlText("www.example.com");
            // A 1000 px width with a content-sized height gives the short text room, so point (2,
            // 2) near the top-left lies on the address.
            view.setLayoutParams(new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // A down followed by an up at the same point forms a tap on the link. The
            // WebViewActivity intent checked below shows the tap reached the span.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, action, 2, 2, 0);
                view.dispatchTouchEvent(event);
                event.recycle();
            }
            // The listener is added only after the tap, so the count reflects just the explicit
            // performClick.
            view.setOnClickListener(clicks::add);
            view.performClick();
            return shadowOf(activity).getNextStartedActivity();
        });
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // One recorded click shows the earlier link tap left nothing behind that swallows the
        // view's own click.
        assertEquals(1, clicks.size());
    }
}
