/*
 * Base holder for channel list rows, typed by the adapter it binds from. Each holder keeps its own
 * state: the adapter and the shown, selected, inited and grid-mode flags. View lookup is left to
 * subclasses through an empty initView. init marks the holder inited and then calls the subclass's
 * prepare, while bindData is the subclass's hook for reading item data.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;

public abstract class ChannelViewHolder<Ad extends BaseRecyclerAdapter> extends BaseViewHolder {
    public static final int VIEW_TYPE_Y = 1;
    public static final int VIEW_TYPE_Z = 2;
    public static final int VIEW_TYPE_A = 3;
    public static final int VIEW_TYPE_B = 4;
    public static final int VIEW_TYPE_C = 5;
    public static final int VIEW_TYPE_D = 6;
    public static final int VIEW_TYPE_E = 10;
    public static final int VIEW_TYPE_F = 11;
    public static final int VIEW_TYPE_G = 20;
    boolean shown;


    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    Ad adapter;

    public Ad getAdapter() {
        return adapter;
    }

    public void setAdapter(Ad adapter) {
        this.adapter = adapter;
    }

    public ChannelViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {

    }

    private boolean selected;
    private boolean inited;
    private boolean gridMode;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public boolean isInited() {
        return inited;
    }

    /**
     * The holder's first binding: prepare runs once, then bindData on each binding.
     */
    public void init(Ad adapter, int position) {
        // inited is set before prepare runs, so isInited already returns true inside prepare and
        // stays true if prepare throws.
        inited = true;
        prepare(adapter, position);
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public abstract void prepare(Ad mAdapter, int position);

    public abstract void bindData(Ad ad, int position);

}
