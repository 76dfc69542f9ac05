package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.oblatia.seeyoubaby.common.widget.glide.BabyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for the app's {@code @GlideModule}
 * (common/widget/glide/BabyAppGlideModule); the build runs no annotation processors, so it is
 * written here. Glide finds it by this name and hands it its builder and registry.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final BabyAppGlideModule appGlideModule = new BabyAppGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
