/*
 * Shows one pregnancy week per ViewPager page, weeks 0 to 40, each page a HomeBaby3DFragment, and
 * lets the user share the shown baby card. handleIntent reads the week, day and tip from the
 * launch intent; initView then builds the content, first looking the week up when the screen was
 * opened from a URI. detailData, set through setCurrentHomeBaby3DDetailDO, must be present before
 * either share path does anything. SocialService is prepared in onCreate and is given activity
 * results and new intents.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.plugin.ui.home.BaseHomeToolActivity;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.BabyGrowHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * 有三度空间--孕期宝宝活动容器
 */
public class HomeBaby3DActivity extends BaseHomeToolActivity {

    /**
     * Built once in the static block; onCreate passes it to Factory.makeJP when preparing
     * SocialService.
     */
    private static JoinPoint.StaticPart prepareStaticPart = null;

    @Inject
    HomeBaby3DController mHomeBaby3DController;
    /**
     * Package-private so the share click listener can read it; it stays null until
     * setCurrentHomeBaby3DDetailDO is called, and both share paths stop while it is null.
     */
    HomeBaby3DDetailDO detailData;
    /**
     * True until the first page selection, which is not tracked.
     */
    private boolean firstSelect = true;
    private int currentWeek;
    private String babyTips;
    private int gestationDay;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HomeBaby3DActivity.java", HomeBaby3DActivity.class);
        prepareStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "",
                        "com.oblatia.framework.share.SocialService"), 86);
    }

    /**
     * 跳转Baby3d详情
     *
     * @param context
     * @param currentWeek     当前孕周
     * @param current_baby_tips Baby3D的Tip提示
     * @param baby3DPosition  baby3D对应的position
     */
    public static void toHomeBaby3DIntent(Context context, int currentWeek, String current_baby_tips, int baby3DPosition) {
        Intent intent = new Intent(context, HomeBaby3DActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("currentWeek", currentWeek);
        intent.putExtra("current_baby_tips", current_baby_tips);
        // The position is stored under the gestationDay extra, which handleIntent reads back and
        // prepareFragmentArgs passes to every page.
        intent.putExtra("gestationDay",baby3DPosition);
        context.startActivity(intent);
    }

    /**
     * Carries only the week, so handleIntent reads gestationDay as 0 and the tip as null.
     */
    public static Intent getNotifyIntent(Context context, int currentWeek) {
        Intent intent = new Intent(context, HomeBaby3DActivity.class);
        intent.putExtra("currentWeek", currentWeek);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setSwipeBackEnable(false);
            BabyGrowHelper.babyGrowStyleLoaded = true;
            getParentView().setBackgroundResource(0);
            SocialService socialService = SocialService.getInstance();
            JoinPoint joinPoint = Factory.makeJP(prepareStaticPart, this, socialService, this);
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] state = {this, socialService, this, joinPoint};
            // The prepare call for SocialService is not made here directly; the activity, service,
            // target and join point go into a SocialPrepareClosure handed to
            // AspectjUtil.handleSDKInit.
            SocialService preparedService = (SocialService) aspect.handleSDKInit(new SocialPrepareClosure(state).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final SocialService prepareSocialService(HomeBaby3DActivity activity, SocialService service, Activity target,
            JoinPoint joinPoint) {
        return service.prepare(target);
    }

    @Override
    protected void initView() {
        // From a URI the week is unknown, so content waits for the base class to load it;
        // otherwise currentWeek is the value set by handleIntent.
        if (isFromUri()) {
            doGetWeekAndDay(new WeekListener() {
                @Override
                public void onWeekLoaded(int week) {
                    currentWeek = week;
                    setupContent();
                }
            });
        } else {
            setupContent();
        }
    }

    /**
     * Runs only after currentWeek is known, so the final setCurrentItem lands on the right week.
     */
    private void setupContent() {
        super.initView();
        titleBarCommon.setTitle(R.string.baby_change_title);
        titleBarCommon.setRightText(R.string.btn_share_content);
        loadingView.setStatus(0);
        titleBarCommon.getRightTextView().setOnClickListener(new HomeBaby3DActivity$2(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first selection only clears the flag; every later one sends a tracking
                // event.
                if (!firstSelect) {
                    EventTracker.trackEvent(HomeBaby3DActivity.this, "");
                } else {
                    firstSelect = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Titles run 0 to 40, so the page index equals the week number, and handleIntent's cap at
        // 40 keeps this within the last page.
        viewPager.setCurrentItem(currentWeek);
    }

    /**
     * 设置当前Baby3D数据
     */
    public void setCurrentHomeBaby3DDetailDO(HomeBaby3DDetailDO detailData){
        this.detailData = detailData;
    }

    @Override
    protected void handleIntent(Intent intent) {
        currentWeek = intent.getExtras().getInt("currentWeek");
        gestationDay = intent.getExtras().getInt("gestationDay");
        babyTips = intent.getExtras().getString("current_baby_tips");
        // Only the upper bound is clamped, e.g. week 42 becomes 40; a negative week passes
        // through.
        if (currentWeek > 40) {
            currentWeek = 40;
        }
    }

    @Override
    protected Class<?> getFragmentClass() {
        return HomeBaby3DFragment.class;
    }

    @Override
    protected void fillWeekTitles(List<String> titles) {
        // Adds 41 titles, "0" to "40", one per week page.
        for (int i = 0; i <= 40; i++) {
            titles.add(i + "");
        }
    }

    public void shareFromFragmentByType(int type) {

        // Both must be present; without them a share request is dropped silently.
        if (mHomeBaby3DController == null || detailData == null) {
            return;
        }

        // When card sharing is disabled, the plain share info goes straight to SocialService, and
        // a type other than 0, 1 or 2 shares nothing.
        if (BabyCardShareConfig.isBabyCardShareDisabled()) {
            try {
                BaseShareInfo babyCardShareInfo = mHomeBaby3DController.createShareInfo(detailData);
                if (type == 0) {
                    SocialService
                            .getInstance().directShare(HomeBaby3DActivity.this, ShareType.WX_FRIENDS, babyCardShareInfo);
                } else if (type == 1) {
                    SocialService
                            .getInstance().directShare(HomeBaby3DActivity.this, ShareType.WX_CIRCLES, babyCardShareInfo);
                } else if (type == 2) {
                    SocialService
                            .getInstance().directShare(HomeBaby3DActivity.this, ShareType.QQ_FRIENDS, babyCardShareInfo);
                }
            } catch (Exception e) {
            }

        } else {
            // Here an unknown type falls back to WX_FRIENDS, unlike the direct-share branch.
            ShareType shareType = ShareType.WX_FRIENDS;
            if (type == 0) {
                shareType = ShareType.WX_FRIENDS;
            } else if (type == 1) {
                shareType = ShareType.WX_CIRCLES;
            } else if (type == 2) {
                shareType = ShareType.QQ_FRIENDS;
            }
            mHomeBaby3DController.shareCardWithType(HomeBaby3DActivity.this, detailData, shareType);
        }
    }

    @Override
    protected void prepareFragmentArgs(int position, Bundle b) {
        // Only the week differs per page and comes from the position; day, current week and tip
        // are the same for all pages.
        b.putInt("week",position);
        b.putInt("gestationDay",gestationDay);
        b.putInt("current_baby_week",currentWeek);
        b.putString("current_baby_tips",babyTips);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean isFirstSelect() {
        return firstSelect;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exposureMap != null) {
            exposureMap.clear();
        }
    }

    /**
     * Per-page flag map set by setExposure and read by isExposure; int keys and boolean values
     * autobox to non-null objects, which ConcurrentHashMap requires.
     */
    private Map<Integer, Boolean> exposureMap = new ConcurrentHashMap<>();

    public void setExposure(int page, boolean exposure) {
        exposureMap.put(page, exposure);
    }

    public boolean isExposure(int page) {
        // A page that was never set reads as false.
        if (exposureMap.containsKey(page)) {
            return exposureMap.get(page);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialService.getInstance().onNewIntent(intent);
    }

    /**
     * Throws the caught Throwable unchanged through the unchecked cast; the return type only lets
     * onCreate write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
