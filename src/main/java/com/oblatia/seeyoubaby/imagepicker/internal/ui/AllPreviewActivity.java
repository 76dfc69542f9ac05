/*
 * Preview of a list through BasePreviewActivity. The caller stores the list with setAllItems and
 * then starts the screen with the tapped item as EXTRA_ITEM. onCreate takes and clears the list,
 * fills the pager, opens on the tapped item and sets the check view from the selection. Without a
 * list the pager shows only the tapped item.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview of a whole album (or of the items a caller hands in), opened on the tapped item;
 * the items come through setAllItems just before the screen starts, and are taken once.
 */
public class AllPreviewActivity extends BasePreviewActivity {
    /**
     * Static, so it is shared by all instances; it is cleared once read so a later screen doesn't
     * show an old list.
     */
    private static List<Item> pendingItems;

    public static void setAllItems(List<Item> items) {
        // Copied, so later changes to the caller's list don't reach the pager.
        pendingItems = items == null ? null : new ArrayList<>(items);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SelectionSpec.getInstance().hasInited) {
            // Leaves the screen empty; pendingItems is not read, so the list stays stored.
            return;
        }
        List<Item> items = pendingItems;
        pendingItems = null;
        Item item = getIntent().getParcelableExtra(EXTRA_ITEM);
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            if (item != null) {
                items.add(item);
            }
        }
        previewAdapter.addAll(items);
        // A tapped item missing from the list (-1) opens the first page.
        int index = Math.max(0, previewAdapter.getPositionOf(item));
        viewPager.setCurrentItem(index, false);
        currentPosition = index;
        Item current = previewAdapter.getMediaItem(index);
        if (current != null) {
            if (selectionSpec.countable) {
                int checkedNum = selectedItems.checkedNumOf(current);
                checkView.setSelected(checkedNum > 0);
                // In counting mode an unpicked item's check is disabled once the selection is
                // full, but a picked one can always be unpicked.
                checkView.setEnabled(checkedNum > 0 || !selectedItems.maxSelectableReached(current));
            } else {
                checkView.setSelected(selectedItems.isSelected(current));
            }
            updateItemInfo(current);
        }
    }
}
