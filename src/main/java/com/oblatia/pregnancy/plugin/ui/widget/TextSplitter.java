/*
 * Splits a string between two TextViews: the first holds as many characters as fit in a set
 * height, and the second gets the rest. splitText estimates the count from the text size, and
 * adjustVisibleCount widens it by measuring real widths. A loop then drops one character at a time
 * while the first view wraps too far.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

public class TextSplitter {
    /**
     * 保留的宽度
     */
    private float reservedWidth;
    private TextView firstLine;
    private TextView secondLine;
    private String fullText;
    private int maxLines;
    private int visibleCharCount = 0;
    private float visibleTextWidth = 0;
    private float charSpacing = 0;

    private Paint measurePaint = new Paint();

    public TextSplitter(float reservedWidth, int maxLines, TextView firstLine, TextView secondLine, String fullText) {
        this.reservedWidth = reservedWidth;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.fullText = fullText;
        this.maxLines = maxLines;
    }

    public void splitText(int parentWidth) {
        float textSize = firstLine.getTextSize();

        // maxLines is divided by this height, so it acts as pixels: 100 with 40px lines gives 3.
        // The first guess treats each character as textSize wide, e.g. 600px of free width at size
        // 30 gives 20 per line, 60 in all.
        int lineHeight = firstLine.getLineHeight();
        //计算虚拟行数
        int virtualMaxLines = (int) Math.ceil((double) maxLines / lineHeight);
        //计算单行文字数初值
        visibleCharCount = (int) ((parentWidth - reservedWidth - firstLine.getPaddingLeft() - firstLine.getPaddingRight()) / textSize) * virtualMaxLines;
        //计算单行文字对应宽度
        visibleTextWidth = visibleCharCount * textSize;
        //判断文字长度是否小于父控件的宽度
        if (fullText.length() * textSize <= parentWidth) {
            //如果小于则显示全部文字
            firstLine.setText(fullText);
            secondLine.setVisibility(View.GONE);
        } else {

            measurePaint.setTextSize(textSize);

            //计算控件有效字符个数
            adjustVisibleCount();

            // substring requires visibleCharCount to stay within fullText's length.
            firstLine.setText(fullText.substring(0, visibleCharCount));

            //如果diff个数过多调整，可能跨行,或者文字长度小于父控件宽度
            while (firstLine.getLineCount() > virtualMaxLines) {
                visibleCharCount--;
                firstLine.setText(fullText.substring(0, visibleCharCount));
            }

            // Top padding is the gap between the whole lines and the pixel limit: 3*40 - 100 = 20.
            secondLine.setPadding(0, virtualMaxLines * lineHeight - maxLines, 0, 0);

            secondLine.setText(fullText.substring(visibleCharCount));
        }
    }

    /**
     * 计算有效字符串值
     */
    private void adjustVisibleCount() {
        String tempFullText = fullText.substring(0, visibleCharCount);


        float measureTextWidth = measurePaint.measureText(tempFullText);

        //计算可容纳字符差值
        int countDiff = (int) ((visibleTextWidth - measureTextWidth) / (measurePaint.getTextSize() + charSpacing));

        //如果有正差值递归调用
        if (countDiff > 0) {
            // Each pass measures a longer prefix against the same target, so the gap shrinks; a
            // 60-char prefix measuring 1500 of 1800 at size 30 adds 10.
            visibleCharCount += countDiff;

            adjustVisibleCount();
        }
    }


}
