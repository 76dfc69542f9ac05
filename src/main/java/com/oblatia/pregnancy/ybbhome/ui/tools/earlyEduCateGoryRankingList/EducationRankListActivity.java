/*
 * Shows the early-education ranking list: a collapsing header with a banner and a play-all control
 * above a RecyclerView of entries. onCreate binds the views, starts a load through the injected
 * controller, then attaches the listeners. Results are handled in onEventMainThread, which fills
 * items, the adapter and the playlist play, or sets a retry or no-network status. The listener
 * classes $1 to $4 read loadingView, controller and play and call loadData and openPlayerTool. An
 * app-bar offset listener fades the toolbar as the header collapses, and updateScrollFlags decides
 * whether it may collapse at all.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.statusbar.StatusBarUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.EarlyEduRankListModel;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.Song;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationCateGoryRankingListController;
import com.oblatia.pregnancy.ybbhome.event.RankListEvent;
import com.oblatia.pregnancy.ybbhome.widget.RCRelativeLayout;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.utils.ActivityUtils;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class EducationRankListActivity extends PregnancyHomeBaseActivity {


    private ImageView backImage;
    private View topDivider;
    private View toolbar;
    private View bottomDivider;
    private View bottomDividerShadow;
    /**
     * Package-visible because the retry listener reads its status.
     */
    LoadingView loadingView;
    private LoaderImageView bannerImage;
    private View playAllView;
    private RCRelativeLayout playLayout;
    private View bigTitle;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    @Inject
    EducationCateGoryRankingListController controller;
    private EduRankListAdapter rankAdapter;
    /**
     * The adapter keeps this same list instance, so it is only cleared and refilled in place.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<EarlyEduRankListModel.EduRankListItem> items = new ArrayList<>();
    private ImageOptions imageOptions = new ImageOptions();

    /**
     * Distance in pixels over which the toolbar fades in, used as the divisor for the toolbar
     * alpha.
     */
    private int toolbarHeight;
    /**
     * Null until the first result with a non-empty content list arrives.
     */
    MusicPlaylist play;
    private int cornerRadius;
    private View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_layout_early_education_rank_list);
        titleBarCommon.setCustomTitleBar(-1);
        cornerRadius = DensityUtil.dip2px(ToolInjector.getContext(), 10f);
        initViews();
        // loadData runs before bindListeners, so the loading view already shows STATUS_LOADING
        // before its click listener exists.
        loadData();
        bindListeners();
    }

    /**
     * STATUS_LOADING is the one the retry click checks for, so a second load is not started while
     * this status stands.
     */
    final void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadRankingList();
    }

    private void initViews() {
        imageOptions.height = R.drawable.tools_edu_img_backgruond;
        imageOptions.borderWidth = R.drawable.tools_edu_img_backgruond;
        imageOptions.width = R.drawable.tools_edu_img_backgruond;
        backImage = (ImageView) findViewById(R.id.image_back);
        bottomDivider = findViewById(R.id.view_bottom_divider);
        topDivider = findViewById(R.id.view_top_divider);
        toolbar = findViewById(R.id.toolbar);
        bottomDividerShadow = findViewById(R.id.view_bottom_divider_shadow);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        bannerImage = (LoaderImageView) findViewById(R.id.image_banner);
        playAllView = findViewById(R.id.text_play_all);
        playLayout = (RCRelativeLayout) findViewById(R.id.rl_play);
        bigTitle = findViewById(R.id.text_big_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        //初始化recycyView
        LinearLayoutManager manager = new LinearLayoutManager(PregnancyHomeApp.getContext());
        recyclerView.setLayoutManager(manager);
        rankAdapter = new EduRankListAdapter(items);
        // The footer is inflated with no parent, shows the no-more text with its spinner hidden,
        // and stays hidden until updateScrollFlags finds the list long enough to scroll.
        footerView = SkinManager2.getInstance(this).getLayoutInflater().inflate(com.oblatia.pregnancy.ybbtools.R.layout.layout_list_footer_load_item, null);
        TextView loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        loadMoreText.setText(getString(R.string.load_no_more));
        footerView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        rankAdapter.addFooterView(footerView);
        recyclerView.setAdapter(rankAdapter);

        //初始化statusbar颜色和Title高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M the status bar is made fully transparent. Below M a translucent
            // status bar is set instead.
            StatusBarUtil.setStatusBarColorAlpha(this, 0);
            ActivityUtils.setStatusBarColor(this, PregnancyHomeApp.getContext().getResources().getColor(R.color.transparent), false);
        } else {
            ActivityUtils.setTranslucentStatus(this);
        }
        //修改title高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat the layout draws under the status bar. Its height is therefore taken out
            // of the fade distance and added as top space to the title and back button. For
            // example, with 120 dp at 360 px and a 72 px status bar, toolbarHeight is 288 px.
            int statusHeight = DensityUtil.getStatusBarHeight(this);
            toolbarHeight = DensityUtil.dip2px(ToolInjector.getContext(), 120.0f) - statusHeight;
            TextView title = toolbar.findViewById(R.id.text_title);
            title.setPadding(0, statusHeight, 0, 0);
            title.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp_value_50) + statusHeight;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backImage.getLayoutParams();
            params.topMargin = statusHeight;
            backImage.setLayoutParams(params);
        } else {
            // Below KitKat nothing is drawn under the status bar, so the full 120 dp is the fade
            // distance.
            toolbarHeight = DensityUtil.dip2px(ToolInjector.getContext(), 120.0f);
        }
    }

    private void bindListeners() {
        playAllView.setOnClickListener(new EducationRankListActivity$1(this));

        loadingView.setOnClickListener(new EducationRankListActivity$2(this));

        backImage.setOnClickListener(new EducationRankListActivity$3(this));

        rankAdapter.setOnItemClickListener(new EducationRankListActivity$4(this));

        //titleBar 渐变
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and goes negative while
                // collapsing. Expanded means a white back icon, an invisible toolbar, and a play
                // layout with a square top and rounded bottom corners.
                if (verticalOffset == 0) {
                    backImage.setImageResource(R.drawable.home_btn_back_white);
                    topDivider.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.VISIBLE);
                    bottomDividerShadow.setVisibility(View.GONE);
                    toolbar.setAlpha(0);
                    //置顶 - -圆角
                    playLayout.setTopRadius(0);
                    playLayout.setBottomLeftRadius(cornerRadius);
                    playLayout.setBottomRightRadius(cornerRadius);
                } else {
                    // Fully collapsed means an opaque toolbar, a black back icon, and the shadow
                    // divider in place of the plain one.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        bottomDivider.setVisibility(View.GONE);
                        bottomDividerShadow.setVisibility(View.VISIBLE);
                        topDivider.setVisibility(View.VISIBLE);
                        backImage.setImageResource(R.drawable.nav_btn_back_black);
                        toolbar.setAlpha(1);
                        playLayout.setTopRadius(0);
                    } else {
                        // Between the two ends only the top divider and the alpha change. The icon
                        // and bottom dividers keep what the last end state set.
                        topDivider.setVisibility(View.GONE);
                        // For example, offset -144 with toolbarHeight 288 gives alpha 0.5.
                        float alpha = (float) (Math.abs(verticalOffset * 1.0 / toolbarHeight));
                        toolbar.setAlpha(alpha);
                    }
                }
            }


        });
    }

    /**
     * The current song's type wins unless it is 0, in which case the playlist's type is used. Type
     * 1 opens the music tool and any other value opens the story tool. So song type 0 in a
     * playlist of type 1 opens music, and song type 2 opens story.
     */
    final void openPlayerTool() {
        Song nowSong = play.getCurrentPlay();
        int playType;
        if (nowSong.getType() == 0) {
            playType = play.getType();
        } else {
            playType = nowSong.getType();
        }
        ToolId toolId = playType == 1 ? ToolId.Music : ToolId.Story;
        YbbPregnancyToolDock.getInstance().loadStaticTool(toolId.getToolId(), YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
    }

    public static void enterActivity(Context context) {
        context.startActivity(new Intent(context, EducationRankListActivity.class));
    }

    /**
     * A null rank list counts as a failure. The loading view then shows retry when the network is
     * up and no-network otherwise, and the retry listener can start a new load from either state.
     */
    public void onEventMainThread(RankListEvent event) {
        EarlyEduRankListModel rankListItem = event.getRankList();
        if (rankListItem != null) {
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            playLayout.setVisibility(View.VISIBLE);
            // The banner and big title appear only when a banner URL is present. The app bar is
            // expanded first so the banner is in view.
            if (!TextUtils.isEmpty(rankListItem.getBanner())) {
                appBarLayout.setExpanded(true);
                bannerImage.setVisibility(View.VISIBLE);
                bigTitle.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), bannerImage, rankListItem.getBanner(), imageOptions, null);
            }
            // An empty or missing content list leaves items and play as they were, so a previous
            // list stays on screen.
            if (!TextFormatUtil.isEmptyList(rankListItem.getContent_list())) {

                // play is replaced together with the rows, so both play listeners start the
                // playlist that matches the list shown.
                play = rankListItem.parsePlaylist();
                items.clear();
                items.addAll(rankListItem.getContent_list());
                rankAdapter.notifyDataSetChanged();
            }
        } else {
            if (NetworkUtils.isNetworkConnected(PregnancyHomeApp.getContext())) {
                loadingView.setStatus(LoadingView.STATUS_RETRY);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
        // Runs on success and failure alike.
        updateScrollFlags();
    }

    /**
     * 根据是否能滚动．设置CollapsingToolbarLayout
     */
    private void updateScrollFlags() {
        // List height is estimated at 90 dp per item rather than measured. If the screen is taller
        // than the app bar plus that estimate, the scroll flags are cleared. Otherwise the header
        // scrolls and exits until collapsed, and the footer appears. For example, at 3 px per dp
        // five items count 1350 px, and with a 600 px app bar on a 2000 px screen the total is
        // 1950, so the flags are cleared. Six items total 2220 and enable collapsing.
        int height;
        height = DensityUtil.dip2px(ToolInjector.getContext(), 90.0f) * items.size();
        View mCollapsingToolbarLayout = appBarLayout.getChildAt(0);
        if (mCollapsingToolbarLayout == null) return;
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        if (DensityUtil.getScreenHeight(ToolInjector.getContext()) > appBarLayout.getHeight() + height) {
            params.setScrollFlags(0);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            mCollapsingToolbarLayout.setLayoutParams(params);
            footerView.setVisibility(View.VISIBLE);
        }
    }
}
