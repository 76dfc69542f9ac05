package com.oblatia.framework.ui.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The tools module's UI protocol as the web page asks it: the period tool's inner A/B group (a
 * number as text) that the page reads through "/tool/abtest".
 */
@ProtocolShadow("ToolsProxyUI")
public interface ToolsProxyUIStub {
    String getPeriodToolInnerABString();
}
