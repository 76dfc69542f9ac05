/*
 * Declares the operations of a view that draws its text as a vertical column: character spacing,
 * paint setup, drawing and the text to show.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.graphics.Canvas;

public interface VerticalTextRenderer {

    /**
     * 设置字间距
     */
    void setTextSpacing(int spacingDp);

    /**
     * 获取字间距
     */
    int getTextSpacing();

    /**
     * 文本画笔初始化
     */
    void initPaint(Context context);

    /**
     * 绘制竖排文本
     */
    void drawVerticalText(Canvas canvas);

    /**
     * 设置hint文本
     */
    void setHintText(CharSequence text);
}
