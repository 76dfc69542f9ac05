package com.quavolix.news.view.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The article page's comment list, below the page in its DetailScrollView. */
public class DetailRecyclerView extends RecyclerView {

    public DetailRecyclerView(Context context) {
        super(context);
    }

    public DetailRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Lays the list out again, after the page above it changed height. */
    public void refreshLayout() {
        requestLayout();
    }
}
