/*
 * Draws the map's scale bar: the caption set with setText, centered above a horizontal line whose
 * width is set with setScaleWidth, with a short tick at each end. onDraw places the bar at the
 * map's scale anchor and limits it to a fifth of the map width. When the bar would run past a
 * point 10 pixels inside the right edge, it is moved left so that it ends there.
 */
package com.amap.api.col.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.View;

final class ScaleView extends View {
	private String text = "";
	private MapView mapView;
	private Paint linePaint;
	private Paint textPaint;
	private Rect textBounds;
	private int scaleWidth = 0;

	public ScaleView(Context context, MapView mapView) {
		super(context);
		this.mapView = mapView;
		this.linePaint = new Paint();
		this.textBounds = new Rect();
		this.linePaint.setAntiAlias(true);
		this.linePaint.setColor(Color.BLACK);
		this.linePaint.setStrokeWidth(2.0f * Config2.density);
		this.linePaint.setStyle(Paint.Style.STROKE);
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setColor(Color.BLACK);
		this.textPaint.setTextSize(20.0f * Config2.density);
	}

	public final void release() {
		this.linePaint = null;
		this.textPaint = null;
		this.textBounds = null;
		this.text = null;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		try {
			if (!this.mapView.getUiSettings().isScaleEnabled()) {
				return;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Nothing is drawn until both a non-empty caption and a non-zero width have been set. A
		// RemoteException from the settings check above is printed, and drawing still goes on.
		if (!this.text.equals("") && this.scaleWidth != 0) {
			int width = this.scaleWidth;
			try {
				if (width > this.mapView.getWidth() / 5) {
					width = this.mapView.getWidth() / 5;
				}
			} catch (Exception e2) {
				Logger.logException(e2, "ScaleView", "onDraw");
			}
			Point anchor = this.mapView.getScaleAnchor();
			this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
			// For a 1000-pixel map, anchor x 900 and width 200, the sum 1100 exceeds 990. The
			// caption is then centered on a bar that, after the shift below, starts near 790 and
			// ends at 990.
			int x = (anchor.x + width <= this.mapView.getWidth() - 10 ? anchor.x + ((width - this.textBounds.width()) / 2) : (this.mapView.getWidth() - 10) - ((this.textBounds.width() + width) / 2)) + 0;
			int y = 0 + ((anchor.y - this.textBounds.height()) + 5);
			canvas.drawText(this.text, (float) x, (float) y, this.textPaint);
			x -= (width - this.textBounds.width()) / 2;
			y += this.textBounds.height() - 5;
			float f = (float) x;
			float f2 = (float) width;
			canvas.drawLine(f, (float) (y - 2), f, (float) (y + 2), this.linePaint);
			float f3 = (float) y;
			canvas.drawLine(f, f3, f + f2, f3, this.linePaint);
			canvas.drawLine(f + f2, (float) (y - 2), f + f2, (float) (y + 2), this.linePaint);
		}
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setScaleWidth(int scaleWidth) {
		this.scaleWidth = scaleWidth;
	}
}
