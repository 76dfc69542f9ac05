package com.oblatia.pregnancy.ybbtools.proxy;

import javax.inject.Inject;

/**
 * The tools' service for the baby-time album (宝宝时光).
 * Written from outside/YbbPregnancyToolDock, which injects it and hands it out from its bean factory;
 * no caller in the tree asks it for a member yet.
 */
public class BabyTime2ToolImp {
    @Inject
    public BabyTime2ToolImp() {
    }
}
