/*
 * Drives a multi-type RecyclerView list of section titles and album cards. The constructor
 * registers a layout for type 0 (title) and type 8 (album), and convert passes each item to
 * bindItem, which casts it to the data class that matches its type. Album cards load a rounded
 * cover with the shared options, show the title, take a fixed width worked out from the screen
 * width, and report taps on the cover as child clicks.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.List;

/**
 * 早教-专辑Adapter
 */
public class EducationAlbumAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context context;

    private ImageLoadOptions imageOptions;

    private int itemWidth;

    private int itemWidthWithSpacing;

    public EducationAlbumAdapter(Context context, @Nullable List data) {
        super(data);
        this.context = context;
        this.imageOptions = new ImageLoadOptions();
        imageOptions.radius = 4;
        imageOptions.failHolder = R.color.black_f;
        imageOptions.retryHolder = R.color.black_f;
        imageOptions.defaultHolder = R.color.black_f;
        // Splits the screen width minus 80dp into three columns; for example, a 1080px screen at
        // density 3 gives (1080 - 240) / 3 = 280px.
        itemWidth = (DisplayUtils.getScreenWidth(ToolInjector.getContext()) - DisplayUtils.dip2px(ToolInjector.getContext(), 80f)) / 3;
        // Adds a 9dp gap; with the numbers above, 280 + 27 = 307px, which is the width given to
        // every album card.
        itemWidthWithSpacing = itemWidth + DisplayUtils.dip2px(ToolInjector.getContext(), 9f);

        addItemType(0, R.layout.ybb_item_edu_album_title);
        addItemType(8, R.layout.ybb_item_edu_recommend_sub_item_recommend);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder holder, MultiItemEntity item){
        switch (item.getItemType()){
            case 0:
                holder.setText(R.id.text_title, ((EduAlbumLisDO.EduAlbumLisItemTitleDO) item).getName());
                // setGone shows the view when its flag is true, so every title after index 0 shows
                // its divider and the first title hides it.
                holder.setGone(R.id.view_empty_divider, getData().indexOf(item) > 0);
                break;
            case 8:
                bindAlbumItem(holder, ((EduAlbumLisDO.EduAlbumListItemDO) item));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is used directly as an index into getData(), so the view type is the item's
        // own type value.
        return getData().get(position).getItemType();
    }

    private void bindAlbumItem(BaseViewHolder holder, EduAlbumLisDO.EduAlbumListItemDO eduAlbumListItem) {
        ImageLoader.getInstance().displayImage(context, ((LoaderImageView) holder.getView(R.id.image_cover)), eduAlbumListItem.getCover_url(), imageOptions, null);
        holder.setText(R.id.text_title, eduAlbumListItem.getTitle());
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = itemWidthWithSpacing;
        holder.itemView.setLayoutParams(layoutParams);
        // Taps on the cover reach the adapter's child-click listener rather than a whole-row
        // click.
        holder.addOnClickListener(R.id.image_cover);
    }

}
