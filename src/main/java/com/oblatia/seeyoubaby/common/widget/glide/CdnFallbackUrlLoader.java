/*
 * Picks which resized variant of an image URL Glide should fetch, using the width carried by the
 * SizedUrl and which variants already exist in Glide's photo cache directory. Factory wraps the
 * loader Glide has registered for GlideUrl to InputStream. buildLoadData only chooses the URL and
 * hands the delegate a GlideUrl, so the delegate does the fetch itself. isCached rebuilds a cache
 * file name from a URL and tests it against a directory resolved once at class load.
 */
package com.oblatia.seeyoubaby.common.widget.glide;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.Util;
import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Loads a resized variant of an image URL, preferring a variant already in Glide's disk cache.
 */
public class CdnFallbackUrlLoader implements ModelLoader<SizedUrl, InputStream> {

    public static class Factory implements ModelLoaderFactory<SizedUrl, InputStream> {

        @NonNull
        @Override
        public ModelLoader<SizedUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Asks Glide for the loader registered for GlideUrl to InputStream; this loader only
            // rewrites the URL and leaves the actual loading to that delegate.
            return new CdnFallbackUrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    private final ModelLoader<GlideUrl, InputStream> delegate;

    /**
     * Resolved once when the class loads and null when Glide reports no photo cache directory; in
     * that case every isCached call returns false.
     */
    private static final String cacheDir;

    static {
        File dir = Glide.getPhotoCacheDir(AppContext.getContext());
        cacheDir = dir == null ? null : dir.getAbsolutePath();
    }

    public CdnFallbackUrlLoader(ModelLoader<GlideUrl, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull SizedUrl params, int width, int height, @NonNull Options options) {
        int orgWidth = params.getWidth();
        String url = params.getUrl();
        // URLs containing this snapshot marker are passed on unchanged, with no resize parameters
        // added.
        boolean isMp4Video = url != null && url.contains(".mp4?x-oss-process=video/snapshot");
        if (isMp4Video) {
            return delegate.buildLoadData(new GlideUrl(url), width, height, options);
        }
        try {
            String fullUrl = PictureUrlHelper.resizeFillUrlScaled12(url, BabyConstants.CONTENT_WIDTH, BabyConstants.CONTENT_WIDTH);
            // A full-width request takes the full-width variant directly, without looking at the
            // cache.
            if (orgWidth == BabyConstants.CONTENT_WIDTH) {
                return delegate.buildLoadData(new GlideUrl(fullUrl), width, height, options);
            }

            String halfUrl = PictureUrlHelper.resizeFillUrlScaled12(url, BabyConstants.HALF_WIDTH_COLUMN, BabyConstants.HALF_WIDTH_COLUMN);
            if (orgWidth == BabyConstants.HALF_WIDTH_COLUMN) {
                String final_url;
                // Half width takes the half variant unless only the full one is cached: half
                // uncached with full cached gives fullUrl, and every other combination gives
                // halfUrl.
                if (isCached(halfUrl) || !isCached(fullUrl)) final_url = halfUrl;
                else final_url = fullUrl;
                return delegate.buildLoadData(new GlideUrl(final_url), width, height, options);
            }

            String thirdUrl = PictureUrlHelper.resizeFillUrlScaled12(url, BabyConstants.THIRD_WIDTH_COLUMN, BabyConstants.THIRD_WIDTH_COLUMN);
            String final_url;
            // Any other width checks third, half, then full, so a larger cached copy is used
            // before a network fetch; with nothing cached it fetches the third variant.
            if (isCached(thirdUrl)) final_url = thirdUrl;
            else if (isCached(halfUrl)) final_url = halfUrl;
            else if (isCached(fullUrl)) final_url = fullUrl;
            else final_url = thirdUrl;
            return delegate.buildLoadData(new GlideUrl(final_url), width, height, options);
        } catch (Exception e) {
            // If building or checking a variant throws, it falls back to a square resize at the
            // width the SizedUrl carried.
            String fullUrl = PictureUrlHelper.resizeFillUrlScaled12(url, orgWidth, orgWidth);
            return delegate.buildLoadData(new GlideUrl(fullUrl), width, height, options);
        }
    }

    /**
     * Created lazily and reused; MessageDigest.digest() resets the digest after each key, so each
     * lookup starts empty.
     */
    private MessageDigest digest;

    private boolean isCached(String url) {
        try {
            if (TextUtils.isEmpty(cacheDir)) return false;
            if (digest == null) digest = MessageDigest.getInstance("SHA-256");
            // The empty signature goes in first and the URL second, then the SHA-256 bytes are
            // hex-encoded and ".0" is appended to form the file name looked up in cacheDir; a
            // different order or extra input gives a different name.
            EmptySignature.obtain().updateDiskCacheKey(digest);
            new GlideUrl(url).updateDiskCacheKey(digest);
            byte[] hashKey = digest.digest();
            String safeKey = Util.sha256BytesToHex(hashKey);
            File file = new File(cacheDir, safeKey + ".0");
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean handles(@NonNull SizedUrl url) {
        // Accepts every SizedUrl.
        return true;
    }
}
