/*
 * Drives a home page whose header pairs a ViewPager of day pages with a horizontal tab list
 * (HRecyclerView), both indexed by the same position in 0..periodCount-1. Fragment arguments set
 * periodCount, currentPosition and pendingPosition in initView. Tab touches, tab clicks, pager
 * swipes and item animations then move both widgets and refresh the date line and the mother tip
 * for that position. The shared userDragging flag lets a touch on the tab list claim the next tab
 * selection, and pager selections are ignored while it is set. refreshAfterPull builds
 * requestParam from the current position before asking the controller for data, and onHeaderEvent
 * writes the reply into the header.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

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
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.event.OffsetEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.PlaceholderViewHolder;
import com.oblatia.pregnancy.ybbhome.widget.WaveAnimation;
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

public class HomePageHuaiYunFragment extends BaseHomePageFragment {

    TextView motherTipsView;
    private ArrayList<String> motherTips = new ArrayList<>();//母婴提示
    private TextView dateView;//日期
    ViewPager headPager;
    HuaiYunPagerAdapter headAdapter;

    private ImageOptions imageOptions;
    private LoaderImageView videoImageView;//视频封面封面
    private WaveAnimation waveAnimation;
    private View motherTipsLayout;
    /**
     * Set by a touch on the tab list; cleared by scrollHRecyclerTo, by the start of a pager drag
     * or by a handled tab selection. While it is set, pager selections are ignored.
     */
    private boolean userDragging = false;

    @Override
    protected boolean isTopTabVisible() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // Image options and arguments are read before the base setup. onScrollStateTick runs after
        // it and sets the tip only if motherTipsView has been found by then.
        scheduleInitialLoads();
        loadWalletPositions();
        super.initView(view);
        onScrollStateTick(currentPosition);
    }

    private void loadWalletPositions() {
        // The list is cleared before loading so that repeated calls don't append a second copy.
        // Tips are indexed by position.
        motherTips.clear();
        AudioCacheUtil.loadListFromAssets(PregnancyHomeApp.getContext(), "ybb_pregnancy_mode_mother_tips",
                motherTips);
        // Expects the fragment to have arguments. "range" must be non-zero because both positions
        // are reduced modulo it below.
        Bundle bundle = getArguments();
        isHidden = bundle.getBoolean("hasModeChanged");
        periodCount = bundle.getInt("range");
        currentPosition = bundle.getInt("position");
        pendingPosition = bundle.getInt("current_pos");
        // loadCount keeps the raw "current_pos" value, taken before the modulo below.
        loadCount = pendingPosition;

        // Wraps both positions into the period; for example, position 300 with a range of 280
        // becomes 20.
        currentPosition = currentPosition % periodCount;
        pendingPosition = pendingPosition % periodCount;
        int pLeftRight = PregnancyHomeApp.getContext().getResources()
                .getDimensionPixelSize(R.dimen.homefragment_next_prev_width);
        // Splits the screen width left after the two side margins into thirds; a 1080 px screen
        // with 60 px margins gives (1080 - 120) / 3 = 320.
        requestTag = (DensityUtil.getScreenWidth(getActivity()) - pLeftRight * 2) / 3;
    }

    @Override
    protected boolean isSpecialPosition(int position) {
        // The position is stored even when the pager is absent. True is returned only when the
        // pager exists and has been moved there without animation.
        currentPosition = position;
        if (headPager != null) {
            headPager.setCurrentItem(currentPosition, false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
        // Applies the wave paint colour and images again after the base refresh.
        unregisterObserver();
    }

    private void unregisterObserver() {
        if (waveAnimation != null) {
            waveAnimation.setPaintColor(R.color.yq_red_l);
            waveAnimation.setWaveImages(R.drawable.all_wave_c_01, R.drawable.all_wave_c_02,
                    R.drawable.all_wave_c_03);
        }
    }

    @Override
    protected PlaceholderViewHolder createHeaderAdapter() {
        View v = SkinManager2.from(activity).getLayoutInflater()
                .inflate(R.layout.ybb_cp_home_lv_huaiyun_header, null);
        return new PlaceholderViewHolder(v);
    }

    @Override
    protected void onHeaderViewCreated(View view) {
        // The wave, date, today, video and tip views are looked up in headerView, while the pager
        // and tab list come from the view argument. The click listeners are attached last because
        // they need motherTipsLayout and emptyView to have been found above.
        waveAnimation = (WaveAnimation) headerView.findViewById(R.id.wave_animation);
        waveAnimation.setAmplitudeRatio(0.62f);
        setVisibleToUser(true);
        dateView = (TextView) headerView.findViewById(R.id.tvDate);
        emptyView = headerView.findViewById(R.id.to_today_period);
        videoImageView = (LoaderImageView) headerView.findViewById(R.id.iv_mother_video);
        motherTipsLayout = headerView.findViewById(R.id.llMotherTips);
        motherTipsView = (TextView) headerView.findViewById(R.id.tv_mother_tips);
        scrollToNewsTag(view);
        updateNewsTagOffset(view);
        unregisterObserver();
        getTabData();
    }

    // 设置点击事件
    private void getTabData() {
        motherTipsLayout.setOnClickListener(new MotherTipsClickListener(this));
        emptyView.setOnClickListener(new TodayClickListener(this));
    }

    // 初始化头部ViewPager
    private void scrollToNewsTag(View view) {
        headPager = (ViewPager) view.findViewById(R.id.headViewPager);
        headAdapter = new HuaiYunPagerAdapter(getActivity(), getChildFragmentManager(), periodCount);
        // Keeps three pages on each side of the current one alive, so nearby day pages aren't
        // rebuilt on every swipe.
        headPager.setOffscreenPageLimit(3);
        headPager.setAdapter(headAdapter);
        headPager.setCurrentItem(currentPosition);
        headPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // The last page handled by onPageSelected; it is used to skip repeated selections and
            // to resend a delayed message after a drag.
            int lastPage;
            private boolean pendingScroll = false;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A selection made while the tab list is being touched is left to the tab list's
                // own listener.
                if (userDragging) {
                    return;
                }
                // The delayed message and the date line change only when the page really changed,
                // but the tab list is re-centred on every selection.
                if (lastPage != position) {
                    lastPage = position;
                    sendHandlerMessage(lastPage, 500L);
                    toRealPosition(lastPage);
                }
                scrollHRecyclerTo(position, 0L);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // When a drag starts, the listener records whether weakHandler had a pending
                // message and calls cancelHandlerMessages. Once the pager settles to idle, the
                // message for lastPage is sent again if one was pending.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    userDragging = false;
                    pendingScroll = weakHandler == null ? false : weakHandler.pending;
                    cancelHandlerMessages();
                } else if (state == ViewPager.SCROLL_STATE_IDLE && pendingScroll) {
                    sendHandlerMessage(lastPage, 500L);
                    pendingScroll = false;
                }
            }

        });

    }

    @Override
    protected void onItemAnimated(int position) {
        // Moves the pager first, then refreshes the date line and the tip for the same position.
        selectPage(position, false);
        toRealPosition(position);
        onScrollStateTick(position);
    }

    private void onScrollStateTick(int position) {
        // Only positions inside the loaded tips are shown. With 280 tips, position 279 is set and
        // position 280 is skipped, which leaves the previous text in place.
        if (motherTipsView != null && motherTips.size() > position) {
            motherTipsView.setText(motherTips.get(position));
        }
    }

    /**
     * tab滚动至某个位置
     *
     * @param position
     */
    @Override
    public void scrollHRecyclerTo(int position, long delay) {
        // Clearing the flag here means that any programmatic scroll also ends a pending tab-list
        // touch.
        userDragging = false;
        super.scrollHRecyclerTo(position, delay);
    }

    /**
     * 初始化顶部tab列表
     */
    private void updateNewsTagOffset(View view) {
        hRecyclerView = (HRecyclerView) view.findViewById(R.id.crv_tab);
        hRecyclerView.setHasFixedSize(true);
        // A tab selection is acted on only after a touch on the list and only when it differs from
        // currentPosition. The flag is then cleared, so one touch yields one page change.
        hRecyclerView.setOnPageChangeListener(new HRecyclerView.OnTabTouchListener() {
            @Override
            public void onPageSelected(int pos) {
                if (currentPosition != pos && userDragging) {
                    EventTracker.trackEvent(getActivity(), "");
                    userDragging = false;
                    selectPageIfChanged(pos, false);
                }
            }

            @Override
            public void onTouch(MotionEvent e) {
                super.onTouch(e);
                userDragging = true;
            }
        });
        hRecyclerView.setAdapter(new HeaderTabAdapter(getActivity(), periodCount,
                mHomeFragmentController, new OnTabClickListener() {
            @Override
            public void onTabClick(View view, int p) {
                // Clicking the tab that is already selected does nothing. Otherwise
                // currentPosition is set before the scroll and the page change, so both use the
                // new value.
                if (currentPosition == p) {
                    return;
                }
                currentPosition = p;
                scrollHRecyclerTo(p, 0L);
                selectPageIfChanged(p, false);
            }
        }));
        // Centres the list on the starting position after a 1000 ms delay.
        scrollHRecyclerTo(currentPosition, 1000L);
        hRecyclerView.setBackgroundColor(PregnancyHomeApp.getContext().getResources()
                .getColor(R.color.transparent));
    }

    @Override
    protected void onPageHidden() {
        // The wave animation runs only while the page is shown.
        if (waveAnimation != null) {
            waveAnimation.stopWave();
        }
    }

    @Override
    protected void onPageShown() {
        if (waveAnimation != null) {
            waveAnimation.startWave();
        }
    }

    @Override
    protected void onDataRefreshed() {

    }

    private void toRealPosition(int position) {
        if (dateView != null) {
            // Shifts the calendar from getYuChanQi by position - 279 days. Position 272 gives the
            // date seven days before it, and position 279 gives the same date.
            Calendar calendar = mHomeFragmentController.getYuChanQi();
            calendar.add(Calendar.DAY_OF_YEAR, position - 279);
            // Calendar.MONTH counts from 0, so 1 is added. DAY_OF_WEEK runs from 1 to 7, so 1 is
            // subtracted to index the day_of_week array.
            dateView.setText(PregnancyHomeApp.getContext().getString(R.string.month_day_week_format,
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    PregnancyHomeApp.getContext().getResources().getStringArray(R.array.day_of_week)[calendar
                            .get(Calendar.DAY_OF_WEEK) - 1]));
        }
    }

    @Override
    protected void onAdsLoaded(HashMap<Integer, List<CRModel>> ads) {
        super.onAdsLoaded(ads);
    }

    @Cost
    @Override
    protected void refreshAfterPull(boolean isPullDown) {
        // 停止播放音频文件
        if (QAAudioPlayerManager.getInstance().isPlaying()) {
            // Any playing audio is stopped before the page reloads.
            QAAudioPlayerManager.getInstance().stop();
        }
        // requestParam is rebuilt from currentPosition before it is handed to the controller and
        // the request is sent. The base refresh runs last.
        registerObserver();
        mHomeFragmentController.setRequestParam(requestParam);
        mHomeFragmentController.requestHomeData(getActivity(), 1, requestParam, 4,
                isPullDown);
        super.refreshAfterPull(isPullDown);
    }

    protected void registerObserver() {
        // The offset in days of the current position from the end of the period. For example,
        // currentPosition 100 with periodCount 280 moves the calendar back 180 days.
        int offset = currentPosition - periodCount;
        Calendar calendar = mHomeFragmentController.getYuChanQi();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        // The third argument tells buildRequestInfo whether the current position equals
        // pendingPosition, the wrapped "current_pos" argument.
        String info = mHomeFragmentController.buildRequestInfo(periodCount, calendar, currentPosition ==
                pendingPosition, true);
        requestParam.setInfo(info);
        requestParam.setPosition(currentPosition);
    }

    @Cost
    @Override
    protected void onHeaderEvent(HomeDataLoadEvent event) {
        // Header content is applied only when the reply carries pregnancyWenAn, the adapter exists
        // and the request is known. The page is chosen by the request's position, so a late reply
        // updates the page it was requested for.
        if (event.pregnancyWenAn != null && headAdapter != null && event.requestParam != null) {
            // 视频封面
            ImageLoader.getInstance().displayImage(getActivity(), videoImageView, event.pregnancyWenAn.getVideo_image(),
                    imageOptions, null);
            motherTipsView.setText(event.pregnancyWenAn.getMom_article());
            headAdapter.updateHeadData(event.requestParam.getPosition(), event.pregnancyWenAn);
        }
        // The date line is refreshed for currentPosition even when the reply is skipped.
        toRealPosition(currentPosition);
    }


    public void onEventMainThread(OffsetEvent offsetEvent) {
        // removeByEvent gives the index of the removed item, or a negative value when nothing
        // matched; in that case the list is left alone.
        int itemPosition = newsAdapter.getVoteAdapter().removeByEvent(offsetEvent);
        if (itemPosition >= 0) {
            removeNewsItem(itemPosition);
        }
    }

    @Override
    public void onEventMainThread(FragmentVisibleEvent labelEvent) {
        super.onEventMainThread(labelEvent);
        // Re-centres the tab list on the current position 500 ms after the visibility event.
        scrollHRecyclerTo(currentPosition, 500L);
    }

    @Override
    public void jumpToDays(int days) {
        // days goes to the pager unchanged, without the modulo that was applied to the arguments.
        headPager.setCurrentItem(days);
    }

    private void scheduleInitialLoads() {
        // Sets the video cover size to 115 by 75 dp, converted to pixels.
        imageOptions = new ImageOptions();
        imageOptions.width = DensityUtil.dp2px(PregnancyHomeApp.getContext(), 115.0F);
        imageOptions.height = DensityUtil.dp2px(PregnancyHomeApp.getContext(), 75.0F);
    }
}
