/*
 * Renders the novel recommendation card of the news home list through a single shared instance.
 * bind or bindWithAdapter stores the fragment, context, root view, card model and list position,
 * and computes the cell width. refresh then finds the views and fills a three-column table with
 * the book items, and the "more" click listener is attached last. Because the instance is shared,
 * each bind replaces the state that later clicks and exposures read. Clicks and exposures post
 * statistics with the position shifted to 1-based.
 */
package com.quavolix.news.ui.news_home.novel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

public class NovelRecommendHelper extends CardBaseHelper {

    View spaceTop;
    View spaceBottom;
    TextView titleView;
    TextView moreView;
    TableLayout tableLayout;
    NovelCardGridAdapter cardAdapter;
    TalkModel talkModel;
    Context context;
    private Fragment fragment;
    private View rootView;
    int screenWidth;
    int cardWidth;
    final int columnCount = 3;
    int horizontalPadding;
    /**
     * Starts true when the singleton is created and is cleared by the first qualifying card click.
     * bind does not reset it.
     */
    boolean firstClickPending = true;
    /**
     * List position of the bound card; statistics send it as position + 1.
     */
    int position = 0;

    private NovelRecommendHelper() {
    }

    /**
     * Returns the singleton instance
     */
    public static NovelRecommendHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public TalkModel getTalkModel() {
        return talkModel;
    }

    public void bind(Fragment fragment, Context context, View rootView, TalkModel talkModel, int height, int position) {
        this.fragment = fragment;
        this.context = context;
        this.rootView = rootView;
        this.talkModel = talkModel;
        horizontalPadding = DensityUtil.dip2px(context, 15.0F);
        screenWidth = DensityUtil.getScreenWidth(context);
        // Example: a 1080 px wide screen with 15 dp padding at density 3 (45 px) gives (1080 - 90)
        // / 3 = 330 px per cell.
        cardWidth = (screenWidth - horizontalPadding * 2) / columnCount;
        this.position = position;
        refresh();
        bindListeners();
    }


    /**
     * Same as bind, but also sets the bottom spacer from the next list item. The spacer is hidden
     * when that item has recomm_type 100, or recomm_type 12 with attr_type 4. It is shown at the
     * end of the list or for any other item.
     */
    public void bindWithAdapter(Fragment fragment, Context context, BaseNewsHomeAdapter adapter, View rootView, TalkModel talkModel, int height, int position) {
        this.fragment = fragment;
        this.context = context;
        this.rootView = rootView;
        this.talkModel = talkModel;
        horizontalPadding = DensityUtil.dip2px(context, 15.0F);
        screenWidth = DensityUtil.getScreenWidth(context);
        cardWidth = (screenWidth - horizontalPadding * 2) / columnCount;
        this.position = position;
        // Must run before the spacer logic below, because findViews is what sets spaceBottom.
        refresh();
        if (position + 1 < adapter.getCount()) {
            try {
                TalkModel nextTalkModel = (TalkModel) adapter.talkModels.get(position + 1);
                if (nextTalkModel.recomm_type == 100
                        || nextTalkModel.recomm_type == 12 && nextTalkModel.attr_type == 4) {
                    spaceBottom.setVisibility(View.GONE);
                } else {
                    spaceBottom.setVisibility(View.VISIBLE);
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            spaceBottom.setVisibility(View.VISIBLE);
        }
        bindListeners();
    }

    public void refresh() {
        initAndRender();
    }

    private void initAndRender() {
        // findViews must come first: bindData writes into the views and the table adapter it sets.
        findViews();
        bindData();
    }

    private void findViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        moreView = rootView.findViewById(R.id.tv_more);
        tableLayout = rootView.findViewById(R.id.table_layout);
        // A new grid adapter is made on every refresh, bound to the current context and table.
        cardAdapter = new NovelCardGridAdapter(context, tableLayout, columnCount);
        spaceTop = rootView.findViewById(R.id.view_space_top);
        spaceBottom = rootView.findViewById(R.id.view_space_bottom);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    private void bindData() {
        // With no model, the views keep whatever text they showed before.
        if (talkModel == null) {
            return;
        }
        if (StringUtils.isEmpty(talkModel.title)) {
            talkModel.title = "";
        }
        titleView.setText(talkModel.title);
        moreView.setText(talkModel.r_text);
        SkinManager.getInstance().setTextColor(titleView, R.color.black_at);
        SkinManager.getInstance().setTextColor(moreView, R.color.black_c);
        if (talkModel.items != null && cardAdapter != null) {
            // Cells are cardWidth wide and WRAP_CONTENT high; fillTable clears the table before
            // adding rows.
            cardAdapter.fillTable(talkModel.items, cardWidth, TableGridAdapter.WRAP_CONTENT);
        }
    }

    private void bindListeners() {
        moreView.setOnClickListener(new NovelRecommendClickListener(this));
    }

    /**
     * Only posts statistics and opens nothing; an empty URL posts nothing. The position is sent
     * 1-based.
     */
    public void trackAndOpen(Context context, String url, int position, int act, int custom) {
        if (!StringUtils.isEmpty(url)) {
            NewsHomeController.getInstance().postStatistics(context, url, position + 1, act, custom);
        }
    }

    @Override
    public void onExposure(Object event, int position) {
        if (event != null) {
            NewsHomeController.getInstance().postStatistics(AppContext.getContext(),
                    ((HomeNovelModel) event).getRedirect_url(),
                    position + 1,
                    StatisticsAction.ACTION_EXPOSURE.getAction(),
                    1);
        }
    }

    /**
     * Inner adapter that builds one novel cell per book. It uses the outer helper's fragment for
     * exposure tracking and the outer helper as the click target.
     */
    class NovelCardGridAdapter extends TableGridAdapter<HomeNovelModel> {
        protected Context context4;
        private int cellWidth;
        private int cellHeight;

        public NovelCardGridAdapter(Context context, TableLayout tableLayout, int column) {
            super(context, tableLayout, column);
            context4 = context;
            cellWidth = DensityUtil.dip2px(context, 80.0F);
            cellHeight = DensityUtil.dip2px(context, 112.0F);
        }

        @Override
        public View createItemView(final HomeNovelModel model, final int position, int width, int height) {
            View view = LayoutInflater.from(context4).inflate(R.layout.home_novel_recommend_item, (ViewGroup) null);
            LoaderImageView ivHeadPic = view.findViewById(R.id.ivHeadPic);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(model.getTitle());
            TextView tvTag = view.findViewById(R.id.tv_novel_tag);
            if (StringUtils.isEmpty(model.getTag_name())) {
                tvTag.setVisibility(View.INVISIBLE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(model.getTag_name());
            }
            SkinManager.getInstance().setTextColor(tvName, R.color.black_at);
            ImageOptions options = new ImageOptions();
            options.animated = false;
            options.width = R.color.black_f;
            options.tag = context4.hashCode();
            options.placeholderResId = cellHeight;
            options.errorResId = cellWidth;
            if (DeviceUtil.isRoundCornerEnabled(context4)) {
                options.fadeDuration = context.getResources().getInteger(R.integer.image_radius);
            }
            // Stays empty when the model has no images.
            String url = "";
            if (model.getImages() != null && model.getImages().size() > 0) {
                url = (String) model.getImages().get(0);
            }
            ImageLoaderUtils.displayImage(context4, ivHeadPic, url, options, null);
            view.setOnClickListener(new NovelCardClickListener(NovelRecommendHelper.this, this, model, position));
            // The exposure key is built from the book id.
            trackExposure(fragment, view, "news_home_novelcard_" + model.getBook_id(), model.getRedirect_url(), model, position);
            return view;
        }


        @Override
        public View createPlaceholderView(int width, int height) {
            // Returning null makes fillTable fall back to createBlankView for unused cells.
            return null;
        }

    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class.
     */
    public static class SingletonHolder {
        private static final NovelRecommendHelper INSTANCE = new NovelRecommendHelper();
    }
}
