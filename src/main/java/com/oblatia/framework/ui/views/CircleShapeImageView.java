/*
 * Shows an image cropped to a circle, with an optional ring border. Every setImage variant and
 * each size change pass through updateLayout. updateLayout turns the image into a bitmap shader,
 * sizes the inner circle and the border ring from the view and the border width, and center-crops
 * the bitmap with a shader matrix. onDraw then only paints two circles. A ready flag defers
 * updateLayout until the constructor's own init has run.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

@Deprecated
public class CircleShapeImageView extends ImageView {

    private static final int SHAPE_FLAG_SET = 1;
    private static final int SHAPE_FLAG_CLEAR = 0;

    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Area the image fills: the view inset by the border width on every side.
     */
    private final RectF drawableRect = new RectF();
    private final RectF viewRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint fillPaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = 0;

    public CircleShapeImageView(Context context) {
        super(context);
        init();
    }

    public CircleShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Calls the superclass setter because the override below ignores every scale type. Setting
     * ready and then replaying a deferred layout covers images that arrived while the superclass
     * constructor was still running.
     */
    private void init() {
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        if (pendingSetup) {
            updateLayout();
            pendingSetup = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    /**
     * The fill circle and the border ring share one centre. Because the ring's radius is measured
     * to the middle of the stroke, the ring lies just outside the fill circle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, fillPaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Only the paint colour changes here. Unlike the border width, it does not affect any
     * geometry.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        updateLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        updateLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = toBitmap(drawable);
        updateLayout();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        image = toBitmap(getDrawable());
        updateLayout();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        image = toBitmap(getDrawable());
        updateLayout();
    }

    /**
     * A BitmapDrawable's own bitmap is used without redrawing. Other drawables are rendered at
     * their intrinsic size. If memory runs out, null is returned, and updateLayout then skips the
     * update.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            // A ColorDrawable, or any drawable without an intrinsic size, is drawn into one pixel.
            // The CLAMP shader stretches that pixel over the whole circle.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * These fields have no initializers. Values written to them by overridden setters while the
     * ImageView constructor runs are therefore kept and not reset afterwards.
     */
    private Bitmap image;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float circleRadius;
    private float borderRadius;
    private boolean ready;
    private boolean pendingSetup;

    /**
     * Before ready is set, this only records that a layout is owed. Without an image it returns
     * and leaves the shader unset. Example: a 100x100 view with a 4px border gives borderRadius
     * 48, so the stroke covers radii 46 to 50. The inner rect runs from 4 to 96, giving a
     * circleRadius of 46.
     */
    private void updateLayout() {
        if (!ready) {
            pendingSetup = true;
            return;
        }
        if (null == image) {
            return;
        }

        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        fillPaint.setAntiAlias(true);
        fillPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = image.getHeight();
        bitmapWidth = image.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());

        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);

        drawableRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);

        circleRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);

        updateMatrix();
        invalidate();
    }

    /**
     * Center-crop: the bitmap is scaled so its shorter side fills drawableRect, and the overflow
     * on the longer side is split evenly. The comparison is done by cross-multiplying the two
     * aspect ratios. For example, a 200x100 bitmap in a 92x92 rect gives scale 0.92 and dx
     * (92-184)/2 = -46. The int cast turns -45.5 into -45, and the 4px border offset then gives
     * -41.
     */
    private void updateMatrix() {
        shaderMatrix.set(null);

        float scale;
        float dx = 0;
        float dy = 0;

        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }
}
