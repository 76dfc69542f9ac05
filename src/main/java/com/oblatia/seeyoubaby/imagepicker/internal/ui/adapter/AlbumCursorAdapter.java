/*
 * Binds each row of an album cursor to a list row; Album.valueOf reads the cursor's current row.
 * The all-media album shows a localized name instead of its display name. setSelectedAlbumId
 * stores the id of the album on screen and redraws every row, so only the row whose id matches
 * shows its mark.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Album;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;

/** The rows of the album list: cover, name, item count; the album shown now is marked. */
public class AlbumCursorAdapter extends CursorAdapter {
    /**
     * Compared with each album's id through equals; while null, no row is marked.
     */
    private String selectedAlbumId;

    public AlbumCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public void setSelectedAlbumId(String albumId) {
        selectedAlbumId = albumId;
        // A full rebind is needed so the previously marked row hides its mark as well.
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.bbj_album_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.valueOf(cursor);
        ((TextView) view.findViewById(R.id.album_name)).setText(album.isAll()
                ? context.getString(R.string.album_name_all) : album.getDisplayName());
        ((TextView) view.findViewById(R.id.album_media_count)).setText(String.valueOf(album.getCount()));
        // INVISIBLE rather than GONE keeps the mark's space in every row, marked or not.
        view.findViewById(R.id.album_selected).setVisibility(album.getId().equals(selectedAlbumId) ? View.VISIBLE : View.INVISIBLE);
        ImageView cover = view.findViewById(R.id.album_cover);
        SelectionSpec spec = SelectionSpec.getInstance();
        // Without an image engine or a cover uri, no cover load is started for the row.
        if (spec.imageEngine != null && album.getCoverUri() != null) {
            // The grid cell's dimension is also the cover thumbnail's target size.
            int size = context.getResources().getDimensionPixelSize(R.dimen.media_grid_size);
            spec.imageEngine.loadThumbnailWithPlaceholder(context, size, null, cover, album.getCoverUri());
        }
    }
}
