/*
 * Concrete renderer for daily-tips rows. getView takes a row from the view provider, reads its
 * HomeItemAdapter.ViewHolder from the tag and fills the tagged title, the content, the read color
 * and, for knowledge-web items, a thumbnail, the author line and a video icon. Clicks arrive
 * through the IHomeData overload and go to the shared base handling. bindReadable lets the base
 * class mark the clicked row read. The available title width is computed once, in a static field,
 * and reused by every instance.
 */
package com.oblatia.pregnancy.plugin.ui.home.suggestion;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.IHomeDataListItem;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.HomeItemAdapter;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class DailyTipsRenderer extends BaseSuggestionRenderer {
    /**
     * Placeholder, default and error images all use the black_f color. The target size is 115 by
     * 75 dp, converted to pixels for this context.
     */
    ImageOptions imageOptions = new ImageOptions();
    private static float titleMaxWidth;
    public DailyTipsRenderer(Context context, HomeFragmentController controller, SuggestionViewProvider viewProvider, List<? extends IHomeData> items) {
        super(context, controller, viewProvider, items);
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions.placeholderResId = R.color.black_f;
        imageOptions.defaultRes = R.color.black_f;
        imageOptions.errorResId = R.color.black_f;
        imageOptions.fadeDuration = 2;
        imageOptions.width = DensityUtil.dip2px(context, 115f);
        imageOptions.height =DensityUtil.dip2px(context, 75f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The provider's view must carry a HomeItemAdapter.ViewHolder as its tag. The item at this
        // position must be both a HomeDataSuggestionDO and an IHomeDataListItem, because it is
        // cast to each.
        View view = viewProvider.getView2(position, convertView, parent);

        HomeItemAdapter.ViewHolder holder = (HomeItemAdapter.ViewHolder) view.getTag();
        HomeDataSuggestionDO suggestion = (HomeDataSuggestionDO) items.get(position);
        IHomeDataListItem listItem = (IHomeDataListItem) items.get(position);

        // A blank title switches the row to the single noWebText line showing the item content,
        // and hides the title and content views.
        if (StringUtils.isBlank(listItem.getItemTitle())) {
            holder.title.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.noWebText.setVisibility(View.VISIBLE);

            holder.noWebText.setText(listItem.getItemContent());
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            holder.noWebText.setVisibility(View.GONE);
        }

        // The title is set even when hidden, because bindContent measures the title text to choose
        // the content line count.
        holder.title.setText(buildTitle(suggestion.getTsc_shortname(), suggestion.getItemTitle(), position, suggestion.getRemind() == 1));
        bindContent(holder.content, holder.title, listItem.getItemContent());

        updateReadColor(suggestion.getReadableDO(), holder.title);

        // Only knowledge-web items load a thumbnail, get the author line in the content view
        // (replacing the text bindContent set) and show the video icon. Other rows only hide the
        // icon.
        if (suggestion.getUrl() != null && suggestion.getUrl().startsWith("oblatia:///knowledgeweb?")) {
            String url = suggestion.getApp_img();
            String img_url = url;
            if (!TextUtils.isEmpty(url)) {
                // A non-empty image URL is rewritten through UrlParamUtils using the configured
                // pixel width; an empty or null URL is passed to the loader unchanged.
                img_url =
                        UrlParamUtils.buildImageUrl(context, url, imageOptions.width,
                                imageOptions.width, imageOptions.width);
            }
            ImageLoader.getInstance().displayImage(
                    context,
                    holder.icon,
                    img_url,
                    imageOptions,
                    null);

            bindAuthor(suggestion, holder.content);

            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ybb_cp_home_lv_item_suggestion;
    }

    /**
     * Overload used with the adapter's generic items; a row that is not a HomeDataSuggestionDO
     * fails the cast here.
     */
    public void onItemClick(View view, IHomeData item, int pos) {
        onItemClick(view, (HomeDataSuggestionDO) item, pos);
    }

    @Override
    protected void bindReadable(ReadableDO readableDO, View view) {
        if (view == null) {
            return;
        }

        // Looks up the title by its id inside the clicked row, rather than through the view
        // holder.
        TextView title = (TextView) view.findViewById(R.id.tvtitle);
        markRead(readableDO, title);
    }

    /**
     * Measures the title text in pixels against the width left beside the image. A wider title is
     * taken to wrap, so the content gets one line; otherwise it gets two. For example, a 1080 px
     * screen with 400 px of padding, image width and margins leaves 680 px, and a 900 px title
     * limits the content to one line.
     */
    private void bindContent(TextView content, TextView title, String text) {
        if (content == null || title == null) {
            return;
        }

        float width = title.getPaint().measureText(title.getText().toString());
        // Zero means not yet computed. The first call fixes the value from that context's screen
        // width and dimensions for every later instance in the process.
        if (titleMaxWidth == 0) {
            titleMaxWidth = DensityUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.home_padding)
                    - context.getResources().getDimension(R.dimen.home_item_suggestion_normal_image_width)
                    - context.getResources().getDimension(R.dimen.home_item_suggestion_normal_title_margin_left)
                    - context.getResources().getDimension(R.dimen.home_item_suggestion_normal_title_margin_right);
        }
        content.setText(text);

        if (width > titleMaxWidth) {
            content.setMaxLines(1);
        } else {
            content.setMaxLines(2);
        }
    }

    /**
     * Loads the item's icon URL into the holder's icon with the same sizing and options as the
     * knowledge-web thumbnail in getView.
     */
    public void loadIcon(HomeItemAdapter.ViewHolder holder, IHomeDataListItem listItem) {

            String url = listItem.getItemIcon();
            String img_url = url;
            if (!TextUtils.isEmpty(url)) {
                img_url =
                        UrlParamUtils.buildImageUrl(context, url, imageOptions.width,
                                imageOptions.width, imageOptions.width);
            }

            ImageLoader.getInstance().displayImage(
                    context,
                    holder.icon,
                    img_url,
                    imageOptions,
                    null);
    }
}
