/*
 * Loads one album's items through loader 2 of the activity's LoaderManager, and onCreate must come
 * before load. Each load puts the album into the loader's args and restarts the loader, so the
 * previous album's query is replaced. onCreateLoader turns the album into a bucket id for
 * AlbumMediaLoader, null for the album of all media. The loader's cursor goes to
 * AlbumMediaCallbacks as it is.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.Album;

import java.lang.ref.WeakReference;

/** Loads the items of one album (every bucket for the album of all media), newest first. */
public class AlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 2;
    private static final String ARGS_ALBUM = "args_album";
    private static final String ARGS_ENABLE_CAPTURE = "args_enable_capture";
    private WeakReference<Context> context;
    private LoaderManager loaderManager;
    private AlbumMediaCallbacks callbacks;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = this.context.get();
        Album album = args.getParcelable(ARGS_ALBUM);
        // Both a missing album and the all-media album give a null bucket id, which queries every
        // bucket.
        return new AlbumMediaLoader(context, album == null || album.isAll() ? null : album.getId());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Callbacks are null after onDestroy, and a cleared context means the activity is gone;
        // either way the result is dropped.
        if (context.get() == null || callbacks == null) {
            return;
        }
        callbacks.onAlbumMediaLoad(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (context.get() == null || callbacks == null) {
            return;
        }
        callbacks.onAlbumMediaReset();
    }

    public void onCreate(FragmentActivity context, AlbumMediaCallbacks callbacks) {
        this.context = new WeakReference<Context>(context);
        loaderManager = context.getSupportLoaderManager();
        this.callbacks = callbacks;
    }

    public void onDestroy() {
        // The loader is destroyed while the callbacks are still set, so the reset it causes
        // reaches onAlbumMediaReset.
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        callbacks = null;
    }

    public void load(Album target) {
        load(target, false);
    }

    /** Loads the album, replacing the album this collection showed before. */
    public void load(Album target, boolean enableCapture) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, target);
        args.putBoolean(ARGS_ENABLE_CAPTURE, enableCapture);
        // restartLoader discards any loader with this id, running or finished, so a new album
        // always runs a fresh query instead of reusing the old cursor.
        loaderManager.restartLoader(LOADER_ID, args, this);
    }

    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }

    static class AlbumMediaLoader extends MediaQuery {
        private final String bucketId;

        AlbumMediaLoader(Context context, String bucketId) {
            super(context);
            this.bucketId = bucketId;
        }

        @Override
        public Cursor loadInBackground() {
            // Filtered by MediaQuery's selection and order, newest first.
            return queryMedia(bucketId);
        }
    }
}
