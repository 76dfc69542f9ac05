/*
 * Pages through a news item's pictures, one zoomable image per NewsImagesModel, and adds one last
 * grid page of recommended news when any recommendations are present. bindData replaces both lists
 * and notifies; since getItemPosition returns POSITION_NONE, every live page is then rebuilt by
 * instantiateItem and bindItem. The grid page wraps a RecommendAdapter in a
 * NewsTopicRecommendCRAdapter that also receives the CR insert data and ad config, and its stock
 * reporting is switched on only while the pager shows that page. setPrimaryItem keeps the current
 * zoom view so DragCloseHelper can read it through getTargetView.
 */
package com.quavolix.news.ui.adapter;

import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.quavolix.crsdk.adapter.NewsTopicRecommendCRAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.model.NewsImagesModel;
import com.quavolix.news.ui.NewsActivity;
import com.quavolix.news.ui.helper.DragCloseHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class NewsImageDetailAdapter extends PagerAdapter implements DragCloseHelper.TargetViewProvider {
    Activity activity;
    /**
     * Set from curPosition in bindData.
     */
    public int position;

    /**
     * Built on the first grid page build and reused after that; stays null until then, which
     * setCrData checks before forwarding data.
     */
    NewsTopicRecommendCRAdapter recommendAdapter;

    private List<NewsImagesModel> images;
    List<NewsDetailRecommendModel> recommends;
    /**
     * Same list instance the wrapper gets through setInsertData, so setCrData refills it in place.
     */
    private List<CRModel> recommendCrModels;

    private String from;
    /**
     * Defaults to 1 and is taken from the activity only when it is a NewsActivity; it is sent with
     * the statistics posts.
     */
    private int entrance;

    private ViewPager viewPager;
    private CRRequestConfig adConfig;
    // 已经曝光的推荐数据列表
    private List<NewsDetailRecommendModel> exposedRecommends = new ArrayList<>();
    private ImageActionListener listener;
    private View primaryView;//当前选中的view
    /**
     * Kept so the previous grid-page listener can be unregistered before a new one is added.
     */
    private ViewPager.OnPageChangeListener recommendPageListener;

    /**
     * The pager is kept to read its current item and to register the grid page's page listener.
     */
    public NewsImageDetailAdapter(Activity activity, ViewPager viewPager) {
        this.activity = activity;
        images = new ArrayList<>();
        recommends = new ArrayList<>();
        recommendCrModels = new ArrayList<>();
        this.viewPager = viewPager;
        entrance = 1;
        if (activity instanceof NewsActivity)
            entrance = ((NewsActivity) activity).getEntrance();
    }

    /**
     * Clears both lists before copying, so the call replaces rather than appends; a null list
     * leaves that part empty. For 3 images and 2 recommendations getCount becomes 4.
     */
    public void bindData(List<NewsImagesModel> imgagesList, List<NewsDetailRecommendModel> recommendList, int curPosition, String _from) {
        images.clear();
        recommends.clear();
        position = curPosition;
        from = _from;
        notifyData(imgagesList, recommendList);
    }

    private void notifyData(List<NewsImagesModel> imgagesList, List<NewsDetailRecommendModel> recommendList) {
        if (imgagesList != null)
            images.addAll(imgagesList);
        if (recommendList != null)
            recommends.addAll(recommendList);
        notifyDataSetChanged();
    }

    public void setAdConfig(CRRequestConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Null or empty input is ignored and keeps the previous data. When the grid wrapper already
     * exists it gets the new list at once; otherwise it picks up recommendCrModels when the grid
     * page is first built.
     */
    public void setCrData(List<CRModel> crData) {
        if (crData == null || crData.isEmpty()) {
            return;
        }
        recommendCrModels.clear();
        recommendCrModels.addAll(crData);
        if (recommendAdapter != null)
            recommendAdapter.setInsertData(recommendCrModels);

    }

    /**
     * Returns null for an index outside the image list, including the grid page index.
     */
    public NewsImagesModel getImage(int position) {
        if (position >= 0 && position < images.size()) {
            return images.get(position);
        }
        return null;
    }

    /**
     * Only the last page, and only when recommendations exist: with 3 images and some
     * recommendations page 3 is the grid; with none, no page is.
     */
    public boolean isRecommendPage(int position) {
        if (recommends.size() == 0)
            return false;
        return position == getCount() - 1;
    }

    public boolean hasRecommends() {
        return !recommends.isEmpty();
    }

    @Override
    public int getCount() {
        // One extra page holds all recommendations, whatever their number.
        return images.size() + (recommends.size() > 0 ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated through the skin manager's inflater and added to the container before binding.
        View view = SkinManager2.getInstance(activity).getLayoutInflater().inflate(R.layout.layout_news_images, container, false);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindItem(position, view);
        return view;
    }

    /**
     * Indexes at or beyond images.size() build the grid page; lower ones build an image page. Any
     * exception is printed and leaves the page as far as it got.
     */
    private void bindItem(final int position, View view) {
        try {
            final PhotoDraweeView imageView = (PhotoDraweeView) view.findViewById(R.id.news_images_zoomImage);
            final LoadingView loadingView = (LoadingView) view.findViewById(R.id.news_images_loadingView);
            GridView gridView = (GridView) view.findViewById(R.id.news_images_gvImage);
            if (position >= images.size()) {
                imageView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                RecommendAdapter adapter = new RecommendAdapter(activity, recommends, entrance);
                // The wrapper is made once; later builds keep the first wrapper and only refresh
                // its ad config and attach it to the new grid.
                if (recommendAdapter == null) {
                    recommendAdapter = new NewsTopicRecommendCRAdapter(activity, gridView, adapter);
                    recommendAdapter.setInsertData(recommendCrModels);
                }
                recommendAdapter.setAdConfig(adConfig);
                gridView.setAdapter(recommendAdapter);
                gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Reports are enabled only while the pager's current item is the grid
                        // page, whose index equals images.size().
                        if (viewPager.getCurrentItem() == images.size()) {
                            recommendAdapter.enableStockReport();
                        } else {
                            recommendAdapter.disableStockReport();
                        }
                    }
                });
                // The page listener from an earlier build of the grid page is removed before a
                // new one is added, so only one is ever registered.
                viewPager.removeOnPageChangeListener(recommendPageListener);
                // Page selection toggles stock reporting the same way, so leaving the grid page
                // turns it off.
                recommendPageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (position == images.size()) {
                            recommendAdapter.enableStockReport();
                        } else {
                            recommendAdapter.disableStockReport();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
                viewPager.addOnPageChangeListener(recommendPageListener);
            } else {
                // Image page: zoom view and loader shown, grid hidden, then the picture is
                // requested.
                imageView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                imageView.setEnableDraweeMatrix(true);
                loadImage(position, imageView, loadingView);
                // Tapping the loading view, for example after a failed load, reloads this same
                // position.
                loadingView.setOnClickListener(new ImageClickListener(this,position, imageView, loadingView));
            }
            // Runs for both page kinds; on the grid page the image view is hidden.
            bindActions(imageView, gridView, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position must be a valid image index; the loader shows its loading state before the request
     * starts.
     */
    void loadImage(int position, final PhotoDraweeView imageView, final LoadingView loadingView) {
        String url = images.get(position).src;
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadUrl(url, imageView, loadingView);
    }

    private void loadUrl(String url, final PhotoDraweeView imageView, final LoadingView loadingView) {
        // An empty URL goes straight to the no-data state without a request.
        if (!StringUtils.isEmpty(url)) {
            ImageOptions options = new ImageOptions();
            options.placeholderResId = DensityUtil.getScreenHeight(activity);
            options.errorResId = DensityUtil.getScreenWidth(activity);
            imageView.setPhotoUri(Uri.parse(url), null, new me.relex.photodraweeview.PhotoDraweeView.OnPhotoLoadListener() {
                @Override
                public void onLoaded(String url, Object... objects) {
                    loadingView.hide();
                }

                @Override
                public void onFailed(String url, Object... objects) {
                    // A failed load with the network up shows no-data; without network it shows
                    // the no-network state.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                    } else {
                        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                    }
                }
            });
        } else {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }

    /**
     * Tap and long press forward the page position and image source to the listener when one is
     * set; exceptions from the lookup are printed.
     */
    private void bindActions(final PhotoDraweeView imageView, GridView gridView, final int position) {
        imageView.setOnPhotoTapListener(new me.relex.photodraweeview.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                try {
                    if (listener != null)
                        listener.onImageClick(position, images.get(position).src);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (listener != null)
                        listener.onImageLongClick(position, images.get(position).src, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Grid item clicks go to a RecommendItemClickListener holding this adapter.
        gridView.setOnItemClickListener(new RecommendItemClickListener(this));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every live page on
        // notifyDataSetChanged, so new data from bindData is shown.
        return POSITION_NONE;
    }

    void reportRecommendClick(NewsDetailRecommendModel data, int position) {
        // Rank is one-based: the first grid item, position 0, is posted as 1.
        NewsHomeController.getInstance().postStatistics(activity, data.redirect_url, position + 1, StatisticsAction.ACTION_CLICK.getAction(), entrance);

    }

    /**
     * Posts an exposure for each recommendation in order and records it in exposedRecommends; the
     * loop stops at the first model already recorded, so a second call with the same list posts
     * nothing. Errors are printed.
     */
    public void reportExposure() {
        try {
            if (recommends == null || recommends.size() == 0)
                return;
            for (int i = 0, size = recommends.size(); i < size; i++) {
                NewsDetailRecommendModel model = recommends.get(i);
                if (exposedRecommends.contains(model)) {
                    break;
                }
                exposedRecommends.add(model);
                NewsHomeController.getInstance().postStatistics(activity, model.redirect_url, i + 1, StatisticsAction.ACTION_EXPOSURE.getAction(), entrance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** A picture of the page tapped, or held (with the picture shown, when there is one). */
    public interface ImageActionListener {
        void onImageClick(int position, String url);

        /**
         * This adapter passes null for bitmap.
         */
        void onImageLongClick(int position, String url, Bitmap bitmap);
    }

    public void setImageActionListener(ImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The grid page or a null object clears the target, so drag-to-close has no view there.
        if (object != null&&!isRecommendPage(position))
            primaryView = ((View) object).findViewById(R.id.news_images_zoomImage);
        else
            primaryView = null;
    }

    @Override
    public View getTargetView() {
        return primaryView;
    }

}
