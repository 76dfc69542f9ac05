/*
 * getInstance builds a new saver on each call. save reads the whole picture into memory on a
 * TaskRunner worker and writes it to a file named by the current time. It then notifies the
 * gallery through PhotoController. onFinish turns the worker's Boolean into a success or failure
 * toast. Any exception, an album folder that can't be made, or bytes that don't decode as a bitmap
 * all make the worker return false.
 */
package com.oblatia.framework.ui.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Saves a picture of a preview into the album (DCIM/Camera, then a media scan so the gallery shows
 * it), off the main thread, and tells the user how it went. A still picture is stored as JPEG, a
 * GIF as its own bytes so that it keeps moving. The url is a web address or a file on the device.
 */
public class ImageSaver {

    private final Context context;

    private ImageSaver(Context context) {
        // Keeps the application context when there is one, so the background task holds no
        // activity. Falls back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static ImageSaver getInstance(Context context) {
        return new ImageSaver(context);
    }

    public void saveImage(final String url) {
        save(url, false);
    }

    public void saveGif(final String url) {
        save(url, true);
    }

    private void save(final String url, final boolean gif) {
        TaskRunner.execute(context, new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    byte[] data = read(url);
                    File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
                    // mkdirs returns false for a folder that already exists, so exists is checked
                    // first; without it an existing DCIM/Camera would count as a failure.
                    if (!dir.exists() && !dir.mkdirs()) {
                        return false;
                    }
                    // The file name is System.currentTimeMillis() followed by ".gif" or ".jpg".
                    File file = new File(dir, System.currentTimeMillis() + (gif ? ".gif" : ".jpg"));
                    boolean saved;
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        if (gif) {
                            out.write(data);
                            saved = true;
                        } else {
                            // Any format BitmapFactory can decode is written again as JPEG at
                            // quality 100. A null bitmap, from bytes that are not a picture,
                            // leaves saved false.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            saved = bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                    } finally {
                        // Closed in finally, so the stream is released even when write or compress
                        // throws.
                        out.close();
                    }
                    if (!saved) {
                        // The file was already created by the stream, so it is removed to keep an
                        // empty or partial file out of the album.
                        file.delete();
                        return false;
                    }
                    PhotoController.notifyGallery(context, file);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public void onFinish(Object result) {
                // Boolean.TRUE.equals also maps a null result to the failure toast.
                ToastUtils.show(context, Boolean.TRUE.equals(result)
                        ? R.string.fwmissui_image_saved : R.string.fwmissui_image_save_failed);
            }
        });
    }

    private static byte[] read(String url) throws IOException {
        InputStream in;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            in = new URL(url).openStream();
        } else {
            in = new FileInputStream(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        try {
            return FileUtils.readBytes(in);
        } finally {
            in.close();
        }
    }
}
