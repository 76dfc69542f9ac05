/*
 * Pager screen with one page per pregnancy week, 0 to 40, that shows a detail for each week and
 * can share the visible one. The launch helpers start HomeBaby3DABTestActivity, passing the extras
 * that handleIntent reads. The week comes from the extras and is capped at 40; on URI launches it
 * is loaded asynchronously first, and the pager is built only after it arrives. Details arrive
 * through onEventMainThread and are stored in detailMap by page, and the title-bar share button is
 * shown only while the visible page has one. Sharing always uses the detail stored for
 * currentPosition.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeBaby3DController;
import com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new.BabyGrowAbTest;
import com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new.HomeBaby3DABTestActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class HomeBaby3DActivity extends BaseHomeToolActivity {
    @Inject
    HomeBaby3DController mHomeBaby3DController;
    /**
     * currentPosition is the pager index, which equals the week because titles run 0 to 40.
     */
    private int currentWeek, gestationDay, currentPosition;
    private String babyTips;//宝宝成长小贴士
    /**
     * key :  week
     * value : detail
     */
    private Map<Integer, HomeBaby3DDetailDO> detailMap = new ConcurrentHashMap<>();


    public static void toHomeBaby3DIntent(Context context, int currentWeek, String babyTips, int gestationDay) {
        Intent in = new Intent(context, HomeBaby3DABTestActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("currentWeek", currentWeek);
        in.putExtra("current_baby_tips", babyTips);
        in.putExtra("gestationDay", gestationDay);
        context.startActivity(in);
    }

    /**
     * Puts only currentWeek, so handleIntent reads gestationDay as 0 and babyTips as null.
     */
    public static Intent getNotifyIntent(Context context, int currentWeek) {
        Intent in = new Intent(context, HomeBaby3DABTestActivity.class);
        in.putExtra("currentWeek", currentWeek);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return in;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BabyGrowAbTest.babyGrowStyleEnabled = false;
        getParentView().setBackgroundResource(0); //透明背景
        prepareShare();
    }

    private boolean firstPageSelect = true;

    private void prepareShare() {
        SocialService.getInstance().prepare(this);
    }

    @Override
    protected void initView() {
        // On URI launches the pager waits for the loaded week; that path is floored at 0 by the
        // task but not capped at 40 as the extras path is.
        if (isFromUri()) {
            doGetWeekAndDay(new WeekListener() {
                @Override
                public void onWeekLoaded(int week) {
                    currentWeek = week;
                    setupViewPager();

                }
            });

        } else {
            setupViewPager();
        }
    }

    private void setupViewPager() {
        // The base initView runs here rather than in initView so that its setup waits for the
        // week; viewPager is used right after, so it must come first.
        super.initView();
        titleBarCommon.setTitle(R.string.baby_change_title);
        titleBarCommon.setRightTextViewString(R.string.btn_share_content);
        // Hidden until a detail for the visible page is stored.
        titleBarCommon.getRightTextView().setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The first selection callback is skipped for tracking; later page changes are
                // tracked.
                if (!firstPageSelect) {
                    EventTracker.trackEvent(HomeBaby3DActivity.this, "");
                } else {
                    firstPageSelect = false;
                }
                updateShareButton(detailMap.get(i));
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Page index equals week, so week 12 opens page 12.
        viewPager.setCurrentItem(currentWeek);
    }

    private void updateShareButton(final HomeBaby3DDetailDO detail) {
        if (detail == null) {
            titleBarCommon.getRightTextView().setVisibility(View.GONE);
        } else {
            titleBarCommon.getRightTextView().setVisibility(View.VISIBLE);
            // A fresh handler each time, so the click shares the detail of the page now shown.
            titleBarCommon.getRightTextView().setOnClickListener(new HomeBaby3DActivity$3(this, detail));
        }
    }

    @Override
    protected void handleIntent(Intent intent1) {
        Bundle bundle = intent1.getExtras();
        // Missing keys give 0 or null; a week of 42, for example, is capped to 40 below.
        currentWeek = bundle.getInt("currentWeek");
        gestationDay = bundle.getInt("gestationDay");
        babyTips = bundle.getString("current_baby_tips");
        if (currentWeek > 40) { //硬编码为最高40周
            currentWeek = 40;
        }
    }

    /**
     * Forwards download status to the controller; the receiver is released in onDestroy before
     * super.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver(PregnancyHomeApp.getContext()) {
        @Override
        public void onReceive(DownloadStatus state, DownloadConfig config) {
            mHomeBaby3DController.onDownloadStatus(state, config);
        }
    };


    @Override
    protected void onDestroy() {
        downloadReceiver.destory();
        super.onDestroy();
    }

    @Override
    protected Class<?> getFragmentClass() {
        return HomeBaby3DFragment.class;
    }

    public void onEventMainThread(HomeBaby3DController.HomeBaby3DDetailEvent event) {
        if (event == null)
            return;
        // Only events whose week is 0 are applied, and applying one also sets the loading view to
        // status 0.
        if (event.week == 0) {
            loadingView.setStatus(0);
            detailMap.put(event.source, event.detail);

            // Refreshes the button when the detail is for the visible page or when page 40 is
            // shown; on page 40 it rereads page 40's entry, which may still be null and keep the
            // button hidden.
            if (event.source == currentPosition || currentPosition == 40) {
                updateShareButton(detailMap.get(currentPosition));
            }
        }
    }


    @Override
    protected void fillWeekTitles(List<String> titles) {
        // Adds 41 titles, "0" to "40", matching the cap on the week.
        for (int i = 0; i <= 40; i++) {
            titles.add(i + "");
        }
    }


    public void shareFromFragmentByType(int type) {
        if (mHomeBaby3DController == null) {
            return;
        }
        try {
            // The detail is null until its page has loaded; types 0, 1 and 2 pick WX_FRIENDS,
            // WX_CIRCLES and QQ_FRIENDS, other types do nothing, and any exception is swallowed.
            BaseShareInfo info = mHomeBaby3DController.buildShareInfo(detailMap.get(currentPosition));
            if (type == 0) {
                SocialService.getInstance().directShare(this, ShareType.WX_FRIENDS, info);
            } else if (type == 1) {
                SocialService.getInstance().directShare(this, ShareType.WX_CIRCLES, info);
            } else if (type == 2) {
                SocialService.getInstance().directShare(this, ShareType.QQ_FRIENDS, info);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void prepareFragmentArgs(int position, Bundle args) {
        // Each fragment gets its own position along with the same day, week and tips.
        args.putInt("", position);
        args.putInt("gestationDay", gestationDay);
        args.putInt("current_baby_week", currentWeek);
        args.putString("current_baby_tips", babyTips);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to SocialService so it can handle screens it launched while
        // sharing.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
