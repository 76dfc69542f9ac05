/*
 * Shows a bitmap through an image matrix that is fitted to the view by a configured scale rule,
 * then aligned, and lets the user drag it with one finger or pinch-zoom it with two. The loading
 * methods decode the file, halving large images and optionally rotating them, and replace the
 * shared bitmap and matrices. scaleToFit and alignImage then build scale and translation into
 * matrix, which is applied with setImageMatrix. A touch gesture copies matrix into savedMatrix
 * when it starts and rebuilds matrix from that copy on every move. Scaling and alignment need the
 * view size, so they are skipped while viewWidth or viewHeight is zero.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.ui.R;

import java.io.File;
import java.io.FileInputStream;

/**
 * 功能：按配置进行缩放和垂直对齐的ImageView,支持缩放拖动
 */
public class BizcardImageView extends ImageView implements View.OnTouchListener {
	// -------------------------------------------------------------------------
	// // 静态成员
	// -------------------------------------------------------------------------
	/** 触摸模式:无 */
	private static final int MODE_NONE = 0;
	/** 触摸模式:拖动 */
	private static final int MODE_DRAG = 1;
	/** 触摸模式:缩放 */
	private static final int MODE_ZOOM = 2;
	/** 垂直位置枚举:顶部 */
	private static final int ALIGN_TOP = 0;
	/** 垂直位置枚举:居中 */
	private static final int ALIGN_CENTER = 1;
	/** 垂直位置枚举:底部 */
	private static final int ALIGN_BOTTOM = 2;
	/** 垂直位置枚举:根据图片大小适应 */
	private static final int ALIGN_FIT = 3;

	/** 缩放枚举:最小 */
	private static final int SCALE_MIN = 0;
	/** 缩放枚举:最大 */
	private static final int SCALE_MAX = 1;

	/**
	 * Current image transform; the loading methods and each touch event rebuild it, and
	 * setImageMatrix hands it to the view.
	 */
	private Matrix matrix;
	/**
	 * Copy of matrix taken when a drag or pinch begins, so each move applies the gesture's total
	 * offset or scale to the starting transform instead of piling up per-event changes.
	 */
	private Matrix savedMatrix;

	/**
	 * The decoded image; its size drives scaleToFit and alignImage, and recycleBitmap frees it
	 * before another one is set.
	 */
	private Bitmap bitmap;

	/**
	 * Chooses what ACTION_MOVE does: MODE_DRAG after the first finger goes down, MODE_ZOOM after a
	 * second finger lands more than 10 pixels away, and MODE_NONE after any finger lifts.
	 */
	private int touchMode = MODE_NONE;

	/** 触摸起始点位置 */
	@SuppressWarnings("unused")
	private PointF lastPoint = new PointF();
	/** 缩放起始点位置 */
	@SuppressWarnings("unused")
	private PointF midPoint = new PointF();
	/** 缩放开始时的手指间距 */
	@SuppressWarnings("unused")
	private float oldDistance = 1f;

	/** view的宽度 */
	private int viewWidth;
	/** view的高度 */
	private int viewHeight;

	/** 默认垂直位置 */
	private int verticalLocation;
	/** 默认缩放类型 */
	private int typeForScale;

	// -------------------------------------------------------------------------
	// // 构造
	// -------------------------------------------------------------------------

	public BizcardImageView(Context context) {
		// This constructor does not call readAttributes, so typeForScale and verticalLocation stay
		// 0, which means SCALE_MIN and ALIGN_TOP.
		super(context);
		matrix = new Matrix();
		savedMatrix = new Matrix();

		// The MATRIX scale type makes setImageMatrix control drawing; with other scale types
		// ImageView computes its own drawing matrix.
		setScaleType(ScaleType.MATRIX);
		
		// The view listens to its own touches, so onTouch receives every gesture on it.
		setOnTouchListener(this);
	}

	public BizcardImageView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		savedMatrix = new Matrix();

		setScaleType(ScaleType.MATRIX);
		
		readAttributes(attrs);
		
		setOnTouchListener(this);
	}

	public BizcardImageView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		matrix = new Matrix();
		savedMatrix = new Matrix();

		setScaleType(ScaleType.MATRIX);
		
		readAttributes(attrs);
		
		setOnTouchListener(this);
	}
	
	
	/**
	 * 读取attrs.xml里的属性配置
	 * @param attrs  属性
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.BizcardImageView);
		
		// When the layout sets neither value, the scale rule defaults to 0 (SCALE_MIN) and
		// vertical placement to 3 (ALIGN_FIT).
		typeForScale = a.getColor(
				R.styleable.BizcardImageView_typeForScale, 0);
		verticalLocation= a.getColor(
				R.styleable.BizcardImageView_verticalLocation, 3);
		
		// The TypedArray is recycled once both values are read.
		a.recycle();
		
	
	}


	// -------------------------------------------------------------------------
	// // 接口事件
	// -------------------------------------------------------------------------

	/**
	 * 接口事件:触摸
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// Masking strips the pointer index from the action, so second-finger down and up
			// events match the POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Lifting any finger ends the gesture, and the remaining finger does not drag
				// again until a new ACTION_DOWN.
				touchMode = MODE_NONE;
				break;

			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(this.matrix);
				lastPoint.set(event.getX(), event.getY());
				touchMode = MODE_DRAG;
				break;

			// 多点触摸
			case MotionEvent.ACTION_POINTER_DOWN:
				// oldDistance is stored even when it is too small to zoom; at 10 pixels or less
				// the mode stays as it was.
				oldDistance = getFingerSpacing(event);
				if (getFingerSpacing(event) > 10f) {
					savedMatrix.set(this.matrix);
					setMidPoint(midPoint, event);
					touchMode = MODE_ZOOM;
				}

				break;

			case MotionEvent.ACTION_MOVE:

				// 如果是移动事件
				if (touchMode == MODE_DRAG) {
					// 计算需要移动的距离
					float difX = event.getX() - lastPoint.x;
					float difY = event.getY() - lastPoint.y;

					// Starting from savedMatrix makes difX and difY offsets from the first touch
					// point, e.g. touching at (100, 200) and moving to (130, 180) shifts the image
					// by (30, -20) from where it was at ACTION_DOWN.
					matrix.set(savedMatrix);

					matrix.postTranslate(difX, difY);
				} 
				// 如果是缩放事件
				else if (touchMode == MODE_ZOOM) {
					// 获取当前手指间距
					float newDist = getFingerSpacing(event);

					// 如果大于某一值，为有效事件
					if (newDist > 10f) {
						// The scale is the ratio of current to starting finger spacing, taken
						// about the midpoint recorded at ACTION_POINTER_DOWN, e.g. a spacing of
						// 200 that grows to 300 gives 1.5.
						matrix.set(savedMatrix);
						// 获取缩放倍数
						float scale = newDist / oldDistance;

						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			}
			
			// The matrix is reapplied after every event, including events that did not change it.
			this.setImageMatrix(matrix);
			
			readMatrixValues();
			
			// Returning true claims the whole gesture, so later MOVE and UP events reach this
			// listener; any exception returns false instead.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * 当得到焦点时候，初始化viewWidth 和 viewHeight，因为有可能构造时候得到的0
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Only sizes still at zero are filled in, and only the current matrix is reapplied; no
		// scaling or alignment is redone here.
		if(hasFocus) {
			if(viewWidth == 0 || viewHeight == 0) {
				viewWidth = getWidth();
				viewHeight = getHeight();
				this.setImageMatrix(matrix);
			} 
		}
		
	}

	// -------------------------------------------------------------------------
	// // 接口函数
	// -------------------------------------------------------------------------
	/**
	 * 函数：加载图片
	 * 
	 * @param path
	 *            图片路径
	 */
	public void loadImage(String path, int rotate) {
		// A path that names no existing file leaves the current image and matrix untouched; other
		// failures are caught and printed.
		try {
			File imageFile = new File(path);
			if(imageFile.exists()){
				
				// The view lets go of the old bitmap before it is recycled, so if the decode fails
				// the view is left empty.
				this.setImageBitmap(null);
				recycleBitmap();
				
				// Fresh matrices make scaleToFit and alignImage start from identity, so no pan or
				// zoom from the previous image carries over.
				matrix = new Matrix();
				savedMatrix = new Matrix();
				
				// 第一次读取图片信息（不会读取图片）
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode only fills outWidth and outHeight; inJustDecodeBounds is
				// cleared before the real decode.
				options.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(path, options);

				// 如果图片太大的话，就将图片进行缩放
				if (options.outWidth > 1000 || options.outHeight > 2500) {
					// A sample size of 2 halves both sides, e.g. a 1200x800 file decodes to
					// 600x400; the limits are checked against the unrotated file size.
					options.inSampleSize = 2;
				}

				options.inJustDecodeBounds = false;

				FileInputStream fis = null;
				try {
				fis = new FileInputStream(path);
				// Decoding from the file descriptor is tried first, and a null result falls back
				// to decoding by path with the same options.
				bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(path, options);
				}

				if(rotate != 0) {
					Matrix m = new Matrix();  
					m.setRotate(rotate);  
					// A nonzero rotate produces a new rotated bitmap, with width and height
					// swapped for 90 or 270 degrees, so the fit below uses the rotated size.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true); // 从新生成图片  
				}
				
				this.setImageBitmap(bitmap);
				
				//宽高未初始化时从View读取
				if(viewWidth < 1 || viewHeight < 1) {
					viewWidth = getWidth();
					viewHeight = getHeight();
				}
				
				if (viewWidth != 0 && viewHeight != 0) {
					scaleToFit();
					// Loading always centers horizontally and aligns vertically with ALIGN_FIT,
					// whatever verticalLocation holds.
					alignImage(true, ALIGN_FIT);
					this.setImageMatrix(matrix);
				}
				
				// The stream is closed whether or not an exception is thrown above.
				} finally {
					if (fis != null) {
						fis.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	
	
	/**
	 * Same loading steps as loadImage, but the image is fitted to vWidth and vHeight instead of
	 * the view's measured size, so it can be fitted before layout; 0 for either value skips
	 * scaling and alignment.
	 */
	public void loadImageWithSize(String path, int rotate, int vWidth, int vHeight) {
		try {
			File imageFile = new File(path);
			if(imageFile.exists()){
				
				this.setImageBitmap(null);
				recycleBitmap();
				
				matrix = new Matrix();
				savedMatrix = new Matrix();
				
				// 第一次读取图片信息（不会读取图片）
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(path, options);

				// 如果图片太大的话，就将图片进行缩放
				if (options.outWidth > 1000 || options.outHeight > 2500) {
					options.inSampleSize = 2;
				}

				options.inJustDecodeBounds = false;

				FileInputStream fis = null;
				try {
				fis = new FileInputStream(path);
				bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(path, options);
				}
				
				if(rotate != 0) {
					Matrix m = new Matrix();  
					m.setRotate(rotate);  
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true); // 从新生成图片  
				}
				
				this.setImageBitmap(bitmap);
				
				viewWidth = vWidth;
				viewHeight = vHeight;
				
				if (viewWidth != 0 && viewHeight != 0) {
					scaleToFit();
					alignImage(true, ALIGN_FIT);
					this.setImageMatrix(matrix);
				}
				
				} finally {
					if (fis != null) {
						fis.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	
	/**
	 * Only records the size and reapplies the matrix; the image is not rescaled or realigned to
	 * the new size.
	 */
	public void setViewSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		this.setImageMatrix(matrix);
	}
	
	// -------------------------------------------------------------------------
	// // 类函数
	// -------------------------------------------------------------------------

	/**
	 * 函数：读取内部Matrix的值
	 */
	private void readMatrixValues() {
		float[] values = new float[9];
		matrix.getValues(values);
	}

	/**
	 * 函数：缩放到Fit大小
	 */
	private void scaleToFit() {
		// Ratios of view size to bitmap size; e.g. a 600x400 bitmap in a 720x1280 view gives 1.2
		// and 3.2, so SCALE_MIN picks 1.2 (whole image visible) and SCALE_MAX picks 3.2 (view
		// fully covered, sides cut off), while any other typeForScale keeps 1.
		float scaleWidth = ((float) viewWidth) / bitmap.getWidth();
		float scaleHeight = ((float) viewHeight) / bitmap.getHeight();
		
		float scalsRadio = 1.0f;
		
		if(typeForScale == SCALE_MIN) {
			scalsRadio = Math.min(scaleWidth, scaleHeight);
		} else if(typeForScale == SCALE_MAX) {
			scalsRadio = Math.max(scaleWidth, scaleHeight);
		} else {
			scalsRadio = 1.0f;
		}
		
		// postScale scales about the origin and is composed after whatever matrix already holds.
		matrix.postScale(scalsRadio, scalsRadio);
	}

	/**
	 * 函数：根据配置的垂直位置进行位置调整
	 */
	private void alignWithVerticalLocation() {
		// Only setBitmap uses the configured verticalLocation; the loading methods pass ALIGN_FIT.
		alignImage(true, verticalLocation);
	}

	/**
	 * 函数：将图片按照需求进行位置调整(调用者需要自己将matrix设置为ImageView的Matrix) 调用示例：alignImage(true,
	 * BizcardImageView.ALIGN_FIT);
	 * 
	 * @param isHorizontalCenter
	 *            水平居中
	 * @param verticalLocation
	 *            垂直方向枚举
	 */
	protected void alignImage(boolean isHorizontalCenter, int verticalLocation) {
		// The copy is used only to measure: mapping the bitmap's rectangle through it gives where
		// the image currently lands, and the offsets computed from that are then post-translated
		// onto matrix.
		Matrix tempMatrix = new Matrix();
		tempMatrix.set(matrix);

		float translateX = 0.0f;
		float translateY = 0.0f;

		RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		tempMatrix.mapRect(rectF);

		float height = rectF.height();
		float width = rectF.width();

		switch (verticalLocation) {
		case ALIGN_TOP:
			// Moves the image up so its top is at 0 only when it sits below the top edge; an image
			// already reaching above the edge is left alone.
			if (rectF.top > 0) {
				translateY = -rectF.top;
			}
			break;
		case ALIGN_CENTER:
			// E.g. a 480-high image with its top at 0 in a 1280-high view moves down by (1280 -
			// 480) / 2 = 400.
			translateY = (viewHeight - height) / 2 - rectF.top;
			break;
		case ALIGN_BOTTOM:
			// Moves the image down only when its bottom ends above viewHeight, and the bottom
			// target used for the shift is getHeight().
			if (rectF.bottom < viewHeight) {
				translateY = getHeight() - rectF.bottom;
			}
			break;
		case ALIGN_FIT: {
			// 如果图片高不小于View，贴合上下边缘
			if (height >= viewHeight) {
				if (rectF.top > 0) {
					translateY = -rectF.top;
				} else if (rectF.bottom < viewHeight) {
					translateY = getHeight() - rectF.bottom;
				}
			}

			// 否则为居中
			else {
				translateY = (viewHeight - height) / 2 - rectF.top;
			}
		}
			break;

		default:
			break;
		}

		// A narrower image is centered horizontally; a wider one is moved to close a gap at the
		// left or right edge.
		if (isHorizontalCenter) {
			if (width < viewWidth) {
				translateX = (viewWidth - width) / 2 - rectF.left;
			} else if (rectF.left > 0) {
				translateX = -rectF.left;
			} else if (rectF.right < viewWidth) {
				translateX = viewWidth - rectF.right;
			}
		}

		// Both offsets are applied in one translation; an unknown verticalLocation moves the image
		// only horizontally.
		matrix.postTranslate(translateX, translateY);
	}

	/**
	 * 函数：计算两指的距离
	 * 
	 * @param event
	 *            触摸事件
	 * @return 距离
	 */
	private float getFingerSpacing(MotionEvent event) {
		// If reading the second pointer throws, 0 is returned, which is below the 10-pixel
		// threshold, so no zoom starts.
		try {

			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * 函数：记录两指中间的点
	 * 
	 * @param point
	 *            中间点
	 * @param event
	 *            触摸事件
	 */
	private void setMidPoint(PointF point, MotionEvent event) {
		try {

			// Midpoint of the first two pointers, used as the zoom pivot; on failure the point
			// keeps its previous value.
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void recycleBitmap() {
		// Clearing the field after recycling makes later calls do nothing until a new bitmap is
		// set.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	/**
	 * 设置图片并按View尺寸缩放、对齐
	 * @param bitmap2
	 */
	public void setBitmap(Bitmap bitmap2,int vw, int vh) {
		
		// The passed bitmap is kept as the view's bitmap and is recycled by the next load or
		// setBitmap call.
		recycleBitmap();

		this.bitmap = bitmap2;
		this.setImageBitmap(bitmap);
		
		// matrix is not reset here, so scaling and alignment are composed onto the current
		// transform, and vertical placement follows verticalLocation.
		viewWidth = vw;
		viewHeight = vh;
		
		if (viewWidth != 0 && viewHeight != 0) {
			scaleToFit();
			alignWithVerticalLocation();
			this.setImageMatrix(matrix);
		}
		
	}
}
