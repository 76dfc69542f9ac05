package com.oblatia.sdk.common.image;

/**
 * 图片缓存 key 生成器
 */
public interface CacheKeyGenerator {
    /**
     * Callers supply the key for a given path and options; equal inputs should give equal keys so
     * that cache hits work.
     */
    String generateKey(String loadpath, ImageOptions option);
}
