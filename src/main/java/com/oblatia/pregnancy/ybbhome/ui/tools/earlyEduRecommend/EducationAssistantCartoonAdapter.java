/*
 * Binds a list of section titles and cartoon cards, with type 0 for titles and type 9 for
 * cartoons, each with its own layout. bindItem casts each item by its type; cartoon cards load the
 * cover into cartoon_pic using rounded options with placeholders, set cartoon_title and make the
 * picture a child-click target. Unlike the album adapter, it leaves each card at its layout's own
 * width.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * 早教小助手-动画Adapter
 */
public class EducationAssistantCartoonAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    private final Context context;
    /**
     * Built once per adapter and reused for every cover load.
     */
    private ImageLoadOptions imageOptions = new ImageLoadOptions();

    public EducationAssistantCartoonAdapter(Context context,List data) {
        super(data);
        this.context = context;
        imageOptions.retryHolder = R.color.black_i;
        imageOptions.failHolder = R.color.black_i;
        imageOptions.defaultHolder = R.color.black_i;
        imageOptions.radius = 4;
        addItemType(0, R.layout.ybb_item_edu_album_title);
        addItemType(9, R.layout.ybb_item_education_cartoon_detail);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder holder, MultiItemEntity item){
        switch (item.getItemType()){
            case 0:
                holder.setText(R.id.text_title, ((EduAlbumLisDO.EduAlbumLisItemTitleDO) item).getName());
                // The title at index 0 hides its divider, and later titles show it.
                holder.setGone(R.id.view_empty_divider, getData().indexOf(item) > 0);
                break;
            case 9:
                    bindAlbumItem(holder, (EduAlbumLisDO.EduAlbumListItemDO)item);
                break;
        }
    }

    private void bindAlbumItem(BaseViewHolder holder, EduAlbumLisDO.EduAlbumListItemDO eduAlbumListItem){
        String  imgUrl = eduAlbumListItem.getCover_url();
        // A null cover URL becomes an empty string, so the loader never receives null.
        if (TextUtils.isEmpty(imgUrl))
            imgUrl = "";
        ImageLoader.getInstance().displayImage(context,  ((LoaderImageView) holder.getView(R.id.cartoon_pic)), imgUrl, imageOptions, null);
        holder.setText(R.id.cartoon_title,eduAlbumListItem.getTitle());
        // Taps on the picture reach the adapter's child-click listener.
        holder.addOnClickListener(R.id.cartoon_pic);
    }

}
