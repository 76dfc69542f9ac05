/*
 * Fills the special-topic block of a news feed item: a label plus up to two topic cards, each with
 * a title, publisher name, reply count and optional thumbnail. bindHomeCards and bindFlowCards do
 * the same work for two view holder types: they show a slot for each of the first two models, hide
 * the rest and delegate to bindSpecialCard. bindSpecialCard registers the card for exposure
 * tracking and rearranges the title and bottom bar layout params. The arrangement depends on
 * whether an image exists and how many lines the title needs. onExposure later reports each
 * exposed card to the statistics call.
 */
package com.quavolix.news.ui.news_home.novel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.adapter.ItemLayoutHelper;
import com.quavolix.news.ui.news_home.adapter.delegate.SpecialCardDelegate;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.SpecialHomeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

public class SpecialCardHelper extends CardBaseHelper {
    private static SpecialCardHelper instance;

    private SpecialCardHelper() {
    }

    /**
     * Double-checked lazy creation of the shared helper.
     */
    public static SpecialCardHelper getInstance() {
        if (instance == null) {
            synchronized (SpecialCardHelper.class) {
                if (instance == null) {
                    instance = new SpecialCardHelper();
                }

            }
        }
        return instance;
    }

    final String tag2 = "NewsHomeSpecialCardHelper";

    public void bindHomeCards(Fragment fragment, Context context, BaseNewsHomeAdapter.ViewHolder viewHolder, TalkModel talkModel,
                              int displaySize, int itemImageWidth, int twoTitleHeight,
                              int topMarginTitleHeightWide, int titleWidthWide, int twoTitleWideDiff) {
        viewHolder.specialTitleView.setText(ItemLayoutHelper.buildLabel(FrameworkApplication.getContext(), talkModel));
        // specialHomeModels must be non-null. Only indices 0 and 1 are shown, and any further
        // models are ignored.
        int count = talkModel.specialHomeModels.size();
        if (count > 0) {
            viewHolder.specialItemOne.setVisibility(View.VISIBLE);
            SpecialHomeModel specialHomeModel = talkModel.specialHomeModels.get(0);
            bindSpecialCard(fragment, context, viewHolder.specialItemOne, 0,specialHomeModel, viewHolder.specialBottomOne, viewHolder.specialTitleOne, viewHolder.specialNameOne, viewHolder.specialCommentCountOne, viewHolder.specialImageOne,
                    displaySize, itemImageWidth, twoTitleHeight, topMarginTitleHeightWide, titleWidthWide, twoTitleWideDiff);
            if (count > 1) {
                viewHolder.specialItemTwo.setVisibility(View.VISIBLE);
                specialHomeModel = talkModel.specialHomeModels.get(1);
                bindSpecialCard(fragment, context, viewHolder.specialItemTwo, 1,specialHomeModel, viewHolder.specialBottomTwo, viewHolder.specialTitleTwo, viewHolder.specialNameTwo, viewHolder.specialCommentCountTwo, viewHolder.specialImageTwo,
                        displaySize, itemImageWidth, twoTitleHeight, topMarginTitleHeightWide, titleWidthWide, twoTitleWideDiff);
            } else {
                viewHolder.specialItemTwo.setVisibility(View.GONE);
            }
        } else {
            // Both slots are hidden when there are no models, so a recycled holder does not show
            // cards from an earlier item.
            viewHolder.specialItemOne.setVisibility(View.GONE);
            viewHolder.specialItemTwo.setVisibility(View.GONE);
        }
    }

    public void bindFlowCards(Fragment fragment, Context context, SpecialCardDelegate.SpecialViewHolder viewHolder, TalkModel talkModel,
                              int displaySize, int itemImageWidth, int twoTitleHeight,
                              int topMarginTitleHeightWide, int titleWidthWide, int twoTitleWideDiff) {
        viewHolder.titleView.setText(ItemLayoutHelper.buildLabel(FrameworkApplication.getContext(), talkModel));
        // Same logic as bindHomeCards, applied to the flow delegate's holder.
        int count = talkModel.specialHomeModels.size();
        if (count > 0) {
            viewHolder.itemOneLayout.setVisibility(View.VISIBLE);
            SpecialHomeModel specialHomeModel = talkModel.specialHomeModels.get(0);
            bindSpecialCard(fragment, context, viewHolder.itemOneLayout, 0,specialHomeModel,
                    viewHolder.bottomLayoutOne, viewHolder.titleOneView, viewHolder.nameOneView, viewHolder.commentCountOne, viewHolder.imageOne,
                    displaySize, itemImageWidth, twoTitleHeight, topMarginTitleHeightWide, titleWidthWide, twoTitleWideDiff);
            if (count > 1) {
                viewHolder.itemTwoLayout.setVisibility(View.VISIBLE);
                specialHomeModel = talkModel.specialHomeModels.get(1);
                bindSpecialCard(fragment, context, viewHolder.itemTwoLayout, 1,specialHomeModel,
                        viewHolder.bottomLayoutTwo, viewHolder.titleTwoView, viewHolder.nameTwoView,viewHolder.commentCountTwo, viewHolder.imageTwo,
                        displaySize, itemImageWidth, twoTitleHeight, topMarginTitleHeightWide, titleWidthWide, twoTitleWideDiff);
            } else {
                viewHolder.itemTwoLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.itemOneLayout.setVisibility(View.GONE);
            viewHolder.itemTwoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The sizing arguments come from the caller. displaySize selects the layout mode, and
     * itemImageWidth and twoTitleHeight size the image through ItemLayoutHelper.resizeView.
     * topMarginTitleHeightWide is the bottom bar height, titleWidthWide is the width used to count
     * title lines, and twoTitleWideDiff is added to the title height for titles of three or more
     * lines.
     */
    public void bindSpecialCard(Fragment fragment, Context context, View itemView, int index, SpecialHomeModel model,
                                RelativeLayout bottomLayoutView, TextView titleView, TextView nameView, TextView commentCountView, LoaderImageView loaderImageView,
                                int displaySize, int itemImageWidth, int twoTitleHeight,
                                int topMarginTitleHeightWide, int titleWidthWide, int twoTitleWideDiff) {
        // A null model returns before any binding, so the slot the caller made visible keeps its
        // earlier contents.
        if (model == null) {
            return;
        }
        // The exposure key is per model id. index is the card's 0-based slot, which onExposure
        // turns into a 1-based position.
        trackExposure(fragment,itemView,"news_home_specialcard_" + model.id,model.redirect_url,
                model, index);
        titleView.setText(model.title);
        // The name is hidden when there is no publisher or its screen_name is empty.
        if (model.publisher == null || StringUtils.isEmpty(model.publisher.screen_name)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(model.publisher == null ? "" : model.publisher.screen_name);
        }
        // Zero replies hides the count; otherwise the count is formatted by
        // StringUtil.formatTenThousand and given a replies suffix.
        if (model.total_review == 0) {
            commentCountView.setVisibility(View.GONE);
        } else {
            commentCountView.setText(StringUtil.formatTenThousand(model.total_review) + "回复");
            commentCountView.setVisibility(View.VISIBLE);
        }
        // Title params are reset to wrap content on every bind, so a card without an image does
        // not keep the fixed size an earlier bind of the same view set. The params object is
        // edited in place.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Default bottom bar placement: fixed height topMarginTitleHeightWide, left of the image,
        // below the title, and against the parent's left edge.
        RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, topMarginTitleHeightWide);
        bottomParam.addRule(RelativeLayout.LEFT_OF, loaderImageView.getId());
        bottomParam.addRule(RelativeLayout.BELOW, titleView.getId());
        bottomParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (model.images.size() > 0) {
            loaderImageView.setVisibility(View.VISIBLE);
            String url = model.images.get(0);
            // Only the first image is shown. Its computed size also sets the decode width and
            // height in the options.
            RelativeLayout.LayoutParams imageLayout = ItemLayoutHelper.resizeView(loaderImageView, displaySize, itemImageWidth, twoTitleHeight);
            ImageOptions options = new ImageOptions();
            options.animated = false;
            options.bgholder = R.color.black_f;
            // Requests are tagged with the context's hash, or with the application context's hash
            // when context is null.
            options.tag = context != null ? context.hashCode() : FrameworkApplication.getContext().hashCode();
            options.width = imageLayout.width;
            options.height = imageLayout.height;
            // The corner radius comes from an integer resource and is set only when DeviceUtil
            // enables rounded corners.
            if (DeviceUtil.isRoundCornerEnabled(context)) {
                options.radius = context.getResources().getInteger(R.integer.image_radius);
            }
            ImageLoaderUtils.displayImage(context.getApplicationContext(), loaderImageView, url, options, null);
            if (displaySize == 2) {
                // In display mode 2 the number of lines the title takes at titleWidthWide decides
                // the layout.
                int maxLines = ItemLayoutHelper.countLines(titleView, model.title, titleWidthWide);
                if (maxLines >= 3) {
                    // long titles push the bottom bar below the title
                    RelativeLayout.LayoutParams belowTitleParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, topMarginTitleHeightWide);
                    belowTitleParam.addRule(RelativeLayout.BELOW, titleView.getId());
                    bottomParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    bottomLayoutView.setLayoutParams(belowTitleParam);
                    titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // The title spans the full width and grows to the image height plus
                    // twoTitleWideDiff, with the bar placed below it.
                    titleParams.height = imageLayout.height + twoTitleWideDiff;
                    titleView.requestLayout();
                } else {
                    bottomParam.topMargin = DensityUtil.dp2px(FrameworkApplication.getContext(), 6.0f);
                    bottomLayoutView.setLayoutParams(bottomParam);
                    titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Example: an image 200px tall, a 60px bar and 6dp = 18px at density 3 give a
                    // title height of 200 - 60 + 18 = 158px.
                    titleParams.height = imageLayout.height - topMarginTitleHeightWide + DensityUtil.dp2px(FrameworkApplication.getContext(), 6.0f);
                    titleView.requestLayout();
                }
            } else {
                // Other display modes use the same sizing as a title of one or two lines in mode
                // 2.
                bottomParam.topMargin = DensityUtil.dp2px(FrameworkApplication.getContext(), 6.0f);
                bottomLayoutView.setLayoutParams(bottomParam);
                titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                titleParams.height = imageLayout.height - topMarginTitleHeightWide + DensityUtil.dp2px(FrameworkApplication.getContext(), 6.0f);
                titleView.requestLayout();
            }
        } else {
            loaderImageView.setVisibility(View.GONE);
            // Without an image the bar keeps its default rules with no top margin, and the title
            // stays wrap content.
            bottomParam.topMargin = 0;
            bottomLayoutView.setLayoutParams(bottomParam);
        }
    }

    @Override
    public void onExposure(Object data,int position) {
        if (data != null) {
            NewsHomeController.getInstance().postStatistics(AppContext.getApplication(), ((SpecialHomeModel) data).redirect_url,
                    position + 1, StatisticsAction.ACTION_EXPOSURE.getAction(), -1
            );
        }
    }

}
