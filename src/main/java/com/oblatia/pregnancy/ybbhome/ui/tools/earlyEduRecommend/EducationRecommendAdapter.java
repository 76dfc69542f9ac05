/*
 * Binds recommended album cells (type 8) and section titles (type 0) into a recycler list, with
 * every album cell forced to a width computed once from the screen. The constructor sets up the
 * shared image options and the widths. convert casts each item to MultiItemEntity, and convertItem
 * dispatches on its type. getItemViewType reads that same type from the data.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.common.image.ImageLoadOptions;

import java.util.List;

public class EducationRecommendAdapter extends BaseMultiItemQuickAdapter {
    private ImageLoadOptions imageOptions;
    private Context context;
    /**
     * Used only to derive coverWidth.
     */
    private int cellWidth;
    private int coverWidth;

    public EducationRecommendAdapter(Context context, @Nullable List data) {
        super(data);
        this.context = context;
        imageOptions = new ImageLoadOptions();
        imageOptions.radius = 4;
        imageOptions.failureRes = R.color.black_f;
        imageOptions.backgroundHolder = R.color.black_f;
        imageOptions.placeholderRes = R.color.black_f;

        // a third of the screen width after 80dp of spacing
        cellWidth = (DensityUtil.getScreenWidth(ToolInjector.getContext()) - DensityUtil.dip2px(ToolInjector.getContext(), 80.0F)) / 3;
        // Example: with a 1080 px screen at density 3, the 80dp of spacing is 240 px, so the cell
        // is 840 / 3 = 280 px. Adding 9dp (27 px) gives a cover width of 307 px.
        coverWidth = cellWidth + DensityUtil.dip2px(ToolInjector.getContext(), 9.0F);

        addItemType(8, R.layout.ybb_item_edu_recommend_sub_item_recommend);
        addItemType(0, R.layout.ybb_item_edu_album_title);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 8: {
                EduAlbumLisDO.EduAlbumListItemDO albumListItemDO = (EduAlbumLisDO.EduAlbumListItemDO) item;
                bindAlbumItem(helper, albumListItemDO);
                break;
            }
            case 0: {
                EduAlbumLisDO.EduAlbumLisItemTitleDO titleDO = (EduAlbumLisDO.EduAlbumLisItemTitleDO) item;
                helper.setText(R.id.text_title, titleDO.getName());
                // The divider shows only for a title after index 0. A first title, or one not
                // found (index -1), hides it.
                helper.setGone(R.id.view_empty_divider, getData().indexOf(titleDO) > 0);
            }
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes getData() directly, so it must lie within the data list or get
        // throws IndexOutOfBoundsException.
        MultiItemEntity item = (MultiItemEntity) getData().get(position);
        return item.getItemType();
    }

    private void bindAlbumItem(BaseViewHolder helper, EduAlbumLisDO.EduAlbumListItemDO item) {
        ImageLoader.getInstance().displayImage(context,
                (LoaderImageView) helper.getView(R.id.image_cover), item.getCover_url(), imageOptions, null);
        helper.setText(R.id.text_title, item.getTitle());
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // This replaces whatever width the layout set, so every album cell is coverWidth wide each
        // time it is bound.
        layoutParams.width = coverWidth;
        helper.itemView.setLayoutParams(layoutParams);
        // Taps on the cover reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.image_cover);
    }
}
