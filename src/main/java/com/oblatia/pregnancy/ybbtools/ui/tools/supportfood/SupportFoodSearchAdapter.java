/*
 * Multi-type search result adapter. Type 1 rows show attention entries with a title and
 * introduction, and type 2 rows show recipes with a cover image, effect text, video marker and
 * divider views chosen by the parity of the position. Highlight markup in result text is rewritten
 * by formatHtml before display. Every bind also logs a result statistic with the current keyword,
 * source, search word, 1-based position and item id. The setters should therefore run before rows
 * are bound for the log to carry their values.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.quavolix.pullrefresh.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.data.FoodSearchAttentionDO;
import com.oblatia.pregnancy.data.FoodSearchRecipeDo;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.FoodSearchController;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class SupportFoodSearchAdapter extends BaseMultiItemQuickAdapter {
    ImageOptions imageOptions;
    FoodSearchController searchController;
    private String keyword;
    private Context context;
    private String searchWord;
    private String source;
    private int statisticType;

    public SupportFoodSearchAdapter(Context context, FoodSearchController searchController,
                                    String keyword,
                                    List<MultiItemEntity> data,
                                    int statisticType) {
        super(data);
        this.searchController = searchController;
        this.keyword = keyword;
        this.statisticType = statisticType;
        // bindItem casts type 1 items to FoodSearchAttentionDO and type 2 items to
        // FoodSearchRecipeDo, so the data's getItemType values must follow that pairing.
        addItemType(1, R.layout.ybb_item_support_food_search_attention);
        addItemType(2, R.layout.ybb_item_support_food_search_recipes);
        this.context = context;
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.placeholderResId = R.color.black_f;
        imageOptions.errorResId = R.color.black_f;
        imageOptions.radius = 4;
        // The cover is requested at 165 by 100 dp converted to pixels, with a corner radius of 4.
        imageOptions.width = DensityUtil.dip2px(context, 165);
        imageOptions.height = DensityUtil.dip2px(context, 100);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every item in the data must implement MultiItemEntity, or this cast fails.
        bindItem(helper, (MultiItemEntity) item);
    }

    private static Spanned formatHtml(String temp) {
        // Null or empty input gives an empty span and never reaches Html.fromHtml.
        if (TextUtils.isEmpty(temp)) {
            return new SpannableString("");
        }
        // Turns em highlight tags into font tags in the app's red color; for example,
        // "<em>egg</em> soup" shows "egg" in red.
        temp = temp.replaceAll("<em>", "<font color='"
                + MiscUtils.getRedColorHexCtx(AppContext.getContext()) + "'>");
        temp = temp.replaceAll("</em>", "</font>");
        // Anchor tags are removed but their inner text is kept; the non-greedy patterns stop at
        // the first closing quote or bracket. Image tags are dropped entirely.
        temp = temp.replaceAll("<a href=\".*?\">", "");
        temp = temp.replaceAll("</a>", "");
        temp = temp.replaceAll("<img.*?>", "");
        return Html.fromHtml(temp);
    }

    public void bindItem(BaseViewHolder helper, MultiItemEntity item) {
        String id = null;
        // indexOf scans the list using equals, so with equal items it returns the first one's
        // index, and it returns -1 when the item is not in the data. This index drives the
        // dividers and the logged position.
        int position = getData().indexOf(item);
        switch (item.getItemType()) {
            case 1:
                FoodSearchAttentionDO attentionDO = (FoodSearchAttentionDO) item;
                id = attentionDO.getId();
                helper.setText(R.id.text_title, formatHtml(attentionDO.getTitle()));
                helper.setText(R.id.text_content, formatHtml(attentionDO.getIntroduction()));
                boolean shouldShowTopDivider = false;
                // The top-divider flag is true only when the previous row is a recipe (type 2);
                // the first row never sets it.
                if (position > 0) {
                    MultiItemEntity preItem =
                            (MultiItemEntity) getData().get(position
                                    - 1);
                    if (preItem.getItemType() == 2) {
                        shouldShowTopDivider = true;
                    }
                }
                helper.setGone(R.id.view_top_divider, shouldShowTopDivider);

                break;
            case 2:
                FoodSearchRecipeDo foodSearchRecipeDo = (FoodSearchRecipeDo) item;
                String effectText = foodSearchRecipeDo.getEffectText();
                id = String.valueOf(foodSearchRecipeDo.getId());
                helper.setText(R.id.text_effect, formatHtml(effectText));
                helper.setGone(R.id.text_effect, !TextUtils.isEmpty(effectText));
                helper.setText(R.id.text_title, formatHtml(foodSearchRecipeDo.getName()));
                ImageLoader.getInstance()
                        .loadImage(
                                ToolInjector.getContext(),
                                helper.getView(R.id.iv_food_cover),
                                foodSearchRecipeDo.getImage_path(),
                                imageOptions, null);
                // The divider flags alternate with parity. For position 4, left and right_8 get
                // true and right and left_8 get false; position 5 flips all four. The position
                // counts type 1 rows too.
                helper.setGone(R.id.view_left_divider, position % 2 == 0);
                helper.setGone(R.id.view_right_divider, position % 2 != 0);
                helper.setGone(R.id.view_right_divider_8, position % 2 == 0);
                helper.setGone(R.id.view_left_divider_8, position % 2 != 0);
                helper.setGone(R.id.image_video,
                        !TextUtils.isEmpty(foodSearchRecipeDo.getVideo_path()));
                break;
        }
        // The statistic is logged on every bind, so a row that scrolls back into view is logged
        // again. position + 1 makes the rank 1-based, and id stays null for any item type other
        // than 1 or 2.
        SearchKeywordStatisticController.logResultStatistic(15,
                keyword, source, searchWord, 0, position + 1, id, 101, statisticType);
    }

    /**
     * Only affects what later binds log; rows that are already bound are not refreshed.
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
