/*
 * Contract for views whose shape RoundCornerHelper manages: stroke width and color, circle mode,
 * background clipping and four corner radii, set as ints and read back as floats.
 * refreshStrokeColor writes through setStrokeColor.
 */
package com.oblatia.pregnancy.ybbhome.widget.round;

public interface RoundCornerView {
    void setStrokeWidth(int strokeWidth);

    void setRoundAsCircle(boolean asCircle);

    boolean isRoundAsCircle();

    void setDefaultStrokeColor(int color);

    void setClipBackground(boolean clipBackground);

    boolean isClipBackground();

    float getTopLeftRadius();

    void setTopLeftRadius(int radius);

    float getTopRightRadius();

    void setTopRightRadius(int radius);

    float getBottomRightRadius();

    void setBottomRightRadius(int radius);

    float getBottomLeftRadius();

    void setBottomLeftRadius(int radius);

    int getStrokeColor();

    void setStrokeColor(int color);

    int getStrokeWidth();
}
