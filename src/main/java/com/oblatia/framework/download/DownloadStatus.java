package com.oblatia.framework.download;

/**
 * The state of a download as ApkDownloadManager broadcasts it.
 */
public enum DownloadStatus {
    DOWNLOAD_START(0), DOWNLOAD_ING(1), DOWNLOAD_PAUSE(2), DOWNLOAD_COMPLETE(3), DOWNLOAD_FAIL(4);

    private final int value;

    DownloadStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The status with this value; DOWNLOAD_FAIL for an unknown one. */
    public static DownloadStatus valueOf(int value) {
        for (DownloadStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return DOWNLOAD_FAIL;
    }
}
