/*
 * Draws a rounded-rectangle or circular background with a soft drop shadow for a View, filled with
 * one color or a left-to-right gradient. Builder collects the shape, fill colors, corner radius,
 * shadow settings and insets and passes them to the private constructor, which sets up two paints
 * once. setBounds shrinks the drawable's area into the shape rectangle so the shadow has room, and
 * draw paints a shadow pass and then a fill pass into that rectangle. The static helpers build a
 * drawable, switch the view to a software layer and set the drawable as its background.
 */
package com.oblatia.cardshare.view.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ShadowDrawable extends Drawable {
	public static final int SHAPE_RECT = 1;
	public static final int SHAPE_CIRCLE = 2;
	private Paint fillPaint;
	private Paint shadowPaint;

	private int shape;
	/**
	 * Shape rectangle in canvas coordinates, computed by setBounds; draw reads it, so setBounds
	 * has to run before the first draw.
	 */
	private RectF bounds;
	/**
	 * One entry gives a solid fill, two or more give a horizontal gradient across the shape, and
	 * null leaves the fill paint's color as it is.
	 */
	private int[] colors;
	private int cornerRadius;// 圆角半径
	private int shadowRadius;// 阴影半径
	private int shadowDx, shadowDy;
	/**
	 * Color and offset of the shadow layer on the fill paint, kept apart from the outer shadow
	 * drawn with shadowPaint.
	 */
	private int fillShadowColor, fillShadowDx, fillShadowDy;
	/**
	 * inset
	 */
	private int insetTop, insetLeft, insetRight, insetBottom;

	private ShadowDrawable(int shape, int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy, int insetTop, int insetLeft, int insetRight, int insetBottom, int fillShadowColor, int fillShadowDx, int fillShadowDy) {
		this.shape = shape;
		this.colors = colors;
		this.cornerRadius = cornerRadius;
		this.shadowRadius = shadowRadius;
		this.shadowDx = shadowDx;
		this.shadowDy = shadowDy;
		this.insetTop = insetTop;
		this.insetLeft = insetLeft;
		this.insetRight = insetRight;
		this.insetBottom = insetBottom;

		this.fillShadowColor = fillShadowColor;
		this.fillShadowDx = fillShadowDx;
		this.fillShadowDy = fillShadowDy;

		// The shadow paint's own color is transparent, so the shape it draws is invisible and only
		// its shadow layer shows, blurred by shadowRadius and moved by shadowDx and shadowDy; it
		// is combined with DST_ATOP.
		shadowPaint = new Paint();
		shadowPaint.setColor(Color.TRANSPARENT);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

		// No color is set here; draw sets the fill paint's color or shader from colors on every
		// call.
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setShadowLayer(shadowRadius, fillShadowDx, fillShadowDy, fillShadowColor);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);

		// Each side moves inward by shadowRadius plus its inset so the blur fits inside the
		// drawable, and the whole rectangle shifts back by the shadow offset so the moved shadow
		// stays inside too. Example: bounds 0,0,200,100 with radius 18, no insets, dx 0 and dy 4
		// give 18,14,182,78.
		bounds = new RectF(
				left + shadowRadius + insetLeft - shadowDx,
				top + shadowRadius + insetTop - shadowDy,
				right - shadowRadius - insetRight - shadowDx,
				bottom - shadowRadius - insetBottom - shadowDy);
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		if (colors != null) {
			if (colors.length == 1) {
				fillPaint.setColor(colors[0]);
			} else {
				// A new LinearGradient is built on each draw from the current rectangle; both end
				// points share one y, so the color changes only horizontally, null positions
				// spread the stops evenly, and CLAMP holds the end colors past the edges.
				fillPaint.setShader(new LinearGradient(
						bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2,
						colors, null, Shader.TileMode.CLAMP));
			}
		}
		if (shape == SHAPE_RECT) {
			// The shadow is drawn first so the fill drawn next covers the shape and only the blur
			// around it stays visible.
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		} else {
			// Any shape other than SHAPE_RECT lands here: the circle is centered in the rectangle
			// with radius half its shorter side, so 164 by 64 gives 32, and cornerRadius is not
			// used.
			canvas.drawCircle(
					bounds.centerX(),
					bounds.centerY(),
					Math.min(bounds.width(), bounds.height()) / 2,
					shadowPaint);
			canvas.drawCircle(
					bounds.centerX(),
					bounds.centerY(),
					Math.min(bounds.width(), bounds.height()) / 2,
					fillPaint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and color filter reach only the shadow paint; the fill keeps its own colors.
		shadowPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {
		shadowPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the shadow and the margins around the shape leave
		// transparent pixels.
		return PixelFormat.TRANSLUCENT;
	}

	public static void setShadowBackground(final View view, final Drawable drawable) {
		// Paint shadow layers on shapes other than text render only in software on many Android
		// versions, so the view gets a software layer before the background is set.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(view, drawable);
	}

	/**
	 * No fill color is given, so the Builder's default single color 0, which is fully transparent,
	 * is used.
	 */
	public static void applyShadow(final View view, int cornerRadius, int color, int shadowRadius, int shadowDx, int shadowDy) {
		ShadowDrawable drawable = new ShadowDrawable.Builder()
				.setCornerRadius(cornerRadius)
				.setShadowColor(color)
				.setShadowRadius(shadowRadius)
				.setShadowDx(shadowDx)
				.setShadowDy(shadowDy)
				.build();
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(view, drawable);
	}


	public static void applyShadow(final View view, int bgColor, int cornerRadius, int color, int shadowRadius, int shadowDx, int shadowDy) {
		ShadowDrawable drawable = new ShadowDrawable.Builder()
				.setColor(bgColor)
				.setCornerRadius(cornerRadius)
				.setShadowColor(color)
				.setShadowRadius(shadowRadius)
				.setShadowDx(shadowDx)
				.setShadowDy(shadowDy)
				.build();
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(view, drawable);
	}

	/**
	 * shape is SHAPE_RECT or SHAPE_CIRCLE; any other value draws a circle.
	 */
	public static void applyShadow(final View view, int shape, int bgColor, int cornerRadius, int color, int shadowRadius, int shadowDx, int shadowDy) {
		ShadowDrawable drawable = new ShadowDrawable.Builder()
				.setShape(shape)
				.setColor(bgColor)
				.setCornerRadius(cornerRadius)
				.setShadowColor(color)
				.setShadowRadius(shadowRadius)
				.setShadowDx(shadowDx)
				.setShadowDy(shadowDy)
				.build();
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(view, drawable);
	}

	public static void applyGradientShadow(final View view, int[] gradientColor, int cornerRadius, int color, int shadowRadius, int shadowDx, int shadowDy) {
		ShadowDrawable drawable = new ShadowDrawable.Builder()
				.setColors(gradientColor)
				.setCornerRadius(cornerRadius)
				.setShadowColor(color)
				.setShadowRadius(shadowRadius)
				.setShadowDx(shadowDx)
				.setShadowDy(shadowDy)
				.build();
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(view, drawable);
	}


	public static class Builder {
		private int shape;
		private int cornerRadius;
		private int shadowColor;
		private int shadowRadius;
		private int shadowDx = 0, shadowDy = 0;
		private int[] colors;
		/**
		 * inset
		 */
		private int insetTop, insetLeft, insetRight, insetBottom;

		private int fillShadowColor, fillShadowDx = 0, fillShadowDy = 0;

		/**
		 * Defaults: rectangle, corner radius 12, shadow radius 18, zero offsets and insets, and a
		 * one-entry color array holding 0 that setColor overwrites.
		 */
		public Builder() {
			shape = SHAPE_RECT;
			cornerRadius = 12;
			shadowColor = Color.parseColor("");
			shadowRadius = 18;
			colors = new int[]{0};
			fillShadowColor = Color.parseColor("");
		}

		public Builder setInsetTop(int insetTop) {
			this.insetTop = insetTop;
			return this;
		}

		public Builder setInsetLeft(int insetLeft) {
			this.insetLeft = insetLeft;
			return this;
		}

		public Builder setInsetRight(int insetRight) {
			this.insetRight = insetRight;
			return this;
		}

		public Builder setInsetBottom(int insetBottom) {
			this.insetBottom = insetBottom;
			return this;
		}

		public Builder setShape(int shape) {
			this.shape = shape;
			return this;
		}



		public Builder setCornerRadius(int cornerRadius) {
			this.cornerRadius = cornerRadius;
			return this;
		}

		public Builder setShadowColor(int shadowColor) {
			this.shadowColor = shadowColor;
			return this;
		}

		public Builder setShadowRadius(int shadowRadius) {
			this.shadowRadius = shadowRadius;
			return this;
		}

		public Builder setShadowDx(int shadowDx) {
			this.shadowDx = shadowDx;
			return this;
		}

		public Builder setShadowDy(int shadowDy) {
			this.shadowDy = shadowDy;
			return this;
		}

		/**
		 * Writes into the first slot of the current colors array: called after setColors it
		 * changes the first gradient stop in the caller's array, and a later setColors discards
		 * this color.
		 */
		public Builder setColor(int color) {
			this.colors[0] = color;
			return this;
		}

		public Builder setFillShadowColor(int fillShadowColor) {
			this.fillShadowColor = fillShadowColor;
			return this;
		}

		public Builder setFillShadowDx(int fillShadowDx) {
			this.fillShadowDx = fillShadowDx;
			return this;
		}

		public Builder setFillShadowDy(int fillShadowDy) {
			this.fillShadowDy = fillShadowDy;
			return this;
		}

		public Builder setColors(int[] gradientColor) {
			this.colors = gradientColor;
			return this;
		}


		/**
		 * The colors array is passed on by reference, so later writes to it through the builder or
		 * by the caller show up on the drawable's next draw.
		 */
		public ShadowDrawable build() {
			return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, shadowRadius, shadowDx, shadowDy, insetTop, insetLeft, insetRight, insetBottom, fillShadowColor, fillShadowDx, fillShadowDy);
		}
	}


}
