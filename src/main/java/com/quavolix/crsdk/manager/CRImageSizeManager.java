/*
 * Holds fixed pixel sizes and the open-screen scale type for ad images, plus a helper that picks
 * the image size for three-image layouts.
 */
package com.quavolix.crsdk.manager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.oblatia.sdk.common.image.model.ImageSize;

public class CRImageSizeManager {


    public static final int IMG_W_750 = 750;
    public static final int IMG_H_200 = 200;


    public static final int IMG_H_264 = 264;
    public static final int IMG_W_100 = 100;
    public static final int IMG_H_96 = 96;
    public static final int IMG_H_30 = 30;


    public static final int IMG_W_640 = 640;//大webp图
    public static final int IMG_W_320 = 320;//主图
    public static final int IMG_H_360 = 360;//主图
    public static final int IMG_H_300 = 300;//主图
    public static final int IMG_H_115 = 115;//九宫格
    public static final int IMG_H_113 = 113;//三图滑动三图的大小
    public static final int IMG_H_1080 = 1080;

    public static final ScalingUtils.ScaleType OPEN_SCREEN_IMG = ScalingUtils.ScaleType.FIT_XY;//开屏图拉伸至全屏

    /**
     * Private constructor, since only static members are used.
     */
    private CRImageSizeManager() {

    }

    public static ImageSize getThreeImageSize(boolean idThreeScrollImage) {
        // Scrolling three-image layouts get a 1 by 1 ImageSize; the others get IMG_H_113 by 80.
        ImageSize result;
        if (idThreeScrollImage) {//是三图滚动
            result = new ImageSize(1, 1);
        } else {
            result = new ImageSize(IMG_H_113, 80);
        }
        return result;
    }


}
