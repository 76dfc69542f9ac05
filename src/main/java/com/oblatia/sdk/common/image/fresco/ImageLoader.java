package com.oblatia.sdk.common.image.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quavolix.frescopainter.DraweeHolder;
import com.oblatia.sdk.common.image.ImageOptions;

/**
 * Loading contract implemented by the concrete image backend. Each method takes the caller's
 * Context, and url parameters are typed Object so implementations decide what key they accept.
 */
public abstract class ImageLoader {

    /**
     * 加载一张图片,根据url <br>
     *
     * @param context   上下文
     * @param imageView ImageView
     * @param url       图片URL地址
     */
    public abstract void loadUrl(Context context, DraweeHolder imageView,
                                 String url, ImageOptions options, ImageLoadListener listener);

    public abstract void loadResourceId(Context context, DraweeHolder imageView,
                                        int resourceId, ImageOptions options, ImageLoadListener listener);


    public abstract void preload(Context context, DraweeHolder draweeHolder,
                                 String url, ImageOptions options, ImageLoadListener listener);
    /**
     * 取消指定url的Http请求
     *
     * @param url
     */
    public abstract void cancel(Context context, Object url);


    /**
     * Pauses work for the given target without cancelling it; resume is its counterpart.
     */
    public abstract void pause(Context context, Object url);


    public abstract void resume(Context context, Object url);

    /**
     * 清空缓存
     *
     * @param context
     *            上下文
     */
    public abstract void release(Context context, Object clearDiskCache);

    /**
     * Callback for one load. Exactly which methods fire and in what order is up to the
     * implementation; extra values travel in the varargs.
     */
    public interface ImageLoadListener {
        /**
         * 图片加载成功
         *
         * @param imageView
         * @param loadedImage
         * @param imageUrl
         */
        public void onSuccess(ImageView imageView, Bitmap loadedImage,
                              String imageUrl, Object... lastModifyTime);

        /**
         * 图片加载失败
         *
         * @param imageUrl
         */
        public void onFail(String imageUrl, Object... lastModifyTime);

        /**
         * Extension hook whose arguments are implementation-defined.
         */
        public void onExtend(Object... lastModifyTime);

        /**
         * 图片加载进度
         */
        public void onProgress(int loaded, int total);
    }


}
