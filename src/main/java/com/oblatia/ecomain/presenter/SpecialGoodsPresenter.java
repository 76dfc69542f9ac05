package com.oblatia.ecomain.presenter;

import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.view.ISpecialGoodsView;
import com.oblatia.framework.ui.views.LoadingView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a brand special (GET /sale/brand_area with its brand_area_id): its head and tabs, with the
 * first page of its first tab's goods (tab_data), which the first goods page shows without asking
 * again. The loading view shows until the answer; a failure shows its "no data" state.
 */
public class SpecialGoodsPresenter {

    private final ISpecialGoodsView view;

    /** The brand area's answer: the area and its first page of goods. */
    static class SpecialGoodsAnswer extends SpecialGoodsModel {
        SpecialTabModel tab_data;
    }

    public SpecialGoodsPresenter(ISpecialGoodsView view) {
        this.view = view;
    }

    /** Its callers (the page and its retry) name no input or effect of it: it does nothing. */
    public void preload() {
    }

    public void requestSpecialGoods(long brandAreaId) {
        view.updateLoading(LoadingView.STATUS_LOADING, "");
        Map<String, String> params = new HashMap<>();
        params.put("brand_area_id", String.valueOf(brandAreaId));
        ShopRequest.get(HttpMethod.SPECIAL_GOODS, params, new TypeToken<BaseModel<SpecialGoodsAnswer>>() {
        }.getType(), new ShopRequest.Answer<SpecialGoodsAnswer>() {
            @Override
            public void on(SpecialGoodsAnswer data, String error) {
                // A page left before its answer came takes it no more.
                if (view instanceof Fragment && !((Fragment) view).isAdded()) {
                    return;
                }
                if (data == null) {
                    view.updateLoading(LoadingView.STATUS_NODATA, error);
                    return;
                }
                view.updateLoading(LoadingView.STATUS_HIDDEN, "");
                view.setDataModel(data, data.tab_data);
                view.updateSpecialHeader(data);
                view.updateTabs(data);
            }
        });
    }
}
