package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** Whether the baby 3D video at downloadUrl is cached, and the file it is cached in. */
public class Baby3DMediaCacheStateDO implements Serializable {
    public String downloadUrl;
    public String filePath;
    public boolean cached;

    public Baby3DMediaCacheStateDO() {
    }

    public Baby3DMediaCacheStateDO(String downloadUrl, String filePath, boolean cached) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.cached = cached;
    }
}
