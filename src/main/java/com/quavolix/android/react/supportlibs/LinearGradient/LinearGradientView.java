/*
 * Draws a linear gradient from React props, clipped to a rounded rectangle once a path exists.
 * Start and end points are ratios of the view size, multiplied by the current width and height in
 * updateGradient. For example, with startPoint {0,0}, endPoint {0,1} and size 200x100, the
 * gradient runs from (0,0) to (0,100), top to bottom. Each prop setter and onSizeChanged rebuilds
 * the shader, so props set before layout are recomputed once the real size arrives.
 */
package com.quavolix.android.react.supportlibs.LinearGradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.PixelUtil;

public class LinearGradientView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearGradient gradient;
    /**
     * Fractions of width and height, not pixels; the default pair below gives a vertical gradient.
     */
    private float[] startPoint = {0.0f, 0.0f};
    private float[] endPoint = {0.0f, 1.0f};
    private int[] colors; // required
    private float[] stops; // optional, must match colors in length when set
    /**
     * Stays {0,0} until onSizeChanged. Until then any gradient built has both endpoints at the
     * origin.
     */
    private int[] size = {0, 0}; // width and height for the gradient size
    private Path path;
    private RectF rect;
    /**
     * Pixel x/y radius pairs for the four corners. Path.addRoundRect reads eight values, so a
     * borderRadius array shorter than that fails when updatePath runs.
     */
    private float[] radii = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

    public LinearGradientView(Context context) {
        super(context);
    }

    public void setStartPoint(ReadableArray ratioArray) {
        this.startPoint = new float[]{(float) ratioArray.getDouble(0), (float) ratioArray.getDouble(1)};
        this.updateGradient();
    }

    public void setEndPoint(ReadableArray ratioArray) {
        this.endPoint = new float[]{(float) ratioArray.getDouble(0), (float) ratioArray.getDouble(1)};
        this.updateGradient();
    }

    public void setColors(ReadableArray colorArray) {
        int[] colors = new int[colorArray.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorArray.getInt(i);
        }
        this.colors = colors;

        this.updateGradient();
    }

    public void setStops(ReadableArray stopArray) {
        float[] stops = new float[stopArray.size()];
        for (int i = 0; i < stops.length; i++) {
            stops[i] = (float) stopArray.getDouble(i);
        }
        this.stops = stops;

        this.updateGradient();
    }

    public void setBorderRadius(ReadableArray radii) {
        float[] rad = new float[radii.size()];
        for (int i = 0; i < rad.length; i++) {
            // React passes radii in density-independent units; these are converted to pixels so
            // they match the pixel size from onSizeChanged.
            rad[i] = PixelUtil.toPixelFromDIP((float) radii.getDouble(i));
        }
        this.radii = rad;

        updatePath();
        updateGradient();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.size = new int[]{w, h};

        this.updatePath();
        this.updateGradient();
    }

    private void updateGradient() {
        // With no colors, or with stops whose length differs from colors, the shader is left as it
        // was. A stale gradient keeps drawing until the props agree again.
        if (this.colors == null || (stops != null && this.colors.length != stops.length)) {
            return;
        }
        this.gradient = new LinearGradient(
                this.startPoint[0] * this.size[0],
                this.startPoint[1] * this.size[1],
                this.endPoint[0] * this.size[0],
                this.endPoint[1] * this.size[1],
                this.colors,
                this.stops,
                Shader.TileMode.CLAMP);
        this.paint.setShader(this.gradient);

        this.invalidate();
    }

    private void updatePath() {
        if (path == null) {
            path = new Path();
            rect = new RectF();
        }
        // Rebuilt from scratch each time so the old rectangle is not kept when the size or radii
        // change.
        path.reset();
        rect.set(0, 0, size[0], size[1]);
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is created only by updatePath, on a size change or a borderRadius prop. Before
        // that, drawPaint fills the whole canvas with no rounding.
        if (path == null) {
            canvas.drawPaint(this.paint);
        } else {
            canvas.drawPath(path, this.paint);
        }
    }
}
