/*
 * Process-wide image painter built on Fresco: each init overload starts the Fresco pipeline and
 * then creates the single instance, which getInstance hands out. Each load, cache and display
 * method forwards its arguments to a static FrescoHelper method. The load methods pass the context
 * captured at init, while displayWith and canDisplay pass the context they are given. Only apply
 * goes through a PainterConfigurer delegate. The static instance and the volatile initialized flag
 * are the shared state, so init must run before getInstance returns anything but null.
 */
package com.quavolix.frescopainter;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class FrescoPainter implements ImagePainter, PainterConfigurer {
    private static final String TAG = "FrescoPainter";
    /**
     * Assigned once by initOnce and never replaced, so later init calls keep the first instance
     * and its context.
     */
    private static FrescoPainter instance;
    /**
     * Checked first by getInstance, which returns null while the flag is false.
     */
    private static volatile boolean initialized;

    private Context context;
    /**
     * Receives apply calls. getInstance fills it with a DefaultPainterConfigurer, so it is
     * non-null on any instance that getInstance has returned.
     */
    private PainterConfigurer delegate;

    private FrescoPainter(Context context) {
        this.context = context;
    }

    /**
     * Attempt to return the current instance of painter, could be null
     * if not yet initialized
     *
     * @return FrescoPainter instance
     */
    public static FrescoPainter getInstance() {
        if (!initialized)
            return null;

        // The delegate is created on the first successful call rather than in the constructor;
        // later calls find it non-null and reuse it.
        if (instance.delegate == null) {
            instance.delegate = new DefaultPainterConfigurer();
        }

        return instance;
    }

    public static void init(Context context) {
        FrescoPainter.init(context, null, null);
    }

    public static void init(Context context, ImagePipelineConfig config) {
        FrescoPainter.init(context, config, null);
    }

    public static void init(Context context, ImagePipelineConfig config, DraweeConfig draweeConfig) {
        // Fresco is initialized on every call and before initOnce, so the pipeline exists by the
        // time the instance is created; a null config or draweeConfig from the shorter overloads
        // is passed straight through.
        Fresco.initialize(context, config, draweeConfig);
        initOnce(context);
    }

    private static void initOnce(Context context) {
        // This guard turns repeated init calls into a no-op for the painter, so the context from
        // the first call stays in use.
        if (initialized)
            return;

        initialized = true;
        instance = new FrescoPainter(context);
    }

    @Override public void apply(DraweeHolder holder, ImageOptions options) {
        // Null options are ignored, so the delegate never receives a null options argument from
        // here.
        if (options == null)
            return;

        delegate.apply(holder, options);
    }

    @Override public void show(String uri, CacheFlags flags, LoadCallback callback) {
        FrescoHelper.loadUri(context, flags, uri, callback);
    }

    @Override public void prefetch(String uri, CacheFlags flags, LoadCallback callback) {
        FrescoHelper.loadUriOnUiThread(context, flags, uri, callback);
    }

    @Override public void showResource(int resId, CacheFlags flags, LoadCallback callback) {
        FrescoHelper.loadResource(context, flags, resId, callback);
    }

    @Override public void prefetchResource(int resId, CacheFlags flags, LoadCallback callback) {
        FrescoHelper.loadResourceOnUiThread(context, flags, resId, callback);
    }

    @Override
    public void showResized(String uri, CacheFlags flags, ResizeOptions options, LoadCallback callback) {
        FrescoHelper.loadUriResizedOnUiThread(context, flags, uri, options, callback);
    }

    @Override
    public void prefetchResized(String uri, CacheFlags flags, ResizeOptions options, LoadCallback callback) {
        FrescoHelper.loadUriResized(context, flags, uri, options, callback);
    }

    @Override
    public void showResourceResized(int resId, CacheFlags flags, ResizeOptions options, LoadCallback callback) {
        FrescoHelper.loadResourceResizedOnUiThread(context, flags, resId, options, callback);
    }

    @Override
    public void prefetchResourceResized(int resId, CacheFlags flags, ResizeOptions options, LoadCallback callback) {
        FrescoHelper.loadResourceResized(context, flags, resId, options, callback);
    }

    @Override public void pause() {
        FrescoHelper.clearCaches();
    }

    @Override public void resume() {
        FrescoHelper.clearDiskCaches();
    }

    @Override public void clear() {
        FrescoHelper.clearMemoryCaches();
    }

    @Override public boolean isCached(String uri) {
        return FrescoHelper.isInDiskCache(uri);
    }

    @Override public boolean isPending(String uri) {
        return FrescoHelper.isInBitmapMemoryCache(uri);
    }

    @Override
    public void removeFromMemory(String uri) {
        FrescoHelper.evictFromDiskCache(uri);
    }

    @Override public void removeFromDisk(String uri) {
        FrescoHelper.evictFromMemoryCache(uri);
    }

    @Override public void removeFromCache(String uri) {
        FrescoHelper.evictFromCache(uri);
    }

    @Override
    public File getCacheFile(String uri) {
        return FrescoHelper.getCachedFile(uri);
    }

    @Override public void displayWith(Context context, ImageOptions options,
                                      LifecycleCallback callback) {
        FrescoHelper.prefetchWithCallback(context, options, callback);
    }

    @Override
    public boolean canDisplay(Context context, ImageOptions options) {
        return FrescoHelper.prefetch(context, options);
    }

    @Override public void cacheToDisk(String uri) {
        FrescoHelper.onCacheKeyEvicted(uri);
    }
}
