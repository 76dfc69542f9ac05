package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A grid that lays out all its adapter's views at once in rows of {@link #setColumnCount} cells,
 * for short lists inside a list row (a message's sub-items, a news page's related videos). The
 * adapter's getView gets the position and the grid itself (for its context); a tap on a cell is
 * handed to the item click listeners with the cell's position.
 */
public class LinearGrid extends LinearLayout implements View.OnClickListener {

    public interface GridAdapter {
        int getCount();

        View getView(int position, View convertView);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnLinearGridItemClickListener_L {
        void onItemClick(View view, int position);
    }

    private GridAdapter adapter;
    private int columnCount = 1;
    private OnItemClickListener onItemClickListener;
    private OnLinearGridItemClickListener_L onLinearGridItemClickListener;

    public LinearGrid(Context context) {
        this(context, null);
    }

    public LinearGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
    }

    public void setAdapter(GridAdapter adapter) {
        setAdapter(adapter, 0);
    }

    /** Sets the adapter and builds its cells from the row of position start on. */
    public void setAdapter(GridAdapter adapter, int start) {
        this.adapter = adapter;
        refreshViews(start);
    }

    public void notifyDataSetChanged() {
        refreshViews(0);
    }

    public void notifyChanged(int start) {
        refreshViews(start);
    }

    /**
     * Builds the cells again from the row of position start on; the rows before it stay as they
     * are. The rows past the adapter's count are removed.
     */
    public void refreshViews(int start) {
        if (adapter == null) {
            removeAllViews();
            return;
        }
        int count = adapter.getCount();
        int firstRow = Math.max(0, Math.min(start, count)) / columnCount;
        while (getChildCount() > firstRow) {
            removeViewAt(getChildCount() - 1);
        }
        LinearLayout row = null;
        for (int position = firstRow * columnCount; position < count; position++) {
            if (position % columnCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // A short last row keeps its cells at a column's width.
                row.setWeightSum(columnCount);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View cell = adapter.getView(position, this);
            if (cell == null) {
                cell = new View(getContext());
            }
            cell.setTag(R.id.linear_grid_position, position);
            if (onItemClickListener != null || onLinearGridItemClickListener != null) {
                cell.setOnClickListener(this);
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        listenToCells();
    }

    public void setOnLinearGridItemClickListener(OnLinearGridItemClickListener_L listener) {
        this.onLinearGridItemClickListener = listener;
        listenToCells();
    }

    private void listenToCells() {
        for (int r = 0; r < getChildCount(); r++) {
            LinearLayout row = (LinearLayout) getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                row.getChildAt(c).setOnClickListener(this);
            }
        }
    }

    /** The body of onClick, which the aspect runs through LinearGridClosure. */
    static final void handleClick(LinearGrid grid, View view, JoinPoint joinPoint) {
        Object tag = view.getTag(R.id.linear_grid_position);
        if (!(tag instanceof Integer)) {
            return;
        }
        int position = (Integer) tag;
        if (grid.onItemClickListener != null) {
            grid.onItemClickListener.onItemClick(view, position);
        }
        if (grid.onLinearGridItemClickListener != null) {
            grid.onLinearGridItemClickListener.onItemClick(view, position);
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("LinearGrid.java", LinearGrid.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.LinearGrid", "android.view.View", "view", "", "void"), 150);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new LinearGridClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
