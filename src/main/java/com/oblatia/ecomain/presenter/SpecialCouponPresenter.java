package com.oblatia.ecomain.presenter;

import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.view.ISpecialCouponView;
import com.oblatia.framework.ui.views.LoadingView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of a brand special's coupon tab (GET /sale/brand_area/items with the page, brand_area_id and
 * the tab's coupon_category_id). The loading view shows until the answer; a failure shows its "no data" state.
 */
public class SpecialCouponPresenter {

    private final ISpecialCouponView view;

    public SpecialCouponPresenter(ISpecialCouponView view) {
        this.view = view;
    }

    public void loadData(SpecialCouponFragmentModel model) {
        view.updateLoading(LoadingView.STATUS_LOADING);
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(model.page));
        params.put("brand_area_id", String.valueOf(model.brand_area_id));
        params.put("coupon_category_id", String.valueOf(model.couponTabModel == null ? 0 : model.couponTabModel.coupon_category_id));
        ShopRequest.get(HttpMethod.SPECIAL_GOODS_ITEMS, params, new TypeToken<BaseModel<SpecialTabModel>>() {
        }.getType(), new ShopRequest.Answer<SpecialTabModel>() {
            @Override
            public void on(SpecialTabModel data, String error) {
                // A page left before its answer came takes it no more.
                if (view instanceof Fragment && !((Fragment) view).isAdded()) {
                    return;
                }
                view.updateLoading(data == null ? LoadingView.STATUS_NODATA : LoadingView.STATUS_HIDDEN);
                view.updateItems(data);
            }
        });
    }
}
