/*
 * A pager screen of weekly mother tips with one fragment per week and a title-bar share button
 * bound to the visible week's tip. Intent extras set the start week, which handleIntent clamps,
 * and prepareFragmentArgs gives each fragment its week, the introduction text, the gestation day
 * and a per-week video status object. Tips arrive as controller events on the main thread and are
 * stored by page index. Each page change, and each event for the current page, re-binds the share
 * button. Sharing goes through the controller and SocialService, either from that button or
 * through shareFromFragmentByType.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeMotherTipController;
import com.oblatia.pregnancy.plugin.ui.widget.video.event.PageSelectedEvent;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

public class HomeMotherTipActivity extends BaseHomeToolActivity {

    /**
     * One instance per week is kept in videoStatusByPage and put into every bundle built for that
     * week.
     */
    public static class ADVideoStatus implements Serializable {
        boolean videoPlayed;
        int pageIndex;
    }

    @Inject HomeMotherTipController mHomeMotherTipController;
    private int startPosition;

    /**
     * Stays true until the first onPageSelected call, and that call skips event tracking.
     */
    private boolean firstPageSelection = true;
    private int currentPage;
    /**
     * Keyed by zero-based page index, so week 1 is key 0. A missing key means the tip has not
     * arrived yet.
     */
    private Map<Integer, MotherTipsDO> motherTips = new ConcurrentHashMap<>();
    /**
     * Keyed by one-based week, unlike motherTips.
     */
    private Map<Integer, ADVideoStatus> videoStatusByPage = new TreeMap<>();

    private String introduceText;
    private int gestationDay;
    private boolean playVideoOnStart;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. handleIntent reads these
     * extras back.
     */
    public static void start(Context context, int week, String introduce, boolean playVideo, int gestationDay) {
        Intent intent = new Intent(context, HomeMotherTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("", week);
        intent.putExtra("gestationDay", gestationDay);
        intent.putExtra("introduce", introduce);
        intent.putExtra("playVideo", playVideo);
        context.startActivity(intent);
    }

    /**
     * Only the week is set, so handleIntent sees gestation day 0, a null introduction and no
     * auto-play.
     */
    public static Intent getNotifyIntent(Context context, int week) {
        Intent intent = new Intent(context, HomeMotherTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("", week);
        return intent;
    }

    public static Intent getIntent(Context context, int week, String introduce) {
        Intent intent = new Intent(context, HomeMotherTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("", week);
        intent.putExtra("introduce", introduce);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParentView().setBackgroundResource(0);
        // SocialService is prepared with this activity up front, and share results come back to it
        // through onActivityResult.
        SocialService.getInstance().prepare(HomeMotherTipActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_mother_tips;
    }

    @Override
    protected void initView() {
        // For URI launches, pager setup waits until doGetWeekAndDay reports the week, which then
        // replaces startPosition.
        if (isFromUri()) {
            doGetWeekAndDay(new WeekListener() {
                @Override
                public void onWeekLoaded(int week) {
                    startPosition = week;
                    setupViewPager();
                }
            });
        }else {
            setupViewPager();
        }
    }
    private void setupViewPager() {
        // The base initView is called here rather than in initView, so the base views are built
        // only once startPosition is final.
        super.initView();
        titleBarCommon.setTitle(getString(R.string.mother_change));
        titleBarCommon.setRightButtonText(R.string.btn_share_content);
        // The share button stays hidden until a tip for the current page is bound.
        titleBarCommon.getRightButton().setVisibility(View.GONE);
        // The listener is added before setCurrentItem, so moving to a non-zero start page goes
        // through onPageSelected and binds that page's tip.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new PageSelectedEvent(position));
                if (!firstPageSelection) {
                    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                } else {
                    firstPageSelection = false;
                }
                currentPage = position;
                // A tip that has not loaded yet gives null, which hides the button until
                // onEventMainThread stores it.
                bindTipToShare(motherTips.get(currentPage));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    protected Class<?> getFragmentClass() {
        return HomeMotherTipsByWeekFragment.class;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // getExtras must be non-null here. The week is clamped to 0..42, so 50 becomes 42 and -3
        // becomes 0.
        startPosition = intent.getExtras().getInt("");
        if (startPosition < 0) {
            startPosition = 0;
        } else if (startPosition > 42) {
            startPosition = 42;
        }
        introduceText = intent.getExtras().getString("introduce");
        gestationDay = intent.getExtras().getInt("gestationDay");
        playVideoOnStart = intent.getExtras().getBoolean("playVideo", false);
    }

    /**
     * Each call replaces the click listener, so the button shares the tip of the most recently
     * bound page.
     */
    private void bindTipToShare(MotherTipsDO tips) {
        if (tips == null) {
            titleBarCommon.getRightButton().setVisibility(View.GONE);
        } else {
            titleBarCommon.getRightButton().setOnClickListener(new HomeMotherTipActivity$3(this, tips));
            titleBarCommon.getRightButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the share click handlers after the dialog opens. It does nothing when the adapter
     * has no current fragment.
     */
    final void refreshCurrentFragment() {
        HomeMotherTipsByWeekFragment fragment = (HomeMotherTipsByWeekFragment) fragmentAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    protected void prepareFragmentArgs(int position, Bundle bundle) {
        // Pages are zero-based and weeks one-based, so position 0 is week 1.
        int week = position + 1;
        bundle.putInt("", week);
        bundle.putInt("", startPosition + 1);
        bundle.putInt("gestationDay", gestationDay);
        bundle.putString("introduce", introduceText);
        // Auto-play is given out once. Only the start page's first bundle gets it, and clearing
        // the flag stops later rebuilds of that page from playing again.
        if (playVideoOnStart && position == startPosition) {
            bundle.putBoolean("playVideo", true);
            playVideoOnStart = false;
        }
        // Status objects are created lazily and reused, so a recreated week-5 fragment receives
        // the same object it had before.
        if (videoStatusByPage.get(week) == null) {
            videoStatusByPage.put(week, new ADVideoStatus());
        }
        bundle.putSerializable("advideostatus", videoStatusByPage.get(week));
    }

    public void onEventMainThread(HomeMotherTipController.MotherTipEvent event) {
        if (event == null) {
            return;
        }

        // Event weeks are one-based, so week 3 is stored at page index 2.
        motherTips.put(event.week - 1, event.tips);
        if (event.week - 1 == currentPage) { //新添加的是当前周
            bindTipToShare(motherTips.get(currentPage));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so that SocialService can complete shares started from this
        // screen.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Types 0, 1 and 2 map to WX_FRIENDS, WX_CIRCLES and QQ_FRIENDS. Any other value builds the
     * share info but sends nothing.
     */
    public void shareFromFragmentByType(int type) {
        if (mHomeMotherTipController == null) {
            return;
        }
        try {
            // Uses the current page's tip, which is null if it has not arrived yet.
            BaseShareInfo shareInfo = mHomeMotherTipController.createShareInfo(motherTips.get(currentPage));
            if (type == 0) {
                SocialService.getInstance().directShare(this, ShareType.WX_FRIENDS, shareInfo);
            } else if (type == 1) {
                SocialService.getInstance().directShare(this, ShareType.WX_CIRCLES, shareInfo);
            } else if (type == 2) {
                SocialService.getInstance().directShare(this, ShareType.QQ_FRIENDS, shareInfo);
            }
        } catch (Exception e) {
        }
    }
}
