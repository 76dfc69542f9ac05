/*
 * Shows the mother-mode home page for one day, where a position is a count of days after the
 * baby's birthday. The horizontal tab strip and the album ViewPager both follow currentPosition,
 * and each moves the other when the user changes it. isTouching tells user swipes on the tab strip
 * apart from programmatic scrolls: touching the strip sets it, while scrollHRecyclerTo and pager
 * drags clear it. A refresh turns currentPosition into a date and request parameters before the
 * controller is asked for data. The resulting header event moves the pager, passes the event to
 * its adapter, refreshes the album cover and redraws the date text.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.bean.FragmentVisibleEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.BabyDayPagerAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.PlaceholderViewHolder;
import com.oblatia.pregnancy.ybbhome.widget.im.HRecyclerView;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HomePageMotherFragment extends BaseHomePageFragment {

    private boolean isTouching = false;
    private TextView dateText;
    private HomePageMotherAlbumFrag albumFragment;
    /**
     * Passed to the pager adapter when it is created in scrollToNewsTag.
     */
    private Map<String, String[]> dayNamesCache = new HashMap<>();
    private ViewPager albumPager;
    private BabyDayPagerAdapter albumAdapter;

    /**
     * Needs non-null arguments. currentPosition is reduced modulo "range", so range 280 with
     * position 300 gives 20, and a range of 0 throws ArithmeticException. The "current_pos" value
     * is stored as the pending position without reduction.
     */
    private void registerObserver() {
        Bundle arguments = getArguments();
        isHidden = arguments.getBoolean("hasModeChanged");
        periodCount = arguments.getInt("range");
        currentPosition = arguments.getInt("position");
        pendingPosition = arguments.getInt("current_pos");
        currentPosition = currentPosition % periodCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Cost
    @Override
    protected void initView(View view) {
        // Runs before super.initView so periodCount and both positions are filled before the base
        // view setup.
        registerObserver();
        // A third of the width left after two prev/next areas; a 1080 px screen with 120 px areas
        // gives (1080 - 240) / 3 = 280.
        requestTag = (DensityUtil.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.homefragment_next_prev_width) * 2) / 3;
        super.initView(view);
        if (headerView != null && headerView.findViewById(R.id.bottom_indicator) != null) {
            headerView.findViewById(R.id.bottom_indicator).setBackgroundColor(getResources().getColor(R.color.trans_color));
        }
    }

    @Override
    protected boolean isSpecialPosition(int pos) {
        // currentPosition is stored even when the pager is missing; the return value says only
        // whether the pager was moved.
        currentPosition = pos;
        if (albumPager != null) {
            albumPager.setCurrentItem(this.currentPosition, false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected PlaceholderViewHolder createHeaderAdapter() {
        return new PlaceholderViewHolder(ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.ybb_cp_home_lv_mother_header_v3, null)) {
            @Override
            public void reset() {
                // The album fragment is created only on the first reset, since albumFragment stays
                // set afterwards.
                if (albumFragment == null) {
                    loadWalletPositions();
                }
            }
        };
    }

    @Override
    public void refreshData() {
        // refreshAfterPull(false) fills the request parameters and requests data without animation
        // before the base refresh runs.
        refreshAfterPull(false);
        super.refreshData();
    }

    @Override
    protected void onHeaderViewCreated(View view) {
        dateText = (TextView) headerView.findViewById(R.id.tvDate);
        emptyView = headerView.findViewById(R.id.to_today_period);
        hRecyclerView = (HRecyclerView) view.findViewById(R.id.crv_tab);
        hRecyclerView.setHasFixedSize(true);
        hRecyclerView.setOnPageChangeListener(new HRecyclerView.OnTabTouchListener() {
            @Override
            public void onPageSelected(int position) {
                // Reacts only to a real change made while the user touches the strip, and clears
                // the flag so the next programmatic scroll is not taken for a swipe.
                if (currentPosition != position && isTouching) {
                    EventTracker.trackEvent(PregnancyHomeApp.getAppContext(), "");
                    isTouching = false;
                    selectPageIfChanged(position, false);
                }
            }

            @Override
            public void onTouch(MotionEvent motionEvent) {
                super.onTouch(motionEvent);
                isTouching = true;
            }
        });
        hRecyclerView.setAdapter(new HeaderTabAdapter(getActivity(), periodCount, mHomeFragmentController, new OnTabClickListener() {
            @Override
            public void onTabClick(View view, int position) {
                // A tap on the tab already shown does nothing; otherwise currentPosition is set
                // before scrolling so both steps use the new day.
                if (currentPosition == position) {
                    return;
                }
                currentPosition = position;
                scrollHRecyclerTo(currentPosition, 0L);
                selectPageIfChanged(position, false);
            }
        }));
        scrollHRecyclerTo(currentPosition, 1000L);
        scrollToNewsTag(view);
        // The back-to-today view returns to pendingPosition, the "current_pos" argument.
        emptyView.setOnClickListener(new HomePageMotherFragment$4(this));
    }

    private void scrollToNewsTag(View view) {
        albumPager = (ViewPager) view.findViewById(R.id.vp_mother_album);
        albumPager.requestLayout();
        albumAdapter = new BabyDayPagerAdapter(getChildFragmentManager(), mHomeFragmentController, dayNamesCache, periodCount);
        albumPager.setAdapter(albumAdapter);
        // Keeps one neighbouring page on each side alive.
        albumPager.setOffscreenPageLimit(1);
        albumPager.setCurrentItem(currentPosition, false);
        albumPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private boolean pendingAlbumScroll = false;
            int lastPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // While the tab strip is being touched, pager selections are ignored so the change
                // is not echoed back to the strip.
                if (isTouching) {
                    return;
                }

                // Only a new page schedules the handler message after 500 ms and redraws the date;
                // the tab strip is scrolled on every selection.
                if (lastPage != position) {
                    lastPage = position;
                    sendHandlerMessage(lastPage, 500L);
                    onScrollStateTick(lastPage);
                }
                scrollHRecyclerTo(position, 0L);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // A drag clears isTouching and records whether the handler had a message pending;
                // on the next idle state that message is sent again for lastPage.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isTouching = false;
                    pendingAlbumScroll = weakHandler != null && weakHandler.pending;
                    checkDateChanged();
                } else if (state == ViewPager.SCROLL_STATE_IDLE && pendingAlbumScroll) {
                    sendHandlerMessage(lastPage, 500L);
                    pendingAlbumScroll = false;
                }
            }
        });
    }

    /**
     * Adds the album fragment with empty arguments; its cover is destroyed on each scroll update.
     * commitAllowingStateLoss lets the commit proceed even after state has been saved, at the cost
     * of losing it on restore.
     */
    private void loadWalletPositions() {
        albumFragment = new HomePageMotherAlbumFrag();
        final Bundle args = new Bundle();
        albumFragment.setArguments(args);
        setScrollStateCallback(new ScrollStateCallback() {
            @Override
            public void onScrollUpdate() {
                // 销毁封面
                albumFragment.onDestroyCover();
            }

            @Override
            public void onScrollStateChangedTo(final int state) {

            }
        });
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_album, albumFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onItemAnimated(int centreItemPosition) {
        selectPage(centreItemPosition, false);
    }

    @Override
    public void scrollHRecyclerTo(int position, long delayTime) {
        // Clears isTouching first so scroll-driven tab changes are not treated as user swipes.
        isTouching = false;
        super.scrollHRecyclerTo(position, delayTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (albumFragment != null) {
            albumFragment.onPauseCover();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (albumFragment != null) {
            albumFragment.onResumeCover();
        }
    }

    @Cost
    @Override
    protected void refreshAfterPull(boolean isAnim) {
        // Any expert answer audio that is playing is stopped before reloading.
        if (QAAudioPlayerManager.getInstance().isPlaying()) {
            QAAudioPlayerManager.getInstance().stop();
        }
        // The request parameters must be filled before they are handed to the controller on the
        // next two lines.
        unregisterObserver();
        mHomeFragmentController.setRequestParam(requestParam);
        mHomeFragmentController.requestHomeData(getActivity(), 3, requestParam, 5, isAnim);
        super.refreshAfterPull(isAnim);
    }

    private void unregisterObserver() {
        // The flag is true only when the shown day is the pending day that the back-to-today view
        // returns to.
        Calendar c = toRealPosition(currentPosition);
        ModelDataForMotherInfoRequest r = mHomeFragmentController.getMotherInfoRequest(c, currentPosition == pendingPosition);
        requestParam.setAge(r.age);
        requestParam.setInfo(r.info);
        requestParam.setPosition(currentPosition);
    }

    @Cost
    @Override
    protected void onHeaderEvent(HomeDataLoadEvent event) {
        if (albumAdapter != null) {
            albumPager.setCurrentItem(currentPosition, false);
            // The day's time is passed in whole seconds: getTimeInMillis() / 1000.
            albumAdapter.dispatchEvent(event, toRealPosition(currentPosition).getTimeInMillis() / 1000, currentPosition);
        }
        if (albumFragment != null) {
            albumFragment.refreshCover();
        }
        onScrollStateTick(currentPosition);
    }

    public void onScrollStateTick(int position) {
        if (dateText != null) {
            Calendar cal = toRealPosition(position);
            StringBuffer data = new StringBuffer();
            // Calendar.MONTH counts from 0, so 1 is added; DAY_OF_WEEK runs from 1 (Sunday) to 7,
            // so Sunday reads element 0 of the day_of_week array.
            data.append(activity.getString(R.string.month_day_week_format, cal.get(Calendar.MONTH) + 1, cal
                    .get(Calendar.DAY_OF_MONTH), activity.getResources().getStringArray(R.array.day_of_week)[cal
                    .get(Calendar.DAY_OF_WEEK) - 1]));
            dateText.setText(data.toString());
        }
    }

    @Override
    public void onEventMainThread(FragmentVisibleEvent data) {
        super.onEventMainThread(data);
        if (albumFragment != null) {
            albumFragment.onVisibilityChanged(needsRefreshOnResume);
        }
        // After a visibility event the tab strip is brought back to the current day after 500 ms.
        scrollHRecyclerTo(currentPosition, 500L);
    }

    /**
     * 计算实际日期：宝宝生日加上 position 天
     */
    public Calendar toRealPosition(int position) {
        // The Calendar from getBabyBirthday is shifted in place by position days; position 0
        // yields the birthday itself, and a negative position moves back.
        Calendar c = mHomeFragmentController.getBabyBirthday();
        c.add(Calendar.DAY_OF_YEAR, position);
        return c;
    }

    @Override
    protected void onPageHidden() {

    }

    @Override
    protected void onPageShown() {

    }

    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
        getTabData();
    }

    private void getTabData() {
    }

    @Override
    protected void onDataRefreshed() {

    }

    @Override
    public void jumpToDays(int days) {
        // Moves only the pager, without animation, and needs the pager that onHeaderViewCreated
        // creates.
        albumPager.setCurrentItem(days, false);
    }
}
