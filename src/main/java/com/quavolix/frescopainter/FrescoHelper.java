/*
 * Static entry point to the Fresco image pipeline. It loads decoded images as Bitmaps through
 * LoadCallback, prefetches into the disk cache, clears, evicts and queries caches, and finds
 * cached files. The eight load methods differ only in source (resource id or parsed uri string),
 * optional ResizeOptions, and the executor on which callbacks run. Each builds an ImageRequest and
 * hands it to fetchImage, which subscribes to the decoded-image data source and reduces the result
 * to a Bitmap through extractBitmap. CacheFlags map onto request options: the memory flag turns on
 * local thumbnail previews and the disk flag turns on preview-frame decoding.
 */
package com.quavolix.frescopainter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * frescoPainter
 *
 * 涉及fresco使用的操作都通过该类访问。
 */

class FrescoHelper
{

    public static ImagePipeline getImagePipeline() {
        // Fresco must be initialized before any method here reaches the pipeline.
        return Fresco.getImagePipeline();
    }
    public static ImagePipelineFactory getImagePipelineFactory() {
        return Fresco.getImagePipelineFactory();
    }
    public static  Drawable getDrawable(Context context, int ResId){
        Drawable drawable;
        // Context.getDrawable exists from API 21; older releases go through the Resources method
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable=context.getDrawable(ResId);

        }else {
            drawable=context.getResources().getDrawable(ResId);
        }
        return  drawable;
    }

    private static void fetchImage(Context context,String url,ImageRequest imageRequest,final LoadCallback callback,Executor executor)
    {
        // The context is passed as the caller context of the fetch. Results arrive on the given
        // executor: CallerThreadExecutor runs the subscriber on whichever thread delivers the
        // result, while UiThreadImmediateExecutorService runs it on the main thread.
        DataSource<CloseableReference<CloseableImage>> dataSource = getImagePipeline()
                .fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new DataSubscriber<CloseableReference<CloseableImage>>()
        {
            @Override
            public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource)
            {
                // Intermediate results are skipped; only the finished result is turned into a
                // Bitmap and reported, so onSuccess runs once per successful load.
                if (!dataSource.isFinished())
                {
                    return;
                }
                Bitmap bitmap = null;
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                try
                {
                    // extractBitmap runs while the reference is still open. The finally block then
                    // closes both the reference and the data source even when extraction throws;
                    // an OutOfMemoryError then propagates and skips the callback.
                    bitmap = extractBitmap(imageReference);
                }
                finally
                {
                    CloseableReference.closeSafely(imageReference);
                    dataSource.close();
                }
                // onSuccess may receive a null bitmap, for example when the result is null or is
                // neither a CloseableBitmap nor a CloseableAnimatedImage. For resource loads the
                // url argument is empty.
                if (callback != null)
                {
                    callback.onSuccess(url,bitmap);
                }
            }

            @Override
            public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource)
            {
                if (callback != null)
                {
                    // Failure reports the data source's failure cause. Cancellation and progress
                    // below are ignored, so a cancelled load never reaches the callback.
                    callback.onFailure(url,dataSource.getFailureCause());
                }
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource)
            {

            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource)
            {

            }
        }, executor);
    }

    public static void loadResourceResized(final Context context,
                                           final CacheFlags cacheFlags, int resId,
                                           final ResizeOptions resizeOptions,
                                           final LoadCallback callback)
    {
        // Example mapping: flags with memory true and disk false give local thumbnail previews on
        // and default decode options.
        ImageRequestBuilder imageRequestBuilder= ImageRequestBuilder.newBuilderWithResourceId(resId);
        // A null cacheFlags gives setLocalThumbnailPreviewsEnabled(false) and default decode options. A custom decode
        // option with a preview frame is built only when the disk flag is true.
        ImageRequest imageRequest=imageRequestBuilder.setResizeOptions(resizeOptions)
                .setLocalThumbnailPreviewsEnabled(cacheFlags != null ? cacheFlags.getMemoryCacheEnabled() : false)
                .setImageDecodeOptions(cacheFlags != null ? cacheFlags.getDiskCacheEnabled() ?
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(cacheFlags.getDiskCacheEnabled())
                                .build() : ImageDecodeOptions.defaults() :
                        ImageDecodeOptions.defaults()).build();
        // A resource request has no uri string, so an empty url is handed to the callback.
        // Callbacks run on the delivering thread through CallerThreadExecutor.
        fetchImage(context,"",imageRequest,callback, CallerThreadExecutor.getInstance());
    }

    public static void loadUriResized(final Context context,
                                      final CacheFlags cacheFlags, String uri,
                                      final ResizeOptions resizeOptions,
                                      final LoadCallback callback)
    {
        // Same request shape as loadResourceResized, but the source is the parsed uri, and that
        // uri string is handed back to the callback.
        ImageRequestBuilder imageRequestBuilder=ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        ImageRequest imageRequest=imageRequestBuilder.setResizeOptions(resizeOptions)
                .setLocalThumbnailPreviewsEnabled(cacheFlags != null ? cacheFlags.getMemoryCacheEnabled() : false)
                .setImageDecodeOptions(cacheFlags != null ? cacheFlags.getDiskCacheEnabled() ?
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(cacheFlags.getDiskCacheEnabled())
                                .build() : ImageDecodeOptions.defaults() :
                        ImageDecodeOptions.defaults()).build();
        fetchImage(context,uri,imageRequest,callback, CallerThreadExecutor.getInstance());
    }

    public static void loadResource(final Context context,
                                    final CacheFlags cacheFlags, int resId, final LoadCallback callback)
    {
        ImageRequestBuilder imageRequestBuilder=   ImageRequestBuilder.newBuilderWithResourceId(resId);
        // No ResizeOptions are set here; otherwise the request and the caller-thread delivery
        // match loadResourceResized.
        ImageRequest imageRequest=  imageRequestBuilder.setLocalThumbnailPreviewsEnabled(
                cacheFlags != null ? cacheFlags.getMemoryCacheEnabled() : false)
                .setImageDecodeOptions(cacheFlags != null ? cacheFlags.getDiskCacheEnabled() ?
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(cacheFlags.getDiskCacheEnabled())
                                .build() :
                        ImageDecodeOptions.defaults() : ImageDecodeOptions.defaults()).build();
        fetchImage(context,"",imageRequest,callback, CallerThreadExecutor.getInstance());
    }

    public static void loadUri(final Context context,
                               final CacheFlags cacheFlags, String uri,
                               final LoadCallback callback)
    {
        ImageRequestBuilder imageRequestBuilder=   ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Unresized uri load delivered on the caller-thread executor, with the uri string passed
        // back as the callback's url.
        ImageRequest imageRequest=  imageRequestBuilder.setLocalThumbnailPreviewsEnabled(
                cacheFlags != null ? cacheFlags.getMemoryCacheEnabled() : false)
                .setImageDecodeOptions(cacheFlags != null ? cacheFlags.getDiskCacheEnabled() ?
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(cacheFlags.getDiskCacheEnabled())
                                .build() :
                        ImageDecodeOptions.defaults() : ImageDecodeOptions.defaults()).build();
        fetchImage(context,uri,imageRequest,callback, CallerThreadExecutor.getInstance());
    }

    public static void loadResourceResizedOnUiThread(final Context context,final CacheFlags cacheFlags,
                                                     int resId, final ResizeOptions resizeOptions, final LoadCallback callback)
    {
        ImageRequestBuilder imageRequestBuilder=   ImageRequestBuilder.newBuilderWithResourceId(resId);
        // Same request as loadResourceResized; only the executor differs, so onSuccess and
        // onFailure run on the main thread and can touch views directly.
        ImageRequest imageRequest=  imageRequestBuilder.setResizeOptions(resizeOptions)
                .setLocalThumbnailPreviewsEnabled(cacheFlags != null ? cacheFlags.getMemoryCacheEnabled() : false)
                .setImageDecodeOptions(cacheFlags != null ? cacheFlags.getDiskCacheEnabled() ?
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(cacheFlags.getDiskCacheEnabled())
                                .build() : ImageDecodeOptions.defaults() :
                        ImageDecodeOptions.defaults()).build();
        fetchImage(context,"",imageRequest,callback, UiThreadImmediateExecutorService.getInstance());
    }

    public static void loadUriResizedOnUiThread(final Context context,final CacheFlags cacheFlags, String uri,
                                                final ResizeOptions resizeOptions,
                                                final LoadCallback callback)
    {
        ImageRequestBuilder imageRequestBuilder=   ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Resized uri load with callbacks run on the main thread through
        // UiThreadImmediateExecutorService.
        ImageRequest imageRequest=  imageRequestBuilder.setResizeOptions(resizeOptions)
                .setLocalThumbnailPreviewsEnabled(cacheFlags != null ? cacheFlags.getMemoryCacheEnabled() : false)
                .setImageDecodeOptions(cacheFlags != null ? cacheFlags.getDiskCacheEnabled() ?
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(cacheFlags.getDiskCacheEnabled())
                                .build() : ImageDecodeOptions.defaults() :
                        ImageDecodeOptions.defaults()).build();
        fetchImage(context,uri,imageRequest,callback, UiThreadImmediateExecutorService.getInstance());
    }

    public static void loadResourceOnUiThread(final Context context,final CacheFlags cacheFlags,
                                              int resId, final LoadCallback callback)
    {
        ImageRequestBuilder imageRequestBuilder=   ImageRequestBuilder.newBuilderWithResourceId(resId);
        // Unresized resource load delivered on the main thread; the callback's url is empty.
        ImageRequest imageRequest=  imageRequestBuilder.setLocalThumbnailPreviewsEnabled(
                cacheFlags != null ? cacheFlags.getMemoryCacheEnabled() : false)
                .setImageDecodeOptions(cacheFlags != null ? cacheFlags.getDiskCacheEnabled() ?
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(cacheFlags.getDiskCacheEnabled())
                                .build() : ImageDecodeOptions.defaults() :
                        ImageDecodeOptions.defaults()).build();

        fetchImage(context,"",imageRequest,callback, UiThreadImmediateExecutorService.getInstance());
    }

    public static void loadUriOnUiThread(final Context context,final CacheFlags cacheFlags,
                                         String uri,final LoadCallback callback)
    {
        ImageRequestBuilder imageRequestBuilder=   ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Unresized uri load delivered on the main thread, the main-thread counterpart of loadUri.
        ImageRequest imageRequest=  imageRequestBuilder.setLocalThumbnailPreviewsEnabled(
                cacheFlags != null ? cacheFlags.getMemoryCacheEnabled() : false)
                .setImageDecodeOptions(cacheFlags != null ? cacheFlags.getDiskCacheEnabled() ?
                        ImageDecodeOptions.newBuilder()
                                .setDecodePreviewFrame(cacheFlags.getDiskCacheEnabled())
                                .build() :
                        ImageDecodeOptions.defaults() : ImageDecodeOptions.defaults()).build();
        fetchImage(context,uri,imageRequest,callback, UiThreadImmediateExecutorService.getInstance());

    }



    /**
     * 获取Bitmap
     *
     * @param imageReference
     * @return
     */
    private static Bitmap extractBitmap(CloseableReference<CloseableImage> imageReference)
            throws OutOfMemoryError
    {
        // Static images yield their underlying bitmap, and animated images the preview bitmap of
        // their image result. Any other CloseableImage type, or a null reference, gives null.
        Bitmap bitmap = null;
        try
        {
            if (imageReference != null)
            {
                if (imageReference.get() instanceof CloseableBitmap)
                {
                    CloseableBitmap bmpImage = (CloseableBitmap) imageReference.get();
                    bitmap =  bmpImage.getUnderlyingBitmap();

                }
                else if (imageReference.get() instanceof CloseableAnimatedImage)
                {
                    CloseableAnimatedImage animatedImage =
                            (CloseableAnimatedImage) imageReference.get();
                    // For animated images only the preview bitmap is used, so a single frame is
                    // returned.
                    bitmap = animatedImage.getImageResult().getPreviewBitmap().get();
                }
            }
            if (bitmap != null)
            {
                // The bitmap goes through Bitmap.createBitmap here, while fetchImage still holds
                // the reference open.
                bitmap = Bitmap.createBitmap(bitmap);
            }
        }
        catch (Exception e)
        {
            // Only Exceptions are caught; an OutOfMemoryError from createBitmap is an Error and
            // leaves the method, as its throws clause declares.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 清除所有的缓存：内存和磁盘
     */
    public static void clearCaches()
    {
        // Clears both memory and disk caches in one pipeline call; onCacheKeyEvicted is not
        // called.
        getImagePipeline().clearCaches();
    }

    /**
     * 清除磁盘缓存.
     */
    public static void clearDiskCaches()
    {
        getImagePipeline().clearDiskCaches();
    }

    /**
     * 清除内存缓存
     */
    public static void clearMemoryCaches()
    {
        getImagePipeline().clearMemoryCaches();
    }

    /**
     *  Checking whether file is in disk cache
     * @param uri
     */
    public static boolean isInDiskCache(String uri)
    {
        /*
         * 是否在磁盘中有缓存
		 */
        return getImagePipeline().isInDiskCacheSync(Uri.parse(uri));
    }

    /**
     *  For checking whether file is in memory cache
     * @param uri
     * @return
     */
    public static boolean isInBitmapMemoryCache(String uri)
    {
        /*
		 * 检测是否有内存缓存
		 */
        return getImagePipeline().isInBitmapMemoryCache(Uri.parse(uri));
    }

    /**
     *  Evict from disk cache
     *
     * @param uri
     */
    public static void evictFromDiskCache(String uri)
    {

        // Evicts the entry for the parsed uri, then calls onCacheKeyEvicted with the raw uri
        // string; the memory and combined variants use the same order.
        getImagePipeline().evictFromDiskCache(Uri.parse(uri));
        onCacheKeyEvicted(uri);
    }

    /**
     * Evict from memory cache
     *
     * @param uri
     */
    public static void evictFromMemoryCache(String uri)
    {
        // Disk entries for the uri remain.
        getImagePipeline().evictFromMemoryCache(Uri.parse(uri));
        onCacheKeyEvicted(uri);
    }

    /**
     * Evict from memory and disk cache
     *
     * @param uri
     */
    public static void evictFromCache(String uri)
    {
        // Removes the uri from memory and disk caches in one pipeline call before the hook runs.
        getImagePipeline().evictFromCache(Uri.parse(uri));
        onCacheKeyEvicted(uri);
    }

    /**
     * 缓存移除后调用，默认不做处理
     */
    public static void onCacheKeyEvicted(String cacheKey)
    {
    }

    /**
     * 从磁盘获取一个缓存file,仅仅是初略查询。
     * 依次从mainCache ，small cache获取。
     *
     * @return
     */
    public static File getCachedFile(String uri)
    {
        //查原图缓存
        BinaryResource resource1 = getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri));
        // Lookups use a SimpleCacheKey built from the uri string exactly as given. A main-cache
        // hit returns at once, and null comes back when neither cache holds the key.
        File file =null;
        if (resource1 != null)
        {
            // A hit is cast to FileBinaryResource to reach its File.
            file = ((FileBinaryResource) resource1).getFile();
        }
        if (file != null) {
            return file;
        }
        //查缩略图缓存
        BinaryResource resource2 = getImagePipelineFactory().getSmallImageFileCache().getResource(new SimpleCacheKey(uri));
        if (resource2 != null)
        {
            file = ((FileBinaryResource) resource2).getFile();
        }
        return file;
    }

    /**
     * Prefetching
     * 预取图片到磁盘缓存。
     *
     * @param context
     * @param imageOptions
     */
    public static boolean prefetch(Context context,ImageOptions imageOptions)
    {
        // Null options return false without starting anything.
        if (imageOptions == null)
        {
            return false;
        }
        ImageRequest imageRequest = null;
        // A null or empty url prefetches the resource from the options; otherwise a uri request is
        // built with the second argument true.
        if (TextUtils.isEmpty(imageOptions.getUrl()))
        {
            imageRequest = ImageRequestFactory.createResourceRequest(imageOptions);
        }
        else
        {
            imageRequest = ImageRequestFactory.createUriRequest(imageOptions, true);
        }
        // prefetchToDiskCache fills the disk cache only; a null source also gives false.
        DataSource<Void> source = getImagePipeline().prefetchToDiskCache(imageRequest, context);
        if (source == null) {
            return false;
        }
        // hasResult is read right after submitting, without waiting. So true means a result was
        // already available at that moment, and a prefetch still in progress returns false.
        return source.hasResult();
    }

    /**
     * This pairs onStart/onStop with the prefetch. onStop fires right away for null options or a
     * null source. Cancellation fires no onStop.
     */
    public static void prefetchWithCallback(final Context context, final ImageOptions imageOptions,
                                            final LifecycleCallback lifecycleCallback)
    {
        if (imageOptions == null)
        {
            if (lifecycleCallback != null)
            {
                lifecycleCallback.onStop();
            }
            return;
        }
        ImageRequest imageRequest = null;
        // Chooses between a resource and a uri request the same way as prefetch.
        if (TextUtils.isEmpty(imageOptions.getUrl()))
        {
            imageRequest = ImageRequestFactory.createResourceRequest(imageOptions);
        }
        else
        {
            imageRequest = ImageRequestFactory.createUriRequest(imageOptions, true);
        }
        DataSource<Void> source = getImagePipeline().prefetchToDiskCache(imageRequest, context);
        if (source == null)
        {
            if (lifecycleCallback != null)
            {
            lifecycleCallback.onStop();
            }
            return;
        }
        // onStart runs on the calling thread before subscribing; onStop later runs on the main
        // thread through the UI executor.
        if (lifecycleCallback != null)
        {
            lifecycleCallback.onStart();
        }
        source.subscribe(new DataSubscriber<Void>()
        {
            @Override
            public void onNewResult(DataSource<Void> dataSource)
            {
                if (lifecycleCallback != null && dataSource.isFinished())
                {
                    // onStop fires when the prefetch delivers its final result.
                    lifecycleCallback.onStop();
                }
            }

            @Override
            public void onFailure(DataSource<Void> dataSource)
            {
                // Failure also closes the onStart/onStop pair.
                if (lifecycleCallback != null)
                {
                    lifecycleCallback.onStop();
                }
            }

            @Override
            public void onCancellation(DataSource<Void> dataSource)
            {

            }

            @Override
            public void onProgressUpdate(DataSource<Void> dataSource)
            {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


}
