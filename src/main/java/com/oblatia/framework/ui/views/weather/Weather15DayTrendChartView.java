/*
 * Compound view that inflates a layout holding a Weather15DayTrendChartDrawer and feeds it daily
 * temperatures. setTemperatureData scans the entries for their minimum and maximum, passes the
 * list, the extremes, a padded range and the column settings to the drawer, then requests a
 * redraw. The boolean setters each forward their flag to one drawer method.
 */
package com.oblatia.framework.ui.views.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;

import java.util.ArrayList;

public class Weather15DayTrendChartView extends LinearLayout {
    private ImageView trendImage;
    private ArrayList<DateEntry> dayEntries=new ArrayList();
    private Weather15DayTrendChartDrawer chartDrawer;

    public Weather15DayTrendChartView(Context context) {
        this(context,null);
    }

    public Weather15DayTrendChartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Weather15DayTrendChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated into this LinearLayout, and the drawer is looked up by id in it;
        // the cast requires customContentView to be a Weather15DayTrendChartDrawer.
        View view=inflate(context, R.layout.view_layout_trend_chart,this);
        chartDrawer= (Weather15DayTrendChartDrawer) view.findViewById(R.id.customContentView);
    }

    /**
     * 设置每日的温度数据并重绘
     * @param dayEntries 每日的温度与时间戳数据
     * @param columnCount 一个屏幕最多显示的列数
     * @param displayDaysCount 展示趋势的天数
     */
    public void setTemperatureData(ArrayList<DateEntry> dayEntries, int columnCount, int displayDaysCount) {
        // The list is stored before the null check, so a null argument clears dayEntries without
        // touching the drawer.
        this.dayEntries = dayEntries;
        if(dayEntries == null){
            return;
        }
        int min=Integer.MAX_VALUE;
        int max=Integer.MIN_VALUE;
        for (DateEntry entry:dayEntries) {
            int temp=entry.getTemperature();
            if(temp>max){
                max=temp;
            }
            if(temp<min){
                min=temp;
            }
        }
        // The range passed on is the spread plus 2; for example, temperatures from 3 to 12 give
        // 11.
        int delta=max-min;
        chartDrawer.setData(dayEntries,min,max,delta+2,columnCount,displayDaysCount);
        chartDrawer.invalidate();
    }

    public void setSaveToCache(boolean save) {
        chartDrawer.setShowRange(save);
    }

    public void setShowHighCurve(boolean show) {
        chartDrawer.setShowVerticalGrid(show);
    }

    public void setShowLowCurve(boolean show) {
        chartDrawer.setShowHorizontalGrid(show);
    }

    public void setShowLabels(boolean show) {
        chartDrawer.setShowHighlightDots(show);
    }
}
