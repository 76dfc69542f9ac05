/*
 * Binds one activity card in a shop window's horizontal list and sizes that card from its
 * picture's aspect ratio. bindItem takes the activity at the given index from the
 * ScrollShopAdapter and hands it to the ShopWindowChildView together with the shared child item.
 * adjustItemSize sets the card's layout params from the window's show_num and the first activity's
 * picture size. It also records the resulting pixel size on the child item when one is passed.
 */
package com.oblatia.ecomain.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.view.ShopWindowChildView;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.ScrollShopAdapter;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.List;

/**
 * 商品印象child列表holder
 */

public class ShopWindowChildHolder extends BaseViewHolder {

    private ShopWindowChildView childView;

    private CountDownManager manager;

    public ShopWindowChildHolder(View itemView, CountDownManager manager) {
        super(itemView);
        this.manager = manager;
    }

    @Override
    protected void initView(View convertView) {
        childView = (ShopWindowChildView) convertView.findViewById(R.id.item_shop_scroll);
    }

    /**
     * The caller supplies the child item. This method writes the holder's CountDownManager into
     * its timer field before calling handleData, so the view gets the timer through the item.
     */
    public void bindItem(ShopWindowChildView.ShopWindowChildItem childItem, ScrollShopAdapter scrollShopAdapter, int index) {
        ShopWindowActivityModel model = (ShopWindowActivityModel) scrollShopAdapter.getItem(index);
        childItem.timer = manager;
        childView.handleData(childItem, model, index);
    }

    /**
     * 调整图片尺寸
     *
     * @param shopWindowModel
     */
    public void adjustItemSize(ShopWindowModel shopWindowModel, ShopWindowChildView.ShopWindowChildItem childItem) {
        if (shopWindowModel.activity_list == null || shopWindowModel.activity_list.size() == 0) {
            return;
        }

        List<ShopWindowActivityModel> list = shopWindowModel.activity_list;
        if (list == null || list.size() == 0) {
            return;
        }
        // Only the first activity's picture decides the size, not the picture of the activity this
        // holder shows.
        ShopWindowActivityModel imageModel = list.get(0);
        if (imageModel == null) {
            return;
        }

        // sizes[0] is read as width and sizes[1] as height in the ratio below. A null result or
        // any other length returns and leaves the layout untouched.
        int[] sizes = ImageSizeParser.parseSize(imageModel.picture_url);
        if (sizes == null || sizes.length != 2) {
            return;
        }


        // Screen width is divided by show_num + 0.5, so show_num and a half items fit across the screen. For
        // example, a 1080 px screen with show_num = 2 gives 1080 / 2.5 = 432 px wide. A 400x500 picture
        // then gives 432 * 500 / 400 = 540 px high.
        float width = (float) (shopWindowModel.show_num + 0.5);
        float imgWidth = DisplayUtils.getScreenWidth(getContext()) / width;
        float imgHeight = imgWidth * sizes[1] / sizes[0];

        // The cast depends on this view sitting directly inside a RecyclerView.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, so
        // 539.6 becomes 540 and 432.4 stays 432.
        lp.width = (int) (imgWidth + 0.5);
        lp.height = (int) (imgHeight + 0.5);
        childView.setLayoutParams(lp);
        // The rounded sizes are copied onto the child item only when one is given. The view is
        // resized either way.
        if (childItem != null) {
            childItem.imageWidth = lp.width;
            childItem.imageHeight = lp.height;
        }
    }
}
