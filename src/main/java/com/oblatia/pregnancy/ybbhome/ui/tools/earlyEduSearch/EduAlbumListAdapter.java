/*
 * Binds early-education search results, albums followed by singles, into list rows. Each row gets
 * a cover, a title, a play count and a coloured type badge, and a group header appears on the
 * first row and wherever searchType changes. Binding also logs each item's exposure once, using
 * the keyword, tag and source type passed through the setters, so those must be set before rows
 * bind. albumCount is filled when row 0 binds and later offsets single positions in that log.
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
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 早教全文搜索结果——专辑列表item
 */
public class EduAlbumListAdapter extends BaseQuickAdapter<EduAlbumLisDO.EduAlbumListItemDO, BaseViewHolder> {
    /**
     * Set only when row 0 is bound: the first item's total if it is an album (searchType 0), else
     * 0.
     */
    private int albumCount;//所有专辑个数,用于后台统计

    private final ImageLoadOptions coverOptions;//封面图像加载配置
    private String searchKeyword;
    private String searchTag;
    private int sourceType;
    public EduAlbumListAdapter(ArrayList<EduAlbumLisDO.EduAlbumListItemDO> albumList) {
        super(R.layout.ybb_item_edu_search_result_list, albumList);
        // Covers are requested as 60dp squares, converted to pixels by DensityUtil, with corner
        // radius 4.
        coverOptions = new ImageLoadOptions();
        coverOptions.width = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 60.0f);
        coverOptions.height = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 60.0f);
        coverOptions.radius = 4;
    }

    @Override
    public void convert(BaseViewHolder helper, EduAlbumLisDO.EduAlbumListItemDO item) {
        bindAlbumItem(helper,item);
    }

    public void bindAlbumItem(BaseViewHolder helper, EduAlbumLisDO.EduAlbumListItemDO item){
        // Index in the adapter data found by indexOf, so with equal items the first match is used;
        // headers and logged positions both come from it.
        int position = getData().indexOf(item);
        // Rows are recycled, so the header and top gap are hidden first and shown again only by
        // the branches below.
        helper.setGone(R.id.text_count, false);
        helper.setGone(R.id.view_space_top, false);
        if(position == 0){ //第一个
            // For row 0 the header names the group by searchType: 0 gives 专辑(total), anything else
            // 单曲(total); e.g. an album with total 5 shows 专辑(5) and sets albumCount to 5.
            albumCount = item.getSearchType() == 0 ? (int) item.getTotal() : 0;
            helper.setGone(R.id.text_count, true);
            helper.setText(R.id.text_count, String.format(Locale.getDefault(),"%s(%s)", item.getSearchType() == 0 ? "专辑" : "单曲", item.getTotal()));
        }else if(position > 0
                && item.getSearchType() != getData().get(position-1).getSearchType()/*当前的与前一个的type不同时*/){
            // A later row whose searchType differs from the row above starts the second group,
            // always labelled 单曲 with a top gap; e.g. types 0,0,1 put this header on index 2.
            helper.setGone(R.id.text_count, true);
            helper.setGone(R.id.view_space_top, true);
            helper.setText(R.id.text_count, String.format(Locale.getDefault(),"单曲(%s)", item.getTotal()));
        }
        // The album-name subtitle shows only for singles (searchType 1); the title is highlighted
        // in yq_orange_a, and play_times is cast to int before formatWanCount.
        helper.setText(R.id.text_sub_album_title, item.getAlbum_name())
                .setGone(R.id.text_sub_album_title, item.getSearchType() == 1)
                .setText(R.id.text_name, TextFormatUtil.highlightHtml(item.getTitle(),R.color.yq_orange_a))
                .setText(R.id.text_play_times, TextFormatUtil.formatWanCount((int) item.getPlay_times()));
        ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), (LoaderImageView) helper.getView(R.id.image_cover), item.getCover_url(), coverOptions, null);

        // Badge text, outline and colour follow type: 1 music, 2 story, 3 cartoon, 5 picture book;
        // any other value, 4 included, falls back to the cartoon style.
        switch (item.getType()) {
            case 1:
                helper.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.music));
                helper.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_blue_75c7ff_corner_8);
                helper.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.blue_75c7ff));
                break;
            case 2:
                helper.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.story));
                helper.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_yq_orange_b_corner_8);
                helper.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.yq_orange_b));
                break;
            case 3:
                helper.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.cartoon));
                helper.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_orange_ffc465_corner_8);
                helper.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.orange_ffc465));
                break;
            case 5:
                helper.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.edu_picture_book));
                helper.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_red_ff9b85_corner_8);
                helper.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.red_ff9b85));
                break;
            default:
                helper.setText(R.id.text_type, PregnancyHomeApp.getContext().getResources().getString(R.string.cartoon));
                helper.setBackgroundRes(R.id.text_type, R.drawable.shape_stroke_orange_ffc465_corner_8);
                helper.setTextColor(R.id.text_type, PregnancyHomeApp.getContext().getResources().getColor(R.color.orange_ffc465));
                break;

        }

        // The flag lives on the item itself, so rebinding the same object after scrolling does not
        // log it again.
        if(!item.isExposure()){ //搜索结果未统计,进行统计
            item.setExposure(true);// 曝光统计
            // Singles log 8 and 102, other items 7 and 103. Position is 1-based, and singles
            // subtract albumCount, e.g. albumCount 3 and a single at index 3 logs 3 + 1 - 3 = 1.
            SearchKeywordStatisticController.logResultStatistic(21, searchTag, searchKeyword, String.valueOf(sourceType), item.getSearchType()==1 ? 8 : 7, item.getSearchType()==1 ? position + 1 - albumCount : position + 1, String.valueOf(item.getId()), item.getSearchType()==1 ? 102 : 103 , -1);
        }
    }

    /**
     * This and the two setters below are read only when an unlogged row binds, so set them before
     * the list is shown.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }
}
