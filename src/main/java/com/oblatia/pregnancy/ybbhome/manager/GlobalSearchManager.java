package com.oblatia.pregnancy.ybbhome.manager;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.common.http.HttpParamsProvider;

import javax.inject.Inject;

/**
 * The global search's data side, which GlobalSearchController holds (its statistics go through
 * GaController).
 */
public class GlobalSearchManager extends VelmefenManager {

    @Inject
    public GlobalSearchManager() {
    }

    /** The requests carry the app's protocol headers. */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }
}
