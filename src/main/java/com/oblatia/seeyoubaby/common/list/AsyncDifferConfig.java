/*
 * Holds the two executors and the item comparison callback that AsyncListDiffer reads when it
 * diffs a new list against the old one. Instances come only from the nested Builder. Its build()
 * fills in a shared two-thread pool when no main-thread executor was set. The background executor
 * is passed through as given and may stay null.
 */
package com.oblatia.seeyoubaby.common.list;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v7.util.DiffUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AsyncDifferConfig<T> {
    @NonNull
    private final Executor backgroundThreadExecutor;
    @NonNull
    private final Executor mainThreadExecutor;
    @NonNull
    private final DiffUtil.ItemCallback<T> diffCallback;

    AsyncDifferConfig(@NonNull Executor backgroundThreadExecutor, @NonNull Executor mainThreadExecutor, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this.backgroundThreadExecutor = backgroundThreadExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
        this.diffCallback = diffCallback;
    }

    @NonNull
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public Executor getBackgroundThreadExecutor() {
        return this.backgroundThreadExecutor;
    }

    @NonNull
    public Executor getMainThreadExecutor() {
        return this.mainThreadExecutor;
    }

    @NonNull
    public DiffUtil.ItemCallback<T> getDiffCallback() {
        return this.diffCallback;
    }

    public static final class Builder<T> {
        private static final Object lock = new Object();

        /**
         * Created lazily by the first build() that lacks a main-thread executor, then shared by
         * every later such build across all element types; creation is guarded by lock so
         * concurrent builders make only one pool.
         */
        private static Executor defaultExecutor = null;

        private Executor backgroundThreadExecutor;
        private Executor mainThreadExecutor;
        private final DiffUtil.ItemCallback<T> diffCallback;

        public Builder(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
            this.diffCallback = diffCallback;
        }

        @NonNull
        @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
        public Builder<T> setBackgroundThreadExecutor(Executor backgroundThreadExecutor) {
            this.backgroundThreadExecutor = backgroundThreadExecutor;
            return this;
        }

        @NonNull
        public Builder<T> setMainThreadExecutor(Executor mainThreadExecutor) {
            this.mainThreadExecutor = mainThreadExecutor;
            return this;
        }

        @NonNull
        public AsyncDifferConfig<T> build() {
            // Example: new Builder(cb).build() leaves mainThreadExecutor null, so it takes the
            // shared pool; a caller that set its own executor skips this block, and if no caller
            // ever does, the pool is never created.
            if(this.mainThreadExecutor == null) {
                synchronized(lock) {
                    if(defaultExecutor == null) {
                        defaultExecutor = Executors.newFixedThreadPool(2);
                    }
                }
                mainThreadExecutor = defaultExecutor;
            }
            return new AsyncDifferConfig(this.backgroundThreadExecutor, this.mainThreadExecutor, this.diffCallback);
        }
    }
}
