/*
 * Fills a RecyclerView list that mixes section title rows (type 0) and picture-book rows (type 10)
 * through BaseMultiItemQuickAdapter. The constructor maps each type to its layout and sets up one
 * image-options object that all picture rows share. convert casts the item to MultiItemEntity and
 * hands it to bindItem, which switches on the item type and casts to the matching data class. A
 * tap on a picture is only registered here as a child click, so the screen that owns the adapter
 * handles it.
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

public class EduAssistPictureBookAdapter extends BaseMultiItemQuickAdapter {

    private final Context context;
    /**
     * Shared by every picture row: corner radius 4, with one colour used for the loading, retry
     * and failure placeholders.
     */
    private ImageLoadOptions imageOptions = new ImageLoadOptions();

    public EduAssistPictureBookAdapter(Context context, List data) {
        super(data);

        this.context = context;

        // 绘本
        imageOptions.retryHolder = R.color.black_i;
        imageOptions.failHolder = R.color.black_i;
        imageOptions.defaultHolder = R.color.black_i;
        imageOptions.radius = 4;
        // Type 10 maps to picture rows and type 0 to title rows; bindItem switches on these same
        // two numbers.
        addItemType(10,  R.layout.ybb_item_education_picture);
        addItemType(0,  R.layout.ybb_item_edu_album_title);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        MultiItemEntity multiItemEntity = (MultiItemEntity) item;

        bindItem(helper, multiItemEntity);
    }


/**
 * If an item's type does not match its class, the cast throws ClassCastException, which the catch
 * prints, and the row is left unbound; other types match no case and set nothing.
 */
public void bindItem(BaseViewHolder helper, MultiItemEntity item) {
    try {
        int itemType = item.getItemType();
        switch (itemType) {
            case 0:
                {
                EduAlbumLisDO.EduAlbumLisItemTitleDO item0 = (EduAlbumLisDO.EduAlbumLisItemTitleDO) item;
                helper.setText(R.id.text_title,  item0.getName());
                // In BaseViewHolder, true makes the view visible and false makes it GONE, so the
                // divider shows only for titles after list index 0. For example, titles at 0 and 5
                // give no divider at 0 and a divider at 5. An index of -1 (no equal item) also
                // hides it.
                helper.setGone(R.id.view_empty_divider, getData().indexOf(item) > 0);
                break;
            }
            case 10:
                {
                EduAlbumLisDO.EduAlbumListItemDO item10 = (EduAlbumLisDO.EduAlbumListItemDO) item;
                // A null cover URL is replaced before it reaches the loader.
                String coverUrl = TextUtils.isEmpty(item10.getCover_url()) ? "" : item10.getCover_url();
                ImageLoader.getInstance().loadImage(context, (LoaderImageView) helper.getView(R.id.picture_book_pic), coverUrl, imageOptions, null);
                helper.setText(R.id.picture_book_title,  item10.getTitle());
                // Registers the picture as a child click target, so the tap goes to the adapter's
                // item-child click listener and no listener is set here.
                helper.addOnClickListener(R.id.picture_book_pic);
                break;
            }
        }
    } catch (Exception ex) {
        ex.printStackTrace();
    }
}

}
