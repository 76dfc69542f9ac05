/*
 * Binds a product row of the channel list: a picture, optional today and promotion tags, a title
 * with an optional label, a subtitle, a styled member price, a struck-through original price,
 * button texts and a bottom divider. prepare stores the adapter and converts the 130dp picture
 * size and the 39dp tag size to pixels, so it has to run before bindData, which reads picSize and
 * tagSize. bindData loads the images for every item, then fills the text block only for items with
 * a positive id and hides the row otherwise. The divider logic reads the adapter as a
 * SaleChannelAdapter to look at the last item's view type.
 */
package com.oblatia.ecomain.ui.adapter;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.frescopainter.IFrescoImageView;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ShopIconUtils;
import com.oblatia.ecobase.utils.TextCheckUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.CountDownTimerView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.utils.PriceSpanUtils;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelTaoGoodsHolder extends ChannelViewHolder<BaseRecyclerAdapter> {


    LinearLayout container;
    RelativeLayout baseLayout;
    LoaderImageView picture;
    RelativeLayout shade;
    TextView offLineText;//下架
    TextView leftTopTag;//左上角标签
    LinearLayout timeLayout;
    TextView timeTag;//倒计时标题
    CountDownTimerView countDownTimer;//倒计时时间
    LoaderImageView promotionTag;
    LoaderImageView todayTag;


    TextView title;
    TextView subtitle;
    TextView vipPrice;
    TextView originalPrice;

    LinearLayout styleLayout;
    TextView buyingText;
    TextView goText;
    LoaderImageView promotionImage;


    View hideDivider;

    /**
     * Pixel sizes computed in prepare; they stay 0 until prepare has run, and bindPicture and
     * bindPromotionTag use them as layout and decode sizes.
     */
    int picSize;
    int tagSize;
    /**
     * The top margin of the inflated layout, read once in initView so that bindData can restore it
     * after a position 0 binding has zeroed it.
     */
    private int baseTopMargin;
    /**
     * Rebuilt on each bindVipPrice call with a non-empty price, so it holds the segments of the
     * last price bound.
     */
    List<PriceItemDo> priceItems ;

    public ChannelTaoGoodsHolder(View view) {
        super(view);
        // Registers view type 5, the same value as VIEW_TYPE_C.
        setViewType(5);
    }

    @Override
    protected void initView(View view) {
        container = (LinearLayout)view.findViewById(R.id.item_channel_tae_container);
        baseLayout = (RelativeLayout)view.findViewById(R.id.item_channel_tae_adapter_base);
        picture = (LoaderImageView)view.findViewById(R.id.item_channel_tae_image_pic);
        shade = (RelativeLayout)view.findViewById(R.id.item_channel_rl_shade);
        offLineText = (TextView)view.findViewById(R.id.item_channel_tv_off_line);
        leftTopTag =(TextView) view.findViewById(R.id.item_channel_tvTagsLeftTop);
        timeLayout = (LinearLayout)view.findViewById(R.id.item_channel_rl_time);
        timeTag = (TextView)view.findViewById(R.id.item_channel_tvTimeTags);
        countDownTimer = (CountDownTimerView)view.findViewById(R.id.item_channel_countdown_timer);
        promotionTag = (LoaderImageView)view.findViewById(R.id.item_channel_promotion_tag);
        todayTag = (LoaderImageView)view.findViewById(R.id.iv_today_tag);

        title = (TextView)view.findViewById(R.id.item_channel_title);
        subtitle = (TextView)view.findViewById(R.id.item_channel_subtitle);
        vipPrice = (TextView)view.findViewById(R.id.item_channel_vip_price);
        originalPrice = (TextView)view.findViewById(R.id.item_channel_original_price);
        styleLayout = (LinearLayout)view.findViewById(R.id.item_channel_tae_style);
        buyingText = (TextView)view.findViewById(R.id.item_channel_tae_style_buying);
        goText = (TextView)view.findViewById(R.id.item_channel_tae_go);
        promotionImage=(LoaderImageView) view.findViewById(R.id.item_channel_promotion_image) ;

        hideDivider = view.findViewById(R.id.item_channel_hide_divider);
        baseTopMargin = ((RelativeLayout.LayoutParams) baseLayout.getLayoutParams()).topMargin;


    }

    @Override
    public void prepare(BaseRecyclerAdapter mAdapter, int position) {
        setAdapter(mAdapter);
        setShown(true);
        picSize = DisplayUtils.dip2px(getContext().getApplicationContext(), 130.0F);
        tagSize = DisplayUtils.dip2px(getContext().getApplicationContext(), 39.0F);

    }

    /**
     * 加载今日标签图标
     */
    private void loadTodayTag(String url) {

        // The tag is shown only with a non-empty URL; otherwise it is hidden, so a recycled row
        // does not keep the previous item's tag.
        if (todayTag != null && !TextUtils.isEmpty(url)) {
            int imageHeight = getContext()
                    .getResources()
                    .getDimensionPixelOffset(R.dimen.dp_value_12);
            // Width follows the size parsed from the URL, scaled to the fixed height. For a parsed
            // {60, 24} and a height of 36 px, the width is 60 * 36 / 24 = 90 with integer
            // division. Without at least two parsed entries, the tag is taken as twice as wide as
            // it is high.
            int[] imageSize = ImageSizeParser.parseSize(url);
            int imageWidth = 0;
            if (imageSize != null && imageSize.length > 1) {
                imageWidth = (imageSize[0] * imageHeight / imageSize[1]);
            } else {
                imageWidth = imageHeight * 2;
            }

            todayTag.setVisibility(View.VISIBLE);
            loadImage(url, todayTag, imageWidth, imageHeight);
        } else {
            if (todayTag != null) {
                todayTag.setVisibility(View.GONE);
            }
        }
    }




    private void loadImage(String url, IFrescoImageView imgageview, int imageWidth, int imageHeight) {

        // Returns early for an empty URL or a missing view, leaving whatever image the view
        // already had.
        if (TextUtils.isEmpty(url) || imgageview == null) {
            return;
        }
        ImageLoadOptions options = new ImageLoadOptions();
        options.defaultHolder = R.color.black_f;
        options.failHolder = R.color.bg_transparent;
        options.retryHolder = R.color.bg_transparent;
        options.fadeDuration = 0;
        // FIT_XY with the explicit width and height stretches the image into the computed box
        // instead of cropping it.
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.width = imageWidth;
        options.height = imageHeight;
        ImageLoader.getInstance().displayImage(getContext(), imgageview,  url, options, null);
    }


    @Override
    public void bindData(BaseRecyclerAdapter ad, final int position) {

        final ChannelBrandItemDo itemModel = (ChannelBrandItemDo) ad.getItem(position);
        // These three image bindings run outside the try blocks, so their exceptions reach the
        // caller, and they run even for items whose id is not positive.
        loadTodayTag(itemModel.new_brand_picture);
        bindPicture(itemModel);
        bindPromotionTag(itemModel);
        try {

            // An item without a positive id collapses the container and makes the base layout
            // invisible, so its text block is never bound.
            if(itemModel.id>0){
                container.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.VISIBLE);

                //如果是第一个，去除顶部间距
                if (position == 0) {
                    // Position 0 drops the top margin; other positions get the inflated margin back.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseLayout.getLayoutParams();
                    layoutParams.topMargin = 0;
                    baseLayout.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseLayout.getLayoutParams();
                    layoutParams.topMargin = baseTopMargin;
                    baseLayout.setLayoutParams(layoutParams);
                }

                // A failure in the text bindings is caught here, so the visibility and margin
                // changes above stay applied; the outer catch covers the rest of the block.
                try{
                    bindInfo(itemModel, position);
                }catch(Exception excption){
                    excption.printStackTrace();
                }
            }else{
                container.setVisibility(View.GONE);
                baseLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }




    }

    /**
     * 设置显示图片
     */
    protected void bindPicture(ChannelBrandItemDo itemModel) {
        // The picture's own LayoutParams object is resized to picSize and then handed to the
        // shade, so both views hold the same parameters instance.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picture.getLayoutParams();
        layoutParams.width = picSize;
        layoutParams.height = picSize;
        shade.setLayoutParams(layoutParams);


        // The time strip is given the picture width so that it spans the picture.
        ViewGroup.LayoutParams timeLayoutParams = timeLayout.getLayoutParams();
        timeLayoutParams.width = picSize;

        // Both branches load the picture center-cropped at picSize. Only the API 21+ branch sets
        // fadeDuration to 0; the older branch leaves it unset.
        if (Build.VERSION.SDK_INT >= 21) {

            ImageLoadOptions imageOptions = new ImageLoadOptions();
            imageOptions.defaultHolder = R.color.black_f;
            imageOptions.failHolder = R.color.bg_transparent;
            imageOptions.retryHolder = R.color.bg_transparent;
            imageOptions.fadeDuration = 0;
            imageOptions.width = picSize;
            imageOptions.height = picSize;
            imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
            // String.valueOf turns a null picture field into the text "null" rather than throwing.
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(),
                    picture,  String.valueOf(itemModel.picture), imageOptions, null);


        } else {

            ImageLoadOptions imageOptions = new ImageLoadOptions();
            imageOptions.defaultHolder = R.color.black_f;
            imageOptions.failHolder = R.color.bg_transparent;
            imageOptions.retryHolder = R.color.bg_transparent;

            imageOptions.width = layoutParams.width;
            imageOptions.height = layoutParams.height;
            imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(),
                    picture,  String.valueOf(itemModel.picture), imageOptions, null);

        }
    }

    protected void bindPromotionTag(ChannelBrandItemDo itemModel) {

        ImageLoadOptions imageOptions = new ImageLoadOptions();
        imageOptions.defaultHolder = R.color.trans_color;
        imageOptions.failHolder = R.color.trans_color;
        imageOptions.retryHolder = R.color.trans_color;
        imageOptions.bgHolder = R.color.trans_color;

        imageOptions.fadeDuration = 0;
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
        // The tag is decoded as a tagSize square and stretched with FIT_XY, and the transparent
        // placeholders keep its area clear while it loads or after a failure.
        imageOptions.height = imageOptions.width = tagSize;
        if (TextCheckUtils.isValid(itemModel.picture_tag)) {
            // URLs that GifUtils judges to be GIFs turn on animated playback; other URLs load as
            // still images.
            if (GifUtils.isGif(itemModel.picture_tag)) {
                imageOptions.isAnimated = true;
            }

            ViewUtils.setVisible(promotionTag, true);
            ImageLoader.getInstance().displayImage(getContext()
                            .getApplicationContext(), promotionTag,
                    String.valueOf(itemModel.picture_tag), imageOptions, null);
        } else {
            // The tag is hidden when picture_tag fails TextCheckUtils.isValid, so a recycled row
            // drops the previous item's tag.
            ViewUtils.setVisible(promotionTag, false);
        }
    }


    /**
     * 绑定基本信息
     */
    protected void bindInfo(ChannelBrandItemDo itemModel, int position) {
        // updateDivider depends on the adapter stored by prepare and on position matching that
        // adapter's indices.
        bindTitle(title, itemModel);
        bindSubtitle(subtitle, itemModel);
        bindVipPrice(vipPrice, itemModel);
        bindOriginalPrice(originalPrice, itemModel);
        bindButton(itemModel);
        updateDivider(position);
    }

    protected void bindTitle(TextView title, ChannelBrandItemDo itemModel) {
        // A title_tag of 0 sets the plain name. Values 1 to 3 each prefix the name with their own
        // label text through ShopIconUtils, using the same colours and 8 as the last argument. Any
        // other value goes through that same call with an empty label.
        if (itemModel.title_tag == 0) {//没tag类型
            title.setText(itemModel.name);

        } else if (itemModel.title_tag == 1) {//淘宝tag
            ShopIconUtils.setTagTitle(getContext(), title, itemModel.name, "淘宝", R.color.eco_red_b, R.color.xiyou_tag_today_bg, 8);

        } else if (itemModel.title_tag == 2) {//天猫tag
            ShopIconUtils.setTagTitle(getContext(), title, itemModel.name, "天猫", R.color.eco_red_b, R.color.xiyou_tag_today_bg, 8);

        } else if (itemModel.title_tag == 3) {//专场tag
            ShopIconUtils.setTagTitle(getContext(), title, itemModel.name, "专场", R.color.eco_red_b, R.color.xiyou_tag_today_bg, 8);

        } else {
            ShopIconUtils.setTagTitle(getContext(), title, itemModel.name, "", R.color.eco_red_b, R.color.xiyou_tag_today_bg, 8);

        }
    }

    protected void bindSubtitle(TextView subtitle, ChannelBrandItemDo itemModel) {
        // INVISIBLE rather than GONE keeps the subtitle's space, so the surrounding layout does
        // not shift when a subtitle is missing.
        if (!TextUtils.isEmpty(itemModel.sub_name)) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(itemModel.sub_name);
        } else {
            subtitle.setVisibility(View.INVISIBLE);
        }
    }

    protected void bindVipPrice(TextView vipPrice, ChannelBrandItemDo itemModel) {
        // An empty vip_price clears the text.
        if (!TextUtils.isEmpty(itemModel.vip_price)) {
            String priceRole = "¥";
            // The ¥ sign is appended before the number formatted by StringCheckUtils.format and
            // EcoUtil.subZeroAndDot, so index 0 of the final string is always the sign.
            String price = "" + itemModel.vip_price;
            StringBuffer sbStr = new StringBuffer();
            sbStr.append(priceRole);//人民币符号
            sbStr.append(EcoUtil.subZeroAndDot(StringCheckUtils.format(price)));
            price = sbStr.toString();

            priceItems = new ArrayList<PriceItemDo>();
            // Each item pairs a size with a position in the final string: 1, just past the sign,
            // then the dot's index, then the length. For "¥12.5" this gives (16, 1), (22, 3) and
            // (13, 5). Without a dot, as in "¥12", only (16, 1) and (22, 3) are built.
            if (price.contains(".")){
                priceItems.add(new PriceItemDo(16f, 1));
                priceItems.add(new PriceItemDo(22f, price.indexOf(".")));
                priceItems.add(new PriceItemDo(13f, price.length()));
            }else {
                priceItems.add(new PriceItemDo(16f, 1));
                priceItems.add(new PriceItemDo(22f,price.length()));
            }

            vipPrice.setText(PriceSpanUtils.buildPriceSpan(price, priceItems));

        } else {
            vipPrice.setText("");
        }
    }

    protected void bindOriginalPrice(TextView original_price, ChannelBrandItemDo itemModel) {

        // A promotion_type of 4 hides the original price with INVISIBLE, so its space stays
        // reserved; every other type shows it.
        if (itemModel.promotion_type == 4) {//无价格
            original_price.setVisibility(View.INVISIBLE);
        } else {
            original_price.setVisibility(View.VISIBLE);
            String price = "" + itemModel.original_price;
            StringBuffer sbStr = new StringBuffer();
            sbStr.append("¥");//人民币符号
            sbStr.append(EcoUtil.subZeroAndDot(StringCheckUtils.format(price)));
            price = sbStr.toString();
            original_price.setText(price);
            // setFlags replaces all of the paint's flags with strike-through, which clears
            // anti-aliasing, so the next statement turns it back on.
            original_price.getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            original_price.getPaint().setAntiAlias(true);
        }
    }

    protected void bindButton(ChannelBrandItemDo itemModel) {
        // purchase_btn is set as it is, while btn_text falls back to the to_pance_buy string
        // resource when it is empty.
        buyingText.setText(itemModel.purchase_btn);
        if (!StringUtils.isEmpty(itemModel.btn_text)){
            goText.setText(itemModel.btn_text);
        }else {
            goText.setText(getContext().getResources().getString(R.string.to_pance_buy));
        }

    }

    /**
     * 最后一个电商Brand，特殊处理线
     */
    private void updateDivider(int position) {
        // The adapter stored by prepare has to be a SaleChannelAdapter, or this cast throws.
        SaleChannelAdapter adapter = (SaleChannelAdapter) getAdapter();
        int count = adapter.getItemCount();
        // The last row always hides its divider.
        if (position == count - 1) {
            hideDivider.setVisibility(View.INVISIBLE);
        } else {
            // 倒数第二项且最后一项类型为10003时也隐藏分割线
            if (count > 1 && position == count - 2 && adapter.getBrandItem(count - 1).viewType == 10003) {
                hideDivider.setVisibility(View.INVISIBLE);
            } else {
                hideDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
