/*
 * Requests one page of the community topic feed from the home API and parses it into a
 * ModeCommunityHomeModel. The page is anchored by updated_date and a Direction. The alert and
 * recommend dates are added only when given. A model is returned only when parsing gives one with
 * a topic list.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.data.Direction;
import com.oblatia.pregnancy.data.ModeCommunityHomeModel;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.TreeMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The plugin home's community feed of the user's mode, a page before or after a topic's date. */
@Singleton
public class HomeFeedsManager extends VelmefenManager {

    @Inject
    public HomeFeedsManager() {
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }

    /** A page of topics; null when the request fails or its answer doesn't read. */
    public ModeCommunityHomeModel fetchCommunityHome(HttpHelper helper, String updatedDate, Direction direction,
                                                     String alertDate, String recommendDate, int mode) {
        // TreeMap holds the parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("updated_date", updatedDate);
        // direction must not be null: value() is called before the try, so a null throws instead
        // of returning null.
        params.put("direction", direction.value());
        params.put("mode", String.valueOf(mode));
        // Null dates are left out of the request entirely rather than sent as empty values.
        if (alertDate != null) {
            params.put("alert_date", alertDate);
        }
        if (recommendDate != null) {
            params.put("recommend_date", recommendDate);
        }
        try {
            HttpResult result = requestWithoutParse(helper, PregnancyHomeAPI.GET_TOPIC_FEEDS.getUrl(),
                    PregnancyHomeAPI.GET_TOPIC_FEEDS.getMethod(), new HttpParams(params));
            if (result != null && result.isSuccess() && result.getResult() != null) {
                ModeCommunityHomeModel model = JSON.parseObject(result.getResult().toString(), ModeCommunityHomeModel.class);
                // A model whose topics field is null counts as a failure, so callers never get a
                // model without a list; an empty list still passes.
                if (model != null && model.topics != null) {
                    return model;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
