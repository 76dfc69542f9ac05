/*
 * Binds a mixed list of cartoon entries (type 9) and section titles (type 0) into recycler rows.
 * convert casts each item to MultiItemEntity, and convertItem picks the binding by its type. A
 * single ImageOptions, set up in the constructor, serves every cover load.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class EducationCartoonAdapter extends BaseMultiItemQuickAdapter {
    private final Context context;
    private ImageOptions imageOptions;

    public EducationCartoonAdapter(Context context, List data) {
        super(data);
        imageOptions = new ImageOptions();
        this.context = context;
        imageOptions.retryResId = R.color.black_i;
        imageOptions.failureResId = R.color.black_i;
        imageOptions.placeholderRes = R.color.black_i;
        imageOptions.radius = 4;
        addItemType(9, R.layout.ybb_item_education_cartoon_detail);
        addItemType(0, R.layout.ybb_item_edu_album_title);

    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 9: {
                // Type 9 items must be EduAlbumListItemDO, or this cast throws.
                EduAlbumLisDO.EduAlbumListItemDO albumListItemDO = (EduAlbumLisDO.EduAlbumListItemDO) item;
                String coverUrl = "";
                // A null or empty cover URL reaches the loader as an empty string, never as null.
                if (!TextUtils.isEmpty(albumListItemDO.getCover_url())) {
                    coverUrl = albumListItemDO.getCover_url();
                }
                ImageLoader.getInstance().displayImage(context,
                        (LoaderImageView) helper.getView(R.id.cartoon_pic), coverUrl, imageOptions, null);
                helper.setText(R.id.cartoon_title, albumListItemDO.getTitle());
                // Taps on the picture reach the adapter's child-click listener.
                helper.addOnClickListener(R.id.cartoon_pic);
                break;
            }
            case 0:
                EduAlbumLisDO.EduAlbumLisItemTitleDO titleDO = (EduAlbumLisDO.EduAlbumLisItemTitleDO) item;
                helper.setText(R.id.text_title, titleDO.getName());
                // The divider shows only for a title past index 0: a title at index 0 hides it,
                // and one at index 4 shows it. A title not found gives -1 and also hides it.
                helper.setGone(R.id.view_empty_divider, getData().indexOf(titleDO) > 0);
                break;
            // Other item types bind nothing.
            default:
                break;
        }
    }
}
