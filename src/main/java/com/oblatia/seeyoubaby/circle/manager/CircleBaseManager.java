/*
 * Supplies the HTTP protocol object for circle managers. The constructor builds one
 * BizProtocolFactory from the context, and getHttpBizProtocol asks the factory's static builder
 * for a protocol using that context and the factory's current config.
 */
package com.oblatia.seeyoubaby.circle.manager;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.sdk.common.http.HttpParamsProvider;

public class CircleBaseManager extends FrameworkManager {
    private Context context;
    protected BizProtocolFactory protocolFactory;

    public CircleBaseManager(Context context) {
        this.context = context;
        this.protocolFactory = new BizProtocolFactory(this.context);
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createHttpProtocol(this.context, this.protocolFactory.getConfig());
    }
}
