/*
 * Binds a product model onto list item views: a square picture loaded at a fixed pixel size, a tag
 * group, and the title and price texts. Pixel sizes are resolved once from dimension resources in
 * the constructor.
 */
package com.oblatia.eco.tae.manager;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.model.SheepHomeItemModel;
import com.oblatia.ecobase.model.ItemTagsDo;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.view.TagViewGroup;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 商品详情 帮助
 */
public class GoodsDetailHelper {

    private Context mContext;
    private int mSinglePicWidth;
    private int mDoublePicWidth;

    public GoodsDetailHelper(Context mContext) {
        this.mContext = mContext;
        // Dimension values converted to whole pixels once, so the bind calls do no resource
        // lookups for them.
        mSinglePicWidth = this.mContext.getResources().getDimensionPixelOffset(R.dimen.dp_value_115);
        mDoublePicWidth = this.mContext.getResources().getDimensionPixelOffset(R.dimen.dp_value_168);
    }

    /**
     * 设置单图
     */
    public void updateSingeImage(BaseViewHolder holder, SheepHomeItemModel itemModel) {
        // With no picture URL the image view is left untouched.
        if (!StringUtils.isEmpty(itemModel.picture)) {
            Context context = mContext;
            LoaderImageView imageView = (LoaderImageView) holder.getView(R.id.iv_single_pic);
            String imageUrl = itemModel.picture;
            // The scale type is derived from the picture URL itself.
            ImageView.ScaleType type = ImageLoadUtils.getScaleType(itemModel.picture);
            int width = mSinglePicWidth;
            // Height equals width, giving a square image.
            int height = mSinglePicWidth;
            // A 3dp dimension converted to pixels and truncated to int.
            int px = (int) mContext.getResources().getDimension(R.dimen.dp_value_3);
            ImageLoadUtils.loadImage(context, imageView, imageUrl, type, width, height, px);
        }
    }


    /**
     * 设置 标签
     */
    public void updateTagsArray(TagViewGroup tagViewGroup, List<ItemTagsDo> tagsDoList) {
        // The list is passed straight to the tag group, which builds the tag views.
        tagViewGroup.dynamicAddTagArrays(tagsDoList);
    }

    /**
     * Fills the title, the price prefix, the formatted VIP price and the action label from the
     * model's fields.
     */
    public void updateSingePrice(BaseViewHolder holder, SheepHomeItemModel itemModel) {
        ((TextView) holder.getView(R.id.tv_single_title)).setText(itemModel.name);
        ((TextView) holder.getView(R.id.tv_single_vip_price_pre)).setText(itemModel.vip_price_writing);
        ((TextView) holder.getView(R.id.tv_single_vip_price)).setText(EcoUtil.subZeroAndDot(StringCheckUtils.formatPrice("" + itemModel.vip_price)));
        ((TextView) holder.getView(R.id.tv_cart_single_action)).setText(itemModel.action_str);
    }
}
