/*
 * Drives the immersive home page header: a ViewPager of position-indexed pages kept in step with a
 * horizontal tab strip, plus a date line, a daily tip and a video image. Creation arguments supply
 * the range and the starting and pending positions before the base class initialises. The header
 * hook then wires the pager, the strip and the click listeners. Pager swipes, strip touches and
 * tab clicks each update the other view, and tabTouching stops the pager listener from echoing
 * selections the strip is already driving. Pull-to-refresh fills requestParam from currentPosition
 * and asks the controller for home data, and onHeaderEvent writes the result into the header and
 * the pager adapter.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.huaiyun;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.bean.FragmentVisibleEvent;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.event.OffsetEvent;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.HuaiYunPagerAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.OnTabClickListener;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.PlaceholderViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.BaseImmersiveHomePageFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.ImmersiveCircleRVAdapter;
import com.oblatia.pregnancy.ybbhome.widget.im.HRecyclerView;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager;
import com.oblatia.pregnancy.ybbtools.utils.AudioCacheUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ImmersiveHomePageHuaiYunFragment extends BaseImmersiveHomePageFragment {
    /**
     * Package-private so MotherTipsClickListener can read the current item. It is only set by
     * scrollToNewsTag, which is why isSpecialPosition checks it for null.
     */
    ViewPager pager;
    /**
     * Created with periodCount pages. onHeaderEvent updates one page's head data through it, and
     * MotherTipsClickListener ignores clicks while it is null.
     */
    HuaiYunPagerAdapter adapter;
    private LoaderImageView videoImage;
    private ImageOptions imageOptions;
    /**
     * Read by MotherTipsClickListener, which forwards its current text to the next screen.
     */
    TextView motherTipsText;
    private View motherTipsLayout;
    private TextView dateText;
    /**
     * Tips are loaded from assets and indexed by page position. A list shorter than the range is
     * allowed; onScrollStateTick then leaves the text unchanged.
     */
    private ArrayList<String> motherTips = new ArrayList<>();
    /**
     * Set by a touch on the tab strip and cleared by a strip selection, a pager drag or any
     * scrollHRecyclerTo call. While it is true, the pager listener ignores onPageSelected.
     */
    private boolean tabTouching = false;

    @Override
    protected boolean isTopTabVisible() {
        return true;
    }

    @Override
    protected boolean isWalletEnabled() {
        return true;
    }

    @Override
    protected void onPageShown() {

    }

    @Override
    protected void onPageHidden() {

    }

    @Override
    protected void initView(View view) {
        // Image options are built first, then the arguments and tips are loaded, both before the
        // base initialisation. Afterwards the tip for the starting position is shown, but only if
        // the header text view already exists.
        scheduleInitialLoads();
        loadWalletPositions();
        super.initView(view);

        onScrollStateTick(currentPosition);
    }

    private void loadWalletPositions() {
        // Cleared first so that a repeated call does not append the asset list twice.
        motherTips.clear();
        AudioCacheUtil.loadListFromAssets(PregnancyHomeApp.getContext(), "ybb_pregnancy_mode_mother_tips", motherTips);

        Bundle arguments = getArguments();
        // Requires creation arguments. A missing key reads as false or 0.
        isHidden = arguments.getBoolean("hasModeChanged");
        periodCount = arguments.getInt("range");
        currentPosition = arguments.getInt("position");
        pendingPosition = arguments.getInt("current_pos");
        // loadCount keeps the raw current_pos value; only the two position fields are wrapped.
        loadCount = pendingPosition;
        // With range 280 and position 300, currentPosition becomes 20. range must be non-zero, or
        // the modulo throws ArithmeticException.
        currentPosition = currentPosition % periodCount;
        pendingPosition = pendingPosition % periodCount;
        // Screen width minus two prev/next widths, split into three. A 1080 px screen with 60 px
        // widths gives (1080 - 120) / 3 = 320.
        requestTag = (DensityUtil.getScreenWidth(getActivity()) - PregnancyHomeApp.getContext().getResources().getDimensionPixelSize(R.dimen.homefragment_next_prev_width) * 2) / 3;
    }

    @Override
    protected boolean isSpecialPosition(int position) {
        // The position is recorded even when there is no pager. Returns true only when the pager
        // existed and was moved without animation.
        currentPosition = position;
        if (pager != null) {
            pager.setCurrentItem(currentPosition, false);
            return true;
        }
        return false;
    }

    @Override
    protected void onDataRefreshed() {

    }

    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
        unregisterObserver();
    }

    @Override
    protected PlaceholderViewHolder createHeaderAdapter() {
        return new PlaceholderViewHolder(SkinManager2.from(getActivity()).getLayoutInflater().inflate(R.layout.ybb_cp_home_lv_huaiyun_header_immersive, null));
    }

    @Override
    protected void onHeaderViewCreated(View header) {
        setVisibleToUser(true);
        dateText = (TextView) headerView.findViewById(R.id.tvDate);
        // emptyView is the today view; getTabData attaches TodayClickListener to it, so it must be
        // looked up before that call.
        emptyView = headerView.findViewById(R.id.to_today_period);
        videoImage = (LoaderImageView) headerView.findViewById(R.id.iv_mother_video);
        motherTipsLayout = headerView.findViewById(R.id.llMotherTips);
        motherTipsText = (TextView) headerView.findViewById(R.id.tv_mother_tips);
        scrollToNewsTag(header);
        updateNewsTagOffset(header);
        unregisterObserver();
        getTabData();
    }

    private void getTabData() {
        // Both listeners hold this fragment and route their clicks through the AspectJ click
        // advice.
        motherTipsLayout.setOnClickListener(new MotherTipsClickListener(this));
        emptyView.setOnClickListener(new TodayClickListener(this));
    }

    private void scrollToNewsTag(View header) {
        pager = (ViewPager) header.findViewById(R.id.headViewPager);
        adapter = new HuaiYunPagerAdapter(getActivity(), getChildFragmentManager(), periodCount);
        // Keeps three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // lastPage starts at 0, so a first selection of page 0 does not count as a change.
            int lastPage;
            private boolean resumeAutoPlay = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selections made while the strip is being touched are left to the strip's own
                // listener.
                if (tabTouching) {
                    return;
                }
                // Only a real page change re-sends the handler message for the new page and
                // refreshes the date line. The strip is synced on every selection.
                if (lastPage != position) {
                    lastPage = position;
                    sendHandlerMessage(lastPage, 500);
                    toRealPosition(lastPage);
                }
                scrollHRecyclerTo(position, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // A drag cancels any pending handler message but remembers whether one was
                // pending. Once the pager is idle again, the message is re-sent for lastPage and
                // the flag is reset.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    tabTouching = false;
                    resumeAutoPlay = weakHandler != null && weakHandler.pending;
                    cancelHandlerMessages();
                } else if (state == ViewPager.SCROLL_STATE_IDLE && resumeAutoPlay) {
                    sendHandlerMessage(lastPage, 500);
                    resumeAutoPlay = false;
                }
            }
        });
    }

    @Override
    protected void onItemAnimated(int position) {
        // Moves the pager without animation, then refreshes the date line and the tip for the
        // animated position.
        selectPage(position, false);
        toRealPosition(position);
        onScrollStateTick(position);
    }

    private void onScrollStateTick(int position) {
        // Guards against a missing header text view and against positions past the end of the tip
        // list.
        if (motherTipsText != null && motherTips.size() > position)
            motherTipsText.setText(motherTips.get(position));
    }


    @Override
    public void scrollHRecyclerTo(int position, long delayTime) {
        // Any programmatic strip scroll ends the touch state, so the next pager selection is
        // handled again.
        tabTouching = false;
        super.scrollHRecyclerTo(position, delayTime);
    }

    private void updateNewsTagOffset(View header) {
        hRecyclerView = (HRecyclerView) header.findViewById(R.id.crv_tab);
        hRecyclerView.setHasFixedSize(true);
        hRecyclerView.setOnPageChangeListener(new HRecyclerView.OnTabTouchListener() {
            @Override
            public void onPageSelected(int position) {
                // Acts only on a user-driven strip selection that differs from currentPosition.
                // Clearing tabTouching before selectPageIfChanged lets the resulting pager
                // selection sync normally.
                if (currentPosition != position && tabTouching) {
                    EventTracker.trackEvent(getActivity(), "");
                    tabTouching = false;
                    selectPageIfChanged(position, false);
                }
            }

            @Override
            public void onTouch(MotionEvent event) {
                super.onTouch(event);
                // Set after the base handling, so later strip selections count as user-driven.
                tabTouching = true;
            }
        });
        hRecyclerView.setAdapter(new ImmersiveCircleRVAdapter(getActivity(), periodCount, mHomeFragmentController, new OnTabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                // A click on the selected tab is ignored. Otherwise the position is stored first,
                // so both the strip scroll and the page selection use it.
                if (currentPosition == position) return;
                currentPosition = position;
                scrollHRecyclerTo(position, 0);
                selectPageIfChanged(position, false);
            }
        }));
        // Initial strip scroll to the starting position, with delay 1000.
        scrollHRecyclerTo(currentPosition, 1000);
        hRecyclerView.setBackgroundColor(PregnancyHomeApp.getContext().getResources().getColor(R.color.transparent));
    }

    private void toRealPosition(int position) {
        if (dateText != null) {
            // Turns the position into a date by shifting the getYuChanQi calendar by position -
            // 279 days. Position 279 shows that calendar's own date, and 272 shows the date a week
            // earlier.
            Calendar yuChanQi = mHomeFragmentController.getYuChanQi();
            yuChanQi.add(Calendar.DAY_OF_YEAR, position - 279);
            // Calendar.MONTH is zero-based, hence + 1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
            // subtracting 1 indexes the day_of_week array from 0.
            dateText.setText(PregnancyHomeApp.getContext().getString(R.string.month_day_week_format, (yuChanQi.get(Calendar.MONTH) + 1), yuChanQi.get(Calendar.DAY_OF_MONTH), PregnancyHomeApp.getContext().getResources().getStringArray(R.array.day_of_week)[yuChanQi.get(Calendar.DAY_OF_WEEK) - 1]));
        }
    }

    @Override
    protected void onAdsLoaded(HashMap<Integer, List<CRModel>> ads) {
        super.onAdsLoaded(ads);
    }

    @Override
    @Cost
    protected void refreshAfterPull(boolean isLockData) {
        // Stops any playing QAAudioPlayerManager audio before reloading.
        if (QAAudioPlayerManager.getInstance().isPlaying()) {
            QAAudioPlayerManager.getInstance().stop();
        }
        // Must run first, because it writes info and position into requestParam, which is then
        // handed to the controller and to the request.
        registerObserver();
        mHomeFragmentController.setRequestParam(requestParam);
        mHomeFragmentController.requestHomeData(getActivity(), 1, requestParam
                , 4, isLockData);
        super.refreshAfterPull(isLockData);
    }

    protected void registerObserver() {
        // diffDays is measured from the range end, so currentPosition 100 with periodCount 280
        // moves the calendar back 180 days. The third argument is true only when the shown
        // position is the pending one.
        int diffDays = currentPosition - periodCount;
        String info;
        Calendar c = mHomeFragmentController.getYuChanQi();
        c.add(Calendar.DAY_OF_YEAR, diffDays);
        info = mHomeFragmentController.buildRequestInfo(periodCount, c, currentPosition == pendingPosition, true);
        requestParam.setInfo(info);
        requestParam.setPosition(currentPosition);
    }

    @Override
    @Cost
    protected void onHeaderEvent(HomeDataLoadEvent event) {
        // Needs the pregnancyWenAn payload, a pager adapter and the event's request params. The
        // adapter updates the page at the position carried by those params. The date line is
        // refreshed even when the event is skipped.
        if (event.pregnancyWenAn != null && adapter != null && event.requestParam != null) {

            ImageLoader.getInstance().displayImage(getActivity(), videoImage, event.pregnancyWenAn.getVideo_image(), imageOptions, null);
            motherTipsText.setText(event.pregnancyWenAn.getMom_article());

            adapter.updateHeadData(event.requestParam.getPosition(), event.pregnancyWenAn);
        }

        toRealPosition(currentPosition);
    }

    public void onEventMainThread(OffsetEvent event) {
        // removeByEvent returns a negative index when nothing matched; only a real index removes a
        // news item.
        int index = newsAdapter.getVoteAdapter().removeByEvent(event);
        if (index >= 0)
            removeNewsItem(index);
    }

    private void scheduleInitialLoads() {
        // Builds the options onHeaderEvent uses to load the video image, which is why it runs at
        // the start of initView.
        imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_f;
        imageOptions.height = R.color.black_f;
        imageOptions.loadingResId = R.color.black_f;
        imageOptions.errorResId = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 115.0F);
        imageOptions.placeholderResId = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 75.0F);
        imageOptions.fadeDuration = 4;
    }

    private void unregisterObserver() {
    }

    @Override
    public void onEventMainThread(FragmentVisibleEvent event) {
        super.onEventMainThread(event);
        // After the base handling, re-syncs the strip to currentPosition with delay 500.
        scrollHRecyclerTo(currentPosition, 500);
    }

    @Override
    public void jumpToDays(int position) {
        // Animated move. pager is only set by scrollToNewsTag.
        pager.setCurrentItem(position);
    }
}
