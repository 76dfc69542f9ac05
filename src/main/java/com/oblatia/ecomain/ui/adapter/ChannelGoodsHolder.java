/*
 * Binds one ChannelBrandItemDo goods entry from a BaseRecyclerAdapter into a channel list cell:
 * the picture with its shade overlay, the promotion tag and banner images, the title, the VIP and
 * struck-through original prices, the buy button, up to two tip lines, the countdown strip and the
 * item-count strip. prepare must run before bindData, because it sets the pixel sizes that
 * bindPicture and bindPromotion read, and those fields stay 0 until then. bindData runs the bind
 * steps in a fixed order, and later steps overwrite visibility set by earlier ones. bindButton,
 * inside bindDetails, resets countTimeLayout after bindTimer, and bindItemCount decides timeLayout
 * last.
 */
package com.oblatia.ecomain.ui.adapter;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ShopIconUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.CountDownTimerView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 频道页子商品
 */
public class ChannelGoodsHolder extends ChannelViewHolder<BaseRecyclerAdapter> {

    LinearLayout containerLayout;
    RelativeLayout baseLayout;
    LoaderImageView picImage;
    RelativeLayout shadeLayout; //rl_shade 阴罩
    TextView offLineText;
    TextView leftTopTagText;
    LinearLayout timeLayout; //rl_time 计时器布局
    TextView timeTagText; //还剩还是距离开始，按需显示
    CountDownTimerView countDownView; // 倒计时view
    LoaderImageView promotionTagImage;
    TextView titleText;
    TextView vipPriceText; // vip价格
    TextView tipText1; //第一条文案
    TextView tipText2; //第二条文案
    TextView originalPriceText; // 原价
    ImageView newSpecTagImage; //最上面的左上角,icon样式,新品规格中显示
    LinearLayout countTimeLayout; // 立即购买的bg
    TextView panicBuyingButton; // 立即购买
    /**
     * Shown only for promotion_type 5 with a non-empty promotion_image; bindPromotion null-checks
     * it before use.
     */
    LoaderImageView promotionImage;

    /**
     * Null-checked before use; bindData shows it only when the SaleChannelAdapter reports a mall
     * channel.
     */
    View newSpecDivider;

    /**
     * Pixel sizes filled in by prepare; they stay 0 until prepare runs, which would size the
     * images to zero.
     */
    int imageSize;
    int promotionTagSize;
    int promotionImageWidth;
    int promotionImageHeight;

    /**
     * Marks this holder with view type 1 through the base class.
     */
    public ChannelGoodsHolder(View view) {
        super(view);
        setViewType(1);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView(View view) {
        containerLayout = (LinearLayout) view.findViewById(R.id.item_channel_container);
        baseLayout = (RelativeLayout) view.findViewById(R.id.item_channel_adapter_base);
        picImage = (LoaderImageView) view.findViewById(R.id.item_channel_image_pic);
        shadeLayout = (RelativeLayout) view.findViewById(R.id.item_channel_rl_shade);
        offLineText = (TextView) view.findViewById(R.id.item_channel_tv_off_line);
        leftTopTagText = (TextView) view.findViewById(R.id.item_channel_tvTagsLeftTop);
        timeLayout = (LinearLayout) view.findViewById(R.id.item_channel_rl_time);
        timeTagText = (TextView) view.findViewById(R.id.item_channel_tvTimeTags);
        countDownView = (CountDownTimerView) view.findViewById(R.id.item_channel_countdown_timer);
        promotionTagImage = (LoaderImageView) view.findViewById(R.id.item_channel_promotion_tag);
        titleText = (TextView) view.findViewById(R.id.item_channel_title);
        vipPriceText = (TextView) view.findViewById(R.id.item_channel_vip_price);
        tipText1 = (TextView) view.findViewById(R.id.item_channel_product_tip_tv1);
        tipText2 = (TextView) view.findViewById(R.id.item_channel_product_tip_tv2);
        originalPriceText = (TextView) view.findViewById(R.id.item_channel_original_price);
        newSpecTagImage = (ImageView) view.findViewById(R.id.item_channel_new_spec_tag_iv);
        countTimeLayout = (LinearLayout) view.findViewById(R.id.item_channel_counttime_rly);
        panicBuyingButton = (TextView) view.findViewById(R.id.item_channel_panic_buying_btv);
        promotionImage = (LoaderImageView) view.findViewById(R.id.item_channel_promotion_image);
        newSpecDivider = view.findViewById(R.id.item_channel_new_spec_hide_divider);
    }

    /**
     * 绑定View 的普通数据
     */
    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        setAdapter(adapter);
        setShown(true);
        // Recomputed on every prepare from dp values with the application context: 150 for the
        // square picture, 45 for the square promotion tag, and 105 by 45 for the promotion banner.
        imageSize = DisplayUtils.dip2px(getContext().getApplicationContext(), 150f);
        promotionTagSize = DisplayUtils.dip2px(getContext().getApplicationContext(), 45f);
        promotionImageWidth = DisplayUtils.dip2px(getContext().getApplicationContext(), 105f);
        promotionImageHeight = DisplayUtils.dip2px(getContext().getApplicationContext(), 45f);
    }

    /**
     * 绑定Item 的view
     */
    @Override
    public void bindData(BaseRecyclerAdapter adapter, int position) {
        // The adapter item at this position must be a ChannelBrandItemDo; this cast runs before
        // any try block, so a mismatch is not caught here.
        ChannelBrandItemDo model = (ChannelBrandItemDo) adapter.getItem(position);
        // Picture and promotion are bound even for entries that the id check below then hides.
        if (newSpecTagImage != null) {
            bindSpecTag(model);
        }
        bindPicture(model);
        bindPromotion(model);
        // The outer try catches failures in the id check and in the SaleChannelAdapter cast; the
        // exception is printed and the rest of the bind is skipped.
        try {
            // An id of 0 or below collapses the container and returns before the timer, details
            // and count are bound, so those views keep whatever a previous item set.
            if (model.id > 0L) {
                containerLayout.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.VISIBLE);
            } else {
                containerLayout.setVisibility(View.GONE);
                baseLayout.setVisibility(View.INVISIBLE);
                return;
            }
            // Each step has its own try, so a failure in one still lets the following steps run.
            try {
                bindTimer(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bindDetails(model, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bindItemCount(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // adapter must be a SaleChannelAdapter here; otherwise the ClassCastException is
            // caught by the outer try and the divider is left unchanged.
            boolean needShowSplitView = ((SaleChannelAdapter) adapter).isMallChannel();
            if (newSpecDivider != null) {
                newSpecDivider.setVisibility(needShowSplitView ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定最上面订的左上角,icon样式
     */
    protected void bindSpecTag(ChannelBrandItemDo model){
        // The icon is shown for promotion_type 4 and hidden for every other type, so a recycled
        // cell never keeps it from an earlier item.
        boolean isNewSpecPage = model.promotion_type == 4;
        ViewUtils.showView(newSpecTagImage, isNewSpecPage);
    }

    /**
     * 绑定图片
     */
    protected void bindPicture(ChannelBrandItemDo model){
        // The picture's own LayoutParams object is resized to imageSize and then handed to
        // shadeLayout as well, so both views share one params instance and the shade covers the
        // same square.
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) picImage.getLayoutParams();
        mlp.width = mlp.height = imageSize;
        shadeLayout.setLayoutParams(mlp);
        // Only the width of the time strip follows the picture; its height stays as laid out.
        timeLayout.getLayoutParams().width = imageSize;
        // On API 21 and above the image loads with no fade and is stretched with FIT_XY to
        // imageSize; below that only the holders and the size are set, and the loader's other
        // defaults apply.
        if (Build.VERSION.SDK_INT >= 21) {
            ImageLoadOptions options = new ImageLoadOptions();
            options.loadingHolder = R.color.black_f; // 加载中图片
            options.failHolder = R.color.bg_transparent; // 加载失败的图片
            options.emptyHolder = R.color.bg_transparent; // 没有图片的图片
            options.fadeDuration = 0;
            options.height = options.width = imageSize;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), picImage, String.valueOf(model.picture), options, null);
        } else {
            ImageLoadOptions options = new ImageLoadOptions();
            options.loadingHolder = R.color.black_f; // 加载中图片
            options.failHolder = R.color.bg_transparent; // 加载失败的图片
            options.emptyHolder = R.color.bg_transparent; // 没有图片的图片
            options.width = mlp.width;
            options.height = mlp.height;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), picImage, String.valueOf(model.picture), options, null);
        }
    }

    /**
     * 绑定促销标签和促销图片
     */
    protected void bindPromotion(ChannelBrandItemDo model) {
        // One options object serves both images: it is first sized as the promotionTagSize square
        // for the tag, then resized for the banner.
        ImageLoadOptions options = new ImageLoadOptions();
        options.loadingHolder = R.color.trans_color;
        options.failHolder = R.color.trans_color;
        options.emptyHolder = R.color.trans_color;
        options.backgroundHolder = R.color.trans_color;
        options.fadeDuration = 0;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.height = options.width = promotionTagSize;
        // An empty or null promotion_tag hides the tag image; otherwise the image is shown and
        // loaded from that string.
        if (!TextUtils.isEmpty(model.promotion_tag)){
            ViewUtils.showViews(true, new View[]{promotionTagImage});
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), promotionTagImage, String.valueOf(model.promotion_tag), options, null);
        }else {
            ViewUtils.showViews(false, new View[]{promotionTagImage});
        }
        options.height = promotionImageHeight;
        options.width = promotionImageWidth;
        if (promotionImage != null) {
            // The banner appears only when promotion_type is 5 and promotion_image is non-empty;
            // bindButton later applies the same rule for type 5 and hides the banner for types 0
            // to 4.
            if (model.promotion_type == 5 && !TextUtils.isEmpty(model.promotion_image)) {
                ViewUtils.showViews(true, new View[]{promotionImage});
                ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), promotionImage, String.valueOf(model.promotion_image), options, null);
            }else{
                ViewUtils.showViews(false, new View[]{promotionImage});
            }
        }
    }

    /**
     * 绑定标题、价格、按钮、文案和状态
     */
    protected void bindDetails(ChannelBrandItemDo model, int position) {
        // bindButton runs before bindStatus, and both run before bindItemCount, so the count strip
        // settles timeLayout after the button has set it.
        bindPriceText(titleText, model);
        bindOriginalPrice(originalPriceText, model);
        // The VIP price is formatted the same way as the original price: it is concatenated into a
        // string, passed through formatPrice and then subZeroAndDot, and prefixed with ¥.
        vipPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringCheckUtils.formatPrice("" + model.vip_price)));
        bindButton(model);
        bindTipText(model);
        bindStatus(model);
        bindItemCount(model);
    }

    /**
     * 处理倒计时
     */
    protected void bindTimer(ChannelBrandItemDo model) {
        // For promotion_type 3 the countdown view is never given a time. With down_count at 0 or
        // below, the tag text becomes "结束" but stays hidden. With a positive count, timer_type 2
        // selects "剩余" and any other value selects "距开始".
        if (model.promotion_type == 3) { // 即将开始
            countTimeLayout.setVisibility(View.GONE);
            if (model.down_count <= 0) {
                leftTopTagText.setText("结束");
                leftTopTagText.setVisibility(View.GONE);
                countTimeLayout.setVisibility(View.VISIBLE);
            } else {
                countTimeLayout.setVisibility(View.VISIBLE);
                if (model.timer_type == 2) { // 还剩
                    timeTagText.setText("剩余");
                } else {
                    timeTagText.setText("距开始");
                }
            }
        } else {
            // For every type other than 3, timer_type 0 means no timer and the strip is hidden.
            if (model.timer_type == 0) {
                countTimeLayout.setVisibility(View.GONE);
            } else {
                // Right-aligned strip on the countdown colour; leftTopTagText is hidden even
                // though its text may be set below.
                countTimeLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                countTimeLayout.setVisibility(View.VISIBLE);
                countDownView.setVisibility(View.VISIBLE);
                leftTopTagText.setVisibility(View.GONE);
                countTimeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.count_down_timer_layout_background));
                // Example: down_count 0 hides the strip. down_count 90 with timer_type 1 starts
                // the countdown view at 90 and labels it "距开始". Any other non-zero timer_type
                // labels it "剩余".
                if (model.down_count <= 0) {
                    leftTopTagText.setText("结束");
                    countTimeLayout.setVisibility(View.GONE);
                } else {
                    countTimeLayout.setVisibility(View.VISIBLE);
                    countDownView.setTime(model.down_count);
                    if (model.timer_type == 1) {
                        timeTagText.setText("距开始");
                    } else {
                        timeTagText.setText("剩余");
                    }
                }
            }
        }
    }

    /**
     * 推广语
     */
    protected void bindTipText(ChannelBrandItemDo model) {
        // A null or empty list hides both lines with INVISIBLE, which keeps their space, so the
        // layout does not shift.
        if (model.promotion_text_arr != null && model.promotion_text_arr.size() > 0) {
            if (model.promotion_text_arr.size() == 1) { // 只有一条
                tipText1.setVisibility(View.VISIBLE);
                tipText2.setVisibility(View.INVISIBLE);
                // With one entry the second line is hidden but keeps its space; if
                // StringUtils.isNull judges the first entry null, the first line is hidden too.
                if (StringUtils.isNull(model.promotion_text_arr.get(0))) {
                    tipText1.setVisibility(View.INVISIBLE);
                } else {
                    tipText1.setVisibility(View.VISIBLE);
                    tipText1.setTextColor(getContext().getResources().getColor(R.color.eco_red_b));
                    tipText1.setText(model.promotion_text_arr.get(0));
                }
            } else { // 有两条
                // With two or more entries, only the first two are shown, both in the red colour;
                // any further entries are ignored.
                tipText1.setVisibility(View.VISIBLE);
                tipText2.setVisibility(View.VISIBLE);
                tipText1.setTextColor(getContext().getResources().getColor(R.color.eco_red_b));
                tipText2.setTextColor(getContext().getResources().getColor(R.color.eco_red_b));
                tipText1.setText(model.promotion_text_arr.get(0));
                tipText2.setText(model.promotion_text_arr.get(1));
                LogUtils.debug("model.promotion_text_arr.get(1)" + model.promotion_text_arr.get(1));
            }
        } else {
            tipText1.setVisibility(View.INVISIBLE);
            tipText2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定立即购买等按钮
     */
    protected void bindButton(ChannelBrandItemDo model) {
        // Types 0 and 4 show the button as plain black text, with no background on either the
        // button or countTimeLayout, and hide the promotion banner.
        if (model.promotion_type == 0 || model.promotion_type == 4) {
            countTimeLayout.setVisibility(View.VISIBLE);
            countTimeLayout.setBackgroundResource(0);
            panicBuyingButton.setVisibility(View.VISIBLE);
            panicBuyingButton.setBackgroundResource(0);
            panicBuyingButton.setTextColor(getContext().getResources().getColor(R.color.black_b));
            ViewUtils.showViews(false, new View[]{promotionImage});
        } else {
            // Types 1 to 3 replace the countTimeLayout background with the matching tag drawable.
            if (model.promotion_type == 1) { // 秒杀
                countTimeLayout.setVisibility(View.VISIBLE);
                countTimeLayout.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
                panicBuyingButton.setVisibility(View.VISIBLE);
                panicBuyingButton.setTextColor(getContext().getResources().getColor(R.color.eco_red_b));
                ViewUtils.showViews(false, new View[]{promotionImage});
            } else if (model.promotion_type == 2) { // 爆款
                countTimeLayout.setVisibility(View.VISIBLE);
                panicBuyingButton.setVisibility(View.VISIBLE);
                countTimeLayout.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
                panicBuyingButton.setTextColor(getContext().getResources().getColor(R.color.eco_red_b));
                ViewUtils.showViews(false, new View[]{promotionImage});
            } else if (model.promotion_type == 3) { //即将开始
                // Type 3 also hides timeLayout and the button itself, but bindItemCount, which
                // runs later, shows timeLayout again when item_count_msg is non-empty.
                timeLayout.setVisibility(View.GONE);
                countTimeLayout.setVisibility(View.VISIBLE);
                panicBuyingButton.setVisibility(View.GONE);
                countTimeLayout.setBackgroundResource(R.drawable.apk_b2c_tag_jijiang);
                panicBuyingButton.setTextColor(getContext().getResources().getColor(R.color.black_b));
                ViewUtils.showViews(false, new View[]{promotionImage});
            } else if (model.promotion_type == 5) {
                countTimeLayout.setVisibility(View.GONE);
                ViewUtils.showViews(!TextUtils.isEmpty(model.promotion_image), new View[]{promotionImage});
            }
        }
        // This runs after bindPromotion, so promotionTagImage follows the same promotion_tag
        // check.
        ViewUtils.showViews(!TextUtils.isEmpty(model.promotion_tag), new View[]{promotionTagImage});
        // The button text is set for every type, including type 3, where the button is hidden.
        panicBuyingButton.setText(model.purchase_btn);
    }

    /**
     * 商品名
     */
    protected void bindPriceText(TextView textView, ChannelBrandItemDo model) {
        // shop_type 2 and 1 put their shop icon before the name and take priority over sttag_type;
        // only for other shop types does sttag_type 5 add the "今日" text tag.
        if (model.shop_type == 2) { //天猫
            ShopIconUtils.setTextWithIcon(getContext(), textView, model.name, R.drawable.tmail_icon, "");
        } else if (model.shop_type == 1) { //淘宝
            ShopIconUtils.setTextWithIcon(getContext(), textView, model.name, R.drawable.taobao_icon, "");
        } else {
            if (model.sttag_type == 5) {
                ShopIconUtils.setTextWithTag(getContext(), textView, model.name, "今日", R.color.eco_red_b, R.color.xiyou_tag_today_bg, 8);
            } else {
                textView.setText(model.name);
            }
        }
    }

    /**
     * 原价
     */
    protected void bindOriginalPrice(TextView originalPriceText, ChannelBrandItemDo model) {
        // Type 4 hides the price with INVISIBLE, so it keeps its width in the row.
        if (model.promotion_type == 4) {
            originalPriceText.setVisibility(View.INVISIBLE);
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringCheckUtils.formatPrice("" + model.original_price)));
            // setFlags replaces every paint flag with the strike-through flag alone, so
            // anti-aliasing must be switched on after it, not before.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中横线
            originalPriceText.getPaint().setAntiAlias(true);//设置抗锯齿

        }
    }

    /**
     * 处理状态
     */
    protected void bindStatus(ChannelBrandItemDo model) {
        // The shade starts hidden on every bind, so only types 3, 4 and 6 show it; promotion_type
        // values outside 1 to 6 leave it hidden.
        shadeLayout.setVisibility(View.GONE);
        // Both branches hide the tag, and only the text differs; when sttag_text is judged null,
        // the previous item's text is left in place.
        if (StringUtils.isNull(model.sttag_text)) {
            leftTopTagText.setVisibility(View.GONE);
        } else {
            leftTopTagText.setVisibility(View.GONE);
            leftTopTagText.setText(model.sttag_text);
        }
        // offLineText always takes sttag_text first; type 3 then replaces it with "已抢光".
        offLineText.setText(model.sttag_text);
        vipPriceText.setTextColor(getContext().getResources().getColor(R.color.eco_red_b));
        switch (model.promotion_type) {
            case 1: // 秒杀
                shadeLayout.setVisibility(View.GONE);
                leftTopTagText.setVisibility(View.GONE);
                break;
            case 2: // 爆款
                shadeLayout.setVisibility(View.GONE);
                leftTopTagText.setVisibility(View.GONE);
                break;
            case 3: // 即将开始
                shadeLayout.setVisibility(View.VISIBLE);
                offLineText.setText("已抢光");
                leftTopTagText.setVisibility(View.GONE);
                break;
            case 4: // 新品规格
                shadeLayout.setVisibility(View.VISIBLE);
                leftTopTagText.setVisibility(View.GONE);
                break;
            case 5:
                shadeLayout.setVisibility(View.GONE);
                leftTopTagText.setVisibility(View.GONE);
                break;
            case 6:
                shadeLayout.setVisibility(View.VISIBLE);
                leftTopTagText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after bindTimer and bindButton, so it has the last word on timeLayout. A non-empty
     * item_count_msg shows the strip centred, with only the message text and the countdown hidden;
     * an empty or null message hides the strip.
     */
    protected void bindItemCount(ChannelBrandItemDo model) {
        if (!TextUtils.isEmpty(model.item_count_msg)) {
            timeLayout.setVisibility(View.VISIBLE);
            timeLayout.setGravity(Gravity.CENTER);
            countDownView.setVisibility(View.GONE);
            timeTagText.setVisibility(View.VISIBLE);
            timeTagText.setText(model.item_count_msg);
            timeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.new_sepc_dialog_bg));
        } else {
            timeLayout.setVisibility(View.GONE);
        }
    }

}
