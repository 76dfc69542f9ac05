/*
 * Receives the true or false outcome of PatchApkManager.fetchPatch.
 */
package com.oblatia.framework.patch;

public interface PatchCallback {
    void onResult(boolean isSuc);
}
