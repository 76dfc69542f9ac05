package com.oblatia.screenshot;

import java.io.File;

/**
 * The outcome of saving a screenshot; ScreenShot calls it on the main thread.
 */
public interface ImageUploadCallback {
    void onStart();

    void onSuccess(File file);

    void onFail(Throwable e);
}
