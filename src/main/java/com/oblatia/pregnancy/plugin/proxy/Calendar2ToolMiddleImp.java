package com.oblatia.pregnancy.plugin.proxy;

import javax.inject.Inject;

/**
 * The tools' Calendar2ToolMiddle protocol: what the calendar asks of the tools.
 * oustside/PregnancyToolDock injects it and hands it out from its bean factory;
 * it holds no member that a built caller calls yet.
 */
public class Calendar2ToolMiddleImp {
    @Inject
    public Calendar2ToolMiddleImp() {
    }
}
