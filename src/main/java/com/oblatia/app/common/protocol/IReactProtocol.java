package com.oblatia.app.common.protocol;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * React Native pages, answered by the "QuavolixReactProtocol" protocol.
 */
@ProtocolShadow("QuavolixReactProtocol")
public interface IReactProtocol {
    void handleReactLinks(String reactPagesJson, boolean enabled);

    Intent getRNIntent(Context context, String linkAlias, String jsonOrUrl);
}
