/*
 * Fetches the global search hot words for one stage from the home API and returns the response
 * unparsed. The request's common parameters come from getHttpBizProtocol, which builds a new
 * protocol from the home plugin's context on each call.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.TreeMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The plugin home's global search: its hot words of the user's stage. */
@Singleton
public class GlobalSearchManager extends VelmefenManager {

    @Inject
    public GlobalSearchManager() {
    }

    /**
     * Overridden so that requests from this manager carry protocol parameters made from
     * PregnancyHomeApp's context, not the tools plugin's.
     */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }

    /** The hot words of a stage (position: the stage's code, 1 to 12). */
    public HttpResult requestSearchKeywords(HttpHelper helper, int position) {
        // The position goes out as decimal text. Any exception while sending is printed and
        // returned as null, so callers see null rather than an exception.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("position", String.valueOf(position));
        try {
            return requestWithoutParse(helper, PregnancyHomeAPI.GET_GLOBAL_SEARCH_KEYWORD_NEW.getUrl(),
                    PregnancyHomeAPI.GET_GLOBAL_SEARCH_KEYWORD_NEW.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
