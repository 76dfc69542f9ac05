/*
 * Binds a goods card for the two-column grid, reusing ChannelGoodsHolder's card binding with this
 * layout's own views and sizes. initView assigns the inherited view fields from the double-column
 * layout. prepare sizes the picture to half the screen minus one gap. bindData defers wholly to
 * ChannelGoodsHolder. The overrides here change how the price label and tip text are drawn and
 * leave the timer and button binding empty.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ShopIconUtils;
import com.oblatia.ecobase.view.CountDownTimerView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

public class ChannelDGoodsHolder extends ChannelGoodsHolder {
    /**
     * Right-bottom promotion text view, found only in this layout and set by bindTipText.
     */
    private TextView tagsRightBottom;
    private int edgeMargin;
    private int screenWidth;
    private int itemSpacing;
    private String textPrefix = "\b\b\b\b\b\b\b\b\b\b\b\b\b\b";

    public ChannelDGoodsHolder(View itemView) {
        super(itemView);
        setViewType(3);
    }

    @Override
    protected void initView(View view) {
        // super.initView is not called: every inherited view field is looked up here in the
        // double-column layout instead.
        containerLayout = (LinearLayout) view.findViewById(R.id.item_channel_double_container);
        baseLayout = (RelativeLayout) view.findViewById(R.id.item_channel_double_adapter_base_rly1);
        picImage = (LoaderImageView) view.findViewById(R.id.item_channel_double_image_pic);

        shadeLayout = (RelativeLayout) view.findViewById(R.id.item_channel_double_rl_shade);
        offLineText = (TextView) view.findViewById(R.id.item_channel_double_tv_off_line);
        leftTopTagText = (TextView) view.findViewById(R.id.item_channel_double_tvTagsLeftTop);

        timeLayout = (LinearLayout) view.findViewById(R.id.item_channel_double_rl_time);
        timeTagText = (TextView) view.findViewById(R.id.item_channel_double_tvTimeTags);
        countDownView = (CountDownTimerView) view.findViewById(R.id.item_channel_double_countdown_timer);

        promotionTagImage = (LoaderImageView) view.findViewById(R.id.item_channel_double_promotion_tag);
        titleText = (TextView) view.findViewById(R.id.item_channel_double_title);
        vipPriceText = (TextView) view.findViewById(R.id.item_channel_double_vip_price);
        tagsRightBottom = (TextView) view.findViewById(R.id.item_channel_double_tvTagsRightBottom);
        originalPriceText = (TextView) view.findViewById(R.id.item_channel_double_original_price);
        panicBuyingButton = (TextView) view.findViewById(R.id.item_channel_double_panic_buying_btv);

        // This layout has no promotion image view, so that inherited field is left null.
        promotionImage = null;
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int i) {
        // Base preparation runs first, so the sizes computed below replace any values it set for
        // the same fields.
        super.prepare(adapter, i);

        screenWidth = DisplayUtils.getScreenWidth(getContext().getApplicationContext());
        edgeMargin = DisplayUtils.dip2px(getContext().getApplicationContext(), 10.0F);
        itemSpacing = DisplayUtils.dip2px(getContext().getApplicationContext(), 10.0F);
        // Two cards share the screen width minus one gap. At 1080px wide and density 3,
        // itemSpacing is 30px and each image is (1080 - 30) / 2 = 525px.
        imageSize = (screenWidth - itemSpacing) / 2;
        promotionTagSize = DisplayUtils.dip2px(getContext().getApplicationContext(), 45.0F);

        // 促销图片尺寸
        promotionImageHeight = DisplayUtils.dip2px(getContext().getApplicationContext(), 22.0F);
        promotionImageWidth = DisplayUtils.dip2px(getContext().getApplicationContext(), 65.0F);

        int emptyCount = promotionImageWidth / 16; // 仅用于日志输出
        LogUtils.debug(getClass().getSimpleName(), "initLogic: emptyCount = " + emptyCount);
    }

    @Override
    public void bindData(BaseRecyclerAdapter adapter, int i) {
        super.bindData(adapter, i);
    }

    @Override
    protected void bindPriceText(TextView priceText, ChannelBrandItemDo data) {
        // Types 1 and 3 share the apk_bg_label_3 background with different texts, and type 2 uses
        // apk_bg_label_1. Each handled type writes data.name together with its label into the
        // view.
        if (data.promotion_type == 1) {
            // 限时秒杀
            ShopIconUtils.setLabelText(getContext(), priceText, data.name, R.drawable.apk_bg_label_3, "限时秒杀");
        } else if (data.promotion_type == 2) {
            // 超级爆款
            ShopIconUtils.setLabelText(getContext(), priceText, data.name, R.drawable.apk_bg_label_1, "超级爆款");
        } else if (data.promotion_type == 3) {
            // 即将秒杀
            ShopIconUtils.setLabelText(getContext(), priceText, data.name, R.drawable.apk_bg_label_3, "即将秒杀");
        } else if (data.promotion_type == 5) {
            // 自定义提示内容
            if (TextUtils.isEmpty(data.promotion_name)) {
                // Type 5 without a promotion_name shows the bare name with no label.
                priceText.setText(data.name);
            } else {
                ShopIconUtils.setLabelText(getContext(), priceText, data.name, R.drawable.apk_bg_label_2, data.promotion_name);
            }
        } else {
            // Any other type, for example 4, falls back to the base price binding.
            super.bindPriceText(priceText, data);
        }
    }

    private void setTitleText(int size, String resId, String string) {
        titleText.setText(textPrefix + string);
    }

    private String buildHtmlDesc(final ChannelBrandItemDo data) {
        String htmlStr = new StringBuffer()
                .append("<html><body><div style=\"width:100%;font-size:0;\">\n"
                        + "      <span style=\"padding:3px 5x; margin-right:50px; border-radius:3px; color:red; font-size:12px; line-height:1.5; vertical-align:middile; background:\"#FF0000\";\">今日</span>\n"
                        + "      <span style=\"font-size:16px; vertical-align:middle; line-height:1.5;\">【多款式】韩版夏凉节是否数据地方删掉</span>\n"
                        + "    </div></body><html>")
                .toString();
        return htmlStr;
    }
    /**
     * Empty body: this holder binds nothing to the timer views.
     */
    @Override
    protected void bindTimer(ChannelBrandItemDo data) {
    }

    /**
     * Empty body: the buy button is not bound for this card.
     */
    @Override
    protected void bindButton(ChannelBrandItemDo data) {
    }

    @Override
    protected void bindTipText(ChannelBrandItemDo data) {
        // A null list, an empty list and a null first entry (per StringUtils.isNull) all clear the
        // text and use INVISIBLE, which keeps the tag's space, rather than GONE.
        if (data.promotion_text_arr != null) {
            if (data.promotion_text_arr.size() < 1) {
                tagsRightBottom.setText("");
                tagsRightBottom.setVisibility(View.INVISIBLE);
            } else {
                if (StringUtils.isNull(data.promotion_text_arr.get(0))) {
                    tagsRightBottom.setText("");
                    tagsRightBottom.setVisibility(View.INVISIBLE);
                } else {
                    tagsRightBottom.setVisibility(View.VISIBLE);
                    tagsRightBottom.setText(data.promotion_text_arr.get(0));
                    // A first tip of five or more characters after trimming hides the original
                    // price, and a shorter one shows it: 5 characters hide it, 4 show it.
                    if (data.promotion_text_arr.get(0).trim().length() >= 5) {
                        originalPriceText.setVisibility(View.GONE);
                    } else {
                        originalPriceText.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            tagsRightBottom.setText("");
            tagsRightBottom.setVisibility(View.INVISIBLE);
        }
    }
}
