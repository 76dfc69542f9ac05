package com.oblatia.app.common.protocol;

import android.content.Context;

/**
 * The app's HTTP protocol factory ({@link com.oblatia.app.common.http.BizProtocolFactory}) under
 * the package name most callers import.
 */
public class BizProtocolFactory extends com.oblatia.app.common.http.BizProtocolFactory {

    public BizProtocolFactory(Context context) {
        super(context);
    }
}
