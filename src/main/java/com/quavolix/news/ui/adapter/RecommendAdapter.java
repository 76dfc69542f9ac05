/*
 * Supplies the cells of the recommendation grid: each cell shows a recommendation's title and a
 * square cover, and registers exposure tracking that posts an exposure statistic when the tracker
 * reports the cell seen. It reads the recommends list it was given by reference, so it sees later
 * changes the detail adapter makes to that list. Views are recycled through a ViewHolder stored as
 * the view tag.
 */
package com.quavolix.news.ui.adapter;

import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.app.common.util.UrlUtil2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

class RecommendAdapter extends BaseAdapter {
    private Activity activity;
    private List<NewsDetailRecommendModel> recommends;
    private int itemSize;
    private int entrance;

    RecommendAdapter(Activity activity, List<NewsDetailRecommendModel> recommends, int entrance) {
        this.activity = activity;
        this.recommends = recommends;
        // Two columns with a 5 dp gap: on a 1080 px wide screen where 5 dp is 15 px, each side is
        // (1080 - 15) / 2 = 532 after integer division.
        itemSize = (DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 5.0F)) / 2;
        this.entrance = entrance;
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsDetailRecommendModel model = recommends.get(position);
        View view;
        ViewHolder holder;
        // A recycled view is reused only when its tag is a ViewHolder; otherwise a fresh view is
        // inflated.
        boolean isNewView = convertView == null || !(convertView.getTag() instanceof ViewHolder);
        if (isNewView) {
            holder = new ViewHolder();
            view = SkinManager2.getInstance(activity).getLayoutInflater().inflate(R.layout.layout_news_topic_recoment_item, parent, false);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(model.title);
        loadCover(holder, model);
        // Tracking is registered on every bind, including for recycled views now showing another
        // item.
        reportItemExposure(view, model, position);
        return view;
    }

    /**
     * Skips a null model. The tracking key joins a fixed prefix with the model id; when exposed,
     * the rank posted is position + 1.
     */
    private void reportItemExposure(View view, final NewsDetailRecommendModel model, final int position) {
        if (model == null)
            return;
        NewsHomeCardTracker.trackCardClickActivity(activity, view, "new_image_detail_" + model.id, model.redirect_url, model, position, new ExposureCallback() {
            @Override
            public void onExposed(boolean b, String s, QuavolixBiEntity biEntity) {
                NewsHomeController.getInstance().postStatistics(activity, model.redirect_url, position + 1, StatisticsAction.ACTION_EXPOSURE.getAction(), entrance);
            }

            @Override
            public boolean shouldSkipExposure(String s, QuavolixBiEntity biEntity) {
                // shouldSkipExposure always returns false.
                return false;
            }
        });
    }

    /**
     * Forces the cover to an itemSize square before loading; the cast needs RelativeLayout params,
     * and any error is printed and leaves the cover unloaded.
     */
    private void loadCover(ViewHolder holder, NewsDetailRecommendModel model) {
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            holder.cover.requestLayout();
            ImageOptions options = new ImageOptions();
            options.placeholderResId = itemSize;
            options.errorResId = itemSize;
            options.width = R.color.black_f;
            options.tag = activity.hashCode();
            if (DeviceUtil.isRoundCornerEnabled(activity)) {
                options.fadeDuration = activity.getResources().getInteger(R.integer.image_radius);
            }
            // The source URL is encoded as UTF-8 before display.
            String _url = UrlUtil2.encode(model.src, "UTF-8");
            ImageLoaderUtils.displayImage(activity, holder.cover, _url, options, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the cover and title views found once per inflated cell.
     */
    public class ViewHolder {
        private LoaderImageView cover;
        private TextView title;

        public void bindViews(View view) {
            cover = (LoaderImageView) view.findViewById(R.id.loader_image);
            title = (TextView) view.findViewById(R.id.tvContent);

        }
    }
}
