/*
 * Flexbox layout that builds its children from a HobbyTagAdapter and reports taps with the tapped
 * child's position. The first setAdapter call stores the adapter, registers a single data observer
 * and builds the views. After that, onChanged rebuilds every child, while onInvalidated only
 * re-styles the existing TextView children through bindTagStyle. Each child gets an
 * ItemClickListener holding this layout and its index. Its click passes through WovenClick to
 * dispatchItemClick, which reads the listener set by setOnItemClickListener at the moment of the
 * click.
 */
package com.quavolix.news.view.flexbox;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quavolix.news.ui.news_home.hobby.HobbyTagAdapter;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

public class QuavoLixFlexboxLayout extends FlexboxLayout {

    private HobbyTagAdapter adapter;
    private FlexboxDataObserver dataObserver;

    public QuavoLixFlexboxLayout(Context context) {
        super(context);
    }

    public QuavoLixFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuavoLixFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds every child. Old children lose their tag and click listener and are removed, then
     * the adapter is asked for a new view for each position, with no convertView and no parent.
     * When there is no adapter or it reports zero items, it returns early and the previous
     * children stay on screen.
     */
    private void refreshViews() {

        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int childCount = getChildCount();
        //循环回收子view
        for (int i = childCount - 1; i >= 0; i--) {
            View childView = getChildAt(i);
            if (childView != null) {
                childView.setTag(null);
                childView.setOnClickListener(null);
            }
        }
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            // Each rebuild replaces every listener, so the stored index always matches the adapter
            // position the view was built from.
            view.setOnClickListener(new ItemClickListener(this, i));
            addView(view);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Takes effect only while no adapter is held; once one is stored, later calls do nothing, so a
     * second adapter is never observed or shown.
     */
    public void setAdapter(HobbyTagAdapter adapter) {
        if (this.adapter == null) {
            this.adapter = adapter;
            // The observer is created once, so this layout registers with an adapter at most one
            // time.
            if (dataObserver == null) {
                dataObserver = new FlexboxDataObserver();
                this.adapter.registerDataSetObserver(dataObserver);
            }
            refreshViews();

        }
    }

    /**
     * Read when a click happens, so it can be set before or after the views are built; while it is
     * null, taps are ignored.
     */
    OnItemClickListener2 itemClickListener;

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    class FlexboxDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            refreshViews();
        }

        @Override
        public void onInvalidated() {
            // Invalidation does not rebuild the views; it only re-applies the tag style to the
            // children already shown.
            recycleTextViews();
        }
    }

    /**
     * Walks the children from last to first and re-binds the adapter's tag style on each TextView,
     * skipping other view types. It does nothing until the layout has an adapter and a parent.
     */
    public void recycleTextViews() {
        if (adapter == null || getParent() == null) {
            return;
        }
        int count = getChildCount();
        for (int i = count - 1; i >= 0; --i) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                adapter.bindTagStyle((TextView) view);
            }
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    /**
     * Static, so it holds the layout through an explicit field; one instance is made per child,
     * with that child's adapter position.
     */
    static class ItemClickListener implements View.OnClickListener {

        final QuavoLixFlexboxLayout layout;
        final int index;

        ItemClickListener(QuavoLixFlexboxLayout layout, int index) {
            this.layout = layout;
            this.index = index;
        }

        /**
         * Passes the layout as the parent, the clicked view and the stored index to the item
         * listener; the join point is not used.
         */
        static final void dispatchItemClick(ItemClickListener clickListener, View v, JoinPoint jp) {
            if (clickListener.layout.itemClickListener != null) {
                clickListener.layout.itemClickListener.onItemClick(clickListener.layout, v, clickListener.index);
            }
        }

        @Override
        public void onClick(View v) {
            // Gives WovenClick this listener, the view and a factory for FlexboxClickClosure,
            // whose run expects exactly those values plus a join point and calls
            // dispatchItemClick.
            WovenClick.run(this, v, FlexboxClickClosure::new);
        }
    }
}
