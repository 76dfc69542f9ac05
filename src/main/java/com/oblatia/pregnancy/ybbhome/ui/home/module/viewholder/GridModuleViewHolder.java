/*
 * Puts a module's content in a GridViewEx. reset hides the grid and restores its spacing and
 * padding, and setAdapter or setNumColumns show it again. getAdapter returns the grid's adapter
 * only when its class is exactly the one asked for, letting a module reuse an adapter across
 * binds. Every method tolerates a layout without the grid.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.core.DisplayUtils;

/***
 * 通过网格展示内容，提供默认的int padding = DisplayUtils.dp2px(PregnancyHomeApp.getContext(), 15); 默认内容左右间隔10;
 */
public class GridModuleViewHolder extends BaseModuleViewHolder {
    private static final String TAG = "GridModuleViewHolder";
    private GridViewEx gridView;
    /**
     * Converted from dp once per holder using the application context: 10 dp between columns and
     * 15 dp of padding on every side.
     */
    private int horizontalSpacing = DisplayUtils.dp2px(PregnancyHomeApp.getContext(), 10);
    private int padding = DisplayUtils.dp2px(PregnancyHomeApp.getContext(), 15);


    public GridModuleViewHolder(View view, boolean enabled, int position) {
        super(view, enabled, position);
        gridView = (GridViewEx) view.findViewById(R.id.gridViewEx);
    }

    public void reset() {
        super.reset();
        if (gridView != null) {
            gridView.setVisibility(View.GONE);
            gridView.setOnItemClickListener(null);
            gridView.setHorizontalSpacing(horizontalSpacing);
            gridView.setPadding(padding, padding, padding, padding);
            // Rows get no vertical gap by default, so a module that wants one must set it after
            // reset.
            gridView.setVerticalSpacing(0);
        }
    }

    /**
     * 数据绑定
     */
    public void setAdapter(BaseAdapter adapter, int numColumns) {
        if (gridView != null) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setNumColumns(numColumns);
            gridView.setAdapter(adapter);
        }
    }

    public GridViewEx getGridView() {
        return gridView;
    }

    public void setNumColumns(int numColumns) {
        if (gridView != null) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setNumColumns(numColumns);
        }
    }

    @Nullable
    public <T extends ListAdapter> T getAdapter(Class adapterClass) {
        if (gridView == null) {
            return null;
        }
        ListAdapter adapter = gridView.getAdapter();
        // Uses exact class equality, so an adapter that is a subclass of the requested class does
        // not match and null comes back.
        if (adapter != null && adapter.getClass().equals(adapterClass)) {
            return (T) adapter;
        } else {
            return null;
        }
    }
}
