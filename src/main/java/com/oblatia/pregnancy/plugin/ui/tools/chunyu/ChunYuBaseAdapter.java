/*
 * Generic list adapter over a mutable List<E>; subclasses extend it by implementing getItemView.
 * getView first asks the subclass for the row view. It then walks an adapter-wide map from child
 * view ids to ChildClickListener and attaches a fresh ChunYuBaseAdapter$1 to each matching child.
 * Because of that order, listeners that a subclass registers while binding a row take effect in
 * the same getView call. The item mutators change the list in place and then call
 * notifyDataSetChanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.framework.skin.SkinManager2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ChunYuBaseAdapter<E> extends BaseAdapter {

    public static class ViewHolder {
        public static <T extends View> T get(View view, int id) {
            // The row's tag is reserved for this id-to-view cache; a view whose tag holds anything
            // else fails this cast.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // SparseArray reads a stored null back as a miss, so an id absent from the row is
            // searched with findViewById again on every call.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    public interface ChildClickListener {
        void onChildClick(View conterView, View parentView, Integer position, Object model);
    }

    public Context context;
    public List<E> items;
    public LayoutInflater inflater;
    /**
     * Created lazily by setChildClickListener. It holds one listener per view id for the whole
     * adapter, and a second registration for the same id replaces the first.
     */
    public Map<Integer, ChildClickListener> childClickListeners;

    public ChunYuBaseAdapter(Context context, List<E> items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = SkinManager2.getInstance(context).getLayoutInflater();
    }

    public void setItems(List<E> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItem(E item) {
        // addItem, addItems and removeItem change items in place, so items must be non-null and
        // modifiable; removeItem removes by index.
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<E> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        this.items.remove(position);
        notifyDataSetChanged();
    }

    public void setChildClickListener(Integer viewId, ChildClickListener listener) {
        if (this.childClickListeners == null) {
            this.childClickListeners = new HashMap<Integer, ChildClickListener>();
        }
        this.childClickListeners.put(viewId, listener);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView still index it directly.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @SuppressWarnings({"unchecked", "deprecation", "static-access"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        // Must run after getItemView, because subclasses register child listeners while binding.
        bindChildClickListeners(view, position, this.items.get(position));
        return view;
    }

    private void bindChildClickListeners(final View view, final Integer position, final Object item) {
        if (this.childClickListeners != null) {
            for (Integer viewId : this.childClickListeners.keySet()) {
                View childView = view.findViewById(viewId);
                final ChildClickListener listener = this.childClickListeners.get(viewId);
                // Rows without the id are skipped, as are ids whose map entry is null.
                if (childView != null && listener != null) {
                    childView.setOnClickListener(new ChunYuBaseAdapter$1(this, listener, view, position, item));
                }
            }
        }
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
