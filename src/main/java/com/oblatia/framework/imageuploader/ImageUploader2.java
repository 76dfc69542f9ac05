package com.oblatia.framework.imageuploader;

import android.content.Context;
import android.graphics.Bitmap;

import com.oblatia.sdk.core.StringUtils;

import java.io.File;

/**
 * Names, local files and public urls of uploaded files. A file is uploaded under a generated name;
 * its public url is the image host plus that name, and the app keeps its own copy under the name
 * in its files folder ("upload/"), compressed copies in the cache folder.
 */
public class ImageUploader2 {
    /** Public address of uploaded files. */
    public static final String IMAGE_HOST = "http://images.example/";
    /** Part size of multipart uploads (OblatiaFileUploader). */
    private static final long CHUNK_SIZE = 1024 * 1024;

    public static long getChunkSize() {
        return CHUNK_SIZE;
    }

    /** The mime type of an ImageUploaderMediaType value; null when unknown. */
    public static String getMimeType(int type) {
        if (type == ImageUploaderMediaType.IMAGE.value()) {
            return "image/jpeg";
        } else if (type == ImageUploaderMediaType.VIDEO.value()) {
            return "video/mp4";
        } else if (type == ImageUploaderMediaType.AUDIO.value()) {
            return "audio/mpeg";
        } else if (type == ImageUploaderMediaType.DB.value()) {
            return "application/octet-stream";
        }
        return null;
    }

    /** prefix_user_width_height_time + ext, e.g. "share_12_750_1334_1700000000000.jpg". */
    public static String generateFileName(String prefix, long userId, int width, int height, String ext) {
        return prefix + "_" + userId + "_" + width + "_" + height + "_" + System.currentTimeMillis() + ext;
    }

    public static String generateFileName(String prefix, Bitmap bitmap, long userId) {
        return generateFileName(prefix, userId, bitmap == null ? 0 : bitmap.getWidth(),
                bitmap == null ? 0 : bitmap.getHeight(), ".jpg");
    }

    /** The public url of an uploaded file name (a full url stays as it is). */
    public static String getUrl(String fileName) {
        if (StringUtils.isEmpty(fileName) || fileName.startsWith("http")) {
            return fileName;
        }
        return IMAGE_HOST + (fileName.startsWith("/") ? fileName.substring(1) : fileName);
    }

    public static String getFullUrl(String fileName) {
        return getUrl(fileName);
    }

    public static String getCachedUrl(String fileName) {
        return getUrl(fileName);
    }

    public static String getImageUrl(String fileName) {
        return getUrl(fileName);
    }

    public static String getImageUrl(Context context, String fileName) {
        return getUrl(fileName);
    }

    /** The app's own copy of a file name. */
    public static File getLocalFile(Context context, String fileName) {
        File dir = new File(context.getFilesDir(), "upload");
        dir.mkdirs();
        return new File(dir, fileName);
    }

    public static File getFile(Context context, String fileName) {
        return getLocalFile(context, fileName);
    }

    public static File getCacheFile(Context context, String fileName) {
        return getLocalFile(context, fileName);
    }

    public static String getCachePath(Context context, String fileName) {
        return getLocalFile(context, fileName).getAbsolutePath();
    }

    public static String getLocalImagePath(Context context, String fileName) {
        return getCachePath(context, fileName);
    }

    /** Where the compressed copy of the image at path goes. */
    public static String getCompressPath(Context context, String path) {
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        return new File(dir, new File(path).getName()).getAbsolutePath();
    }
}
