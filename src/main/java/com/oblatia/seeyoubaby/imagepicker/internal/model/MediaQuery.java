/*
 * Base loader of both collections, which build their cursor in loadInBackground with queryMedia.
 * queryMedia reads SelectionSpec when the query runs, so the filter follows the current spec. The
 * lifecycle overrides keep the last cursor, send it again when the screen starts again, and close
 * each cursor once it is replaced, canceled or reset.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store query behind the picker's albums and grid: the pictures and videos the spec
 * lists (of one bucket, or all), newest first, loaded off the main thread.
 */
abstract class MediaQuery extends AsyncTaskLoader<Cursor> {
    /**
     * The Files table of the external volume holds images, videos and other files; queryMedia's
     * selection keeps only the wanted media types.
     */
    static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
    /**
     * Rows with the same date taken are ordered by _id, so the order is the same on every query.
     */
    static final String ORDER_BY = MediaStore.MediaColumns.DATE_TAKEN + " DESC, "
            + MediaStore.Files.FileColumns._ID + " DESC";

    /**
     * Last delivered cursor, owned by the loader: it is closed here, not by the receivers.
     */
    private Cursor cursor;

    MediaQuery(Context context) {
        super(context);
    }

    /** The media of the given bucket (null: every bucket) that the spec lists. */
    Cursor queryMedia(String bucketId) {
        SelectionSpec spec = SelectionSpec.getInstance();
        List<String> args = new ArrayList<>();
        // Example: with neither only-flag set, this builds (media_type=? OR media_type=?) AND
        // _size>0 with args image, video. With only videos it builds (media_type=?) AND _size>0
        // with the arg video. A bucket adds AND bucket_id=? with its id as the last arg, in
        // placeholder order.
        StringBuilder selection = new StringBuilder("(");
        if (!spec.onlyShowVideos()) {
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (!spec.onlyShowImages()) {
            if (!args.isEmpty()) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        selection.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(">0");
        if (bucketId != null) {
            selection.append(" AND ").append(MediaStore.MediaColumns.BUCKET_ID).append("=?");
            args.add(bucketId);
        }
        // May return null; AlbumLoader checks for that.
        return getContext().getContentResolver().query(QUERY_URI, PROJECTION, selection.toString(),
                args.toArray(new String[0]), ORDER_BY);
    }

    @Override
    public void deliverResult(Cursor data) {
        // After a reset nothing will receive the cursor, so it is closed here.
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = data;
        // The cursor is stored even while stopped, and onStartLoading delivers it at the next
        // start.
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The old cursor is closed only after the new one is delivered, so the receiver has
        // already switched away from it.
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // A content change flagged while the loader was stopped, or having no cursor yet, triggers
        // a fresh query.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor data) {
        // A canceled load's cursor is never delivered, so it is closed here.
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Stops any running load before closing the kept cursor.
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
