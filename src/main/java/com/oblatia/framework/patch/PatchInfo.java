/*
 * Carries the patch id, download URL and app version that PatchApkManager and PatchValidStore use
 * as keys.
 */
package com.oblatia.framework.patch;

import com.oblatia.sdk.core.LogUtil;

public class PatchInfo {
    public String patchId;
    public String url;
    public String appVersion;

    /**
     * Leaves patchId null, which PatchValidStore stores under the key "null".
     */
    @Deprecated
    public PatchInfo(String baseVersion,String patchUrl, String appVersion) {
        LogUtil.e("Patch","no patch version!!!");
        this.url = patchUrl;
        this.appVersion= appVersion;
    }

    public PatchInfo(String baseVersion,String patchId,String patchUrl, String appVersion) {
        this.url = patchUrl;
        this.appVersion= appVersion;
        this.patchId = patchId;
    }
}
