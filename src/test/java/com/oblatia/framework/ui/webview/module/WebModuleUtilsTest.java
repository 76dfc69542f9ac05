package com.oblatia.framework.ui.webview.module;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loading a web template: each load answers its callback, also when it fails before the download.
 */
@RunWith(RobolectricTestRunner.class)
public class WebModuleUtilsTest {

    @Test
    public void aLoadThatFailsOnItsFolderLeavesTheNextLoadFree() {
        // Storage that gives no cache folder, so the template's folder can't be made.
        Context noCacheDir = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getCacheDir() {
                return null;
            }

            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        List<String> answered = new ArrayList<>();
        WebModuleUtils utils = WebModuleUtils.getInstance();
        utils.handleWebModuleDoorData("news_template", "http://127.0.0.1/news_template.zip", noCacheDir,
                config -> answered.add("first"));
        utils.handleWebModuleDoorData("news_template", "http://127.0.0.1/news_template.zip", noCacheDir,
                config -> answered.add("second"));
        assertEquals(Arrays.asList("first", "second"), answered);
    }
}
