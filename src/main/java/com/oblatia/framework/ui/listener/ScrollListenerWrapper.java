package com.oblatia.framework.ui.listener;

import android.content.Context;
import android.widget.AbsListView;

import com.oblatia.sdk.common.image.ImageLoader;

/**
 * A list's scroll listener that pauses image requests while the list flings and resumes them when
 * it slows to a drag or stops (the list version of the news RecyclerView's ImageScrollListener),
 * then hands every call on to the listener it wraps. The requests are grouped by the tag (the
 * context unless one is set).
 */
public class ScrollListenerWrapper implements AbsListView.OnScrollListener {

    private final Context context;
    private final AbsListView.OnScrollListener listener;
    private Object tag;

    public ScrollListenerWrapper(Context context, AbsListView.OnScrollListener listener) {
        this.context = context;
        this.listener = listener;
        this.tag = context;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pauseRequests(context, tag);
        } else {
            ImageLoader.getInstance().resumeRequests(context, tag);
        }
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
