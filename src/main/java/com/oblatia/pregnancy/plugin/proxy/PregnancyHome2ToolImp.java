package com.oblatia.pregnancy.plugin.proxy;

import javax.inject.Inject;

/**
 * The tools' PregnancyHome2Tool protocol: what the pregnancy home asks of the tools (framework's method/PregnancyHome2Tool routes to it).
 * Written from oustside/PregnancyToolDock, which injects it and hands it out from its bean factory;
 * it holds no member that a built caller calls yet.
 */
public class PregnancyHome2ToolImp {
    @Inject
    public PregnancyHome2ToolImp() {
    }
}
