package com.oblatia.pregnancy.ybbhome.proxy;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the pregnancy home asks of the pregnancy tools over the bus; the tools' YbbPregnancyHome2Tool
 * protocol answers it (until the tools module is in, calls answer their defaults).
 */
@ProtocolShadow("YbbPregnancyHome2Tool")
public interface YbbPregnancyHome2ToolStub {
    /** The tag added to a share's text on Weibo. */
    String getSinaShareTag();

    /** The feedback type a story's feedback is filed under. */
    int getStoryFeedBackId();
}
