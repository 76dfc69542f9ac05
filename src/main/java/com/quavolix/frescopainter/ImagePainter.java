/*
 * Contract for an image loader. It loads by uri or by resource id, with or without ResizeOptions,
 * and each load takes CacheFlags and a LoadCallback. Pause, resume and clear take no arguments. It
 * also offers uri-keyed cache queries and evictions, plus display checks that take whole
 * ImageOptions. FrescoPainter implements every method by delegating to FrescoHelper.
 */
package com.quavolix.frescopainter;

import android.content.Context;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.io.File;

public interface ImagePainter {
    void show(String uri, CacheFlags flags, LoadCallback callback);

    void prefetch(String uri, CacheFlags flags, LoadCallback callback);

    void showResource(int resId, CacheFlags flags, LoadCallback callback);

    void prefetchResource(int resId, CacheFlags flags, LoadCallback callback);

    void showResized(String uri, CacheFlags flags, ResizeOptions options, LoadCallback callback);

    void prefetchResized(String uri, CacheFlags flags, ResizeOptions options, LoadCallback callback);

    void showResourceResized(int resId, CacheFlags flags, ResizeOptions options, LoadCallback callback);

    void prefetchResourceResized(int resId, CacheFlags flags, ResizeOptions options, LoadCallback callback);


    void pause();

    void resume();

    void clear();


    /**
     * Both checks return a boolean at call time; FrescoPainter answers them by querying
     * FrescoHelper for the given uri.
     */
    boolean isCached(String uri);

    boolean isPending(String uri);

    void removeFromMemory(String uri);

    void removeFromDisk(String uri);

    void removeFromCache(String uri);

    File getCacheFile(String uri);


    void displayWith(Context context, ImageOptions options, LifecycleCallback callback);

    boolean canDisplay(Context context, ImageOptions options);

    void cacheToDisk(String uri);



}
