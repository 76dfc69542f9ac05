package com.oblatia.seeyoubaby.imagepicker.internal.filter;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;

/** Which media-store rows the picker's lists show: pictures and videos of the kinds the spec picks, with content. */
public final class ItemFilter {
    private ItemFilter() {
    }

    public static boolean accept(Item item) {
        if (item == null || item.getContentUri() == null || item.size <= 0) {
            return false;
        }
        SelectionSpec spec = SelectionSpec.getInstance();
        if (item.isImage()) {
            return !spec.onlyShowVideos();
        }
        return item.isVideo() && !spec.onlyShowImages();
    }
}
