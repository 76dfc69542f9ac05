/*
 * Substitutes an EcoHttpProtocol built from the same context for the HttpBizProtocol that
 * CommonManager would otherwise hold; the getter override only returns the inherited value.
 */
package com.oblatia.ecobase.http;

import android.content.Context;

import com.oblatia.app.common.imanager.CommonManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public class EcoCommonManager extends CommonManager {
    public EcoCommonManager(Context context) {
        super(context);
        this.httpBizProtocol = new EcoHttpProtocol(context);
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return super.getHttpBizProtocol();
    }
}
