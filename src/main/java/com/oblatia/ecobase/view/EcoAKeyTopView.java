package com.oblatia.ecobase.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The "back to top" button of the shop's lists: the view given by setKeyTopView, hidden until the
 * page shows it; a tap on it is handed to the page's listener.
 */
public class EcoAKeyTopView {

    public View keyTopLayout;

    private final View.OnClickListener listener;
    private OnAKeyTopClickListener onAKeyTopClickListener;
    private boolean scrollIdle = true;

    /** Told of a tap on the button. */
    public interface OnAKeyTopClickListener {
        void OnAKeyTopClick();
    }

    /** The container is the page's layer over its list; the listener gets the taps. */
    public EcoAKeyTopView(Context context, RelativeLayout container, View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setKeyTopView(View view) {
        keyTopLayout = view;
        if (view != null) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    if (onAKeyTopClickListener != null) {
                        onAKeyTopClickListener.OnAKeyTopClick();
                    }
                }
            });
        }
    }

    public void hideKeyTop() {
        if (keyTopLayout != null) {
            keyTopLayout.setVisibility(View.GONE);
        }
    }

    public void setOnAKeyTopClickListener(OnAKeyTopClickListener listener) {
        onAKeyTopClickListener = listener;
    }

    /** The list stopped scrolling (true): the button may show; while it scrolls it stays as it is. */
    public void setScrollIdle(boolean idle) {
        scrollIdle = idle;
    }

    public void show() {
        if (keyTopLayout != null && scrollIdle) {
            keyTopLayout.setVisibility(View.VISIBLE);
        }
    }
}
