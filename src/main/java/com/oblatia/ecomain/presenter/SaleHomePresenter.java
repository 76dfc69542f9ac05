/*
 * Fetches the shop home with a blocking GET on a shared cached thread pool, parses it with Gson as
 * a status, data and msg answer, and posts the outcome to the main looper. The refresh flag is
 * read when loadChannelTypes is called, not when the answer arrives, so reloadData sets it before
 * the load starts. On a good answer the cart and orders links are cached first, and then the head
 * and channel list go to the view.
 */
package com.oblatia.ecomain.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.model.SaleHomeModel;
import com.oblatia.ecomain.presenter.view.ISaleHomeView;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the shop home from the shop's server off the main thread and hands its head title and
 * channels to the page; the mall's cart and orders links are kept where the mall's tabs read them.
 * A failed first load answers loadFail; a failed refresh leaves the page as it is.
 */
public class SaleHomePresenter {

    /**
     * Shared by every instance; a cached pool makes a new thread when none is idle, so overlapping
     * loads run side by side instead of queueing.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final ISaleHomeView view;
    /**
     * Read by loadChannelTypes when it is called; it is set through setRefresh or reloadData.
     */
    private boolean refresh;

    public SaleHomePresenter(ISaleHomeView view) {
        this.view = view;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void reloadData(boolean refresh) {
        setRefresh(refresh);
        loadChannelTypes();
    }

    public void loadChannelTypes() {
        // Copied now so that a later setRefresh call cannot change how this load's failure is
        // handled.
        final boolean refreshing = refresh;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SaleHomeModel loaded = null;
                // Stays empty when the HTTP call fails or has no body; only a status-false answer
                // or an exception fills it.
                String message = "";
                try {
                    HttpResult result = EcoHttpManager.getInstance().requestGet(AppContextHolder.getContext(),
                            HttpMethod.SALE_HOME, new HashMap<String, String>());
                    // A failed HTTP result, or one without a body, leaves loaded null, so it
                    // counts as a failure below.
                    if (result != null && result.isSuccess() && result.getResult() != null) {
                        BaseModel<SaleHomeModel> model = new Gson().fromJson(result.getResult().toString(),
                                new TypeToken<BaseModel<SaleHomeModel>>() {
                                }.getType());
                        if (model != null && model.status) {
                            loaded = model.data;
                        } else if (model != null) {
                            message = model.msg;
                        }
                    }
                } catch (Exception e) {
                    // Network and parse exceptions end here, so the main-thread post below still
                    // runs.
                    message = e.getMessage();
                }
                final SaleHomeModel home = loaded;
                final String failure = message;
                // Views are touched only on the main thread, so the result goes through a Handler
                // on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (home == null) {
                            if (!refreshing) {
                                // Error code 0 is passed for every failure; failure may be empty,
                                // or null when the exception had no message.
                                view.loadFail(0, failure);
                            }
                        } else {
                            showHome(home);
                        }
                    }
                });
            }
        });
    }

    private void showHome(SaleHomeModel home) {
        if (!TextUtils.isEmpty(home.home_cart_redirect_url)) {
            // Links are stored only when they are non-empty, so an empty link keeps the one an
            // earlier load cached.
            CacheUtils.getInstance().putString("home_cart_redirect_url", home.home_cart_redirect_url);
        }
        if (!TextUtils.isEmpty(home.home_order_redirect_url)) {
            CacheUtils.getInstance().putString("home_order_redirect_url", home.home_order_redirect_url);
        }
        view.updateHeadTitle(home.home_head_title, home.home_head_image);
        view.updateChannelTypeList(home.channel_list);
    }
}
