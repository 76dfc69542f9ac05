/*
 * Loads the media store's albums through the activity's LoaderManager. onCreate must run first to
 * bind the activity and the callbacks; loadAlbums then starts or reattaches loader 1. Its
 * AlbumLoader reads the media query once, groups the rows by bucket id and builds one cursor,
 * which goes to AlbumCallbacks.onAlbumLoad. currentSelection holds the index of the shown album
 * and survives recreation through the saved-state bundle. onDestroy drops the loader and then the
 * callbacks.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.Album;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the albums of the media store for a picker screen: first the album of all media, then one
 * a bucket (folder), each with its newest item as cover and its count; remembers which one is shown.
 */
public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Distinct from AlbumMediaCollection's id 2, so both loaders can live in the same activity's
     * LoaderManager.
     */
    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";
    /**
     * Held weakly so a loader outliving the activity doesn't keep it alive; each callback checks
     * get() for null first.
     */
    private WeakReference<Context> context;
    private LoaderManager loaderManager;
    private AlbumCallbacks callbacks;
    private int currentSelection;
    /**
     * Reset for each new loader, so only that loader's first result reaches the callbacks. Later
     * deliveries from the same loader, such as the cached cursor sent again when the screen
     * restarts, are dropped.
     */
    private boolean loadFinished;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = this.context.get();
        loadFinished = false;
        return new AlbumLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = this.context.get();
        // A cleared reference means the activity is gone, so there is no one to hand the cursor
        // to.
        if (context == null || loadFinished) {
            return;
        }
        loadFinished = true;
        callbacks.onAlbumLoad(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (context.get() == null) {
            return;
        }
        // onDestroy destroys the loader before it nulls the callbacks, so the reset caused by that
        // destroy still reaches them.
        callbacks.onAlbumReset();
    }

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        context = new WeakReference<Context>(activity);
        loaderManager = activity.getSupportLoaderManager();
        this.callbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Absent key reads as 0, the album of all media.
        currentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection);
    }

    public void onDestroy() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        callbacks = null;
    }

    public void loadAlbums() {
        // Reuses a loader with this id that is still alive (after a configuration change) instead
        // of querying again; otherwise onCreateLoader builds one.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    /** The albums as rows of Album's columns, the album of all media first. */
    static class AlbumLoader extends MediaQuery {
        AlbumLoader(Context context) {
            super(context);
        }

        @Override
        public Cursor loadInBackground() {
            // "_id" first: the album list's CursorAdapter needs it.
            MatrixCursor albums = new MatrixCursor(new String[]{"_id", Album.COLUMN_ID, Album.COLUMN_NAME,
                    Album.COLUMN_COVER, Album.COLUMN_COUNT});
            // Null bucket id means every bucket; a null cursor gives an empty list, without even
            // the all-media row.
            Cursor media = queryMedia(null);
            if (media == null) {
                return albums;
            }
            // Insertion order is kept and the query is newest first, so buckets are listed by
            // their newest item, and the first row seen in a bucket becomes its cover.
            Map<String, Object[]> buckets = new LinkedHashMap<>();
            String allCover = null;
            int total = 0;
            try {
                while (media.moveToNext()) {
                    String cover = String.valueOf(Item.valueOf(media).getContentUri());
                    if (allCover == null) {
                        allCover = cover;
                    }
                    total++;
                    String bucketId = media.getString(media.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                    Object[] bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        // Same column order as the cursor: _id (numbered later), bucket id, name,
                        // cover, count starting at 0.
                        bucket = new Object[]{0, bucketId,
                                media.getString(media.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)),
                                cover, 0};
                        buckets.put(bucketId, bucket);
                    }
                    bucket[4] = (Integer) bucket[4] + 1;
                }
            } finally {
                media.close();
            }
            // Added even when nothing matched, then with a null cover and a count of 0.
            albums.addRow(new Object[]{0, Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL, allCover, total});
            int row = 1;
            for (Object[] bucket : buckets.values()) {
                // Rows without a bucket id are counted in the all-media total but get no album.
                // Example: A with 3 items, a null bucket with 1 and B with 2 give all (6, _id 0),
                // A (_id 1) and B (_id 2).
                if (bucket[1] != null) {
                    bucket[0] = row++;
                    albums.addRow(bucket);
                }
            }
            return albums;
        }
    }
}
