/*
 * Draws a text label at a geographic position on the map, using the style, alignment and
 * visibility copied from TextOptions at construction. Setters that change appearance store the new
 * value and call postInvalidate on the map view, while setZIndex asks the container to re-sort its
 * overlays. draw converts the position to a screen point, rotates the canvas about that point, and
 * paints a background rectangle with the text on top.
 */
package com.amap.api.col.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.TextOptions;

public final class TextOverlay implements Overlay {
	private OverlayContainer container;
	private String text;
	private int fontSize;
	private int fontColor;
	private LatLng position;
	private float rotate;
	private int backgroundColor;
	private Typeface typeface;
	private boolean visible;
	private float zIndex;
	private int alignX;
	private int alignY;
	private Object object;
	private MapView mapView;
	private int layer;

	public TextOverlay(MapController iMapDelegate, TextOptions textOptions, OverlayContainer overLayContainer) {
		this.container = overLayContainer;
		this.text = textOptions.getText();
		this.fontSize = textOptions.getFontSize();
		this.fontColor = textOptions.getFontColor();
		this.position = textOptions.getPosition();
		this.rotate = textOptions.getRotate();
		this.backgroundColor = textOptions.getBackgroundColor();
		this.typeface = textOptions.getTypeface();
		this.visible = textOptions.isVisible();
		this.zIndex = textOptions.getZIndex();
		this.alignX = textOptions.getAlignX();
		this.alignY = textOptions.getAlignY();
		this.object = textOptions.getObject();
		// The delegate must be a MapView, or this cast throws ClassCastException.
		this.mapView = (MapView) iMapDelegate;
	}

	@Override
	public final void remove() {
		if (this.container != null) {
			this.container.removeOverlay(this);
		}
	}

	@Override
	public final void setZIndex(float zIndex) {
		this.zIndex = zIndex;
		this.container.sortOverlays();
	}

	@Override
	public final float getZIndex() {
		return this.zIndex;
	}

	@Override
	public final void setVisible(boolean visible) {
		this.visible = visible;
		this.mapView.postInvalidate();
	}

	@Override
	public final boolean isVisible() {
		return this.visible;
	}

	@Override
	public final void draw(Canvas canvas) {
		int y;
		int x;
		int base;
		// Empty text or a null position draws nothing.
		if (!TextUtils.isEmpty(this.text) && this.position != null) {
			TextPaint textPaint = new TextPaint();
			if (this.typeface == null) {
				this.typeface = Typeface.DEFAULT;
			}
			textPaint.setTypeface(this.typeface);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize((float) this.fontSize);
			float measureText = textPaint.measureText(this.text);
			float textSize = (float) this.fontSize;
			textPaint.setColor(this.backgroundColor);
			// Coordinates become integer microdegrees: latitude 39.9 gives 39900000.
			GeoPoint geoPoint = new GeoPoint((int) (this.position.latitude * 1000000.0d), (int) (this.position.longitude * 1000000.0d));
			Point point = new Point();
			this.mapView.getMapProjection().toScreenPoint(geoPoint, point);
			canvas.save();
			// The rotation is reduced modulo 360 and negated, so it turns counterclockwise about
			// the anchor; save and restore keep it from affecting later drawing.
			canvas.rotate(-(this.rotate % 360.0f), (float) point.x, (float) point.y);
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			// Out-of-range alignments are written back as 3 and 6, so getAlignX and getAlignY
			// report the normalized values after a draw.
			if (this.alignX <= 0 || this.alignX > 3) {
				this.alignX = 3;
			}
			if (this.alignY < 4 || this.alignY > 6) {
				this.alignY = 6;
			}
			// With text 100 pixels wide at x 500: alignX 1 starts it at 500, 2 ends it at 500 (x
			// 400), and 3 centers it (x 450).
			switch (this.alignX) {
				case 1:
					x = point.x;
					break;
				case 2:
					base = point.x;
					x = (int) (((float) base) - measureText);
					break;
				case 3:
					base = point.x;
					x = (int) (((float) base) - (measureText / 2.0f));
					break;
				default:
					x = 0;
					break;
			}
			// With font size 20 at y 300: alignY 4 puts the top at 300, 5 puts the bottom at 300
			// (y 280), and 6 centers it (y 290).
			switch (this.alignY) {
				case 4:
					y = point.y;
					break;
				case 5:
					base = point.y;
					y = (int) (((float) base) - textSize);
					break;
				case 6:
					base = point.y;
					y = (int) (((float) base) - (textSize / 2.0f));
					break;
				default:
					y = 0;
					break;
			}
			// The background reaches one pixel left of and above the text and two pixels past the
			// measured width and font size. It is painted with the same TextPaint before the
			// paint's color is switched to the font color.
			canvas.drawRect((float) (x - 1), (float) (y - 1), ((float) x) + (measureText + 2.0f), ((float) y) + (textSize + 2.0f), textPaint);
			textPaint.setColor(this.fontColor);
			// Subtracting the font's bottom metric lifts the baseline so that descenders end at
			// the bottom edge of the background.
			canvas.drawText(this.text, (float) x, (((float) y) + (textSize + 2.0f)) - fontMetrics.bottom, textPaint);
			canvas.restore();
		}
	}

	@Override
	public final void setText(String text) {
		this.text = text;
		this.mapView.postInvalidate();
	}

	@Override
	public final String getText() {
		return this.text;
	}

	@Override
	public final void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		this.mapView.postInvalidate();
	}

	@Override
	public final int getFontSize() {
		return this.fontSize;
	}

	@Override
	public final void setFontColor(int fontColor) {
		this.fontColor = fontColor;
		this.mapView.postInvalidate();
	}

	@Override
	public final int getFontColor() {
		return this.fontColor;
	}

	@Override
	public final void setPosition(LatLng position) {
		this.position = position;
		this.mapView.postInvalidate();
	}

	@Override
	public final LatLng getPosition() {
		return this.position;
	}

	@Override
	public final void setRotate(float rotate) {
		this.rotate = rotate;
		this.mapView.postInvalidate();
	}

	@Override
	public final float getRotate() {
		return this.rotate;
	}

	@Override
	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		this.mapView.postInvalidate();
	}

	@Override
	public final int getBackgroundColor() {
		return this.backgroundColor;
	}

	@Override
	public final void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		this.mapView.postInvalidate();
	}

	@Override
	public final Typeface getTypeface() {
		return this.typeface;
	}

	@Override
	public final int getAlignX() {
		return this.alignX;
	}

	@Override
	public final int getAlignY() {
		return this.alignY;
	}

	@Override
	public final void setAlign(int alignX, int alignY) {
		this.alignX = alignX;
		this.alignY = alignY;
		this.mapView.postInvalidate();
	}

	/**
	 * This method and setLayer only store the value and do not request a redraw.
	 */
	@Override
	public final void setObject(Object obj) {
		this.object = obj;
	}

	@Override
	public final Object getObject() {
		return this.object;
	}

	@Override
	public final void setLayer(int layer) {
		this.layer = layer;
	}

	@Override
	public final int getLayer() {
		return this.layer;
	}
}
