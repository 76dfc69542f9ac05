/*
 * Binds ChannelBrandItemDo rows in a quick-adapter list. Each row gets its picture, title, price
 * and optional tag text, and a fresh DetailClickClosure on its root view. setSourceInfo stores the
 * page type and list kind that the click listener reads when a row is tapped, so it should be
 * called before the user can click; until then they stay 0 and false. The context passed to the
 * constructor is used for image loading, dimension lookup and opening redirect URLs.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.adapter.EcoBaseQuickAdapter;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.utils.PriceSpanUtils;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailRecommendAdapter extends EcoBaseQuickAdapter {
    Context context;
    int pageType;
    boolean isRecommendGoods;
    private String source;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be a ChannelBrandItemDo, or this cast throws
        // ClassCastException.
        fillItem(helper, (ChannelBrandItemDo) item);
    }

    public DetailRecommendAdapter(Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setSourceInfo(int pageType, boolean isRecommendGoods, String source) {
        this.pageType = pageType;
        this.isRecommendGoods = isRecommendGoods;
        this.source = source;
    }

    public void fillItem(BaseViewHolder helper, final ChannelBrandItemDo item) {
        bindImage(helper, item);
        bindTextViews(helper, item);
        bindClick(helper, item);
    }


    private void bindTextViews(BaseViewHolder helper, final ChannelBrandItemDo item) {
        ((TextView) helper.getView(R.id.item_recommend_title)).setText(item.name);
        // Rows are recycled, so an empty price clears the text instead of leaving the previous
        // row's price on screen.
        if (!TextUtils.isEmpty(item.vip_price)) {
            // The price is turned into text, formatted by StringCheckUtils, passed through
            // EcoUtil.subZeroAndDot, then prefixed with the currency sign.
            String s = "¥" + EcoUtil.subZeroAndDot(StringCheckUtils.formatDecimal("" + item.vip_price));
            List<PriceItemDo> priceItemDoList = new ArrayList<>();
            priceItemDoList.add(new PriceItemDo(10.0F, 1));
            // The span list pairs index 1, just past the currency sign, and the string's full
            // length with the two float values given; for "¥12.5" sIndex is 5.
            int sIndex = s.length();
            priceItemDoList.add(new PriceItemDo(14.0F, sIndex));
            ((TextView) helper.getView(R.id.item_recommend_price)).setText(PriceSpanUtils.buildPriceSpan(s, priceItemDoList));
        } else {
            ((TextView) helper.getView(R.id.item_recommend_price)).setText("");
        }
        // The tag is hidden when price_btn is reported null and shown again otherwise, for the
        // same recycling reason as the price.
        if (!StringUtils.isNull(item.price_btn)) {
            ViewUtils.setVisible(helper.getView(R.id.item_recommend_tag), true);
            ((TextView) helper.getView(R.id.item_recommend_tag)).setText(item.price_btn);
        } else {
            ViewUtils.setVisible(helper.getView(R.id.item_recommend_tag), false);
        }
    }


    private void bindImage(BaseViewHolder helper, final ChannelBrandItemDo item
    ) {
        ImageLoadOptions options = new ImageLoadOptions();
        // Loading, error, empty and placeholder images all use the same color resource.
        options.loadingResId = options.errorResId = options.emptyResId = R.color.black_f;
        options.placeholderResId = R.color.black_f;
        // getDimension returns pixels as a float; the cast truncates it, and the picture is
        // requested square at that size.
        options.height = options.width = (int) context.getResources().getDimension(R.dimen.dp_value_108);
        ImageLoader.getInstance().displayImage(context, (LoaderImageView) helper.getView(R.id.item_recommend_pic), item.picture, options, null);
    }

    private void bindClick(BaseViewHolder helper, final ChannelBrandItemDo item) {
        // The layout position at bind time is captured for the click statistic; each bind sets a
        // new listener that replaces the old one, so the item and position follow the row's latest
        // binding.
        final int pos = helper.getLayoutPosition();
        helper.getView(R.id.item_recommend_root).setOnClickListener(new DetailClickClosure(this, item, pos));
    }

}
