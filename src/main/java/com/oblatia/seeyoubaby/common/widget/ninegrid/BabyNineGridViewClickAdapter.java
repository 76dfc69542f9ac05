package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import com.oblatia.seeyoubaby.common.helper.GlideUtil;
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherHelper;
import com.oblatia.seeyoubaby.common.widget.preview.PreviewImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a {@link BabyNineGridView}. A grid shows at most nine of them unless showAll;
 * with showMoreCount its last cell then tells how many more there are ("+n"). A tapped picture
 * goes to the listener when one is set, else opens in the image watcher.
 */
public class BabyNineGridViewClickAdapter {

    public interface NineGridClickListener {
        void onImageClick(int position, ArrayList<ImageView> imageViews, List<String> bigImageUrls,
                          List<String> thumbnailUrls);
    }

    static final int MAX_SHOWN = 9;

    private final Context context;
    private final List<PreviewImageInfo> imageInfo;
    private final boolean showAll;
    private final boolean showMoreCount;
    private ImageWatcherHelper imageWatcherHelper;
    private NineGridClickListener listener;

    public BabyNineGridViewClickAdapter(Context context, List<PreviewImageInfo> imageInfo, boolean showAll,
                                        boolean showMoreCount) {
        this.context = context;
        this.imageInfo = imageInfo != null ? imageInfo : new ArrayList<PreviewImageInfo>();
        this.showAll = showAll;
        this.showMoreCount = showMoreCount;
    }

    public void setImageWatcherHelper(ImageWatcherHelper imageWatcherHelper) {
        this.imageWatcherHelper = imageWatcherHelper;
    }

    public void setListener(NineGridClickListener listener) {
        this.listener = listener;
    }

    public List<PreviewImageInfo> getImageInfo() {
        return imageInfo;
    }

    /** How many cells the grid shows. */
    int getShownCount() {
        return showAll ? imageInfo.size() : Math.min(imageInfo.size(), MAX_SHOWN);
    }

    /** The "+n" of the last cell: the pictures the grid does not show. */
    int getMoreCount(int position) {
        boolean last = position == getShownCount() - 1;
        return showMoreCount && last ? imageInfo.size() - getShownCount() : 0;
    }

    void onDisplayImage(NineGridViewWrapper cell, int position, int size) {
        cell.setCount(getMoreCount(position));
        GlideUtil.loadUrlWithSizeAndDefault(context, cell, size, size, imageInfo.get(position).getThumbnailUrl());
    }

    void onImageItemClick(int position, ArrayList<ImageView> imageViews) {
        List<String> bigImageUrls = new ArrayList<>();
        List<String> thumbnailUrls = new ArrayList<>();
        for (PreviewImageInfo info : imageInfo) {
            bigImageUrls.add(info.getBigImageUrl());
            thumbnailUrls.add(info.getThumbnailUrl());
        }
        if (listener != null) {
            listener.onImageClick(position, imageViews, bigImageUrls, thumbnailUrls);
        } else if (imageWatcherHelper != null) {
            imageWatcherHelper.show(position, imageViews, bigImageUrls, thumbnailUrls, 0);
        }
    }
}
