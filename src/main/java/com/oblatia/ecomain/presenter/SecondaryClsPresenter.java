/*
 * Whether the loading view covers the list, and whether a failure replaces what is shown, depends
 * on categoryId and shown. Asking for a different category clears shown. Only an answer with goods
 * is cached and sets shown; an empty answer shows no data and leaves the old cache in place.
 */
package com.oblatia.ecomain.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecomain.presenter.view.ISecondaryClsView;
import com.oblatia.framework.ui.views.LoadingView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a second-level category's goods from the shop's server and keeps the last answer of each
 * category (cache key "secondary_classification_" and the category id), which loadLocalData shows
 * again for the category last asked for. No goods show the no-data state; a failure shows the
 * retry state unless goods are already shown.
 */
public class SecondaryClsPresenter {

    private static final String CACHE_KEY = "secondary_classification_";

    private final ISecondaryClsView view;
    /**
     * The category of the last requestData call; loadLocalData does nothing until one is set.
     */
    private String categoryId;
    /**
     * True once goods of categoryId are on screen, whether from the cache or from the server.
     */
    private boolean shown;

    public SecondaryClsPresenter(ISecondaryClsView view) {
        this.view = view;
    }

    public void loadLocalData() {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        String json = CacheUtils.getInstance().getString(CACHE_KEY + categoryId);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Reads back the Gson text that requestData wrote for this category.
        SecondClassifyModle data = new Gson().fromJson(json, SecondClassifyModle.class);
        if (data != null && data.item_list != null && !data.item_list.isEmpty()) {
            shown = true;
            view.updateLoading(LoadingView.STATUS_HIDDEN, "");
            // Passes true here, while requestData passes false for goods from the server.
            view.updateItems(data, true);
        }
    }

    public void requestData(final String categoryId, boolean isRefresh) {
        // A change of category clears shown, so requestData for category b after goods of a were
        // shown turns the loading view on again; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(this.categoryId, categoryId)) {
            shown = false;
        }
        this.categoryId = categoryId;
        // A refresh keeps the current view up, so the loading view shows only on a non-refresh
        // load with nothing shown.
        if (!shown && !isRefresh) {
            view.updateLoading(LoadingView.STATUS_LOADING, "");
        }
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId == null ? "" : categoryId);
        ShopRequest.get(HttpMethod.SECOND_CLASSIFY_ITEMS, params, new TypeToken<BaseModel<SecondClassifyModle>>() {
        }.getType(), new ShopRequest.Answer<SecondClassifyModle>() {
            @Override
            public void on(SecondClassifyModle data, String error) {
                if (data == null) {
                    // A failure leaves goods already shown on screen; the error text reaches the
                    // retry state only when nothing is shown.
                    if (!shown) {
                        view.updateLoading(LoadingView.STATUS_RETRY, error);
                    }
                    return;
                }
                if (data.item_list == null || data.item_list.isEmpty()) {
                    view.updateLoading(LoadingView.STATUS_NODATA, "");
                    return;
                }
                // Uses the categoryId captured for this request, so an answer for an older
                // category is cached under that older category.
                CacheUtils.getInstance().putString(CACHE_KEY + categoryId, new Gson().toJson(data));
                shown = true;
                view.updateLoading(LoadingView.STATUS_HIDDEN, "");
                view.updateItems(data, false);
            }
        });
    }
}
