package com.quavolix.frescopainter;

/**
 * This applies one ImageOptions to a holder's hierarchy and image request.
 */
public interface PainterConfigurer
{

    /**
     * 应用
     *
     * @param holder
     * @param options
     */
    void apply(DraweeHolder holder, ImageOptions options);

}
