/*
 * Glide transformation for video cover images: the bitmap is center-cropped to the requested size,
 * then drawn through a rounded-rectangle path onto a new ARGB_8888 bitmap so that only the corners
 * chosen by cornerType are rounded. The path is always pulled in by 2 pixels on each side, which
 * leaves an unpainted border. Radius and cornerType together make up equality, the hash and the
 * disk cache key.
 */
package com.oblatia.seeyoubaby.common.widget.glide.tranformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class VideoCoverTransform extends CenterCrop {
  private static final int VERSION = 1;
  private static final String ID = "com.oblatia.seeyoubaby.commonVideoCoverTransform.1";
  /**
   * Computed once from ID; every disk cache key begins with these bytes.
   */
  private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

  private float radius;
  /**
   * Must not be null: the switch in drawRoundedCorners throws NullPointerException on a null enum,
   * although hashCode accepts null.
   */
  private CornerType cornerType;

  public enum CornerType {
    /**
     * 全部圆角
     */
    ALL,
    /**
     * 左上圆角
     */
    TOP_LEFT,
    /**
     * 右上圆角
     */
    TOP_RIGHT,
    /**
     * 左下圆角
     */
    BOTTOM_LEFT,
    /**
     * 右下圆角
     */
    BOTTOM_RIGHT,
    /**
     * 上部圆角
     */
    TOP,
    /**
     * 下部圆角
     */
    BOTTOM,
    /**
     * 左边圆角
     */
    LEFT,
    /**
     * 右边圆角
     */
    RIGHT,
    /**
     * 左上右下圆角
     */
    TOP_LEFT_BOTTOM_RIGHT,
    /**
     * 右上左下圆角
     */
    TOP_RIGHT_BOTTOM_LEFT,
    /**
     * 左上右上右下圆角
     */
    TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
    /**
     * 右上右下左下圆角
     */
    TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT,
  }

  public VideoCoverTransform(float radius, CornerType cornerType) {
    this.radius = radius;
    this.cornerType = cornerType;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // Cropping to outWidth x outHeight happens before rounding, so radius is measured in pixels of
    // the output bitmap.
    Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);

    return applyRoundedCorners(pool, bitmap);
  }

  private Bitmap applyRoundedCorners(BitmapPool pool, Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    // Transparent corners need an alpha channel, hence ARGB_8888; Bitmap.createBitmap is used only
    // when the pool returns null.
    Bitmap transformed = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    if (transformed == null) {
      transformed = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(transformed);
    Paint paint = new Paint();
    // With the cropped bitmap as the shader, filling the path paints the image only inside the
    // rounded shape, and anti-aliasing smooths the curved edges.
    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);

    Path roundRectPath = new Path();
    drawRoundedCorners(canvas, paint, roundRectPath, width, height);
    return transformed;
  }

  /**
   * Builds the per-corner radii for cornerType and draws once; the pairs run top-left, top-right,
   * bottom-right, bottom-left, so TOP_RIGHT_BOTTOM_LEFT fills indices 2-3 and 6-7 and leaves the
   * rest at 0.
   */
  private void drawRoundedCorners(Canvas canvas, Paint paint, Path roundRectPath, int width, int height) {
    /**
     * 圆角需要改变裁剪区域的话,需在 drawroundRect(...) 方法中删除`insert`,
     * 并设置图片大小
     */
    switch (cornerType) {
      case ALL:
        float[] radii1 = {radius, radius, radius, radius, radius, radius, radius, radius};
        drawRoundRect(radii1, canvas, paint, roundRectPath, width, height);
        break;
      case TOP_LEFT:
        float[] radii2 = {radius, radius, 0, 0, 0, 0, 0, 0};
        drawRoundRect(radii2, canvas, paint, roundRectPath, width, height);
        break;
      case TOP_RIGHT:
        float[] radii3 = {0, 0, radius, radius, 0, 0, 0, 0};
        drawRoundRect(radii3, canvas, paint, roundRectPath, width, height);
        break;
      case BOTTOM_LEFT:
        float[] radii4 = {0, 0, 0, 0, 0, 0, radius, radius};
        drawRoundRect(radii4, canvas, paint, roundRectPath, width, height);
        break;
      case BOTTOM_RIGHT:
        float[] radii5 = {0, 0, 0, 0, radius, radius, 0, 0};
        drawRoundRect(radii5, canvas, paint, roundRectPath, width, height);
        break;
      case TOP:
        float[] radii6 = {radius, radius, radius, radius, 0, 0, 0, 0};
        drawRoundRect(radii6, canvas, paint, roundRectPath, width, height);
        break;
      case BOTTOM:
        float[] radii7 = {0, 0, 0, 0, radius, radius, radius, radius};
        drawRoundRect(radii7, canvas, paint, roundRectPath, width, height);
        break;
      case LEFT:
        float[] radii8 = {radius, radius, 0, 0, 0, 0, radius, radius};
        drawRoundRect(radii8, canvas, paint, roundRectPath, width, height);
        break;
      case RIGHT:
        float[] radii9 = {0, 0, radius, radius, radius, radius, 0, 0};
        drawRoundRect(radii9, canvas, paint, roundRectPath, width, height);
        break;
      case TOP_LEFT_BOTTOM_RIGHT:
        float[] radii10 = {radius, radius, 0, 0, radius, radius, 0, 0};
        drawRoundRect(radii10, canvas, paint, roundRectPath, width, height);
        break;
      case TOP_RIGHT_BOTTOM_LEFT:
        float[] radii11 = {0, 0, radius, radius, 0, 0, radius, radius};
        drawRoundRect(radii11, canvas, paint, roundRectPath, width, height);
        break;
      case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
        float[] radii12 = {radius, radius, radius, radius, radius, radius, 0, 0};
        drawRoundRect(radii12, canvas, paint, roundRectPath, width, height);
        break;
      case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
        float[] radii13 = {0, 0, radius, radius, radius, radius, radius, radius};
        drawRoundRect(radii13, canvas, paint, roundRectPath, width, height);
        break;
      // Only reachable if CornerType gets a constant that has no matching case.
      default:
        throw new RuntimeException("RoundedCorners type not belong to CornerType");
    }
  }

  private void drawRoundRect(float[] radii, Canvas canvas, Paint paint, Path roundRectPath, int width, int height) {
    /** inset 由RectF决定，若图片大小需要改变则inset = 0 */
    int insert = 2;
    // Example: a 120x90 cover gives RectF(2, 2, 118, 88), so a 2-pixel band around the edge stays
    // unpainted whatever the radius.
    RectF rectF = new RectF(insert, insert, width - insert, height - insert);
    roundRectPath.addRoundRect(rectF, radii, Path.Direction.CW);
    canvas.drawPath(roundRectPath, paint);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof VideoCoverTransform) {
      VideoCoverTransform other = (VideoCoverTransform) o;
      // Two instances are equal when radius and cornerType match; these are the same fields that
      // feed hashCode and updateDiskCacheKey.
      return Float.compare(radius, other.radius) == 0 && cornerType == other.cornerType;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = ID.hashCode();
    result = 31 * result + Float.floatToIntBits(radius);
    // A null cornerType hashes as 0.
    result = 31 * result + (cornerType == null ? 0 : cornerType.hashCode());
    return result;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // ID_BYTES is followed by radius and cornerType, so each setting gives its own digest.
    messageDigest.update(ID_BYTES);
    // Radius is written as text, so radius 8 with ALL adds the bytes of "8.0:ALL".
    messageDigest.update((radius + ":" + cornerType).getBytes(CHARSET));
  }
}
