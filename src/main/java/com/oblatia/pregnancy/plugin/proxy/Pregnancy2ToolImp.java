package com.oblatia.pregnancy.plugin.proxy;

import javax.inject.Inject;

/**
 * The tools' Pregnancy2Tool protocol: what the app asks of the pregnancy tools (framework's method/Pregnancy2Tool routes to it).
 * oustside/PregnancyToolDock injects it and hands it out from its bean factory;
 * it holds no member that a built caller calls yet.
 */
public class Pregnancy2ToolImp {
    @Inject
    public Pregnancy2ToolImp() {
    }
}
