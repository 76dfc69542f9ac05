package com.oblatia.seeyoubaby.common.util;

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
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StorageUtils;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.widget.glide.VideoThumbnailModel;
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.GlideRoundedCornersTransform;
import com.oblatia.seeyoubaby.common.widget.glide.tranformation.VideoCoverTransform;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static helpers that start Glide requests into an ImageView or a listener. Every loader returns
 * silently on an invalid context or a null view. The shared corner and video-cover transformations
 * are built once, when the class loads.
 */
public class GlideUtil {

    private static final String TAG = "GlideUtil";
    private static long lastTime;
    private static long timeInterval = 60000L;
    /**
     * This is the only public transformation. It is one instance, shared by every request that
     * uses it, including requests from callers outside this class.
     */
    public static final BitmapTransformation smallRoundedCorners;
    private static final BitmapTransformation largeRoundedCorners;
    private static final BitmapTransformation smallVideoCover;
    private static final BitmapTransformation largeVideoCover;

    static {
        // The radii are computed once, when the class first loads, from the application context.
        // AppContextHolder must already hold a context before anything touches GlideUtil, or this
        // block runs without one.
        int smallRadius = DisplayUtils.dpToPx(AppContextHolder.getContext(), 4f);
        // The large variants use twice the small radius: 8dp against 4dp. Both families share
        // these two pixel values.
        int largeRadius = DisplayUtils.dpToPx(AppContextHolder.getContext(), 8f);
        smallRoundedCorners = new GlideRoundedCornersTransform(smallRadius, GlideRoundedCornersTransform.CornerType.ALL);
        largeRoundedCorners = new GlideRoundedCornersTransform(largeRadius, GlideRoundedCornersTransform.CornerType.ALL);
        smallVideoCover = new VideoCoverTransform(smallRadius, VideoCoverTransform.CornerType.ALL);
        largeVideoCover = new VideoCoverTransform(largeRadius, VideoCoverTransform.CornerType.ALL);
    }

    // 判断 Context 对于加载图片说是否无效
    public static boolean isInvalidContext(Context context) {
        if (context == null) return true;
        // Only a direct Activity is checked. A ContextWrapper around a finished Activity, or an
        // application context, counts as valid here.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity 已销毁或正在结束时无效
            return activity.isDestroyed() || activity.isFinishing();
        }
        // 非 Activity 的 Context 视为有效
        return false;
    }


    /**
     * Load a Uri with the given size and drawable into the ImageView
     *
     * @param context     Context
     * @param imageView   Target ImageView
     * @param size        Target width and height in pixels
     * @param placeholder Drawable passed to the request
     * @param uri         Uri to load
     */
    public static void loadUriWithSizeAndPlaceholder(Context context, final ImageView imageView, int size, Drawable placeholder, Uri uri) {
        // Every loader begins with this guard. No request is built for a null view or for a
        // finishing or destroyed Activity, and the view is neither changed nor cleared.
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .c(placeholder)
                .e(size, size)
                .a(DiskCacheStrategy.a)
                .a(imageView);
    }


    /**
     * Load a Uri with the given size and drawable into the ImageView
     *
     * @param context     Context
     * @param imageView   Target ImageView
     * @param size        Target width and height in pixels
     * @param placeholder Drawable passed to the request
     * @param uri         Uri to load
     */
    public static void loadUriAsBitmapWithSize(Context context, final ImageView imageView, int size, Drawable placeholder, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .c(placeholder)
                .e(size, size)
                .k()
                .a(DiskCacheStrategy.a)
                .a(imageView);
    }

    /**
     * Load a Uri with the small rounded corners transformation
     *
     * @param context     Context
     * @param imageView   Target ImageView
     * @param size        Not used
     * @param placeholder Drawable passed to the request
     * @param uri         Uri to load
     */
    public static void loadUriAsGif(Context context, final ImageView imageView, int size, Drawable placeholder, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .j()
                .b(uri)
                .c(placeholder)
                .k()
                .a(DiskCacheStrategy.a)
                .a(smallRoundedCorners) // 圆角处理
                .a(imageView);
    }


    /**
     * Load a Uri with the given drawable into the ImageView
     *
     * @param context     Context
     * @param imageView   Target ImageView
     * @param placeholder Drawable passed to the request
     * @param uri         Uri to load
     */
    public static void loadUriWithPlaceholder(Context context, final ImageView imageView, Drawable placeholder, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .c(placeholder)
                .k()
                .a(DiskCacheStrategy.a)
                .a(imageView);
    }

    /**
     * 加载图片，并切割出圆角
     *
     * @param context     Context, if the context is invalid, the image will not be loaded
     * @param imageView   Target ImageView, if the imageView is null, the image will not be loaded
     * @param placeholder Drawable passed to the request
     * @param uri         Uri to load
     */
    public static void loadUriAsBitmapRounded(Context context, ImageView imageView, Drawable placeholder, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .c(placeholder)
                .k()
                .a(DiskCacheStrategy.a)
                .a(smallRoundedCorners) // 圆角处理
                .a(imageView);
    }


    /**
     * Load a Uri as a video thumbnail into ImageView
     *
     * @param context   Context
     * @param imageView Target ImageView
     * @param uri       Uri to load
     */
    public static void loadVideoThumbnail(Context context, final ImageView imageView, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .a(DiskCacheStrategy.a)
                .a(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        applyDrawable(resource);
                    }

                    // A null resource returns early and leaves whatever the view already shows.
                    // Width and height are only logged.
                    protected void applyDrawable(@Nullable Drawable resource) {
                        if (resource == null) return;
                        LogUtils.log(TAG, "loadVideoThumbmnail,width:" + resource.getIntrinsicWidth() + ", height:" + resource.getIntrinsicHeight());
                        // This sets the drawable on the captured imageView, which is the same view
                        // the target was constructed with.
                        imageView.setImageDrawable(resource);
                    }
                })
                .j();
    }


    /**
     * Load video thumbnail from a URL string into the given ImageView.
     *
     * @param context   Context
     * @param imageView to which a thumbnail will be loaded
     * @param url       video url
     */
    public static void loadVideoThumbnailFromUrl(Context context, final ImageView imageView, String url) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(url)
                .k()
                .a(DiskCacheStrategy.a)
                .a(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        applyDrawable(resource);
                    }

                    protected void applyDrawable(@Nullable Drawable resource) {
                        if (resource == null) return;
                        LogUtils.log(TAG, "loadVideoThumbmnail,width:" + resource.getIntrinsicWidth() + ", height:" + resource.getIntrinsicHeight());
                        imageView.setImageDrawable(resource);
                    }
                })
                .j();
    }


    /**
     * 加载视频封面图
     *
     * @param context      Context, if the context is invalid, the image will not be loaded
     * @param imageView    Target ImageView, if the imageView is null, the image will not be loaded
     * @param url          Video url to load
     * @param resourceType Not used
     */
    public static void loadVideoThumbnailWithStrategy(Context context, ImageView imageView, String url, int resourceType) {
        // Unlike loadVideoThumbnail, this uses DiskCacheStrategy.c and always applies the shared
        // 4dp video cover.
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(url)
                .a(DiskCacheStrategy.c)
                .a(smallVideoCover)
                .a(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        applyDrawable(resource);
                    }

                    protected void applyDrawable(@Nullable Drawable resource) {
                        if (resource == null) return;
                        LogUtils.log(TAG, "loadVideoThumbmnail,width:" + resource.getIntrinsicWidth() + ", height:" + resource.getIntrinsicHeight());
                        imageView.setImageDrawable(resource);
                    }
                })
                .j();
    }

    /**
     * 加载视频封面图
     *
     * @param context   Context, if the context is invalid, the image will not be loaded
     * @param imageView Target ImageView, if the imageView is null, the image will not be loaded
     * @param url       Video url to load
     * @param timeOut   Value in seconds, multiplied by 1000 before it is passed to the request options
     */
    public static void loadVideoThumbnailWithTimeout(Context context, ImageView imageView, String url, long timeOut) {
        if (isInvalidContext(context) || imageView == null) return;
        // The seconds-to-milliseconds scaling has no clamp. 15 becomes 15000, a negative value
        // stays negative, and values above Long.MAX_VALUE / 1000 wrap around.
        Glide.c(context)
                .c(new RequestOptions()
                        .a(timeOut * 1000)
                        .k())
                .b(url)
                .a(DiskCacheStrategy.c)
                .a(smallVideoCover)
                .a(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        applyDrawable(resource);
                    }

                    protected void applyDrawable(@Nullable Drawable resource) {
                        if (resource == null) return;
                        LogUtils.log(TAG, "loadVideoThumbmnail,width:" + resource.getIntrinsicWidth() + ", height:" + resource.getIntrinsicHeight());
                        imageView.setImageDrawable(resource);
                    }
                })
                .j();
    }

    /**
     * Load a Uri into the ImageView
     *
     * @param context   Context
     * @param imageView Target ImageView
     * @param uri       Uri to load
     */
    public static void loadUriThumbnailSizedPlaceholder(Context context, final ImageView imageView, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .k()
                .a(DiskCacheStrategy.a)
                .a(imageView);
    }

    /**
     * Load a url into the ImageView
     *
     * @param context   Context, if the context is invalid, the image will not be loaded
     * @param imageView Target ImageView, if the imageView is null, the image will not be loaded
     * @param url       Url to load
     */
    public static void loadUrlAsBitmap(Context context, final ImageView imageView, String url) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(url)
                .k()
                .a(DiskCacheStrategy.a)
                .a(imageView);
    }

    /**
     * Load a Uri with the given target size
     *
     * @param context             Context, if the context is invalid, the image will not be loaded
     * @param imageView           Target ImageView, if the imageView is null, the image will not be loaded
     * @param targetImageWidth    Target image width
     * @param targetImageHeight   Target image height
     * @param placeholderDrawable Drawable passed to the request
     * @param uri                 Uri to load
     */
    public static void loadUriResized(Context context, final ImageView imageView, int targetImageWidth, int targetImageHeight, Drawable placeholderDrawable, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .c(placeholderDrawable)
                .e(targetImageWidth, targetImageHeight)
                .a(DiskCacheStrategy.a)
                .a(imageView);
    }

    public static void loadUrlWithPlaceholder(Context context, final ImageView imageView, String url) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(url)
                .a(R.drawable.bbj_ic_default_color)
                .c(R.drawable.bbj_ic_default_color)
                .a(DiskCacheStrategy.a)
                .a(imageView);
    }

    public static void loadUrlRoundedSmall(Context context, final ImageView imageView, String url, int rnumber) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(url)
                .a(R.drawable.bbj_item_placeholder)
                .c(R.drawable.bbj_item_placeholder)
                .a(DiskCacheStrategy.c)
                .a(smallRoundedCorners) // 圆角处理
                .a(imageView);
    }

    /**
     * Load URL with the given drawable resources to ImageView
     */
    public static void loadUrlWithSize(Context context, final ImageView imageView, String url, int placeholderRes, int errorRes) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(url)
                .a(placeholderRes)
                .c(errorRes)
                .a(DiskCacheStrategy.a);
        res.a(imageView);
    }
    public static void loadUrlIntrinsicSize(Context context, final ImageView imageView, String url) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(url)
                .a(DiskCacheStrategy.a);
        res.a(new ImageViewTarget<Drawable>(imageView) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                applyDrawable(resource);
            }

            protected void applyDrawable(@Nullable Drawable resource) {
                // A null resource leaves the current drawable in place, so a cleared request does
                // not blank the view.
                if (resource == null) return;
                // 获取图片资源宽高
                int intrinsicWidth = resource.getIntrinsicWidth();
                int intrinsicHeight = resource.getIntrinsicHeight();
                imageView.setImageDrawable(resource);
            }
        }.j());
    }
    /**
     * Load URL with the given drawable resources to ImageView
     */
    public static void loadUrlWithIntrinsicSizeAndFallback(Context context, final ImageView imageView, String url, int placeholderRes, int errorRes) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(url)
                .a(DiskCacheStrategy.a)
                .a(placeholderRes)
                .c(errorRes);
        res.a(new ImageViewTarget<Drawable>(imageView) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                applyDrawable(resource);
            }

            protected void applyDrawable(@Nullable Drawable resource) {
                if (resource == null) return;
                // 获取图片资源宽高
                int intrinsicWidth = resource.getIntrinsicWidth();
                int intrinsicHeight = resource.getIntrinsicHeight();
                imageView.setImageDrawable(resource);
            }
        }.j());
    }

    /**
     * Load a URL into the provided ImageView.
     */
    public static void loadUrlWithCenterCrop(Context context, final ImageView imageView, String url, int placeholderRes, int errorRes) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(url)
                .a(RequestOptions.d())
                .a(placeholderRes)
                .c(errorRes)
                .a(DiskCacheStrategy.a);
        res.a(new ImageViewTarget<Drawable>(imageView) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                applyDrawable(resource);
            }

            protected void applyDrawable(@Nullable Drawable resource) {
                if (resource == null) return;
                // 获取图片资源宽高
                int intrinsicWidth = resource.getIntrinsicWidth();
                int intrinsicHeight = resource.getIntrinsicHeight();
                imageView.setImageDrawable(resource);
            }
        }.j());
    }
    /**
     * Load a Resource [id] into the provided ImageView.
     */
    public static void loadResourceIdWithSize(Context context, final ImageView imageView, int resid, int placeholderRes, int errorRes) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(resid)
                .a(RequestOptions.d())
                .a(placeholderRes)
                .c(errorRes)
                .a(DiskCacheStrategy.a);
        res.a(new ImageViewTarget<Drawable>(imageView) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                applyDrawable(resource);
            }

            protected void applyDrawable(@Nullable Drawable resource) {
                if (resource == null) return;
                // 获取图片资源宽高
                int intrinsicWidth = resource.getIntrinsicWidth();
                int intrinsicHeight = resource.getIntrinsicHeight();
                imageView.setImageDrawable(resource);
            }
        }.j());
    }




    /**
     * Load a URL into the provided ImageView.
     */
    public static void loadUrlWithSizeRoundedSkip(Context context, final ImageView imageView, String url, int placeholderRes, int errorRes) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(url)
                .a(RequestOptions.d())
                .a(placeholderRes)
                .d(true)
                .a(DiskCacheStrategy.b)
                .c(errorRes);
        res.a(new ImageViewTarget<Drawable>(imageView) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                applyDrawable(resource);
            }

            protected void applyDrawable(@Nullable Drawable resource) {
                // Null is skipped here as well, so the view keeps its previous content.
                if (resource == null) return;
                imageView.setImageDrawable(resource);
            }
        }.j());
    }

    /**
     * Load a user avatar with a standard fallback drawable.
     */
    public static void loadUserAvatar(Context context, final ImageView imageView, String avatarUrl) {
        loadUrlWithCenterCrop(context, imageView, avatarUrl,
                R.drawable.bbj_mine_photo,
                R.drawable.bbj_mine_photo);
    }

    /**
     * Callback for {@link #loadUrlWithListener}.
     */
    public interface GlideLoadListener {
        void onSuccess(Drawable resource);
        void onFailure(Drawable errorDrawable);
    }

    public static void loadUrlWithListener(Context context, final String url, final GlideLoadListener loadListener) {
        // Only the context is checked, since no view is involved. A null listener still lets the
        // request run, and its result is simply dropped.
        if (isInvalidContext(context)) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(url)
                .a(R.drawable.bbj_ic_default_color)
                .c(R.drawable.bbj_ic_default_color)
                .a(DiskCacheStrategy.a);
        // CustomTarget holds no view, so the drawable reaches the caller only through the
        // listener.
        res.a(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable bitmap, @Nullable Transition<? super Drawable> transition) {
                // The listener is checked on each callback rather than once up front.
                if (loadListener != null) {
                    loadListener.onSuccess(bitmap);
                }
            }

            // This override is required. The target stores no reference to any drawable, so there
            // is nothing to release.
            @Override
            public void a(@Nullable Drawable placeholder) {
                // Nothing
            }

            @Override
            public void c(@Nullable Drawable errorDrawable) {
                // The superclass handler runs before the listener hears of the failure.
                super.c(errorDrawable);
                if (loadListener != null) {
                    loadListener.onFailure(errorDrawable);
                }
            }
        });
    }


    public static void loadUrlWithSizeSame(Context context, final ImageView imageView, String url, int placeholderRes) {
        if (isInvalidContext(context) || imageView == null) return;

        RequestBuilder<Drawable> res = Glide.c(context)
                .b(url)
                .a(placeholderRes)
                .c(placeholderRes)
                .a(DiskCacheStrategy.a);

        res.a(imageView);
    }



    public static void loadVideoFrameAtTime(Context context, ImageView ivCover, String url, long l) {
        if (isInvalidContext(context) || ivCover == null) return;
        // Negative times are clamped to 0 before scaling, so -1 and 0 request the same frame.
        long frameTimeMicros = l < 0 ? 0 : l;
        // Scaling by 1000 gives the value named micros: 2500 becomes 2,500,000, and -40 becomes 0.
        // Inputs above Long.MAX_VALUE / 1000 wrap to negative after the clamp.
        frameTimeMicros *= 1000;
        RequestOptions requestOptions = new RequestOptions().a(frameTimeMicros);
        // Both dimensions are passed as Target.SIZE_ORIGINAL, Glide's marker for the source's own
        // size. The shared 4dp video cover is always applied.
        Glide.c(context)
                .j()
                .b(url)
                .a(requestOptions)
                .a(R.drawable.bbj_item_placeholder)
                .c(R.drawable.bbj_item_placeholder)
                .a(DiskCacheStrategy.c)
                .e(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .r()
                .a(smallVideoCover)
                .a(ivCover);
    }

    public static void loadUrlWithTransformation(
            Context context,
            ImageView imageView,
            String url,
            BitmapTransformation bitmapTransformation) {
        if (isInvalidContext(context) || imageView == null) return;
        // This is the same chain as loadVideoFrameAtTime, minus the frame time, with the caller's
        // transformation in place of the video cover.
        Glide.c(context)
                .j()
                .b(url)
                .a(R.drawable.bbj_item_placeholder)
                .c(R.drawable.bbj_item_placeholder)
                .a(DiskCacheStrategy.c)
                .e(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .r()
                .a(bitmapTransformation)
                .a(imageView);
    }


    /**
     * This always uses the shared 4dp corners, with the cache strategy chosen by
     * loadUrlWithStrategyAndTransformation.
     */
    public static void loadUrlWithDefaultRounded(Context context, ImageView imageView, String url, int h, int w) {
        loadUrlWithStrategyAndTransformation(context, imageView, url, smallRoundedCorners);
    }


    public static void loadUrlWithStrategyAndTransformation(
            Context context,
            ImageView imageView,
            String url,
            BitmapTransformation bitmapTransformation) {
        if (isInvalidContext(context) || imageView == null) return;
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.b;
        // Urls that ImageUrlUtil.isLocal accepts use DiskCacheStrategy.c. Everything else keeps b.
        if (ImageUrlUtil.isLocal(url)) {
            diskCacheStrategy = DiskCacheStrategy.c;
        }
        Glide.c(context)
                .b(url)
                .a(R.drawable.bbj_item_placeholder)
                .c(R.drawable.bbj_item_placeholder)
                .a(diskCacheStrategy)
                .a(bitmapTransformation)
                .a(imageView);
    }
    /**
     * This differs from loadUrlWithLargeCorners only in radius: 4dp here, 8dp there.
     */
    public static void loadUrlWithSmallCorners(Context context, ImageView imageView, String url, int h) {
        loadCustomTransformed(context, imageView, url, false, h, smallRoundedCorners);
    }
    public static void loadUrlWithLargeCorners(Context context, ImageView imageView, String url, int h) {
        loadCustomTransformed(context, imageView, url, false, h, largeRoundedCorners);
    }

    /**
     * The cache strategy is chosen the same way as in loadUrlWithStrategyAndTransformation. The
     * request model here, though, is a VideoThumbnailModel built from url and h rather than the
     * url string itself.
     */
    private static void loadCustomTransformed(Context context, ImageView imageView, String url, boolean skipMemoryCache, int h, BitmapTransformation bitmapTransformation) {
        if (isInvalidContext(context) || imageView == null) return;
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.b;
        if (ImageUrlUtil.isLocal(url)) {
            diskCacheStrategy = DiskCacheStrategy.c;
        }
        Glide.c(context)
                .b(new VideoThumbnailModel(url, h))
                .a(R.drawable.bbj_item_placeholder)
                .c(R.drawable.bbj_item_placeholder)
                .a(diskCacheStrategy)
                .a(bitmapTransformation)
                .a(imageView);
    }

    /**
     * Basic Glide loader that takes URL, width, height and a drawable resource
     */
    public static void loadUrlWithSizeAndResId(Context context, final ImageView imageView, int targetImageWidth, int targetImageHeight, String imageUrl, int defaultDrawableId) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(imageUrl)
                .e(targetImageWidth, targetImageHeight)
                .a(defaultDrawableId)
                .c(defaultDrawableId)
                .a(DiskCacheStrategy.a);
        res.a(imageView);
    }
    /**
     * Basic Glide loader that takes URL, width and height with the default drawable
     */
    public static void loadUrlWithSizeAndDefault(Context context, final ImageView imageView, int targetImageWidth, int targetImageHeight, String imageUrl) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(imageUrl)
                .e(targetImageWidth, targetImageHeight)
                .a(R.drawable.bbj_ic_default_color)
                .c(R.drawable.bbj_ic_default_color)
                .a(DiskCacheStrategy.a);
        res.a(imageView);
    }

    public static void loadResourceWithSizeDefault(Context context, final ImageView imageView, int targetImageWidth, int targetImageHeight, int imageDefault) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(imageDefault)
                .e(targetImageWidth, targetImageHeight)
                .a(R.drawable.bbj_ic_default_color)
                .c(R.drawable.bbj_ic_default_color)
                .a(DiskCacheStrategy.a);
        res.a(imageView);
    }

    public static void loadResourceIdAtSize(Context context, final ImageView imageView, int resId, int size) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(resId)
                .a(size)
                .c(size)
                .a(DiskCacheStrategy.a);
        res.a(imageView);
    }

    public static void loadResourceId(Context context, final ImageView imageView, int resid) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(resid)
                .a(R.drawable.bbj_ic_default_color)
                .c(R.drawable.bbj_ic_default_color)
                .a(DiskCacheStrategy.a);
        res.a(imageView);
    }

    /**
     * Load a Uri into ImageView with the given drawable resource.
     */
    public static void loadUriWithResId(Context context, final ImageView imageView, Uri uri, int defaultDrawableId) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(uri)
                .a(defaultDrawableId)
                .c(defaultDrawableId)
                .a(DiskCacheStrategy.a);
        res.a(imageView);
    }
    public static void loadUriWithDefault(Context context, final ImageView imageView, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(uri)
                .a(R.drawable.bbj_ic_default_color)
                .c(R.drawable.bbj_ic_default_color)
                .a(DiskCacheStrategy.a);
        res.a(imageView);
    }

    /**
     * Load a Uri into ImageView with specified width and height (px) and a drawable resource.
     */
    public static void loadUriWithSizeAndRes(Context context, final ImageView imageView, int targetImageWidth, int targetImageHeight, Uri uri, int defaultDrawableId) {
        if (isInvalidContext(context) || imageView == null) return;
        RequestBuilder<Drawable> res = Glide.c(context)
                .b(uri)
                .e(targetImageWidth, targetImageHeight)
                .a(defaultDrawableId)
                .c(defaultDrawableId)
                .a(DiskCacheStrategy.a);
        res.a(imageView);
    }


    /**
     * Unlike loadUriSizedCenter, this adds the call to m and uses DiskCacheStrategy.b instead of
     * a.
     */
    public static void loadUriThumbnailSized(Context context, final ImageView imageView, int targetImageWidth, int targetImageHeight, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .e(targetImageWidth, targetImageHeight)
                .m()
                .a(DiskCacheStrategy.b)
                .a(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadUriWithSizeRounded(Context context, final ImageView imageView, int targetImageWidth, int targetImageHeight, Uri uri, int rnumber) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .e(targetImageWidth, targetImageHeight)
                .a(DiskCacheStrategy.c)
                .a(smallRoundedCorners) // 圆角处理
                .a(imageView);
    }

    public static void loadUrlWithSizeRounded(Context context, final ImageView imageView, int targetImageWidth, int targetImageHeight, String url, int rnumber) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(url)
                .e(targetImageWidth, targetImageHeight)
                .a(DiskCacheStrategy.c)
                .a(smallRoundedCorners) // 圆角处理
                .a(imageView);
    }

    public static void loadResourceWithSizeRounded(Context context, final ImageView imageView, int targetImageWidth, int targetImageHeight, int resid, int rnumber) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(resid)
                .e(targetImageWidth, targetImageHeight)
                .a(DiskCacheStrategy.c)
                .a(smallRoundedCorners) // 圆角处理
                .a(imageView);
    }

    /**
     * Load a URL into ImageView with specified size, rounded corners and a drawable.
     *
     * @param context     Context
     * @param imageView   Target ImageView
     * @param width       Target width in pixels
     * @param height      Target height in pixels
     * @param url         Url to load
     * @param rnumberDp   Rounded corner radius in dp
     * @param placeholder Drawable passed to the request
     */
    public static void loadUrlRoundedWithPlaceholder(Context context, final ImageView imageView, int width, int height, String url, int rnumberDp, Drawable placeholder) {
        // A new transformation is built on every call, with rnumberDp converted through the
        // application context instead of this caller's context. The shared static radii are not
        // used.
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(url)
                .e(width, height)
                .m()
                .a(DiskCacheStrategy.c)
                .a(new GlideRoundedCornersTransform(DisplayUtils.dpToPx(AppContextHolder.getContext(), rnumberDp), GlideRoundedCornersTransform.CornerType.ALL, false)) // 圆角处理
                .c(placeholder)
                .e(placeholder)
                .a(imageView);
    }

    /**
     * Load a Resource [id] into ImageView with specified size, rounded corners and a drawable.
     *
     * @param context     Context
     * @param imageView   Target ImageView
     * @param width       Target width in pixels
     * @param height      Target height in pixels
     * @param id          Resource id
     * @param rnumberDp   Rounded corner radius in dp
     * @param placeholder Drawable passed to the request
     */
    public static void loadResourceRoundedWithPlaceholder(Context context, final ImageView imageView, int width, int height, int id, int rnumberDp, Drawable placeholder) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(id)
                .e(width, height)
                .m()
                .a(DiskCacheStrategy.c)
                .a(new GlideRoundedCornersTransform(DisplayUtils.dpToPx(AppContextHolder.getContext(), rnumberDp), GlideRoundedCornersTransform.CornerType.ALL, false)) // 圆角处理
                .c(placeholder)
                .e(placeholder)
                .a(imageView);
    }

    /**
     * Load a Uri into ImageView with specified width and height.
     *
     * @param context     Context
     * @param imageView   Target ImageView
     * @param imageWidth  Target image width in pixels
     * @param imageHeight Target image height in pixels
     * @param uri         Uri to load
     */
    public static void loadUriSizedCenter(Context context, final ImageView imageView, int imageWidth, int imageHeight, Uri uri) {
        if (isInvalidContext(context) || imageView == null) return;
        Glide.c(context)
                .b(uri)
                .e(imageWidth, imageHeight)
                .a(DiskCacheStrategy.a)
                .a(imageView);
    }

    /**
     * 生成 Glide 缓存键
     *
     * @param url 原始图片 URL
     * @param w   目标宽度
     * @param h   目标高度
     * @return 生成的缓存键（带 .0 后缀），失败时返回空字符串
     */
    private static String buildCacheKey(String url, int w, int h) {
        // Width then height are packed as two 4-byte big-endian ints, 8 bytes in all. For w=100
        // and h=200 the bytes are 00 00 00 64 00 00 00 C8. Swapping w and h gives different bytes
        // and therefore a different key.
        byte[] rawOriginalKey = ByteBuffer.allocate(4 + 4).putInt(w).putInt(h).array();
        try {
            // The digest is fed in a fixed order: the call below, the url, the size bytes, then
            // the fixed strings. Reordering, adding or dropping any update changes the resulting
            // key, and hasCachedKey then checks a name that nothing else produced.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            com.bumptech.glide.c.b_2.a().a(digest);
            // url must be non-null. A null throws NullPointerException here, and neither catch
            // below handles it.
            digest.update(url.getBytes("UTF-8"));
            digest.update(rawOriginalKey);
            digest.update("".getBytes("UTF-8"));
            digest.update("ImageVideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap".getBytes("UTF-8"));
            digest.update("FitCenter.com.bumptech.glide.load.resource.bitmap".getBytes("UTF-8"));
            digest.update("BitmapEncoder.com.bumptech.glide.load.resource.bitmap".getBytes("UTF-8"));
            digest.update("".getBytes("UTF-8"));
            // The ".0" suffix is part of the returned key. The whole string, suffix included, is
            // what hasCachedKey checks.
            String safeKey = com.bumptech.glide.util.k.a(digest.digest()) + ".0";
            return safeKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This line is reached only when SHA-256 or UTF-8 is unavailable. The empty string is
        // returned instead of an exception being thrown.
        return "";
    }

    /**
     * Check the cache key built for the given URL and size.
     *
     * @param url the source image URL
     * @param w   target width in pixels
     * @param h   target height in pixels
     * @return result of the storage check for the built key
     */
    public static boolean hasCachedKey(String url, int w, int h) {
        // The key uses exactly the w and h passed in, so a size that differs by one pixel produces
        // another key.
        String builtSafeKey = buildCacheKey(url, w, h);
        // This returns whatever StorageUtils.exists reports. When key building fails, the empty
        // key is what gets checked.
        return StorageUtils.exists(builtSafeKey);
    }

    /**
     * Clear Glide memory cache.
     */
    public static void clearMemoryCache(Context context) {
        // The cache helpers skip isInvalidContext, so any context, including a destroyed Activity,
        // goes straight to Glide.b.
        Glide.b(context).g();
    }

    /**
     * Clear Glide disk cache.
     */
    public static void clearDiskCache(Context context) {
        Glide.b(context).h();
    }

    /**
     * Clear both memory and disk cache.
     */
    public static void clearAllCaches(Context context) {
        // Memory is cleared first. If the disk call throws, the memory cache has already been
        // cleared.
        clearMemoryCache(context);
        clearDiskCache(context);
    }

    /**
     * Pause all pending image requests for the current context.
     */
    public static void pauseRequests(Context context) {
        // Unlike the loaders, pause and resume also skip isInvalidContext, so the context goes
        // straight to Glide.c.
        Glide.c(context).e();
    }

    /**
     * Resume previously paused requests.
     */
    public static void resumeRequests(Context context) {
        Glide.c(context).b();
    }
}
