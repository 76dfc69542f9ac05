package com.oblatia.pregnancy.plugin.proxy;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the pregnancy tools ask of the pregnancy app; its PregnancyTool2Pregnancy protocol answers
 * it. The plugin's tools hand it out (PregnancyToolBaseController.getPregnancyStub) and call none of
 * its methods yet.
 */
@ProtocolShadow("PregnancyTool2Pregnancy")
public interface PregnancyTool2PregnancyStub {
}
