/*
 * Draws one day of a sign-in strip: a connector line on the left, then a badge with a score text
 * such as "+1", an optional mark image below it and an optional gift icon on top. The draw type
 * selects a gray circle, a yellow badge, or the yellow badge partly covered by its gray version.
 * In that last type, setProgress animates a clip edge from left to right, so the gray layer
 * shrinks and the yellow one shows through. All geometry comes from bitmap sizes read in
 * initPaints. The setters recompute text positions, and onMeasure reports the resulting fixed
 * size.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.DisplayUtils;
import com.nineoldandroids.animation.ValueAnimator;

public class SignAnimationView extends View {

    public static final int TYPE_DRAW_GRAY = 0;
    public static final int TYPE_DRAW_YELLOW = 1;
    public static final int TYPE_DRAW_YELLOW_GRAY = 2;// 透明 and 灰色
    /**
     * bgWidth is the connector length and also the badge's left edge; yellowWidth and yellowHeight
     * are the badge size. The x positions computed below are offsets from bgWidth.
     */
    private int bgWidth, bgHeight;
    private int yellowWidth, yellowHeight;
    private int totalWidth, totalHeight, dayTextWidth, dayTextHeight, dayTextX;
    private int scoreTextX, scoreTextY, scoreTextHeight, scoreTextWidth;
    private float textSize = 40;
    private float scoreTextSize = 40;
    private String highlightColor = "#FFE9A6";
    private String yellowColor = "#FEC828";
    private String grayColor = "#888888";
    private String lightGrayColor = "#EEEEEE";
    private String lineGrayColor = "#D8D8D8";
    private int spacing = 10;
    private Paint yellowTextPaint, grayTextPaint;
	private Paint scorePaint, whiteScorePaint;
    private Paint circlePaint;
    private Paint grayLinePaint,yellowLinePaint;
    private String dayTitle = "",scoreTitle="+1";
	private int maxProgress = 100;
	private int progress = 0;
	private ValueAnimator progressAnimator;
    private Bitmap bgBitmap;
    private Bitmap yellowBitmap;
    private Bitmap normalMarkBitmap, pressedMarkBitmap;
    private int markPressedWidth, markPressedHeight;
    private Rect dayBounds,scoreBounds;
    /**
     * Public for reading; assigning it directly skips the redraw that setTypeDraw requests.
     */
    public int TYPE_DRAW = TYPE_DRAW_GRAY; // 默认灰色
    public boolean isDrawDay = false;
    private Bitmap giftBitmap;
    private boolean signGiftEnabled = false;
    public static final long SOLIDPROGRESSBAR_STEP_ANIMATION_DURATION = 3000;

    public SignAnimationView(Context context){
        super(context);
        initPaints(context);
    }

    public SignAnimationView(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaints(context);
    }

    public SignAnimationView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context){
        // Returns early once the bitmaps are loaded, so a second call keeps the existing paints
        // and bitmaps.
        if (bgBitmap != null) { // 避免重复创建
            return;
        }
        scoreTextSize = DisplayUtils.dip2px(context,10);
        textSize = DisplayUtils.dip2px(context,10);
        yellowTextPaint = new Paint();
        yellowTextPaint.setAntiAlias(true);
        yellowTextPaint.setTextSize(textSize);
        yellowTextPaint.setColor(Color.parseColor(yellowColor));

        grayTextPaint = new Paint();
        grayTextPaint.setAntiAlias(true);
        grayTextPaint.setTextSize(textSize);
        grayTextPaint.setColor(Color.parseColor(grayColor));

        yellowLinePaint = new Paint();
        yellowLinePaint.setAntiAlias(true);
        yellowLinePaint.setTextSize(textSize);
        yellowLinePaint.setColor(Color.parseColor(highlightColor));
        yellowLinePaint.setStrokeWidth(DisplayUtils.dip2px(context,1));

        grayLinePaint = new Paint();
        grayLinePaint.setAntiAlias(true);
        grayLinePaint.setTextSize(textSize);
        grayLinePaint.setColor(Color.parseColor(lineGrayColor));
        grayLinePaint.setStrokeWidth(DisplayUtils.dip2px(context,1));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setTextSize(scoreTextSize);
        circlePaint.setColor(Color.parseColor(lightGrayColor));
        circlePaint.setStrokeWidth(DisplayUtils.dip2px(context,1));

        scorePaint = new Paint();
        scorePaint.setAntiAlias(true);
        scorePaint.setTextSize(scoreTextSize);
        scorePaint.setColor(Color.parseColor(grayColor));

        whiteScorePaint = new Paint();
        whiteScorePaint.setAntiAlias(true);
        whiteScorePaint.setTextSize(scoreTextSize);
        whiteScorePaint.setColor(Color.WHITE);

        // Only the width of this bitmap is used: it becomes the default connector length until
        // setLineWidth replaces it.
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressedbg);
        giftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sign_gift);
        yellowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_yellow);
        normalMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_normalmark);
        pressedMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressedmark);
        bgWidth = bgBitmap.getWidth();
        bgHeight = bgBitmap.getHeight();
        markPressedWidth = pressedMarkBitmap.getWidth();
        markPressedHeight = pressedMarkBitmap.getHeight();
        yellowWidth = yellowBitmap.getWidth();
        yellowHeight = yellowBitmap.getHeight();
        // Height without the day text: the badge plus room for the mark image below it.
        // setDayTitle adds the text height.
        totalHeight = yellowHeight + markPressedHeight;
        totalWidth = bgWidth + yellowWidth;

        dayBounds = new Rect();
        scoreBounds = new Rect();

        // Runs last because it needs scorePaint, the badge size and bgWidth to place the default
        // "+1".
        setScoreTitle(scoreTitle);
    }

    public void setLineWidth(int width){
        // scoreTextX and dayTextX keep the values computed from the old bgWidth until
        // setScoreTitle or setDayTitle runs again.
        this.bgWidth = width;
        totalWidth = bgWidth + yellowWidth;
        invalidate();
    }

    public void setDayTitle(int dayIndex) {
        this.dayTitle = "已签到";
        yellowTextPaint.getTextBounds(dayTitle,0,dayTitle.length(),dayBounds);
        dayTextWidth = dayBounds.width();
        dayTextHeight = dayBounds.height();
        // Centres the text under the badge. With yellowWidth 60, text width 40 and bgWidth 100,
        // dayTextX is 10 + 100 = 110.
        dayTextX = (yellowWidth - dayTextWidth) / 2 + bgWidth;
        // The 10 px gap plus the text height make room below the mark. onDraw uses totalHeight as
        // the baseline of this text.
        totalHeight = yellowHeight + markPressedHeight + 10 + dayTextHeight;
        invalidate();
    }

    public void setScoreTitle(String scoreTitle) {
        this.scoreTitle = scoreTitle;
        scorePaint.getTextBounds(this.scoreTitle,0,this.scoreTitle.length(),scoreBounds);
        scoreTextWidth = scoreBounds.width();
        scoreTextHeight = scoreBounds.height();
        // Centred horizontally on the badge, then shifted 3 px to the left.
        scoreTextX = (yellowWidth - scoreTextWidth) / 2 + bgWidth - 3;
        // Baseline for vertical centring: yellowHeight 60 and a text height of 20 give (60 - 20) /
        // 2 + 20 = 40, so the text spans about y 20 to 40.
        scoreTextY = (yellowHeight - scoreTextHeight) / 2 + scoreTextHeight;
        invalidate();
    }

    public void setProgress(int target){
        // Cancelling first keeps two animators from writing progress at once. The new animation
        // starts from the value where the old one stopped.
        if (progressAnimator != null) {
            progressAnimator.cancel ();
        }
        progressAnimator = ValueAnimator.ofInt (progress, target);
        progressAnimator.addUpdateListener (new ValueAnimator.AnimatorUpdateListener (){
            @Override
            public void onAnimationUpdate (ValueAnimator animation){
                progress = (int) animation.getAnimatedValue ();
                invalidate();
                // The listener removes itself once progress reaches 100.
                if(progress == 100){
                    progressAnimator.removeUpdateListener (this);
                }
            }
        });

        progressAnimator.setDuration (SOLIDPROGRESSBAR_STEP_ANIMATION_DURATION);
        progressAnimator.setInterpolator (new DecelerateInterpolator ());
        progressAnimator.start ();
    }

    public void setTypeDraw(int TYPE_DRAW) {
        this.TYPE_DRAW = TYPE_DRAW;
        invalidate();
    }

    public void setIsDrawDay(boolean isDrawDay) {
        this.isDrawDay = isDrawDay;
        invalidate();
    }

    public void setDrawSignGift(boolean isDrawGift){
        this.signGiftEnabled = isDrawGift;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Gray state: a light gray filled circle, a gray connector and gray score text.
        if (TYPE_DRAW == TYPE_DRAW_GRAY) { // 显示灰色背景
            // 圆圈
            canvas.drawCircle(yellowWidth / 2 + bgWidth, yellowHeight / 2, yellowWidth / 2, circlePaint);
            // 直线
            canvas.drawLine(0,yellowHeight / 2,bgWidth,yellowHeight / 2,grayLinePaint);
            // +1
            canvas.drawText(scoreTitle, scoreTextX, scoreTextY,scorePaint);
            if (isDrawDay) { // 是否显示签到
                // The mark is centred under the badge, 5 px below it.
                canvas.drawBitmap(normalMarkBitmap,(yellowWidth -  markPressedWidth) / 2 + bgWidth, yellowHeight + 5, grayTextPaint);
            }
        } else if (TYPE_DRAW == TYPE_DRAW_YELLOW) {
            // 划直线
            canvas.drawLine(0,yellowHeight / 2, bgWidth, yellowHeight / 2, yellowLinePaint);
            // 黄色框
            canvas.drawBitmap(yellowBitmap, bgWidth, 0,yellowTextPaint);
            canvas.drawText(scoreTitle, scoreTextX, scoreTextY, whiteScorePaint);
            // 不划圆圈
            if (isDrawDay) { // 是否显示签到
                canvas.drawBitmap(pressedMarkBitmap,(yellowWidth -  markPressedWidth) / 2 + bgWidth, yellowHeight + 5, yellowTextPaint);
            }
        } else if (TYPE_DRAW == TYPE_DRAW_YELLOW_GRAY) { // 背景平铺
            // 划直线
            canvas.drawLine(0,yellowHeight / 2, bgWidth, yellowHeight / 2, yellowLinePaint);
            // 黄色框
            canvas.drawBitmap(yellowBitmap, bgWidth, 2,yellowTextPaint);
            canvas.drawText(scoreTitle, scoreTextX, scoreTextY, whiteScorePaint);
            // 擦除背景
            int width = (int) (progress / (maxProgress + 0.000001f) * totalWidth);
            canvas.save();
            // Everything up to restore is drawn only to the right of the edge. There the gray
            // layer covers the yellow one, while the left part shows yellow. At progress 0 the
            // whole width is gray.
            canvas.clipRect (width, 0, totalWidth, totalHeight + 10);
            // 圆圈
            canvas.drawCircle(yellowWidth / 2 + bgWidth, yellowHeight / 2, yellowWidth / 2, circlePaint);
            // +1
            canvas.drawText(scoreTitle, scoreTextX, scoreTextY, scorePaint);
            // 直线
            canvas.drawLine(0,yellowHeight / 2,bgWidth,yellowHeight / 2,grayLinePaint);
            // 已签到
            if(width >= (yellowWidth - dayTextWidth + bgWidth)){
                // The day text is drawn only once the edge reaches bgWidth + yellowWidth -
                // dayTextWidth, and even then only the part right of the edge shows.
                canvas.drawText(dayTitle, dayTextX, totalHeight, grayTextPaint);
            }
            canvas.restore();

        }
        // Drawn last in every state, so the gift sits on top of the badge, centred on it.
        if (signGiftEnabled) {
            canvas.drawBitmap(giftBitmap, (yellowWidth - giftBitmap.getWidth()) / 2 + bgWidth, (yellowHeight - giftBitmap.getHeight()) / 2, yellowTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored: the size is exactly totalWidth by totalHeight + 10, and
        // the extra 10 px matches the clip height in onDraw. The setters only invalidate, so a
        // changed totalWidth or totalHeight is measured at the next layout pass.
        super.onMeasure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(totalHeight + 10, MeasureSpec.EXACTLY));
    }

}
