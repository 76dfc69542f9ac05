/*
 * Shows one news subject: a header with an auto-scrolling banner or a plain background, a title
 * bar whose background and icons change as the header folds, and a tabbed pager of categories. The
 * arguments give the subject id and entrance, initListeners requests the detail, and the
 * NewsSubjectEvent handler stores the SubjectHomeModel in homeModel, binds banners, header scroll
 * and categories, and updates the loading view. homeModel is shared with the numbered click
 * listeners, which read it for sharing and collecting, while the NewsSubjectCollectEvent handler
 * updates its collect flag. Banner clicks and banner page changes go through openUrl, which checks
 * and marks ids in the shared SubjectViewRecorder until onDestroy clears it.
 */
package com.quavolix.news.ui.subject;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.base.NewsBaseFragment;
import com.quavolix.news.controller.NewsSubjectHelper;
import com.quavolix.news.event.NewsSubjectCollectEvent;
import com.quavolix.news.event.NewsSubjectEvent;
import com.quavolix.news.model.NewsSpecialBannerModel;
import com.quavolix.news.model.NewsSpecialCategoryModel;
import com.quavolix.news.model.SubjectHomeModel;
import com.quavolix.crsdk.view.AutoScrollViewPager;
import com.quavolix.news.view.subject.SubjectPullScrollView;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.statistics.StatisticsHelperFactory;
import com.oblatia.period.base.statistics.StatisticsRecorder;
import com.oblatia.period.base.widget.vote.VoteView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectMainFragment extends NewsBaseFragment {
    /**
     * Shared by reference with SubjectPagerAdapter, so bindHomeData refills this same list instead
     * of assigning a new one.
     */
    private List<NewsSpecialCategoryModel> categories = new ArrayList<>();
    /**
     * This fragment never writes to these two maps; it only hands them to the adapter at creation
     * and again on each rebinding.
     */
    private Map<Integer, Boolean> pageLoadedFlags = new HashMap<>();
    private Map<Integer, Integer> pageRefreshCounts = new HashMap<>();
    /**
     * Never changed in this class, so every rebinding of the category pager returns to the first
     * page.
     */
    private int currentPage = 0;
    private TextView titleView;

    /**
     * initParams reads the "special_id" and "entrance" keys written here, so a fragment created
     * another way has no arguments for it to read.
     */
    public static SubjectMainFragment newInstance(int specialId, int from) {
        SubjectMainFragment fragment = new SubjectMainFragment();
        Bundle args = new Bundle();
        args.putInt("special_id", specialId);
        args.putInt("entrance", from);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView subTitleView;

    @Override
    public void initParams() {
        Bundle bundle = getArguments();
        this.specialId = bundle.getInt("special_id");
        entrance = bundle.getInt("entrance");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_subject_page;
    }

    ViewPager viewPager;
    RelativeLayout headerLayout;

    /**
     * Stays 0 until initParams runs; it is the subject id used for the detail, collect and share
     * requests.
     */
    int specialId = 0;
    RelativeLayout tabContainer;
    SubjectPullScrollView scrollLayout;
    ImageView bannerBackground;
    ImageView collectIcon;
    ImageView shareIcon;
    ImageView backIcon;
    SubjectPagerAdapter pagerAdapter;

    TextView titleText;

    AutoScrollViewPager bannerPager;

    NewsSpecialBannerAdapter bannerAdapter;

    // 分类tab
    TabLayout tabLayout;

    LoadingView loadingView;

    // 头部是否已折叠
    private boolean collected = false;
    private View titleBackgroundView;
    private View rootContentView;
    private FrameLayout headerFrame;

    // 详情数据
    SubjectHomeModel homeModel;

    int screenWidth;
    int bannerHeight;

    int entrance;
    SubjectPagerAdapter.SelectedPositionProvider currentItemProvider;

    /**
     * Built on the first share click by the share listener and reused after that; onDestroy
     * dismisses it.
     */
    SubjectShareDialog shareDialog;

    @Override
    protected void setupViews(View view) {
        screenWidth = DensityUtil.getScreenWidth(getContext());
        // Keeps a 375:234 width-to-height ratio with integer division; for example a 1080 px wide
        // screen gives 1080 * 234 / 375 = 673 px.
        bannerHeight = screenWidth * 234 / 375;
        bannerBackground = view.findViewById(R.id.ivBannerBg);

        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.galleryHeader);
        viewPager = (ViewPager) view.findViewById(R.id.news_home_viewpager);
        headerLayout = (RelativeLayout) view.findViewById(R.id.rlHeader);

        scrollLayout = (SubjectPullScrollView) view.findViewById(R.id.news_home_scroll_layout);
        tabContainer = (RelativeLayout) view.findViewById(R.id.rl_news_home_sliding_tab);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);

        // Reads the ViewPager's current item each time it is asked, so the adapter always gets the
        // page the user is on now.
        currentItemProvider = new SubjectPagerAdapter.SelectedPositionProvider() {
            @Override
            public int getSelectedPosition() {
                return viewPager.getCurrentItem();
            }
        };
        rootContentView = view.findViewById(R.id.root_content_view);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        headerFrame = view.findViewById(R.id.fl_header);
    }

    /**
     * Sets the banner pager to 0 height when the model has no banners. The background image and
     * header frame always get the full banner height, so the header area keeps the same size
     * either way, and requestLayout on the scroll view applies the new sizes.
     */
    private void adjustHeaderLayout(SubjectHomeModel homeModel) {
        bannerPager.getLayoutParams().height = hasBanner(homeModel) ? bannerHeight : 0;
        bannerBackground.getLayoutParams().height = hasBanner(homeModel) ? bannerHeight : bannerHeight;
        headerFrame.getLayoutParams().height = bannerHeight;
        scrollLayout.requestLayout();
    }

    /**
     * A null list is ignored. The adapter is built only on the first call, with that first list;
     * later calls reuse it, only replace its click listener, and re-attach it to the pager with
     * the new list's size.
     */
    public void setBanners(List<NewsSpecialBannerModel> banners) {
        if (null == banners) {
            return;
        }
        if (null == bannerAdapter) {
            bannerAdapter = new NewsSpecialBannerAdapter(getContext(), banners, screenWidth, bannerHeight).setShowTitle(false);
        }
        bannerAdapter.setListener(new NewsSpecialBannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int index) {
                try {
                    EventLogger.getInstance().recordEvent(getContext(), "ckzt", EventLogger.CODE_EVENT_WITH_LABEL, "专题");
                    // The pager position is mapped through toRealPosition before the banner
                    // lookup, while the logged "zt-banner" label keeps the unmapped position.
                    int realIndex = bannerAdapter.toRealPosition(index);
                    EventLogger.getInstance().recordEvent(getContext(), "zt-banner", EventLogger.CODE_EVENT_WITH_LABEL, String.valueOf(index));
                    NewsSpecialBannerModel model = (NewsSpecialBannerModel) bannerAdapter.getBanner(realIndex);
                    if (!StringUtils.isEmpty(model.getRedirect_url())) {
                        // openUrl runs only when UiInterpreter reports the URL as opened; a false
                        // result returns without recording anything more. Banners with an empty
                        // redirect URL are only logged.
                        boolean openSuccess = UiInterpreter.getInstance().open(model.getRedirect_url());
                        if (!openSuccess) {
                            return;
                        }
                        openUrl(model.getRedirect_url(), -1, StatisticsAction.ACTION_CLICK.getAction());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        bannerPager.setAdapter(bannerAdapter, banners.size(), screenWidth, bannerHeight);
    }

    /**
     * Ignores empty URLs, then skips any specialId the recorder already reports as viewed under
     * the fixed -1 key, and marks the id before passing the URL, action, entrance and the fixed 11
     * on. Banner clicks all pass -1 as the id, so they share one record, while page changes pass
     * the banner's position plus one.
     */
    public void openUrl(String redictUrl, int specialId, int action) {
        if (StringUtils.isEmpty(redictUrl)) {
            return;
        }

        if (SubjectViewRecorder.getInstance().isViewed(-1, specialId)) {
            return;
        }
        SubjectViewRecorder.getInstance().markViewed(-1, specialId);
        SubjectViewRecorder.getInstance().openRedirectUrl(getContext(), redictUrl, specialId, action, 11, entrance);
    }

    @Override
    protected void bindData() {

        // The title bar is made transparent and given the custom subject layout first, because
        // every view looked up below comes from that layout.
        titleBarCommon.setBackgroundColor(getResources().getColor(R.color.trans_color));
        titleBarCommon.setCustomTitleBar(R.layout.layout_subject_title);


        titleText = titleBarCommon.findViewById(R.id.tvTitle);
        collectIcon = (ImageView) titleBarCommon.findViewById(R.id.imv_collect);

        backIcon = titleBarCommon.findViewById(R.id.imv_back);
        // Each icon gets its own listener class holding this fragment: back finishes the activity,
        // share opens the share dialog and collect requests a collect change.
        backIcon.setOnClickListener(new SubjectMainFragment$5(this));

        shareIcon = (ImageView) titleBarCommon.findViewById(R.id.imv_share);
        titleBackgroundView = titleBarCommon.findViewById(R.id.title_background_view);
        shareIcon.setOnClickListener(new SubjectMainFragment$6(this));
        collectIcon.setOnClickListener(new SubjectMainFragment$7(this));

        // The collect and share icons stay hidden until updateEmptyState shows them after a detail
        // response.
        setTitleBarIconsVisible(false);
    }

    /**
     * A collected subject always gets the selected icon; otherwise the folded-header flag chooses
     * between the two unselected styles. homeModel must be non-null when this runs.
     */
    private void updateCollectIcon() {
        if (homeModel.is_collect()) {
            SkinManager.getInstance().setSkin(collectIcon, R.drawable.subject_icon_col_sel);
            return;
        }
        if (collected) {
            SkinManager.getInstance().setSkin(collectIcon, R.drawable.subject_icon_col_b);
        } else {
            SkinManager.getInstance().setSkin(collectIcon, R.drawable.subject_icon_col);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden icons keep their space in the title bar layout.
     */
    private void setTitleBarIconsVisible(boolean visible) {
        if (visible) {
            collectIcon.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            collectIcon.setVisibility(View.INVISIBLE);
            shareIcon.setVisibility(View.INVISIBLE);
        }
    }

    protected void refreshSkin() {
        SkinManager.getInstance().setSkinBackground(titleBarCommon, R.drawable.apk_all_white);
        SkinManager.getInstance().setSkinTextColor(titleText, R.color.black_a);
        SkinManager.getInstance().setSkin((ImageView) titleBarCommon.findViewById(R.id.imv_back), R.drawable.back_layout_black);
    }

    /**
     * On success the collect flag is set by event type (cancel clears it, any other type sets it),
     * the icon is refreshed and the toast shows the server's data.msg. On failure it shows the
     * error message, and a null httpResult is ignored. homeModel must already be loaded.
     */
    public void onEventMainThread(NewsSubjectCollectEvent event) {
        if (null != event.httpResult) {
            if (event.httpResult.isSuccess()) {//成功
                if (event.type == NewsSubjectCollectEvent.TYPE_CANCEL_COLLECT) {
                    homeModel.setIs_collect(false);
                } else {
                    homeModel.setIs_collect(true);
                }
                updateCollectIcon();
                String result = "";
                if (event.httpResult.getResult() != null) {
                    JSONObject jso = null;
                    try {
                        // The result is parsed from its toString(); a JSONException leaves jso
                        // null, and a missing "data" object leaves result empty, so the toast text
                        // is then an empty string.
                        jso = new JSONObject(event.httpResult.getResult().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jso != null) {
                        JSONObject jsonO = jso.optJSONObject("data");
                        if (null != jsonO) {
                            result = jsonO.optString("msg");
                        }

                    }
                }
                ToastUtils.show(getActivity(), result);
            } else {//失败
                ToastUtils.show(getActivity(), event.httpResult.getErrorMessage());
            }
        }
    }

    @Override
    protected void initListeners() {
        // Starts the detail request as soon as listeners are set up; this fragment takes in the
        // response in onEventMainThread(NewsSubjectEvent).
        requestSubjectDetail();
    }

    /**
     * Also called by the loading view's retry listener. The loading state is shown only when no
     * model is held, so a reload keeps the current content on screen.
     */
    final void requestSubjectDetail() {
        if (null == homeModel) {//没有数据的话才现实refresh
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        NewsSubjectHelper.getInstance().requestSubjectDetailDefault(specialId, "", "", "");
    }

    /**
     * The first call creates the adapter over the shared categories list, the two maps and the
     * position provider. Later calls pass the maps again and notify the adapter, relying on
     * bindHomeData having refilled the shared list first. Any exception is printed and swallowed,
     * which can leave the tabs partly built.
     */
    private void setupCategoryPager() {
        try {
            if (null == pagerAdapter) {
                pagerAdapter = new SubjectPagerAdapter(getContext(), getChildFragmentManager(), specialId, categories, pageLoadedFlags, pageRefreshCounts, currentItemProvider, entrance);
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.setCheckedStates(pageLoadedFlags);
                pagerAdapter.setPageStates(pageRefreshCounts);
                pagerAdapter.notifyDataSetChanged();
            }
            viewPager.setCurrentItem(currentPage);
            // The current page fragment is read only after a 500 ms delay and then set as the
            // scroll view's scrollable container; Handler() here uses the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollLayout.getScrollHelper().setCurrentScrollableContainer(pagerAdapter.getCurrentFragment());
                }
            }, 500);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views are
            // applied after it, one per tab.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); ++i) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        // Clicking the loading view re-requests the subject detail.
        loadingView.setOnClickListener(new SubjectMainFragment$9(this));
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Exposure is counted only while the banner is visible and populated; the
                // specialId passed is the banner's list index + 1, so the first banner is 1.
                if (bannerPager.getVisibility() == View.VISIBLE) {
                    if (bannerPager.getChildCount() > 0) {
                        EventLogger.getInstance().recordEvent(getContext(), "zt-cxbanner", EventLogger.CODE_EVENT_WITH_LABEL, String.valueOf(index));
                        int realIndex = bannerAdapter.toRealPosition(index);
                        NewsSpecialBannerModel model = (NewsSpecialBannerModel) bannerAdapter.getBanner(realIndex);
                        openUrl(model.getRedirect_url(), realIndex + 1, StatisticsAction.ACTION_EXPOSURE.getAction());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                if (pagerAdapter != null && pagerAdapter.createFragment(index) != null) {
                    pagerAdapter.updateSelection(index);
                    pagerAdapter.createFragment(index).bindListeners();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * False for a null model, a null banner list or an empty one.
     */
    boolean hasBanner(SubjectHomeModel homeModel) {
        return null != homeModel && homeModel.getBanner() != null && homeModel.getBanner().size() > 0;
    }

    /**
     * Does its work only when the content view uses RelativeLayout params. It removes the BELOW
     * rule from the content view, installs the scroll listener that drives the fold effect, resets
     * the title bar to its unfolded look and sets the scroll view's top offset to the title
     * height. It then brings the parent's first child to the front and binds the title text and
     * header sizes.
     */
    private void setupHeaderScroll(final SubjectHomeModel model) {
        ViewGroup.LayoutParams params = rootContentView.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
            model.getBanner();
            rlParams.addRule(RelativeLayout.BELOW, 0);
            final int titleHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.title_height);
            scrollLayout.setScrollListener(new SubjectPullScrollView.ScrollListener() {
                @Override
                public void onScroll(int position, int lastY) {
                    // factor is half the gap between the banner and title heights. Example:
                    // bannerHeight 673 and titleHeight 144 give (673 - 144) / 2 = 264; at position
                    // 132 the banner alpha is 1 - 132 * 0.7 / 264 = 0.65, and at position 396 the
                    // title background alpha is (396 - 264) / 264 = 0.5.
                    int factor = (bannerHeight - titleHeight) / 2;
                    if (position < factor) {
                        collected = false;
                        // 折叠过程
                        float alpha = position * 0.7f / factor;
                        bannerPager.setAlpha(1f - alpha);
                        titleBackgroundView.setAlpha(0);
                        titleBarCommon.getDividerView().setAlpha(0);
                        setTitleBarStyle(false);
                    } else {//折叠完成状态
                        collected = true;
                        setTitleBarStyle(true);
                        float alpha = (position - factor) * 1.0f / factor;
                        titleBackgroundView.setAlpha(alpha);
                        titleBarCommon.getDividerView().setAlpha(alpha);

                    }
                    // Runs on every scroll step so the collect icon follows the folded flag just
                    // set above.
                    updateCollectIcon();
                }
            });
            titleBackgroundView.setAlpha(0);
            titleBarCommon.getDividerView().setAlpha(0);
            setTitleBarStyle(false);
            bannerPager.setAlpha(1);
            scrollLayout.setTopOffset(titleHeight);
            if (rootContentView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) rootContentView.getParent();
                View title = parent.getChildAt(0);
                parent.bringChildToFront(title);
                parent.updateViewLayout(title, title.getLayoutParams());
            }
            updateCollectIcon();
            rootContentView.requestLayout();
            bindTitle(model);
            adjustHeaderLayout(model);
        }
    }

    /**
     * true is passed once the header has folded: it uses the black back and more icons and shows
     * the title text; false restores the default icons and hides the title text.
     */
    private void setTitleBarStyle(boolean isWhiteStyle) {
        if (isWhiteStyle) {
            SkinManager.getInstance().setSkin(backIcon, R.drawable.nav_btn_back_black);
            SkinManager.getInstance().setSkin(shareIcon, R.drawable.nav_btn_more_black);
            titleText.setVisibility(View.VISIBLE);
        } else {
            SkinManager.getInstance().setSkin(backIcon, R.drawable.nav_btn_back);
            SkinManager.getInstance().setSkin(shareIcon, R.drawable.nav_btn_more);
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * A missing special hides both header text views and leaves the title bar text as it was.
     */
    private void bindTitle(final SubjectHomeModel model) {
        setTextOrHide(titleView, model.getSpecial() == null ? null : model.getSpecial().getName());
        setTextOrHide(subTitleView, model.getSpecial() == null ? null : model.getSpecial().getDescription());
        if (null != model.getSpecial()) {
            titleText.setText(model.getSpecial().getName());
        }
    }

    private static void handleVoteResult(int entrance, int id, List<Integer> ids, Object object, final SubjectHomeModel model, final VoteView voteView, final TextView scoreView) {

    }

    private static void showVoteFailed(int entrance, int id, List<Integer> ids, Throwable throwable) {
        // Shows a fixed failure toast on the application context, so it needs no fragment or
        // activity.
        ToastUtils.show(AppContext.getApplication(), "投票失败");
    }

    private void bindExtraInfo(final SubjectHomeModel model) {

    }

    /**
     * Empty or null text hides the view instead of leaving a blank line.
     */
    private static void setTextOrHide(TextView textView, CharSequence data) {
        if (TextUtils.isEmpty(data)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(data);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void bindExtraDetail(final SubjectHomeModel homeModel) {

    }

    /**
     * A null model is ignored. With banners, the pager is shown and the background hidden, and
     * without banners the reverse. A null category list keeps the previous pages, while tabs are
     * shown only when there are at least two categories.
     */
    private void bindHomeData(SubjectHomeModel homeModel) {
        if (null == homeModel) {
            return;
        }
        if (homeModel.getBanner() != null && homeModel.getBanner().size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            bannerBackground.setVisibility(View.GONE);
            setBanners(homeModel.getBanner());
        } else {
            bannerPager.setVisibility(View.GONE);
            bannerBackground.setVisibility(View.VISIBLE);
        }
        setupHeaderScroll(homeModel);
        if (null != homeModel.getCategory()) {
            // Categories replace the ones already there, keeping the same list shared with the
            // adapter.
            categories.clear();
            categories.addAll(homeModel.getCategory());
            setupCategoryPager();
        }

        if (null == homeModel.getCategory() || homeModel.getCategory().size() <= 1) {
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed response keeps the previous homeModel and its content. A successful one replaces
     * homeModel, even with null, and binds it only when non-null. The empty state is updated
     * either way, and a response with code 13000405 then finishes the activity.
     */
    public void onEventMainThread(NewsSubjectEvent event) {
        // Events with a requestTag belong to other requesters, those with a classifyId to a tab.
        if (!StringUtils.isEmpty(event.requestTag) || !StringUtils.isEmpty(event.classifyId)) {
            return;
        }
        if (event.isSuccess) {
            homeModel = event.homeModel;
            if (null != event && event.homeModel != null) {
                bindHomeData(event.homeModel);
            }
        }
        updateEmptyState();
        if (event.code == 13000405) {
            getActivity().finish();
        }
    }

    /**
     * With no model, the loading view shows either no-network with the icons hidden or no-data
     * with the icons shown, depending on connectivity; with a model it is hidden. The scroll
     * layout is made visible in every case. Exceptions, such as a null activity after detaching,
     * are printed and swallowed.
     */
    private void updateEmptyState() {
        try {
            if (null == homeModel) {
                if (!NetworkUtils.isNetworkAvailable(getActivity().getApplication())) {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                    setTitleBarIconsVisible(false);
                } else {
                    loadingView.setContent(getActivity(), LoadingView.STATUS_NODATA, "没有更多数据啦~\n");
                    setTitleBarIconsVisible(true);
                }
                scrollLayout.setVisibility(View.VISIBLE);
            } else {
                loadingView.hide();
                scrollLayout.setVisibility(View.VISIBLE);
                setTitleBarIconsVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();// 停止滚动
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != bannerPager) {
            // Auto-scroll runs only while the fragment is resumed; onPause and onDestroy stop it.
            bannerPager.startAutoScroll();
        }

    }

    /**
     * Created with the fragment and released in onDestroy; the share result listener records share
     * successes against it.
     */
    StatisticsHelperFactory.SubjectMainStatisticsHelper statisticsHelper = StatisticsHelperFactory.create();

    @Override
    public void onDestroy() {
        // Statistics are released and the share dialog is dismissed before the base teardown.
        // Clearing the shared SubjectViewRecorder last resets the per-id record that openUrl
        // checks.
        StatisticsRecorder.getInstance().release(statisticsHelper);
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
        super.onDestroy();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
        SubjectViewRecorder.getInstance().clearAll();
    }
}
