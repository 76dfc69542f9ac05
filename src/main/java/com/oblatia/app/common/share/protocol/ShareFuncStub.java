package com.oblatia.app.common.share.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the share screens ask of the app through the protocol bus (implemented as "ShareFunction").
 */
@ProtocolShadow("ShareFunction")
public interface ShareFuncStub {

    /**
     * Opens the error-report feedback screen for the shared page's report type and title.
     */
    void openFeedBackActivity(String typeId, String title);
}
