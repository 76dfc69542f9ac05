/*
 * Turns the web view's over-scroll callbacks into a fling of the outer DetailScrollView. While the
 * web view still has room, onOverScrollBy records each delta with its timestamp in a bounded
 * queue. Once a step would reach the scroll range, it sums the queue, derives a velocity from the
 * elapsed time, clears the queue and passes the velocity to the scroll view. The fling happens
 * only when the web view reports it can't scroll further down and the callback didn't come from a
 * touch.
 */
package com.quavolix.news.view.detail.fling;

import android.os.SystemClock;

import com.quavolix.news.view.detail.DetailScrollView;
import com.quavolix.news.view.detail.DetailX5WebView;

import java.util.LinkedList;

public class OverScrollTracker {
    private DetailScrollView scrollView;
    /**
     * Holds at most 20 recent samples, oldest first, so the velocity reflects only the last
     * stretch of motion.
     */
    private LinkedList<SpeedSample> samples;
    private DetailX5WebView webView;

    public OverScrollTracker(DetailScrollView scrollView, DetailX5WebView webView) {
        this.scrollView = scrollView;
        this.webView = webView;
        samples = new LinkedList<>();
    }

    public void onOverScrollBy(boolean isSystemCore, int deltaY, int scrollY, int scrollRangeY, boolean isTouchEvent) {
        if (samples.size() >= 20) {
            samples.removeFirst();
        }

        if (scrollY + deltaY < scrollRangeY) {
            SpeedSample speedItem = new SpeedSample(deltaY, SystemClock.uptimeMillis());
            // Skips a sample whose delta and millisecond both equal one already held, so identical
            // repeated callbacks count once.
            if (!samples.contains(speedItem)) {
                samples.add(speedItem);
            }
        } else if (!samples.isEmpty()) {
            // the web view hit its bottom: pass the collected speed on to the outer scroll view
            int totalDeltaY = 0;
            for (SpeedSample item : samples) {
                totalDeltaY += item.deltaY;
            }
            // This is the time from the first sample to the last; with one sample, or all in the
            // same millisecond, it is 0 and no fling follows.
            int timeSpace = (int) (samples.getLast().time - samples.getFirst().time);
            samples.clear();
            if (timeSpace > 0 && totalDeltaY != 0) {
                // Scaling runs before the division, so speeds under 1 px/ms still count; e.g. 300 px
                // over 100 ms gives 300 * 666 / 100 = 1998.
                int velocity = (int) ((long) totalDeltaY * 666 / timeSpace);
                boolean webViewCanScrollVertically = canWebViewScroll(1);
                DetailScrollView.log("WebViewTouchHelper.overScrollBy." + (isSystemCore ? "System core" : "X5 core") + ".....ScrollView.fling:" + (-velocity) + "\n,deltaY=" + deltaY + "\n,scrollY=" + scrollY + "\n,scrollRangeY=" + scrollRangeY + "\n,webViewCanScrollBottom=" + webViewCanScrollVertically + "\n,isTouched=" + isTouchEvent);
                if (!webViewCanScrollVertically && !isTouchEvent) {
                    scrollView.fling(velocity);
                }
            }
        }
    }

    private boolean canWebViewScroll(int direction) {
        return webView.canScrollVertically(direction);
    }

    private class SpeedSample {
        int deltaY;
        long time;

        SpeedSample(int deltaY, long time) {
            this.deltaY = deltaY;
            this.time = time;
        }


        @Override
        public String toString() {
            return "SpeedItem{deltaY=" + deltaY + ", time=" + time + "}";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SpeedSample speedItem = (SpeedSample) o;

            if (deltaY != speedItem.deltaY) {
                return false;
            }
            return time == speedItem.time;

        }


        @Override
        public int hashCode() {
            int result = deltaY;
            result = 31 * result + (int) (time ^ (time >>> 32));
            return result;
        }
    }
}
