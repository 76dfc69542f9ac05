/*
 * Data for one column of SingleTrendChartRenderer's chart: a temperature, a dot radius in dp, dot
 * and text colours, and the pixel x and y that layoutPoints overwrites.
 */
package com.oblatia.framework.ui.views.weather;

import android.graphics.Color;

public class TrendPoint {
    public final static int TYPE_NONE = 0;
    public final static int TYPE_SINGLE = 1;
    public final static int TYPE_DUAL = 2;

    public int type = TYPE_NONE;
    public boolean selected=false;
    public int highlightRadius=3;
    public int dotRadius=3;

    public int temp=23; // 气温

    public int dotColor=Color.parseColor("#FFFFFF");
    public int textColor=Color.parseColor("#FFFFFF");

    public int x=0;
    public int y=0;

}
