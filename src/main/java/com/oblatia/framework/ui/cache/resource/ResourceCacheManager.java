package com.oblatia.framework.ui.cache.resource;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The H5 resources kept on the device (page templates such as the news article's), each a file
 * named as its resource in the app's cache folder "resource". Nothing here fetches them: a
 * resource that is not kept cannot be opened.
 */
public class ResourceCacheManager {
    private static final ResourceCacheManager INSTANCE = new ResourceCacheManager();

    public static ResourceCacheManager getInstance() {
        return INSTANCE;
    }

    public InputStream openCacheStream(Context context, String name) throws IOException {
        return new FileInputStream(new File(new File(context.getCacheDir(), "resource"), name));
    }
}
