/*
 * Puts a module's content in a RecyclerView and tracks the item decorations it adds.
 * addItemDecoration records each decoration so reset can remove exactly those, keeping a recycled
 * holder from stacking another copy on every bind. setLayoutManager changes the orientation of an
 * existing linear layout manager instead of replacing it. getAdapter returns the current adapter
 * only when its class matches exactly.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.pregnancy.ybbhome.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerModuleViewHolder extends BaseModuleViewHolder {
    private static final String TAG = "RecyModuleViewHolder";
    public RecyclerView recyclerView;
    /**
     * Holds the decorations added through addItemDecoration since the last reset. Decorations
     * added to recyclerView directly are not tracked and survive reset.
     */
    private final List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();


    public RecyclerModuleViewHolder(View view, boolean enabled, int position) {
        super(view, enabled, position);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    public void reset() {
        super.reset();
        clearItemDecorations();
    }

    /**
     * 显示列表
     */
    public void showRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    public void setHeaderVisible(boolean visible) {
        topLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置RecyclerView布局管理器
     * @param orientation LinearLayoutManager.HORIZONTAL or LinearLayoutManager.VERTICAL
     */
    public void setLayoutManager(Context context, int orientation) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a grid manager is kept too and only
        // its orientation changes.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setOrientation(orientation);
            return;
        }

        // Any other manager, or none, is replaced by a non-reversed LinearLayoutManager in the
        // given orientation.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    /**
     * 设置RecyclerView ItemDecoration 并缓存addItemDecoration 的实例，用于复用后清除已添加的实例，
     * 防止因RecyclerView 复用导致的重复添加
     */
    @MainThread
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addItemDecoration(itemDecoration);
        // Recorded only after it was actually added, so reset never tries to remove a decoration
        // from a list that never had it.
        itemDecorations.add(itemDecoration);
    }

    /**
     * 调用时机为{@link #reset()}
     */
    private void clearItemDecorations() {
        if (recyclerView == null) {
            // Without a list there is nothing to remove, but the record is still emptied.
            itemDecorations.clear();
            return;
        }
        for (RecyclerView.ItemDecoration itemDecoration : itemDecorations) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecorations.clear();
    }


    @Nullable
    public <T extends  RecyclerView.Adapter> T getAdapter(Class adapterClass) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Exact class equality, so an adapter that is a subclass of the requested class yields
        // null.
        if (adapter != null && adapter.getClass().equals(adapterClass)) {
            return (T) adapter;
        } else {
            return null;
        }
    }
}
