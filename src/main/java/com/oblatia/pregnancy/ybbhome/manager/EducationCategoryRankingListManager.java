package com.oblatia.pregnancy.ybbhome.manager;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.TreeMap;

import javax.inject.Inject;

/**
 * The education assistant's categories and rank list from the server, each answer read into
 * CommonResultDO (its data the JSON the controller parses).
 */
public class EducationCategoryRankingListManager extends VelmefenManager {

    @Inject
    public EducationCategoryRankingListManager() {
    }

    /** The requests carry the app's protocol headers. */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }

    /** The categories of a mode: [{name, category: [{id, name, type, is_age}]}]. */
    @SuppressWarnings("unchecked")
    public HttpResult<CommonResultDO> getCategoryList(HttpHelper helper, int type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(type));
        return get(helper, PregnancyHomeAPI.GET_EDU_CATEGORY_LIST, params);
    }

    /** The tabs (age groups) of a category: [{type, name}]. */
    public HttpResult getCategoryTabs(HttpHelper helper, int cateId, int category) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("cate_id", String.valueOf(cateId));
        params.put("category", String.valueOf(category));
        return get(helper, PregnancyHomeAPI.GET_EDU_CATEGORY_TABS, params);
    }

    /** A page of a category's albums: {album_list: [...]}. */
    public HttpResult getCategoryDetail(HttpHelper helper, int type, int categoryId, int pageNo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(type));
        params.put("category_id", String.valueOf(categoryId));
        params.put("page", String.valueOf(pageNo));
        return get(helper, PregnancyHomeAPI.GET_EDU_CATEGORY_DETAIL, params);
    }

    /** The rank list: {banner, content_list: [...]}. */
    public HttpResult getRankingList(HttpHelper helper) {
        return get(helper, PregnancyHomeAPI.GET_EDU_RANKING_LIST, new TreeMap<String, String>());
    }

    @SuppressWarnings("rawtypes")
    private HttpResult get(HttpHelper helper, PregnancyHomeAPI api, TreeMap<String, String> params) {
        try {
            return requestWithinParseJson(helper, api.getUrl(), api.getMethod(), new HttpParams(params), CommonResultDO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
