/*
 * Data for one column of TrendChartRenderer's two-curve chart: the day's high and low
 * temperatures, a dot radius in dp, dot and text colours, and the pixel positions that
 * layoutPoints writes into highX, highY, lowX and lowY.
 */
package com.oblatia.framework.ui.views.weather;

import android.graphics.Color;

public class DualTrendPoint {
    public final static int TYPE_NONE = 0;
    public final static int TYPE_SINGLE = 1;
    public final static int TYPE_DUAL = 2;

    public int type = TYPE_NONE;
    public boolean selected=false;
    public int highlightRadius=3;
    public int dotRadius=3;

    public int highTemp=23;
    public int lowTemp=3;


    public int highDotColor=Color.WHITE;
    public int lowDotColor=Color.WHITE;

    public int highTextColor=Color.parseColor("#FFFFFF");
    public int lowTextColor=Color.parseColor("#FFFFFF");



    public int highX=0;
    public int highY=0;
    public int lowX=0;
    public int lowY=0;
}
