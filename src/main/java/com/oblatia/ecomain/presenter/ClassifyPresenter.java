/*
 * Runs each of its two requests on a shared background pool, parses the JSON with Gson into the
 * requested BaseModel type, and posts the result to the main thread, where finish routes it to the
 * keyword or category callbacks. The two requests are fired together and may finish in either
 * order. The keyword result touches only the search bar, and the category result alone drives the
 * loading view.
 */
package com.oblatia.ecomain.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.entitys.ClassifyMarketModel;
import com.oblatia.ecomain.entitys.ClassifyModel;
import com.oblatia.ecomain.inf.OnSheepClassifyHttpListener;
import com.oblatia.ecomain.presenter.view.IClassifyView;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.http.HttpResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the categories page: the categories (with the page's link parameters) and the search
 * bar's keyword, each from the shop's server, and hands them to the view. An empty category load
 * shows the no-data state and a failed one the retry state; a tap on either loads again.
 */
public class ClassifyPresenter implements OnSheepClassifyHttpListener {

    /**
     * One cached pool for all instances: threads are created as needed and reused, so both
     * requests of a load run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final IClassifyView view;

    public ClassifyPresenter(IClassifyView view) {
        this.view = view;
    }

    public void prepare() {
        view.updateLoading(LoadingView.STATUS_LOADING, "");
    }

    public void loadClassify(Map<String, String> params) {
        view.updateLoading(LoadingView.STATUS_LOADING, "");
        // The keyword request ignores the caller's parameters and always sends an empty map.
        load(HttpMethod.CLASSIFY_MARKET, new HashMap<String, String>(),
                new TypeToken<BaseModel<ClassifyMarketModel>>() {
                }.getType(), true);
        load(HttpMethod.CLASSIFY_LIST, params, new TypeToken<BaseModel<List<ClassifyModel>>>() {
        }.getType(), false);
    }

    private void load(final String path, final Map<String, String> params, final Type type, final boolean market) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null on a failed, empty or throwing request, which finish treats like a
                // server refusal.
                BaseModel loaded = null;
                try {
                    HttpResult result = EcoHttpManager.getInstance().requestGet(AppContextHolder.getContext(), path, params);
                    if (result != null && result.isSuccess() && result.getResult() != null) {
                        // The TypeToken type keeps the generic element type, so the list request
                        // yields List<ClassifyModel> instead of raw maps.
                        loaded = new Gson().fromJson(result.getResult().toString(), type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final BaseModel model = loaded;
                // The view is touched only on the main thread; the result is handed over through a
                // Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finish(model, market);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void finish(BaseModel model, boolean market) {
        // A load counts only with a model, a true status and non-null data; for example, status
        // true with null data goes to the failure callback.
        boolean ok = model != null && model.status && model.data != null;
        if (market) {
            if (ok) {
                onMarketLoaded((BaseModel<ClassifyMarketModel>) model);
            } else {
                onMarketFailed();
            }
        } else if (ok) {
            onClassifyLoaded((BaseModel<List<ClassifyModel>>) model);
        } else {
            onClassifyFailed();
        }
    }

    @Override
    public void onMarketLoaded(BaseModel<ClassifyMarketModel> tabRoot) {
        view.updateKeyword(tabRoot.data.keyword);
    }

    @Override
    public void onClassifyLoaded(BaseModel<List<ClassifyModel>> tabRoot) {
        if (tabRoot.data.isEmpty()) {
            view.updateLoading(LoadingView.STATUS_NODATA, "");
            return;
        }
        view.updateLoading(LoadingView.STATUS_HIDDEN, "");
        view.updateClassify(tabRoot.data);
    }

    @Override
    public void onClassifyFailed() {
        view.updateLoading(LoadingView.STATUS_RETRY, "");
    }

    @Override
    public void onMarketFailed() {
        // A failed keyword load leaves the loading view alone and only passes null as the keyword.
        view.updateKeyword(null);
    }
}
