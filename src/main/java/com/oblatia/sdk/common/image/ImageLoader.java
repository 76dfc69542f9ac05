/*
 * Singleton entry point to a Fresco-based image stack: initialize builds an OkHttp-backed pipeline
 * config, passes it to FrescoPainter.init and registers ActivityTracker on the application's
 * lifecycle, while getInstance also fetches the shared FrescoImageLoader helper. Loads without a
 * view go through loadImage to FrescoPainter as a resized show or a prefetch, with a HEIC branch,
 * and loads into a DraweeHolder go through loadImageFromPainter or loadCachedImage to the helper.
 * Every URL first passes through processUrl, which applies the optional CacheKeyGenerator. The
 * activity and window managers are fetched by building a JoinPoint and handing a closure to the
 * AspectjUtil aspect, the closure ending in context.getSystemService. Most load paths print and
 * swallow exceptions rather than throw.
 */
package com.oblatia.sdk.common.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;
import com.oblatia.app.aspectj.AspectjUtil;
import com.quavolix.frescopainter.CacheFlags;
import com.quavolix.frescopainter.DraweeHolder;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.LoadCallback;
import com.oblatia.sdk.common.image.fresco.FrescoImageLoader;
import com.oblatia.sdk.common.image.key.CacheKey;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Interceptor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 图片加载器
 *
 * 使用方式:可使用ImageLoader提供的静态入口
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";
    public static final String PLACEHOLDER_KEY = "defalutholder";
    public static final String PLACEHOLDER_DRAWABLE_KEY = "defalutholder_drawable";
    public static final String FORBIDDEN_MODIFY_URL_KEY = "forbidenModifyUrl";
    private static final String DISK_CACHE_NAME = "image_base_cache";// 大磁盘缓存
    private static final String SMALL_DISK_CACHE_NAME = "image_base_small_cache";// 小磁盘缓存

    /**
     * Created lazily by getInstance, which is synchronized on the class; the constructor is
     * private, so this is the only instance.
     */
    private static ImageLoader instance;
    /**
     * Filled by getInstance on its first call; loadImageFromPainter and loadCachedImage report a
     * null helper to the listener as a failure.
     */
    private static FrescoImageLoader imageHelper;

    // 切面织入的 getSystemService 调用点
    private static JoinPoint.StaticPart activityServicePart;
    /**
     * Both static parts are built once by the static initializer; each call site then makes a
     * fresh JoinPoint from its part with this loader, the context and the service name.
     */
    private static JoinPoint.StaticPart windowServicePart;

    static {
        // Runs at class initialization, before any method of this class can run, so initPipeline
        // and isWideColorGamut always find both parts set.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ImageLoader.java", ImageLoader.class);
        activityServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 154);
        windowServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 185);
    }

    /**
     * Null until setUrlProcessor is called; while null, processUrl hands URLs back unchanged.
     */
    private CacheKeyGenerator urlProcessor;//适配缓存时key生成

    /**
     * While this is null, getCallbacks returns a new empty list on each call, so items added to
     * that result are not kept.
     */
    private ArrayList<MemoryTrimmableWrapper> callbacks;
    public ArrayList<MemoryTrimmableWrapper> getCallbacks() {
        if (callbacks == null) {
            return new ArrayList<>();
        }
        return callbacks;
    }

    /**
     * 是否启用图片转码（SimpleImageTranscoderFactory）
     */
    private static boolean imageTranscoderEnabled = false;

    public static boolean isImageTranscoderEnabled() {
        return imageTranscoderEnabled;
    }

    /**
     * The flag is read only inside initPipeline, so it takes effect only when set before
     * initialize; changing it later does not touch an already built pipeline.
     */
    public static void setImageTranscoderEnabled(boolean imageTranscoderEnabled) {
        ImageLoader.imageTranscoderEnabled = imageTranscoderEnabled;
    }

    /**
     * Same as the three-argument form with a null interceptor, which is then what
     * HttpClientProvider.getClient receives.
     */
    public static synchronized void initialize(Context context, boolean injectedFresco) {
        initialize(context, injectedFresco, null);
    }

    /**
     * Static and synchronized on the class, so concurrent calls run one after another; each call
     * empties the cache-key list and builds and initializes the pipeline again.
     */
    public static synchronized void initialize(Context context, boolean injectedFresco, Interceptor okHttpClient) {
        getInstance().initFresco(context, injectedFresco, okHttpClient);
    }

    /**
     * A null interceptor or a missing helper makes this a no-op; otherwise the helper's
     * setInterceptor receives it.
     */
    public void addInterceptor(FrescoPainterDraweeInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        if (imageHelper == null) {
            return;
        }
        imageHelper.setInterceptor(interceptor);
    }

    /**
     * Both fields are set here on first call, so any caller holding an instance from this method
     * also has imageHelper assigned.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        if (imageHelper == null) {
            imageHelper = FrescoImageLoader.getInstance();
        }
        return instance;
    }


    /**
     * Cache keys registered through addListener; null until initFresco creates the list, and
     * emptied on every later initialize.
     */
    private List<CacheKey> listeners;

    private ImageLoader() {
    }

    /**
     * 此方法可以同时初始化Fresco框架
     *
     * @param context
     * @param injectedFresco
     */
    private void initFresco(final Context context, boolean injectedFresco, Interceptor okHttpClient) {
        // Exceptions from pipeline setup or lifecycle registration are printed and the method
        // returns normally; an Error rethrown by initPipeline is not an Exception, so it leaves
        // initialize.
        try {
            if (listeners == null) {
                listeners = new ArrayList<CacheKey>();
            } else {
                listeners.clear();
            }
            // Pipeline setup runs before lifecycle registration, so a failure in it skips
            // registerLifecycle as well.
            initPipeline(context, okHttpClient);
            ActivityTracker.getInstance().registerLifecycle(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化 pipeline
     */
    private void initPipeline(Context context, Interceptor okHttpClient) {
        // Any Throwable in the block, checked or not, is rethrown unchanged through sneakyThrow,
        // so the method needs no throws clause and initFresco's catch of Exception still sees
        // checked failures.
        try {
            // 通过切面代理 getSystemService 调用
            JoinPoint joinPoint = Factory.makeJP(activityServicePart, this, context, Context.ACTIVITY_SERVICE);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] state = {this, context, Context.ACTIVITY_SERVICE, joinPoint};
            // 获取可用内存的限制
            long maxMemory = ((ActivityManager) aspectjUtil.location(new ActivityServiceClosure(state)
                    .linkClosureAndJoinPoint(4112))).getMemoryClass()*1024*1024;
            maxMemory = Math.min(maxMemory, Integer.MAX_VALUE);
            LogUtil.d(TAG, "system max memory : " + maxMemory);
            final ImagePipelineConfig config;
            // With transcoding on, SimpleImageTranscoderFactory gets 2048 as its maximum bitmap
            // size; both branches enable downsampling and use the OkHttp client from
            // HttpClientProvider.
            if(isImageTranscoderEnabled()){
                config = OkHttpImagePipelineConfigFactory
                        .newBuilder(context, HttpClientProvider.getClient(context, okHttpClient))
                        .setDownsampleEnabled(true)
                        .setImageTranscoderFactory(new SimpleImageTranscoderFactory(2048))
                        .build();
            }else{
                config = OkHttpImagePipelineConfigFactory
                        .newBuilder(context, HttpClientProvider.getClient(context, okHttpClient))
                        .setDownsampleEnabled(true)
                        .build();
            }
            // Measures how long FrescoPainter.init takes and logs it in milliseconds.
            long timeInit = System.currentTimeMillis();
            FrescoPainter.init(context, config);
            long timeInitEnd = System.currentTimeMillis();
            LogUtil.d(TAG, "==>FrescoPainter.initialize 耗时：" + (timeInitEnd - timeInit));
        } catch (Throwable thrown) {
            // 切面调用可能抛出Throwable，原样抛出
            throw sneakyThrow(thrown);
        }
    }

    /**
     * this function will be called by hook,
     * @param loader
     * @param context
     * @param name
     * @param joinPoint
     * @return
     */
    static final Object getActivityService(ImageLoader loader, Context context, String name, JoinPoint joinPoint){
        // Reached through ActivityServiceClosure.run; only context and name decide the result.
        return context.getSystemService(name);
    }


    /**
     * this function will be called by hook,
     * @param loader
     * @param context
     * @param name
     * @param joinPoint
     * @return
     */
    static final Object getWindowService(ImageLoader loader, Context context, String name, JoinPoint joinPoint){
        // Reached through WindowServiceClosure.run; only context and name decide the result.
        return context.getSystemService(name);
    }

    /**
     * 广色域信息
     * **/
    public boolean isWideColorGamut(Context context) throws Throwable {

        // Returns true only when a window manager is obtained, the device runs API 26 (O) or
        // newer, and the default display reports a wide color gamut; a null manager or any
        // Exception yields false.
        try {
            JoinPoint joinPoint = Factory.makeJP(windowServicePart, this, context, Context.WINDOW_SERVICE);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] state = {this, context, Context.WINDOW_SERVICE, joinPoint};
            WindowManager windowManager = (WindowManager) aspectjUtil
                    .location(new WindowServiceClosure(state).linkClosureAndJoinPoint(4112));
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                // The SDK check comes first so that Display.isWideColorGamut, which exists only
                // from API 26, is never called on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && display.isWideColorGamut()) {
                    //支持广色域
                    LogUtil.i(TAG, "支持广色域");
                    return true;
                } else {
                    //不支持广色域
                    LogUtil.i(TAG, "不支持广色域");
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap, choosing RGB_565 for an opaque
     * drawable and ARGB_8888 otherwise; a 100x50 opaque drawable yields a 100x50 RGB_565 bitmap. A
     * drawable without an intrinsic size reports -1, and createBitmap rejects that size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * 请求获取静态图片
     *  @param context
     * @param url
     * @param imageOptions 参数信息
     * @param listener
     */
    public void loadImage(final Context context, String url, ImageOptions imageOptions, final com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {

        // Null options end the call without telling the listener, whereas an empty URL is reported
        // through onFail with an empty message.
        if (imageOptions == null) {
            return;
        }

        try {
            if (StringUtils.isEmpty(url)) {
                if (null != listener) {
                    listener.onFail(url, "");
                }
                return;
            }

            //统一处理url
            url = processUrl(url, imageOptions);
            //heic图片解码
            if (ImageHeicLoader.getInstance().shouldDecode(url)) {
                ImageHeicLoader.getInstance().loadInto(context,null, url, imageOptions, listener);
                return;
            }

            if (url != null && !url.startsWith("http") && !url.startsWith("content://")) {
                url = "file://" + url;
            }
            CacheFlags flags = new CacheFlags();
            flags.setMemoryCacheEnabled(imageOptions == null ? false : imageOptions.decodeOnly);
            flags.setDiskCacheEnabled(imageOptions == null ? false : imageOptions.getCancelled());
            // Only when both resource ids are positive does the request go through showResized;
            // otherwise it is a prefetch with the same callback mapping.
            if (imageOptions.errorResId > 0 && imageOptions.placeholderResId > 0) {
                ResizeOptions resizeOptions = new ResizeOptions(imageOptions.errorResId,
                        imageOptions.placeholderResId, imageOptions.maxDimension);
                FrescoPainter.getInstance().showResized(url, flags, resizeOptions, new LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Each listener call is wrapped so an exception from caller code is
                        // printed instead of propagating into FrescoPainter's callback; onSuccess
                        // passes null first, then the bitmap and the URL.
                        try {//拦截异常，防止业务方处理时抛异常
                            if (null != listener) {
                                listener.onSuccess(null, bitmap, url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable error) {
                        try {//拦截异常，防止业务方处理时抛异常
                            if (null != listener) {
                                listener.onFail(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSize(String url, int progress, int totalSize) {
                        try {//拦截异常，防止业务方处理时抛异常
                            if (null != listener) {
                                // The painter reports (progress, totalSize), but the listener is
                                // called with totalSize first and progress second.
                                listener.onProgress(totalSize, progress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Same mapping as the resized branch: onSuccess with null first, onFail with only
                // the URL, onProgress with the total before the progress.
                FrescoPainter.getInstance().prefetch(url, flags, new LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        try {//拦截异常，防止业务方处理时抛异常
                            if (null != listener) {
                                listener.onSuccess(null, bitmap, url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable error) {
                        try {//拦截异常，防止业务方处理时抛异常
                            if (null != listener) {
                                listener.onFail(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSize(String url, int progress, int totalSize) {
                        try {//拦截异常，防止业务方处理时抛异常
                            if (null != listener) {
                                listener.onProgress(totalSize, progress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求获取静态图片
     *
     * @param context
     * @param resId
     * @param imageOptions 参数信息
     * @param listener
     */
    public void loadImageById(final Context context, int resId, final ImageOptions imageOptions, final com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        // Null options return silently; the resource id goes to prefetchResource unchecked. Unlike
        // loadImage, no try block surrounds the prefetch call, so its exceptions reach the caller.
        if (imageOptions == null) {
            return;
        }
        CacheFlags flags = new CacheFlags();
        flags.setMemoryCacheEnabled(imageOptions == null ? false : imageOptions.decodeOnly);
        flags.setDiskCacheEnabled(imageOptions == null ? false : imageOptions.getCancelled());
        FrescoPainter.getInstance().prefetchResource(resId, flags, new LoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                try {//拦截异常，防止业务方处理时抛异常
                    if (null != listener) {
                        listener.onSuccess(null, bitmap, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String url, Throwable error) {
                try {//拦截异常，防止业务方处理时抛异常
                    if (null != listener) {
                        listener.onFail(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSize(String url, int progress, int totalSize) {
                try {//拦截异常，防止业务方处理时抛异常
                    if (null != listener) {
                        listener.onProgress(totalSize, progress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载图片到holder中
     *
     * @param context
     * @param holder
     * @param url
     * @param imageOptions：
     * @param listener                    可以为空，为空时不通知结果
     */
    /** Loads the image at url without a view; the listener gets the bitmap. */
    public void displayImage(Context context, String url, ImageOptions options,
                             com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        // ImageLoadOptions are replaced by their toImageOptions() result, other non-null options
        // get resolveImages() in place, and null is passed on for loadImage to drop without a
        // callback.
        if (options instanceof ImageLoadOptions) {
            options = ((ImageLoadOptions) options).toImageOptions();
        } else if (options != null) {
            options.resolveImages();
        }
        loadImage(context, url, options, listener);
    }

    /**
     * Alias of the view-less displayImage, with the same arguments.
     */
    public void loadUrl(Context context, String url, ImageOptions options,
                        com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        displayImage(context, url, options, listener);
    }

    /**
     * Shows the image at url in the view, with the options (ImageLoadOptions read through
     * toImageOptions); the listener, when given, hears the result.
     */
    public void displayImage(Context context, DraweeHolder holder, String url, ImageOptions options,
                             com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        // Same option handling as the view-less overload, then loadImageFromPainter, which reports
        // null options to the listener as a failure.
        if (options instanceof ImageLoadOptions) {
            options = ((ImageLoadOptions) options).toImageOptions();
        } else if (options != null) {
            options.resolveImages();
        }
        loadImageFromPainter(context, holder, url, options, listener);
    }

    /**
     * display, load and the holder overload of loadImage each forward their arguments unchanged to
     * the holder overload of displayImage.
     */
    public void display(Context context, DraweeHolder holder, String url, ImageOptions options,
                        com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        displayImage(context, holder, url, options, listener);
    }

    public void load(Context context, DraweeHolder holder, String url, ImageOptions options,
                     com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        displayImage(context, holder, url, options, listener);
    }

    public void loadImage(Context context, DraweeHolder holder, String url, ImageOptions options,
                          com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        displayImage(context, holder, url, options, listener);
    }

    /** Shows a drawable resource in the view. */
    public void displayResource(Context context, DraweeHolder holder, int resId, ImageOptions options,
                                com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        // Options are normalized the same way, then loadResourceImage, which drops invalid input
        // without notifying the listener.
        if (options instanceof ImageLoadOptions) {
            options = ((ImageLoadOptions) options).toImageOptions();
        } else if (options != null) {
            options.resolveImages();
        }
        loadResourceImage(context, holder, resId, options, listener);
    }

    public void loadImageFromPainter(Context context, DraweeHolder holder, String url,
                               ImageOptions imageOptions, final com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        try {
            // A null URL becomes "" so that failure reports and processUrl always receive a
            // non-null string.
            url = url == null ? "" : url;
            if (context == null || holder == null) {
                if (listener != null) {
                    listener.onFail(url, "");
                }
                return;
            }
            if (imageOptions == null || imageHelper == null) {
                if (listener != null) {
                    listener.onFail(url, "");
                }
                return;
            }
            String processedUrl = processUrl(url, imageOptions);
            imageHelper.loadUrl(context, holder, processedUrl, imageOptions, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片资源到holder中
     *
     * @param context
     * @param holder
     * @param resId    图片资源
     * @param options
     * @param listener 可以为空，为空时不通知结果
     */
    public void loadResourceImage(Context context, DraweeHolder holder,
                                  int resId, ImageOptions options, final com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        // Any invalid argument, including a resId of 0 or below, returns without calling the
        // listener, even when one is given.
        if (context == null || holder == null || resId <= 0 || options == null || imageHelper == null) {
            return;
        }

        imageHelper.loadResourceId(context, holder, resId, options, listener);
    }

    /**
     * Removing an equal key before adding moves it to the end, so the list keeps one entry per
     * equal key in order of last registration; keys passed before initialize are dropped because
     * the list is still null.
     */
    public void addListener(CacheKey responseKey) {
        if (listeners == null || responseKey == null) {
            return;
        }

        if (listeners.contains(responseKey)) {
            listeners.remove(responseKey);
        }
        listeners.add(responseKey);
    }

    /**
     * Writes the given URL into every registered key through setKey, in list order.
     */
    private void notifyListeners(String url) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        Iterator<CacheKey> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            CacheKey next = iterator.next();
            next.setKey(url);
        }
    }

    /**
     * 加载已缓存的图片到holder中
     * <p>
     *
     * @param context
     * @param holder
     * @param url
     * @param imageOptions
     * @param listener                    可以为空，为空时不通知结果
     */
    public void loadCachedImage(final Context context, final DraweeHolder holder, String url,
                                final ImageOptions imageOptions,
                                final com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener listener) {
        try {
            // Same guards and failure reports as loadImageFromPainter; after processUrl, a HEIC
            // URL goes to ImageHeicLoader with the holder and any other URL to the helper's
            // preload.
            url = url == null ? "" : url;
            if (context == null || holder == null) {
                if (listener != null)
                    listener.onFail(url, "");
                return;
            }

            if (imageOptions == null || imageHelper == null) {
                if (listener != null)
                    listener.onFail(url, "");
                return;
            }
            String processedUrl = processUrl(url, imageOptions);
            if (ImageHeicLoader.getInstance().shouldDecode(processedUrl)) {
                ImageHeicLoader.getInstance().loadInto(context,holder, processedUrl, imageOptions, listener);
                return;
            }
            imageHelper.preload(context, holder, processedUrl, imageOptions, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUrlProcessor(CacheKeyGenerator urlProcessor) {
        this.urlProcessor = urlProcessor;
    }

    /**
     * With no generator, processUrl("a.jpg", opts) returns "a.jpg"; with one set, its generateKey
     * result replaces the URL in loadImage, loadImageFromPainter and loadCachedImage.
     */
    public String processUrl(String url, ImageOptions imageOptions) {
        if(urlProcessor != null){
            return urlProcessor.generateKey(url, imageOptions);
        }
        return url;
    }

    /**
     * @param context  页面
     * @param tag  请求标记
     */
    public void pauseRequests(Context context, Object tag) {

        imageHelper.cancel(context, tag);
    }

    /**
     * @param context  页面
     * @param tag  请求标记
     */
    public void resumeRequests(Context context, Object tag) {

        imageHelper.release(context, tag);

    }

    public void cancelRequests(Context context, Object tag) {

        imageHelper.pause(context, tag);

    }

    @Deprecated
    public void pauseRequestsLegacy(Context context, Object tag) {

        imageHelper.cancel(context, tag);

    }

    @Deprecated
    public void resumeRequestsLegacy(Context context, Object tag) {

        imageHelper.release(context, tag);

    }

    public void clearRequests(Context context, Object tag) {

        imageHelper.resume(context, tag);

    }

    public void clearMemoryCache() {
        if (FrescoPainter.getInstance() != null) {
            FrescoPainter.getInstance().pause();
        }
    }

    /**
     * 从缓存中移除指定url的图片
     *
     * @param url
     */
    public void removeFromCache(String url) {
        // These cache operations check FrescoPainter.getInstance() for null first and do nothing
        // when it is absent.
        if (FrescoPainter.getInstance() != null) {
            FrescoPainter.getInstance().removeFromCache(url);
        }
    }

    public void clearDiskCache() {
        if (FrescoPainter.getInstance() != null) {
            FrescoPainter.getInstance().clear();
        }
    }

    public void trimMemoryCache() {
        if (FrescoPainter.getInstance() != null) {
            FrescoPainter.getInstance().resume();
        }
    }

    /**
     * 检测图片url是否已缓存(包括内存缓存，磁盘缓存)
     *
     * @param url
     * @return
     */
    public static boolean isCached(String url) {
        // Short-circuits: when isPending reports the URL, true is returned without asking
        // isCached.
        boolean isExitInMemory = FrescoPainter.getInstance().isPending(url);
        if (isExitInMemory) {
            return isExitInMemory;
        }
        return FrescoPainter.getInstance().isCached(url);
    }

    /**
     * 获取磁盘缓存大小
     */
    public long getDiskCacheSize() {
        // The main file cache is trimmed to its minimum before its size is read, so the returned
        // value is the size after that trim.
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        return Fresco.getImagePipelineFactory().getMainFileCache().getSize();
    }

    /**
     * The cast to T is erased and so unchecked at run time, letting any Throwable be thrown
     * unchanged; T is inferred as RuntimeException at the call site, and the return type only lets
     * callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
