/*
 * Keeps the list a RecyclerView shows and, when a new list is submitted, works out item-level
 * changes and reports them to a ListUpdateCallback. submitList handles an identical, a null or a
 * first list at once. Otherwise it runs DiffUtil on the config's main-thread executor, by default
 * a two-thread pool, and hands the result to backgroundExecutor, which posts to the Android main
 * looper; there latchList swaps in the new list. A generation counter lets only the latest
 * submission be applied, and registered ListListeners plus an optional commit callback run after
 * each swap.
 */
package com.oblatia.seeyoubaby.common.list;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class AsyncListDiffer<T> {
    /**
     * Posts every task to the main Looper, so work handed to backgroundExecutor runs on the UI
     * thread.
     */
    private static final Executor mainThreadExecutor = new MainThreadExecutor();
    private final ListUpdateCallback updateCallback;
    final AsyncDifferConfig<T> config;
    Executor backgroundExecutor;
    /**
     * Copy-on-write, so listeners may add or remove themselves from inside onCurrentListChanged
     * without disturbing the loop in notifyListeners.
     */
    private final List<AsyncListDiffer.ListListener<T>> listeners = new CopyOnWriteArrayList();
    /**
     * The list last accepted, kept by reference and compared with == in submitList to detect a
     * resubmission of the same object; null until the first non-null list.
     */
    @Nullable
    private List<T> readOnlyList;
    /**
     * Unmodifiable view of readOnlyList returned by getCurrentList, or an empty list when there is
     * none; it is replaced together with readOnlyList on every swap.
     */
    @NonNull
    private List<T> emptyList = Collections.emptyList();
    /**
     * Incremented on each submitList call; a finished diff is applied only if its captured
     * generation still equals this value.
     */
    int maxScheduledGeneration;

    public AsyncListDiffer(@NonNull ListUpdateCallback updateCallback, @NonNull AsyncDifferConfig<T> config) {
        this.updateCallback = updateCallback;
        this.config = config;
        // Diff results are delivered through the main-looper executor, so latchList, listeners and
        // commit callbacks run on the UI thread.
        this.backgroundExecutor = mainThreadExecutor;
    }

    public AsyncListDiffer(@NonNull RecyclerView.Adapter adapter, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        // The adapter is wrapped so diff events become notifyItem calls, and the config uses the
        // default shared pool for diffing.
        this((ListUpdateCallback)(new AdapterListUpdateCallback(adapter)), (new AsyncDifferConfig.Builder(diffCallback)).build());
    }

    @NonNull
    public List<T> getCurrentList() {
        // Returns the unmodifiable view, so callers cannot change the list the adapter is showing;
        // before the first list it is empty, not null.
        return this.emptyList;
    }

    public void submitList(@Nullable List<T> newList) {
        this.submitList(newList, (Runnable)null);
    }

    public void submitList(@Nullable final List<T> newList, @Nullable final Runnable commitCallback) {
        // Bumped even for the shortcut cases below so a diff still running for an older list is
        // discarded. Example: submit A, then B before A's diff finishes; A holds generation 1 and
        // B generation 2, so A's result is dropped when it arrives.
        final int generation = ++this.maxScheduledGeneration;
        List<T> previousList = this.readOnlyList;
        // Same object: nothing is diffed or dispatched and listeners are not told, but the commit
        // callback still runs, synchronously.
        if(newList == previousList) {
            if(commitCallback != null) {
                commitCallback.run();
            }

        } else {
            List<T> previousList2 = this.emptyList;
            int countRemoved;
            if(newList == null) {
                // readOnlyList is non-null here because the same-object case was already handled,
                // so size() is safe; every old row is reported removed from position 0.
                countRemoved = this.readOnlyList.size();
                this.readOnlyList = null;
                this.emptyList = Collections.emptyList();
                this.updateCallback.onRemoved(0, countRemoved);
                this.notifyListeners(previousList2, commitCallback);
            } else if(previousList == null) {
                // First list after none: no diff is needed and every item is reported as inserted
                // at 0.
                this.readOnlyList = newList;
                this.emptyList = Collections.unmodifiableList(newList);
                this.updateCallback.onInserted(0, newList.size());
                this.notifyListeners(previousList2, commitCallback);
            } else {
                // Both lists exist, so the diff runs on another thread; previousList and newList
                // are captured and must not change until it finishes.
                this.config.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                            @Override
                            public int getOldListSize() {
                                return previousList.size();
                            }

                            @Override
                            public int getNewListSize() {
                                return newList.size();
                            }

                            @Override
                            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                                // An exception from the item callback is printed and treated as
                                // "different", so the pair becomes a remove plus insert instead of
                                // failing the diff; two null entries count as the same item, a
                                // null and a non-null never do.
                                try {
                                    if (previousList.size() != 0 && newList.size() != 0){
                                        Object oldItem = previousList.get(oldItemPosition);
                                        Object newItem = newList.get(newItemPosition);
                                        return (oldItem == null || newItem == null) ? (oldItem == null && newItem == null) : AsyncListDiffer.this.config.getDiffCallback().areItemsTheSame((T) oldItem, (T) newItem);
                                    }else {
                                        return false;
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                                return false;
                            }

                            @Override
                            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                                // Same null and exception rules as areItemsTheSame: a mismatch or
                                // a failure means "changed", which DiffUtil reports as a change
                                // event for that position.
                                try {
                                    if (previousList.size() != 0 && newList.size() != 0){
                                        Object oldItem = previousList.get(oldItemPosition);
                                        Object newItem = newList.get(newItemPosition);
                                        return oldItem != null && newItem != null ? AsyncListDiffer.this.config.getDiffCallback().areContentsTheSame((T) oldItem, (T) newItem) : oldItem == null && newItem == null;
                                    }else {
                                        return false;
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                                return false;
                            }

                            @Nullable
                            @Override
                            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                                // The payload comes from the item callback only when both items
                                // are non-null; otherwise, or on an exception, Boolean false is
                                // returned and becomes the payload of that change.
                                try {
                                    if (previousList.size() != 0 && newList.size() != 0){
                                        Object oldItem = previousList.get(oldItemPosition);
                                        Object newItem = newList.get(newItemPosition);
                                        return oldItem != null && newItem != null ? AsyncListDiffer.this.config.getDiffCallback().getChangePayload((T) oldItem, (T) newItem) : false;
                                    }else {
                                        return false;
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                                return false;
                            }
                        });
                        // Runs on the main looper; the generation check drops this result if
                        // another submitList call came after this one.
                        AsyncListDiffer.this.backgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if(AsyncListDiffer.this.maxScheduledGeneration == generation) {
                                    AsyncListDiffer.this.latchList(newList, result, commitCallback);
                                }

                            }
                        });
                    }
                });
            }
        }
    }

    void latchList(@NonNull List<T> newList, @NonNull DiffUtil.DiffResult diffResult, @Nullable Runnable commitCallback) {
        // Captures the outgoing view before the swap so listeners receive both the old and the new
        // list.
        List<T> previousList = this.emptyList;
        this.readOnlyList = newList;
        this.emptyList = Collections.unmodifiableList(newList);
        // The new list is in place before dispatching, so an adapter reading getCurrentList during
        // the notify calls sees the new contents.
        diffResult.dispatchUpdatesTo(this.updateCallback);
        this.notifyListeners(previousList, commitCallback);
    }

    @Nullable
    public List<T> getReadOnlyList() {
        // Returns the accepted list itself, the same object the caller submitted, not the
        // unmodifiable view.
        return this.readOnlyList;
    }

    private void notifyListeners(@NonNull List<T> previousList, @Nullable Runnable commitCallback) {
        // Listeners are told first and the commit callback runs last, so the callback sees every
        // listener already updated.
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AsyncListDiffer.ListListener<T> listener = (AsyncListDiffer.ListListener)iterator.next();
            listener.onCurrentListChanged(previousList, this.emptyList);
        }

        if(commitCallback != null) {
            commitCallback.run();
        }

    }

    public void addListener(@NonNull AsyncListDiffer.ListListener<T> listener) {
        this.listeners.add(listener);
    }

    public void removeListener(@NonNull AsyncListDiffer.ListListener<T> listener) {
        this.listeners.remove(listener);
    }

    /**
     * Receives the previous and the new unmodifiable list after each swap, but not when the same
     * list object is resubmitted.
     */
    public interface ListListener<T> {
        void onCurrentListChanged(@NonNull List<T> previousList, @NonNull List<T> currentList);
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper at construction, so execute may be called from any thread.
         */
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        MainThreadExecutor() {
        }

        @Override
        public void execute(@NonNull Runnable command) {
            this.mainThreadHandler.post(command);
        }
    }
}
