/*
 * Drives a RecyclerView grid of photo, video and add tiles that can collapse to collapseCount
 * tiles with a "+N" counter on the last one. The full list lives in items, and refreshData derives
 * the displayed list (mData) from it. The add tile is added or removed against maxCount in the
 * constructor, appendItems and replaceItems. bindItem attaches click listeners that call back in:
 * counter taps call showAllItems, other taps reach the ItemListener. The media getters read items,
 * and getMediaUrls also fills urlToItemMap for getMediaId and getItemByUrl.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.helper.CommonUtil2;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 可折叠的九宫格Adapter
 */
public class ToggleNineGridAdapter extends BaseItemDraggableAdapter<NineGridItem, BaseViewHolder> {

    /**
     * View type ids returned by getDefItemViewType: TYPE_ITEM for NineGridItem type 1, TYPE_ADD
     * for type 2 and TYPE_VIDEO for type 3.
     */
    public static final int TYPE_ITEM = 3331;
    public static final int TYPE_ADD = 3332;
    public static final int TYPE_VIDEO = 3333;

    /**
     * The full list, including the add tile. mData holds only the slice or copy that refreshData
     * builds from it, except after showAllItems.
     */
    private List<NineGridItem> items;
    /**
     * One NineGridItem of type 2 that is reused whenever an add slot is appended.
     */
    private NineGridItem addItem;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private int spanCount;
    /**
     * Number of tiles shown while the grid is collapsed.
     */
    private int collapseCount;
    /**
     * showAllItems is the only place that sets this, and it sets it to true; nothing in this class
     * resets it, so the grid then stays expanded.
     */
    private boolean showAll;
    /**
     * A negative value means there is no limit on items.
     */
    private int maxCount = -1;
    /**
     * 2dp converted to pixels; it is passed to the non-URL Glide loaders in bindItem.
     */
    private int imageSize;
    private List<String> mediaIds;

    /**
     * Accepts 0 through Integer.MAX_VALUE - 1 and throws for negatives. So the "no limit" value -1
     * can only come from the constructor.
     */
    public void setMaxCount(int maxCount) {
        if (maxCount < 0 || maxCount >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid argument maxCount > 0 && < Integer.MAX_VALUE");
        }
        this.maxCount = maxCount;
    }

    /**
     * Copies the caller's list before appending anything to it. The add tile is appended when
     * there is no limit or there are fewer than maxCount items. Example: 3 items with maxCount 9
     * give 4 entries. refreshData(false) then sets mData without notifying.
     */
    public ToggleNineGridAdapter(@NonNull RecyclerView recyclerView, @Nullable List<NineGridItem> items, int collapseCount, int defaultImage, int maxCount) {
        super(items);
        this.imageSize = DensityUtil.dpToPx(recyclerView.getContext(), 2.0F);
        this.collapseCount = collapseCount;
        this.recyclerView = recyclerView;
        this.maxCount = maxCount;
        addItem = new NineGridItem();
        addItem.type = 2;
        addItem.imageResId = defaultImage;
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
        if (maxCount < 0 || this.items.size() < maxCount) {
            this.items.add(addItem);
        }
        // Video tiles span every column of the GridLayoutManager and so fill their own row; all
        // other tiles take one column.
        setSpanSizeLookup((gridLayoutManager, position) -> {
            if (getDefItemViewType(position) == TYPE_VIDEO) {
                return gridLayoutManager.getSpanCount();
            }
            return 1;
        });

        refreshData(false);
    }

    public ToggleNineGridAdapter(@NonNull RecyclerView recyclerView, @Nullable List<NineGridItem> items, int collapseCount, int defaultImage) {
        this(recyclerView, items, collapseCount, defaultImage, -1);
    }

    /**
     * Assigns mData directly, so no change notification is sent; the caller must notify when views
     * need to update.
     */
    private void setDataInternal(@Nullable List<NineGridItem> data) {
        this.mData = data;
    }

    /**
     * Moves the entry at start to end by swapping neighbours, which shifts the entries between
     * them by one place. Example: start 1 and end 3 on [a,b,c,d] give [a,c,b,d] and then
     * [a,c,d,b]. Out-of-range indexes change nothing. This only reorders items and does not notify
     * the adapter.
     */
    public void swapItems(int start, int end) {
        try {
            if (isValidIndex(start) && isValidIndex(end)) {
                if (start < end) {
                    for (int i = start; i < end; i++) {
                        Collections.swap(this.items, i, i + 1);
                    }
                } else {
                    for (int i = start; i > end; i--) {
                        Collections.swap(this.items, i, i - 1);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    private void refreshData(boolean notifyDataChanged) {
        // Three cases decide what is displayed: a leading video, the collapsed grid, or the
        // expanded grid once showAll is set.
        if (isFirstVideo()) {
            // With a leading video a trailing add item is dropped and the rest shows uncollapsed.
            // subList is a view over items, so later changes to items can break it.
            List<NineGridItem> datas = items.get(items.size() - 1).type == 2
                    ? items.subList(0, items.size() - 1) : new ArrayList<>(items);
            setDataInternal(datas);
        } else if (!showAll) {
            int size = items.size();
            for (NineGridItem item : items) {
                // Clears counts left by earlier refreshes, because the tile that carries
                // hiddenCount moves as items grows.
                item.hiddenCount = 0;
            }
            // Collapses only when at least two entries would be hidden, and the count includes any
            // add tile. Example: with collapseCount 5, 6 entries are all shown, while 8 entries
            // show five tiles and the fifth reads +3.
            if (size > collapseCount + 1) {
                List<NineGridItem> datas = items.subList(0, collapseCount);
                // This writes into the shared NineGridItem, so the count stays on it until a
                // counter click or the next collapsed refresh clears it.
                datas.get(datas.size() - 1).hiddenCount = size - collapseCount;
                setDataInternal(datas);
            } else {
                setDataInternal(new ArrayList<>(items));
            }
        } else {
            setDataInternal(new ArrayList<>(items));
        }
        // The constructor passes false; appendItems and replaceItems pass true.
        if (notifyDataChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * True only when the first entry is a video and at least one other entry follows it. A lone
     * video with no add tile returns false and takes the other branches.
     */
    private boolean isFirstVideo() {
        if (items.size() <= 1) {//只有数据或者就是添加按钮时
            return false;
        }
        return items.get(0).type == 3;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Package-private so CounterResetClickListener can expand the grid. It passes items itself to
     * setNewData instead of going through refreshData.
     */
    final void showAllItems() {
        showAll = true;
        this.setNewData(this.items);
    }

    /**
     * Inserts the new items before the last entry, which keeps a trailing add tile last; on an
     * empty list the index becomes 0. With a positive maxCount the add tile is then removed or
     * restored. Example: maxCount 9 with 7 photos plus add, appending 2, gives 10 entries; the add
     * tile is removed, leaving 9 photos.
     */
    public void appendItems(List<NineGridItem> items) {
        int index = this.items.size() - 1;
        if (index < 0) {
            index = 0;
        }
        this.items.addAll(index, items);
        if (maxCount > 0) {
            int count = this.items.size();
            if (this.items.get(count - 1).type == 2) {
                if (count >= maxCount + 1) { // 含添加按钮时大于maxCount则删除最后一个
                    this.items.remove(count - 1);
                }
            } else { // maxCount有效时,少于maxCount则需要添加添加按钮
                if (count < maxCount) {
                    this.items.add(addItem);
                }
            }
        }
        this.refreshData(true);
    }

    /**
     * Copies the given list so later edits to items do not reach the caller's list; null gives an
     * empty list. The add tile is appended below a positive maxCount or when there is no limit.
     * maxCount 0 adds no add tile.
     */
    public void replaceItems(List<NineGridItem> items) {
        if (items != null) {
            this.items = new ArrayList<>(items);
        } else {
            this.items = new ArrayList<>();
        }
        if (maxCount > 0 && this.items.size() < maxCount || maxCount < 0) {
            this.items.add(addItem);
        }
        this.refreshData(true);
    }

    /**
     * Writes both times into every video item in items and then in the displayed list. When both
     * lists hold the same objects, the second pass writes the same values again. Nothing is
     * notified, so views show the change only on their next bind.
     */
    public void updateVideoTimes(long startTime, long thumbnailTime){
        int size = CommonUtil2.getListSize(items);
        NineGridItem item;
        if(size != 0){
            for (int i = 0;i<size;i++) {
                item = items.get(i);
                if (item.type == 3) {
                    item.setStartTime(startTime);
                    item.setThumbnailTime(thumbnailTime);
                }
            }
        }

        size = CommonUtil2.getListSize(getData());
        if(size != 0){
            for (int i = 0;i<size;i++) {
                item = getData().get(i);
                if (item.type == 3) {
                    item.setStartTime(startTime);
                    item.setThumbnailTime(thumbnailTime);
                }
            }
        }
    }


    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Each known type inflates its own layout with no parent; any other view type goes to the
        // base adapter.
        if (viewType == TYPE_ITEM) {
            return new BaseViewHolder(View.inflate(parent.getContext(), R.layout.bbj_item_toggle_ninegrid, null));
        }
        if (viewType == TYPE_ADD) {
            return new BaseViewHolder(View.inflate(parent.getContext(), R.layout.bbj_item_toggle_ninegrid_plus, null));
        }
        if (viewType == TYPE_VIDEO) {
            return new BaseViewHolder(View.inflate(parent.getContext(), R.layout.bbj_item_toggle_ninegrid_video, null));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder helper, NineGridItem item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder helper, NineGridItem item) {
        // Marks each bound holder as not recyclable, so RecyclerView does not reuse its view for
        // another position.
        helper.setIsRecyclable(false);
        if (helper.getItemViewType() == TYPE_ITEM) {
            NineGridViewWrapper imageView = helper.getView(R.id.iv_picture);
            String url = item.url;
            // http URLs load with rounded corners at a fixed column width; any other url goes to
            // the placeholder loader with imageSize.
            if (CommonUtil2.isHttpUrl(url)) {
                GlideUtil.loadUrlWithRoundedCorners(mContext, imageView, item.url, BabyConstants.THIRD_WIDTH_COLUMN);
            } else {
                GlideUtil.loadUrlWithPlaceholderRes(imageView.getContext(), imageView, url, imageSize);
            }
            // A nonzero hiddenCount makes this the "+N" tile; tapping it expands the grid instead
            // of reporting an item click.
            if (item.hiddenCount != 0) {
                imageView.setCount(item.hiddenCount);
                imageView.setOnClickListener(new CounterResetClickListener(this, item));
            } else {
                imageView.setOnClickListener(new ItemClickListener(this, helper));
            }
        } else if (helper.getItemViewType() == TYPE_VIDEO) {
            ImageView view = helper.getView(R.id.iv_circle_editor_video);
            // Thumbnail source, in order: an http URL; otherwise the frame at the item's thumbnail
            // time, unless that time is -1; otherwise loadVideoThumbnailWithFrame with imageSize.
            if (CommonUtil2.isHttpUrl(item.url)) {
                GlideUtil.loadUrlWithRoundedCorners(mContext, view,item.url, BabyConstants.THIRD_WIDTH_COLUMN);
            } else if(item.getThumbnailTime() != -1) {
                GlideUtil.loadVideoThumbnailAtTime(view.getContext(), view, item.url, item.getThumbnailTime());
            } else {
                GlideUtil.loadVideoThumbnailWithFrame(view.getContext(), view, item.url, imageSize);
            }
            view.setOnClickListener(new VideoClickListener(this, item));
        } else { // add
            // Add tiles show imageResId, which for the shared add item is the defaultImage given
            // to the constructor.
            NineGridViewWrapper imageView = helper.getView(R.id.iv_picture);
            imageView.setImageResource(item.imageResId);
            imageView.setOnClickListener(new AddClickListener(this));
        }
    }

    // item type: 1 图片, 3 视频, 2 添加按钮
    @Override
    public int getDefItemViewType(int position) {
        // Reads the displayed list through getData, so position indexes mData, not items. Any type
        // other than 1, 2 or 3 goes to the base adapter.
        if (getData().get(position).type == 1) {
            return TYPE_ITEM;
        } else if (getData().get(position).type == 3) {
            return TYPE_VIDEO;
        } else if (getData().get(position).type == 2) {
            return TYPE_ADD;
        }
        return super.getDefItemViewType(position);
    }

    public interface ItemListener {

        void onAddClick();

        void onVideoClick(View view, NineGridItem nineGridItem);

        void onItemClick(int position);
    }

    /**
     * Set through setListener. Each click listener reads it when a tap is handled and skips the
     * callback while it is null.
     */
    ItemListener listener;
    /**
     * Filled only by getMediaUrls, so getMediaId returns -1 and getItemByUrl returns null until
     * getMediaUrls has run. If two items share a URL, the later item wins.
     */
    private Map<String, NineGridItem> urlToItemMap;

    /**
     * Returns the URLs of photo and video entries in items, in order, skipping add tiles, and
     * rebuilds urlToItemMap on every call.
     */
    public List<String> getMediaUrls() {
        int size = this.items.size();
        List<String> images = new ArrayList<>();
        NineGridItem image;
        this.urlToItemMap = new ArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            if (items.get(i).type == 1 || items.get(i).type == 3) {
                images.add(items.get(i).url);
                image = items.get(i);
                urlToItemMap.put(image.url, image);
            }
        }
        return images;
    }

    /**
     * Returns the startTime of the item mapped to url. It returns -1 when the map is missing or
     * empty, the url is empty, or the url is not mapped.
     */
    public long getMediaId(String url) {
        if (this.urlToItemMap == null || TextUtils.isEmpty(url) || urlToItemMap.isEmpty()) {
            return -1;
        }
        NineGridItem item = this.urlToItemMap.get(url);
        if (item != null) {
            return item.getStartTime();
        }
        return -1;
    }

    public NineGridItem getItemByUrl(String url) {
        if (this.urlToItemMap == null || TextUtils.isEmpty(url) || urlToItemMap.isEmpty()) {
            return null;
        }
        return this.urlToItemMap.get(url);
    }

    /**
     * Filters like getMediaUrls but leaves urlToItemMap alone. It replaces mediaIds with each
     * media item's startTime as text, skipping negative values; start times 12, -1 and 40 give
     * ["12","40"]. The callback is told whether any video was seen and must not be null.
     */
    public List<String> collectMediaUrls(HasVideoCallback callback) {
        int size = this.items.size();
        List<String> images = new ArrayList<>();
        this.mediaIds = new ArrayList<>();
        boolean hasVideo = false;
        NineGridItem image;
        for (int i = 0; i < size; i++) {
            image = this.items.get(i);
            if (image.type == 1 || image.type == 3) {
                images.add(image.url);
                long mediaId = image.getStartTime();
                if (mediaId >= 0) {
                    mediaIds.add("" + mediaId);
                }
                if (image.type == 3 && !hasVideo) {
                    hasVideo = true;
                }
            }
        }
        callback.onHasVideoChanged(hasVideo);
        return images;
    }

    public void setMediaIds(List<String> mediaIds) {
        this.mediaIds = mediaIds;
    }

    public List<String> getMediaIds() {
        return mediaIds;
    }

    /**
     * Returns the photo and video NineGridItem objects from items, in order, without calling any
     * video callback.
     */
    public List<NineGridItem> getMediaItems() {
        int size = this.items.size();
        List<NineGridItem> images = new ArrayList<>();
        int type;
        for (int i = 0; i < size; i++) {
            type = this.items.get(i).type;
            if (type == 1 || type == 3) {
                images.add(this.items.get(i));
            }
        }
        return images;
    }

    /**
     * Builds one view per photo entry, in item order. Positions before the first visible one map
     * to the leftmost visible wrapper, positions after the last map to the rightmost, and visible
     * ones map to the child at itemIndex - firstVisible. When a header shows at position 0, the
     * leftmost wrapper is child 1. The GridLayoutManager is fetched on first use and cached.
     */
    public ArrayList<ImageView> getVisibleImageViews() {
        if (layoutManager == null) {
            layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        }
        int size = items.size();
        int visibleCount = recyclerView.getChildCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        NineGridViewWrapper leftVisible;
        NineGridViewWrapper rightVisible;
        if (firstVisible == 0 && getHeaderLayoutCount() > 0) {
            leftVisible = (NineGridViewWrapper) recyclerView.getChildAt(1);
        } else {
            leftVisible = (NineGridViewWrapper) recyclerView.getChildAt(0);
        }
        rightVisible = (NineGridViewWrapper) recyclerView.getChildAt(visibleCount - 1);
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
for (int i = 0; i < size; i++) {
    // Shifts by the header count to get the adapter position. Example: with one header, entry 2 is
    // position 3, and with firstVisible 0 it is child 3.
    int itemIndex = i + getHeaderLayoutCount();
    int viewType = getItemViewType(itemIndex);
    if (viewType == TYPE_ITEM) {
        if (itemIndex < firstVisible) {
            imageViews.add(leftVisible);
        } else if (itemIndex > lastVisible) {
            imageViews.add(rightVisible);
        }else {
            imageViews.add((ImageView) recyclerView.getChildAt(itemIndex - firstVisible));
        }
    }
}
        return imageViews;
    }

    /**
     * Returns the first child index at or after index whose view is a NineGridViewWrapper, moving
     * one child forward on each recursive call.
     */
    private int findWrapperIndex(int index) {
        if (recyclerView.getChildAt(index) instanceof NineGridViewWrapper) {
            return index;
        } else {
            return findWrapperIndex(index + 1);
        }
    }

    public interface HasVideoCallback {
        void onHasVideoChanged(boolean hasVideo);
    }

    /**
     * Filters like collectMediaUrls but returns the NineGridItem objects and leaves mediaIds
     * unchanged; the callback must not be null.
     */
    public List<NineGridItem> collectMediaItems(HasVideoCallback callback) {
        int size = this.items.size();
        List<NineGridItem> images = new ArrayList<>();
        NineGridItem image;
        boolean hasVideo = false;
        for (int i = 0; i < size; i++) {
            image = this.items.get(i);
            if (image.type == 1 || image.type == 3) {
                images.add(this.items.get(i));
                if (image.type == 3 && !hasVideo) {
                    hasVideo = true;
                }
            }
        }
        callback.onHasVideoChanged(hasVideo);
        return images;
    }

    /**
     * 返回最后一个item的角标
     *
     * @return int
     */
    public int getLastIndex() {
        // Counts the add tile too, and returns 0 for an empty list just as for a one-entry list.
        int index = this.items.size();
        return index == 0 ? 0 : index - 1;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
