/*
 * Draws a dashed line under each line of text in a TextView, with a 1 dp stroke in a skin colour;
 * the dashes are drawn before the text so the glyphs paint over them.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.home.R;

public class UnderLineTextView extends TextView {
    Paint linePaint;
    PathEffect dashEffect;
    float strokeWidth;
    float dashSize;

    public UnderLineTextView(Context context) {
        super(context);
        initPaint(context);
    }


    public UnderLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);

    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        dashSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(SkinManager.getInstance().getColor(R.color.red_b));
        // Dashes and gaps are 2 dp each, with the pattern starting 1 px in.
        dashEffect = new DashPathEffect(new float[]{dashSize, dashSize, dashSize, dashSize}, 1);
        linePaint.setPathEffect(dashEffect);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();

        int height = getHeight();

        int lineHeight = getLineHeight();

        //文字中心位置与线对齐需要重新计算baseline为文字中心与线中心一样
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Line height minus the glyph height (descent minus the negative ascent); half of it is
        // taken off each baseline to raise the line. For a 60 px line with 50 px glyphs the
        // difference is 10.
        int textCenterDiff = lineHeight - (int) Math.ceil(fm.descent - fm.ascent);
        //文字行数
        int lineSize = Math.round((float)(height - topPadding - bottomPadding) / (float)lineHeight);

        for (int i = 0; i < lineSize; i++) {
            // Line i sits (i+1) line heights below the top padding, raised by half the difference:
            // with the numbers above and no padding, the lines fall at y 55 and 115.
            int baseline = (i+1) * lineHeight + topPadding - textCenterDiff/2;
            int fixBaseline = baseline;
            Path path = new Path();
            path.moveTo(leftPadding, fixBaseline);
            path.lineTo(getWidth() - rightPadding, fixBaseline);
            canvas.drawPath(path, linePaint);
        }
        super.onDraw(canvas);
    }
}
