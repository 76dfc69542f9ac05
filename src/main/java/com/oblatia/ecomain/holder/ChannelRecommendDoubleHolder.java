/*
 * Fills a half-screen product tile in a two-column list from one ChannelBrandItemDo. bindView
 * drives each pass: initLogic recomputes the screen-derived sizes, ensureData guarantees detail is
 * non-null, and setImageLayout sizes and loads the header picture. Unless the item has
 * adv_picture, bindView then fills the titles, promotion tags, prices and shop label. detail is
 * replaced through bindData, and the listener attached in bindRootClick reads it only at click
 * time, so a click follows whatever was bound last. halfWidth sets both the image size and the
 * width budget of the tag row.
 */
package com.oblatia.ecomain.holder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.frescopainter.DraweeHolder;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.ItemTagsDo;
import com.oblatia.ecobase.utils.ViewUtils;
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

public class ChannelRecommendDoubleHolder extends NewRecommendDetailHolder {

    private View topHeader;
    private LinearLayout tagContainer;
    private LoaderImageView itemImage;
    private TextView subTitle;
    private TextView mainTitle;
    private TextView leftPrice;
    private TextView vipPrice;
    private TextView originalPrice;
    private TextView categoryText;    // 淘宝、天猫、专场
    private ImageView enterSwitch;
    /**
     * Public so the click listeners can read it at click time. It starts non-null, and bindData
     * replaces it only with a non-null RecommendDoubleItemHolder.
     */
    public RecommendDoubleItemHolder detail = new RecommendDoubleItemHolder();

    /**
     * Computed in initLogic as (screenWidth - spaceS) / 2. For example, 1080 and 24 give 528.
     */
    private int halfWidth; //一半的屏幕宽度
    /**
     * Used as the column gap in halfWidth, twice as horizontal padding per text tag, and in the
     * column-dependent image width.
     */
    private int spaceS;
    /**
     * Gap added before every tag except the first when summing the tag row width.
     */
    private int spaceSA;
    /**
     * Fixed height for image tags, and the base from which their aspect-ratio width is derived.
     */
    private int tagHeight;
    /**
     * With halfWidth 528 this is 176, the cap on any image tag's width.
     */
    private int tagMaxWidth;    //最大宽度是容器宽度的三分之一
    public int position;
    private int itemIndex;
    private View contentsLayout;
    private LayoutInflater inflater;

    private static final int TYPE_TAOBAO = 1; // 桃宝
    private static final int TYPE_TMALL = 2; // 天猫

    /**
     * Background for text tags whose type is not 1; BG_TAG_PROMO is used for type 1.
     */
    private static final int BG_TAG_STROKE = R.drawable.corner_rec_redb_stroke;
    private static final int BG_TAG_PROMO = R.drawable.corner_rec_bg_baokuan;//促销


    public ChannelRecommendDoubleHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initLogic() {
        // Runs on every bindView, so sizes follow the current screen width. spaceS must be read
        // before halfWidth, and halfWidth before tagMaxWidth.
        super.initLogic();
        int screenWidth = DisplayUtils.getScreenWidth(getContext().getApplicationContext());
        spaceS = getContext().getResources().getDimensionPixelSize(R.dimen.eco_space_s);
        spaceSA = getContext().getResources().getDimensionPixelSize(R.dimen.eco_space_s_a);
        halfWidth = (screenWidth - spaceS) / 2;
        tagMaxWidth = halfWidth / 3;
        tagHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_value_12);
        inflater = ViewUtils.getLayoutInflater(getContext());
    }


    /**
     * Only a RecommendDoubleItemHolder replaces detail; null or another subclass leaves the previous data bound.
     */
    @Override
    public void bindData(NewRecommendDetailHolder.DetailData data) {
        if (data != null) {
            if (data instanceof RecommendDoubleItemHolder) {
                detail = (RecommendDoubleItemHolder) data;
            }
        }
    }

    @Override
    public void ensureData() {
        if (detail == null) {
            detail = new RecommendDoubleItemHolder(); //不允许detail空指针
        }
    }

    @Override
    protected void initView(View convertView) {
        contentsLayout = convertView.findViewById(R.id.layout_contents);
        topHeader = convertView.findViewById(R.id.layout_top_header);
        tagContainer = (LinearLayout) convertView.findViewById(R.id.layout_tags_container);
        itemImage = (LoaderImageView) convertView.findViewById(R.id.iv_item_header_pic);
        subTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
        mainTitle = (TextView) convertView.findViewById(R.id.tv_main_title);
        leftPrice = (TextView) convertView.findViewById(R.id.tv_left_price);
        vipPrice = (TextView) convertView.findViewById(R.id.tv_vip_price);
        originalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
        categoryText = (TextView) convertView.findViewById(R.id.tv_item_good_category);
        enterSwitch = (ImageView) convertView.findViewById(R.id.iv_enter_switch);
        // Attached here through an overridable method so subclasses such as CollectionDoubleHolder
        // can swap in their own listener.
        bindRootClick();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void bindRootClick() {
        // The listener keeps a reference to this holder rather than to the current data, so
        // rebinding needs no new listener.
        itemView.findViewById(R.id.layout_root).setOnClickListener(new ChannelRecommendDoubleHolder$1(this));
    }

    /**
     * The leading "¥" is sized 13 and the rest of the string 16. tv is cleared when
     * vip_price is empty.
     */
    private void setVipPriceText(TextView tv, ChannelBrandItemDo item) {
        if (!TextUtils.isEmpty(item.vip_price)) {
            String str = StringCheckUtils.format(item.vip_price + "");
            str = "¥" + EcoUtil.subZeroAndDot(str);
            List<PriceItemDo> list = new ArrayList<>();
            list.add(new PriceItemDo(13.0F, 1));  //"¥" size 13
            list.add(new PriceItemDo(16.0F, str.length()));
            tv.setText(PriceSpanUtils.getPriceSpan(str, list));
        } else {
            tv.setText("");
        }

    }

    private void setOriginalPrice(TextView tv, ChannelBrandItemDo item) { //商品原价

        // promotion_type 为 4 时不显示原价
        if (item.promotion_type == 4) {
            // INVISIBLE rather than GONE keeps the space the original price takes in the price
            // row.
            tv.setVisibility(View.INVISIBLE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        String str = StringCheckUtils.format(item.original_price + "");
        str = "¥" + EcoUtil.subZeroAndDot(str);
        tv.setText(str);
        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // is switched back on next.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }


    /**
     * Reuses the tag slots already in tagContainer; each slot needs a TextView at child 0 and a
     * LoaderImageView at child 1. At most three slots (indices 0 to 2) can show. A tag is shown
     * only if the running width, measured from the content's left padding, still fits within
     * halfWidth.
     */
    private void setPromotionTags(final ChannelBrandItemDo item) {
        List<ItemTagsDo> tagArray = item.promotion_voarr;
        if (tagArray != null && tagArray.size() > 0) {
            int tagCount = tagContainer.getChildCount();
            // Everything is hidden first so tags left from an earlier binding of a recycled row
            // never stay on screen.
            for (int i = 0; i < tagCount; i++) {   //把所有的tag View 重置隐藏
                ViewGroup tagItemContainer = (ViewGroup) tagContainer.getChildAt(i);
                if (tagItemContainer != null) {
                    tagItemContainer.setVisibility(View.GONE);
                    for (int j = 0; j < tagItemContainer.getChildCount(); j++) {
                        tagItemContainer.getChildAt(j).setVisibility(View.GONE);
                    }
                }
            }
            int totalWidth = contentsLayout.getPaddingLeft(); //左padding
            ViewGroup tagItemContainer = null;
            TextView textTagview = null;
            LoaderImageView imageTagView = null;
            int index = 0;
            for (ItemTagsDo tag : tagArray) {
                if (tag == null) {
                    // A null tag still uses up a slot index, so that slot stays hidden.
                    index++;
                    continue;
                }
                int type = tag.type;
                String tagString = getLabel(tag.text);
                if (index < tagCount) {
                    tagItemContainer = (ViewGroup) tagContainer.getChildAt(index);
                    // 跳过时index不增加，下一个tag仍使用同一位置
                    if (tagItemContainer == null || tagItemContainer.getChildCount() < 2) {
                        continue;
                    }
                    textTagview = (TextView) tagItemContainer.getChildAt(0);
                    imageTagView = (LoaderImageView) tagItemContainer.getChildAt(1);
                    if (textTagview == null || imageTagView == null) {
                        continue;
                    }
                    // index stops advancing on a continue and totalWidth stops changing. So once
                    // index reaches 3 or the budget is exceeded, every remaining tag lands here.
                    if (index >= 3 || totalWidth > halfWidth) {
                        continue;
                    }
                    tagItemContainer.setVisibility(View.VISIBLE);
                    // 如果是图片  直接设置图片，测算图片宽度
                    if (type == 1 && !TextUtils.isEmpty(tag.picture)) {
                        int[] size = ImageSizeParser.parseSize(tag.picture);
                        int width = tagMaxWidth;
                        if (size != null && size.length == 2) {//宽度
                            // Scales the parsed width/height pair to tagHeight. Example: tagHeight
                            // 36 and size {200, 40} give 180, which is capped to tagMaxWidth 176.
                            int showWidth = tagHeight * size[0] / size[1];
                            width = showWidth > tagMaxWidth ? tagMaxWidth : showWidth;
                        }
                        // The width is added before the fit check, so an image that does not fit
                        // still uses up budget and blocks later tags through the check above.
                        totalWidth += width + (index == 0 ? 0 : spaceSA); //第一个Tag 左边的间距是0
                        if (totalWidth <= halfWidth) {
                            imageTagView.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = imageTagView.getLayoutParams();
                            // Layout params are rewritten only when the width changes; otherwise
                            // the height is assumed to be tagHeight from an earlier pass.
                            if (params.width != width) {
                                params.width = width;
                                params.height = tagHeight;
                                imageTagView.setLayoutParams(params);
                            }
                            loadImage(tag.picture, imageTagView, width, tagHeight);
                        }
                    } else if (tag.is_text && tagString.length() > 0) { //纯文字tag
                        textTagview.setText(tagString);
                        if (type == 1) { // 促销
                            textTagview.setBackgroundResource(BG_TAG_PROMO);
                            textTagview.setTextColor(getContext().getResources().getColor(R.color.white_a));
                        } else {//一般描边
                            //此处能进来的都是文本
                            textTagview.setBackgroundResource(BG_TAG_STROKE);
                            textTagview.setTextColor(getContext().getResources().getColor(R.color.white_a));

                        }
                        float width = textTagview.getPaint().measureText(tagString);
                        // The compound assignment truncates the float sum to int. Example: text
                        // 40.5, spaceSA 8 and spaceS 12 add 72 for a non-first tag.
                        totalWidth += width + (index == 0 ? 0 : spaceSA) + spaceS * 2;
                        if (totalWidth <= halfWidth) {
                            textTagview.setVisibility(View.VISIBLE);
                        }
                    }
                    tagItemContainer.setTag(tagString);
                } else {
                    // Tags beyond the number of existing slots are dropped.
                    break;
                }
                index++;
            }

            index = 0;
            // The container stays visible if any slot ended up visible and is hidden once the last
            // slot is checked. With zero slots the loop never runs and the container keeps its
            // previous visibility.
            while (index < tagCount) { //逐个判断子View的隐藏状态
                View vIndex = tagContainer.getChildAt(index);
                if (vIndex != null) {
                    if (vIndex.getVisibility() == View.VISIBLE) {
                        tagContainer.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                if (index == tagCount - 1) { //如果最后一个View也被隐藏 we need to hide tag container
                    tagContainer.setVisibility(View.GONE);
                    LogUtils.log(tag, " hide tag container");
                }
                index++;
            }

        } else {
            tagContainer.setVisibility(View.GONE);
            LogUtils.log(tag, " hide tag container");
        }

    }

    private void loadImage(String url, DraweeHolder targetView, final int width, final int height) {
        // Silently skips an empty URL or a null target.
        if (TextUtils.isEmpty(url) || targetView == null) {
            return;
        }
        ImageLoadOptions options = new ImageLoadOptions();
        options.placeholder = R.color.black_f;
        options.errorHolder = R.color.bg_transparent;
        options.retryHolder = R.color.bg_transparent;
        options.fadeDuration = 0;
        // FIT_XY stretches the picture to exactly width by height, matching the layout size the
        // caller just set.
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.width = width;
        options.height = height;
        ImageLoader.getInstance().displayImage(getContext(), targetView, url, options, null);
    }

    private void setShopType(TextView categoryText, ChannelBrandItemDo item) {
        // Types 2 and 1 get a store label and hide enterSwitch. Any other value, including 0, gets
        // the third label and shows enterSwitch.
        if (item.shop_type == TYPE_TMALL) {  // 2.天猫
            categoryText.setText("天猫");
        } else if (item.shop_type == TYPE_TAOBAO) {   //1.桃宝
            categoryText.setText("淘宝");
        } else {
            categoryText.setText("专场");
        }

        // 1.桃宝  2.天猫  隐藏enterSwitch
        int vis = (item.shop_type == TYPE_TMALL) || (item.shop_type == TYPE_TAOBAO) ? View.GONE : View.VISIBLE;
        enterSwitch.setVisibility(vis);
    }

    private void setImageLayout(ChannelBrandItemDo item, int index) {

        // Reset to visible first, because an earlier ad binding of this recycled view may have
        // hidden them.
        subTitle.setVisibility(View.VISIBLE);
        contentsLayout.setVisibility(View.VISIBLE);

        // With neither picture present, the image keeps its earlier size and content.
        if (!TextUtils.isEmpty(item.picture) || !TextUtils.isEmpty(item.adv_picture)) {
            ViewGroup.LayoutParams params = itemImage.getLayoutParams();
            int height = halfWidth;
            boolean isAD = !TextUtils.isEmpty(item.adv_picture);
            if (isAD) {
                subTitle.setVisibility(View.GONE);
                contentsLayout.setVisibility(View.GONE);
                // An ad is taller by the contents-area height, which covers the text area hidden
                // just above. The cast truncates the fractional pixel.
                height = (int) (halfWidth + getContext().getResources().getDimension(R.dimen.layout_height_channel_double_item_contents));
            }

            // Even positions get halfWidth + spaceS*3/2 and odd positions halfWidth + spaceS/2.
            // With 528 and 24 that is 564 and 540.
            int width = (index % 2 == 0 ? halfWidth + spaceS * 3 / 2 : halfWidth + spaceS / 2);
            if (params != null) {
                params.width = width;
                params.height = height;
            }

            ViewGroup.LayoutParams paramsCat = topHeader.getLayoutParams();
            if (paramsCat != null) {
                paramsCat.width = width;
                paramsCat.height = height;

            }

            ImageLoadOptions options = new ImageLoadOptions();
            options.placeholder = R.color.black_f;
            options.errorHolder = R.color.bg_transparent;
            options.retryHolder = R.color.bg_transparent;
            options.fadeDuration = 0;
            options.width = width;
            options.height = height;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            // When both pictures are set, adv_picture wins.
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), itemImage, isAD ? item.adv_picture : item.picture, options, null);
        }
    }


    private void setTitles(ChannelBrandItemDo item) {
        if (item != null) {
            // Each title is shown only when getLabel yields a non-empty string. This may hide the
            // subTitle that setImageLayout just made visible.
            String title = getLabel(item.name);
            if (title.length() > 0) {
                mainTitle.setVisibility(View.VISIBLE);
                mainTitle.setText(title);
            } else {
                mainTitle.setVisibility(View.GONE);
            }

            String subTitleStr = getLabel(item.sub_name);
            if (subTitleStr.length() > 0) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(subTitleStr);
            } else {
                subTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindView(int position) {
        // initLogic must run before setImageLayout, because halfWidth is 0 until it is computed.
        // ensureData must precede the detail.item read. With a null item nothing is rebound, and
        // the views keep earlier content.
        itemIndex = position;
        initLogic();
        ensureData();
        ChannelBrandItemDo item = detail.item;
        if (item != null) {
            setImageLayout(item, position);  //設置圖片區聯動商品區域
            if (!TextUtils.isEmpty(item.adv_picture)) {   //廣告
                contentsLayout.setVisibility(View.GONE);
            } else {
                contentsLayout.setVisibility(View.VISIBLE);
                setTitles(item);
                setPromotionTags(item);
                if (getLabel(item.price_text).length() > 0) {
                    leftPrice.setVisibility(View.VISIBLE);
                    leftPrice.setText(getLabel(item.price_text));
                } else {
                    leftPrice.setVisibility(View.GONE);
                }

                setVipPriceText(vipPrice, item);
                setOriginalPrice(originalPrice, item);

                setShopType(categoryText, item);

            }
        }
    }


    /**
     * The payload type bindData accepts. Its item may be null, in which case bindView leaves the
     * views unchanged.
     */
    public static class RecommendDoubleItemHolder extends NewRecommendDetailHolder.DetailData {
        public ChannelBrandItemDo item;
    }

}
