/*
 * Horizontal progress bar that builds its own skin-colored track and fill and paints two labels
 * over them. The left label shows the progress plus "%", and the right label shows max minus
 * progress, floored at 0. Colors are read from SkinManager when init runs, so refresh() rebuilds
 * the drawable and repaints after a skin change.
 */
package com.oblatia.period.base.widget.vote;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 投票进度条
 */

public class VoteProgressBar extends ProgressBar {

    private int textSize;
    private int textMargin;
    private TextPaint textPaint;

    public VoteProgressBar(Context context) {
        this(context, null);
    }

    public VoteProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is ignored. Both the three- and four-argument constructors pass
     * progressBarStyleHorizontal, so the bar is horizontal whatever style the XML asks for.
     */
    public VoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal, defStyleRes);
        init(context);
    }

    /**
     * The track is red_bt at a tenth of its alpha (an opaque 255 becomes 25), and the fill is full
     * red_bt; both have 4dp corners. The fill is wrapped in a left-anchored horizontal
     * ClipDrawable, and the layer ids let ProgressBar find the progress layer and drive its clip
     * level from the current progress.
     */
    private void applyProgressStyle() {
        int color = SkinManager.getInstance().getColor(R.color.red_bt);
        int alpha10Color = Color.argb((int) (Color.alpha(color) * 0.1), Color.red(color),
                Color.green(color), Color.blue(color));
        GradientDrawable countDrawable = new GradientDrawable();
        countDrawable.setCornerRadius(DensityUtil.dip2px(AppContext.getApplication(), 4));
        countDrawable.setColor(alpha10Color);
        GradientDrawable precentDrawable = new GradientDrawable();
        precentDrawable.setCornerRadius(DensityUtil.dip2px(AppContext.getApplication(), 4));
        precentDrawable.setColor(color);
        Drawable[] layers = new Drawable[2];
        layers[0] = countDrawable;
        layers[1] = new ClipDrawable(precentDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        setProgressDrawable(layerDrawable);
    }

    public void refresh() {
        init(getContext());
        invalidate();
    }

    /**
     * Runs on construction and on every refresh. It reuses the paint, clears any background and
     * rebuilds the drawable. Label size is 15sp converted to pixels with the display metrics.
     */
    private void init(Context context) {
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) setBackground(null);
        else setBackgroundDrawable(null);
        applyProgressStyle();

        Resources r = context.getResources();
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, r.getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int progress = this.getProgress();
        String progressPercent = progress + "%";
        // With max 100 and progress 30, the labels are "30%" and "70%".
        String otherPercent = (this.getMax() - progress > 0 ? this.getMax() - progress : 0) + "%";

        // Inner padding scales with canvas width: 690px gives 690*10/345 = 20px.
        textMargin = canvas.getWidth() * 10 / 345;

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Centers text vertically by subtracting the midpoint of ascent and descent from half the
        // height. Example: height 60, ascent -42 and descent 11 give 30 + 15.5, truncated to 45.
        int progressTextY = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);

        // Text is center-aligned, so half its width is added to keep the left label's left edge at
        // textMargin and the right label's right edge at width minus textMargin.
        int progressTextX = (int) (textMargin + textPaint.measureText(progressPercent) / 2f);
        int otherTextX = (int) (canvas.getWidth() - textMargin - textPaint.measureText(otherPercent) / 2f);

        canvas.save();

        // Labels are white_a over the fill and red_bt over the pale track. So the left label turns
        // red_bt at 0 progress, when there is no fill under it, and the right label turns white_a
        // once progress reaches max.
        int progressColor = SkinManager.getInstance().getColor(progress == 0 ? R.color.red_bt : R.color.white_a);
        int otherColor = SkinManager.getInstance().getColor(progress == this.getMax() ? R.color.white_a : R.color.red_bt);


        textPaint.setColor(progressColor);
        canvas.drawText(progressPercent, progressTextX, progressTextY, textPaint);
        textPaint.setColor(otherColor);
        canvas.drawText(otherPercent, otherTextX, progressTextY, textPaint);

        canvas.restore();


    }
}
