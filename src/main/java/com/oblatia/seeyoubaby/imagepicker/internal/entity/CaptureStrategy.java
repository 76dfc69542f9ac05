package com.oblatia.seeyoubaby.imagepicker.internal.entity;

/** Where a photo taken from the picker goes: public storage or not, the FileProvider's authority, a sub-folder. */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
