package com.quavolix.news.view.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * The article page's web view. In detail mode it lays the whole page out at its content height and
 * does not scroll itself: the page's DetailScrollView scrolls it together with the comments below.
 */
public class DetailX5WebView extends CustomWebView {

    public DetailX5WebView(Context context) {
        super(context);
    }

    public DetailX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailX5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enableDetailMode(boolean detailMode) {
        setCanScroll(!detailMode);
        setVerticalScrollBarEnabled(!detailMode);
    }

    /** Goes back to where the reader left the page (the page's own scroll, outside detail mode). */
    public void restorePosition(int position) {
        if (position > 0) {
            getView().scrollTo(0, position);
        }
    }
}
