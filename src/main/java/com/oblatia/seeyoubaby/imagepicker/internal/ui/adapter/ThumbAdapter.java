/*
 * Shows the picked items as a row of thumbnails and frames the one at selectedPosition. The
 * constructor takes the starting index from the target item. setSelectedPosition moves the frame
 * by redrawing every thumbnail. removeItem drops an item by its index in the data and ignores
 * items that are not there.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;

import java.util.List;

/** The preview's strip of the picked items; the one shown in the pager is framed. */
public class ThumbAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {
    private final Context context;
    /**
     * -1 frames no thumbnail; it stays -1 when there is no data or no target.
     */
    private int selectedPosition = -1;

    public ThumbAdapter(Context context, List<Item> data, Item targetItem) {
        super(R.layout.bbj_item_preview_thumb, data);
        this.context = context;
        if (data != null && targetItem != null) {
            // For data [a, b, c] and target b this gives 1, so only the second thumbnail is
            // framed; a target not in the data gives -1.
            selectedPosition = data.indexOf(targetItem);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        ImageView thumb = helper.getView(R.id.iv_thumb);
        // Both the selected state and the frame's visibility come from the same comparison, so
        // they change together.
        thumb.setSelected(helper.getAdapterPosition() == selectedPosition);
        helper.getView(R.id.v_thumb_frame).setVisibility(helper.getAdapterPosition() == selectedPosition
                ? android.view.View.VISIBLE : android.view.View.GONE);
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.imageEngine != null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.media_grid_size);
            spec.imageEngine.loadThumbnailWithPlaceholder(context, size, null, thumb, item.getContentUri());
        }
    }

    public int indexOf(Item item) {
        return getData().indexOf(item);
    }

    public void setSelectedPosition(int position) {
        // Refreshes the whole list, so the old framed thumbnail loses its frame while the new one
        // gains it.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void removeItem(Item item) {
        // A -1 index means the item is not shown, and nothing is removed.
        int index = indexOf(item);
        if (index != -1) {
            remove(index);
        }
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
