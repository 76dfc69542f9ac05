/*
 * Glide reads this module while building its instance: applyOptions swaps in the disk cache made
 * by ImageCacheUtils, and registerComponents appends CdnFallbackUrlLoader so SizedUrl models can
 * be loaded as InputStreams.
 */
package com.oblatia.seeyoubaby.common.widget.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public class BabyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // 为自定义图片模型注册输入流加载器
        registry.append(SizedUrl.class, InputStream.class, new CdnFallbackUrlLoader.Factory());
    }
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // The Context passed in here is the only input the cache factory receives.
        builder.setDiskCache(ImageCacheUtils.createDiskCache(context));
    }
}
