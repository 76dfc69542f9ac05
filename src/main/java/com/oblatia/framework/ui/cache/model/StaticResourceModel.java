package com.oblatia.framework.ui.cache.model;

/**
 * One entry of the door config "H5SourceModule" (a fastjson bean): a static H5 package, its source
 * zip (src), its version ("template" for page templates), the url pattern it serves (reg) and its
 * code-push key.
 */
public class StaticResourceModel {
    public String src;
    public String version;
    public String reg;
    public String codepush;
}
