package com.oblatia.period.base.manager;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpParamsProvider;

/**
 * Base of the period library's and the message module's request managers: the framework's
 * requests, signed with the app's business protocol.
 */
public class SeeyouManager extends VelmefenManager {

    protected Context mContext;
    private BizProtocolFactory bizProtocol;

    public SeeyouManager(Context context) {
        mContext = context;
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        if (bizProtocol == null) {
            bizProtocol = new BizProtocolFactory(mContext);
        }
        return BizProtocolFactory.create(mContext, bizProtocol.request());
    }
}
