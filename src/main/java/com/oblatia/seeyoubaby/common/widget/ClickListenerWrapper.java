package com.oblatia.seeyoubaby.common.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Wraps a click listener so that a click within 800 ms of the last handled one is dropped, as
 * UrlClickableSpan does, and a double tap acts once.
 */
public class ClickListenerWrapper implements View.OnClickListener {
    static final long MIN_INTERVAL = 800;

    private final View.OnClickListener listener;
    private long lastClickTime;

    private ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static View.OnClickListener wrap(View.OnClickListener listener) {
        return new ClickListenerWrapper(listener);
    }

    @Override
    public void onClick(View v) {
        long upTime = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && upTime - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = upTime;
        listener.onClick(v);
    }
}
