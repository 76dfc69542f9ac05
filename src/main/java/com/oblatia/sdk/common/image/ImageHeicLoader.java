/*
 * Decodes local image files whose paths contain a listed extension, such as .heic or .dng, with
 * Android's ImageDecoder, which exists only on API 28 and later. loadInto first checks a
 * soft-reference cache keyed by path and requested size. On a miss it tags the view with the path
 * and decodes on a single background HandlerThread through decodeScaled and calculateSampleSize.
 * It then caches the result and sets it on the main thread only if the view's tag still matches.
 * The threads start lazily on the first cache miss, and one shared instance is reached through
 * getInstance.
 */
package com.oblatia.sdk.common.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.quavolix.frescopainter.DraweeHolder;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.LogUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageHeicLoader {

    private static String TAG = "ImageHeicLoader";
    private static volatile ImageHeicLoader instance;
    private Handler mainHandler;
    private Handler decodeHandler;
    private HandlerThread decodeThread;
    /**
     * Soft references let the system reclaim decoded drawables under memory pressure, and a
     * cleared reference counts as a miss in loadInto. The map is synchronized because the decode
     * thread writes it while callers read it.
     */
    private Map<String, SoftReference<Drawable>> drawableCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Compared as substrings of the lowercased path in matchesExtension.
     */
    private List<String> heicExtensions = Collections.synchronizedList(new ArrayList<String>());

    public static ImageHeicLoader getInstance() {
        if (instance == null) {
            synchronized (ImageHeicLoader.class) {
                if (instance == null) {
                    instance = new ImageHeicLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized and guarded by decodeThread, so concurrent first misses start one
     * "heic-thread". Decodes therefore run one at a time, in the order they were posted.
     */
    private synchronized void initThreads(){
        try {
            if(decodeThread == null) {
                mainHandler = new Handler(Looper.getMainLooper());
                decodeThread = new HandlerThread("heic-thread");
                decodeThread.start();
                decodeHandler = new Handler(decodeThread.getLooper());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Entries are matched against the lowercased path, so ".cr2" already covers ".CR2" paths, and
     * an entry containing capital letters never matches.
     */
    public ImageHeicLoader(){
        heicExtensions.add(".heic");
        heicExtensions.add(".heif");
        heicExtensions.add(".cr2");
        heicExtensions.add(".CR2");
        heicExtensions.add(".dng");
    }

    public List<String> getHeicExtensions(){
        return heicExtensions;
    }

    /**
     * Ignores null and values already present; removeExtension likewise ignores null and absent
     * values.
     */
    public void addExtension(String ext){
        if(heicExtensions != null && ext != null) {
            if (!heicExtensions.contains(ext)){
                heicExtensions.add(ext);
            }
        }
    }

    public void removeExtension(String ext){
        if(heicExtensions != null && ext != null) {
            if(heicExtensions.contains(ext)) {
                heicExtensions.remove(ext);
            }
        }
    }

    /**
     * Substring rather than suffix match: "/sdcard/a.heic.jpg" and "/x.heifx" both match, because
     * contains finds ".heic" and ".heif" in them.
     */
    public boolean matchesExtension(String path){
        if(heicExtensions != null && path != null) {
            String lowerPath = path.toLowerCase();

            for (String ext : heicExtensions) {
                if (lowerPath.contains(ext)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isDecodeSupported(){
        // SDK_INT above O_MR1 (27) means API 28 or later, where ImageDecoder is available.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1;
    }

    public boolean shouldDecode(String path){
        if(!isDecodeSupported()){
            return false;
        }

        // Any path starting with "http", https URLs included, is left to other loaders; only local
        // paths with a listed extension are decoded here.
        if(path ==null || path.startsWith("http")){
            return false;
        }else{
            if(matchesExtension(path)){
                return true;
            }else{
                return false;
            }
        }
    }

    private static String buildCacheKey(String url, ImageOptions options) {
        // Size is part of the key, so one file loaded at two sizes is cached twice: "/a.heic" with
        // 300x200 becomes "/a.heic#300x200", and null options use the path alone.
        return options == null ? url : url + "#" + options.width + "x" + options.height;
    }

    /**
     * Called only from the decode runnable, after initThreads has created mainHandler, so the
     * failure reaches the listener on the main thread.
     */
    private void postFail(final ImageLoadListener listener, final String url) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(url);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.P)
    public boolean loadInto(final Context context, final DraweeHolder holder, final String url, final ImageOptions options,
                            final ImageLoadListener listener){
        // Returns true once the image was served from the cache or a decode was queued. Returns
        // false when the API level is too low, url is null, or an exception was caught before
        // queuing.
        try {
            if (isDecodeSupported()) {
                if(url != null) {
                    final String key = buildCacheKey(url, options);
                    SoftReference<Drawable> softReference = drawableCache.get(key);
                    // On a cache hit the drawable is set and the listener is called synchronously
                    // on the calling thread, not posted to the main thread.
                    if(softReference != null && softReference.get() != null){
                        Drawable drawable = softReference.get();
                        if(drawable != null){
                            if(holder instanceof LoaderImageView){
                                ((LoaderImageView)holder).setImageDrawable(drawable);
                            }

                            if(holder instanceof LoaderZoomView){
                                ((LoaderZoomView)holder).setImageDrawable(drawable);
                            }

                            SoftReference<Drawable> cacheSoftReference = new SoftReference<Drawable>(drawable);
                            if(!drawableCache.containsKey(key)) {
                                drawableCache.put(key, cacheSoftReference);
                            }
                            if (listener != null) {
                                // The bitmap passed to the listener is taken from the cached
                                // drawable, so every hit for a key gets the same bitmap.
                                listener.onSuccess(null, ((BitmapDrawable)drawable).getBitmap(), url);
                            }
                        }
                    }else{
                        initThreads();
                        // The view is tagged with the url before queuing, so the main-thread
                        // runnable can tell whether the view was rebound to another image in the
                        // meantime.
                        if(holder instanceof LoaderImageView && url != null){
                            ((LoaderImageView)holder).setTag(url);
                        }else if(holder instanceof LoaderZoomView && url != null){
                            ((LoaderZoomView)holder).setTag(url);
                        }

                        decodeHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // options must not be null here; a NullPointerException would
                                    // be caught inside the runnable and reported to the listener
                                    // as a failure.
                                    final Drawable drawable = decodeScaled(url, options.width, options.height);
                                    if(drawable != null) {
                                        SoftReference<Drawable> softReference = new SoftReference<Drawable>(drawable);
                                        // The first decoded result for a URL is kept while it is
                                        // still reachable; a reclaimed entry is replaced.
                                        SoftReference<Drawable> cached = drawableCache.get(key);
                                        if(cached == null || cached.get() == null) {
                                            drawableCache.put(key, softReference);
                                        }

                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (drawable != null) {
                                                        if (holder instanceof LoaderImageView) {
                                                            // Skips the view when its tag no longer equals url,
                                                            // for example a recycled list cell that now shows
                                                            // another file; the listener is still told of
                                                            // success.
                                                            if(((LoaderImageView)holder).getTag() != null && ((LoaderImageView)holder).getTag().equals(url)) {
                                                                ((LoaderImageView) holder).setImageDrawable(drawable);
                                                            }
                                                        }

                                                        if (holder instanceof LoaderZoomView) {
                                                            if(((LoaderZoomView)holder).getTag() != null && ((LoaderZoomView)holder).getTag().equals(url)) {
                                                                ((LoaderZoomView) holder).setImageDrawable(drawable);
                                                            }
                                                        }
                                                        if (listener != null) {
                                                            listener.onSuccess(null, ((BitmapDrawable) drawable).getBitmap(), url);
                                                        }
                                                    }
                                                }catch (Exception e){
                                                    // Exceptions here are only printed, and neither
                                                    // listener callback is made.
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                }else{
                                    postFail(listener, url);
                                }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    postFail(listener, url);
                                }
                            }
                        });
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                // Called directly on the calling thread, unlike postFail.
                listener.onFail(url);
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.P)
    public Drawable decodeScaled(final String url, final int width, final int height) {
        // Treats url as a file path. Returns null when the API level is too low, url is null, or
        // decoding throws (for example, a missing file); loadInto reports that null as a failure.
        try {
            if (isDecodeSupported() && url != null) {
                File file = new File(url);
                ImageDecoder.OnHeaderDecodedListener listener = new ImageDecoder.OnHeaderDecodedListener() {
                    @Override
                    public void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {

                        try {
                            // Sampling is skipped when any requested or source dimension is 0 or
                            // unknown, so the image decodes at full size.
                            if (!(width == 0 || height == 0 || imageInfo == null || imageInfo.getSize() == null
                                    || imageInfo.getSize().getWidth() == 0 || imageInfo.getSize().getHeight() == 0)) {
                                int imageSrcWidth = imageInfo.getSize().getWidth();
                                int imageSrcHeight = imageInfo.getSize().getHeight();

                                int sampleSize = calculateSampleSize(imageSrcWidth, imageSrcHeight, width, height);
                                if (sampleSize > 0) {
                                    // setTargetSampleSize(n) makes the decoder output about 1/n of
                                    // each source dimension.
                                    imageDecoder.setTargetSampleSize(sampleSize);

                                    LogUtil.info(TAG, "-->sampleSize:" + sampleSize + "-->imageSrcWidth:" + imageInfo.getSize().getWidth() + "-->imageSrcHeight:" + imageInfo.getSize().getHeight() + "-->destWidth:" + width + "-->destHeight:" + height);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(file), listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the larger of the two rounded source/requested ratios, and at least 1. Source
     * 4000x3000 requested at 1000x1000 gives heightRatio 3 and widthRatio 4, so 4. Source 1200x800
     * into 1000x1000 gives round(1.2)=1 and round(0.8)=1, so 1.
     */
    public int calculateSampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // A source already within the requested size on both sides keeps sampleSize 1 and decodes
        // at full size.
        if (outHeight > reqHeight || outWidth > reqWidth) {
            try {
                final int heightRatio = Math.round((float) outHeight / (float) reqHeight);
                final int widthRatio = Math.round((float) outWidth / (float) reqWidth);
                sampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            } catch (Exception e) {
                e.printStackTrace();
                sampleSize = 1;
            }
        }

        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        return sampleSize;
    }
}
