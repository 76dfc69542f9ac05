/*
 * Draws three wave bitmaps that scroll sideways at different speeds above a filled area reaching
 * the bottom of a view fixed at 200 dp high. A ValueAnimator started by startWave calls advance,
 * which moves the offsets and applies any pending level or scale, then invalidates so onDraw
 * paints each bitmap twice side by side with the shared paint. setLevel and setScale only store a
 * value and a flag; the height changes at the next advance. The bitmaps and paint colour come from
 * the skin and can be swapped for the _b set or reloaded.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.utils.DisplayUtils;
import com.oblatia.sdk.core.DensityUtil;

public class WaveAnimation extends View {
    public WaveAnimation(Context context) {
        super(context);
        // context must be set before initWave, which uses it to convert 200 dp.
        this.context = context;
        initWave();
    }

    public WaveAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWave();
    }

    public WaveAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initWave();
    }

    private Bitmap waveBitmap1;
    private Bitmap waveBitmap2;
    private Bitmap waveBitmap3;

    /**
     * Taken from the first bitmap only; it places the top of the filled area under all three
     * waves.
     */
    private int waveHeight = 0;

    private Paint wavePaint;
    private int wave1Offset;
    private int wave2Offset;
    private int wave3Offset;

    private int width1 = 0;
    private int width2 = 0;
    private int width3 = 0;

    //每次刷新，移动的距离差距
    private final int speed1 = 6;
    private final int speed2 = 2;
    /**
     * The third wave moves right while the other two move left.
     */
    private final int speed3 = 7;

    /**
     * Cached from getWidth on the first advance at which it is non-zero; later size changes are
     * not picked up.
     */
    private int viewWidth = 0;
    private float viewHeight = 0;
    /**
     * Distance in pixels from the bottom of the view up to the wave tops.
     */
    private float verticalOffset = 0;
    private boolean levelChanged;
    private int scale = 1;
    private boolean scaleChanged;
    private float level;
    private ValueAnimator animator;

    private Context context;

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width follows the parent's spec, but height is always exactly viewHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) viewHeight, MeasureSpec.EXACTLY));
    }

    private void initWave() {
        viewHeight = DensityUtil.dip2px(context, 200);

        wavePaint = new Paint();
        wavePaint.setColor(SkinManager.getInstance().getColor(R.color.red_g));

        loadBitmaps();

        // 在实践中，可以使用 valueAnimator 或者 属性动画，代替定时器来更新你的绘图
        animator = createAnimator();
    }

    private void loadBitmaps() {
        waveBitmap1 = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave01));
        waveBitmap2 = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave02));
        waveBitmap3 = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave03));
        if (waveBitmap1 != null) {
            waveHeight = waveBitmap1.getHeight();
            width1 = waveBitmap1.getWidth();
        }
        if (waveBitmap2 != null) {
            width2 = waveBitmap2.getWidth();
        }
        if (waveBitmap3 != null) {
            width3 = waveBitmap3.getWidth();
        }
    }

    public void setWaveColor(int color) {
        // A colour argument of 0 is ignored; non-zero values go to the skin as colour resource
        // ids.
        if (wavePaint != null && color != 0) {
            wavePaint.setColor(SkinManager.getInstance().getColor(color));
        }
    }

    public void applyAltTheme(int colorN, int colorP, int colorT) {
        waveBitmap1 = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave01_b));
        waveBitmap2 = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave02_b));
        waveBitmap3 = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave03_b));
        wavePaint.setColor(SkinManager.getInstance().getColor(R.color.red_i));
        invalidate();
    }

    /**
     * 创建一个 ValueAnimator ，按固定频率调用 advance()，驱动视图刷新 onDraw()
     *
     * @return
     */
    private ValueAnimator createAnimator() {
        // Counts 0 to 100 every 100 ms forever; only updates whose value exceeds 80 advance the
        // waves, so they move during the last fifth of each cycle and the distance per second
        // depends on the frame rate.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((int) animation.getAnimatedValue() > 80) {
                    advance();
                    WaveAnimation.this.invalidate();
                }
            }
        });
        animator.setDuration(100);
        return animator;
    }

    /**
     * 从drawable重新加载bitmap，同时重新设置画笔颜色
     */
    public void reloadBitmaps() {
        loadBitmaps();
        wavePaint.setColor(SkinManager.getInstance().getColor(R.color.red_g));
    }

    public void setLevel(float level) {
        // Levels below 0.05 are raised to 0.05, keeping the wave tops at least 5% of the height
        // above the bottom.
        if (level < 0.05) level = 0.05f;
        this.level = level;
        levelChanged = true;
    }

    public void setScale(int scale) {
        this.scale = scale;
        scaleChanged = true;
    }

    public void startWave() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void stopWave() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void advance() {
        if (viewWidth == 0) viewWidth = getWidth();
        if (scaleChanged) {
            // A scale of 0 puts the waves 5% up and each unit adds 0.9/280 of the height, so 280
            // reaches 95%; with a 400 px view, scale 140 gives 20 + 180 = 200 px.
            verticalOffset = viewHeight * 0.05f + viewHeight * 0.9f / 280f * scale;
            scaleChanged = false;
        }
        // Applied after scale, so if both changed since the last frame the level wins; a level of
        // 0.3 on 400 px gives 120 px.
        if (levelChanged) {
            verticalOffset = viewHeight * level;
            levelChanged = false;
        }
        wave1Offset -= speed1;
        wave2Offset -= speed2;
        wave3Offset += speed3;

        // Keeps wave1Offset in (-width1, 0]: with width1 300, -294 minus 6 is -300, which wraps to
        // 0. The second wave wraps the same way.
        if (width1 + wave1Offset <= 0) {
            wave1Offset = width1 + wave1Offset;
        }
        if (width2 + wave2Offset <= 0) {
            wave2Offset = width2 + wave2Offset;
        }
        // The third wave runs the other way and stays in [0, width3) by subtracting width3 once it
        // reaches it.
        if (-width3 + wave3Offset >= 0) {
            wave3Offset = -width3 + wave3Offset;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top of the wave bitmaps in view coordinates.
        float realHeight = viewHeight - verticalOffset;
        if (waveBitmap1 != null) {
            canvas.drawBitmap(waveBitmap1, wave1Offset, realHeight, wavePaint);
            // A second copy one width to the right follows the first as it scrolls off to the
            // left.
            canvas.drawBitmap(waveBitmap1, wave1Offset + width1, realHeight, wavePaint);
        }
        if (waveBitmap2 != null) {
            canvas.drawBitmap(waveBitmap2, wave2Offset, realHeight, wavePaint);
            canvas.drawBitmap(waveBitmap2, wave2Offset + width2, realHeight, wavePaint);
        }
        if (waveBitmap3 != null) {
            // Anchored to the right edge: the copies sit at viewWidth - width3 + offset and one
            // width further left.
            canvas.drawBitmap(waveBitmap3, -width3 + wave3Offset + viewWidth, realHeight, wavePaint);
            canvas.drawBitmap(waveBitmap3, -2 * width3 + wave3Offset + viewWidth, realHeight, wavePaint);
        }
        // Starts 2 px above the bottom of the waves so no gap shows between them and the fill.
        canvas.drawRect(0, realHeight + waveHeight - 2, viewWidth, viewHeight, wavePaint);


    }

    /**
     * 加载 _b 版本的 bitmap，同时重新设置画笔颜色
     */
    public void loadAltBitmaps() {
        waveBitmap1 = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave01_b));
        waveBitmap2 = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave02_b));
        waveBitmap3 = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave03_b));
        if (waveBitmap1 != null) {
            waveHeight = waveBitmap1.getHeight();
            width1 = waveBitmap1.getWidth();
        }
        if (waveBitmap2 != null) {
            width2 = waveBitmap2.getWidth();
        }
        if (waveBitmap3 != null) {
            width3 = waveBitmap3.getWidth();
        }
        wavePaint.setColor(SkinManager.getInstance().getColor(R.color.red_i));
    }
}
