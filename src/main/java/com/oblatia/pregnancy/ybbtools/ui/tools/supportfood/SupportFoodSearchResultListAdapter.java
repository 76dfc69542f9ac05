/*
 * Binds search results of two kinds, attention entries and recipes, to list rows for the baby
 * nutrition tool. Each row is filled in by convertItem. It converts highlighted HTML text through
 * toHtmlText, loads recipe covers using shared image options, and picks dividers from the item's
 * position in the data list. After binding, it posts a display statistic using the tag, source and
 * keyword held by the adapter, which the setters can change at any time.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.pregnancy.data.FoodSearchAttentionDO;
import com.oblatia.pregnancy.data.FoodSearchRecipeDo;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.FoodSearchController;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.List;

/**
 * 宝宝营养：搜索结果adapter
 */

public class SupportFoodSearchResultListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context context;
    FoodSearchController foodSearchController;
    // 搜索请求参数
    private String searchTag;
    //搜索来源
    private String sourceName;
    private String keyword;
    private int statType;

    /**
     * Built once and reused for every recipe cover: a 165x100 dp image with radius 4, using one
     * colour for both the loading and failure placeholders.
     */
    ImageLoadOptions imageOptions;

    public SupportFoodSearchResultListAdapter(Context context, FoodSearchController foodSearchController, String searchTag, List<MultiItemEntity> data, int statType) {
        super(data);
        this.foodSearchController = foodSearchController;
        this.searchTag = searchTag;
        this.statType = statType;
        // Type 1 rows must hold FoodSearchAttentionDO and type 2 rows FoodSearchRecipeDo, because
        // convertItem casts by type.
        addItemType(1, R.layout.ybb_item_support_food_search_attention);
        addItemType(2, R.layout.ybb_item_support_food_search_recipes);
        this.context = context;
        // Must stay after the context assignment, since initImageOptions converts dp to pixels
        // with that context.
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions = new ImageLoadOptions();
        imageOptions.defaultHolder = R.color.black_f;
        imageOptions.failHolder = R.color.black_f;
        imageOptions.radius =4;
        imageOptions.width = DisplayUtils.dipToPx(context, 165);
        imageOptions.height = DisplayUtils.dipToPx(context, 100);
    }


    @Override
    public void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        convertItem(helper,item);
    }


    public void convertItem(BaseViewHolder helper, MultiItemEntity item) {

        // Position is the index in the data list, covering both item types; it drives the dividers
        // and the one-based statistic rank.
        int position = getData().indexOf(item);
        int itemType = item.getItemType();
        String id = null;
        switch (itemType){
            case 1 :
                FoodSearchAttentionDO attentionDO = (FoodSearchAttentionDO)item;
                id = attentionDO.getId();
                Spanned title = toHtmlText(attentionDO.getTitle());
                helper.setText(R.id.text_title,title);

                Spanned introduction = toHtmlText(attentionDO.getIntroduction());
                helper.setText(R.id.text_content,introduction);

                // BaseViewHolder.setGone shows the view when the flag is true and hides it
                // otherwise. So the top divider appears only when the previous item is a recipe,
                // and never at position 0.
                boolean isTopDividerVisible =  position > 0 && ((MultiItemEntity)getData().get(position-1))
                        .getItemType() == 2;

                helper.setGone(R.id.view_top_divider,isTopDividerVisible);
                break;
            case 2 :
                FoodSearchRecipeDo recipeDo = (FoodSearchRecipeDo) item;
                String effectText = recipeDo.getEffectText();
                id = String.valueOf(recipeDo.getId());
                helper.setText(R.id.text_effect, toHtmlText(effectText));
                // Hides the effect label when the effect text is null or empty.
                helper.setGone(R.id.text_effect, !TextUtils.isEmpty(effectText));

                helper.setText(R.id.text_title, toHtmlText(recipeDo.getName()));

                LoaderImageView imageView = helper.getView(R.id.iv_food_cover);
                String image = recipeDo.getImage_path();
                ImageLoader.getInstance().loadImage(ToolInjector.getContext(), imageView, image, imageOptions, null);

                // Recipes take left or right spacing by index parity. At index 0 the left divider
                // and the right 8 divider are shown; at index 1 the right divider and the left 8
                // divider are shown.
                boolean isLeft = position % 2 == 0;
                helper.setGone(R.id.view_left_divider, isLeft);
                helper.setGone(R.id.view_right_divider, !isLeft);
                helper.setGone(R.id.view_right_divider_8, isLeft);
                helper.setGone(R.id.view_left_divider_8, !isLeft);

                boolean hasVideo = false;
                if (!TextUtils.isEmpty(recipeDo.getVideo_path())) {
                    hasVideo = true;
                }
                helper.setGone(R.id.image_video, hasVideo);
                break;
        }
        // 搜索结果展示统计
        SearchKeywordStatisticController.postStatistic(15,searchTag,sourceName,keyword,0,position + 1,id,101,statType);
    }

    private static Spanned toHtmlText(String text) {
        // Null or empty text yields an empty span rather than reaching Html.fromHtml.
        if(TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        // Search highlights in em tags become font tags in the theme colour. Anchor tags are
        // removed but their text is kept, and img tags are dropped.
        return Html.fromHtml(text.replaceAll("<em>", "<font color='"+ Helper.getThemeColorString(AppContextHolder.getContext())+"'>").replaceAll("</em>", "</font>")
                .replaceAll("<a href=\".*?\">","").replaceAll("</a>","").replaceAll("<img.*?>",""));
    }

    /**
     * Read only when statistics are posted, so rows bound before this call send the earlier
     * keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }
}
