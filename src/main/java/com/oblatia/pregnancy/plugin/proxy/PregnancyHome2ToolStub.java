package com.oblatia.pregnancy.plugin.proxy;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the pregnancy home asks of the pregnancy tools over the bus; the tools' PregnancyHome2Tool
 * protocol (PregnancyHome2ToolImp) answers it (until it is in the build, calls answer their
 * defaults).
 */
@ProtocolShadow("PregnancyHome2Tool")
public interface PregnancyHome2ToolStub {
    /** The tag added to a share's text on Weibo. */
    String getSinaShareTag();
}
