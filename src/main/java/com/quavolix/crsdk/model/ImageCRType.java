package com.quavolix.crsdk.model;

import com.oblatia.sdk.common.image.model.ImageSize;

/**
 * The picture sizes the ad server designs its ad pictures for, by kind of ad; a picture whose url
 * names no size is laid out at its kind's size. The sizes are this app's choice.
 */
public enum ImageCRType {
    DEFAULT_BIG_IMAGE(690, 388),
    PHTOTALBUM_LOGO(120, 120),
    MY_TAB(690, 180),
    MESSAGE(690, 240),
    EVALUATION(690, 388);

    private final int width;
    private final int height;

    ImageCRType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize getSize() {
        return new ImageSize(width, height);
    }
}
