/*
 * Builds one shared OkHttpClient for image requests, lazily and once per process. It has a disk
 * cache in the app cache directory, sized from the volume, and an interceptor that fills in a
 * missing Referer header. Callers may pass an extra interceptor, which is added ahead of the
 * Referer one.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.oblatia.sdk.common.image.fresco.ImageLoader;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientProvider {
    /**
     * 图片请求共用的 OkHttpClient
     */
    public static OkHttpClient okHttpClient = null;

    /**
     * The context and interceptor are used only by the call that builds the client; later calls
     * return the existing client and ignore both. Double-checked locking on ImageLoader.class
     * keeps concurrent first calls from building two.
     */
    public static OkHttpClient getClient(Context mContext, Interceptor wimage) {
        if (okHttpClient == null) {
            synchronized (ImageLoader.class) {
                if (okHttpClient == null) {
                    File cacheDir = getCacheDirectory(mContext);
                    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
                    if(wimage != null) {
                        // Added before the Referer interceptor, so it runs first and sees requests
                        // without the added Referer.
                        okHttpClientBuilder.addInterceptor(wimage);
                    }
                    okHttpClientBuilder.cache(new Cache(cacheDir,getCacheSize(cacheDir)));
                    okHttpClientBuilder.addInterceptor(new RefererInterceptor());
                    okHttpClient = okHttpClientBuilder.build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * 请求没有Referer时，补上 scheme://host 作为Referer
     */
    private static class RefererInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            Request request = chain.request();
            try {
                String referer = request.header("Referer");
                // An existing non-empty Referer is kept unchanged.
                if (!TextUtils.isEmpty(referer)) {
                    return chain.proceed(chain.request());
                }
                Request.Builder builder = request.newBuilder();
                HttpUrl url = request.url();
                String host = url.host();
                String scheme = url.scheme();
                builder.addHeader("Referer", scheme + "://" + host);
                return chain.proceed(builder.build());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                return chain.proceed(request);
            }
        }
    }


    static File getCacheDirectory(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "okHttp-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    static long getCacheSize(File dir) {
        long size = 5 * 1024 * 1024;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Casting the block count to long before multiplying keeps large volumes from
            // overflowing int; this product is the volume's total size, not its free space.
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Clamped to 5 to 50 MiB: a 16 GiB volume gives about 327 MiB, cut to 50 MiB, and 128 MiB
        // gives about 2.6 MiB, raised to 5 MiB; a StatFs failure keeps the 5 MiB default.
        if (size > 50 * 1024 * 1024) {
            size = 50 * 1024 * 1024;
        }
        if (size < 5 * 1024 * 1024) {
            size = 5 * 1024 * 1024;
        }
        return size;
    }
}
