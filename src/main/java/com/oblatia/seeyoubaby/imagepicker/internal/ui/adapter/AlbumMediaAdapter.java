/*
 * Backs a RecyclerView grid of media items plus a capture cell, binding each Item through
 * MediaGrid and keeping checked state in a shared SelectedItemCollection. A check click adds or
 * removes the item, sends the item as a payload to notifyItemChanged so bindWithPayloads rebinds
 * just that cell, and tells the UpdateListener. When the spec asks for a single media type,
 * selectedType and singleItem record what has been chosen, and bindMediaItem disables cells that
 * do not match, with a full refresh whenever the type changes. Thumbnail taps are forwarded to the
 * MediaClickListener.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.seeyoubaby.common.widget.adapter.BabyBaseAdapter;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Album;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.IncapableCause;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.internal.model.SelectedItemCollection;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.MediaGrid;

import java.util.List;

public class AlbumMediaAdapter extends BabyBaseAdapter
        implements MediaGrid.MediaGridListener {
    /**
     * View types from getDefItemViewType: capture rows use 1, every other row uses 2.
     */
    private static final int CAPTURE_TYPE = 1;
    private static final int MEDIA_TYPE = 2;

    private RecyclerView recyclerView;
    private final Drawable placeholderDrawable;
    private final SelectedItemCollection selectedItems;
    private UpdateListener updateListener;
    private MediaClickListener mediaClickListener;

    /**
     * Cached cell width in pixels; 0 means not yet computed, see getThumbnailSize.
     */
    private int thumbnailSize;
    private SelectionSpec selectionSpec;
    private static final String PAYLOAD_NOTIFY_ITEM="payload_notify_item";

    /**
     * 0 means no restriction, 1 enables only image cells, 2 enables only the cell whose item
     * equals singleItem; read in bindMediaItem.
     */
    private int selectedType = 0;
    private Item singleItem;

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // Casts the row object to Item, so every row in the data must be an Item.
        bindItem(holder,(Item) item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int positions, @NonNull List payloads) {
        // Sends every bind, with or without payloads, through bindWithPayloads so partial updates
        // can skip the full bind.
        bindWithPayloads((BaseViewHolder) holder,positions,payloads);
    }

    private static class CaptureViewHolder extends BaseViewHolder{
        private TextView hintView;

        CaptureViewHolder(View itemView) {
            super(itemView);
            hintView= itemView.findViewById(R.id.hint);
        }
    }

    private static class MediaViewHolder extends BaseViewHolder{
        private MediaGrid gridView;

        MediaViewHolder(View itemView) {
            super(itemView);
            gridView= (MediaGrid) itemView;
        }
    }

    public AlbumMediaAdapter(Context context, SelectedItemCollection selectedItems, RecyclerView rv) {
        super(null);
        selectionSpec = SelectionSpec.getInstance();

        this.selectedItems = selectedItems;
        // The placeholder comes from the theme's item_placeholder attribute; the TypedArray is
        // recycled right after reading, as Android requires.
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.item_placeholder});
        placeholderDrawable = ta.getDrawable(0);
        ta.recycle();

        // Kept only so getThumbnailSize can read the GridLayoutManager span count.
        recyclerView=rv;
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Capture cells get their click listener once per holder here, while media cells get
        // theirs on each bind in bindMediaItem.
        if (viewType == CAPTURE_TYPE) {
            View captureView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bbj_photo_capture_item, parent, false);
            CaptureViewHolder holder = new CaptureViewHolder(captureView);
            holder.itemView.setOnClickListener(new CaptureClickListener(this));
            return holder;
        } else if (viewType == MEDIA_TYPE) {
            View mediaView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bbj_media_grid_item, parent, false);
            return new MediaViewHolder(mediaView);
        }
        // Any other view type yields null.
        return null;
    }

    public void bindItem(BaseViewHolder holder, Item item) {
        int viewType=holder.getItemViewType();
         // Capture cells tint the hint's compound drawables with the theme's capture_textColor,
         // which falls back to 0 if the attribute is unset.
         if (viewType == CAPTURE_TYPE) {
            CaptureViewHolder _holder= (CaptureViewHolder) holder;
            Drawable[] drawables = _holder.hintView.getCompoundDrawables();
            TypedArray ta = holder.itemView.getContext().getTheme().obtainStyledAttributes(
                    new int[]{R.attr.capture_textColor});
            int color = ta.getColor(0, 0);
            ta.recycle();
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    if (constantState != null) {
                        // Mutating a fresh copy from the constant state keeps the tint from
                        // reaching other users of the same resource; bounds are copied because
                        // setCompoundDrawables uses each drawable's own bounds.
                        Drawable drawableNew = constantState.newDrawable().mutate();
                        drawableNew.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        drawableNew.setBounds(drawable.getBounds());
                        drawables[i] = drawableNew;
                    }
                }
            }
            // Indexes 0 to 3 are left, top, right and bottom, the order getCompoundDrawables
            // returns.
            _holder.hintView.setCompoundDrawables(drawables[0],
                    drawables[1], drawables[2], drawables[3]);
        } else if (viewType == MEDIA_TYPE) {
            bindMediaItem(holder,item);
        }
    }

    /**
     * 选中项发生了改变，根据当前选中的类别更新状态并刷新整个列表
     */
    public void refreshSelection() {
        // Acts only in single-media-type mode; an empty selection clears the restriction,
        // otherwise the collection reports type 0, 1 or 2 and, for 2, the one item that stays
        // enabled.
        if (selectionSpec.selectSingleMediaType) {
            if (selectedItems.count() == 0) {
                selectedType = 0;
            } else {
                selectedItems.getSingleType(new SelectedItemCollection.SingleTypeCallback() {
                    @Override
                    public void onCall(int selectedType, Item _singleItem) {
                        if (selectedType == 0) {
                            AlbumMediaAdapter.this.selectedType = 0;
                            singleItem=null;
                        } else if (selectedType == 1) {
                            AlbumMediaAdapter.this.selectedType = 1;
                            singleItem=null;

                        } else if (selectedType == 2) {
                            AlbumMediaAdapter.this.selectedType = 2;
                            singleItem = _singleItem;
                        }
                    }
                });
            }
        }
        // The full refresh runs in every mode, so each cell rebinds with the new enabled state.
        notifyDataSetChanged();
	}


    private void bindMediaItem(BaseViewHolder holder, Item item) {
        MediaViewHolder _holder = (MediaViewHolder) holder;
        // Setup runs on every bind because holders are recycled; the holder is passed so grid
        // clicks can report its position.
        _holder.gridView.setup(new MediaGrid.MediaGridArgs(getThumbnailSize(_holder.gridView.getContext())
                , placeholderDrawable, selectionSpec.countable, holder));
        _holder.gridView.setItem(item);
        _holder.gridView.setOnMediaGridClickListener(this);
        updateGridState(item, _holder.gridView);

        // Example: with selectedType 1 a video cell is disabled; with 2 only the cell equal to
        // singleItem is enabled; with 0 every cell is enabled.
        if (selectedType == 1) {
            _holder.gridView.setItemEnabled(item.isImage());
        } else if (selectedType == 2) {
            _holder.gridView.setItemEnabled(item.equals(singleItem));
        } else {
            _holder.gridView.setItemEnabled(true);
        }
    }

    /**
     * 更新一项，没有 payload 时完整绑定
     */
    public void bindWithPayloads(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it must be the Item that onCheckViewClicked passes
        // to notifyItemChanged; those payloads come only from media cells.
        if(payloads.size()>0){
            bindMediaItem(holder,(Item)payloads.get(0));
        }else{
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    private void updateGridState(Item item, MediaGrid gridView) {
        // Countable mode: a positive number shows the item's place in the selection; an item that
        // is not selected gets Integer.MIN_VALUE once the limit is reached, otherwise the
        // collection's value as is.
        if (selectionSpec.countable) {
            int checkedNum = selectedItems.checkedNumOf(item);
            if (checkedNum > 0) {
                gridView.setCheckedNum(checkedNum);
            } else {
                if (selectedItems.maxSelectableReached(item)) {
                    gridView.setCheckedNum(Integer.MIN_VALUE);
                } else {
                    gridView.setCheckedNum(checkedNum);
                }
            }
        } else {
            // Non-countable mode shows a plain check that is on only for selected items.
            if (selectedItems.isSelected(item)) {
                gridView.setChecked(true);
            } else if (selectedItems.maxSelectableReached(item)) {
                gridView.setChecked(false);
            } else {
                gridView.setChecked(false);
            }
        }
    }

    @Override
    public void onThumbnailClicked(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder) {
        if (mediaClickListener != null) {
            // No album is passed; autoPreview is true and the position is the holder's current
            // adapter position.
            mediaClickListener.onMediaClick(null, item, holder.getAdapterPosition(), true);
        }
    }

    @Override
    public void onCheckViewClicked(ImageView checkView, Item item, RecyclerView.ViewHolder holder) {
        // Countable mode decides by the collection's number, where Integer.MIN_VALUE marks an item
        // that is not selected.
        if (selectionSpec.countable) {
            int checkedNum = selectedItems.checkedNumOf(item);
            if (checkedNum == Integer.MIN_VALUE) {		//	未选中
                // If canSelect rejects the item, nothing changes and no listener is told.
                if (canSelect(holder.itemView.getContext(), item)) {
                    selectedItems.add(item);
                    // Passing the item as the payload makes bindWithPayloads rebind only this
                    // cell's media state.
                    notifyItemChanged(holder.getLayoutPosition(),item);
                    notifyUpdateListener();
                }
            } else {	//	已选中
                selectedItems.remove(item);
                notifyItemChanged(holder.getLayoutPosition(),item);
                notifyUpdateListener();
            }
        } else {
            if (selectedItems.isSelected(item)) { // 取消选择
                selectedItems.remove(item);
                notifyItemChanged(holder.getLayoutPosition(),item);
                notifyUpdateListener();
                // In single-type mode the type is reset only when the last item goes and a
                // restriction was active, which avoids a needless full refresh.
                if (selectionSpec.selectSingleMediaType) {
                    if (selectedItems.count() == 0) {
                        if(selectedType!=0){
                            selectedType = 0;
                            // 如果全部取消了，需要显示其他类型
                            notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // A rejected item still reaches the type check below, but that check acts only if
                // the item ended up selected.
                if (canSelect(holder.itemView.getContext(), item)) {
                    selectedItems.add(item);
                    notifyItemChanged(holder.getLayoutPosition(),item);
                    notifyUpdateListener();
                }
                // The type follows the kind of the item just added; the full refresh runs only
                // when the type actually changes.
                if (selectionSpec.selectSingleMediaType && selectedItems.isSelected(item)) {
                    // Example: a first pick that is a video moves the type from 0 to 2 and leaves
                    // only that video enabled; a first image sets type 1, so every image stays
                    // enabled.
                    if (item.isVideo()) {
                        if(selectedType!=2){
                            selectedType = 2;
                            singleItem = item;
                            notifyDataSetChanged();
                        }
                    } else if (item.isImage()) {
                        if(selectedType!=1){
                            selectedType = 1;
                            singleItem = item;
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * 通知图片选择状态更新了
     */
    private void notifyUpdateListener() {
        // Runs after each add and remove made in onCheckViewClicked; with no listener set the
        // change is silent.
        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }

    @Override
    public int getDefItemViewType(int position) {
        // Each row must be an Item; isCapture alone decides between the two view types.
        Item item= (Item) getItem(position);
        return item.isCapture()? CAPTURE_TYPE : MEDIA_TYPE;
    }

    private boolean canSelect(Context context, Item item) {
        // A null cause means the item is acceptable; the cause goes to handleCause either way, and
        // only null lets the caller add the item.
        IncapableCause cause = selectedItems.isAcceptable(item);
        IncapableCause.handleCause(context, cause);
        return cause == null;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void clearUpdateListener() {
        this.updateListener = null;
    }

    public interface UpdateListener {
        void onUpdate();
    }

    public void setMediaClickListener(MediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }

    public interface MediaClickListener {

        void onMediaClick(Album album, Item item, int adapterPosition,
                          boolean autoPreview);
    }

    public void clearMediaClickListener() {
        this.mediaClickListener = null;
    }

    private int getThumbnailSize(Context context) {
        // Computed once, then cached. Example: width 1080, spacing 4, span 4 gives (1080 - 4*3) /
        // 4 = 267, and a scale of 0.5 gives 133 after truncation.
        if (thumbnailSize == 0) {
            // The RecyclerView must use a GridLayoutManager, or this cast throws
            // ClassCastException.
            GridLayoutManager glm=(GridLayoutManager)recyclerView.getLayoutManager();
            int spanCount=glm.getSpanCount();
            thumbnailSize = (context.getResources().getDisplayMetrics().widthPixels -
                    context.getResources().getDimensionPixelSize(R.dimen.media_grid_spacing) * (spanCount - 1)) / spanCount;
            thumbnailSize = (int) (thumbnailSize*selectionSpec.thumbnailScale);
        }
        return thumbnailSize;
    }

    /**
     * Implemented by a Context that handles capture; CaptureClickListener looks for it on the
     * clicked view's context.
     */
    public interface CaptureListener {
        void capture();
    }
}
