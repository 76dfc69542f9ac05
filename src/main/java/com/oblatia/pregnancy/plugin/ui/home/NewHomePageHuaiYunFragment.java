/*
 * Shows one day of the pregnancy home page: a wave animation whose height follows the day
 * position, a header with date, countdown, baby size, tips and image, plus a card list and a
 * module list. Day state (position, range, todayPos and the baby values) comes either from the
 * fragment arguments in initView or from a CacheFragmentDataModel passed to applyIntentData.
 * initContentViews applies that state, refreshes the wave and lists, binds the header views and
 * then fills the header. Once initView has set isCached, each later applyIntentData call repaints
 * the existing views at once and also schedules a delayed refresh. The wave runs only while the
 * page is visible, and release tears down adapters, handler callbacks and the recycler
 * registration.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.event.CounterEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.helper.PregnancyAbTestHelper;
import com.oblatia.pregnancy.ybbhome.widget.WaveAnimation;
import com.oblatia.pregnancy.plugin.utils.DisplayUtils;
import com.oblatia.pregnancy.plugin.utils.PregnancyHomeDataUtil;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragmentDataModel;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

public class NewHomePageHuaiYunFragment extends NewBaseHomePageFragment {

    private TextView tipsText;

    /**
     * Looked up in rootView rather than the header view, so it may be null; updateDateText checks
     * for that.
     */
    private TextView dateText;
    /**
     * Set in initContentViews and possibly null, so every use checks it first.
     */
    private WaveAnimation waveAnimation;

    /**
     * 头部布局
     */
    private LoaderImageView babyStatusImage, babyStatusBgImage;
    private LinearLayout infoLayout;
    private TextView countDownText, countDownLabel, heightText, weightText, heightLabel;
    private RelativeLayout statusLayout;

    /**
     * Header values for the current day; babyImage is rebuilt from the pregnancy week in
     * applyIntentData.
     */
    private String babyHeight, babyWeight, babyTips, babyImage;
    /**
     * Drawable resource used as placeholder, failure and retry image when loading babyImage.
     */
    private int babyDefaultImage;

    @Override
    int getFragmentType() {
        return 1;
    }

    @Override
    void onReset() {

    }

    /**
     * The lifecycle overrides below only log the callback with the isCached flag, then defer to
     * the base class.
     */
    @Override
    public void onAttach(Activity activity) {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onAttach : isCacheed:" + isCached);
        super.onAttach(activity);
    }

    @Cost
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onCreate : isCacheed:" + isCached);
        super.onCreate(savedInstanceState);
    }

    @Cost
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onCreateView : isCacheed:" + isCached);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Cost
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onActivityCreated : isCacheed:" + isCached);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onStart : isCacheed:" + isCached);
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onResume : isCacheed:" + isCached);
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onPause : isCacheed:" + isCached);
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onStop : isCacheed:" + isCached);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onDestroy : isCacheed:" + isCached);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onDestroy : isCacheed:" + isCached);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> onDestroyView : isCacheed:" + isCached);
        // The wave is looked up again from rootView and stopped before the base class tears the
        // view down.
        if (rootView != null) {
            WaveAnimation waveAnimation = (WaveAnimation) rootView.findViewById(R.id.wave_animation);
            if (waveAnimation != null) {
                waveAnimation.stopWave();
            }
        }
        super.onDestroyView();
    }

    /**
     * Only called when not in cache mode; getArguments() must be non-null here. The keys are
     * case-sensitive and must match the caller's exactly, including "babyheight" in lower case.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        hasModeChanged = arguments.getBoolean("hasModeChanged");
        range = arguments.getInt("range");
        position = arguments.getInt("position");
        todayPos = arguments.getInt("current_pos");
        babyHeight = arguments.getString("babyheight");
        babyWeight = arguments.getString("babyWeight");
        babyTips = arguments.getString("babyTips");
        babyDefaultImage = arguments.getInt("babyDefaultImage");
        babyImage = arguments.getString("babyImage");
    }

    @Override
    @Cost
    protected void initView(View rootView) {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> initView:get isCacheModel:" + isCacheModel());
        if (!isCacheModel()) {
            loadArguments();
        }
        // Screen width minus two side-button widths, split into thirds; for example a 1080 px
        // screen with a 60 px dimension gives (1080 - 120) / 3 = 320.
        cardWidth = (DensityUtil.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.homefragment_next_prev_width) * 2) / 3;
        super.initView(rootView);
        if (isCacheModel()) {
            LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> initView:set isCacheed:" + isCached);
        }
        // From here on, applyIntentData treats the views as built and refreshes them directly.
        isCached = true;
    }

    /**
     * Reloads and restarts the wave, then refreshes the card and module lists from the base class.
     */
    private void refreshWave() {
        if (waveAnimation != null) {
            waveAnimation.reloadBitmaps();
            waveAnimation.startWave();
        }
        refreshCardList();
        refreshListView();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        refreshWave();
    }

    @Cost
    @Override
    View createHeaderView() {
        View headerLayout = SkinManager2.getInstance(mContext).getLayoutInflater().inflate(R.layout.new_cp_home_lv_huaiyun_header, null);
        return headerLayout;
    }

    @Cost
    @Override
    void initContentViews(View view) {
        // Order matters: the header views exist only after bindViews, so refreshHeaderInfo must
        // run after it.
        waveAnimation = (WaveAnimation) rootView.findViewById(R.id.wave_animation);
        fillWaveRadio();
        applyIntentData(cacheDataModel);
        refreshWave();
        bindViews(view);
        refreshHeaderInfo();
    }

    /**
     * Maps the day position onto the 280-day scale and clamps the ratio to 0.1 to 0.9. For
     * example, position 139 gives about 0.496, position 10 gives 0.036, raised to 0.1, and
     * position 270 gives 0.964, lowered to 0.9.
     */
    private void fillWaveRadio() {
        float radio = position / 280.0f;
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> fillWaveRadio radio=" + radio);
        if (radio > 0.9f) {
            radio = 0.9f;
        } else if (radio < 0.1f) {
            radio = 0.1f;
        }
        if (waveAnimation != null) {
            waveAnimation.setAmplitudeRatio(radio);
        }
    }

    /**
     * All three areas open the 3D baby page; the showList flag is passed but openBaby3D does not
     * read it.
     */
    private void bindClickListeners() {
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackWithBuilder(mContext, new EventTracker.UmEventBuilder("").addAttribute("clickType", ""));
                openBaby3D(false);
            }
        });
        tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackWithBuilder(mContext, new EventTracker.UmEventBuilder("").addAttribute("clickType", ""));
                EventTracker.trackEvent(mContext, "");
                openBaby3D(false);
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackWithBuilder(mContext, new EventTracker.UmEventBuilder("").addAttribute("clickType", ""));
                openBaby3D(true);
            }
        });
    }

    private void refreshHeaderInfo() {
        updateDateText(position);
        loadBabyImage(babyStatusImage, babyImage, babyStatusBgImage);
        // Days left until day 280 counting position as zero-based. Position 279 gives 0 and the
        // baby_pre label. Position 285 gives -6, which switches to the baby_not_born label and
        // shows 6 through Math.abs.
        int remain = 280 - (position + 1);
        if (remain < 0) {
            countDownLabel.setText(R.string.baby_not_born);
        } else {
            countDownLabel.setText(R.string.baby_pre);
        }
        // After day 145 the height label switches to the baby_height_title_foot string.
        if (position > 145) {
            heightLabel.setText(R.string.baby_height_title_foot);
        } else {
            heightLabel.setText(R.string.baby_height_title);
        }
        countDownText.setText(String.valueOf(Math.abs(remain)));
        heightText.setText(String.valueOf(babyHeight));
        weightText.setText(String.valueOf(babyWeight));
        DisplayUtils.setSizedText(tipsText, "", String.valueOf(babyTips));
    }

    /**
     * Overwrites only the displayed text with the per-day data; the babyHeight, babyWeight and
     * babyTips fields keep their values, so a later refreshHeaderInfo shows them again.
     */
    public void updateWenAnData(HomeDataHeadPregnancyWenAnDO entity) {
        heightText.setText(entity.getHeight());
        weightText.setText(entity.getWeight());
        DisplayUtils.setSizedText(tipsText, "", entity.getArticle());
    }

    /**
     * The parameters shadow the fields of the same names. The image is requested as a 75 dp
     * square, scaled to fit inside, with babyDefaultImage shown while loading or on error.
     */
    private void loadBabyImage(LoaderImageView babyStatusImage, String babyImage, LoaderImageView babyStatusBgImage) {
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.placeholderResId = babyDefaultImage;
        imageOptions.failureResId = babyDefaultImage;
        imageOptions.retryResId = babyDefaultImage;
        imageOptions.height = imageOptions.width = DensityUtil.dip2px(mContext, 75.0f);
        imageOptions.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        ImageLoader.getInstance().displayImage(mContext, babyStatusImage, babyImage, imageOptions, null);
        babyStatusBgImage.setBackgroundResource(R.drawable.ybb_home_yunqi_bubble);
    }

    private void openBaby3D(boolean showList) {
        // Passes the completed week count, for example position 83 gives (84) / 7 = 12, together
        // with the tips and the raw day position.
        HomeBaby3DActivity.toHomeBaby3DIntent(PregnancyHomeApp.getAppContext(), (position + 1) / 7, babyTips, position);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY3D);

    }

    private void bindViews(View view) {
        dateText = (TextView) rootView.findViewById(R.id.tvDate);
        infoLayout = (LinearLayout) view.findViewById(R.id.rlinfo);
        countDownText = (TextView) view.findViewById(R.id.tv_count_down);
        heightText = (TextView) view.findViewById(R.id.tv_baby_height);
        weightText = (TextView) view.findViewById(R.id.tv_baby_weight);
        tipsText = (TextView) view.findViewById(R.id.tv_baby_tips);
        heightLabel = (TextView) view.findViewById(R.id.tv_lbl_baby_height);
        countDownLabel = (TextView) view.findViewById(R.id.tv_lbl_count_down);
        babyStatusImage = (LoaderImageView) view.findViewById(R.id.iv_baby_statu);
        babyStatusBgImage = (LoaderImageView) view.findViewById(R.id.iv_baby_statu_bg);
        statusLayout = (RelativeLayout) view.findViewById(R.id.rl_baby_status);
        bindClickListeners();
    }

    /**
     * Shifts the Calendar returned by getYuChanQi by current - 279 days, so position 279 shows
     * that date itself and position 272 shows one week earlier. add changes that Calendar in
     * place.
     */
    private void updateDateText(int current) {
        if (dateText != null) {
            Calendar calendar = mHomeFragmentController.getYuChanQi();
            calendar.add(Calendar.DAY_OF_YEAR, current - 279);
            // Calendar months are zero-based, hence the + 1. DAY_OF_WEEK runs 1 (Sunday) to 7, so
            // subtracting 1 indexes the seven-entry day_of_week array.
            dateText.setText(PregnancyHomeApp.getAppContext().getString(R.string.month_day_week_format, calendar.get(Calendar.MONTH) + 1, calendar
                .get(Calendar.DAY_OF_MONTH), PregnancyHomeApp.getAppContext().getResources().getStringArray(R.array.day_of_week)[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
        }
    }

    @Cost
    @Override
    protected void refreshCard(boolean clearData) {
        // Skips work when there is no view yet or no data to show. Otherwise it fills cardModel
        // with the title and position for this day before asking the controller to load.
        if (rootView == null) {
            return;
        }
        if (isDataEmpty()) {
            return;
        }
        cardModel.setTag(-1);
        cardModel.setInfo(getDayTitle(position));
        cardModel.setPosition(position);
        mHomeFragmentController.loadHomeData(mContext, 1, cardModel, 4, clearData);
        super.refreshCard(clearData);
    }

    @Override
    protected void onItemChanged(int position) {
    }

    @Override
    void onDayDataLoaded(HomeFragmentController.HomeRefreshEvent event) {
        // Events carry the position they were requested for; events for other days are ignored so
        // a page never shows another day's text.
        if (event != null && event.wenAnDO != null && position == event.param.getPosition()) {
            updateWenAnData(event.wenAnDO);

        }
    }

    /**
     * Points the adapter at this day and clears the modules already counted as exposed, so
     * exposure is tracked again for the newly selected page. It then reports the sign-in and 3D
     * modules as exposed.
     */
    @Override
    void onPageSelected() {
        if (homeAdapter != null) {
            homeAdapter.setPregnancyDays(position);
            homeAdapter.getController().clearExposedModules();
            homeAdapter.changeToMotherMode();
        }
        mHomeFragmentController.exposeModule(PregnancyHomeStatisticsController.HomeModule.HOME_SIGN_IN);
        mHomeFragmentController.exposeModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY3D);
    }

    @Override
    protected String getDayTitle(int day) {
        Calendar calendar = getDayCalendar(day);
        return mHomeFragmentController.formatDayTitle(range, calendar, day == todayPos);
    }

    /**
     * Offsets the Calendar from getYuChanQi by day - range days; with range 279, day 279 gives
     * offset 0 and day 272 gives seven days earlier.
     */
    public Calendar getDayCalendar(int day) {
        int currentOffset = day - range;
        Calendar calendar = mHomeFragmentController.getYuChanQi();
        calendar.add(Calendar.DAY_OF_YEAR, currentOffset);
        return calendar;
    }

    /**
     * Runs only when the adapter exists: it forwards the event position to the adapter, then
     * reloads the card with clearData true.
     */
    @Cost
    public void onEventMainThread(CounterEvent event) {
        LogUtil.debug("===> M: getHomeData ===>" + getClass().getSimpleName() + "===> HomeModuleHandleEvent");
        if (homeAdapter != null) {
            homeAdapter.handleModuleEvent(event.position);
            refreshCard(true);
        }
    }

    @Override
    protected HomeRecyclerViewAdapter createCardAdapter() {
        List datas;
        // Uses the shared cached card list only when caching is enabled, the cache flag is set and
        // the list is non-empty; otherwise it builds the list for this position.
        if (PregnancyAbTestHelper.isCacheHomeDataDisabled() || !PregnancyHomeDataUtil.hasCachedData || PregnancyHomeDataUtil.cachedCardList == null || PregnancyHomeDataUtil.cachedCardList.size() <= 0) {
            datas = mHomeFragmentController.getHomeFragmentManager().getContentList(true, position);
        } else {
            datas = PregnancyHomeDataUtil.cachedCardList;
        }
        // The static cache is cleared in both branches, so at most one adapter takes it and later
        // fragments load their own lists.
        PregnancyHomeDataUtil.cachedCardList = null;
        return new HomeRecyclerViewAdapter(mContext, datas, mHomeFragmentController);
    }

    @Override
    protected HomeModuleRecyclerViewAdapter createRecyclerAdapter() {
        List<IHomeData> datas;
        // Same rule as the card list, applied to the shared cached module list.
        if (PregnancyAbTestHelper.isCacheHomeDataDisabled() || !PregnancyHomeDataUtil.hasCachedData || PregnancyHomeDataUtil.cachedModuleList == null || PregnancyHomeDataUtil.cachedModuleList.size() <= 0) {
            datas = mHomeFragmentController.getHomeFragmentManager().getHomeItems(true, position);
        } else {
            datas = PregnancyHomeDataUtil.cachedModuleList;
        }
        // Cleared as well, so the cached module list is used at most once.
        PregnancyHomeDataUtil.cachedModuleList = null;
        return new HomeModuleRecyclerViewAdapter(mContext, datas);
    }

    @Override
    protected void pauseWave() {
        if (waveAnimation != null) {
            waveAnimation.stopWave();
        }
    }

    @Override
    protected void startWave() {
        if (waveAnimation != null) {
            waveAnimation.startWave();
        }
    }

    /**
     * The wave runs only while the page is shown to the user and stops when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> setUserVisibleHint :isVisibleToUser=" + isVisibleToUser + " | isCacheed:" + isCached);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startWave();
        } else {
            pauseWave();
        }
    }

    /**
     * A null model is logged and otherwise ignored. A non-null model replaces the day state read
     * by fillWaveRadio, refreshHeaderInfo and getDayTitle.
     */
    @Override
    public void applyIntentData(CacheFragmentDataModel model) {
        LogUtil.debug("===> M: CacheFragment ===>" + getClass().getSimpleName() + "#" + hashCode() + " ===> setIntentData:" + (model == null ? 0 : model.getPosition()) + " | isCacheed:" + isCached);
        if (model != null) {
            position = model.getPosition();
            todayPos = model.getTodayPos();
            range = model.getRange();
            babyHeight = model.getBabyheight();
            babyWeight = model.getBabyWeight();
            babyTips = model.getBabyTips();
            babyDefaultImage = model.getBabyDefaultImage();
            // pregnancy week, the image set ends at week 40
            int week = ((position + 1) / 7) + 1;
            babyImage = StringUtils.concat("http://cdn.example/baby-home/sin_", week > 40 ? 40 : week, ".png");
            // Only after initView has finished. The views already exist, so the wave ratio, header
            // and subviews are repainted now, and refreshDelayed runs again after 500 ms on
            // contentView.
            if (isCached) {
                if (contentView != null) {
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDelayed();
                        }
                    }, 500);
                }
                fillWaveRadio();
                refreshHeaderInfo();
                updateSubviews();
            }
        }
    }

    /**
     * Clears the adapter's type adapters and drops every pending handler callback and message. It
     * also marks the refresher destroyed before dropping it, so work still holding it can check
     * that flag.
     */
    @Override
    public void release() {
        if (homeAdapter != null) {
            homeAdapter.releaseTypeAdapters();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (pageRefresher != null) {
            pageRefresher.setIsDestoryed(true);
        }
        if (recyclerView != null) {
            // The registration is identified by the page id together with this fragment's
            // hashCode.
            CRController.getInstance().removePageRefreshRecyclerView(CR_ID.PREGNANCY_HOME.value(), hashCode(), recyclerView);
        }
        pageRefresher = null;
        // The card adapter is destroyed last, after the recycler view has been unregistered.
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
