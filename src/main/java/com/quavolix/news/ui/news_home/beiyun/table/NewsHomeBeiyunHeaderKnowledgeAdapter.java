/*
 * Builds one row view per knowledge item for a TableGridAdapter table. It sizes the images from
 * the screen width, gives each row an ItemClickListener, and registers exposure tracking for each
 * row. Clicks and exposures post the same BI statistics. Tips items (type 1) go through
 * postBiTipsStatistics, and all other items go through postBiZhuanjiaStatistics, which also copies
 * fl, is_free and is_buy from the query of the item's target url. The base class calls
 * createItemView for each item and createPlaceholderView for empty cells; the latter always
 * returns null.
 */
package com.quavolix.news.ui.news_home.beiyun.table;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderKnowledgeItemModel;
import com.quavolix.news.ui.news_home.novel.TableGridAdapter;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.util.StatisticsUtils;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 备孕首页头部的今日知识列表
 */
public class NewsHomeBeiyunHeaderKnowledgeAdapter extends TableGridAdapter<NewsHomeBeiyunHeaderKnowledgeItemModel> {
    private static final String TAG = NewsHomeBeiyunHeaderKnowledgeAdapter.class.getSimpleName();

    int imageHeight;
    private int imageWidth;

    protected Fragment fragment;
    protected Context context;

    ImageOptions imageOptions;
    /**
     * These match the literal entrance ids 30 and 29 used for clicks in
     * ItemClickListener.onClickBody.
     */
    private final int tipsEntranceId = 30;
    private final int articleEntranceId = 29;

    public NewsHomeBeiyunHeaderKnowledgeAdapter(Fragment fragment, Context newContext, TableLayout newTableLayout, int newColumnCount) {
        super(newContext, newTableLayout, newColumnCount);
        this.context = newContext;
        this.fragment = fragment;

        initImageSizes();
    }


    /**
     * The screen width minus 30dp of margins and either twice the side spacing (new style) or 6dp
     * (old style) is divided into three image widths. The height keeps an 80:113 ratio. At 1080px
     * and density 3 in the old style, the width is (1080 - 90 - 18) / 3 = 324 and the height is 80
     * * 324 / 113 = 229.
     */
    private void initImageSizes() {
        int sWidth = DensityUtil.getScreenWidth(context);
        int space_left = context.getResources().getDimensionPixelSize(R.dimen.multil_image_space_left);
        if (DeviceUtil.isNewStyle(context)) {
            imageWidth = (sWidth - DensityUtil.dp2px(context, 30) - space_left * 2) / 3;
        } else {
            imageWidth = (sWidth - DensityUtil.dp2px(context, 30) - DensityUtil.dp2px(context, 6)) / 3;
        }
        imageHeight = (int) ((80 * imageWidth) / 113.0);

        imageOptions = new ImageOptions();
        imageOptions.animated = false;
        imageOptions.bgholder = R.color.black_f;
        imageOptions.tag = context.hashCode();
        // loadImage reads placeholderResId back as the image height and errorResId as the image
        // width.
        imageOptions.placeholderResId = imageHeight;
        imageOptions.errorResId = imageWidth;


    }

    /**
     * 每个条目的高度
     */
    public int getItemHeight() {

        // With the 229px image height above and density 3, the item height is 229 + 90 = 319px.
        return imageHeight + DensityUtil.dp2px(AppContext.getContext(), 30);
    }

    @Override
    public View createItemView(NewsHomeBeiyunHeaderKnowledgeItemModel model, int index, int row, int column) {
        View item = SkinManager2.from(context).getLayoutInflater()
                .inflate(R.layout.layout_news_beiyun_header_konwledge_item, null);

        final LoaderImageView ivicon = (LoaderImageView) item.findViewById(R.id.ivicon);
        TextView tvtitle = (TextView) item.findViewById(R.id.tvtitle);
        TextView tvcontent = (TextView) item.findViewById(R.id.tvcontent);
        item.findViewById(R.id.divider);
        TextView tvnoweb = (TextView) item.findViewById(R.id.tvnoweb);
        ImageView icon_video = (ImageView) item.findViewById(R.id.icon_video);
        TextView tv_tag = (TextView) item.findViewById(R.id.tv_tag);


        if (StringUtils.isEmpty(model.getTitle())) {
            tvtitle.setVisibility(View.GONE);
            tvcontent.setVisibility(View.GONE);
            tvnoweb.setVisibility(View.VISIBLE);

            tvnoweb.setText(model.getTitle());
        } else {
            tvtitle.setVisibility(View.VISIBLE);
            tvcontent.setVisibility(View.VISIBLE);
            tvnoweb.setVisibility(View.GONE);

        }

        tvtitle.setText(model.getTitle());

        if (StringUtils.isEmpty(model.getTag())) {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(model.getTag());
        }

        // Tips show their useful count, so 12 becomes "12人认为有用"; other items show the author
        // followed by the author title.
        if (model.getType() == 1) {//1=tips
            tvcontent.setText(model.getUseful()+"人认为有用");
        } else {
            tvcontent.setText(model.getAuthor() + " · " + model.getAuthor_title());
        }

        loadImage(model, ivicon);

        // The video badge follows the item's show_video_icon flag.
        if (model.isShow_video_icon()) {
            icon_video.setVisibility(View.VISIBLE);
        } else {
            icon_video.setVisibility(View.GONE);
        }

        SkinManager.getInstance().setTextColor(tvtitle, R.color.black_at);


        // ---- 统计数据添加到view中 ----
        item.setOnClickListener(new ItemClickListener(this, model, index));
        // index is the item's 0-based position, which the click listener and exposure tracking
        // both report as floor index + 1.
        trackExposure(item, model, index);
        return item;
    }

    public void loadImage(NewsHomeBeiyunHeaderKnowledgeItemModel konwledgeModel, LoaderImageView ivicon) {
        String url = konwledgeModel.getApp_img();
        String formatUrl = url;
        // An empty url is passed to the image loader unchanged. Otherwise the url is rebuilt with
        // the computed width and height.
        if (!TextUtils.isEmpty(url)) {
            formatUrl = UrlParamUtils.buildImageUrl(context, url, imageOptions.errorResId, imageOptions.placeholderResId, imageOptions.errorResId);
        }

        // The image view is given a fixed size of image width by image height.
        ivicon.setLayoutParams(new FrameLayout.LayoutParams(imageOptions.errorResId, imageOptions.placeholderResId));

        ImageLoader.getInstance().displayImage(context, ivicon, formatUrl, imageOptions, null);

    }

    // 不需要占位view
    @Override
    public View createPlaceholderView(int row, int column) {
        return null;
    }


    private void trackExposure(View itemView, final NewsHomeBeiyunHeaderKnowledgeItemModel model, final int index) {
        // A null model registers no exposure tracking, although createItemView has already read
        // the model by this point.
        if (model == null) {
            return;
        }

        // shouldSkipExposure returns false. Statistics are sent from onExposed; the floor is the 1-based
        // index, and the entrance id is 30 for tips and 29 for other items.
        NewsHomeCardTracker.trackCardClickFragment(fragment, itemView, "news_baiyun_tips_" + model.getId(),
                model.getUri(), model, index, new ExposureCallback() {
                    @Override
                    public boolean shouldSkipExposure(String ads_id, QuavolixBiEntity biEntity) {
                        return false;
                    }

                    @Override
                    public void onExposed(boolean added, String ads_id, QuavolixBiEntity biEntity) {
                        if (model.getType() == 1) {
                            postBiTipsStatistics(model.getId(), index + 1, StatisticsAction.ACTION_EXPOSURE.getAction(), tipsEntranceId);
                        } else {
                            postBiZhuanjiaStatistics(model.getId(), model.getUri(), index + 1, StatisticsAction.ACTION_EXPOSURE.getAction(), articleEntranceId);
                        }
                    }
                });
    }

    /**
     * tips的bi埋点
     */
    public void postBiTipsStatistics(final int tipsId, final int floor, final int action, final int entrance_id) {
        // Any failure while building or sending the event is printed and swallowed, so statistics
        // never interrupt the click or exposure path.
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("tips_id", tipsId);
            map.put("floor", floor);
            map.put("action", action);
            map.put("entrance_id", entrance_id);
            StatisticsUtils.trackTipsInformation(AppContext.getContext(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts an expert or article event with action, entrance id, floor and id. The three optional
     * keys are added only when the item uri has a "url" parameter whose query contains them; for a
     * url ending "?fl=2&is_free=1", fl "2" and is_free "1" are added and is_buy is left out.
     */
    public void postBiZhuanjiaStatistics(final int id, final String uri, final int floor, final int action, final int entrance_id) {
        try {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("action", action);
            eventParams.put("entrance_id", entrance_id);
            eventParams.put("floor", floor);
            eventParams.put("id", id);

            JSONObject params = UriParams.parseParams(uri);
            if (params != null) {
                if (params.containsKey("url")) {
                    String url = params.get("url").toString();
                    Map<String, String> queryParams = NewsUtils.parseQueryParams(url);
                    if (queryParams != null) {
                        if (queryParams.containsKey("fl")) {
                            eventParams.put("fl", queryParams.get("fl"));
                        }
                        if (queryParams.containsKey("is_free")) {
                            eventParams.put("is_free", queryParams.get("is_free"));
                        }
                        if (queryParams.containsKey("is_buy")) {
                            eventParams.put("is_buy", queryParams.get("is_buy"));
                        }
                    }
                }
            }
            StatisticsUtils.trackMmjtbgdj(AppContext.getContext(), eventParams);
            // The logged map is the same one that was just posted, including any query keys that
            // were added.
            LogUtil.d(TAG, "bi_paypla postBiBeiyunZhuanjiaStatisticsInfo " + NewsUtils.mapToString(eventParams));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
