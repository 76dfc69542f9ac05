/*
 * Result of a cache lookup: the file on a hit, or a started download.
 */
package com.oblatia.framework.ui.audio.cache;

import java.io.File;

public interface CacheCallback {
    /**
     * 文件已存在
     */
    public void onFileReady(File file);

    /**
     * 文件下载开始
     */
    public void onDownloadStart();
}
