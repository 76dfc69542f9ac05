/*
 * Binds found-good items of view type 111 in a multi-type quick-adapter list. Each row is sized
 * from an ItemSize and shows an optional bottom-right label and a picture. Each row also gets a
 * MarketClickClosure that opens the item's redirect URL. The adapter starts with no data, and the
 * context given to the constructor serves image loading and routing. setItemSize should be called
 * before rows with a picture are bound, since the picture load reads its width and height.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.adapter.EcoMultiItemQuickAdapter;
import com.oblatia.ecobase.model.YouFindMarketGoodModel;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

public class MarketYouFindGoodAdapter extends EcoMultiItemQuickAdapter {

    Context context;
    private ItemSize itemSize;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Each item must be a YouFindMarketGoodModel or the cast throws.
        bindItem(helper, (YouFindMarketGoodModel) item);
    }

    public MarketYouFindGoodAdapter(Context context) {
        super(null);
        this.context = context;
        // view type of a found-good item
        addItemType(111, R.layout.item_market_you_find_good);
    }

    /**
     * 绑定频道中跑道商品容器的子视图的数据
     */
    public void bindItem(BaseViewHolder helper, YouFindMarketGoodModel good) {
        // Rows of any other view type are left unbound.
        if (helper.getItemViewType() == 111) {
            applyItemSize((RelativeLayout) helper.getView(R.id.root_view), itemSize);
            bindContent(helper, good);
        }
    }


    private void applyItemSize(RelativeLayout rootView, ItemSize size) {
        // The root view must sit in a RecyclerView so that its params are
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (size != null) {
            layoutParams.height = size.height;
            layoutParams.width = size.width;
        }
        // The params are set back even when size is null, which keeps the row's current size but
        // still requests a new layout.
        rootView.setLayoutParams(layoutParams);
    }


    private void bindContent(BaseViewHolder helper, YouFindMarketGoodModel good) {

        // item右下角的文字标签
        TextView tvRightBottom = (TextView) helper.getView(R.id.tv_right_bottom_str);
        if (StringUtils.isNull(good.right_bottom_str)) {
            // Recycled rows need the label hidden explicitly when the new item has none.
            ViewUtils.setVisible(tvRightBottom, false);
        } else {
            tvRightBottom.setText(good.right_bottom_str);
            ViewUtils.setVisible(tvRightBottom, true);
        }
        // item图片
        LoaderImageView livGoodPicture = (LoaderImageView) helper.getView(R.id.liv_market_you_find_good);

        // The picture is loaded at the ItemSize width and height, with the scale type
        // ImageLoadUtils picks for this URL.
        if (!StringUtils.isNull(good.pict_url)) {
            ImageLoadUtils.loadImage(context, livGoodPicture, good.pict_url, ImageLoadUtils.getScaleType(good.pict_url), itemSize.width, itemSize.height, 5);
        }

        // item点击事件
        helper.getView(R.id.root_view).setOnClickListener(new MarketClickClosure(this,good));
    }


    public void setItemSize(ItemSize size) {
        this.itemSize = size;
    }


    /**
     * Width and height in pixels, as LayoutParams uses them; both default to 0.
     */
    public static class ItemSize {
        public int width;
        public int height;
    }


}
