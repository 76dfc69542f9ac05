/*
 * Returns the layout resource an ad row is inflated from, with one static method per feed. Within
 * a method the checks run in a fixed order: video first, then specific image_style values, then a
 * default. For example, a video ad with image_style 13 still gets a video layout. Only the home
 * feed switches layouts on config.isHomeNewNews(). Today-suggest, news-detail and icon rows ignore
 * the model, and community-home and topic rows share getListFeedsLayoutId.
 */
package com.quavolix.crsdk.view.holder;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * Picks the cell layout of a feed ad from its style: a video ad gets the video cell, image style
 * 13 the rotating cell, 11 the live cell, 5 the picture-and-text cell, 7 the icon row; any other
 * style the picture cell. The home feed's new style uses the "vt" cells.
 */
public class FeedsViewFactory {

    public static int getHomeFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        CRModel model = data.getCRModel();
        boolean newStyle = config.isHomeNewNews();
        // This test comes before the style tests, so image_style is never looked at for video ads.
        if (model.isVideoType()) {
            return newStyle ? R.layout.cr_feeds_vt_video_item : R.layout.cr_feeds_rect_video_item;
        }
        // Style 13 uses the same layout whether the home feed is in the new style or not.
        if (model.image_style == 13) {
            return R.layout.cr_feeds_roate_item;
        }
        return newStyle ? R.layout.cr_feeds_vt_item : R.layout.cr_feeds_rect_item;
    }

    public static int getCommunityHomeFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        return getListFeedsLayoutId(data.getCRModel());
    }

    public static int getTopicItemFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        return getListFeedsLayoutId(data.getCRModel());
    }

    public static int getTodaySuggestItemFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        return R.layout.cr_feeds_right_pic_text_item;
    }

    public static int getNewsDetailItemFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        return R.layout.cr_feeds_news_recommend_item;
    }

    public static int getPregnancyHomeItemFeedsLayoutId(CRDataModel data, CRRequestConfig config) {
        CRModel model = data.getCRModel();
        if (model.isVideoType()) {
            return R.layout.cr_recycler_rect_video_item;
        }
        // Example: a non-video ad with image_style 11 gets the live cell, with 5 the no-sponsor
        // cell, and with 13 the plain rect cell, because this feed has no rotating cell.
        if (model.image_style == 11) {
            return R.layout.cr_pregnancy_live_item;
        }
        if (model.image_style == 5) {
            return R.layout.cr_feeds_no_sponsor_new_item;
        }
        return R.layout.cr_feeds_rect_item;
    }

    public static int getPregnancyHomeIconItemFeedsLayoutId(CRRequestConfig config) {
        return R.layout.cr_feeds_icon_item;
    }

    /**
     * The home feed's classic choice without the new-style switch: video, then style 13, then the
     * rect cell.
     */
    private static int getListFeedsLayoutId(CRModel model) {
        if (model.isVideoType()) {
            return R.layout.cr_feeds_rect_video_item;
        }
        if (model.image_style == 13) {
            return R.layout.cr_feeds_roate_item;
        }
        return R.layout.cr_feeds_rect_item;
    }
}
