package com.quavolix.news.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.quavolix.news.R;

/**
 * The article page's scroll: the web page (in detail mode, at its full height) and the comment
 * list below it scroll as one. The comments start at the list's top (layout_news_detail_h5_rv).
 */
public class DetailScrollView extends ScrollView {
    private static final String TAG = "DetailScrollView";

    /** Told of each scroll: where the page is and how high its content is. */
    public interface OnScrollListener {
        void onScrollChanged(int scrollY, int scrollHeight);
    }

    private OnScrollListener onScrollListener;

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            View content = getChildAt(0);
            onScrollListener.onScrollChanged(t, content == null ? 0 : content.getHeight());
        }
    }

    /** Where the comments start in the scrolled content. */
    public int getReviewTop() {
        View reviews = findViewById(R.id.layout_news_detail_h5_rv);
        if (reviews == null) {
            return 0;
        }
        int top = 0;
        for (View v = reviews; v != null && v != this; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    /** Jumps to the comments. */
    public void locateReview() {
        scrollTo(0, getReviewTop());
    }

    /** Scrolls to the comments. */
    public void scrollToReview() {
        smoothScrollTo(0, getReviewTop());
    }

    public void scrollToTop() {
        smoothScrollTo(0, 0);
    }
}
