/*
 * Draws two identical dots mirrored about the view's centre and moves them through two phases
 * chosen by setState or startRotation. In the translate phase the dots shrink and move apart
 * vertically as progress grows. In the rotate phase they stay at their widest spacing and a fixed
 * smaller size while the canvas turns by progress full turns. startRotation drives progress with
 * an endlessly repeating animator until cancelAnimation stops it; onDraw reads only the status and
 * progress fields.
 */
package com.oblatia.pregnancy.ybbhome.widget.pullListview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.oblatia.pregnancy.ybbhome.R;

public class BallLoadingView extends View {
    public enum Status {
        LEAVE_TRANSLATE,
        ROTATE
    }

    /**
     * Stays null until setState or startRotation is called; with a null status onDraw matches
     * neither branch and draws both dots overlapped at the centre at full radius.
     */
    private Status status;
    private float progress;

    private float ballRadius;
    private static final float BALL_RADIUS_DP = 3.5f;
    private Paint paint;
    private ValueAnimator animator;

    public BallLoadingView(Context context) {
        this(context, null);
        initView();
    }

    public BallLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        initView();
    }

    public BallLoadingView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        initRadius();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.yq_orange_a));
    }

    private void initRadius() {
        // Converts the 3.5dp radius to pixels for the current screen density; at density 2 this
        // gives 7px.
        ballRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BALL_RADIUS_DP, this.getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        int mTop = height / 2;
        int mLeft = width / 2;

        float translateHeight = 0;
        float radius = ballRadius;

        canvas.save();

        if (status == Status.LEAVE_TRANSLATE) {
            // 使用较小半径
            final float ratio = 0.35f;
            radius = ballRadius * (1 - ratio * progress);
            // At progress 1 the radius is 0.65 of the base, the same as the ROTATE radius, so
            // switching phase causes no jump. Worked example: height 40, base radius 7, progress
            // 0.5 gives radius 5.775 and translateHeight (40 - 23.1) / 2 * 0.5 = 4.225.
            translateHeight = (height - 4 * radius) / 2f * progress;
        } else if (status == Status.ROTATE) {
            final float ratio = 0.65f;
            radius = ballRadius * ratio;
            // At full spread each dot centre sits 2 * radius from the top or bottom edge, leaving
            // a gap of one radius.
            translateHeight = (height - 4 * radius) / 2f;
            // Rotates about the centre so the pair spins in place; progress 0.25 turns it 90
            // degrees, which places the dots side by side.
            canvas.rotate(progress * 360f, mLeft, mTop);
        }

        canvas.drawCircle(mLeft, mTop - translateHeight, radius, paint);
        canvas.drawCircle(mLeft, mTop + translateHeight, radius, paint);
        canvas.restore();
    }

    /**
     * 设置小球的运动状态及进度
     * @param status
     * @param progress
     */
    public void setState(Status status, float progress) {
        this.status = status;
        this.progress = progress;
        invalidate();
    }

    public Status getStatus() {
        return status;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 开始旋转动画
     */
    public void startRotation(int duration) {
        cancelAnimation();
        // Keeps the current progress when already rotating, so a restart continues from the
        // current angle.
        final Status preStatus = this.status;
        if (preStatus != Status.ROTATE) {
            this.status = Status.ROTATE;
            this.progress = 0;
        }
        // Runs from progress down to progress - 1, one full turn per cycle. For example, 0.3 to
        // -0.7 starts at the current angle, and because each restart is exactly 360 degrees away,
        // the loop shows no jump.
        animator = ValueAnimator.ofFloat(progress, progress - 1.0f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        // Only a running animator is cancelled; the reference is kept and replaced on the next
        // startRotation.
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
    }
}
