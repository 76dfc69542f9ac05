package com.oblatia.ecobase.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of the shop's lists (BaseRecyclerAdapter): it looks up its views in initView when it is made,
 * and its adapter hands it the context and binds it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private int viewType;
    private int parentViewType;

    public BaseViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /** A row nested in a list of the kind parentViewType. */
    public BaseViewHolder(View itemView, int parentViewType) {
        super(itemView);
        this.parentViewType = parentViewType;
        initView(itemView);
    }

    /** A row holding a list of its own, nested in parentGroup. */
    public BaseViewHolder(View itemView, ViewGroup parentGroup) {
        super(itemView);
        initView(itemView, parentGroup);
    }

    protected void initView(View itemView) {
    }

    protected void initView(View itemView, ViewGroup parentGroup) {
        initView(itemView);
    }

    public Context getContext() {
        return context != null ? context : itemView.getContext();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getParentViewType() {
        return parentViewType;
    }
}
