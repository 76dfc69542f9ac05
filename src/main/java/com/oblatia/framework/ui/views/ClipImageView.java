/*
 * Shows a bitmap under a crop frame taken from a ClipView and lets the user drag it with one
 * finger and pinch-zoom it with two, so that the image keeps covering the frame. loadImage,
 * loadImageWithSize and setBitmap reset the matrices, then initScale fits the bitmap to the stored
 * view size and alignImage positions it; onWindowFocusChanged does the same once a real size is
 * known. onTouch rebuilds imageMatrix from startMatrix on each move and records in safeMatrix the
 * last zoom that still covered the frame. On lift, animateTo posts timed matrices to animHandler,
 * and its final message commits the result to imageMatrix and startMatrix.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.ui.R;

import java.io.File;
import java.io.FileInputStream;

public class ClipImageView extends ImageView implements View.OnTouchListener {
	private Bitmap bitmap;
	private Matrix imageMatrix = new Matrix(); // 当前用于移动缩放的图像矩阵
	private Matrix startMatrix = new Matrix(); // 记录开始时的图像矩阵
	private Matrix safeMatrix = new Matrix(); // 不越界的矩阵，记录上一个不越裁剪范围的图像矩阵，用于出范围矫正使用
	private Matrix lastMatrix = new Matrix(); // 默认视图的矩阵
	private PointF startPoint = new PointF();// 触摸开始点
	private PointF midPoint = new PointF(); // 中点，用于缩放
	private int touchMode = MODE_NONE;// 触摸模式
	private boolean outOfBounds = false; // 缩放拖动是否越界
	/**
	 * Finger spacing taken when the second finger goes down; the zoom factor is the current
	 * spacing divided by this value.
	 */
	private float oldDistance = 1f;
	/**
	 * Size used to fit and align the image; zero until focus, a load, setBitmap or setViewSize
	 * supplies it, and fitting is skipped while either is zero.
	 */
	private int viewWidth, viewHeight;
	/**
	 * Supplies the crop rectangle the image must cover; touches are only consumed after
	 * setClipView, because without it the bounds check throws inside onTouch, which then returns
	 * false.
	 */
	private ClipView clipView;
	private int typeForScale; // 缩放时使用最小缩放还是最大缩放，默认为最小缩放
	private int verticalLocation; // 图片垂直位置，默认为FIT

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1; // 拖动
	private static final int MODE_DRAG_ALT = 1;
	private static final int MODE_ZOOM = 2; // 缩放

	private static final float MIN_ZOOM_DISTANCE = 10f;// 最小缩放距离

	// 图片垂直方向的位置
	private static final int ALIGN_TOP = 0;
	private static final int ALIGN_CENTER = 1;
	private static final int ALIGN_BOTTOM = 2;
	private static final int ALIGN_FIT = 3;

	private static final int SCALE_TYPE_MIN = 0; // 最小缩放比例
	private static final int SCALE_TYPE_MAX = 1;// 最大缩放比例
	private static final int SCALE_TYPE_NONE = 0;

	/**
	 * MATRIX scale type makes the view draw through setImageMatrix, which every positioning step
	 * here relies on.
	 */
	public ClipImageView(Context context) {
		super(context);
		this.setScaleType(ScaleType.MATRIX);
		this.setOnTouchListener(this);

	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setScaleType(ScaleType.MATRIX);
		this.readAttributes(attrs);
		this.setOnTouchListener(this);
	}

	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setScaleType(ScaleType.MATRIX);
		this.readAttributes(attrs);
		this.setOnTouchListener(this);

	}

	/**
	 * Reads the scale choice and vertical alignment from layout attributes, defaulting to minimum
	 * scale and FIT; the TypedArray must be recycled after reading.
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = this.getContext().obtainStyledAttributes(attrs,
				R.styleable.BizcardImageView);
		this.typeForScale = ta.getColor(
				R.styleable.BizcardImageView_typeForScale, SCALE_TYPE_MIN);
		this.verticalLocation = ta
				.getColor(R.styleable.BizcardImageView_verticalLocation,
						ALIGN_FIT);
		ta.recycle();
	}

	public void setClipView(ClipView cv) {
		this.clipView = cv;
	}

	/**
	 * Each move rebuilds imageMatrix from startMatrix plus the total offset or scale since the
	 * gesture began, so error does not build up across events.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Touch-down snapshots: startMatrix is the base for drag offsets, and safeMatrix
				// is the fallback if the gesture ends outside the crop frame.
				this.startMatrix.set(imageMatrix);
				this.safeMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = MODE_DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Zoom starts only if the fingers are more than MIN_ZOOM_DISTANCE apart; closer,
				// the mode stays DRAG. startMatrix is re-captured so the zoom builds on wherever
				// the drag left the image.
				oldDistance = spacing(event);
				if (spacing(event) > MIN_ZOOM_DISTANCE) {
					startMatrix.set(imageMatrix);
					midPoint(midPoint, event);
					touchMode = MODE_ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture, so moves of the remaining finger are
				// ignored until a new ACTION_DOWN.
				touchMode = MODE_NONE;
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchMode == MODE_DRAG) {
					// Example: touch-down at (100,100) and a move to (130,90) give a translation
					// of (30,-10) on top of startMatrix.
					imageMatrix.set(startMatrix);
					imageMatrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);
				} else if (touchMode == MODE_ZOOM) {
					float newDistance = spacing(event);
					if (newDistance > MIN_ZOOM_DISTANCE) {
						imageMatrix.set(startMatrix);
						// Example: fingers 200 px apart at the start and 300 px now give a scale
						// of 1.5 about the starting midpoint.
						float scale = (newDistance / oldDistance);
						imageMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);
						// Only zoom updates safeMatrix; a drag leaves it at the touch-down matrix,
						// so a drag that ends outside the frame returns to where it started.
						if (!isOutsideClip(imageMatrix)) {
							safeMatrix.set(imageMatrix);
						}

					}
				}
				break;
			}

			// Recomputed after every event, so only the state after the gesture's last event
			// decides the correction on lift.
			if (isOutsideClip(imageMatrix)) {
				outOfBounds = true;
			} else {
				outOfBounds = false;
			}
			// On lift the matrix is not applied directly. Out of bounds animates back to
			// safeMatrix, an oversized image animates back to startMatrix, and otherwise the frame
			// already drawn by the last move stays.
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_POINTER_UP) {
				if (this.outOfBounds) {
					outOfBounds = false;
					this.animateTo(imageMatrix, safeMatrix);
				} else if (this.isScaleTooLarge(imageMatrix)) {
					this.animateTo(imageMatrix, startMatrix);
				}
			} else {
				this.setImageMatrix(imageMatrix);
			}
		} catch (Exception e) {
			// Any failure leaves the event unconsumed.
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// 判断是否超过最大范围
	private boolean isScaleTooLarge(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		// True when the image's shorter on-screen side exceeds ten view widths; for example, a
		// 500-wide view and a 6000×5200 image give 5200 > 5000, which counts as too large.
		if (Math.min(this.getImageRect(matrix).width(), this
				.getImageRect(matrix).height()) > this.getWidth() * 10f) {
			return true;
		} else {
			return false;
		}
	}

	// 判断是否越界，出裁剪区域
	private boolean isOutsideClip(Matrix matrix) {
		// RectF.contains needs the crop rectangle inside the image rectangle, edges included; an
		// empty image rectangle contains nothing, so it always counts as outside.
		RectF r = this.getImageRect(matrix);
		RectF r2 = clipView.getClipRect();
		return !r.contains(r2);
	}

	// 屏幕图像矩阵的显示区域
	private RectF getImageRect(Matrix m) {
		// Without a drawable the rectangle is empty, which isOutsideClip treats as outside the
		// frame.
		Drawable d = this.getDrawable();
		if (d == null) {
			return new RectF(0, 0, 0, 0);
		}
		Rect r = d.getBounds();
		int w = r.width();
		int h = r.height();

		float[] pts = new float[9];
		m.getValues(pts); // x y 缩放 0 4 ; x y 平移 2 5

		// Built from the translation (pts 2 and 5), scale and skew (0 and 1) and perspective (8)
		// entries, each truncated to int. With pure scale s, translation (tx,ty) and a 400×300
		// drawable it gives (tx, ty, tx+400s, ty+300s).
		Rect r2 = new Rect();
		int w2 = (int) (w * pts[8]);
		int h2 = (int) (h * pts[8]);
		r2.left = (int) pts[2];
		r2.top = (int) pts[5];
		r2.right = (int) (r2.left + w2 * pts[0] + h2 * pts[1]);
		r2.bottom = (int) (r2.top + h2 * pts[0] - w2 * pts[1]);

		RectF r3 = new RectF();
		// Min and max keep the rectangle ordered when a negative scale or the skew term puts an
		// edge on the wrong side.
		r3.left = Math.min(r2.left, r2.right);
		r3.top = Math.min(r2.top, r2.bottom);
		r3.right = Math.max(r2.left, r2.right);
		r3.bottom = Math.max(r2.top, r2.bottom);

		return r3;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Captures the size at the first focus after layout; a bitmap loaded before any size was
		// known is fitted and aligned here.
		if (hasFocus && (this.viewWidth == 0 || this.viewHeight == 0)) {
			this.viewWidth = this.getWidth();
			this.viewHeight = this.getHeight();
			if (this.bitmap != null) {
				initScale();
				this.alignCenter();
				// Assigns the same Matrix object rather than a copy, so lastMatrix follows later
				// changes to imageMatrix.
				this.lastMatrix = this.imageMatrix;
			}

			this.setImageMatrix(imageMatrix);
		}

	}

	// 加载图片
	public void loadImage(String path, int rotation) {
		// Does nothing if the file is missing; errors are printed and swallowed.
		try {

			File f = new File(path);

			if (f.exists()) {
				// The bitmap is detached from the view before it is recycled so the view never
				// draws a recycled bitmap; new matrices discard the previous pan and zoom.
				this.setImageBitmap(null);
				recycleBitmap();
				this.imageMatrix = new Matrix();
				this.startMatrix = new Matrix();

				// A bounds-only decode reads the size without pixels; an image wider than 1000 or
				// taller than 2500 is decoded at half size, so 3000×2000 becomes 1500×1000.
				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options2);

				if (options2.outWidth > 1000 || options2.outHeight > 2500) {
					options2.inSampleSize = 2;
				}
				options2.inJustDecodeBounds = false;
				FileInputStream input = new FileInputStream(path);
				try {
				// Decodes through the file descriptor first and falls back to a path decode if
				// that returns null.
				this.bitmap = BitmapFactory.decodeFileDescriptor(
						input.getFD(), null, options2);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(path, options2);
				}

				// createBitmap returns a new rotated bitmap; at 90 or 270 degrees its width and
				// height swap.
				if (rotation != 0) {
					Matrix matrix = new Matrix();

					matrix.setRotate(rotation);
					this.bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				}

				this.setImageBitmap(bitmap);
				// Falls back to the current view size; before layout both stay 0 and fitting is
				// skipped here.
				if (this.viewWidth < 1 || this.viewHeight < 1) {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.getHeight();
				}

				if (this.viewWidth != 0 && this.viewHeight != 0) {
					this.initScale();
					// Loads always align with FIT, whatever the verticalLocation attribute says,
					// unlike setBitmap and the focus path.
					this.alignImage(true, ALIGN_FIT);
					this.setImageMatrix(imageMatrix);
				}
				} finally {
					input.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same decode as loadImage, but the fitting size comes from the caller, so fitting can happen
	 * before layout; a 0 for either dimension skips it.
	 */
	public void loadImageWithSize(String path, int rotation, int viewW, int viewH) {
		try {

			File f = new File(path);

			if (f.exists()) {
				this.setImageBitmap(null);
				recycleBitmap();
				this.imageMatrix = new Matrix();
				this.startMatrix = new Matrix();

				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options2);

				if (options2.outWidth > 1000 || options2.outHeight > 2500) {
					options2.inSampleSize = 2;
				}
				options2.inJustDecodeBounds = false;
				FileInputStream input = new FileInputStream(path);
				try {
				this.bitmap = BitmapFactory.decodeFileDescriptor(
						input.getFD(), null, options2);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(path, options2);
				}

				if (rotation != 0) {
					Matrix matrix = new Matrix();

					matrix.setRotate(rotation);
					this.bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				}

				this.setImageBitmap(bitmap);
				this.viewWidth = viewW;
				this.viewHeight = viewH;

				if (this.viewWidth != 0 && this.viewHeight != 0) {
					this.initScale();
					this.alignImage(true, ALIGN_FIT);
					this.setImageMatrix(imageMatrix);
				}
				} finally {
					input.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores a size for later fits without refitting the current image; it only re-applies the
	 * current matrix.
	 */
	public void setViewSize(int w, int h) {
		this.viewWidth = w;
		this.viewHeight = h;
		this.setImageMatrix(imageMatrix);
	}

	private void logMatrixState() {
		float[] values = new float[9];
		this.imageMatrix.getValues(values);
		int mode = this.touchMode;
	}

	/**
	 * Requires a loaded bitmap. Scales the current matrix by the view-to-bitmap ratio: MIN shows
	 * the whole image and MAX fills the view. Example: a 1080×1920 view and a 2160×2880 bitmap
	 * give x 0.5 and y about 0.667, so MIN uses 0.5 and MAX uses 0.667.
	 */
	private void initScale() {
		// 初始设定的缩放
		float x = 0;
		float y = 0;
		x = (float) (this.viewWidth / (float) bitmap.getWidth());
		y = (float) (this.viewHeight / (float) bitmap.getHeight());
		float scale = 1;
		if (typeForScale == ClipImageView.SCALE_TYPE_MIN) {
			scale = Math.min(x, y);
		} else if (typeForScale == ClipImageView.SCALE_TYPE_MAX) {
			scale = Math.max(x, y);
		} else {
			scale = 1;
		}
		imageMatrix.postScale(scale, scale);

	}

	/**
	 * Aligns vertically by the verticalLocation attribute and always centres horizontally.
	 */
	private void alignCenter() {
		this.alignImage(true, this.verticalLocation);
	}

	/**
	 * Maps the bitmap bounds through imageMatrix, picks vertical and optional horizontal offsets,
	 * and appends them as one translation. FIT example: view height 1920 and mapped height 1080
	 * with top 0 give y = 420.
	 */
	@SuppressWarnings("unused")
	protected void alignImage(boolean horizontal, int vertical) {
		Matrix m = new Matrix();
		m.set(imageMatrix);

		float x = 0;
		float y = 0;

		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(r);
		float h = r.height();
		float w = r.width();
		switch (vertical) {
		case ClipImageView.ALIGN_TOP:
			// TOP only moves the image up to close a gap above it and never moves it down.
			if (r.top > 0) {
				y = -r.top;
			} else {
				y = 0;
			}
			break;
		case ClipImageView.ALIGN_CENTER:
			y = (this.viewHeight - h) / 2f - r.top;
			break;
		case ClipImageView.ALIGN_BOTTOM:
			if (r.bottom < this.viewHeight) {
				// Uses viewHeight like the check above, since the size may be set by the caller.
				y = this.viewHeight - r.bottom;
			} else {
				y = 0;
			}
			break;
		case ClipImageView.ALIGN_FIT:
			// FIT centres an image shorter than the view and otherwise closes a gap at the top or
			// bottom edge.
			if (h < this.viewHeight) {
				y = (this.viewHeight - h) / 2 - r.top;
			} else if (r.top > 0) {
				y = -r.top;
			} else if (r.bottom < this.viewHeight) {
				y = getHeight() - r.bottom;
			} else {
				y = 0;
			}
			break;
		}

		// Horizontal handling follows the same rules as FIT.
		if (horizontal) {
			if (w < this.viewWidth) { // 图像宽度小于视图宽度，居中
				x = (this.viewWidth - w) / 2 - r.left;
			} else if (r.left > 0) { // 有空隙 左边空
				x = -r.left;
			} else if (r.right < this.viewWidth) { // 有空隙 右边空
				x = this.viewWidth - r.right;
			}
		}

		imageMatrix.postTranslate(x, y);
	}

	// 两点之间距离
	private float spacing(MotionEvent event) {
		// With fewer than two pointers getX(1) throws; the method then returns 0, which is below
		// MIN_ZOOM_DISTANCE, so no zoom starts.
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	// 两点的中点
	private void midPoint(PointF point, MotionEvent event) {
		// On failure the point keeps its previous value.
		try {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 回收图片
	public void recycleBitmap() {
		// The loaders detach the bitmap from the view before calling this, so the view is not left
		// holding a recycled bitmap.
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
			bitmap = null;
		}
	}

	// 设置图片
	public void setBitmap(Bitmap bmp, int width, int height) {
		// The view takes over bmp, and a later load or setBitmap recycles it; with 0 for either
		// size the matrix stays identity.
		this.recycleBitmap();
		this.imageMatrix = new Matrix();
		this.bitmap = bmp;
		this.setImageBitmap(bitmap);
		this.viewWidth = width;
		this.viewHeight = height;
		if (this.viewWidth != 0 && this.viewHeight != 0) {
			this.initScale();
			this.alignCenter();
			this.setImageMatrix(imageMatrix);
			this.lastMatrix = this.imageMatrix;
		}
	}

	/**
	 * Ten steps 15 ms apart span 0–135 ms, and the exact final matrix is posted at 150 ms, after
	 * the last step.
	 */
	private final static int STEP_COUNT = 10;
	private final static int STEP_DELAY = 15;
	private final static int AFTER_ANI_DELAY = 150;

	// 动画
	private void animateTo(Matrix src, final Matrix dst) {

		// Equal widths before and after mean only translation changed, so offsets are interpolated
		// linearly; otherwise the image is scaled geometrically about the last pinch midpoint.
		RectF r1 = getImageRect(src);
		RectF r2 = getImageRect(dst);
		boolean translateOnly = false;
		if (r1.width() == r2.width()) {
			translateOnly = true;
		}
		if (translateOnly) {
			// In the translate case dst is overwritten with the smallest shift that brings the
			// frame back inside the image.
			this.adjustTranslation(src, dst);
		}
		float[] values1 = new float[9];
		src.getValues(values1);
		int originX = (int) values1[2];
		int originY = (int) values1[5];
		float[] values2 = new float[9];
		dst.getValues(values2);
		int expectedX = (int) values2[2];
		int expectedY = (int) values2[5];

		if (translateOnly) {
			for (int step = 0; step < STEP_COUNT; ++step) {
				// 相对起始矩阵的平移量
				int currentX = ((expectedX - originX) * (step + 1))
						/ STEP_COUNT;
				int currentY = ((expectedY - originY) * (step + 1))
						/ STEP_COUNT;
				// Step offsets use integer division: origin 0 and target −95 give −9 at step 1 and
				// −95 at step 10.
				Matrix m = new Matrix(src);
				m.postTranslate(currentX, currentY);

				Message mg = this.animHandler.obtainMessage();
				mg.what = 0;
				mg.obj = m;
				mg.arg1 = 0;
				this.animHandler.sendMessageDelayed(mg, step * STEP_DELAY);
			}
			Message mg = new Message();
			mg.what = 0;
			mg.obj = new Matrix(dst);
			mg.arg1 = 1;
			this.animHandler.sendMessageDelayed(mg, AFTER_ANI_DELAY);
		} else {

			// 设定缩放率
			float ratio = (float) (Math.pow(r2.width() / r1.width(), 1F
					/ STEP_COUNT));
			if (ratio < 1) {
				RectF r3 = getImageRect(this.lastMatrix);
			}
			// The per-step factor is the tenth root of the width ratio, so ten steps multiply to
			// the full ratio; 2000 to 1000 gives about 0.933 per step.
			Matrix last = new Matrix(src);
			for (int step = 0; step < STEP_COUNT; step++) {

				// Pivots at midPoint rather than heading for dst's position, so intermediate
				// frames may drift; the final message snaps to dst exactly.
				last.postScale(ratio, ratio, this.midPoint.x, this.midPoint.y);
				Matrix m = new Matrix(last);
				Message mg = this.animHandler.obtainMessage();
				mg.what = 0;
				mg.obj = m;
				mg.arg1 = 0;
				this.animHandler.sendMessageDelayed(mg, step * STEP_DELAY);
			}
			Message mg = this.animHandler.obtainMessage();
			mg.what = 0;
			mg.obj = new Matrix(dst);
			mg.arg1 = 1;
			this.animHandler.sendMessageDelayed(mg, AFTER_ANI_DELAY);
		}
	}

	/**
	 * Tied to the looper of the thread that builds the view, so messages run there in order of
	 * their delays.
	 */
	private Handler animHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Matrix m = (Matrix) msg.obj;
			ClipImageView.this.setImageMatrix(m);

			// Only the final message, with arg1 set to 1, commits the matrix and resets the touch
			// mode; intermediate messages only draw.
			if (msg.arg1 == 1) {
				ClipImageView.this.imageMatrix.set(m);
				ClipImageView.this.startMatrix.set(m);
				ClipImageView.this.touchMode = ClipImageView.MODE_NONE;
			}
			return true;
		}
	});

	// 获取可见范围（图像和裁剪区域的交集）
	private RectF getVisibleRect(Matrix m) {
		// RectF.intersect leaves r unchanged when there is no overlap, so the result is then the
		// whole image rectangle.
		RectF r = getImageRect(m);
		RectF r2 = this.clipView.getClipRect();
		r.intersect(r2);
		return r;
	}

	// 平移调整
	private void adjustTranslation(Matrix src, Matrix dst) {
		// Rewrites only dst's translation. Starting from src's offset, it moves the image by the
		// gap between a corner or edge of the visible part that lies inside the frame and the
		// frame's matching edge. Example: visible top-left at (120,130) and frame top-left at
		// (100,100) give a move of (−20,−30).
		RectF r = getVisibleRect(src);
		RectF r2 = this.clipView.getClipRect();
		boolean hasPart = r.width() * r.height() > 0;

		float[] values1 = new float[9];
		float[] values2 = new float[9];
		src.getValues(values1);
		dst.getValues(values2);
		// Offsets are truncated to int, as in animateTo.
		int expectedX = (int) values1[2];
		int expectedY = (int) values1[5];

		// Corners are tried top-left, top-right, bottom-left, bottom-right; the first one strictly
		// inside the frame wins.
		if (containsPoint(r2, new PointF(r.left, r.top))) {
			expectedX += r2.left - r.left;
			expectedY += r2.top - r.top;
		} else if (containsPoint(r2, new PointF(r.right, r.top))) {
			expectedX += r2.right - r.right;
			expectedY += r2.top - r.top;
		} else if (containsPoint(r2, new PointF(r.left, r.bottom))) {
			expectedX += r2.left - r.left;
			expectedY += r2.bottom - r.bottom;
		} else if (containsPoint(r2, new PointF(r.right, r.bottom))) {
			expectedX += r2.right - r.right;
			expectedY += r2.bottom - r.bottom;
		} else if (r.left > r2.left && r.left <= r2.right && r.top <= r2.top
				&& r.bottom >= r2.bottom) {
			// The image spans the frame vertically but its left edge cuts in, so only x moves; the
			// next three branches do the same for the right, top and bottom edges.
			expectedX += r2.left - r.left;
		} else if (hasPart && r.right < r2.right && r.right >= r2.left
				&& r.top <= r2.top && r.bottom >= r2.bottom) {
			expectedX += r2.right - r.right;
		} else if (hasPart && r.top > r2.top && r.top <= r2.bottom
				&& r.left <= r2.left && r.right >= r2.right) {
			expectedY += r2.top - r.top;
		} else if (hasPart && r.bottom < r2.bottom && r.bottom >= r2.top
				&& r.left <= r2.left && r.right >= r2.right) {
			expectedY += r2.bottom - r.bottom;
		} else {
			// When no case matches, dst keeps its own offset.
			expectedX = (int) values2[2];
			expectedY = (int) values2[5];
		}

		values2[2] = expectedX;
		values2[5] = expectedY;
		dst.setValues(values2);
	}

	/**
	 * Comparisons are strict, so a point on the frame border does not count and an edge lying
	 * exactly on the frame needs no fix.
	 */
	private boolean containsPoint(RectF r, PointF pt) {
		return pt.x < r.right && pt.x > r.left && pt.y < r.bottom
				&& pt.y > r.top;
	}

}
