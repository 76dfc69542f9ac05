package com.oblatia.framework.imageuploader;

/**
 * The kind of file an upload carries; its value goes to the upload-token request and the upload
 * statistics.
 */
public enum ImageUploaderMediaType {
    IMAGE(0), VIDEO(1), AUDIO(2), DB(3);

    private final int value;

    ImageUploaderMediaType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The type with this value; IMAGE for an unknown one. */
    public static ImageUploaderMediaType valueOf(int value) {
        for (ImageUploaderMediaType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return IMAGE;
    }
}
