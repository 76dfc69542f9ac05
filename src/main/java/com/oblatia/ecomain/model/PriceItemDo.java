package com.oblatia.ecomain.model;

/**
 * A run of a price's text in its own size (sp): the run ends at the index end and starts where the
 * run before it ended.
 */
public class PriceItemDo {
    public float size;
    public int end;

    public PriceItemDo(float size, int end) {
        this.size = size;
        this.end = end;
    }
}
