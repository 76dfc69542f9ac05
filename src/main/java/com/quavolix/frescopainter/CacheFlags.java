/*
 * Mutable pair of cache switches, memory and disk, that FrescoPainter's load methods pass
 * unchanged to FrescoHelper with each request.
 */
package com.quavolix.frescopainter;

public class CacheFlags {
    /**
     * Both switches stay false until a setter runs.
     */
    private boolean memoryCacheEnabled = false;
    private boolean diskCacheEnabled = false;

    public boolean getMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
    }

    public boolean getDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public void setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
    }
}
