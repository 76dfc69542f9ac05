package com.lorrodex.loader;

import android.os.Handler;
import android.os.Looper;

import com.lorrodex.loader.helper.intf.ILoadMoreHelper;
import com.lorrodex.loader.helper.intf.ILoadStateHelper;
import com.lorrodex.loader.helper.intf.IRefreshHelper;
import com.lorrodex.loader.helper.listener.OnLoadMoreListener;
import com.lorrodex.loader.helper.listener.OnRefreshListener;
import com.lorrodex.loader.helper.listener.OnReloadListener;
import com.lorrodex.loader.listener.OnLoadListener;
import com.lorrodex.loader.listener.OnLoadSuccessListener;
import com.lorrodex.loader.model.IListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads a paged list through its model: the first page (load, refresh, a pull or a reload after a
 * failure) and the next ones (the load-more helper's end of list). Each load runs the model's
 * loadItems on a worker thread, handing it the data of the last page as the cursor; the model
 * fetches the page after it and reports the data it fetched (or why it failed) to the loader as its
 * OnLoadListener. Then, in one step on the main thread, the loader has the model put that page in
 * its list (refreshData with the fetched data, for which the model's loadItems gives the page's
 * items) and shows the outcome through its helpers and listeners, so that the list the page's
 * adapter reads changes only together with them. A refresh supersedes a load still running.
 */
public class ListLoader<INFO, ITEM> implements OnLoadListener<INFO> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ListLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IListModel<INFO, ITEM> model;
    private final List<OnLoadListener<INFO>> loadListeners = new ArrayList<>();
    private ILoadStateHelper loadStateHelper;
    private ILoadMoreHelper loadMoreHelper;
    private IRefreshHelper refreshHelper;
    private OnLoadSuccessListener<INFO> onLoadSuccessListener;

    /** The data of the last page loaded, the cursor of the next. */
    private INFO lastData;
    private volatile INFO loadedData;
    private volatile Throwable loadError;
    private int generation;
    private boolean loading;
    private boolean destroyed;

    public ListLoader(IListModel<INFO, ITEM> model) {
        this.model = model;
        model.setOnLoadListener(this);
    }

    public void setLoadStateHelper(ILoadStateHelper helper) {
        this.loadStateHelper = helper;
        helper.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                load();
            }
        });
    }

    public void setLoadMoreHelper(ILoadMoreHelper helper) {
        this.loadMoreHelper = helper;
        helper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        helper.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                start(false, false);
            }
        });
    }

    public void setRefreshHelper(IRefreshHelper helper) {
        this.refreshHelper = helper;
        helper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    public void setOnLoadSuccessListener(OnLoadSuccessListener<INFO> listener) {
        this.onLoadSuccessListener = listener;
    }

    public void addLoadListener(OnLoadListener<INFO> listener) {
        loadListeners.add(listener);
    }

    /** The first load of the page: the state helper shows loading until the first page is in. */
    public void load() {
        if (loadStateHelper != null && model.isEmpty()) {
            loadStateHelper.showLoading();
        }
        start(true, false);
    }

    /** Loads the first page again in place of what is shown. */
    public void refresh() {
        start(true, false);
    }

    /** Loads the page after the last one, unless one is loading or the model has no more. */
    public void loadMore() {
        if (loading || !model.hasMore()) {
            return;
        }
        start(false, true);
    }

    public void destroy() {
        destroyed = true;
        generation++;
        model.cancel();
        model.release();
    }

    @Override
    public void onLoadSuccess(INFO data) {
        loadedData = data;
    }

    @Override
    public void onLoadFailure(Throwable error) {
        loadError = error;
    }

    private void start(final boolean isRefresh, boolean nextPage) {
        if (destroyed || (loading && !isRefresh)) {
            return;
        }
        if (loading) {
            model.cancel();
        }
        final int run = ++generation;
        loading = true;
        if (isRefresh) {
            model.reset();
        } else {
            if (nextPage) {
                model.nextPage();
            }
            if (loadMoreHelper != null) {
                loadMoreHelper.showLoading();
            }
        }
        final INFO cursor = isRefresh ? null : lastData;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                loadedData = null;
                loadError = null;
                try {
                    model.loadItems(cursor);
                } catch (Throwable t) {
                    loadError = t;
                }
                final INFO data = loadedData;
                final Throwable error = loadError;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (run == generation && !destroyed) {
                            finish(isRefresh, data, error);
                        }
                    }
                });
            }
        });
    }

    private void finish(boolean isRefresh, INFO data, Throwable error) {
        loading = false;
        if (error == null && data != null) {
            model.refreshData(isRefresh, data);
        }
        if (refreshHelper != null && isRefresh) {
            refreshHelper.refreshComplete(error == null);
        }
        if (error != null) {
            for (OnLoadListener<INFO> listener : loadListeners) {
                listener.onLoadFailure(error);
            }
            if (isRefresh) {
                if (loadStateHelper != null) {
                    loadStateHelper.showError(model.isEmpty(), error);
                }
            } else if (loadMoreHelper != null) {
                loadMoreHelper.showError();
            }
            return;
        }
        lastData = data;
        for (OnLoadListener<INFO> listener : loadListeners) {
            listener.onLoadSuccess(data);
        }
        if (loadMoreHelper != null) {
            loadMoreHelper.notifyItemsLoaded(isRefresh ? 0 : model.getStartPosition(), model.getLastLoadedCount());
            if (model.hasMore()) {
                loadMoreHelper.showNormal();
            } else {
                loadMoreHelper.showNoMore();
            }
        }
        if (loadStateHelper != null) {
            if (model.isEmpty()) {
                loadStateHelper.showEmpty();
            } else {
                loadStateHelper.showContent();
            }
        }
        if (onLoadSuccessListener != null) {
            onLoadSuccessListener.onSuccess(!isRefresh, data);
        }
    }
}
