package com.oblatia.pregnancy.plugin.proxy;

import javax.inject.Inject;

/**
 * The tools' Seeyou2ToolMiddle protocol: what the app's side asks of the tools.
 * oustside/PregnancyToolDock injects it and hands it out from its bean factory;
 * it holds no member that a built caller calls yet.
 */
public class Seeyou2ToolMiddleImp {
    @Inject
    public Seeyou2ToolMiddleImp() {
    }
}
