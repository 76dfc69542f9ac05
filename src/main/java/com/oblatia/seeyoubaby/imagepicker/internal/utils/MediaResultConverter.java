/*
 * Walks the picked items in order and skips nulls and items flagged isDate or isCapture. For each
 * remaining item it appends one SelectedItem to result and, when a paths list is given, the same
 * item's path to paths. The shorter overload passes source 0.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.utils;

import android.content.Context;

import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;

import java.util.List;

/** Turns the picked grid items into the SelectedItems the picker hands back (and their file paths, when asked). */
public final class MediaResultConverter {
    private MediaResultConverter() {
    }

    public static void convert(Context context, List<Item> items, List<SelectedItem> result, List<String> paths) {
        convert(context, items, result, paths, 0);
    }

    /** source: where the picking started (the launching intent's "source"), kept as each item's type. */
    public static void convert(Context context, List<Item> items, List<SelectedItem> result, List<String> paths, int source) {
        if (items == null) {
            return;
        }
        for (Item item : items) {
            // For example, items [date entry, A, null, B] yield two SelectedItems, for A and then
            // B.
            if (item == null || item.isDate() || item.isCapture()) {
                continue;
            }
            // Prefers the file path; an item known only by its content uri uses the uri's string
            // instead.
            String path = item.filepath != null ? item.filepath : String.valueOf(item.getContentUri());
            // When the item has no date, its taken time formatted with the shared day format
            // stands in.
            SelectedItem selected = new SelectedItem(item.id, path,
                    item.date != null ? item.date : item.displayTakenTime(BabyConstants.createDayFormat()), item.isVideo());
            selected.filepath = item.filepath;
            selected.uri = item.getContentUri();
            selected.mimeType = item.mimeType;
            selected.takenTime = item.mTakenTime;
            selected.type = source;
            result.add(selected);
            // paths is optional; it gets exactly the entries added to result, in the same order.
            if (paths != null) {
                paths.add(path);
            }
        }
    }
}
