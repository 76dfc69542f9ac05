/*
 * Subclasses ContextHttpConfig and hands the Context straight to the superclass constructor; the
 * constructor does nothing beyond that call.
 */
package com.oblatia.app.common.http;

import android.content.Context;

import com.oblatia.framework.http.ContextHttpConfig;
import com.oblatia.framework.http.ProtocolParams;

/**
 * HTTP协议适配器工厂
 *
 */
public class BizProtocolFactory extends ContextHttpConfig {

    private Context context;
    ProtocolParams request;

    public BizProtocolFactory(Context context) {
        super(context);
    }
}
