/*
 * Binds food-search results of two kinds, attention notes and recipes, each with its own layout,
 * in one RecyclerView list. convert hands each item to bindItem, which fills text through
 * toHtmlText and sets divider visibility from the item's position in the whole data list. Recipe
 * covers load through the shared ImageLoader with the options built once in the constructor.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.data.FoodSearchAttentionDO;
import com.oblatia.pregnancy.data.FoodSearchRecipeDo;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.FoodSearchController;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class FoodSearchResultAdapter extends BaseMultiItemQuickAdapter
{

    public static final int TYPE_ATTENTION = 1;
    public static final int TYPE_RECIPE = 2;
    ImageOptions imageOptions;
    private String lastQuery;
    private String pendingQuery;
    FoodSearchController controller;
    private String keyword;
    private int searchType;
    private Context context;

    @Override
    public void convert(BaseViewHolder helper, Object item)
    {
        bindItem(helper, (MultiItemEntity)item);
    }

    public FoodSearchResultAdapter(Context context, FoodSearchController controller, String keyword, List<MultiItemEntity> list, int searchType)
    {
        super(list);
        this.controller = controller;
        this.keyword = keyword;
        this.searchType = searchType;
        // bindItem casts on the same type values, so a TYPE_ATTENTION item must be a
        // FoodSearchAttentionDO and a TYPE_RECIPE item a FoodSearchRecipeDo, or the cast throws.
        addItemType(TYPE_ATTENTION, R.layout.item_support_food_search_attention);
        addItemType(TYPE_RECIPE, R.layout.item_support_food_search_recipes);
        this.context = context;
        // Must stay after the context assignment, since initImageOptions converts the dp sizes
        // with that context.
        initImageOptions();
    }

    private void initImageOptions()
    {
        imageOptions = new ImageOptions();
        imageOptions.placeholder = R.color.black_f;
        imageOptions.errorResId = R.color.black_f;
        imageOptions.radius = 4;
        // Target size is 165 by 100 dp in pixels for this screen, roughly 330 by 200 px at a
        // density of 2.
        imageOptions.width = DensityUtil.dip2px(context, 165F);
        imageOptions.height = DensityUtil.dip2px(context, 100F);
    }

    public void bindItem(BaseViewHolder helper, MultiItemEntity item)
    {
        // indexOf compares with equals and returns the first match, or -1 when the item is absent;
        // positions count attention and recipe items together.
        int index = getData().indexOf(item);
        int itemType = item.getItemType();
        switch (itemType)
        {
        case TYPE_ATTENTION:
        {
            FoodSearchAttentionDO attention = (FoodSearchAttentionDO)item;
            attention.getId();
            helper.setText(R.id.text_title, toHtmlText(attention.getTitle()));
            helper.setText(R.id.text_content, toHtmlText(attention.getIntroduction()));
            // 紧跟在食谱条目之后时显示顶部分隔线
            helper.setGone(R.id.view_top_divider,
                    index > 0
                    && ((MultiItemEntity)getData().get(index - 1)).getItemType() == TYPE_RECIPE);
            break;
        }
        case TYPE_RECIPE:
        {
            FoodSearchRecipeDo recipe = (FoodSearchRecipeDo)item;
            String effectText = recipe.getEffectText();
            String.valueOf(recipe.getId());
            helper.setText(R.id.text_effect, toHtmlText(effectText));
            // setGone shows the view when its flag is true, so the effect label appears only for
            // non-empty text.
            helper.setGone(R.id.text_effect, !TextUtils.isEmpty(effectText));
            helper.setText(R.id.text_title, toHtmlText(recipe.getName()));
            ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), (LoaderImageView)helper.getView(R.id.iv_food_cover), recipe.getImage_path(), imageOptions, null);
            // Parity of the overall index picks the column: index 4 gives 0, so the left and
            // right-8 dividers show and the other two are gone; index 5 gives 1 and the reverse,
            // and an index of -1 also takes the odd layout.
            int column = index % 2;
            helper.setGone(R.id.view_left_divider, column == 0);
            helper.setGone(R.id.view_right_divider, column != 0);
            helper.setGone(R.id.view_right_divider_8, column == 0);
            helper.setGone(R.id.view_left_divider_8, column != 0);
            // The video marker shows only when the recipe has a video path.
            helper.setGone(R.id.image_video, !TextUtils.isEmpty(recipe.getVideo_path()));
            break;
        }
        default:
            break;
        }
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public void setLastQuery(String lastQuery)
    {
        this.lastQuery = lastQuery;
    }

    public void setPendingQuery(String pendingQuery)
    {
        this.pendingQuery = pendingQuery;
    }

    /**
     * Null or empty text gives an empty span without calling Html.fromHtml; other text has anchor
     * opening tags and img tags removed with lazy patterns before it is parsed as HTML.
     */
    private static Spanned toHtmlText(String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return new SpannableString("");
        } else
        {
            return Html.fromHtml(text.replaceAll("", (new StringBuilder()).append("<font color='").append(MiscUtils.getRedColorHexCtx(AppContext.getContext())).append("'>").toString()).replaceAll("", "</font>").replaceAll("<a href=\".*?\">", "").replaceAll("", "").replaceAll("<img.*?>", ""));
        }
    }
}
