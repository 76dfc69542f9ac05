package com.oblatia.ecomain.manager;

/**
 * The brand area (mall) that a brand special's goods list shows; its goods' clicks are counted
 * under its id ("mallid").
 */
public class MallManager {
    private long brandAreaId;

    public void setBrandAreaId(long brandAreaId) {
        this.brandAreaId = brandAreaId;
    }

    public long getMallId() {
        return brandAreaId;
    }
}
