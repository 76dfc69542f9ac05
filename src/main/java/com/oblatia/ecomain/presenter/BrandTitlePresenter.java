/*
 * Sends the channel type as a string parameter to the sale home request and, when a home model
 * comes back, passes its head title and head image to the view.
 */
package com.oblatia.ecomain.presenter;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.SaleHomeModel;
import com.oblatia.ecomain.presenter.view.ISaleBrandTitleView;

import java.util.HashMap;
import java.util.Map;

/** Loads the title of a shop page of the channel type given (3 the brands page) from the shop's home. */
public class BrandTitlePresenter {

    private final ISaleBrandTitleView view;

    public BrandTitlePresenter(ISaleBrandTitleView view) {
        this.view = view;
    }

    public void loadBrandTitle(long channelType) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", String.valueOf(channelType));
        ShopRequest.get(HttpMethod.SALE_HOME, params, new TypeToken<BaseModel<SaleHomeModel>>() {
        }.getType(), new ShopRequest.Answer<SaleHomeModel>() {
            @Override
            public void on(SaleHomeModel home, String error) {
                // The error text is ignored: with no model the view is not called and keeps
                // whatever title it already shows.
                if (home != null) {
                    view.updateHeadTitle(home.home_head_title, home.home_head_image);
                }
            }
        });
    }
}
