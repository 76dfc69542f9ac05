package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.ecomain.R;

/**
 * The gaps around the category tiles of the filter popup (PopView): a small space on every side of a tile.
 */
class PopItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = view.getResources().getDimensionPixelSize(R.dimen.dp_value_5);
        outRect.set(space, space, space, space);
    }
}
