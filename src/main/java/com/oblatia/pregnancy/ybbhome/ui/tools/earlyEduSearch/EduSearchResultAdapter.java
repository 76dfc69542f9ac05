/*
 * Binds early-education search results into a list with section headers, a coloured type tag, a
 * highlighted title and a cover image, and sends an exposure statistic the first time each item is
 * bound. A row's header is chosen by comparing its searchType with the row before it. The three
 * setters supply the source name, keyword and page id carried by that statistic. albumTotal is
 * written while row 0 binds and then shifts the order reported for single-track rows, so that they
 * count from 1 within their own section.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 早教搜索结果列表adapter
 */
public class EduSearchResultAdapter extends BaseQuickAdapter<EduAlbumLisDO.EduAlbumListItemDO, BaseViewHolder> {
    /**
     * sourceName, keyword and pageId are only read by the exposure log; rows bound before the
     * setters are called log null or 0.
     */
    private String sourceName;
    private String keyword;
    private int pageId;
    /**
     * Set from row 0's total when row 0 is an album (searchType 0), otherwise 0.
     */
    private int albumTotal; //专辑总数
    private final ImageLoadOptions imageOptions = new ImageLoadOptions();

    public EduSearchResultAdapter(ArrayList<EduAlbumLisDO.EduAlbumListItemDO> data) {
        super(R.layout.ybb_item_edu_search_result_list, data);
        // One shared option object gives every cover a 60 dp square with corner radius 4.
        imageOptions.width = DisplayUtils.dpToPx(PregnancyHomeApp.getContext(), 60.0F);
        imageOptions.height = DisplayUtils.dpToPx(PregnancyHomeApp.getContext(), 60.0F);
        imageOptions.radius = 4;
    }

    @Override
    public void convert(BaseViewHolder helper, EduAlbumLisDO.EduAlbumListItemDO item) {
        bindItem(helper, item);
    }

    //绑定列表项
    public void bindItem(BaseViewHolder holder, EduAlbumLisDO.EduAlbumListItemDO item) {
        // The index of the first element equal to item, used both for header choice and for the
        // reported order.
        int pos = getData().indexOf(item);
        //item分割线 样式
        holder.setGone(R.id.text_count, false)
                .setGone(R.id.view_space_top, false);
        // Headers are hidden first because holders are recycled; row 0 always opens a section
        // labelled 专辑 or 单曲 by its searchType, with the item's total in brackets.
        if (pos == 0) {//数据分类栏目
            // Only an album-first list gives a non-zero offset for the later single-track order.
            albumTotal = item.getSearchType() == 0 ? (int) item.getTotal() : 0;
            holder.setGone(R.id.text_count, true)
                    .setText(R.id.text_count, String.format(Locale.getDefault(), "%s(%s)", item.getSearchType() == 0 ? "专辑" : "单曲", item.getTotal()));
        } else if (pos > 0 && item.getSearchType() != getData().get(pos - 1).getSearchType()) {
            // A later row whose searchType differs from the previous row opens a second section,
            // always labelled 单曲, with a spacer above it.
            holder.setGone(R.id.text_count, true)
                    .setGone(R.id.view_space_top, true)
                    .setText(R.id.text_count, String.format(Locale.getDefault(), "单曲(%s)", item.getTotal()));
        }
        //数据
        holder.setText(R.id.text_sub_album_title, item.getAlbum_name())
                .setGone(R.id.text_sub_album_title, item.getSearchType() == 1)
                .setText(R.id.text_name, TextFormatUtil.highlightHtml(item.getTitle(), R.color.yq_orange_a))
                .setText(R.id.text_play_times, TextFormatUtil.formatWanCount((int) item.getPlay_times()));
        // The cover loads through the shared 60 dp options, with no callback.
        ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), (LoaderImageView) holder.getView(R.id.image_cover), item.getCover_url(), imageOptions, null);
        //根据type:1单曲，2故事，3动画,5绘本显示不同的类型标签
        switch (item.getType()) {
            // Types 1, 2 and 5 each get their own label, stroke background and text colour.
            case 1: {
                holder.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.music));

                holder.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_blue_75c7ff_corner_8);
                holder.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.blue_75c7ff));
                break;
            }
            case 2: {
                holder.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.story));

                holder.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_yq_orange_b_corner_8);
                holder.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.yq_orange_b));
                break;
            }
            case 5: {
                holder.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.edu_picture_book));

                holder.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_red_ff9b85_corner_8);
                holder.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.red_ff9b85));
                break;
            }
            // default sits on the same block as case 3, so any unlisted type shows the cartoon
            // tag.
            default:
            case 3: {
                holder.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.cartoon));

                holder.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_orange_ffc465_corner_8);
                holder.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.orange_ffc465));
                break;
            }
        }

        //上报搜索结果曝光
        if (!item.isExposure()) {
            // The flag is stored on the data item, so rebinding a scrolled row does not log it a
            // second time.
            item.setExposure(true);
            // Single tracks report pos + 1 - albumTotal: with albumTotal 5, a single at pos 5
            // reports order 1. Albums report pos + 1.
            SearchKeywordStatisticController.logResultStatistic(21, sourceName, keyword, String.valueOf(pageId),
                    item.getSearchType() == 1 ? 8 : 7,//曝光位置
                    item.getSearchType() == 1 ? pos + 1 - albumTotal : pos + 1, //曝光顺序
                    String.valueOf(item.getId()), //曝光内容id
                    item.getSearchType() == 1 ? 102 : 103,//曝光模块
                    -1);
        }
    }

    /**
     * Page id sent with each exposure log.
     */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * Search keyword sent with each exposure log.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Source name sent with each exposure log.
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
