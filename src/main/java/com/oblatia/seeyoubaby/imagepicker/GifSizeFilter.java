/*
 * Rejects GIF picks whose pixel size is below a minimum width and height or whose file size
 * exceeds a maximum. Items of other types always pass.
 */
package com.oblatia.seeyoubaby.imagepicker;

import android.content.Context;
import android.graphics.Point;

import com.oblatia.seeyoubaby.imagepicker.filter.MimeTypeFilter;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.IncapableCause;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.utils.FileSizeUtils;

import java.util.HashSet;
import java.util.Set;

public class GifSizeFilter extends MimeTypeFilter {//GIF 的长宽、大小限制

    private int minWidth;
    private int minHeight;

    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public Set<MimeType> getTypes() {
        // Returns a new single-element set on each call.
        return new HashSet<MimeType>() {{
            add(MimeType.GIF);
        }};
    }

    @Override
    public IncapableCause filter(Context context, Item item) {//有效则返回null
        // Null means acceptable, so any non-GIF item passes untouched.
        if (!matchesAnyType(context, item)) {
            return null;
        }

        Point size = FileSizeUtils.getImageSize(//先获取尺寸
            context.getContentResolver(),
            item.getContentUri());
        // Any one limit failing rejects the item; for example, with minWidth 100 an 80x300 GIF is
        // rejected whatever its size.
        if (size.x < minWidth || size.y < minHeight || item.size > maxSize) {
            // The message shows the minimum width and the readable maximum size, but not the
            // minimum height.
            return new IncapableCause(1, context.getString(R.string.error_gif, minWidth,
                String.valueOf(FileSizeUtils.toDisplaySize(maxSize))));
        }

        return null;
    }
}
