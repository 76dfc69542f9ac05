package com.oblatia.ecobase.widget.PinnedDecoration.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pins rows of the given view types to the top of a list: once such a row has scrolled out of
 * sight above, it is drawn over the top of the list until the next one takes its place.
 */
public class PinnedDecorationHelper {

    public static void attach(RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int... types) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildCount() == 0) {
                    return;
                }
                int first = parent.getChildAdapterPosition(parent.getChildAt(0));
                for (int position = first - 1; position >= 0; position--) {
                    if (pinned(adapter.getItemViewType(position))) {
                        draw(canvas, parent, position);
                        return;
                    }
                }
            }

            private boolean pinned(int type) {
                for (int t : types) {
                    if (t == type) {
                        return true;
                    }
                }
                return false;
            }

            @SuppressWarnings("unchecked")
            private void draw(Canvas canvas, RecyclerView parent, int position) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
                adapter.bindViewHolder(holder, position);
                View view = holder.itemView;
                int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(width, height);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.draw(canvas);
            }
        });
    }
}
