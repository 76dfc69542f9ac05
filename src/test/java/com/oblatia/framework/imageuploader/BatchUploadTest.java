/*
 * Drives ImageUploader.BatchUploadListener by hand, without uploading anything. batch registers
 * the file paths with ProgressTracker and StatusTracker under the UploadParams hash code. One
 * listener per file then reports that file's success or failure to a shared Recorder. The tests
 * check after each file whether the batch callback has fired yet and with what.
 */
package com.oblatia.framework.imageuploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ImageUploader's batch rule: a batch (one UploadParams) reports "all succeeded" once every file
 * succeeded, else, once every file has finished, the failed files.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchUploadTest {

    /**
     * Counts onSuccess calls, so a repeated report would show as 2, and keeps the last failed
     * list.
     */
    private static class Recorder implements BatchCallback {
        int allSuccess;
        List<String> failed;

        @Override
        public void onSuccess() {
            allSuccess++;
        }

        @Override
        public void onFail(List<String> filePaths, String code, String message) {
            failed = filePaths;
        }
    }

    /**
     * Only the legacy token is set, holding the path; nothing else in the result is filled.
     */
    private static UploadOptions result(String path) {
        UploadOptions options = new UploadOptions();
        options.setLegacyToken(path);
        return options;
    }

    /**
     * An inner-class listener bound to the ImageUploader singleton, with a model holding only the
     * file path; the null arguments stay unset in these tests.
     */
    private static ImageUploader.BatchUploadListener listener(UploadParams params, String path, Recorder recorder) {
        UnUploadPicModel model = new UnUploadPicModel();
        model.strFilePathName = path;
        return ImageUploader.getInstance().new BatchUploadListener(model, params, null, recorder, null);
    }

    /**
     * Both trackers are keyed by params.hashCode(), so listeners built with the same params find
     * the same batch.
     */
    private static UploadParams batch(String... paths) {
        UploadParams params = UploadParams.newBuilder().build();
        ProgressTracker.getInstance().register(params.hashCode(), Arrays.asList(paths));
        StatusTracker.getInstance().register(params.hashCode(), Arrays.asList(paths));
        return params;
    }

    @Test
    public void allSucceededIsReportedOnceWhenTheLastFileSucceeds() {
        UploadParams params = batch("/a.jpg", "/b.jpg");
        Recorder recorder = new Recorder();
        listener(params, "/a.jpg", recorder).onSuccess(result("/a.jpg"));
        // One of two files done: no report yet.
        assertEquals(0, recorder.allSuccess);
        listener(params, "/b.jpg", recorder).onSuccess(result("/b.jpg"));
        assertEquals(1, recorder.allSuccess);
    }

    @Test
    public void aFailedFileIsReportedWhenTheBatchFinishes() {
        UploadParams params = batch("/a.jpg", "/b.jpg");
        Recorder recorder = new Recorder();
        listener(params, "/a.jpg", recorder).onFail(result("/a.jpg"));
        // A failure alone reports nothing while /b.jpg is still pending.
        assertEquals(null, recorder.failed);
        listener(params, "/b.jpg", recorder).onSuccess(result("/b.jpg"));
        // List equality compares elements in order, so exactly ["/a.jpg"] must be reported.
        assertEquals(new ArrayList<>(Arrays.asList("/a.jpg")), recorder.failed);
        assertTrue(recorder.allSuccess == 0);
    }
}
