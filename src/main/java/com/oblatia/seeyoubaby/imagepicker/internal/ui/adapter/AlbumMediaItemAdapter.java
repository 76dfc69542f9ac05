/*
 * Drives the photo picker's grid, which mixes three kinds of rows: a camera tile, date headers
 * that span a full row, and media thumbnails. Every row is an Item, and getDefItemViewType picks
 * the layout from its flags. Selection lives in the shared SelectedItemCollection: check clicks
 * and a header's select-all toggle add or remove items there, then call dispatchUpdate so the host
 * can react. When SelectionSpec.selectSingleMediaType is on, the singleType and lastSingleItem
 * fields lock the grid to images or to one video, and bindSelectionState greys out the rest. The
 * notify helpers read the GridLayoutManager captured in onAttachedToRecyclerView, so the adapter
 * must be attached before any of them runs.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.helper.DateUtils2;
import com.oblatia.seeyoubaby.common.widget.adapter.BabyBaseAdapter;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Album;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.IncapableCause;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.internal.model.SelectedItemCollection;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.MediaGrid;

import java.util.List;

/**
 * RecyclerViewAdapter for presenting Album items.
 */
public class AlbumMediaItemAdapter extends BabyBaseAdapter implements MediaGrid.OnMediaGridClickListener {

    /**
     * Log tag used by the timing messages written during binding and select-all.
     */
    public static final String TAG = "AlbumMediaItemAdapter";

    /**
     * Payload tags passed to notifyItemRangeChanged so rows can be rebound partially; single-type
     * changes, check-state text changes and full refreshes each use a different tag.
     */
    private static final String PAYLOAD_SINGLE_TYPE = "sh";
    private static final String PAYLOAD_TEXT = "t";
    private static final String PAYLOAD_ALL = "all";

    /**
     * View type ids returned by getDefItemViewType and matched in onCreateDefViewHolder and
     * bindItemView.
     */
    private static final int TYPE_CAPTURE = 1;
    private static final int TYPE_MEDIA = 2;
    private static final int TYPE_DATE = 3;

    /**
     * Read once from the theme attribute item_placeholder in the constructor, then handed to every
     * MediaGrid.Preference.
     */
    private final Drawable placeholder;
    SelectionSpec spec;
    private RecyclerView recyclerView;

    private UpdateListener updateListener;
    private MediaClickListener mediaClickListener;

    final SelectedItemCollection selectedItems;

    /**
     * 多选无限制 0 默认 1 图片 2 视频
     */
    private int singleType = 0;
    /**
     * The item that set the current lock; with singleType 2 it is the only tile left enabled.
     */
    private Item lastSingleItem;

    public AlbumMediaItemAdapter(Context context, List<Item> data, SelectedItemCollection selectedItems, RecyclerView recyclerView) {
        super(data);
        // The spec is the process-wide SelectionSpec instance taken at construction, so flags such
        // as countable and selectSingleMediaType are read from it on every bind.
        spec = SelectionSpec.getInstance();
        this.selectedItems = selectedItems;

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.item_placeholder});
        placeholder = ta.getDrawable(0);
        ta.recycle();

        this.recyclerView = recyclerView;

        // Date headers take the grid's whole span count and every other row takes one cell, so
        // each day's thumbnails start on a fresh row.
        setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return getDefItemViewType(position)== TYPE_DATE ? gridLayoutManager.getSpanCount() : 1;
            }
        });


    }

    @Override
    public int getDefItemViewType(int position) {
        // The capture flag is tested before the date flag, so an item with both flags becomes the
        // camera tile; anything else is a media tile.
        Item item = (Item) getItem(position);
        if (item.isCapture()) {
            return TYPE_CAPTURE;
        } else if (item.isDate()) {
            return TYPE_DATE;
        }
        return TYPE_MEDIA;
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates its own layout; a view type outside the three constants yields
        // null.
        if (viewType == TYPE_CAPTURE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bbj_photo_capture_item, parent, false);
            CaptureViewHolder holder = new CaptureViewHolder(itemView);
            // Clicks are routed through the view's Context, so the camera tile does nothing unless
            // that Context implements CaptureListener.
            holder.itemView.setOnClickListener(new CaptureClickListener());
            return holder;
        } else if (viewType == TYPE_DATE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bbj_photo_item_date, parent, false);
            final BaseViewHolder holder = new BaseViewHolder(itemView);
            final TextView tvAll = (TextView) holder.getView(R.id.tv_photo_item_all);
            // The listener keeps the holder rather than a position, so it reads the holder's
            // current layout position when clicked.
            tvAll.setOnClickListener(new DateClickListener(holder, tvAll));
            return holder;
        } else if (viewType == TYPE_MEDIA) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bbj_media_grid_item, parent, false);
            return new MediaGridViewHolder(itemView);
        }
        return null;
    }

    private class CaptureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Usually the hosting Activity; any other Context makes the click a no-op.
            if (v.getContext() instanceof CaptureListener) {
                ((CaptureListener) v.getContext()).capture();
            }
        }
    }

    private class DateClickListener implements View.OnClickListener {
        private BaseViewHolder viewHolder;
        private TextView dateView;

        DateClickListener(BaseViewHolder holder, TextView tvAll) {
            this.viewHolder = holder;
            this.dateView = tvAll;
        }

        @Override
        public void onClick(View v) {

            // The clicked row is the date header; its dateStartPosition and dateEndPosition bound,
            // inclusively, the media rows of that day.
            Item item = (Item) getItem(viewHolder.getLayoutPosition());
            boolean allSelected = isItemAllSelected(item);
            int start = item.dateStartPosition;
            int end = item.dateEndPosition;

            // Deselect path: every item in start..end is removed from the collection, whether or
            // not it was selected.
            if (allSelected) {
                //说明全部选中，需要全部取消
                item.setAllSelected(false);
                dateView.setText(v.getContext().getString(com.oblatia.seeyoubaby.common.R.string.bbj_common_select_all));
                int position;
                for (position = start; position <= end; position++) {
                    Item temp = (Item) getItem(position);
                    selectedItems.remove(temp);
                }
                dispatchUpdate();
                // Runs after the removals, so when single-type mode finds the collection empty it
                // can unlock singleType to 0.
                refreshDateRange();
            } else {
                // Unrestricted mode: each item in the range is checked and added on its own.
                if (!spec.selectSingleMediaType) {//支持多选且没有限制多选的类型
                    long start1 = System.currentTimeMillis();
                    int position;
                    boolean lack = true;//为 true 时标记整组为全选
                    int lastIndex = -1;
                    for (position = start; position <= end; position++) {
                        Item temp = (Item) getItem(position);
                        long start2 = System.currentTimeMillis();
                        // A null cause means the item is accepted; checkCapability also hands the
                        // cause to IncapableCause.handleCause.
                        IncapableCause capableCause = checkCapability(v.getContext(), temp);
                        boolean capable = capableCause == null;
                        LogUtil.d(AlbumMediaItemAdapter.TAG, "索引:" + position + ", 花费了时间：" + (System.currentTimeMillis() - start2) + " ms");
                        if (capable) {
                            selectedItems.add(temp);
                            lastIndex = position;
                        } else {
                            // This value depends only on the group's size, so after any rejection
                            // the header is still marked all-selected if the range spans at most
                            // 100 positions. For example, start 5 and end 104 gives 99, which is
                            // true; end 105 gives 100, which is false.
                            lack = (end - start) <= 99;
                            // Code 2 is the too-short-video cause built in checkCapability; such
                            // videos are skipped and the loop goes on, while any other rejection
                            // stops it.
                            if (capableCause.getCode() != 2) {
                                break;
                            }
                        }
                    }
                    if (lack) {
                        markAllSelected(v, item);
                    }
                    LogUtil.d(AlbumMediaItemAdapter.TAG, "全选花费的时间：" + (System.currentTimeMillis() - start1) + " ms");
                    // Only rows up to the last accepted item are repainted. For example, start 5
                    // and lastIndex 12 repaints 8 rows.
                    if (lastIndex != -1) {
                        notifyItemRangeChanged(start, lastIndex - start + 1, PAYLOAD_TEXT);
                    }
                    dispatchUpdate();
                } else {
                    boolean lack = false;
                    final int[] result = new int[1];
                    // The callback's value is copied into a one-element array and read right after
                    // the call; if the callback has not run by then, the type stays 0.
                    selectedItems.getSingleType(new SelectedItemCollection.SingleTypeCallback() {
                        @Override
                        public void onCall(int type, Item singleItem) {
                            result[0] = type;
                        }
                    });
                    // This local hides the singleType field; it holds the type from the
                    // collection, not the adapter's cached lock.
                    int singleType = result[0];
                    if (singleType == 0) {//没有限制多选类型
                        Item firstItem = (Item) getItem(start);

                        // With nothing locked and a non-video first row, images are added in order
                        // until one is refused; rows that are not images are skipped.
                        if (!firstItem.isVideo()) {//首项不是视频时全选其中的图片
                            lack = false;
                            int position;
                            for (position = start; position <= end; position++) {
                                Item temp = (Item) getItem(position);
                                if (temp.isImage()) {
                                    if (isSelectable(v.getContext(), temp)) {
                                        selectedItems.add(temp);
                                    } else {
                                        break;
                                    }
                                }
                            }
                            // The header is marked all-selected only when the loop finished
                            // without a refusal, which leaves position at end + 1.
                            if (position > end) {
                                lack = true;
                            }
                            // Locks the grid to the first row's type and does a full refresh, but
                            // only if that type differs from the current lock.
                            updateSingleTypeForItem(firstItem);
                        } else {
                            // A video first row means only that one video is selected; the header
                            // counts as fully selected only when the group holds a single item.
                            boolean selectable = isSelectable(v.getContext(), firstItem);
                            if (selectable) {
                                lack = item.getItemCount() == 1;
                                selectedItems.add(firstItem);
                                notifyItemChanged(start, PAYLOAD_TEXT);
                                updateSingleTypeOnSelect(firstItem);
                            } else {
                                lack = false;
                            }
                        }
                    } else {
                        // Already locked to images: images are added until one is refused, and the
                        // whole group is then repainted.
                        if (singleType == 1) {//图片类型
                            int position;
                            lack = true;
                            for (position = start; position <= end; position++) {
                                Item temp = (Item) getItem(position);
                                if (temp.isImage()) {
                                    if (isSelectable(v.getContext(), temp)) {
                                        selectedItems.add(temp);
                                    } else {
                                        lack = false;
                                        break;
                                    }
                                }
                            }
                            int count = end - start + 1;
                            notifyItemRangeChanged(start, count, PAYLOAD_TEXT);
                        } else if (singleType == 2) {//视频类型
                            // Locked to one video: nothing in the group is added and the header
                            // stays unmarked.
                            lack = false;
                        } else {
                            lack = true;
                        }
                    }
                    if (lack) {
                        markAllSelected(v, item);
                    }
                    dispatchUpdate();
                }
            }
        }

        /**
         * Sets the header's flag and switches its button text to the deselect-all string.
         */
        private void markAllSelected(View v, Item item) {
            item.setAllSelected(true);
            String selectAll = v.getContext().getString(com.oblatia.seeyoubaby.common.R.string.bbj_common_deselect_all);
            dateView.setText(selectAll);
        }
    }

    /**
     * Null-tolerant read of a header's all-selected flag.
     */
    private boolean isItemAllSelected(Item date) {
        if (date == null) {
            return false;
        }
        return date.isAllSelected();
    }

    /**
     * Binds one row by its view type; convert calls this for each row with its Item.
     */
    public void bindItemView(BaseViewHolder holder, Item item) {
        int itemViewType = holder.getItemViewType();
        if (itemViewType == TYPE_CAPTURE) {
            CaptureViewHolder captureViewHolder = (CaptureViewHolder) holder;
            //复制资源然后设置颜色过滤器
            Drawable[] compoundDrawables = captureViewHolder.hintView.getCompoundDrawables();
            TypedArray ta = holder.itemView.getContext().getTheme().obtainStyledAttributes(new int[]{
                    R.attr.capture_textColor});
            int captureTextColor = ta.getColor(0, 0);
            ta.recycle();
            for (int i = 0; i < compoundDrawables.length; i++) {
                Drawable drawable = compoundDrawables[i];
                if (drawable != null) {
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    if (constantState != null) {
                        // newDrawable().mutate() gives a copy with its own state, so the colour
                        // filter does not reach other drawables loaded from the same resource.
                        Drawable tinted = constantState.newDrawable().mutate();
                        tinted.setColorFilter(captureTextColor, PorterDuff.Mode.SRC_IN);
                        // setCompoundDrawables uses each drawable's own bounds, so the copy must
                        // take the original's bounds or it would draw with empty bounds.
                        tinted.setBounds(drawable.getBounds());
                        compoundDrawables[i] = tinted;
                    }
                }
            }
            captureViewHolder.hintView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                    compoundDrawables[2], compoundDrawables[3]);
        } else if (itemViewType == TYPE_MEDIA) {
            long start = System.currentTimeMillis();
            bindMediaHolder(holder, item);
            LogUtil.d(AlbumMediaItemAdapter.TAG, "填充视图花费时间：" + (System.currentTimeMillis() - start) + "ms");
        } else if (itemViewType == TYPE_DATE) {
            TextView tvDate = (TextView) holder.getView(R.id.tv_photo_item_date);
            TextView tvAll = (TextView) holder.getView(R.id.tv_photo_item_all);
            tvAll.setText(item.isAllSelected() ? com.oblatia.seeyoubaby.common.R.string.bbj_common_deselect_all
                    : com.oblatia.seeyoubaby.common.R.string.bbj_common_select_all);
            // The header's date string is parsed with DAY_FORMAT and shown in CHINESE_DATE form.
            String yyyy = BabyConstants.CHINESE_DATE.format(DateUtils2.parseDate(item.date, BabyConstants.DAY_FORMAT));
            tvDate.setText(yyyy);
        }
    }

    /**
     * Rebuilds singleType and lastSingleItem from the collection's current contents. An empty
     * collection unlocks to 0, and only a video lock keeps a lastSingleItem. The visible rows,
     * plus four more, are then fully rebound even when single-type mode is off.
     */
    public void syncSingleMediaType() {
        if (spec.selectSingleMediaType) {
            if (selectedItems.count() == 0) {
                singleType = 0;
            } else {
                selectedItems.getSingleType(new SelectedItemCollection.SingleTypeCallback() {
                    @Override
                    public void onCall(int type, Item item) {
                        if (type == 0) {
                            AlbumMediaItemAdapter.this.singleType = 0;
                            lastSingleItem = null;
                        } else if (type == 1) {
                            AlbumMediaItemAdapter.this.singleType = 1;
                            lastSingleItem = null;
                        } else if (type == 2) {
                            lastSingleItem = item;
                            AlbumMediaItemAdapter.this.singleType = 2;
                        }
                    }
                });
            }
        }
        notifyRangeChangedAll();
    }

    /**
     * 绑定媒体视图
     */
    private void bindMediaHolder(RecyclerView.ViewHolder holder, Item item) {
        MediaGridViewHolder mediaGridViewHolder = (MediaGridViewHolder) holder;

        mediaGridViewHolder.mediaGrid.setPreference(
                new MediaGrid.Preference(getThumbnailSize(mediaGridViewHolder.mediaGrid.getContext()),
                        placeholder,
                        spec.countable, holder));
        mediaGridViewHolder.mediaGrid.setMedia(item);
        mediaGridViewHolder.mediaGrid.setOnMediaGridClickListener(this);

        // Stores the current adapter position in the item itself, so later code can reach the
        // item's row from the Item alone.
        item.setPosition(holder.getAdapterPosition());

        // The check state has to be set before the enabled state, since both come from the shared
        // collection at bind time.
        updateGridCheckState(item, mediaGridViewHolder.mediaGrid);
        bindSelectionState(item, mediaGridViewHolder);
    }

    private void bindSelectionState(Item item, MediaGridViewHolder mediaGridViewHolder) {
        // With an image lock only images stay enabled; with a video lock only lastSingleItem,
        // compared by Item.equals, stays enabled; otherwise every tile is enabled.
        if (singleType == 1) {//图片类型
            if (item.isImage()) {
                mediaGridViewHolder.mediaGrid.setMediaEnabled(true);
            } else {
                mediaGridViewHolder.mediaGrid.setMediaEnabled(false);
            }
        } else if (singleType == 2) {//视频类型
            if (item.equals(lastSingleItem)) {
                mediaGridViewHolder.mediaGrid.setMediaEnabled(true);
            } else {
                mediaGridViewHolder.mediaGrid.setMediaEnabled(false);
            }
        } else {//有多种类型可选
            mediaGridViewHolder.mediaGrid.setMediaEnabled(true);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, Object data) {
        bindItemView(holder, (Item) data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These overrides route RecyclerView's bind calls to the base adapter's BaseViewHolder
        // versions; holders created here are all BaseViewHolder subclasses.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindViewHolderWithPayloads((BaseViewHolder) holder, position, payloads);
    }

    public void bindViewHolderWithPayloads(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * 更新Grid选中状态
     *
     * @param item     当前Grid所指向的枚体项
     */
    private void updateGridCheckState(Item item, MediaGrid mediaGrid) {
        // In countable mode the grid shows the item's selection order number.
        if (spec.countable) {//是否支持计数显示
            int checkedNum = selectedItems.checkedNumOf(item);//当前项是否已经选中，选中则会有index值
            if (checkedNum > 0) {
                //设置当前当前的Value值
                mediaGrid.setCheckedNum(checkedNum);
            } else {
                // For an unselected item, Integer.MIN_VALUE is passed when the collection reports
                // its limit reached for this item; otherwise checkedNum itself is passed.
                if (selectedItems.maxSelectableReached(item)) {
                    mediaGrid.setCheckedNum(Integer.MIN_VALUE);
                } else {
                    //默认是没有勾选的情况
                    mediaGrid.setCheckedNum(checkedNum);
                }
            }
        } else {
            // In non-countable mode the grid gets only a boolean check state.
            if (selectedItems.isSelected(item)) {
                mediaGrid.setChecked(true);
            } else if (selectedItems.maxSelectableReached(item)) {
                mediaGrid.setChecked(false);
            } else {
                mediaGrid.setChecked(false);
            }
        }
    }

    @Override
    public void onThumbnailClick(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder) {
        if (mediaClickListener != null) {
            // The album is passed as null and noPreview as false; the position is the holder's
            // adapter position at click time.
            mediaClickListener.onMediaClick(null, item, holder.getAdapterPosition(), false, thumbnail);
        }
    }

    @Override
    public void onCheckViewClick(ImageView checkView, Item item, RecyclerView.ViewHolder holder) {
        // Toggles the clicked item. In countable mode an Integer.MIN_VALUE from checkedNumOf is
        // read as not selected, and any other value as selected.
        if (spec.countable) {
            int checkedNum = selectedItems.checkedNumOf(item);
            if (checkedNum == Integer.MIN_VALUE) {//当前未选中，尝试选中
                // Adding only happens when checkCapability returns null; a refused item leaves the
                // collection and the row untouched.
                if (isSelectable(holder.itemView.getContext(), item)) {
                    selectedItems.add(item);
                    updateDateSelectedCount(item, true);
                    notifyItemChanged(holder.getLayoutPosition(), PAYLOAD_TEXT);
                    dispatchUpdate();
                }
            } else {
                //当前处于已选中状，传递了取消事件
                selectedItems.remove(item);
                updateDateSelectedCount(item, false);
                notifyItemChanged(holder.getLayoutPosition(), PAYLOAD_TEXT);
                dispatchUpdate();
            }
        } else {
            // Non-countable mode uses isSelected instead; this branch also keeps the single-type
            // lock in step with the collection.
            if (selectedItems.isSelected(item)) {
                selectedItems.remove(item);
                updateDateSelectedCount(item, false);
                notifyItemChanged(holder.getLayoutPosition(), PAYLOAD_TEXT);
                dispatchUpdate();
                //由选中变为取消勾选，判断是否重置
                resetSingleTypeIfEmpty();
            } else {
                if (isSelectable(holder.itemView.getContext(), item)) {
                    selectedItems.add(item);
                    updateDateSelectedCount(item, true);
                    notifyItemChanged(holder.getLayoutPosition(), PAYLOAD_TEXT);
                    dispatchUpdate();
                }
                //更新单类型
                updateSingleTypeOnSelect(item);
            }
        }
    }

    /**
     * Adjusts the count kept on the item's date header and rebinds that header without a payload.
     * A negative date position means the item has no header, and nothing happens.
     */
    private void updateDateSelectedCount(Item item, boolean add) {
        int datePosition = item.getDatePosition();
        if (datePosition < 0) {
            return;
        }
        Item date = (Item) getItem(datePosition);
        if (date == null) {
            return;
        }
        date.changeSelectedItemCount(add);
        notifyItemChanged(datePosition);
    }

    /**
     * The lock is set only by the first selection, when the count is exactly 1. It then repaints
     * just the visible rows with the single-type payload; later selections leave the lock
     * unchanged.
     */
    private void updateSingleTypeOnSelect(Item item) {
        if (!spec.selectSingleMediaType) {
            return;
        }
        if (selectedItems.count() != 1) {
            return;
        }
        if (item.isVideo()) {
            if (singleType != 2) {
                singleType = 2;
                lastSingleItem = item;
                notifySingleTypeChanged();
            }
        } else if (item.isImage()) {
            if (singleType != 1) {
                singleType = 1;
                lastSingleItem = item;
                notifySingleTypeChanged();
            }
        }
    }

    /**
     * Same type switch without the spec and count checks, used by the header's select-all; it
     * repaints with the full payload and four extra rows.
     */
    private void updateSingleTypeForItem(Item item) {
        if (item.isVideo()) {
            if (singleType != 2) {
                singleType = 2;
                lastSingleItem = item;
                notifyRangeChangedAll();
            }
        } else if (item.isImage()) {
            if (singleType != 1) {
                singleType = 1;
                lastSingleItem = item;
                notifyRangeChangedAll();
            }
        }
    }

    /**
     * Called after a whole group is deselected. When single-type mode is on and nothing stays
     * selected, the lock resets to 0 and rows are fully rebound; otherwise only the text payload
     * is sent.
     */
    final void refreshDateRange() {
        if (!spec.selectSingleMediaType) {
            notifyRangeChanged();
        } else {
            if (selectedItems.count() != 0) {
                notifyRangeChanged();
            } else {
                singleType = 0;
                notifyRangeChangedAll();
            }
        }
    }

    /**
     * Clears an image or video lock once the last selection is removed, and repaints only if the
     * lock actually changed.
     */
    private void resetSingleTypeIfEmpty() {
        if (!spec.selectSingleMediaType) {
            return;
        }
        if (selectedItems.count() != 0) {
            return;
        }
        if (singleType == 0) {
            return;
        }
        singleType = 0;
        notifySingleTypeChanged();
    }

    private void notifySingleTypeChanged() {
        // Only the rows between the first and last visible positions are repainted, with no extra
        // margin.
        int start = layoutManager.findFirstVisibleItemPosition();
        notifyItemRangeChanged(start, layoutManager.findLastVisibleItemPosition() - start + 1,
                PAYLOAD_SINGLE_TYPE);
    }

    private void notifyRangeChanged() {
        int start = layoutManager.findFirstVisibleItemPosition();
        // Four positions past the last visible one are also repainted, so that rows scrolling into
        // view are current. The value is clamped to the last adapter position.
        int end = layoutManager.findLastVisibleItemPosition() + 4;
        // For example, first visible 10 and last visible 25 give end 29; with 27 items end is
        // clamped to 26, so 17 rows are notified.
        notifyItemRangeChanged(start, (end >= getItemCount() ? getItemCount() - 1 : end) - start + 1, PAYLOAD_TEXT);
    }

    /**
     * 比当前可见范围多刷新4条数据
     */
    private void notifyRangeChangedAll() {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition() + 4;
        // Same range as notifyRangeChanged, but with the payload that asks for a full rebind.
        notifyItemRangeChanged(start, (end >= getItemCount() ? getItemCount() - 1 : end) - start + 1, PAYLOAD_ALL);
    }

    /**
     * Tells the host that the selection changed; it does nothing when no listener is set.
     */
    final void dispatchUpdate() {
        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }

    private boolean isSelectable(Context c, Item item) {
        // True only when checkCapability returns no cause, which means refusals also reach
        // IncapableCause.handleCause.
        return checkCapability(c, item) == null;
    }

    final IncapableCause checkCapability(Context c, Item item) {
        IncapableCause cause;
        // Videos shorter than 1000 ms are refused here with code 2, which the select-all loop
        // treats as skippable; other items are judged by the collection's isAcceptable.
        if (item.isVideo() && item.duration < 1000L) {//视频最短只能1秒
            // The reason text comes from the adapter's own context, while the cause is handled
            // with the caller's Context c.
            String shortReason = mContext.getString(R.string.error_video_duration_short);
            cause = new IncapableCause(shortReason, 2);
        } else {
            cause = selectedItems.isAcceptable(item);
        }
        IncapableCause.handleCause(c, cause);
        return cause;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Every notify helper reads this manager, so it stays null until the adapter is attached,
        // and the cast requires a GridLayoutManager.
        layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
    }

    private GridLayoutManager layoutManager;

    /**
     * Only one update listener is kept; setting a new one replaces the old one, and clear drops
     * it.
     */
    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public void clearUpdateListener() {
        updateListener = null;
    }

    /**
     * Only one media click listener is kept; thumbnail clicks are ignored while none is set.
     */
    public void setMediaClickListener(MediaClickListener listener) {
        mediaClickListener = listener;
    }

    public void clearMediaClickListener() {
        mediaClickListener = null;
    }


    /**
     * Called after each change to the selection made through this adapter.
     */
    public interface UpdateListener {

        void onUpdate();
    }

    /**
     * Implemented by the Context that hosts the grid; the camera tile calls it on click.
     */
    public interface CaptureListener {
        void capture();
    }

    /**
     * Receives thumbnail clicks with the item, its adapter position and the tapped ImageView.
     */
    public interface MediaClickListener {

        void onMediaClick(Album album, Item item, int adapterPosition, boolean noPreview, ImageView imageView);
    }

    private static class CaptureViewHolder extends BaseViewHolder {

        private TextView hintView;

        CaptureViewHolder(View itemView) {
            super(itemView);
            // The camera tile's hint TextView, whose compound drawables are tinted on bind.
            hintView = itemView.findViewById(R.id.hint);
        }
    }

    private static class MediaGridViewHolder extends BaseViewHolder {

        private MediaGrid mediaGrid;

        MediaGridViewHolder(View itemView) {
            super(itemView);
            // The inflated root view is itself the MediaGrid, so the bbj_media_grid_item layout
            // must have a MediaGrid as its root.
            mediaGrid = (MediaGrid) itemView;
        }

    }

    /**
     * Zero means the size has not been computed yet; after that the cached value is reused.
     */
    private int thumbnailSize;

    /**
     * The screen width, minus the spacing between columns, is split evenly by the span count and
     * then scaled. For example, width 1080, spacing 4 and span 4 give (1080 - 12) / 4 = 267, and a
     * scale of 0.5 gives 133 after the int cast.
     */
    private int getThumbnailSize(Context context) {
        if (thumbnailSize == 0) {
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            thumbnailSize = (context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimensionPixelSize(R.dimen.media_grid_spacing)
                    * (spanCount - 1)) / spanCount;
            thumbnailSize = (int) (thumbnailSize * spec.thumbnailScale);
        }
        return thumbnailSize;
    }
}
