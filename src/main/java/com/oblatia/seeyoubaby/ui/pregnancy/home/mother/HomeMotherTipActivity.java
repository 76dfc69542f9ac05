/*
 * Hosts a week-by-week pager of mother tips, with one NewHomeMotherTipsByWeekFragment per page and
 * a title bar share button for the visible week. handleIntent reads the week, day, intro text and
 * autoplay flag, prepareFragmentArgs passes them into each fragment, and setupPager opens the
 * pager on the chosen week. MotherTipEvent posts fill tipsByPosition by zero-based page, and both
 * page changes and these events refresh the share button. Sharing goes through the injected
 * controller and SocialService, which is prepared in onCreate and receives onNewIntent and
 * onActivityResult.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.home.BaseHomeToolActivity;
import com.oblatia.pregnancy.plugin.ui.widget.video.event.PageSelectedEvent;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.BabyCardShareConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

public class HomeMotherTipActivity extends BaseHomeToolActivity {

    /**
     * Static description of the SocialService.prepare call in onCreate, built once by the static
     * initializer.
     */
    private static JoinPoint.StaticPart prepareJoinPoint = null;
    @Inject
    HomeMotherTipController mHomeMotherTipController;
    /**
     * Zero-based page index of the opening week, clamped to 0..42 in handleIntent. Fragments
     * receive it plus one.
     */
    private int currentWeek;
    private int gestationDay;
    private String introduce;
    private int currentPosition;
    private boolean playVideo;
    /**
     * Lets the first onPageSelected skip event tracking, so only later page changes are tracked.
     */
    private boolean firstPageSelected = true;
    /**
     * Tips keyed by zero-based page (event week minus 1). A page with no event yet gives null,
     * which hides the share button.
     */
    private Map<Integer, MotherTipsDO> tipsByPosition = new ConcurrentHashMap<>();
    /**
     * Per-page exposure flags; positions never set count as not exposed.
     */
    private Map<Integer, Boolean> exposureMap = new ConcurrentHashMap<>();
    /**
     * Player name that onDestroy unbinds from the player engine.
     */
    public static String HOME_MOTHER_TIPS_PLAYER_NAME = "meetyouplayer_home_mother_tips";
    /**
     * Reset to false each time prepareFragmentArgs runs.
     */
    private boolean adVideoStatus;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeMotherTipActivity.java", HomeMotherTipActivity.class);
        prepareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 106);
    }

    public static void start(Context context, int selectWeek, String introduce, boolean playVideo, int gestationDay) {
        // NEW_TASK lets a non-Activity context start this activity. The week goes under the same
        // extra key that handleIntent reads.
        Intent intent = new Intent(context, HomeMotherTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("", selectWeek);
        intent.putExtra("gestationDay", gestationDay);
        intent.putExtra("introduce", introduce);
        intent.putExtra("playVideo", playVideo);
        context.startActivity(intent);
    }

    /**
     * 请求通知调用
     */
    public static Intent getNotifyIntent(Context context, int currentWeek) {
        // Only the week is set, so handleIntent reads gestationDay as 0, introduce as null and
        // playVideo as false.
        Intent intent = new Intent(context, HomeMotherTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("", currentWeek);
        return intent;
    }

    public static Intent getIntent(Context activity, int flag, String mDate) {
        // flag is stored under the week key, so handleIntent treats it as the week and clamps it,
        // and mDate becomes introduce.
        Intent intent = new Intent(activity, HomeMotherTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("", flag);
        intent.putExtra("introduce", mDate);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // super.onCreate sits inside the try so anything it throws reaches sneakyThrow and is
            // rethrown unchanged.
            super.onCreate(savedInstanceState);
            setSwipeBackEnable(false);
            // Resource 0 removes the parent view's background.
            getParentView().setBackgroundResource(0);
            SocialService socialService = SocialService.getInstance();
            // SocialService.prepare is routed through the SDK-init aspect
            JoinPoint joinPoint = Factory.makeJP(prepareJoinPoint, this, socialService, this);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            // State carries the caller, the service, the prepare argument and the join point, in
            // prepareSocialService's parameter order.
            Object[] state = {this, socialService, this, joinPoint};
            SocialService prepare = (SocialService) aspectjUtil.handleSDKInit(
                    new ShareActionClosure(state).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body of the prepare call; only service and target are used.
     */
    static final SocialService prepareSocialService(HomeMotherTipActivity activity, SocialService service,
            Activity target, JoinPoint joinPoint) {
        return service.prepare(target);
    }

    @Override
    protected void initView() {
        boolean isFromUri = isFromUri();
        if (isFromUri) {
            //如果是从外部uri跳转过来，则需要请求当前周期数
            doGetWeekAndDay(new BaseHomeToolActivity.WeekListener() {
                @Override
                public void onWeekLoaded(int pregnantCycle) {
                    // The loaded cycle replaces the intent week before setupPager, so
                    // setCurrentItem opens on it.
                    HomeMotherTipActivity.this.currentWeek = pregnantCycle;
                    setupPager();
                }
            });
        } else {
            setupPager();
        }
        // Runs on both paths right away, without waiting for the week to load.
        setSwipeFlag(false);
    }

    private void setupPager() {
        // Base setup runs here, so on the URI path it waits until the week is known.
        super.initView();
        titleBarCommon.setTitle(getString(R.string.mother_change));
        titleBarCommon.setRightText(R.string.btn_share_content);
        // Stays hidden until tips for the current page arrive.
        titleBarCommon.getRightView().setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Each selection is posted, including the first.
                EventBus.getDefault().post(new PageSelectedEvent(position));
                if (!firstPageSelected) {
                    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                } else {
                    firstPageSelected = false;
                }
                currentPosition = position;
                // Tips not yet loaded give null, which hides the button until onEventMainThread
                // supplies them.
                updateShareButton(tipsByPosition.get(currentPosition));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is added before this call, so a selection made here reaches onPageSelected.
        viewPager.setCurrentItem(currentWeek);
    }

    private void setSwipeFlag(boolean swipeFlag) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_mother_tips;
    }

    @Override
    protected Class<?> getFragmentClass() {
        return NewHomeMotherTipsByWeekFragment.class;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // getExtras must be non-null; every builder above sets the week extra. Out-of-range weeks
        // are clamped, so 50 becomes 42 and -3 becomes 0.
        currentWeek = intent.getExtras().getInt("");
        if (currentWeek < 0) {
            currentWeek = 0;//兼容外部传小于0的情况
        } else if (currentWeek > 42) {
            currentWeek = 42;//兼容外部传大于42的情况
        }
        introduce = intent.getExtras().getString("introduce");
        gestationDay = intent.getExtras().getInt("gestationDay");
        playVideo = intent.getExtras().getBoolean("playVideo", false);
    }

    private void updateShareButton(final MotherTipsDO item) {
        if (item == null) {
            titleBarCommon.getRightView().setVisibility(View.GONE);
        } else {
            // A new listener per item binds that item, so a click shares the tips that were
            // current when it was set.
            titleBarCommon.getRightView().setOnClickListener(new HomeMotherTipActivity$3(this, item));
            titleBarCommon.getRightView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops video on the pager's current primary fragment, after sharing and on destroy. It does
     * nothing before the adapter exists or when no primary fragment is set. The cast relies on
     * getFragmentClass.
     */
    final void refreshFragment() {

        if (pagerAdapter != null) {
            NewHomeMotherTipsByWeekFragment currentFragment = (NewHomeMotherTipsByWeekFragment) pagerAdapter.getCurrentPrimaryFragment();
            if (currentFragment != null) {
                currentFragment.stopVideo();
            }
        }
    }

    @Override
    protected void prepareFragmentArgs(int page, Bundle args) {
        // Fragments get one-based weeks: page 0 gets week 1, and currentWeek 5 gives current_week
        // 6.
        args.putInt("week", (page + 1));
        args.putInt("current_week", (currentWeek + 1));
        args.putInt("gestationDay", gestationDay);
        args.putString("introduce", introduce);
        //自动播放视频
        if (playVideo && page == currentWeek) {
            args.putBoolean("playVideo", true);
            playVideo = false;//用完就重置
        }
        // Stores false in adVideoStatus and passes that false, so every fragment gets
        // advideostatus false.
        args.putBoolean("advideostatus", adVideoStatus = false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipsByPosition != null) {
            tipsByPosition.clear();
        }
        if (exposureMap != null) {
            exposureMap.clear();
        }
        // Stops the current fragment's video before the shared player is unbound by name.
        refreshFragment();
        QuavolixPlayerEngine.Instance().unbindPlayer(HOME_MOTHER_TIPS_PLAYER_NAME);
    }

    /**
     * Called on the main thread for each MotherTipEvent. week is one-based, so week 3 is stored at
     * page 2.
     */
    public void onEventMainThread(HomeMotherTipController.MotherTipEvent motherTipEvent) {
        if (motherTipEvent == null) {
            return;
        }
        tipsByPosition.put(motherTipEvent.week - 1, motherTipEvent.tips);
        // Only the visible page updates the button now; other pages pick up their tips in
        // onPageSelected.
        if (motherTipEvent.week - 1 == currentPosition) {
            updateShareButton(tipsByPosition.get(currentPosition));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards the new intent to SocialService so share callbacks returning here reach it.
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards share results arriving through onActivityResult to SocialService.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    public void shareFromFragmentByType(int type) {
        // Does nothing until injection has set the controller.
        if (mHomeMotherTipController == null) return;
        // When baby card sharing is disabled, share info for the current page is sent directly: 0
        // WX_FRIENDS, 1 WX_CIRCLES, 2 QQ_FRIENDS. Other types send nothing, and exceptions are
        // caught and dropped.
        if (BabyCardShareConfig.isBabyCardShareDisabled()) {
            try {
                BaseShareInfo info = mHomeMotherTipController.buildShareInfo(tipsByPosition
                        .get(currentPosition));
                if (type == 0) {
                    SocialService.getInstance().directShare(this, ShareType.WX_FRIENDS, info);
                } else if (type == 1) {
                    SocialService.getInstance().directShare(this, ShareType.WX_CIRCLES, info);
                } else if (type == 2) {
                    SocialService.getInstance().directShare(this, ShareType.QQ_FRIENDS, info);
                }
            } catch (Exception e) {
            }
        } else {
            // Card sharing uses the same mapping, but any other type falls back to WX_FRIENDS.
            ShareType shareType = ShareType.WX_FRIENDS;
            if (type == 0) {
                shareType = ShareType.WX_FRIENDS;
            } else if (type == 1) {
                shareType = ShareType.WX_CIRCLES;
            } else if (type == 2) {
                shareType = ShareType.QQ_FRIENDS;
            }
            mHomeMotherTipController.shareMotherTipCard(this, tipsByPosition
                    .get(currentPosition), shareType);
        }

    }

    public void setExposure(int position, boolean exsure) {
        // Overwrites any earlier flag for the position.
        exposureMap.put(position,exsure);
    }

    public boolean isExposure(int position) {
        // containsKey comes first so that a position never set returns false instead of unboxing
        // null.
        if (exposureMap.containsKey(position)){
            return exposureMap.get(position);
        }
        return false;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
