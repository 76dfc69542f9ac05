package com.oblatia.app.common.networktool;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * The device's network as the app knows it: the carrier's name, read again once the app may read the
 * phone's state (the baby app's feedback page asks for that permission).
 */
public class NetworkTool {
    private static final NetworkTool INSTANCE = new NetworkTool();
    private String operatorName = "";

    public static NetworkTool getInstance() {
        return INSTANCE;
    }

    /** Reads the carrier's name again. */
    public void update() {
        operatorName = NetworkUtils.getOperatorName(AppContext.getContext());
    }
}
