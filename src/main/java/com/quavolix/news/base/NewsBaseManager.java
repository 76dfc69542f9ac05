/*
 * A manager that builds one BizProtocolFactory per instance. Each getHttpBizProtocol call makes a
 * fresh params provider from the stored context and the factory's current protocol params.
 */
package com.quavolix.news.base;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpParamsProvider;

public class NewsBaseManager extends VelmefenManager {

    private Context context;
    protected BizProtocolFactory protocol;

    public NewsBaseManager(Context context) {
        this.context = context;
        this.protocol = new BizProtocolFactory(this.context);
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createParamsProvider(context, protocol.getProtocolParams());
    }
}
