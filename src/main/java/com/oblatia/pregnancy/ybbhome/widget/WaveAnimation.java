/*
 * Custom view that draws three horizontally scrolling wave bitmaps over a filled rectangle, at a
 * level callers choose. An infinite ValueAnimator counting 0 to 100 every 100 ms calls
 * advanceFrame and invalidate on updates above 80; advanceFrame moves the front and middle layers
 * left and the back layer right, wrapping each by its bitmap width, and onDraw draws every layer
 * twice side by side to cover the gap the shift leaves. Level requests from setAmplitudeFactor or
 * setAmplitudeRatio are only flagged and applied on the next frame, so nothing moves while the
 * wave is stopped.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 波浪动画
 */
public class WaveAnimation extends View {

    private Context context;

    private Bitmap frontWave;
    private Bitmap midWave;
    private Bitmap backWave;

    /**
     * Taken from the front bitmap only; onDraw starts the filled rectangle just under it.
     */
    private int waveHeight = 0;
    private int frontWidth = 0;
    private int midWidth = 0;
    private int backWidth = 0;

    private int frontOffset;       // 水平偏移
    private int midOffset;       // 水平偏移
    private int backOffset;       // 水平偏移

    /**
     * Pixels moved per frame; the back layer moves in the opposite direction.
     */
    private final int FRONT_SPEED = 6;
    private final int MID_SPEED = 2;
    private final int BACK_SPEED = 7;

    private Paint paint;       // 画笔
    private ValueAnimator animator;   // 定时器

    private int viewWidth = 0;        // 可用宽

    /**
     * Fixed at 200 dp in init, forced as the measured height, and used as the base for the wave
     * level.
     */
    private float viewHeight = 0;       // 可用高

    /**
     * Distance of the wave tops above the bottom edge; it stays 0 until a level setter is applied,
     * which places the waves at the bottom edge.
     */
    private float waveOffset = 0;     // 高-静态和动态

    private boolean amplitudeDirty;   // 按绝对值方式调整高度

    private int amplitudeFactor = 1;  // 绝对值系数

    private boolean ratioMode;        // 按比例调整高度

    private float amplitudeRatio;     // 比例系数

    public WaveAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public WaveAnimation(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WaveAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but height is always exactly viewHeight, whatever the
        // layout asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) viewHeight, MeasureSpec.EXACTLY));
    }

    private void init() {
        // Set first, because onMeasure and every frame read it.
        this.viewHeight = DensityUtil.dp2px(context, 200);
        paint = new Paint();
        loadBitmaps();
        animator = createAnimator();
    }

    private void loadBitmaps() {
        // This color fills the rectangle under the waves; reloadBitmaps comes through here too and
        // so resets any color given to setPaintColor.
        paint.setColor(SkinManager.getInstance().getColor(R.color.red_j));
        frontWave = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave01_n));
        midWave = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave02_n));
        backWave = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave03_n));
        measureWaves();
    }

    private void measureWaves() {
        // A null bitmap leaves its old width in place, so wrapping keeps using it while that layer
        // is not drawn.
        if (frontWave != null) {
            waveHeight = frontWave.getHeight();
            frontWidth = frontWave.getWidth();
        }
        if (midWave != null) {
            midWidth = midWave.getWidth();
        }
        if (backWave != null) {
            backWidth = backWave.getWidth();
        }
    }

    /**
     * 设置画笔颜色
     */
    public void setPaintColor(int color) {
        // Zero is ignored; any other value is a color resource id resolved through the skin, not a
        // raw color.
        if (paint != null && color != 0) {
            paint.setColor(SkinManager.getInstance().getColor(color));
        }
    }

    /**
     * 设置背景
     */
    public void setWaveImages(int mFrontWave, int mMidWave, int mBackWave) {
        // Widths and height are measured again, and invalidate redraws right away even while the
        // wave is stopped.
        frontWave = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(mFrontWave));
        midWave = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(mMidWave));
        backWave = DisplayUtils.drawableToBitmap(SkinManager.getInstance().getDrawable(mBackWave));
        measureWaves();
        invalidate();
    }

    // 创建定时器
    private ValueAnimator createAnimator() {
        // Only updates with values above 80, the last part of each 100 ms cycle, advance the
        // waves; how many there are per cycle depends on the frame rate.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatorValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                if (animatorValue > 80) {
                    advanceFrame();
                    invalidate();
                }
            }
        });
        valueAnimator.setDuration(100);
        return valueAnimator;
    }

    public void reloadBitmaps() {
        loadBitmaps();
    }

    /**
     * 按比列更新幅值
     */
    public void setAmplitudeRatio(float ratio) {
        // Ratios below 0.05 are raised to 0.05; for example, 0.5 with a view height of 600 px puts
        // the wave tops 300 px above the bottom on the next frame.
        this.amplitudeRatio = ratio < 0.05 ? 0.05f : ratio;
        ratioMode = true;
    }

    /**
     * 用绝对值调整幅值
     */
    public void setAmplitudeFactor(int amplitude) {
        // Only stored; advanceFrame turns it into waveOffset on the next frame.
        amplitudeFactor = amplitude;
        amplitudeDirty = true;
    }

    /**
     * 开始波动
     */
    public void startWave() {
        // Starting again continues from the current offsets, because cancel does not reset them.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 停止波动
     */
    public void stopWave() {
        if (animator != null && animator.isRunning()) {
            // Cancelling stops frames but keeps the last drawn position on screen.
            animator.cancel();
        }
    }

    // 单帧动画
    private void advanceFrame() {
        // 初始化宽度
        if (viewWidth == 0) {
            // Read once, on the first frame with a nonzero width; later size changes are not
            // picked up.
            viewWidth = getWidth();
        }

        // 计算幅值
        if (amplitudeDirty) {
            // Example: factor 140 with viewHeight 600 gives 0.05 * 600 + 600 * 0.9 / 280 * 140 =
            // 30 + 270 = 300 px.
            waveOffset = 0.05f * viewHeight + viewHeight * 0.9f / 280 * amplitudeFactor;
            amplitudeDirty = false;
        }

        // 按比例计算幅值
        if (ratioMode) {
            // Checked after the factor, so when both setters were called before one frame, the
            // ratio wins.
            waveOffset = viewHeight * amplitudeRatio;
            ratioMode = false;
        }

        // 计算偏移
        frontOffset -= FRONT_SPEED;
        midOffset -= MID_SPEED;
        backOffset += BACK_SPEED;

        // 循环
        if (frontWidth + frontOffset <= 0) {
            // Adding one width keeps the offset in the range from just above minus frontWidth up
            // to 0 while the width is at least the step; for example, width 300 and offset -300
            // become 0.
            frontOffset += frontWidth;
        }
        if (midWidth + midOffset <= 0) {
            midOffset += midWidth;
        }
        // The back layer moves right, so it wraps back by one width once its offset reaches that
        // width.
        if (-backWidth + backOffset >= 0) {
            backOffset -= backWidth;
        }
    }

    // 绘制波浪
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float offset;
        // Y coordinate of the top of every layer, measured from the view's top.
        offset = viewHeight - waveOffset;

        if (frontWave != null) {
            canvas.drawBitmap(frontWave, frontOffset, offset, paint);
            // The second copy starts one width to the right and fills the space the first leaves
            // as it moves left.
            canvas.drawBitmap(frontWave, frontOffset + frontWidth, offset, paint);
        }
        if (midWave != null) {
            canvas.drawBitmap(midWave, midOffset, offset, paint);
            canvas.drawBitmap(midWave, midOffset + midWidth, offset, paint);
        }
        if (backWave != null) {
            // Back copies are anchored to the right edge: at offset 0 the first ends at viewWidth
            // and the second ends where the first begins.
            canvas.drawBitmap(backWave, -backWidth + backOffset + viewWidth, offset, paint);
            canvas.drawBitmap(backWave, -backWidth * 2 + backOffset + viewWidth, offset, paint);
        }
        // Fills from 2 px above the front bitmap's bottom down to the view's bottom, overlapping
        // that edge; viewWidth is 0 before the first frame, so the rectangle has no width until
        // then.
        canvas.drawRect(0, offset + waveHeight - 2, viewWidth, viewHeight, paint);
    }
}
