/*
 * Wraps Glide so callers can put an image into an ImageView from a URL string, a Uri or a drawable
 * resource ID, with each public method fixing one mix of placeholder, error image, target size,
 * crop, rounded-corner or circle transform and disk-cache strategy. Nearly every loader first
 * checks the context with isInvalidContext and returns silently when it fails or the view is null,
 * then builds one Glide request and hands it either to the view or to an anonymous
 * ImageViewTarget. Four shared transforms are built once in the static block from 4dp and 8dp
 * radii and reused by the rounded and video-cover loaders. Other members clear Glide's memory and
 * disk caches, pause and resume requests for a context, hash a URL and size into a cache-file key,
 * and deliver a loaded Drawable to an ImageCallback instead of a view.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.Util;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.GlideRoundedCornersTransform;
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.VideoCoverTransform;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Glide 图片加载工具类
 * 提供多种图片加载方式、缓存管理和回调支持
 *
 * @ClassName: GlideUtil
 * @Description: Glide图片加载工具类，支持URL、资源ID、Uri等多种加载方式
 */
public class GlideUtil {

    // ==================== 内部回调接口 ====================

    /**
     * 图片加载回调接口
     * 用于获取图片加载结果
     */
    public interface ImageCallback {
        /**
         * 图片加载成功
         * @param drawable 加载成功的Drawable对象
         */
        void onSuccess(Drawable drawable);

        /**
         * 图片加载失败
         * @param drawable 失败时的Drawable
         */
        void onFailure(Drawable drawable);
    }

    // ==================== 预定义的变换对象 ====================
    private static long CACHE_DURATION_MS = 1 * 60 * 1000;
    /**
     * Tag passed to LogUtil.log by the video-thumbnail targets when they report a drawable's
     * intrinsic size.
     */
    private final static String LOG_TAG = "GlideUtil";
    private static long lastLoadTime;
    /**
     * 标准圆角变换
     */
    public static final BitmapTransformation roundedCornersTransform;

    /**
     * 大圆角变换
     */
    private static final BitmapTransformation roundedCornersTransformLarge;

    /**
     * 视频封面变换
     */
    private static final BitmapTransformation videoCoverTransform;

    /**
     * 大圆角视频封面变换
     */
    private static final BitmapTransformation videoCoverTransformLarge;

    static {
        // Runs once, when the class is first loaded, so AppContext.getContext() must already
        // return a usable context at that point; both radii are converted by DensityUtil.dip2px at
        // that moment and stay fixed for the life of the process.
        int smallRadius = DensityUtil.dip2px(AppContext.getContext(), 4.0F);
        int largeRadius = DensityUtil.dip2px(AppContext.getContext(), 8.0F);
        // The small radius feeds the standard rounded transform and the plain video cover, and the
        // large radius feeds the two large variants; all four round every corner.
        roundedCornersTransform = new GlideRoundedCornersTransform(
                smallRadius,
                GlideRoundedCornersTransform.CornerType.ALL);
        // Each instance is shared by every request that passes it, so changing a radius or corner
        // type here changes every loader that uses that transform.
        roundedCornersTransformLarge = new GlideRoundedCornersTransform(
                largeRadius,
                GlideRoundedCornersTransform.CornerType.ALL);
        videoCoverTransform = new VideoCoverTransform(
                smallRadius,
                VideoCoverTransform.CornerType.ALL);
        videoCoverTransformLarge = new VideoCoverTransform(
                largeRadius,
                VideoCoverTransform.CornerType.ALL);
    }

    // ==================== 工具方法 ====================

    /**
     * 检查Context是否有效
     * @param context Context对象
     * @return 如果Context无效返回true，否则返回false
     */
    public static boolean isInvalidContext(Context context) {
        // A null context counts as invalid, so every guarded loader returns before touching Glide.
        if (context == null) {
            return true;
        }

        // 检查Activity是否已销毁
        if (context instanceof Activity) {
            // Only a real Activity instance is checked, so an Application, a Service or any
            // wrapper context that is not itself an Activity is reported as valid.
            Activity activity = (Activity) context;
            // Finishing counts as invalid as well as destroyed, so a load started after finish()
            // is dropped even while the Activity still exists; Glide.with would throw for an
            // already destroyed Activity.
            return activity.isDestroyed() || activity.isFinishing();
        }

        return false;
    }

    // ==================== 使用Uri和Drawable加载的方法 ====================

    /**
     * 使用指定尺寸和Drawable加载Uri图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param size 宽高
     * @param previewDrawable 预加载的Drawable
     * @param resourceUri 图片Uri
     */
    public static void loadUriWithSize(Context context, ImageView imageView,
                                       int size, Drawable previewDrawable, Uri resourceUri) {
        // The guard returns without touching the view, so on an invalid context or a null view
        // whatever image the view already shows stays there.
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // override(size, size) sets a square target size for the decode, e.g. size 120 requests
        // 120x120 whatever the view measures; ALL keeps both the original data and the resized
        // result on disk.
        Glide.with(context)
                .load(resourceUri)
                .placeholder(previewDrawable)
                .override(size, size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用指定尺寸和Drawable加载Uri图片（附加请求选项）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param size 宽高
     * @param previewDrawable 预加载的Drawable
     * @param resourceUri 图片Uri
     */
    public static void loadUriWithSizeAndOption(Context context, ImageView imageView,
                                                int size, Drawable previewDrawable, Uri resourceUri) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Same as loadUriWithSize plus centerCrop, which fills the size-by-size box and trims the
        // overflow instead of leaving empty bars.
        Glide.with(context)
                .load(resourceUri)
                .placeholder(previewDrawable)
                .override(size, size)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用Drawable加载Uri图片（带标准圆角）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param size 未使用的参数
     * @param previewDrawable 预加载的Drawable
     * @param resourceUri 图片Uri
     */
    public static void loadUriRoundedWithOption(Context context, ImageView imageView,
                                                int size, Drawable previewDrawable, Uri resourceUri) {
        // Unlike the other Uri loaders this one builds a Bitmap request, so the shared rounded
        // transform works on a decoded Bitmap and an animated source shows only a still frame.
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // asBitmap() comes before the model, and size is never applied in this variant.
        Glide.with(context)
                .asBitmap()
                .load(resourceUri)
                .placeholder(previewDrawable)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(roundedCornersTransform)
                .into(imageView);
    }

    /**
     * 使用Drawable加载Uri图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param previewDrawable 预加载的Drawable
     * @param resourceUri 图片Uri
     */
    public static void loadUriWithDrawable(Context context, ImageView imageView,
                                           Drawable previewDrawable, Uri resourceUri) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // With no override, Glide takes the decode size from the ImageView's laid-out size, and
        // centerCrop fills that area.
        Glide.with(context)
                .load(resourceUri)
                .placeholder(previewDrawable)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用Drawable加载Uri图片（带标准圆角）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param previewDrawable 预加载的Drawable
     * @param resourceUri 图片Uri
     */
    public static void loadUriRoundedWithDrawable(Context context, ImageView imageView,
                                                  Drawable previewDrawable, Uri resourceUri) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Same request as loadUriWithDrawable with the shared 4dp rounded transform added to it.
        Glide.with(context)
                .load(resourceUri)
                .placeholder(previewDrawable)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(roundedCornersTransform)
                .into(imageView);
    }

    /**
     * 使用指定宽高和Drawable加载Uri图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param previewDrawable 预加载的Drawable
     * @param resourceUri 图片Uri
     */
    public static void loadUriWithSizeAndDrawable(Context context, ImageView imageView,
                                                  int width, int height,
                                                  Drawable previewDrawable, Uri resourceUri) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Width and height may differ here, e.g. 300 by 200, and no crop is set on the request.
        Glide.with(context)
                .load(resourceUri)
                .placeholder(previewDrawable)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用URL、指定尺寸和预加载的Drawable加载图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param resourceUrl 图片URL
     * @param cornerRadius 圆角半径
     * @param previewDrawable 预加载的Drawable
     */
    public static void loadUrlWithSizeAndDrawable(Context context, ImageView imageView,
                                                 int width, int height,
                                                 String resourceUrl, int cornerRadius,
                                                 Drawable previewDrawable) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // fitCenter scales the image to fit inside width by height without cropping; the rounded
        // transform is added to this same builder below.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(resourceUrl)
                .override(width, height)
                .fitCenter();

        // A new rounded transform is built per call from cornerRadius in dp, e.g. 6 becomes
        // dip2px(6) pixels; DATA keeps only the source bytes on disk, so the rounded result is
        // rebuilt from them whenever it is not in memory, and previewDrawable is also the error
        // image, so a failed load keeps showing the preview.
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new GlideRoundedCornersTransform(
                        DensityUtil.dip2px(AppContext.getContext(), cornerRadius),
                        GlideRoundedCornersTransform.CornerType.ALL, false))
                .placeholder(previewDrawable)
                .error(previewDrawable)
                .into(imageView);
    }

    /**
     * 使用资源ID、指定尺寸和预加载的Drawable加载图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param resourceId 图片资源ID
     * @param cornerRadius 圆角半径
     * @param previewDrawable 预加载的Drawable
     */
    public static void loadResIdRoundedWithDrawable(Context context, ImageView imageView,
                                                    int width, int height,
                                                    int resourceId, int cornerRadius,
                                                    Drawable previewDrawable) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Same chain as loadUrlWithSizeAndDrawable, but the model is a drawable resource ID
        // instead of a URL.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(resourceId)
                .override(width, height)
                .fitCenter();

        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new GlideRoundedCornersTransform(
                        DensityUtil.dip2px(AppContext.getContext(), cornerRadius),
                        GlideRoundedCornersTransform.CornerType.ALL, false))
                .placeholder(previewDrawable)
                .error(previewDrawable)
                .into(imageView);
    }

    /**
     * 使用Uri和指定尺寸加载图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param resourceUri 图片Uri
     */
    public static void loadUriWithSizeFull(Context context, ImageView imageView,
                                          int width, int height, Uri resourceUri) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Only the size and ALL caching are set; no placeholder, error drawable or crop.
        Glide.with(context)
                .load(resourceUri)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // ==================== 变换和缓存相关方法 ====================

    /**
     * 检查是否有缓存的图片
     * @param imageUrl 图片URL
     * @param width 宽度
     * @param height 高度
     * @return 如果有缓存返回true，否则返回false
     */
    public static boolean hasCachedImage(String imageUrl, int width, int height) {
        // The key is computed here from url, width and height alone and passed to
        // FileUtils.exists, so the answer depends only on whether a file with that name exists; a
        // null url throws from buildCacheKey before the check.
        String cacheKey = buildCacheKey(imageUrl, width, height);
        return FileUtils.exists(cacheKey);
    }

    /**
     * 清除内存缓存
     * @param context Context对象
     */
    public static void clearMemoryCache(Context context) {
        // Glide.get returns the process-wide Glide instance, so this empties the memory cache for
        // every screen, not only for this context; Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 清除磁盘缓存
     * @param context Context对象
     */
    public static void clearDiskCache(Context context) {
        // Deletes Glide's whole disk cache for the app; Glide requires this call off the main
        // thread because it does file work.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清除所有缓存
     * @param context Context对象
     */
    public static void clearAllCaches(Context context) {
        // Memory is cleared first and disk second, both on the calling thread.
        clearMemoryCache(context);
        clearDiskCache(context);
    }

    // ==================== 请求生命周期管理 ====================

    /**
     * 暂停所有图片加载请求
     * @param context Context对象
     */
    public static void pauseRequests(Context context) {
        // Pauses only the requests of the RequestManager tied to this context's lifecycle, and
        // there is no validity guard here; requests stay paused until resumeRequests is called for
        // the same context or Glide's lifecycle callback resumes them on start.
        Glide.with(context).pauseRequests();
    }

    /**
     * 恢复所有图片加载请求
     * @param context Context对象
     */
    public static void resumeRequests(Context context) {
        // Restarts the paused requests of this context's RequestManager; without an earlier pause
        // it has no visible effect.
        Glide.with(context).resumeRequests();
    }

    /**
     * 构建缓存key（用于检查缓存）
     * @param imageUrl 图片URL
     * @param width 宽度
     * @param height 高度
     * @return 缓存key
     */
    private static String buildCacheKey(String imageUrl, int width, int height) {
        // 构建缓存key
        // 使用固定长度的签名
        final byte[] SIGNATURE_BYTES = ByteBuffer
                .allocate(8)
                .putInt(width) // width 4 bytes
                .putInt(height) // height 4 bytes
                .array();
        // SIGNATURE_BYTES holds width then height as big-endian ints, e.g. 100 by 200 gives 00 00
        // 00 64 00 00 00 C8, so swapping width and height yields a different key.
        try {
            // A null imageUrl throws NullPointerException at getBytes below, which neither catch
            // block handles.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // The empty signature writes its part first, and the order of every update below fixes
            // the digest, so reordering or dropping any of them changes every key produced.
            EmptySignature.obtain().updateDiskCacheKey(messageDigest);
            messageDigest.update(imageUrl.getBytes("UTF-8"));
            messageDigest.update(SIGNATURE_BYTES);
            messageDigest.update(("").getBytes("UTF-8"));
            // The three class-name strings are fixed text hashed after the size bytes, so only
            // url, width and height make keys differ.
            messageDigest.update("ImageVideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap".getBytes("UTF-8"));
            messageDigest.update("FitCenter.com.bumptech.glide.load.resource.bitmap".getBytes("UTF-8"));
            messageDigest.update("BitmapEncoder.com.bumptech.glide.load.resource.bitmap".getBytes("UTF-8"));
            messageDigest.update(("").getBytes("UTF-8"));
            // The 32-byte SHA-256 digest becomes a 64-character hex string, and ".0" is appended
            // to it.
            return Util.sha256BytesToHex(messageDigest.digest()) + ".0";
        } catch (NoSuchAlgorithmException e) {
            // On either exception the stack trace is printed and control falls through to return
            // an empty key.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 使用Uri加载图片（无默认占位图）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param resourceUri 图片Uri
     */
    public static void loadUri(Context context, ImageView imageView, Uri resourceUri) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Only centerCrop and ALL caching; no placeholder is shown while loading and no error
        // image on failure.
        Glide.with(context)
                .load(resourceUri)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用资源ID和指定尺寸加载图片（带标准圆角）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param resId 图片资源ID
     * @param cornerRadius 未使用的参数
     */
    public static void loadResIdWithSizeAndRes(final Context context, final ImageView imageView,
                                        final int width, final int height, final int resId, final int cornerRadius) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // DATA keeps only the raw resource data on disk, so the rounded result is rebuilt on each
        // decode; width and height bound the decode size.
        Glide.with(context)
                .load(resId)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(roundedCornersTransform)
                .into(imageView);
    }

    /**
     * 使用指定尺寸加载Uri图片（带标准圆角）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param resourceUri 图片Uri
     * @param resId 未使用的参数
     */
    public static void loadUriRounded(Context context, ImageView imageView,
                                      int width, int height, Uri resourceUri, int resId) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Uri counterpart of loadResIdWithSizeAndRes, with the same shared 4dp rounding and DATA
        // caching.
        Glide.with(context)
                .load(resourceUri)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(roundedCornersTransform)
                .into(imageView);
    }

    /**
     * 使用指定尺寸加载Uri图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param resourceUri 图片Uri
     */
    public static void loadUriFitSize(Context context, ImageView imageView,
                                                 int width, int height, Uri resourceUri) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // NONE writes nothing to disk, so each call decodes the Uri source again unless the memory
        // cache still holds the result; fitCenter keeps the whole image inside width by height.
        Glide.with(context)
                .load(resourceUri)
                .override(width, height)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * 使用资源ID和占位图资源加载图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param resId 图片资源ID
     * @param placeholderResource 占位图资源
     */
    public static void loadResIdWithPlaceholder(Context context, ImageView imageView,
                                                int resId, int placeholderResource) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // placeholderResource is shown while loading and also on failure, so the two states look
        // the same.
        Glide.with(context)
                .load(resId)
                .placeholder(placeholderResource)
                .error(placeholderResource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用资源ID加载图片（带默认颜色占位图）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param resId 图片资源ID
     */
    public static void loadResId(Context context, ImageView imageView, int resId) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // bbj_ic_default_color covers both loading and failure.
        Glide.with(context)
                .load(resId)
                .placeholder(R.drawable.bbj_ic_default_color)
                .error(R.drawable.bbj_ic_default_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用Uri和占位图资源加载图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param resourceUri 图片Uri
     * @param placeholderResource 占位图资源
     */
    public static void loadUriWithPlaceholder(Context context, ImageView imageView,
                                              Uri resourceUri, int placeholderResource) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Uri version of loadResIdWithPlaceholder, with one resource for both placeholder and
        // error.
        Glide.with(context)
                .load(resourceUri)
                .placeholder(placeholderResource)
                .error(placeholderResource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用Uri加载图片（带默认颜色占位图）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param resourceUri 图片Uri
     */
    public static void loadUriWithDefaultPlaceholder(Context context, ImageView imageView, Uri resourceUri) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Uri version of loadResId, using the same default color drawable.
        Glide.with(context)
                .load(resourceUri)
                .placeholder(R.drawable.bbj_ic_default_color)
                .error(R.drawable.bbj_ic_default_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用Uri、指定尺寸和资源ID加载图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param resourceUri 图片Uri
     * @param resId 占位图资源ID
     */
    public static void loadUriWithSizeAndRes(Context context, ImageView imageView,
                                                int width, int height, Uri resourceUri, int resId) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // resId here is only the placeholder and error drawable; the image itself comes from
        // resourceUri.
        Glide.with(context)
                .load(resourceUri)
                .override(width, height)
                .placeholder(resId)
                .error(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // ==================== 简单URL加载方法 ====================

    /**
     * 加载URL图片（带默认颜色占位图）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     */
    public static void loadUrlWithDefaultColor(Context context, ImageView imageView, String imageUrl) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // A null imageUrl is still handed to Glide, which fails the request and shows the error
        // drawable.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.bbj_ic_default_color)
                .error(R.drawable.bbj_ic_default_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用URL、指定尺寸和默认颜色加载图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param imageUrl 图片URL
     */
    public static void loadUrlWithSizeAndDefault(Context context, ImageView imageView,
                                              int width, int height, String imageUrl) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Same as loadUrlWithDefaultColor, with the decode bounded to width by height.
        Glide.with(context)
                .load(imageUrl)
                .override(width, height)
                .placeholder(R.drawable.bbj_ic_default_color)
                .error(R.drawable.bbj_ic_default_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用指定尺寸加载URL图片（带标准圆角）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param imageUrl 图片URL
     * @param resId 未使用的参数
     */
    public static void loadUrlRounded(Context context, ImageView imageView,
                                      int width, int height, String imageUrl, int resId) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // No placeholder or error drawable is set, only the size, DATA caching and the shared 4dp
        // rounding.
        Glide.with(context)
                .load(imageUrl)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(roundedCornersTransform)
                .into(imageView);
    }

    /**
     * 加载URL图片（使用条目占位图，带标准圆角）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param cornerRadius 未使用的参数
     */
    public static void loadUrlWithPlaceholderRes(Context context, ImageView imageView, String imageUrl, int cornerRadius) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // bbj_item_placeholder is used for both loading and failure, and the rounding is always
        // the shared 4dp transform.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.bbj_item_placeholder)
                .error(R.drawable.bbj_item_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(roundedCornersTransform)
                .into(imageView);
    }

    /**
     * 使用占位图和错误图资源加载URL图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param placeholderResource 占位图资源
     * @param errorResource 错误图资源
     */
    public static void loadUrlWithPlaceholderAndError(Context context, ImageView imageView, String imageUrl,
                                                      int placeholderResource, int errorResource) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // placeholderResource shows while loading and errorResource on failure, so the two states
        // can look different.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(placeholderResource)
                .error(errorResource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载URL图片到自定义Target（不使用缓存）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param placeholderResource 占位图资源
     * @param errorResource 错误图资源
     */
    public static void loadUrlNoCache(Context context, ImageView imageView,
                                      String imageUrl, int placeholderResource, int errorResource) {
        // skipMemoryCache together with DiskCacheStrategy.NONE below makes every call fetch and
        // decode the URL again, and the result is cropped to a circle.
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // The options from circleCropTransform() are applied before the placeholder and other settings that
        // follow.
        Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(placeholderResource)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(errorResource)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    // ImageViewTarget calls setResource with the loaded drawable on success and
                    // with null when a load starts, fails or is cleared; placeholder and error
                    // drawables reach the view through its own setDrawable instead.
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        showDrawable(resource);
                    }

                    protected void showDrawable(@Nullable Drawable drawable) {
                        // A null resource is skipped, so only a real loaded drawable reaches
                        // setImageDrawable through this path.
                        if (drawable == null) {
                            return;
                        }
                        // Sets the captured imageView parameter, which is the same view this
                        // target wraps.
                        imageView.setImageDrawable(drawable);
                    }
                }.clearOnDetach());
    }

    /**
     * 加载URL图片（不使用默认占位图）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     */
    public static void loadUrlNoPlaceholder(Context context, ImageView imageView, String imageUrl) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // No placeholder, error drawable or transform is set, only ALL caching, and the drawable
        // is shown through the custom target below.
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    // Same null-skipping target as in loadUrlNoCache.
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        showDrawable(resource);
                    }

                    protected void showDrawable(@Nullable Drawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        final int intrinsicWidth = drawable.getIntrinsicWidth();
                        final int intrinsicHeight = drawable.getIntrinsicHeight();
                        imageView.setImageDrawable(drawable);
                    }
                }.clearOnDetach());
    }

    /**
     * 使用占位图和错误图资源加载URL图片到自定义Target
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param placeholderResource 占位图资源
     * @param errorResource 错误图资源
     */
    public static void loadUrlToTarget(Context context, ImageView imageView,
                                       String imageUrl, int placeholderResource, int errorResource) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Same custom target as loadUrlNoPlaceholder, with separate placeholder and error
        // resources and ALL caching.
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderResource)
                .error(errorResource)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        showDrawable(resource);
                    }

                    protected void showDrawable(@Nullable Drawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        final int intrinsicWidth = drawable.getIntrinsicWidth();
                        final int intrinsicHeight = drawable.getIntrinsicHeight();
                        imageView.setImageDrawable(drawable);

                    }
                }.clearOnDetach());
    }

    /**
     * 使用请求选项、占位图和错误图资源加载URL图片到自定义Target
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param placeholderResource 占位图资源
     * @param errorResource 错误图资源
     */
    public static void loadUrlWithOptionsToTarget(Context context, ImageView imageView,
                                                  String imageUrl, int placeholderResource, int errorResource) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Circle-cropped and fully cached; loadMinePhoto calls this with one drawable for both
        // placeholder and error.
        Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(placeholderResource)
                .error(errorResource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        showDrawable(resource);
                    }

                    protected void showDrawable(@Nullable Drawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        final int intrinsicWidth = drawable.getIntrinsicWidth();
                        final int intrinsicHeight = drawable.getIntrinsicHeight();
                        imageView.setImageDrawable(drawable);
                    }
                }.clearOnDetach());
    }

    /**
     * 使用请求选项、占位图和错误图资源加载资源图片到自定义Target
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param resId 图片资源ID
     * @param placeholderResource 占位图资源
     * @param errorResource 错误图资源
     */
    public static void loadResIdWithOptionsToTarget(Context context, ImageView imageView,
                                                    int resId, int placeholderResource, int errorResource) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Resource-ID version of loadUrlWithOptionsToTarget, with the same circle crop, resources
        // and target.
        Glide.with(context)
                .load(resId)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(placeholderResource)
                .error(errorResource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        showDrawable(resource);
                    }

                    protected void showDrawable(@Nullable Drawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        final int intrinsicWidth = drawable.getIntrinsicWidth();
                        final int intrinsicHeight = drawable.getIntrinsicHeight();
                        imageView.setImageDrawable(drawable);
                    }
                }.clearOnDetach());
    }

    /**
     * 加载URL图片（带回调）
     * @param context 上下文
     * @param imageUrl 图片URL
     * @param callback 图片加载回调
     */
    public static void loadUrlWithCallback(Context context, String imageUrl, ImageCallback callback) {
        // Only the context is checked; a null callback is allowed and simply receives nothing.
        if (isInvalidContext(context)) {
            return;
        }

        // A CustomTarget built with no arguments asks for the image at its original size, because
        // there is no view to measure.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.bbj_ic_default_color)
                .error(R.drawable.bbj_ic_default_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Glide delivers the decoded drawable here on the main thread.
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        // The drawable passed on to onFailure is the error drawable Glide hands
                        // over, here bbj_ic_default_color.
                        super.onLoadFailed(placeholder);
                        if (callback != null) {
                            callback.onFailure(placeholder);
                        }
                    }

                    // Nothing is released on clear because this target keeps no reference to the
                    // drawable; a callback that stored it must stop drawing it once the request is
                    // cleared.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * 使用占位图资源加载URL图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param placeholderResource 占位图资源
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView imageView, String imageUrl, int placeholderResource) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // One resource serves as both placeholder and error, with ALL caching and no size or
        // transform.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(placeholderResource)
                .error(placeholderResource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载我的照片图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     */
    public static void loadMinePhoto(Context context, ImageView imageView, String imageUrl) {
        // The guard is left to loadUrlWithOptionsToTarget, so the photo is circle-cropped with
        // bbj_mine_photo shown while loading and on failure.
        loadUrlWithOptionsToTarget(context, imageView, imageUrl,
                R.drawable.bbj_mine_photo,
                R.drawable.bbj_mine_photo);
    }

    /**
     * 加载URL图片（带标准圆角）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param size 传给图片模型的尺寸参数
     */
    public static void loadUrlWithRoundedCorners(Context context, ImageView imageView, String imageUrl,
                                                  int size) {
        // Delegates to loadUrlInternal with the shared 4dp rounded transform, and size travels
        // inside the model.
        loadUrlInternal(context, imageView, imageUrl, false, size, roundedCornersTransform);
    }

    /**
     * 加载URL图片（带大圆角）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param size 传给图片模型的尺寸参数
     */
    public static void loadUrlWithRoundedCornersLarge(Context context, ImageView imageView, String imageUrl,
                                               int size) {
        // Same as loadUrlWithRoundedCorners but with the 8dp transform.
        loadUrlInternal(context, imageView, imageUrl, false, size, roundedCornersTransformLarge);
    }

    /**
     * 通过图片模型加载URL图片并应用变换
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param skipMemoryCache 未使用的参数
     * @param size 传给图片模型的尺寸参数
     * @param transform 变换对象
     */
    private static void loadUrlInternal(Context context, ImageView imageView, String imageUrl,
                                       boolean skipMemoryCache, int size,
                                       BitmapTransformation transform) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // NONE is the default, so any string that isHttpUrl rejects is decoded from its source on
        // every memory-cache miss; DATA stores only the downloaded bytes, not the rounded result.
        DiskCacheStrategy strategy =
            DiskCacheStrategy.NONE;

        // Http URLs switch from strategy NONE to DATA, and every other string keeps NONE.
        // loadUrlWithTransformAndPlaceholder repeats this rule, so change both together.
        if (CommonUtil2.isHttpUrl(imageUrl)) {
            strategy = DiskCacheStrategy.DATA;
        }

        // 构建请求对象并配置转换
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(new com.oblatia.seeyoubaby.common.widget.glide.SizedUrl(imageUrl, size))
                .placeholder(R.drawable.bbj_item_placeholder)
                .error(R.drawable.bbj_item_placeholder)
                .diskCacheStrategy(strategy)
                .transform(transform);

        // 加载图片
        requestBuilder.into(imageView);
    }

    /**
     * 加载URL图片（带标准圆角变换）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param placeholderResource 未使用的参数
     * @param errorResource 未使用的参数
     */
    public static void loadUrlWithDefaultTransform(Context context, ImageView imageView, String imageUrl,
                                         int placeholderResource, int errorResource) {
        // The callee always shows bbj_item_placeholder for loading and failure and applies the
        // shared 4dp rounding.
        loadUrlWithTransformAndPlaceholder(context, imageView, imageUrl, roundedCornersTransform);
    }

    /**
     * 使用条目占位图和自定义变换加载URL图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param transform 变换对象
     */
    public static void loadUrlWithTransformAndPlaceholder(Context context, ImageView imageView, String imageUrl,
                                              BitmapTransformation transform) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Same URL rule as loadUrlInternal, but the plain string is the model, so no size travels
        // with it and Glide sizes the decode from the view.
        DiskCacheStrategy strategy =
            DiskCacheStrategy.NONE;

        if (CommonUtil2.isHttpUrl(imageUrl)) {
            strategy = DiskCacheStrategy.DATA;
        }

        // The transform comes from the caller, so any BitmapTransformation can be passed here, not
        // only the shared ones.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.bbj_item_placeholder)
                .error(R.drawable.bbj_item_placeholder)
                .diskCacheStrategy(strategy)
                .transform(transform)
                .into(imageView);
    }

    /**
     * 使用URL加载图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     */
    public static void loadUrl(Context context, ImageView imageView, String imageUrl) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Plain load with centerCrop and ALL caching, with no placeholder or error drawable.
        Glide.with(context)
                .load(imageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用资源ID和指定尺寸加载图片（带默认颜色占位图）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param resId 图片资源ID
     */
    public static void loadResIdWithSizeAndDefault(Context context, ImageView imageView,
                                                  int width, int height, int resId) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Resource-ID version of loadUrlWithSizeAndDefault.
        Glide.with(context)
                .load(resId)
                .override(width, height)
                .placeholder(R.drawable.bbj_ic_default_color)
                .error(R.drawable.bbj_ic_default_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 使用URL和指定尺寸加载图片
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param width 宽度
     * @param height 高度
     * @param imageUrl 图片URL
     * @param placeholderResource 占位图资源
     */
    public static void loadUrlWithSizeAndRes(Context context, ImageView imageView,
                                               int width, int height, String imageUrl, int placeholderResource) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // One resource serves as both placeholder and error, with the decode bounded to width by
        // height.
        Glide.with(context)
                .load(imageUrl)
                .override(width, height)
                .placeholder(placeholderResource)
                .error(placeholderResource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // ==================== 视频封面加载方法 ====================

    /**
     * 加载视频封面（指定时间点）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param videoUrl 视频URL
     * @param timeMs 时间点（毫秒），小于0时按0处理
     */
    public static void loadVideoCoverAtTime(Context context, ImageView imageView, String videoUrl, long timeMs) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Negative times are clamped to 0, then milliseconds are turned into the microseconds
        // Glide's frame option takes, e.g. 1500 gives 1,500,000 and -20 gives 0; values above
        // about 9.2e15 ms overflow the long.
        long frameTime = (timeMs < 0L ? 0L : timeMs) * 1000L;
        // The frame option only affects video sources; for a still image Glide decodes the image
        // itself.
        RequestOptions frameOptions = new RequestOptions().frame(frameTime);
        // asBitmap() is called before the model is set, so the options and transform below apply to the
        // request it returns.
        Glide.with(context)
                .asBitmap()
                .load(videoUrl)
                .apply(frameOptions)
                .placeholder(R.drawable.bbj_item_placeholder)
                .error(R.drawable.bbj_item_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                // Integer.MIN_VALUE 表示使用原始尺寸
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontAnimate()
                .transform(videoCoverTransform)
                .into(imageView);
    }

    /**
     * 使用条目占位图和自定义变换加载封面
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param imageUrl 图片URL
     * @param transform 变换对象
     */
    public static void loadCoverWithTransform(Context context, ImageView imageView, String imageUrl,
                                              BitmapTransformation transform) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Like loadVideoCoverAtTime without a frame option: a Bitmap request at original size,
        // with no animation, DATA caching and the caller's transform.
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.drawable.bbj_item_placeholder)
                .error(R.drawable.bbj_item_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                // Integer.MIN_VALUE 表示使用原始尺寸
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontAnimate()
                .transform(transform)
                .into(imageView);
    }

    /**
     * 加载视频缩略图（简单版本）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param videoUri 视频Uri
     */
    public static void loadVideoThumbnail(Context context, ImageView imageView, Uri videoUri) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Plain Uri load with ALL caching; the target below logs the drawable's intrinsic width
        // and height before showing it.
        Glide.with(context)
                .load(videoUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    // into returns this same target, so clearOnDetach, called on that result after
                    // the chain, sets the detach behaviour after the request has already started.
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        showDrawable(resource);
                    }

                    protected void showDrawable(@Nullable Drawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        // The log text is the same in all four thumbnail loaders, so the log line
                        // alone does not show which one produced it.
                        LogUtil.log(LOG_TAG, "loadVideoThumbmnail,"
                                + "width:" + drawable.getIntrinsicWidth()
                                + ", height:" + drawable.getIntrinsicHeight());
                        imageView.setImageDrawable(drawable);
                    }
                })
                .clearOnDetach();
    }

    /**
     * 加载视频缩略图（URL版本）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param videoUrl 视频URL
     */
    public static void loadVideoThumbnailUrl(Context context, ImageView imageView, String videoUrl) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // centerCrop fills the view's area; otherwise this is the same logging target as
        // loadVideoThumbnail, with a URL string as the model.
        Glide.with(context)
                .load(videoUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        showDrawable(resource);
                    }

                    protected void showDrawable(@Nullable Drawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        LogUtil.log(LOG_TAG, "loadVideoThumbmnail,"
                                + "width:" + drawable.getIntrinsicWidth()
                                + ", height:" + drawable.getIntrinsicHeight());
                        imageView.setImageDrawable(drawable);
                    }
                })
                .clearOnDetach();
    }

    /**
     * 加载视频缩略图（带视频封面变换）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param videoUrl 视频URL
     * @param frameRate 未使用的参数
     */
    public static void loadVideoThumbnailWithFrame(Context context, ImageView imageView, String videoUrl, int frameRate) {
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // Applies the shared small video-cover transform with DATA caching; no frame option is
        // set, so Glide chooses the frame.
        Glide.with(context)
                .load(videoUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(videoCoverTransform)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        showDrawable(resource);
                    }

                    protected void showDrawable(@Nullable Drawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        LogUtil.log(LOG_TAG, "loadVideoThumbmnail,"
                                + "width:" + drawable.getIntrinsicWidth()
                                + ", height:" + drawable.getIntrinsicHeight());
                        imageView.setImageDrawable(drawable);
                    }
                })
                .clearOnDetach();
    }

    /**
     * 加载视频缩略图（指定毫秒）
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param videoUrl 视频URL
     * @param timeMs 时间点（毫秒）
     */
    public static void loadVideoThumbnailAtTime(Context context, ImageView imageView, String videoUrl, long timeMs) {
        // For example, timeMs 2000 requests the frame at 2,000,000 microseconds; centerCrop comes
        // from the applied options and videoCoverTransform is added after it.
        if (isInvalidContext(context) || imageView == null) {
            return;
        }

        // timeMs is multiplied by 1000 with no clamp here, so a negative value stays negative.
        // As in loadVideoCoverAtTime, the options are applied after the model is set, so only to
        // this request.
        Glide.with(context)
                .load(videoUrl)
                .apply(new RequestOptions().frame(timeMs * 1000L).centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(videoCoverTransform)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        showDrawable(resource);
                    }

                    protected void showDrawable(@Nullable Drawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        LogUtil.log(LOG_TAG, "loadVideoThumbmnail,"
                                + "width:" + drawable.getIntrinsicWidth()
                                + ", height:" + drawable.getIntrinsicHeight());
                        imageView.setImageDrawable(drawable);
                    }
                })
                .clearOnDetach();
    }
}
