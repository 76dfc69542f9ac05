package com.oblatia.framework.ui.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Map;

/**
 * What the framework's pages ask of the app's user screens, answered by the "IUIFunction"
 * protocol.
 */
@ProtocolShadow("IUIFunction")
public interface IUI {
    Map<String, Object> getUserInfo();

    Map<String, Object> getOtherInfo();

    void jumpToSetHospital();
}
