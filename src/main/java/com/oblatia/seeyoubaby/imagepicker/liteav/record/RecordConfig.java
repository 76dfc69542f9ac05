package com.oblatia.seeyoubaby.imagepicker.liteav.record;

/**
 * What a camera tab asks of the recorder: a photo or a video (recordType), the preview's aspect
 * ratio (0 is 9:16, 1 is 3:4, as BaseCameraFragment sizes the preview) and the longest recording.
 */
public class RecordConfig {
    /** 0 records video, 1 takes photos. */
    public int recordType;
    public int aspectRatio = 1;
    public int mode;
    public int durationMs = 10000;

    public boolean getVideoMode() {
        return recordType == 0;
    }
}
