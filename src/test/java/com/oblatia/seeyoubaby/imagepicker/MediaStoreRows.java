package com.oblatia.seeyoubaby.imagepicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The phone's media store for the picker's tests: the files table that MediaStore's "external"
 * files uri names, in memory. put() adds a picture or a video as the camera or a download would;
 * what an app writes to a row it inserted is kept in fileOf(its id).
 */
public class MediaStoreRows extends ContentProvider {
    private SQLiteDatabase db;

    /** Installs an empty media store in place of the system's. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    /** Adds a file taken at takenMs into the folder (bucket); returns its media store id. */
    public static long put(String path, String mimeType, long takenMs, String bucket) {
        ContentValues row = new ContentValues();
        boolean video = mimeType.startsWith("video/");
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        row.put(MediaStore.MediaColumns.SIZE, 1024);
        row.put(MediaStore.Video.VideoColumns.DURATION, video ? 5000 : 0);
        row.put(MediaStore.MediaColumns.DATE_TAKEN, takenMs);
        row.put(MediaStore.MediaColumns.DATE_ADDED, takenMs / 1000);
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.BUCKET_ID, bucket);
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucket);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Files.getContentUri("external"), row);
        return Long.parseLong(uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, mime_type TEXT, _size INTEGER,"
                + " duration INTEGER, datetaken INTEGER, date_added INTEGER, _data TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, title TEXT, _display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
    }

    /** The bytes written to the row with this id. */
    public static File fileOf(long id) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "media-store-" + id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(Long.parseLong(uri.getLastPathSegment())), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }
}
