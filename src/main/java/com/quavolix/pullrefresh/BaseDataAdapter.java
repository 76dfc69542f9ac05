/*
 * Keeps an in-memory list of items behind a RecyclerView adapter and reports each change to
 * RecyclerView. Inserts and removals change the list at once but post their notify calls through a
 * main-looper handler. The first fill of an empty list notifies synchronously instead. The adapter
 * also acts as the click listener for its view holders and passes each click or long click on to
 * every listener registered with it.
 */
package com.quavolix.pullrefresh;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataAdapter<T,H extends ItemViewHolder> extends RecyclerView.Adapter<H> implements BaseViewHold.ItemClickListener{
    protected List<T> data = new ArrayList<>();
    /**
     * The Runnables posted here run on the UI thread, after the list has already changed.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());  //主线程
    /**
     * Created by addItemListener on first use; the dispatch methods treat null as having no
     * listeners.
     */
    private List<BaseViewHold.ItemClickListener> listeners;

    /**
     * A null list leaves the current items untouched, because the clear is skipped and appendData
     * then ignores null.
     */
    public void setData(List<T> data) {
        if(data != null){
            this.data.clear();
        }
        appendData(data);
    }

    public void appendData(List<T> data) {
        // -1 is out of range, so insertAll moves it to the end of the list.
        insertAll(-1, data);
    }


    public void insertAll(int position, final List<T> data) {
        if (data == null) {
            return;
        }

        // An empty list is filled and refreshed as a whole with notifyDataSetChanged instead of a
        // posted range insert.
        if (this.data.size() == 0) {
            this.data.addAll(data);
            notifyDataSetChanged();
        } else {
            // Any out-of-range position means append: with 5 items, position -1 or 9 becomes 5.
            if (position < 0 || position > this.data.size()) {
                position = this.data.size();
            }

            this.data.addAll(position, data);
            final int startPos = position;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Here data is the inserted list, not the field, so the reported range starts
                    // at startPos and covers only the new items.
                    notifyItemRangeInserted(startPos, data.size());
                }
            });
        }
    }


    public void add(T item) {
        insert(data.size(), item);
    }


    /**
     * isValidPosition accepts a position equal to the size, so add can append: with 3 items,
     * insert(3, x) puts x at index 3.
     */
    public void insert(final int position, T item) {
        if (!isValidPosition(position)) {
            return;
        }

        data.add(position, item);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(position);
            }
        });
    }



    public void remove(final int position) {
        if (!isValidPosition(position)) {
            return;
        }

        data.remove(position);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemRemoved(position);
            }
        });
    }

    public T getItem(int position) {
        if(isValidPosition(position)){
            return data.get(position);
        }else{
            return null;
        }
    }

    public List<T> getData() {
        return data;
    }


    /**
     * Accepts 0 on an empty list, and any position up to and including the size on a non-empty
     * one.
     */
    private boolean isValidPosition(final int position){
        int size = data.size();
        if((size == 0 && position==0)||(size > 0 && position <= size)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        dispatchItemClick(view, position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        dispatchItemLongClick(view, position);
    }

    public void addItemListener(BaseViewHold.ItemClickListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // The same listener can be added twice and is then called twice per click;
        // removeItemListener drops one occurrence.
        listeners.add(listener);
    }


    public void removeItemListener(BaseViewHold.ItemClickListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }


    public void clearItemListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    protected void dispatchItemClick(View view, int position) {
        if (listeners != null) {
            for (BaseViewHold.ItemClickListener listener : listeners) {
                listener.onItemClick(view, position);
            }
        }
    }

    protected void dispatchItemLongClick(View view, int position) {
        if (listeners != null) {
            for (BaseViewHold.ItemClickListener listener : listeners) {
                listener.onItemLongClick(view, position);
            }
        }
    }


}
