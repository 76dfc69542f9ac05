/*
 * Wraps every data item view in a SwipeMenuLayout, with a swipe menu built for each view type.
 * Taps on menu entries go to a listener set by the subclass. Subclasses supply the item view, the
 * menu and the holder; this class assembles them and updates each layout's position on bind.
 */
package com.quavolix.pullrefresh;

import android.view.View;
import android.view.ViewGroup;

import com.quavolix.pullrefresh.swipemenulistview.OnMenuItemClickListener;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenu;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenuLayout;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenuView;

public abstract class SwipeMenuListAdapter<T,H extends ItemViewHolder> extends FooterListAdapter<T,H> implements SwipeMenuView.OnMenuItemClickListener {
    /**
     * Receives menu item taps with the row position, the menu and the entry index; while it is
     * null, taps are dropped.
     */
    private OnMenuItemClickListener menuCreator;

    protected void setMenuCreator(OnMenuItemClickListener creator) {
        menuCreator = creator;
    }

    @Override
    protected void bindItem(H holder, T data, int position) {
        // The layout's position is updated on every bind, so a subclass overriding bindItem needs
        // to call this to keep menu taps tied to the right row.
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).setPosition(position);
        }
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        //构造菜单
        View itemView = createItemView(parent, viewType);
        // viewType here is already the data type without the footer offset. The parent is cast to
        // PtrRecyclerView for its open and close interpolators, so this adapter must be attached
        // to one.
        SwipeMenu menu = new SwipeMenu(parent.getContext());
        menu.setViewType(viewType);
        createMenu(menu, viewType);
        SwipeMenuView adapter = new SwipeMenuView(menu);
        adapter.setOnItemClickListener(this);
        //创建viewHolder
        PtrRecyclerView recyclerView = (PtrRecyclerView) parent;
        // Passed as a View: as a ViewGroup it would select RecyclerView.Adapter's final createViewHolder.
        return  createViewHolder(
                (View) new SwipeMenuLayout(itemView, adapter, recyclerView.getCloseInterpolator(), recyclerView.getOpenInterpolator()), viewType);
    }

    /**
     * 创建菜单
     */
    public abstract void createMenu(SwipeMenu menu, int itemViewType);

    /**
     * 创建Item布局view
     */
    public abstract View createItemView(ViewGroup parent, int viewType);

    /**
     * 创建ItemViewHolder
     */
    public abstract ItemViewHolder createViewHolder(View itemView, int viewType);

    @Override
    public void onItemClick(SwipeMenuView adapter, SwipeMenu menu, int index) {
        if (menuCreator != null) {
            menuCreator.onMenuItemClick(adapter.getPosition(), menu, index);
        }
    }



}
