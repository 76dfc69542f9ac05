/*
 * Follows the same request and answer flow as the footprints page but against the channel list.
 * The no-more flag is written as isNoMore, and loadComplete is told whether the page was the
 * first.
 */
package com.oblatia.ecomain.presenter;

import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.pomelo.PomeloListModel;
import com.oblatia.ecomain.presenter.view.IPomeloView;
import com.oblatia.ecomain.ui.pomelo.PomeloHttpParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of a discover feed's channel (GET /you/data_list with the channel link's
 * parameters, page, channel_id and request_type); an empty page means no page follows.
 */
public class PomeloPresenter {

    private final IPomeloView view;

    public PomeloPresenter(IPomeloView view) {
        this.view = view;
    }

    public void requestData(final PomeloHttpParams httpParams) {
        // A copy of the link's parameters; page and request_type override keys of the same name,
        // and channel_id is added only when set.
        Map<String, String> params = new HashMap<>(httpParams.extraParams);
        params.put("page", String.valueOf(httpParams.page));
        params.put("request_type", String.valueOf(httpParams.requestType));
        if (httpParams.channelId != null) {
            params.put("channel_id", httpParams.channelId);
        }
        // Only page 1 is the first; any other number, even 0, counts as a later page.
        final boolean isFirst = httpParams.page == 1;
        ShopRequest.get(HttpMethod.POMELO_LIST, params, new TypeToken<BaseModel<PomeloListModel>>() {
        }.getType(), new ShopRequest.Answer<PomeloListModel>() {
            @Override
            public void on(PomeloListModel data, String error) {
                if (view instanceof Fragment && !((Fragment) view).isAdded()) {
                    return;
                }
                // Called before either outcome, so the view ends its loading on failure too.
                view.loadComplete(isFirst);
                if (data == null) {
                    if (isFirst) {
                        view.updateLoading(true, false);
                    }
                    view.loadFail(0, error, httpParams);
                    return;
                }
                boolean empty = data.you_data_list == null || data.you_data_list.isEmpty();
                // Written on the caller's object, which goes back to the view with the data.
                httpParams.isNoMore = empty;
                // For example, an empty page 1 gives (true, true), while an empty page 2 gives
                // (false, true) and only sets isNoMore.
                view.updateLoading(isFirst && empty, true);
                view.updateData(data, httpParams);
            }
        });
    }
}
