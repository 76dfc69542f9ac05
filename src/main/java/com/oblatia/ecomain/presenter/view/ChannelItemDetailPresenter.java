package com.oblatia.ecomain.presenter.view;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.ChannelItemModel;
import com.oblatia.ecomain.presenter.ShopRequest;

import java.util.Map;

/**
 * Loads a goods' product page from the shop's server (GET /sale/item/detail with the page's
 * parameters: item_id, pid and those of its link). The loading view shows until the first answer;
 * a page that came stays when a later request fails, and a failure with nothing shown shows the
 * loading view's "no data" state.
 */
public class ChannelItemDetailPresenter {

    private final IChannelItemDetailPresenterView view;
    private ChannelItemModel shown;

    public ChannelItemDetailPresenter(IChannelItemDetailPresenterView view) {
        this.view = view;
    }

    public void requestItemDetail(boolean isPullRefresh, Map<String, String> params, boolean showLoading) {
        if (showLoading && !isPullRefresh && shown == null) {
            view.updateLoading(true, false);
        }
        ShopRequest.get(HttpMethod.ITEM_DETAIL, params, new TypeToken<BaseModel<ChannelItemModel>>() {
        }.getType(), new ShopRequest.Answer<ChannelItemModel>() {
            @Override
            public void on(ChannelItemModel data, String error) {
                view.onFetchDataCompleted();
                if (data == null) {
                    if (shown == null) {
                        view.updateLoading(true, true);
                    }
                    return;
                }
                shown = data;
                view.updateLoading(false, true);
                view.updateData(data);
            }
        });
    }
}
