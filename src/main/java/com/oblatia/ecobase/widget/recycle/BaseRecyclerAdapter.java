package com.oblatia.ecobase.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.statistics.OnExposureRecordListener;

import java.util.LinkedList;
import java.util.List;

/**
 * The shop's list adapter: it keeps its rows in a LinkedList, makes a row's holder in createHolder and
 * binds it through onBindBaseViewHolder, bindHolder and bindItemHolder (each a subclass may take over),
 * hands a tap on a row to its OnRecyclerViewListener, and gives the rows shown to its exposure listener.
 */
public class BaseRecyclerAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of taps on the adapter's rows, and of taps on a part of a row (childPosition). */
    public interface OnRecyclerViewListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);

        boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position);

        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position, int childPosition);
    }

    private final Context context;
    private final LinkedList items = new LinkedList();
    private OnRecyclerViewListener onRecyclerViewListener;
    private OnExposureRecordListener exposureListener;
    private RecyclerView.LayoutManager layoutManager;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public BaseRecyclerAdapter(Context context, List list) {
        this(context);
        if (list != null) {
            items.addAll(list);
        }
    }

    public Context getContext() {
        return context;
    }

    /** Makes the holder of a row of the kind viewType: the adapters that don't override onCreateViewHolder. */
    public VH createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindBaseViewHolder((BaseViewHolder) holder, position);
    }

    public void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        bindHolder((VH) holder, position);
    }

    public void bindHolder(VH holder, int position) {
        bindItemHolder(holder, position);
    }

    /** Hands taps on the row at position to the OnRecyclerViewListener. */
    public void bindItemHolder(BaseViewHolder holder, final int position) {
        if (holder.getContext() == null) {
            holder.setContext(context);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onRecyclerViewListener != null
                        && onRecyclerViewListener.onItemLongClick(BaseRecyclerAdapter.this, v, position);
            }
        });
    }

    /** A row's data, before its holder is bound. */
    public void prepareItem(int position) {
    }

    /** The row at position came on screen: subclasses give its record to getExposureRecorder(). */
    public void recordExposure(int position) {
    }

    public void onItemExposed(int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public LinkedList getItems() {
        return items;
    }

    /** Puts these rows in place of the adapter's rows. */
    public void setItems(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void addData(List list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void removeData(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    public void clearData() {
        items.clear();
    }

    public RecyclerView getRecyclerView() {
        return null;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public OnRecyclerViewListener getOnRecyclerViewListener() {
        return onRecyclerViewListener;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.onRecyclerViewListener = listener;
    }

    public OnExposureRecordListener getExposureRecorder() {
        return exposureListener;
    }

    public void setOnExposureRecordListener(OnExposureRecordListener listener) {
        this.exposureListener = listener;
    }

}
