package com.oblatia.seeyoubaby.common.widget.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;

import java.io.InputStream;

/**
 * Glide discovers this class through the annotation, so there must be only one such app module in
 * the build.
 */
@GlideModule
public class BabyAppGlideModule extends com.bumptech.glide.b.a_2 {

    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.f glide, @NonNull Registry registry) {
        // The base registrations run first so the custom loader below is added on top of them
        // rather than replaced by them.
        super.a(context, glide, registry);
        // 为自定义图片模型注册输入流加载器
        registry.a(ImageUrlModel.class, InputStream.class, new CdnFallbackUrlLoader.Factory());
    }
    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.g builder) {
        builder.a(ImageCacheUtils.createDiskCache(context));
    }
}
