/*
 * Receives the result of a cache lookup: either a local file or a miss.
 */
package com.oblatia.framework.ui.audio.cache;

import java.io.File;

public interface AudioLoadListener {
    public void onCacheReady(File file);
    public void onCacheMiss();
}
