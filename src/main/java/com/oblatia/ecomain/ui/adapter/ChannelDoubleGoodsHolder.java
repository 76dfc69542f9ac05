/*
 * Binds one cell of a two-column channel grid from a ChannelBrandItemDo, either a product card or
 * a full-cell ad image. prepare must run before bindData, because it fills the pixel sizes
 * (itemWidth, tag sizes, spacings) and the inflater that the bind helpers read. bindData takes the
 * item at the position and loads the brand badge and the cover image. If adv_picture is set it
 * hides the contents block; otherwise it fills the titles, promotion tags, prices and shop label.
 * Tag layout adds up pixel widths against itemWidth, so a tag that would overflow the cell stays
 * hidden.
 */
package com.oblatia.ecomain.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.frescopainter.IFrescoImageView;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.ItemTagsDo;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.utils.PriceSpanUtils;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道双列商品
 */
public class ChannelDoubleGoodsHolder extends ChannelViewHolder<BaseRecyclerAdapter> {
    private static final String LOG_TAG = "ChannelDoubleGoodsHolder";
    private static final int SPAN_DOUBLE = 2;
    private static final int SPAN_SINGLE = 1;
    private LayoutInflater layoutInflater;
    private View topHeaderView;
    private LoaderImageView todayTagView;
    private LoaderImageView headerPicView;
    private TextView mainTitleView;
    private TextView vipPriceView;
    private TextView leftPriceView;
    private TextView subTitleView;
    private TextView originalPriceView;
    private LinearLayout tagsContainer;
    private ImageView enterSwitchView;
    private TextView categoryView;
    private View contentsLayout;
    /**
     * Background for text tags whose type is anything other than 1.
     */
    private static final int stROKE_BG_RES = R.drawable.corner_rec_redb_stroke;
    /**
     * Filled background used only for text tags of type 1.
     */
    private static final int PROMO_BG_RES = R.drawable.corner_rec_bg_baokuan;
    /**
     * Width of one column in pixels, set in prepare; for example, a 1080 px screen with spaceS 20
     * gives (1080 - 20) / 2 = 530.
     */
    private int itemWidth;
    /**
     * Upper bound on an image tag's width: a third of itemWidth, such as 176 for an itemWidth of
     * 530.
     */
    private int tagImageWidth;
    private int tagImageHeight;

    private int spaceS;
    private int spaceSA;

    public ChannelDoubleGoodsHolder(View itemView) {
        super(itemView);
        setViewType(3);
    }

    @Override
    protected void initView(View itemView) {
        contentsLayout = itemView.findViewById(R.id.layout_contents);
        topHeaderView = itemView.findViewById(R.id.layout_top_header);
        tagsContainer = (LinearLayout) itemView.findViewById(R.id.layout_tags_container);
        todayTagView = (LoaderImageView) itemView.findViewById(R.id.iv_today_tag);
        headerPicView = (LoaderImageView) itemView.findViewById(R.id.iv_item_header_pic);
        subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
        mainTitleView = (TextView) itemView.findViewById(R.id.tv_main_title);
        leftPriceView = (TextView) itemView.findViewById(R.id.tv_left_price);
        vipPriceView = (TextView) itemView.findViewById(R.id.tv_vip_price);
        originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
        categoryView = (TextView) itemView.findViewById(R.id.tv_item_good_category);
        enterSwitchView = (ImageView) itemView.findViewById(R.id.iv_enter_switch);
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        setAdapter(adapter);
        setShown(true);
        int ww = DisplayUtils.getScreenWidth(getContext().getApplicationContext());
        spaceS = getContext().getResources().getDimensionPixelSize(R.dimen.eco_space_s);
        spaceSA = getContext().getResources().getDimensionPixelSize(R.dimen.eco_space_s_a);
        // Integer division drops a leftover odd pixel.
        itemWidth = (ww - spaceS) / 2;
        tagImageWidth = itemWidth / 3;
        tagImageHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_value_12);
        layoutInflater = ViewUtils.getLayoutInflater(getContext());
    }

    /**
     * Turns both null and "" into "", so callers can use length() without a null check.
     */
    private String nullToEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    private void setVipPrice(TextView view, ChannelBrandItemDo channelTopicItemDo) {
        // An empty vip_price clears the view, so no text from an earlier bind remains.
        if (!TextUtils.isEmpty(channelTopicItemDo.vip_price)) {
            // vip_price + "" turns the value into a string before formatting; the result always
            // starts with "¥".
            String vipStr = "¥" + EcoUtil.subZeroAndDot(StringCheckUtils.formatPrice(channelTopicItemDo.vip_price + ""));
            List<PriceItemDo> priceList = new ArrayList<>();
            priceList.add(new PriceItemDo(13.0F, 1));
            priceList.add(new PriceItemDo(16.0F, vipStr.length()));
            view.setText(PriceSpanUtils.buildPriceSpan(vipStr, priceList));
        } else {
            view.setText("");
        }
    }

    /**
     * Promotion type 4 uses INVISIBLE rather than GONE, so the price row keeps its spacing.
     */
    private void setOriginalPrice(TextView view, ChannelBrandItemDo channelTopicItemDo) {
        if (channelTopicItemDo.promotion_type == 4) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText("¥" + EcoUtil.subZeroAndDot(StringCheckUtils.formatPrice(channelTopicItemDo.original_price + "")));
            // setFlags replaces every paint flag with strike-through and clears anti-aliasing,
            // which is why the next line turns anti-aliasing back on.
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            view.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Fills up to three slots of tagsContainer, where each child is a ViewGroup holding a TextView
     * at index 0 and a LoaderImageView at index 1. Each slot shows one image tag or one text tag.
     */
    private void bindPromotionTags(ChannelBrandItemDo channelTopicItemDo) {
        List<ItemTagsDo> itemTagsDos = channelTopicItemDo.promotion_voarr;
        if (itemTagsDos != null && itemTagsDos.size() > 0) {
            // hide all tag views first
            int childCount = tagsContainer.getChildCount();
            // Recycled holders keep the visibility from earlier binds, so every slot and its
            // children start as GONE and only the tags that fit are shown again.
            for (int i = 0; i < childCount; i++) {
                ViewGroup subItemView = (ViewGroup) tagsContainer.getChildAt(i);
                if (subItemView != null) {
                    subItemView.setVisibility(View.GONE);
                    for (int j = 0; j < subItemView.getChildCount(); j++) {
                        subItemView.getChildAt(j).setVisibility(View.GONE);
                    }
                }
            }
            // The running width starts at the contents padding, so the first tag is measured from
            // the inner edge of the cell.
            int aggregatedLen = contentsLayout.getPaddingLeft(); // padding here
            int index = 0;
            for (ItemTagsDo item : itemTagsDos) {
                if (item != null) {
                    int type = item.type;
                    String tagName = nullToEmpty(item.text);
                    // index counts slots, so tags beyond the number of child views are dropped.
                    if (index >= childCount)
                        break;
                    ViewGroup subItemView = (ViewGroup) tagsContainer.getChildAt(index); // 父容器
                    // A continue skips index++, so the next tag retries the same slot; after index
                    // reaches 3, every later tag is skipped this way.
                    if (subItemView == null || subItemView.getChildCount() < 2)
                        continue;
                    TextView textView = (TextView) subItemView.getChildAt(0);
                    LoaderImageView loaderImageView = (LoaderImageView) subItemView.getChildAt(1);

                    if (textView == null || loaderImageView == null
                            || index >= 3 // 最多展示三个标记
                            || aggregatedLen > itemWidth)
                        continue;
                    // The slot turns visible before the width check below, so it can end up
                    // visible while both of its children stay GONE.
                    subItemView.setVisibility(View.VISIBLE);
                    if (type == 1 && !TextUtils.isEmpty(item.picture)) {
                        int width = tagImageWidth;
                        int height = tagImageHeight;
                        int[] sizes = ImageSizeParser.parseSize(item.picture);
                        if (sizes != null && sizes.length == 2) {
                            // Scales the parsed picture size to the fixed tag height; for example,
                            // 120x40 at height 36 gives 108, which is kept because it is at most
                            // tagImageWidth. A wider result keeps the tagImageWidth cap.
                            int realWith = sizes[0] * height / sizes[1];
                            if (realWith <= width) {
                                width = realWith;
                            }
                        }
                        // Adds the gap spaceSA before every tag but the first.
                        aggregatedLen += ((index == 0 ? 0 : spaceSA)
                                + width);// 加入多张的间隔
                        if (aggregatedLen <= itemWidth) {
                            loaderImageView.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = loaderImageView.getLayoutParams();
                            // Sets new layout params only when the width changed, which avoids an
                            // extra layout request on rebinds with the same size.
                            if (layoutParams.width != width) {
                                layoutParams.width = width;
                                layoutParams.height = height;
                                loaderImageView.setLayoutParams(layoutParams);
                            }
                            loadTagImage(item.picture, loaderImageView, width, height);
                        }

                    } else if (item.is_text && tagName.length() > 0) {
                        // 文字标记
                        textView.setText(tagName);
                        // Both branches use the white_a text color and differ only in background.
                        if (type == 1) {
                            textView.setBackgroundResource(PROMO_BG_RES);
                            textView.setTextColor(getContext().getResources().getColor(R.color.white_a));
                        } else {
                            textView.setBackgroundResource(stROKE_BG_RES);
                            textView.setTextColor(getContext().getResources().getColor(R.color.white_a));
                        }
                        // A text tag costs its measured text width plus spaceS of padding on each
                        // side. The compound assignment cuts the float down to an int; for
                        // example, with 20 padding, spaceS 20 and text 80.4, the total becomes
                        // 140.
                        aggregatedLen += ((index == 0 ? 0 : spaceSA)
                                + spaceS * 2 + textView.getPaint().measureText(tagName)
                        );
                        if (aggregatedLen <= itemWidth) {
                            textView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Stores the tag text on the slot, or "" for an image tag without text.
                    subItemView.setTag(tagName);
                }
                // This increment also runs for null items, so a null entry leaves its slot hidden.
                index++;
            }

            // Shows the container if any slot is visible, and hides it once the last slot is found
            // hidden. With no children, neither branch runs and the container keeps its earlier
            // visibility.
            for (int i = 0; i < childCount; i++) { // 当所有的标签页都空的时候，尝试把父视图都给隐藏
                View subItemView = tagsContainer.getChildAt(i);
                if (subItemView != null && subItemView.getVisibility() == View.VISIBLE) {
                    tagsContainer.setVisibility(View.VISIBLE);
                    break;
                } else if (i == childCount - 1) { // 当最后一个View还是空的，隐藏
                    tagsContainer.setVisibility(View.GONE);
                    LogUtils.debug(LOG_TAG, " hide tag container");
                }
            }
        } else { // 没有标签
            tagsContainer.setVisibility(View.GONE);
            LogUtils.debug(LOG_TAG, " hide tag container");
        }
    }

    /**
     * Does nothing for an empty URL or a null view. FIT_XY stretches the picture to the exact size
     * worked out in bindPromotionTags.
     */
    private void loadTagImage(String picture, IFrescoImageView view, int width, int height) {
        if (TextUtils.isEmpty(picture) || view == null) {
            return;
        } else {
            ImageLoadOptions options = new ImageLoadOptions();
            options.placeholderRes = R.color.black_f;
            options.failureRes = R.color.bg_transparent;
            options.retryRes = R.color.bg_transparent;
            options.animate = false;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            options.width = width;
            options.height = height;
            ImageLoader.getInstance().displayImage(getContext(), view, picture, options, null);
        }
    }

    /**
     * Values 2 and 1 get fixed labels, and every other value gets the third label. The enter arrow
     * is shown only in that third case.
     */
    private void setShopType(TextView v, ChannelBrandItemDo channelTopicItemDo) {
        if (channelTopicItemDo.shop_type == 2) {
            v.setText("天猫"); // 天猫
        } else if (channelTopicItemDo.shop_type == 1) {
            v.setText("淘宝"); // 淘宝
        } else {
            v.setText("专场"); // 专场
        }
        int visibility = (channelTopicItemDo.shop_type == 2 || channelTopicItemDo.shop_type == 1) ? View.GONE : View.VISIBLE;
        enterSwitchView.setVisibility(visibility);
    }

    /**
     * Resets the subtitle, the contents and the header image to visible on each bind, so a
     * recycled ad cell does not hide a product cell's views. A non-empty adv_picture takes
     * priority over picture.
     */
    private void bindCoverPicture(ChannelBrandItemDo channelTopicItemDo, int pos) {
        View rootView = subTitleView;
        rootView.setVisibility(View.VISIBLE);
        contentsLayout.setVisibility(View.VISIBLE);
        headerPicView.setVisibility(View.VISIBLE);
        // With neither picture set, the header image is hidden, and subtitle and contents
        // are left visible.
        if (TextUtils.isEmpty(channelTopicItemDo.picture) && TextUtils.isEmpty(channelTopicItemDo.adv_picture)) {
            headerPicView.setVisibility(View.INVISIBLE);
            return;
        }
        boolean isAdvImage = !TextUtils.isEmpty(channelTopicItemDo.adv_picture);
        if (isAdvImage) { // 广告页都要隐藏下
            // rootView is the subtitle view, so an ad cell hides the subtitle as well as the
            // contents block.
            rootView.setVisibility(View.GONE);
            contentsLayout.setVisibility(View.GONE);
        }
        String picUrl = isAdvImage ? channelTopicItemDo.adv_picture : channelTopicItemDo.picture;
        if (TextUtils.isEmpty(picUrl))
            return;

        ViewGroup.LayoutParams layoutParams = headerPicView.getLayoutParams();

        // An ad is drawn taller by the contents-block height, so it covers the area the hidden
        // contents would have used.
        int height = isAdvImage ? (int) (itemWidth + getContext().getResources().getDimension(R.dimen.layout_height_channel_double_item_contents)) : itemWidth;
        // Even positions get itemWidth plus 1.5 × spaceS and odd positions get plus half of
        // spaceS; for example, itemWidth 530 and spaceS 20 give 560 and 540.
        int width = pos % SPAN_DOUBLE == 0 ? (itemWidth + spaceS * 3 / 2) : (itemWidth + spaceS / 2);

        if (layoutParams != null) {
            layoutParams.height = height;
            layoutParams.width = width;
        }

        // The top header gets the same size as the image, so the container and the picture line
        // up.
        ViewGroup.LayoutParams layoutParams1 = topHeaderView.getLayoutParams();
        if (layoutParams1 != null) {
            layoutParams1.width = (width);
            layoutParams1.height = (height);
        }

        ImageLoadOptions options = new ImageLoadOptions();
        options.placeholderRes = R.color.black_f;
        options.failureRes = R.color.bg_transparent;
        options.retryRes = R.color.bg_transparent;
        options.animate = false;
        options.width = (width);
        options.height = (height);
        // CENTER_CROP fills the computed box and crops the overflow, unlike the FIT_XY tag images.
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), headerPicView, picUrl, options, null);
    }

    /**
     * Hides the badge when there is no URL. Otherwise it keeps a fixed height of tagImageHeight
     * and sets the width from the parsed size ratio, or twice the height when no size is parsed.
     */
    private void bindBrandPicture(String brandPicture) {
        if (todayTagView == null || TextUtils.isEmpty(brandPicture)) {
            if (todayTagView != null) {
                todayTagView.setVisibility(View.GONE);
            }
            return;
        }
        int height = tagImageHeight;
        int width = tagImageHeight * 2; // 默认宽高是2:1
        int[] wh = ImageSizeParser.parseSize(brandPicture);
        if (wh != null && wh.length > 1) {
            // For example, a parsed 100x50 with height 36 gives 72. This width has no upper cap,
            // unlike the promotion tag images.
            width = tagImageHeight * (wh[0]) / wh[1];
        }
        todayTagView.setVisibility(View.VISIBLE);
        loadBrandImage(brandPicture, todayTagView, width, height);
    }

    private void loadBrandImage(String picture, IFrescoImageView view, int width, int height) {
        if (TextUtils.isEmpty(picture) || view == null) {
            return;
        } else {
            ImageLoadOptions options = new ImageLoadOptions();
            options.placeholderRes = R.color.black_f;
            options.failureRes = R.color.bg_transparent;
            options.retryRes = R.color.bg_transparent;
            options.animate = false;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            options.width = width;
            options.height = height;
            ImageLoader.getInstance().displayImage(getContext(), view, picture, options, null);
        }
    }

    /**
     * Each title is hidden when its text is null or empty, so a shorter item does not leave an
     * empty line.
     */
    private void bindTitles(ChannelBrandItemDo channelTopicItemDo) {
        if (channelTopicItemDo != null) {
            String str = nullToEmpty(channelTopicItemDo.name);
            if (str.length() > 0) {
                mainTitleView.setVisibility(View.VISIBLE);
                mainTitleView.setText(str);
            } else {
                mainTitleView.setVisibility(View.GONE);
            }

            String str2 = nullToEmpty(channelTopicItemDo.sub_name);
            if (str2.length() > 0) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(str2);
            } else {

                subTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindData(BaseRecyclerAdapter adapter, int position) {
        // The cast expects the adapter item at this position to be a ChannelBrandItemDo; a null
        // item leaves every view as it was from the last bind.
        ChannelBrandItemDo channelTopicItemDo = (ChannelBrandItemDo) adapter.getItem(position);
        if (channelTopicItemDo != null) {
            bindBrandPicture(nullToEmpty(channelTopicItemDo.new_brand_picture));

            bindCoverPicture(channelTopicItemDo, position);

            // The contents block is shown again here because a recycled ad cell may have left it
            // GONE; ad cells skip all the text and price binding.
            if (TextUtils.isEmpty(channelTopicItemDo.adv_picture)) {
                contentsLayout.setVisibility(View.VISIBLE);
                bindTitles(channelTopicItemDo);
                bindPromotionTags(channelTopicItemDo);
                // Hides the left price when price_text is null or empty.
                if (nullToEmpty(channelTopicItemDo.price_text).length() > 0) {
                    leftPriceView.setVisibility(View.VISIBLE);
                    leftPriceView.setText(nullToEmpty(channelTopicItemDo.price_text));
                } else {
                    leftPriceView.setVisibility(View.GONE);
                }
                // Prices and the shop label are set after the tags, and they only change their own
                // views.
                setVipPrice(vipPriceView, channelTopicItemDo);
                setOriginalPrice(originalPriceView, channelTopicItemDo);
                setShopType(categoryView, channelTopicItemDo);
            } else {
                contentsLayout.setVisibility(View.GONE);
            }
        }
    }

}
