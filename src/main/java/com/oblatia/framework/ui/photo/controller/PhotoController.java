/*
 * Loads the device's pictures and albums from the media store on a background task, keeps one
 * shared selection with a maximum, and hands that selection to a single result listener when a
 * picker ends. One process-wide instance holds the application context, which loading and
 * pickPhotos need. Registering a load listener while the gallery is empty, or calling init, starts
 * load; load replaces allPhotos and buckets, then tells each waiting load listener once on the
 * main thread and drops it. pickPhotos seeds the selection, maximum and listener before starting
 * PhotoActivity, toggleSelection and isSelected work on that selection, and finishSelect copies
 * and clears it. Compression, saving and gallery notices share only the main-thread handler.
 */
package com.oblatia.framework.ui.photo.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.CompressListener;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.sdk.common.task.TaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gallery behind the app's photo pickers: loads the device's pictures and albums from the
 * media store (init, in the background), keeps the shared selection of the picker that is open
 * (with its maximum), hands the result to the picker's listener when it finishes, compresses
 * chosen pictures for upload and tells the media store of saved files.
 */
public class PhotoController {
    /**
     * Passed to BitmapUtil.decodeBitmap in compress as both the width and the height bound.
     */
    private static final int COMPRESS_MAX_SIDE = 1280;

    /** The gallery has been loaded. */
    public interface LoadListener {
        void onLoaded();
    }

    /**
     * Adds no methods; all three registration methods put their listener in the same waiting list.
     */
    public interface OnPhotoLoadListener extends LoadListener {
    }

    public interface AlbumCallback extends LoadListener {
    }

    /** The picker finished: canceled, or the selected pictures. */
    public interface ResultListener {
        void onResult(boolean isCanceled, List<PhotoModel> photos);
    }

    /**
     * Adds no methods; setResultListener, setOnPhotoResultListener and pickPhotos all write the
     * one resultListener field, so the last one set is the one told.
     */
    public interface OnPhotoResultListener extends ResultListener {
    }

    public interface OnSelectResultListener extends ResultListener {
    }

    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static PhotoController instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context only; it must be set, through getInstance(Context) or init, before load
     * or pickPhotos run.
     */
    private Context context;
    /**
     * Volatile because load assigns a new list from the background task while getters read from
     * the main thread; each load publishes a fresh list rather than changing this one.
     */
    private volatile List<PhotoModel> allPhotos = new ArrayList<>();
    private volatile List<BucketModel> buckets = new ArrayList<>();
    /**
     * Guarded by synchronizing on the list itself in this class, but getSelectedList and
     * getSelectedPhotos hand it out directly.
     */
    private final List<PhotoModel> selected = new ArrayList<>();
    private int maxCount = 9;
    private final List<LoadListener> loadListeners = new ArrayList<>();
    private ResultListener resultListener;

    public static synchronized PhotoController getInstance() {
        if (instance == null) {
            instance = new PhotoController();
        }
        return instance;
    }

    /**
     * Keeps the first context it was given; later calls never replace it, unlike init.
     */
    public static PhotoController getInstance(Context context) {
        PhotoController controller = getInstance();
        if (context != null && controller.context == null) {
            controller.context = context.getApplicationContext();
        }
        return controller;
    }

    /** Loads the gallery in the background; the load listeners are told on the main thread. */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // With no context known, nothing loads and waiting listeners stay queued.
        if (this.context == null) {
            return;
        }
        TaskManager.getInstance().execute("photo_load", new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        List<PhotoModel> photos = new ArrayList<>();
        Map<Long, BucketModel> albums = new LinkedHashMap<>();
        // The indexes read below (0 to 5) follow this column order, so both must change together.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE};
        // Sorted newest first, so the first picture met for an album is its newest and becomes its
        // cover.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor skips the loop, and empty lists are published.
            while (cursor != null && cursor.moveToNext()) {
                PhotoModel photo = new PhotoModel();
                photo.Id = cursor.getLong(0);
                photo.BucketId = cursor.getLong(1);
                photo.Url = cursor.getString(3);
                photo.Time = cursor.getLong(4);
                photo.isGif = "image/gif".equals(cursor.getString(5));
                // Rows without a file path are neither listed nor counted in their album.
                if (photo.Url == null) {
                    continue;
                }
                photos.add(photo);
                // LinkedHashMap keeps albums in the order first met. Rows A (album 2), B (album
                // 5), C (album 2) give album 2 with cover A and count 2, then album 5 with cover B
                // and count 1.
                BucketModel bucket = albums.get(photo.BucketId);
                if (bucket == null) {
                    bucket = new BucketModel();
                    bucket.Id = photo.BucketId;
                    bucket.Name = cursor.getString(2);
                    bucket.Cover = photo.Url;
                    albums.put(bucket.Id, bucket);
                }
                bucket.Count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after a failed query too, so any rows read before the exception replace the
        // previous lists.
        allPhotos = photos;
        buckets = new ArrayList<>(albums.values());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<LoadListener> listeners;
                // Copies and clears under the lock so the listeners run outside it and each is
                // told once; listeners added after this point wait for a later load.
                synchronized (loadListeners) {
                    listeners = new ArrayList<>(loadListeners);
                    loadListeners.clear();
                }
                for (LoadListener l : listeners) {
                    l.onLoaded();
                }
            }
        });
    }

    public List<PhotoModel> getAllPhotos() {
        return allPhotos;
    }

    public List<BucketModel> getBuckets() {
        return buckets;
    }

    private void addLoadListener(LoadListener listener) {
        synchronized (loadListeners) {
            loadListeners.add(listener);
        }
        // A new load starts only while the gallery is empty; once it is loaded, a listener added
        // here is only told when some later load finishes.
        if (allPhotos.isEmpty()) {
            init(context);
        }
    }

    public void setLoadListener(LoadListener listener) {
        addLoadListener(listener);
    }

    public void setOnPhotoLoadListener(OnPhotoLoadListener listener) {
        addLoadListener(listener);
    }

    public void registerCallback(AlbumCallback callback) {
        addLoadListener(callback);
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void setOnPhotoResultListener(OnPhotoResultListener listener) {
        resultListener = listener;
    }

    /** Opens the picker for a selection: the pictures already chosen, the maximum, and who gets the result. */
    public void pickPhotos(List<PhotoModel> alreadySelected, int max, boolean keepSelection, OnSelectResultListener listener) {
        synchronized (selected) {
            // With keepSelection, alreadySelected is added on top of the previous selection.
            if (!keepSelection) {
                selected.clear();
            }
            if (alreadySelected != null) {
                selected.addAll(alreadySelected);
            }
        }
        // The seeded selection is not checked against this maximum; toggleSelection only refuses
        // additions once the size reaches it.
        maxCount = max;
        resultListener = listener;
        Intent intent = new Intent(context, PhotoActivity.class);
        // Needed because the stored context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<PhotoModel> getSelectedList() {
        return selected;
    }

    public List<PhotoModel> getSelectedPhotos() {
        return selected;
    }

    /**
     * Matches by PhotoModel.equals (path, or Id when the path is null), so another instance of the
     * same picture counts as selected.
     */
    public boolean isSelected(PhotoModel photo) {
        synchronized (selected) {
            return selected.contains(photo);
        }
    }

    /** Selects or unselects the picture; false when it would go over the maximum. */
    public boolean toggleSelection(PhotoModel photo) {
        synchronized (selected) {
            // Removal also matches by equals; the selected flag is set on the object passed in.
            if (selected.remove(photo)) {
                photo.selected = false;
                return true;
            }
            // With a maximum of 9 and 9 already chosen, adding returns false and the caller shows
            // its limit message.
            if (selected.size() >= maxCount) {
                return false;
            }
            photo.selected = true;
            selected.add(photo);
            return true;
        }
    }

    /** The picker finished: confirmed hands the selection to the result listener, else canceled. */
    public void finishSelect(boolean confirmed) {
        List<PhotoModel> result;
        synchronized (selected) {
            // The listener gets its own copy, so clearing the shared list does not empty the
            // result.
            result = new ArrayList<>(selected);
            selected.clear();
        }
        ResultListener listener = resultListener;
        // Cleared before the call, so a later cancel or close finds no listener and reports
        // nothing.
        resultListener = null;
        if (listener != null) {
            listener.onResult(!confirmed, result);
        }
    }

    /**
     * Same as finishSelect(false).
     */
    public void cancel() {
        finishSelect(false);
    }

    public void close() {
        finishSelect(false);
    }

    /**
     * Delegates with album id 0.
     */
    public void compressPhotos(Context context, String tag, List<String> paths, List<String> done, CompressListener listener) {
        compressPhotos(context, tag, paths, done, listener, 0);
    }

    /**
     * Compresses each picture (longest side at most 1280, JPEG) into the upload folder and tells
     * the listener of each on the main thread; done collects the compressed paths.
     */
    public void compressPhotos(final Context context, String tag, final List<String> paths, final List<String> done,
                               final CompressListener listener, long bucketId) {
        TaskManager.getInstance().execute("photo_compress", new Runnable() {
            @Override
            public void run() {
                // Pictures are compressed one after another on a single task. Paths [a, b, c] with
                // b failing give done [a', c'] and listener calls (false, 0, a'), (true, 1, null),
                // (false, 2, c'); the index is the one in paths, not in done.
                for (int i = 0; i < paths.size(); i++) {
                    final int index = i;
                    final String out = compress(context, paths.get(i));
                    if (out != null && done != null) {
                        // Appended from the background task while the caller may hold the same
                        // list.
                        done.add(out);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCompressed(out == null, index, out);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the written JPEG's path, or null when decoding or writing fails.
     */
    private static String compress(Context context, String path) {
        Bitmap bitmap = BitmapUtil.decodeBitmap(context, path, COMPRESS_MAX_SIDE, COMPRESS_MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        // The output file path comes from ImageUploader2, and JPEG quality is 85.
        String out = ImageUploader2.getCompressPath(context, path);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the bitmap to the device's pictures. */
    public boolean saveToAlbum(Activity activity, Bitmap bitmap) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A refused insert returns false before anything is written.
            if (uri == null) {
                return false;
            }
            try (OutputStream os = activity.getContentResolver().openOutputStream(uri)) {
                // The result is whatever compress reports; the stream is closed by
                // try-with-resources and any exception leads to false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Tells the media store of a new file so that the gallery shows it. */
    public static void notifyGallery(Context context, File file) {
        if (context != null && file != null) {
            // Broadcasts the media scanner's scan-file action with the file's Uri; a null context
            // or file does nothing.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    public static void notifyGallery(Context context, String path) {
        // A null path is ignored.
        if (path != null) {
            notifyGallery(context, new File(path));
        }
    }

    /**
     * Same as notifyGallery(context, file).
     */
    public static void refreshGallery(Context context, File file) {
        notifyGallery(context, file);
    }
}
