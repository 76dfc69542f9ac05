/*
 * Wraps a ListPopupWindow over an album cursor adapter. setSelectedTextView makes the title open
 * the list when the adapter has rows, and showing and dismissing are reported to the
 * AlbumSelectListener as true and false. A row click and setSelection both go through
 * onItemSelected, which closes the list and writes the picked album's name into the title. Only a
 * click also reaches the item-selected listener. setAdapter must come before any selection,
 * because onItemSelected reads the adapter's cursor.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.Album;

/**
 * The album list that drops down under the picker's title bar: tapping the album's name opens it,
 * picking a row shows that album's name and tells the item-selected listener.
 */
public class AlbumPopupWindow {
    /**
     * The list is always six rows of 72 dp tall, whatever the album count: 432 dp, or 1296 px at
     * density 3.
     */
    private static final int MAX_SHOWN_COUNT = 6;
    private final ListPopupWindow listPopupWindow;
    private CursorAdapter adapter;
    private TextView selectedTextView;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private AlbumSelectListener albumSelectListener;

    public AlbumPopupWindow(Context context) {
        // Uses the platform's list-popup style attribute for its look.
        listPopupWindow = new ListPopupWindow(context, null, android.R.attr.listPopupWindowStyle);
        // A modal popup takes all input while shown, and a touch outside it dismisses it.
        listPopupWindow.setModal(true);
        // Density is used only to turn the dp height into pixels.
        float density = context.getResources().getDisplayMetrics().density;
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is updated and the list dismissed before the outer listener runs.
                onItemSelected(parent.getContext(), position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (albumSelectListener != null) {
                    // Fires for every dismissal of a shown list, so false is reported after a row
                    // pick as well as after a tap outside.
                    albumSelectListener.onShowStateChanged(false);
                }
            }
        });
        // The height is fixed in pixels when the window is built.
        listPopupWindow.setHeight((int) (MAX_SHOWN_COUNT * 72 * density));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setAlbumSelectListener(AlbumSelectListener listener) {
        albumSelectListener = listener;
    }

    /** Shows the row's album as chosen without telling the listener (the screen's own start). */
    public void setSelection(Context context, int position) {
        // Marks the row in the list without showing the list.
        listPopupWindow.setSelection(position);
        onItemSelected(context, position);
    }

    private void onItemSelected(Context context, int position) {
        // Closes the list first, so it closes even when the row cannot be read.
        listPopupWindow.dismiss();
        Cursor cursor = adapter.getCursor();
        // Without a cursor, or with a position outside it, the title keeps its old text.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        Album album = Album.valueOf(cursor);
        if (selectedTextView != null) {
            // The all-media album gets the same localized name as its row in AlbumCursorAdapter.
            selectedTextView.setText(album.isAll() ? context.getString(com.oblatia.seeyoubaby.imagepicker.R.string.album_name_all)
                    : album.getDisplayName());
        }
    }

    public void setAdapter(CursorAdapter adapter) {
        listPopupWindow.setAdapter(adapter);
        // Kept so onItemSelected can move the adapter's cursor to the picked position.
        this.adapter = adapter;
    }

    public void setSelectedTextView(TextView textView) {
        // The text view must not be null; it becomes both the title and the tap target that opens
        // the list.
        selectedTextView = textView;
        selectedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter or no albums, the tap does nothing and no show is reported.
                if (adapter == null || adapter.getCount() == 0) {
                    return;
                }
                listPopupWindow.show();
                if (albumSelectListener != null) {
                    albumSelectListener.onShowStateChanged(true);
                }
            }
        });
    }

    public void setAnchorView(View view) {
        // The list drops down below this view.
        listPopupWindow.setAnchorView(view);
    }

    public interface AlbumSelectListener {
        void onShowStateChanged(boolean show);
    }
}
