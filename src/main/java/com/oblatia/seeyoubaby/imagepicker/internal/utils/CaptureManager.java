/*
 * startCapture checks that some camera app handles ACTION_IMAGE_CAPTURE and creates the target
 * file. It exposes that file through FileProvider under the strategy's authority and launches the
 * camera for a result, with that uri as the output. The path, name and uri stay in fields so the
 * caller can read them when the result comes back; they are null until a capture has started.
 * setCaptureStrategy must be called first, because the file's place and the authority both come
 * from it.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Takes a photo with the system camera into a new file the strategy places, and remembers its path, name and uri. */
public class CaptureManager {
    private final Context context;
    private CaptureStrategy captureStrategy;
    private Uri photoUri;
    private String photoPath;
    private String photoName;

    public CaptureManager(Activity activity) {
        // Keeps the application context, so the manager holds no reference to the activity.
        context = activity.getApplicationContext();
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
    }

    public void startCapture(Activity activity, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app it returns quietly, and the fields keep the values of any earlier
        // capture.
        if (captureIntent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        File photoFile = createImageFile();
        photoPath = photoFile.getAbsolutePath();
        photoName = photoFile.getName();
        // FileProvider throws IllegalArgumentException unless the authority names a declared
        // provider whose paths cover this file.
        photoUri = FileProvider.getUriForFile(context, captureStrategy.authority, photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The grant flags let the camera app write to the uri, and read it, for this request.
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(captureIntent, requestCode);
    }

    private File createImageFile() {
        // The name comes from the current time to the second, formatted with the default locale.
        String name = String.format("JPEG_%s.jpg", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
        // Chooses between the shared public Pictures folder and the app's own Pictures folder on
        // external storage.
        File dir = captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is used then.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (captureStrategy.directory != null) {
            dir = new File(dir, captureStrategy.directory);
        }
        // Creates any missing folders; a folder that already exists is fine.
        dir.mkdirs();
        return new File(dir, name);
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoName() {
        return photoName;
    }
}
