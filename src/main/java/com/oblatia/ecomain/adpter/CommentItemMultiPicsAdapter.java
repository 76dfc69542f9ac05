/*
 * Binds comment pictures into a three-column grid whose cells are each one third of the screen
 * width less 70dp. Each bind resizes the cell's image view and gives the middle column of every
 * row a small side margin. It then loads the URL at the cell size, using GoodCommentAdapter's
 * shared scale type and corner radius.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.adapter.EcoMultiItemQuickAdapter;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.CommentItemPicModel;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

public class CommentItemMultiPicsAdapter extends EcoMultiItemQuickAdapter {
    private int cellSize;
    private int availableWidth;

    public CommentItemMultiPicsAdapter(Context mContext) {
        // No data list is passed to the base adapter at construction.
        super(null);
        this.mContext = mContext;

        // Example: a 1080px screen at density 3 loses 210px, leaving 870px and cells of 290px.
        availableWidth = DisplayUtils.getScreenWidth(this.mContext) - DisplayUtils.dip2px(this.mContext, 70F);
        cellSize = availableWidth / 3;

        addItemType(0, R.layout.layout_item_multi_pic);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindPicItem(helper, (CommentItemPicModel) item);
    }

    public void bindPicItem(BaseViewHolder helper, CommentItemPicModel commentItemPicModel) {
        LoaderImageView ivPic = (LoaderImageView) helper.getView(R.id.iv_pic);
        layoutPicItem(ivPic, helper.getAdapterPosition());
        ImageLoadUtils.loadImage(mContext, ivPic, commentItemPicModel.url, GoodCommentAdapter.imageScaleType, cellSize, cellSize, GoodCommentAdapter.cornerRadius);
    }

    private void layoutPicItem(LoaderImageView ivPic, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
        layoutParams.width = availableWidth / 3;
        layoutParams.height = availableWidth / 3;
        // 每行中间一列加左右间距
        if ((position + 1) % 3 == 2) {
            layoutParams.rightMargin = DisplayUtils.dip2px(mContext, 3F);
            layoutParams.leftMargin = DisplayUtils.dip2px(mContext, 1.5F);
        } else {
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
        }
        ivPic.setLayoutParams(layoutParams);
    }
}
